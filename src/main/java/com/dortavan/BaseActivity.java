/*
 * Shared base for the app's activities. Before the framework's onCreate it applies the saved
 * language, the app theme, a night mode chosen from preferences, fullscreen and the transition
 * window features, and it reports a screen view to analytics. After super.onCreate it opens a
 * Realm instance and registers with EventBus, and onDestroy releases both. Subclasses can use the
 * protected activity, tracker and realm fields from their own onCreate once super.onCreate has
 * returned. EventBus messages either restart or recreate the activity, or are handed to the custom
 * list manager.
 */
package com.dortavan;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dortavan.events.MovieWrappers;
import com.dortavan.events.PersonDetails;
import com.dortavan.settings.SettingsDialogActivity2;
import com.dortavan.userlists.CustomListManager;
import com.dortavan.utils.AppPreferences;
import com.dortavan.utils.MovieUtils;
import com.dortavan.utils.ThemeColors;
import com.norronix.R;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.g;

public class BaseActivity extends AppCompatActivity {

	/**
	 * Simple name of the runtime subclass rather than of BaseActivity, so each subclass gets its
	 * own value.
	 */
	protected final String className = getClass().getSimpleName();

	/**
	 * Set to this in onCreate and cleared to null in onDestroy, so code that runs after
	 * destruction sees null here.
	 */
	protected FragmentActivity activity;
	protected Tracker tracker;
	/**
	 * Opened in onCreate and closed in onDestroy, but only if it is still open at that point.
	 */
	protected Realm realm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Set language
		if (!TextUtils.isEmpty(AppPreferences.getLanguage(this))) {
			MovieUtils.applyLocale(this, AppPreferences.getLanguage(this), false);
		}

		// The theme is set before super.onCreate so the window and views are built with it.
		setTheme(R.style.AppTheme);

		// Setup analytics
		tracker = ((MovieApp) getApplication()).getTracker();
		// The screen name is the subclass's simple name, so every activity extending this base is
		// reported as its own screen.
		tracker.setScreenName(getClass().getSimpleName());
		tracker.send(new HitBuilders.ScreenViewBuilder().build());

		activity = this;

		// Set theme 1st launch
		if (savedInstanceState == null) {
			// Skipped when restoring from saved state, so a recreated activity does not set the
			// night mode again. Amoled overrides both auto-dark and white: when amoled is set,
			// both conditions fail and night mode is forced on. Example: auto-dark true and amoled
			// true gives MODE_NIGHT_YES.
			if (AppPreferences.isThemeAutoDark(activity) && !AppPreferences.isThemeAmoled(activity)) {
				getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_AUTO);
			} else if (AppPreferences.isThemeWhite(activity) && !AppPreferences.isThemeAmoled(activity)) {
				getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
			} else {
				getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
			}
		}

		// Fullscreen
		if (AppPreferences.isFullscreen(activity)) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		// Window.requestFeature must be called before any content is added, which is why these
		// calls come before super.onCreate and before a subclass's setContentView.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
			getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
		}

		super.onCreate(savedInstanceState);

		// Database
		realm = Realm.getDefaultInstance();

		// EventBus
		EventBus.getDefault().register(this);

		// With amoled set, the window background is painted black, and any exception thrown while
		// doing so is swallowed.
		if (AppPreferences.isThemeAmoled(activity)) {
			try {
				getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.BLACK));
			} catch (Exception ignored) {}
		}

		// The status bar and task description colour calls exist only from API 21, hence the
		// version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setStatusBarColor(ThemeColors.getStatusBarColor(activity));
			ThemeColors.applyTaskDescriptionColor(activity);
		}

	}

	@Override
	protected void onDestroy() {

		// EventBus
		EventBus.getDefault().unregister(this);

		// Unregistering from EventBus comes first, so no event reaches the activity while it is
		// being torn down.
		activity = null;

		// Database
		if (realm != null && !realm.isClosed()) {
			realm.close();
		}

		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Entries on the fragment back stack are popped by the default handling; with an empty
		// stack the activity finishes through its exit transition instead of a plain finish.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			super.onBackPressed();
			return;
		}
		supportFinishAfterTransition();
	}

	/**
	 * Empty handler for g events, delivered on the posting thread; nothing is done with them.
	 */
	@SuppressWarnings("unused")
	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onMessageEvent(g event) {
	}

	/**
	 * Runs on the main thread. A true flag hands the restart to MovieUtils.restartActivity, and a
	 * false flag recreates this activity in place. The settings dialog activity is excluded, so it
	 * is neither restarted nor recreated.
	 */
	@SuppressWarnings("unused")
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(PersonDetails.FlagHolder flagHolder) {

		/* Do not restart activity on SettingsDialogActivity2 */
		if (this instanceof SettingsDialogActivity2)
			return;

		if (flagHolder.flag) {
			MovieUtils.restartActivity(this);
		} else {
			this.recreate();
		}
	}

	@SuppressWarnings("unused")
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MovieWrappers.EmptyHolder emptyHolder) {
		// Forwarded on the main thread to the CustomListManager singleton, which does the actual
		// handling.
		CustomListManager.getInstance().handleEvent(emptyHolder);
	}
}
