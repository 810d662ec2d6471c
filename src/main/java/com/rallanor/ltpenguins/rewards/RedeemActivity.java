/*
 * Redeems one reward and shows its code. onCreate takes the RewardBankItem from the launching
 * intent and the stored access token, and fills the description and terms views. It then shows a
 * progress dialog and runs RewardRedeemLoader with the reward id. The loader reports back through
 * the RedeemRewardDelegate callbacks, each of which clears the dialog. On success the returned
 * code is shown as text and drawn as a Code 128 barcode sized to the ImageView, and the close
 * button ends the screen with RESULT_OK.
 */
package com.rallanor.ltpenguins.rewards;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.LTActivityBase;
import com.rallanor.ltpenguins.loader.RewardRedeemLoader;
import com.rallanor.ltpenguins.loader.delegate.RedeemRewardDelegate;
import com.rallanor.ltpenguins.model.RewardBankItem;
import com.rallanor.ltpenguins.model.RewardRedeem;
import com.crashlytics.android.Crashlytics;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.text.SimpleDateFormat;
import java.util.Hashtable;

public class RedeemActivity extends LTActivityBase implements RedeemRewardDelegate {

	/**
	 * Opaque ARGB colors for set and unset barcode modules.
	 */
	private static final int WHITE = 0xFFFFFFFF;
	private static final int BLACK = 0xFF000000;
	
	//key for serializable reward item
	public static final String RewardItem = "com.rallanor.ltpenguins.RewardItem";
	
	//parsing formatter for Date string
	public static final SimpleDateFormat parse = new SimpleDateFormat("-dd-yyyy hh:mm:ss");
	
	//controls
	private TextView description;
	private TextView terms;
	private TextView textcode;
	private TextView expiration;
	private Button close;
	private ImageView barcode;
	
	private RewardBankItem reward;
	private String token;
	/**
	 * Last barcode bitmap produced; it stays null until an encode succeeds.
	 */
	private Bitmap codeBitmap = null;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.redeem_reward_new);
		
		//retrive reward item from intent
		if(getIntent() != null) {
			reward  = (RewardBankItem) getIntent().getSerializableExtra(RewardItem);
		}
		
		//retrive the access token
        Resources res = getResources();
        SharedPreferences signupdetails = getSharedPreferences(
                res.getString(R.string.signupdetails), 0);
        // Falls back to the text "null" when no token is stored; the loader receives whatever
        // string is found.
        token = signupdetails.getString(res.getString(R.string.access_token), "null");
        
        // set the title for this activity
        setBarTitle(reward.prizeName);
        
        textcode = (TextView) findViewById(R.id.redeem_reward_code_txt);
        barcode = (ImageView) findViewById(R.id.redeem_rewards_barcode);
        description = (TextView) findViewById(R.id.redeem_reward_description_lbl);
        description.setText(reward.description);
        
        terms = (TextView) findViewById(R.id.redeem_reward_terms_lbl);
        terms.setLinksClickable(true);
        //parse out any links or other text formatting
        terms.setAutoLinkMask(Linkify.ALL);
        
        expiration = (TextView) findViewById(R.id.redeem_reward_expires_lbl);
        
        // Terms text is set only when present; otherwise the view keeps what the layout gave it.
        if(!TextUtils.isEmpty(reward.terms)) {
        	terms.setText(reward.terms);
        }
                
        close = (Button) findViewById(R.id.redeem_reward_close_btn);
        close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				setResult(RESULT_OK);
				finish();				
			}
		});
                
        //start the reward redeem process
        showProgressDialog("Redeeming Reward", "Please wait...");
        // The activity is passed as the delegate, so the loader's result arrives in the callbacks
        // below.
        RewardRedeemLoader loader = new RewardRedeemLoader(token, res, this);
        loader.execute(reward.rewardId);
	}

	/* (non-Javadoc)
	 * @see com.rallanor.ltpenguins.loader.delegate.RedeemRewardDelegate#onRewardRedeemed(com.rallanor.ltpenguins.model.RewardRedeem)
	 */
	@Override
	public void onRewardRedeemed(RewardRedeem result) {
		clearProgressDialog();
		
		//set texts and draw barcode
		textcode.setText(result.code);
		// Drawing uses the ImageView's current width and height as the requested barcode size.
		setBarcodeImage(result.code);
	}

	/* (non-Javadoc)
	 * @see com.rallanor.ltpenguins.loader.delegate.RedeemRewardDelegate#onAuthFailure()
	 */
	@Override
	public void onAuthFailure() {
		clearProgressDialog();
		authFailureMsg(null);
	}

	/* (non-Javadoc)
	 * @see com.rallanor.ltpenguins.loader.delegate.RedeemRewardDelegate#onRewardRedeemFailure()
	 */
	@Override
	public void onRewardRedeemFailure() {
		// Only the dialog is cleared; the code text and barcode stay empty.
		clearProgressDialog();
	}
	
	private void setBarcodeImage(String code) {
		try {
			codeBitmap = encodeAsBitmap(code);
		} catch (WriterException e) {
            Crashlytics.logException(e);
			Log.e("RedeemActivity", "Exception generating barcode. Error: " + e, e);
		}
		// After a WriterException, codeBitmap keeps its earlier value, so the view is updated only
		// when some bitmap exists.
		if (codeBitmap != null) {
			barcode.setImageBitmap(codeBitmap);
		}		
	}
	
	private Bitmap encodeAsBitmap(String contents) throws WriterException {
		Hashtable<EncodeHintType, Object> hints = null;
		// Hints are passed only when a character set is needed; otherwise null lets the writer use
		// its default.
		String encoding = guessAppropriateEncoding(contents);
		if (encoding != null) {
			hints = new Hashtable<EncodeHintType, Object>(2);
			hints.put(EncodeHintType.CHARACTER_SET, encoding);
		}
		MultiFormatWriter writer = new MultiFormatWriter();
		BitMatrix result = writer.encode(contents, BarcodeFormat.CODE_128, barcode.getWidth(), barcode.getHeight(),
				hints);
		// Pixels are copied using the matrix's own dimensions, not the requested ones.
		int width = result.getWidth();
		int height = result.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			int offset = y * width;
			for (int x = 0; x < width; x++) {
				// Row-major layout: with width 200, module (3, 2) goes to index 2*200+3 = 403.
				pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
			}
		}
		
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
	
	/**
	 * Returns UTF-8 when any character is above 0xFF, that is outside the one-byte Latin-1 range,
	 * and null otherwise. Example: "ABC123" gives null, while a string containing the euro sign
	 * (U+20AC) gives UTF-8.
	 */
	private static String guessAppropriateEncoding(CharSequence contents) {
		// Very crude at the moment
		for (int i = 0; i < contents.length(); i++) {
			if (contents.charAt(i) > 0xFF) {
				return "UTF-8";
			}
		}
		return null;
	}
}
