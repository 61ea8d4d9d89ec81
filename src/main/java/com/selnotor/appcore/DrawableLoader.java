package com.selnotor.appcore;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Loads the SDK's images from the app's assets, under the theme's directory. */
public class DrawableLoader {

    public static Drawable loadDrawable(Context context, String dir, String name) {
        String path = dir + name;
        return name.endsWith(".9.png") ? NinePatchLoader.loadNinePatch(context, path)
                : AssetDrawableUtil.loadAssetDrawable(context, path);
    }
}
