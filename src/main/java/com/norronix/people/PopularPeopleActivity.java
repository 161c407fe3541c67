/*
 * Hosts the popular people list. It sets up a themed toolbar titled with the popular people
 * string, places a PeopleFragment in the container and adds a search action to the menu. The home
 * item closes the activity, and the search item opens the search screen.
 */
package com.norronix.people;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.norronix.BaseActivity;
import com.norronix.R;
import com.norronix.utils.AppUtils;
import com.norronix.utils.Navigation;
import com.norronix.utils.ThemeUtils;

public class PopularPeopleActivity extends BaseActivity {

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_activity);
        setupViews();

        AppUtils.showOrHideAd(findViewById(R.id.adView));
    }

    private void setupViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ThemeUtils.applyToolbarColor(this, toolbar);
        toolbar.setTitle(activity.getResources().getString(R.string.popular_people));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        PeopleFragment popularFragment = PeopleFragment.newInstance();
        // replace removes any fragment already in the container before adding the new one.
        getSupportFragmentManager().beginTransaction().replace(R.id.container,
                popularFragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is shown while there is no activity reference.
        if (activity == null) return false;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menu_item) {
        // A null or empty title is set to an empty string before the item is handled.
        if (TextUtils.isEmpty(menu_item.getTitle())) {
            menu_item.setTitle("");
        }
        if (menu_item.getItemId() == android.R.id.home) {
            finish();
        } else if (menu_item.getItemId() == R.id.search_menu_item) {
            startActivity(Navigation.searchIntent(activity));
        }
        // Every item is reported as handled, including items that match neither branch.
        return true;
    }
}
