/*
 * Lazily created singleton that loads the custom font asset once and applies it to TextViews, with
 * or without a style.
 */
package com.norronix.utils;

import android.graphics.Typeface;
import android.widget.TextView;

public class FontUtils {

	private static FontUtils mInstance;
	private Typeface mTypeFace;

	/**
	 * Get the singleton of the class
	 *
	 * @return The singleton of the class
	 */
	public static FontUtils getInstance()
	{
		if( mInstance == null ) {
			mInstance = new FontUtils();
		}
		return mInstance;
	}

	public void applyCustomFont( TextView textView )
	{
		// AppConstants.noRequestCode serves as the "no style" marker for the two-argument
		// overload.
		applyCustomFont( textView, AppConstants.noRequestCode );
	}

	public void applyCustomFont( TextView textView, int style )
	{
		if( textView != null ) {
			if( mTypeFace == null ) {
				// The typeface is loaded on first use from the first view's assets and cached for
				// every later call. A null view neither loads nor applies anything.
				mTypeFace = Typeface.createFromAsset( textView.getContext().getAssets(), AppConstants.customFont );
			}
			// Any value other than the marker is passed on as a Typeface style, for example
			// Typeface.BOLD.
			if( style == AppConstants.noRequestCode ) {
				textView.setTypeface( mTypeFace );
			}
			else {
				textView.setTypeface( mTypeFace, style );
			}
		}
	}
}
