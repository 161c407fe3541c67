/*
 * Sign-in prompt shown on top of the translucent base activity. It inflates its layout, then tints
 * the header and both card buttons with the theme colour. Cancel simply closes the screen, while
 * connect starts the authorization flow through Navigation and then closes.
 */
package com.dortavan;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.view.View;

import com.dortavan.utils.Navigation;
import com.dortavan.utils.ThemeColors;
import com.norronix.R;

public class ForceSignInActivity extends BaseTransparentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.force_sign_trakt);

		// The base onCreate sets activity to this before returning, so this check passes whenever
		// that call completed.
		if (activity != null) {
			setupButtons();
		}

	}

	/***
	 * Set colors and click listeners
	 */
	private void setupButtons() {

		findViewById(R.id.login_page_header).setBackgroundColor(ThemeColors.getThemeColor(activity));

		CardView cancelBtn = (CardView) findViewById(R.id.cancel_button);
		CardView connectBtn = (CardView) findViewById(R.id.connect_button);

		// Each button is null-checked, so a layout that lacks one of them still works.
		if (cancelBtn != null) {
			cancelBtn.setCardBackgroundColor(ThemeColors.getThemeColor(activity));
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
				}
			});
			// Cancel is drawn at 80% opacity, while connect stays fully opaque.
			ViewCompat.setAlpha(cancelBtn, 0.8f);
		}

		if (connectBtn != null) {
			connectBtn.setCardBackgroundColor(ThemeColors.getThemeColor(activity));
			connectBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Authorization is opened before finish, so this prompt is off the back stack
					// by the time the flow starts.
					Navigation.openTraktAuthorize(activity);
					finish();
				}
			});
		}

	}
}
