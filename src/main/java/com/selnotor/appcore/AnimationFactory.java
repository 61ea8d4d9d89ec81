package com.selnotor.appcore;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/** The banners' switch animations. */
public class AnimationFactory {
    private static final long DURATION = 500;

    private static AnimationSet set(Animation... animations) {
        AnimationSet set = new AnimationSet(true);
        for (Animation a : animations) {
            set.addAnimation(a);
        }
        set.setDuration(DURATION);
        return set;
    }

    private static Animation move(float fromX, float toX, float fromY, float toY) {
        return new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
    }

    public static AnimationSet createPushLeftIn() {
        return set(move(1, 0, 0, 0));
    }

    public static AnimationSet createPushLeftOut() {
        return set(move(0, -1, 0, 0));
    }

    public static AnimationSet createPushUpIn() {
        return set(move(0, 0, 1, 0));
    }

    public static AnimationSet createPushUpOut() {
        return set(move(0, 0, 0, -1));
    }

    public static AnimationSet createFadeIn(Context context) {
        return set(new AlphaAnimation(0, 1));
    }

    public static AnimationSet createFadeOut(Context context) {
        return set(new AlphaAnimation(1, 0));
    }

    public static AnimationSet createHyperspaceIn(int width, int height) {
        return set(new ScaleAnimation(0, 1, 0, 1, width / 2f, height / 2f), new AlphaAnimation(0, 1));
    }

    public static AnimationSet createHyperspaceOut(int width, int height) {
        return set(new ScaleAnimation(1, 1.4f, 1, 1.4f, width / 2f, height / 2f), new AlphaAnimation(1, 0));
    }
}
