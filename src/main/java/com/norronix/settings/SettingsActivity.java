package com.norronix.settings;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;

import com.norronix.BaseActivity;
import com.norronix.R;
import com.norronix.utils.ThemeUtils;

/**
 * Hosts the settings pages (android.preference fragments). MainSettingsFragment comes first; each
 * page opened from it goes on the back stack with its title, and back returns to the page before.
 */
public class SettingsActivity extends BaseActivity {

    /**
     * Request codes the notification page starts the time and day dialogs with. Their results
     * arrive here and are handed to the page showing.
     */
    private static final int REQUEST_CODE_NOTIFICATION_TIME = 103;
    private static final int REQUEST_CODE_NOTIFICATION_DAY = 106;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);
        setupToolbar();

        getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                updateTitle();
            }
        });

        // After a recreation the fragment manager restores the pages and their back stack itself.
        // MainSettingsFragment reads the "open_promo_code" extra from this activity's intent.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, new MainSettingsFragment())
                    .commit();
        }
        updateTitle();
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ThemeUtils.applyToolbarColor(this, toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Shows the page in place of the current one, titled with title, and puts it on the back
     * stack.
     */
    public void showFragment(Fragment fragment, String title) {
        getFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .setBreadCrumbTitle(title)
                .addToBackStack(title)
                .commit();
    }

    /**
     * The title of the top back-stack entry, or the settings title on the first page.
     */
    private void updateTitle() {
        FragmentManager fragmentManager = getFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        CharSequence title = count > 0 ? fragmentManager.getBackStackEntryAt(count - 1).getBreadCrumbTitle() : null;
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.settings);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public void onBackPressed() {
        // A sub-page goes back to the page before it; only the first page closes the screen.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_NOTIFICATION_TIME || requestCode == REQUEST_CODE_NOTIFICATION_DAY) {
            Fragment fragment = getFragmentManager().findFragmentById(R.id.container);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
