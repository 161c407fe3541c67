/*
 * Shows the popular-people list on its own screen. onCreate sets the layout, then setupToolbar
 * sets up the themed toolbar with its title and up navigation and puts a new PeopleFragment in the
 * container. The toolbar menu has a search item that starts the intent from
 * Navigation.createPromoIntent, and the up button finishes the activity.
 */
package com.dortavan.people;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.dortavan.BaseActivity;
import com.dortavan.utils.MovieUtils;
import com.dortavan.utils.Navigation;
import com.dortavan.utils.ThemeColors;
import com.norronix.R;

/**
 * Standalone activity for browsing popular people
 */
public class PopularPeopleActivity2 extends BaseActivity {
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity);

        setupToolbar();
        MovieUtils.updateAdVisibility(findViewById(R.id.adView));
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The theme color is applied to the toolbar before the title is set and the action bar
        // options are switched on.
        ThemeColors.applyToolbarColor(this, toolbar);
        toolbar.setTitle(activity.getResources().getString(R.string.popular_people));

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Placed inside the toolbar setup, so it runs on every onCreate, and replace swaps out any
        // fragment already in the container.
        showPeopleFragment();
    }

    private void showPeopleFragment() {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, PeopleFragment.newInstance())
                .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Without an activity no menu is shown.
        if (activity == null) {
            return false;
        }

        getMenuInflater().inflate(R.menu.search_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // TextUtils.isEmpty is true for both null and empty titles, so after this the item always
        // has a non-null title.
        if (TextUtils.isEmpty(item.getTitle())) {
            // make sure the item has a title
            item.setTitle("");
        }

        // handle item selection
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else if (itemId == R.id.search_menu_item) {
            startActivity(Navigation.createPromoIntent(activity));
        }

        // Every item reports itself consumed, including ones matched by neither branch.
        return true;
    }
}
