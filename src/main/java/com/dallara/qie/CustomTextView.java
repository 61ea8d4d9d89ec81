/*
 * A TextView that draws with the markerfelt.ttf font from the app's assets. Its text color comes
 * from android:textColor or, failing that, from a fixed opaque ARGB default.
 */
package com.dallara.qie;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {
    
    private final static String ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android";

    private final static int DEFAULT_TEXT_COLOR = 0xFFD70A19;

    public CustomTextView(Context context) {
        super(context);

        initStyle(DEFAULT_TEXT_COLOR);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getAttributeIntValue reads the raw android:textColor attribute and falls back to the
        // default when the attribute is absent.
        initStyle(attrs.getAttributeIntValue(ANDROID_NAMESPACE, "textColor", DEFAULT_TEXT_COLOR));
    }

    private void initStyle(int textColor) {
        final Typeface customFont = Typeface.createFromAsset(getContext().getAssets(), "markerfelt.ttf");

        setTypeface(customFont);

        setTextColor(textColor);
    }
}
