/*
 * Variant of the base activity for screens drawn under a translucent status bar. It prepares
 * locale, theme, night mode, fullscreen and transition features before super.onCreate, then opens
 * a Realm and joins the default EventBus until onDestroy. Unlike BaseActivity it never colors the
 * status bar, and its refresh handler applies to every subclass with no exception.
 */
package com.norronix;

import android.graphics.Color;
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
import com.norronix.utils.AppUtils;
import com.norronix.utils.Prefs;
import com.norronix.utils.ThemeUtils;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.NoSubscriberEvent;

import com.norronix.events.AppEvents;
import com.norronix.events.ListEvents;
import com.norronix.lists.ListsDialog;

public class ThemedBaseActivity extends AppCompatActivity {

    protected FragmentActivity activity;
    protected final String className = getClass().getSimpleName();
    protected Realm realm;
    protected Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!TextUtils.isEmpty(Prefs.getLanguage(this))) {
            AppUtils.changeLocale(this, Prefs.getLanguage(this), false);
        }

        // Set before super.onCreate so the window decor is built with this theme.
        setTheme(R.style.AppTheme);

        tracker = ((MovieMateApp) getApplication()).getTracker();
        tracker.setScreenName(this.getClass().getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        activity = this;

        // On a fresh start the first matching rule wins. Auto-dark without AMOLED gives
        // MODE_NIGHT_AUTO, white without AMOLED gives MODE_NIGHT_NO, and anything else, AMOLED
        // included, gives MODE_NIGHT_YES.
        if (savedInstanceState == null) {
            if (Prefs.isThemeAutoDark(activity) && !Prefs.isThemeAmoled(activity)) {
                getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_AUTO);
            } else if (Prefs.isThemeWhite(activity) && !Prefs.isThemeAmoled(activity)) {
                getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            } else {
                // dark or amoled theme
                getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            }
        }

        if (Prefs.isFullscreen(activity)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
            // Lets the layout extend beneath the status bar. Like the feature requests above, it
            // is set before any content exists.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        super.onCreate(savedInstanceState);

        // Opened here and closed in onDestroy, where unregistering and closing happen in the
        // opposite order.
        realm = Realm.getDefaultInstance();
        EventBus.getDefault().register(this);

        // Any failure in setting the black background is swallowed, so the theme's own background
        // remains.
        if (Prefs.isThemeAmoled(activity)) {
            try {
                getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            }
            catch (Exception ignore) {}
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ThemeUtils.applyTaskColor(activity);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        activity = null;
        // Closing only an open Realm avoids a second close.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        supportFinishAfterTransition();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(NoSubscriberEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvents.RefreshEvent event) {
        // When restart is true, the activity is relaunched through AppUtils. When it is false,
        // recreate runs, which passes saved state back to onCreate, so the night-mode choice above
        // is skipped.
        if (event.restart) {
            AppUtils.restartActivity(this);
        } else {
            this.recreate();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ListEvents.ActionEvent event) {
        // Each live subscriber forwards the same event, so ListsDialog.onListChanged runs once per
        // registered activity.
        ListsDialog manager = ListsDialog.getInstance();
        manager.onListChanged(event);
    }
}
