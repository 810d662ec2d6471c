/*
 * Button that applies a custom typeface when it is built: the XML constructors first scan the
 * attribute set for a font resource and styling values, then init picks the typeface. When no font
 * was given, init falls back to the button font resource. Fonts are skipped in edit mode, so the
 * layout designer shows the stock typeface.
 */
package com.rallanor.ltpenguins.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.utils.CustomFont;

public class SportsAppButton extends Button {

	private static final boolean debug = false;
	private static final String tag = "PPBtn";

	private boolean autoResize = false;
	protected String customFont = null;

	private int gradientType = GradientNone;
	private int gradientStartColor, gradientEndColor;

	public static final int GradientNone = 0;
	public static final int GradientLeftToRight = 1;
	public static final int GradientRightToLeft = 2;
	public static final int GradientTopToBottom = 3;
	public static final int GradientBottomToTop = 4;

	public SportsAppButton(Context context) {
		super(context);
		init();
	}

	public SportsAppButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// parseAttributes must run before init, because init reads the customFont it sets.
		parseAttributes(attrs);
		init();
	}

	public SportsAppButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		parseAttributes(attrs);
		init();
	}

	/**
	 * Each attribute is matched by its name string; any name not listed here is ignored.
	 */
	private void parseAttributes(AttributeSet attrs) {
		int defaultColor = getContext().getResources().getColor(R.color.screen_text_color);
		for (int i = 0; i < attrs.getAttributeCount(); i++) {
			if ("autoResize".equals(attrs.getAttributeName(i))) {
				autoResize = attrs.getAttributeBooleanValue(i, false);
			} else if ("customFont".equals(attrs.getAttributeName(i))) {
				// -1 is returned when the value is not a resource reference, which leaves
				// customFont null so init falls back to the default font.
				int fontid = attrs.getAttributeResourceValue(i, -1);
				if (fontid != -1)
					customFont = getContext().getString(fontid);
			} else if ("gradientStartColor".equals(attrs.getAttributeName(i))) {
				gradientStartColor = attrs.getAttributeIntValue(i, defaultColor);
			} else if ("gradientEndColor".equals(attrs.getAttributeName(i))) {
				gradientEndColor = attrs.getAttributeIntValue(i, defaultColor);
			} else if ("gradientDirection".equals(attrs.getAttributeName(i))) {
				// Falls back to GradientNone (0) when the value cannot be read as an int.
				gradientType = attrs.getAttributeIntValue(i, GradientNone);
			}
		}
	}

	protected void init() {
		// don't apply any custom fonts when rendering the designer /plugin
		if (!isInEditMode()) {
			// Both a null and an empty customFont lead to the default button font.
			if (!TextUtils.isEmpty(customFont)) {
				setTypeface(CustomFont.getTypeface(getContext(), customFont));
			} else {
				// default custom font is the button font
				setTypeface(CustomFont.getTypeface(getContext(), getContext().getString(R.string.button_font)));
			}
		}

	}
}
