/*
 * Shows a title and a description, passed as "title" and "description" intent extras, on a
 * full-screen details view. The description is shown as plain text, or rendered as markdown when
 * it contains an asterisk. A tap on the root view, the description or the collapse button goes
 * back, and onBackPressed hides the title before the activity closes. The activity registers
 * itself with ComponentsRegistry before the view is filled.
 */
package com.norronix.userlists;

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
import com.norronix.R;
import com.norronix.ThemedBaseActivity;
import com.norronix.components.registry.ComponentsRegistry;
import com.norronix.utils.Prefs;

public class ListDetailsActivity extends ThemedBaseActivity {
    /**
     * Set in populateDetails only when the intent has extras, so it can still be null when
     * onBackPressed runs.
     */
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_details_activity);

        ComponentsRegistry.getInstance().register(this);

        populateDetails();
    }

    private void populateDetails() {
        Intent intent = getIntent();

        // Without extras none of the views get text or click handlers, and the layout stays as
        // inflated.
        if (intent == null || intent.getExtras() == null) {
            return;
        }

        Bundle extras = intent.getExtras();

        String title = extras.containsKey("title") ? extras.getString("title") : null;
        String details = extras.containsKey("description") ? extras.getString("description") : null;
        TextView descriptionView = findViewById(R.id.tv_details);
        titleView = findViewById(R.id.tv_title);
        View gradientView = findViewById(R.id.view_gradient);

        gradientView.setVisibility(View.GONE);

        ImageView btnCollapse = findViewById(R.id.btn_expand);

        btnCollapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Turns the collapse button from 0 to 180 degrees around its own center (0.5 of its width
        // and height); fillAfter keeps it at 180 degrees once the 500 ms run ends.
        RotateAnimation rotate = new RotateAnimation(0.0f, 180f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        rotate.setDuration(500);
        rotate.setFillAfter(true);

        btnCollapse.setAnimation(rotate);

        // An empty or missing description leaves the screen at once, since there would be nothing
        // to show.
        if (TextUtils.isEmpty(details)) {
            onBackPressed();
        }

        if (!TextUtils.isEmpty(details)) {
            // Only text with an asterisk goes through AndDown to HTML and then to a Spanned, so
            // "**bold**" shows in bold while "plain" is set as it is.
            if (details.contains("*")) {
                AndDown markdown = new AndDown();
                descriptionView.setText(Html.fromHtml(markdown.markdownToHtml(details)));
            } else {
                descriptionView.setText(details);
            }
        }

        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        View rootView = findViewById(R.id.content_view_details);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // With the AMOLED theme the root background becomes pure black.
        if (Prefs.isThemeAmoled(activity) && rootView != null) {
            rootView.setBackgroundColor(Color.BLACK);
        }

        descriptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The title is hidden before going back, so it is gone while the screen closes.
        if (titleView != null && titleView.getVisibility() == View.VISIBLE) {
            titleView.setVisibility(View.GONE);
        }

        super.onBackPressed();
    }
}
