/*
 * Does the same startup and teardown as BaseActivity, but for see-through screens. On API 21+ it
 * also sets a translucent status bar and sets only the task description colour, leaving the status
 * bar colour alone. Language, theme, night mode and fullscreen are applied before super.onCreate;
 * afterwards it opens Realm and registers with EventBus, and releases both in onDestroy. Restart
 * messages arriving over EventBus are acted on for every subclass without exception, and list
 * messages go to the custom list manager.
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

public class BaseTransparentActivity extends AppCompatActivity {

	/**
	 * Simple name of the runtime subclass, so each subclass gets its own value.
	 */
	protected final String className = getClass().getSimpleName();

	/**
	 * Equals this between onCreate and onDestroy; null afterwards.
	 */
	protected FragmentActivity activity;
	protected Tracker tracker;
	/**
	 * Opened after super.onCreate and closed in onDestroy only while it is still open.
	 */
	protected Realm realm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Set language
		if (!TextUtils.isEmpty(AppPreferences.getLanguage(this))) {
			MovieUtils.applyLocale(this, AppPreferences.getLanguage(this), false);
		}

		// Set before super.onCreate so the window is created with this theme.
		setTheme(R.style.AppTheme);

		// Setup analytics
		tracker = ((MovieApp) getApplication()).getTracker();
		tracker.setScreenName(getClass().getSimpleName());
		tracker.send(new HitBuilders.ScreenViewBuilder().build());

		activity = this;

		// Set theme 1st launch
		if (savedInstanceState == null) {
			// Only applied on a fresh start. Amoled takes precedence over both auto-dark and white
			// and forces night mode on; for example, white plus amoled gives MODE_NIGHT_YES.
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

		// These feature requests have to come before super.onCreate and any setContentView. The
		// translucent status flag lets the content draw under the status bar, and this class sets
		// no status bar colour.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
			getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		super.onCreate(savedInstanceState);

		// Database
		realm = Realm.getDefaultInstance();

		// EventBus
		EventBus.getDefault().register(this);

		// An amoled preference paints the window background black; any failure while doing so is
		// ignored.
		if (AppPreferences.isThemeAmoled(activity)) {
			try {
				getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.BLACK));
			} catch (Exception ignored) {}
		}

		// Unlike BaseActivity, only the task description colour is applied here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			ThemeColors.applyTaskDescriptionColor(activity);
		}

	}

	@Override
	protected void onDestroy() {

		// EventBus
		EventBus.getDefault().unregister(this);

		// Unregistered from EventBus and the field cleared before the Realm is closed and the
		// framework's teardown runs.
		activity = null;

		// Database
		if (realm != null && !realm.isClosed()) {
			realm.close();
		}

		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Pops one fragment back stack entry if there is any; otherwise the activity finishes
		// through its exit transition.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			super.onBackPressed();
		} else {
			supportFinishAfterTransition();
		}
	}

	/**
	 * Empty handler for g events on the posting thread.
	 */
	@SuppressWarnings("unused")
	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onMessageEvent(g event) {
	}

	/**
	 * No activity type is excluded here. A true flag restarts through MovieUtils.restartActivity,
	 * and a false flag recreates the activity in place.
	 */
	@SuppressWarnings("unused")
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(PersonDetails.FlagHolder flagHolder) {
		if (flagHolder.flag) {
			MovieUtils.restartActivity(this);
		} else {
			this.recreate();
		}
	}

	@SuppressWarnings("unused")
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MovieWrappers.EmptyHolder emptyHolder) {
		// Handed on the main thread to the CustomListManager singleton.
		CustomListManager.getInstance().handleEvent(emptyHolder);
	}
}
