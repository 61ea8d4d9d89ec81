/*
 * Turns image sources and colors into drawables for views. Bitmaps are loaded from app assets or
 * from file paths, and any failure gives null instead of an exception. The state methods build a
 * background with pressed, disabled and default looks from either colors or given drawables.
 */
package com.selnotor.appcore;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetDrawableUtil {
    /**
     * Set from the first context passed to loadAssetDrawable and kept for every later call.
     */
    private static AssetManager assetManager = null;

    public static Drawable loadAssetDrawable(Context context, String assetPath) {
        if (assetManager == null) {
            assetManager = context.getResources().getAssets();
        }
        InputStream is;
        BitmapDrawable drawable = null;
        try {
            is = assetManager.open(assetPath);
            // The stream is closed only after the bitmap has been decoded from it.
            drawable = new BitmapDrawable(BitmapFactory.decodeStream(is));
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null if the asset could not be opened or read.
        return drawable;
    }

    public static void setStateColorBackground(Context context, View view, int pressedColor, int normalColor, int disableColor) {
        // 新建 StateListDrawable 对象,用以放置图片
        StateListDrawable stateListDrawable = new StateListDrawable();
        ColorDrawable pressed = new ColorDrawable(pressedColor);
        ColorDrawable normal = new ColorDrawable(normalColor);
        ColorDrawable disable = new ColorDrawable(disableColor);
        // 放置 Drawable
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressed);
        // StateListDrawable uses the first entry that matches the view's state, so this order
        // matters. A pressed but disabled view fails the first entry, which needs enabled, and
        // gets the disabled color. The empty set, added last, matches any state and so is the
        // default.
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, disable);
        stateListDrawable.addState(new int[]{}, normal);
        // 给 view 放置 Drawable
        view.setBackgroundDrawable(stateListDrawable);
    }

    public static void setStateDrawableBackground(Context context, View view, Drawable pressed, Drawable normal, Drawable disable) {
        // 新建 StateListDrawable 对象,用以放置图片
        StateListDrawable stateListDrawable = new StateListDrawable();

        // 放置 Drawable
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressed);
        // Same order as setStateColorBackground, so a disabled view never shows the pressed
        // drawable.
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, disable);
        stateListDrawable.addState(new int[]{}, normal);
        // 给 view 放置 Drawable
        view.setBackgroundDrawable(stateListDrawable);
    }

    public static Drawable loadFileDrawable(Context context, String path) {
        InputStream is;
        BitmapDrawable drawable = null;
        try {
            is = new FileInputStream(path);
            drawable = new BitmapDrawable(BitmapFactory.decodeStream(is));
            is.close();
        } catch (IOException e) {
        } catch (Exception e) {
        }
        // Null on any failure; unlike the asset loader, errors are not printed.
        return drawable;
    }
}
