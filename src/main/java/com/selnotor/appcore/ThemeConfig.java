/*
 * Holds the app's fixed color values as packed ARGB ints built with android.graphics.Color. Named
 * palette colors come first. Role colors such as titleBarColor then reuse them. Three default
 * fields at the end can be changed at runtime.
 */
package com.selnotor.appcore;

import android.graphics.Color;

public class ThemeConfig {

    /**
     * The default color palette
     */
    public static final class ColorPalette {
        public static final int colorPrimary = Color.rgb(3, 119, 189);
        public static final int colorBackgroundLight = Color.rgb(225, 242, 245);
        public static final int colorAccent = Color.rgb(9, 150, 233);
        public static final int colorBackgroundGray = Color.rgb(242, 242, 242);
        public static final int colorTextGray = Color.rgb(114, 114, 114);
        public static final int colorTextHint = Color.rgb(153, 153, 153);
        /**
         * This is the same RGB value as colorTextGray, so the two look identical.
         */
        public static final int colorTextDark = Color.rgb(114, 114, 114);
        public static final int colorYellow = Color.rgb(253, 196, 16);
        public static final int colorTeal = Color.rgb(0, 152, 186);
        public static final int colorDivider = Color.rgb(213, 213, 213);
        public static final int colorLine = Color.rgb(229, 229, 229);
        public static final int colorWhiteSmoke = Color.parseColor("#F5F5F5"); // WhiteSmoke
        
        public static final int colorGrayMid = Color.rgb(123, 123, 123);

        /**
         * These role colors are final int copies made when the class loads, so changing the
         * default fields below never changes them.
         */
        public static final int titleBarColor = colorPrimary;
        public static final int titleButtonColor = colorAccent;
        public static final int dividerColor = colorDivider;
        public static final int listDividerColor = colorLine;
        public static final int stateButtonColor = colorBackgroundLight;
        public static final int progressColor = colorTeal;
        public static final int secondaryTextColor = colorTextGray;


        /**
         * These fields are not final, so code can set them at runtime. They start as copies of the
         * palette values.
         */
        public static int defaultColor = colorPrimary; // The default color
        public static int defaultBackground = colorBackgroundLight; // The default background
        public static int defaultAccent = colorAccent; // The default accent
    }

}
