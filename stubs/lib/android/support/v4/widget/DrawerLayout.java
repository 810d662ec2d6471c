// Stand-in for support-v4's DrawerLayout (newer than r7): the start child is a drawer shown over the content when open, gone when closed.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
	private DrawerListener listener;

	public interface DrawerListener {
		void onDrawerSlide(View drawerView, float slideOffset);
		void onDrawerOpened(View drawerView);
		void onDrawerClosed(View drawerView);
		void onDrawerStateChanged(int newState);
	}

	public DrawerLayout(Context context) {
		super(context);
	}

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
		// Drawers (start/left gravity) begin closed; the content child fills the layout.
		if (gravity != LayoutParams.UNSPECIFIED_GRAVITY && (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
			child.setVisibility(GONE);
		}
	}

	public void openDrawer(View drawerView) {
		if (drawerView.getVisibility() != VISIBLE) {
			drawerView.setVisibility(VISIBLE);
			if (listener != null) {
				listener.onDrawerOpened(drawerView);
			}
		}
	}

	public void closeDrawer(View drawerView) {
		if (drawerView.getVisibility() == VISIBLE) {
			drawerView.setVisibility(GONE);
			if (listener != null) {
				listener.onDrawerClosed(drawerView);
			}
		}
	}

	public boolean isDrawerOpen(View drawerView) {
		return drawerView.getVisibility() == VISIBLE;
	}

	public void setDrawerListener(DrawerListener listener) {
		this.listener = listener;
	}

	public void setDrawerShadow(int shadowDrawableResId, int gravity) {
		// No shadow is drawn.
	}
}
