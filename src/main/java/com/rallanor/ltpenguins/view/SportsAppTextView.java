package com.rallanor.ltpenguins.view;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.utils.CustomFont;

/**
 * Custom implementation of TextView with support for a custom font, autosize and gradient colors
 */
public class SportsAppTextView extends TextView {

	private static final boolean debug = false;
	private static final String tag = "PPTV";

	private boolean autoResize = false;

	protected String customFont = null;

	private int gradientType = GradientNone;
	private int gradientStartColor, gradientEndColor;

	public static final int GradientNone = 0;
	public static final int GradientLeftToRight = 1;
	public static final int GradientRightToLeft = 2;
	public static final int GradientTopToBottom = 3;
	public static final int GradientBottomToTop = 4;

	/**
	 * Watcher for any text changes in the TextView
	 */
	private TextWatcher resizeWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String text = s.toString();
			// Text changes before autoResize is set to true are ignored.
			if (autoResize) {

				// resize text to fit in the layout
				View parent = null;
				ViewParent p = getParent();
				// Walks up to the first ancestor that is a View; stops with null if the chain has
				// none.
				while (parent == null && p != null) {
					if (p instanceof View) {
						parent = (View) p;
					} else {
						p = p.getParent();
					}
				}

				// recalculate size to fit in parent
				if (parent != null) {
					// Width is 0 before the parent is laid out; recalculateTextSize then does
					// nothing and onLayout resizes later.
					int parentWidth = parent.getWidth();
					recalculateTextSize(text, parentWidth);
				}
			}
		}
	};

	/**
	 * @see android.widget.TextView#TextView(android.content.Context)
	 */
	public SportsAppTextView(Context context) {
		super(context);
		init();
	}

	/**
	 * @see android.widget.TextView#TextView(android.content.Context, android.util.AttributeSet)
	 */
	public SportsAppTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		parseAttributes(attrs);
		init();
	}

	/**
	 * @see android.widget.TextView#TextView(android.content.Context, android.util.AttributeSet, int)
	 */
	public SportsAppTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		parseAttributes(attrs);
		init();
	}

	/**
	 * Get any extended attributes
	 */
	private void parseAttributes(AttributeSet attrs) {
		// TODO: figure out how to load this from theme
		int defaultColor = getContext().getResources().getColor(R.color.screen_text_color);
		// Matches names without namespace, the same as in SportsAppButton.
		for (int i = 0; i < attrs.getAttributeCount(); i++) {
			if ("autoResize".equals(attrs.getAttributeName(i))) {
				autoResize = attrs.getAttributeBooleanValue(i, false);
			} else if ("customFont".equals(attrs.getAttributeName(i))) {
				int fontid = attrs.getAttributeResourceValue(i, -1);
				if (fontid != -1)
					customFont = getContext().getString(fontid);
			} else if ("gradientStartColor".equals(attrs.getAttributeName(i))) {
				// Colors read with getAttributeIntValue only resolve literal values; without an
				// attribute the colors stay 0.
				gradientStartColor = attrs.getAttributeIntValue(i, defaultColor);
			} else if ("gradientEndColor".equals(attrs.getAttributeName(i))) {
				gradientEndColor = attrs.getAttributeIntValue(i, defaultColor);
			} else if ("gradientDirection".equals(attrs.getAttributeName(i))) {
				gradientType = attrs.getAttributeIntValue(i, GradientNone);
			}
		}
	}

	/**
	 * Initialize the watcher listener and custom font
	 */
	protected void init() {
		if (autoResize) {
			// watch for any text change so we can update the text size
			removeTextChangedListener(resizeWatcher);

			addTextChangedListener(resizeWatcher);
		}

		// don't apply any custom fonts when rendering the designer /plugin
		if (!isInEditMode()) {
			// With no customFont, the typeface from the superclass and style stays unchanged.
			if (!TextUtils.isEmpty(customFont)) {
				setTypeface(CustomFont.getTypeface(getContext(), customFont));
			}
		}
	}

	/**
	 * Toggle the auto-size feature of this TextView
	 * 
	 * @param on true to auto-size the text to fill the container
	 */
	public void setAutoSize(boolean on) {
		autoResize = on;
		// Re-running init also reapplies the custom font; turning auto-size off does not remove
		// the watcher, though it then does nothing.
		init();
	}

	/**
	 * @return true if auto-size is on
	 */
	public boolean getAutoSize() {
		return autoResize;
	}

	/**
	 * @return the name of the custom font set on this TextView, or an empty string if none
	 */
	public String getCustomFont() {
		return customFont != null ? customFont : "";
	}

	/**
	 * Change the Typeface of this TextView to a new custom font
	 * 
	 * @param font string resource id of the new font to set
	 */
	public void setCustomFont(int font) {
		customFont = getContext().getString(font);
		setTypeface(CustomFont.getTypeface(getContext(), customFont));

	}

	/**
	 * Resize the text in this TextView to fit inside a the specified container width
	 */
	private void recalculateTextSize(String s, int parentWidth) {
		// default to original size of this TextView
		int curSize = (int) getTextSize();
		if (parentWidth > 0) {
			// measure the text and resize until the text fits inside the parent
			while (getPaint().measureText(s) > parentWidth) {
				// Shrinks one pixel per step and never grows. Example: 40px text in a 100px parent
				// drops to 39, 38 and so on until it fits, and stays small if the text later gets
				// shorter.
				curSize--;
				// curSize is in pixels, as returned by getTextSize()
				setTextSize(TypedValue.COMPLEX_UNIT_PX, curSize);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.TextView#onLayout(boolean, int, int, int, int)
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (autoResize) {
			// resize the text if view has resize on
			recalculateTextSize(getText().toString(), getWidth());
		}
		// The shader is rebuilt only when bounds change, so it matches the current size; an
		// unknown type leaves any earlier shader.
		if (changed && gradientType != GradientNone) {
			float x0, x1, y0, y1;
			switch (gradientType) {
			default:
			 return;
			case GradientLeftToRight:
				x0 = 0;
				x1 = getWidth();
				y0 = getHeight();
				y1 = getHeight();
				break;
			case GradientRightToLeft:
				x0 = getWidth();
				x1 = 0;
				y0 = getHeight();
				y1 = getHeight();
				break;
			case GradientTopToBottom:
				x0 = 0;
				x1 = 0;
				y0 = 0;
				y1 = getHeight();
				break;
			case GradientBottomToTop:
				x0 = 0;
				x1 = 0;
				y0 = getHeight();
				y1 = 0;
				break;
			}

			// Positions 0 and 1 put the start color at (x0,y0) and the end color at (x1,y1),
			// clamped beyond them.
			Shader textShader = new LinearGradient(x0, y0, x1, y1, new int[] { gradientStartColor, gradientEndColor }, new float[] { 0, 1 },
					Shader.TileMode.CLAMP);
			getPaint().setShader(textShader);
 		}

	}

	/**
	 * Set a new gradient color for this TextView
	 * 
	 * @param startColor color to start gradient from
	 * @param endColor color for gradient to end on
	 * @param type gradient direction
	 */
	public void setGradient(int startColor, int endColor, int type) {
		gradientType = type;
		gradientStartColor = startColor;
		gradientEndColor = endColor;
		float x0, x1, y0, y1;
		switch (gradientType) {
		default:
			// Unknown types, including GradientNone, return before any shader is made and leave
			// the current shader as it is.
			return;
		case GradientLeftToRight:
			x0 = 0;
			// Before layout, width and height are 0 and the gradient collapses to a point;
			// onLayout rebuilds it once the size changes.
			x1 = getWidth();
			y0 = getHeight();
			y1 = getHeight();
			break;
		case GradientRightToLeft:
			x0 = getWidth();
			x1 = 0;
			y0 = getHeight();
			y1 = getHeight();
			break;
		case GradientTopToBottom:
			x0 = 0;
			x1 = 0;
			y0 = 0;
			y1 = getHeight();
			break;
		case GradientBottomToTop:
			x0 = 0;
			x1 = 0;
			y0 = getHeight();
			y1 = 0;
			break;
		}

		Shader textShader = new LinearGradient(x0, y0, x1, y1, new int[] { startColor, endColor }, new float[] { 0, 1 }, Shader.TileMode.CLAMP);
		getPaint().setShader(textShader);
		// A shader change does not redraw the view by itself, so the view is redrawn here.
		invalidate();
	}
}
