/*
 * Screen that offers to connect an account. It colors a header and two card buttons with the theme
 * color; cancel just finishes, and connect opens the authorization flow through Navigation and
 * then finishes.
 */
package com.norronix;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.view.View;

import com.norronix.utils.Navigation;
import com.norronix.utils.ThemeUtils;

public class JoinTraktActivity extends ThemedBaseActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Must precede setupViews, which looks its views up in this layout.
        setContentView(R.layout.force_sign_trakt);

        if(activity != null) {
            setupViews();
        }
    }

    private void setupViews() {
        findViewById(R.id.login_page_header).setBackgroundColor(ThemeUtils.getThemeColor(activity));

        CardView cancelBtn = findViewById(R.id.cancel_button);
        CardView connectBtn = findViewById(R.id.connect_button);

        // Either button may be absent from the layout. Only the header is used without a null
        // check. Cancel is drawn at 0.8 alpha, while connect stays fully opaque.
        if (cancelBtn != null) {
            cancelBtn.setCardBackgroundColor(ThemeUtils.getThemeColor(activity));
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            ViewCompat.setAlpha(cancelBtn, 0.8f);
        }
        if (connectBtn != null) {
            connectBtn.setCardBackgroundColor(ThemeUtils.getThemeColor(activity));
            connectBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigation.openTraktAuthorization(activity);
                    // Finishing after the launch means that pressing back from the authorization
                    // flow does not return to this prompt.
                    finish();
                }
            });

        }
    }
}
