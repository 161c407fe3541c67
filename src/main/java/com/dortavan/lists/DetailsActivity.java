/*
 * Shows a title and a description passed in the launching intent's extras on a transparent screen
 * that closes when tapped. onCreate sets the layout and reports the screen to ScreenTracker. It
 * then calls populateViews, which reads the "title" and "description" extras. populateViews
 * renders the description as Markdown when it contains an asterisk, and wires the expand button,
 * the content area and the text to onBackPressed. titleView is kept as a field so the
 * onBackPressed override can hide it before the screen finishes.
 */
package com.dortavan.lists;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.commonsware.cwac.anddown.AndDown;
import com.dortavan.BaseTransparentActivity;
import com.dortavan.utils.AppPreferences;
import com.dortavan.widget.screen.ScreenTracker;
import com.norronix.R;

public class DetailsActivity extends BaseTransparentActivity {

    /**
     * Kept after populateViews so onBackPressed can hide it; it stays null when the intent carries
     * no extras.
     */
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_details_activity);
        ScreenTracker.getInstance().track(this);
        populateViews();
    }

    private void populateViews(){
        Intent data = getIntent();
        // With no intent or no extras nothing is filled in or wired, and the layout stays as
        // inflated.
        if (data != null && data.getExtras() != null) {
            Bundle extras = data.getExtras();
            String title = null;
            String details = null;

            if (extras.containsKey("title")) {
                title = extras.getString("title");
            }
            if (extras.containsKey("description")) {
                details = extras.getString("description");
            }

            TextView detailsView = (TextView) findViewById(R.id.tv_details);

            titleView = (TextView) findViewById(R.id.tv_title);
            findViewById(R.id.view_gradient).setVisibility(View.GONE);
            ImageView expand = (ImageView) findViewById(R.id.btn_expand);
            expand.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            // Turns the expand arrow 180 degrees about its own centre over 500 ms; setFillAfter
            // keeps it at 180 degrees once the animation ends instead of snapping back.
            RotateAnimation anim = new RotateAnimation(0.0f, 180.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            anim.setDuration(500);
            anim.setFillAfter(true);
            expand.setAnimation(anim);

            if (TextUtils.isEmpty(details)){
                onBackPressed();
            }

            if (!TextUtils.isEmpty(details)) {
                // Only text containing an asterisk goes through AndDown's Markdown-to-HTML step
                // and then Html.fromHtml, so "**New**" shows as a bold New; other text is shown
                // verbatim.
                if (details.contains("*")){
                    detailsView.setText(Html.fromHtml(new AndDown().markdownToHtml(details)));
                } else {
                    detailsView.setText(details);
                }
            }

            // An empty or missing title leaves the title view's visibility as the layout set it.
            if (!TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            }

            View contentView = findViewById(R.id.content_view_details);
            contentView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // The AMOLED theme swaps the content background for pure black.
            if (AppPreferences.isThemeAmoled(activity) && contentView != null) {
                contentView.setBackgroundColor(Color.BLACK);
            }

            detailsView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

        }
    }

    @Override
    public void onBackPressed() {
        // Hides the title first so it is gone while the activity finishes; the normal back
        // handling then closes the screen.
        if (titleView != null && titleView.getVisibility() == View.VISIBLE){
            titleView.setVisibility(View.GONE);
        }
        super.onBackPressed();
    }
}
