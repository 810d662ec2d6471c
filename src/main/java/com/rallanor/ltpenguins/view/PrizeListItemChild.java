package com.rallanor.ltpenguins.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallanor.fanadvantage.R;

/**
 * 
 * This list item contains more rows to show the various prizes within a category
 * Used when the app is in normal prize store mode
 */
public class PrizeListItemChild extends RelativeLayout {

	private TextView prizeDetail;
	private TextView prizeTerms;
	private Button redeem;
	
	/**
	 * Stays null until setClickListener is called; the redeem button has no click handler until
	 * then.
	 */
	private ListItemButtonClickListener<Integer> listener;
	private int prizeId;
	
	/**
	 * Construct new instance in code
	 * 
	 * @param context context to use
	 */
	public PrizeListItemChild(Context context) {
		super(context);
		
		init(context);
	}

	/**
	 * Construct new instance in xml
	 * 
	 * @param context context to use
	 * @param attrs XML attributes
	 */
	public PrizeListItemChild(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init (context);
	}

	/**
	 * Construct new instance in xml
	 * 
	 * @param context context to use
	 * @param attrs XML attributes
	 * @param defStyle style overrides
	 */
	public PrizeListItemChild(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init(context);
	}

	/**
	 * @return the id of the layout this list item should inflate
	 */
	protected int getLayoutId() {
		return R.layout.prize_store_list_child;
	}
	
	/**
	 * Initialize the main views on this list item
	 */
	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Calls the overridable getLayoutId from the constructor, so a subclass override must not
		// depend on its own fields. Any layout returned must contain the three ids looked up
		// below.
		inflater.inflate(getLayoutId(), this);
	
		prizeDetail = (TextView) findViewById(R.id.prize_list_item_details_lbl);
		prizeTerms = (TextView) findViewById(R.id.prize_list_item_terms_lbl);
		redeem = (Button) findViewById(R.id.prize_list_item_details_add_btn);
	}
	
	/**
	 * Set prize detail text on this list item
	 * 
	 * @param detail detail value to set
	 */
	public void setDetail(String detail) {
		prizeDetail.setText(detail);
	}
	
	/**
	 * Set terms text on this list item
	 * 
	 * @param terms terms value to set
	 */
	public void setTerms(String terms) {
		prizeTerms.setText(terms);
	}
	
	/**
	 * Sets a button click listener on this list item
	 * 
	 * @param listener click listener to notify
	 * @param prizeId identifier passed to click listener
	 */
	public void setClickListener(ListItemButtonClickListener<Integer> listener, int prizeId) {
	 this.listener = listener;
	 this.prizeId = prizeId;
	 
	 // Replaces any earlier handler, so calling again rebinds the row to a new listener and prize
	 // id, which suits reused list rows.
	 redeem.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Reads the fields at click time, so it reports the latest prizeId set, not the one
			// when this handler was made.
			PrizeListItemChild.this.listener.listItemButtonClick(PrizeListItemChild.this.prizeId);
		}
	 });
	}
	
	/**
	 * @return prize id for this list item
	 */
	public int getPrizeId() {
		return prizeId;
	}

	/**
	 * Enable/Disable child button
	 * 
	 * @param enabled state of button to set
	 */
	public void enableButton(boolean enabled) {
		redeem.setEnabled(enabled);
	}
	
}
