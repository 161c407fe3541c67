/*
 * Computes three list text sizes, text colors and background values from resources, the text size
 * setting in GlobalVariables and the white or black theme preference. Every value lives in a
 * static field, so each getInstance call recomputes them for every holder of the single instance.
 * The getters only return what the latest getInstance call stored, and before the first call they
 * return the field initializers (zero for the colors).
 */
package com.norronix.utils;

import android.content.Context;

import com.norronix.R;

public class TextSizeManager {
    private static Context mContext;
    private static TextSizeManager mTextSizeManager;
    /**
     * Placeholder sizes until getInstance overwrites them with getDimension results, which are in
     * pixels rather than these raw numbers.
     */
    private static float mTextSize1 = 14;
    private static float mTextSize2 = 16;
    private static float mTextSize3 = 18;
    private static int mTextColor1 = 0;
    private static int mTextColor2 = 0;
    private static int mTextColor3 = 0;
    /**
     * Despite its name this stores a drawable resource id (customlistwhite or customlistblack),
     * not a resolved color; it is public and static, so outside code can change it.
     */
    public static int mListBackgroundDrawableColor = 0;
    public static int mBackgroundColor = 0;

    /**
     * The given context is held only for the duration of this call and is used for every resource
     * lookup below.
     */
    public static TextSizeManager getInstance(Context context) {
        mContext = context;
        if (mTextSizeManager == null) {
            mTextSizeManager = new TextSizeManager();
        }

        // Default scale, kept when mTextSize is null or holds a value other than text_s, text_m or
        // text_l.
        mTextSize1 = mContext.getResources().getDimension(R.dimen.text_s);
        mTextSize2 = mContext.getResources().getDimension(R.dimen.text_m);
        mTextSize3 = mContext.getResources().getDimension(R.dimen.text_l);

        if (GlobalVariables.mTextSize != null) {
            // Each setting shifts the three-step scale by one: text_s gives xs, s and m, text_m
            // keeps s, m and l, and text_l gives m, l and xl.
            if (GlobalVariables.mTextSize.equals("text_s")) {
                mTextSize1 = mContext.getResources().getDimension(R.dimen.text_xs);
                mTextSize2 = mContext.getResources().getDimension(R.dimen.text_s);
                mTextSize3 = mContext.getResources().getDimension(R.dimen.text_m);
            }

            if (GlobalVariables.mTextSize.equals("text_m")) {
                mTextSize1 = mContext.getResources().getDimension(R.dimen.text_s);
                mTextSize2 = mContext.getResources().getDimension(R.dimen.text_m);
                mTextSize3 = mContext.getResources().getDimension(R.dimen.text_l);
            }

            if (GlobalVariables.mTextSize.equals("text_l")) {
                mTextSize1 = mContext.getResources().getDimension(R.dimen.text_m);
                mTextSize2 = mContext.getResources().getDimension(R.dimen.text_l);
                mTextSize3 = mContext.getResources().getDimension(R.dimen.text_xl);
            }
        }

        // The white theme uses dedicated title and background colors; otherwise titles are white
        // on the black background.
        if (PreferencesUtils.isThemeWhite(mContext)) {
            mTextColor1 = mContext.getResources().getColor(R.color.list_title_white);
            mTextColor2 = mContext.getResources().getColor(R.color.list_subtitle_white);
            mListBackgroundDrawableColor = R.drawable.customlistwhite;
            mBackgroundColor = mContext.getResources().getColor(R.color.background);
        } else {
            mTextColor1 = mContext.getResources().getColor(R.color.white);
            // Both themes share the same subtitle color.
            mTextColor2 = mContext.getResources().getColor(R.color.list_subtitle_white);
            mListBackgroundDrawableColor = R.drawable.customlistblack;
            mBackgroundColor = mContext.getResources().getColor(R.color.background_black);
        }
        // The third color always mirrors the title color chosen above.
        mTextColor3 = mTextColor1;
        mContext = null;
        return mTextSizeManager;
    }

    public float getTextSize1() {
        return mTextSize1;
    }

    public float getTextSize2() {
        return mTextSize2;
    }

    public float getTextSize3() {
        return mTextSize3;
    }

    public int getTextColor1() {
        return mTextColor1;
    }

    public int getTextColor2() {
        return mTextColor2;
    }

    public int getTextColor3() {
        return mTextColor3;
    }

    public int getListBackgroundDrawableColor() {
        return mListBackgroundDrawableColor;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }
}
