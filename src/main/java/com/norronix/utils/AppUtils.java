package com.norronix.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.norronix.MovieListManager;
import com.norronix.MovieMateApp;
import com.norronix.R;
import com.norronix.events.AppEvents;
import com.norronix.events.ListEvents;
import com.norronix.notifications.NotificationService;
import com.dordabex.apihelper.api.trakt.entities.Movie;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.joda.time.LocalDate;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers shared across the app: locale, ads, colours and drawables, sizes, device checks,
 * starting screens, background work, dates, list badges and the weekly release reminder.
 */
public class AppUtils {

    private static final String TAG = "AppUtils";

    /**
     * The weekly release reminder: an alarm that starts NotificationService.
     */
    public static class NotificationAlarm {

        /**
         * Schedules and detects the alarm, so it must stay the same in both places. Same value as
         * the older Values.REQUEST_CODE_NOTIFICATION_SET_ALARM.
         */
        private static final int REQUEST_CODE_NOTIFICATION_ALARM = 104;

        /**
         * FLAG_NO_CREATE returns null instead of creating a PendingIntent, so this is true only
         * while the alarm's PendingIntent exists.
         */
        public static boolean isNotificationScheduled(Context context) {
            Intent alarmIntent = new Intent(context, NotificationService.class);
            return PendingIntent.getService(context, REQUEST_CODE_NOTIFICATION_ALARM, alarmIntent,
                    PendingIntent.FLAG_NO_CREATE | immutableFlag()) != null;
        }

        /**
         * Schedules a weekly repeating alarm at the stored hour, minute and weekday (Calendar's
         * 1 = Sunday ... 7 = Saturday). Setting DAY_OF_WEEK stays within the current week, so the
         * time can fall before now: with reschedule it is moved one week ahead, without it the
         * past time is kept and AlarmManager fires it right away.
         */
        public static void scheduleWeeklyAlarm(Context context, boolean reschedule) {
            int hour = Prefs.getNotificationHour(context);
            int minute = Prefs.getNotificationMinute(context);
            int day = Prefs.getNotificationDay(context);
            Log.d(TAG, "schedule alarm for: " + hour + ":" + minute + " week day: " + day);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.set(Calendar.DAY_OF_WEEK, day);

            AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent alarmIntent = new Intent(context, NotificationService.class);
            // FLAG_UPDATE_CURRENT reuses the same PendingIntent, so setRepeating replaces an
            // earlier alarm instead of adding a second one.
            PendingIntent pendingAlarmIntent = PendingIntent.getService(context, REQUEST_CODE_NOTIFICATION_ALARM,
                    alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | immutableFlag());

            long fireAt = calendar.getTimeInMillis();
            if (fireAt < System.currentTimeMillis() && reschedule) {
                fireAt += AlarmManager.INTERVAL_DAY * 7;
            }
            long repeatInterval = AlarmManager.INTERVAL_DAY * 7;

            if (alarm != null) {
                alarm.setRepeating(AlarmManager.RTC, fireAt, repeatInterval, pendingAlarmIntent);
            }
            Log.d(TAG, "alarm first fire at: " + new Date(fireAt) + " repeat rate of: " + repeatInterval);
        }

        private static int immutableFlag() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        }
    }

    /**
     * Applies the language code ("en", "pt_BR" or "pt-BR") to the default locale and to the
     * resources of the activity and the application; an empty code goes back to the system
     * language. With refresh, every open screen is restarted so it shows the new language.
     */
    public static void changeLocale(Activity activity, String language, boolean refresh) {
        if (activity == null) {
            return;
        }
        Locale locale;
        if (TextUtils.isEmpty(language)) {
            locale = Resources.getSystem().getConfiguration().locale;
        } else {
            String[] parts = language.split("[_-]");
            locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        }
        Locale.setDefault(locale);

        updateLocale(activity.getResources(), locale);
        if (activity.getApplicationContext() != null) {
            updateLocale(activity.getApplicationContext().getResources(), locale);
        }

        if (refresh) {
            EventBus.getDefault().post(new AppEvents.RefreshEvent(true));
        }
    }

    @SuppressWarnings("deprecation")
    private static void updateLocale(Resources resources, Locale locale) {
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * Relaunches the activity with its own intent, without the exit and enter animations.
     */
    public static void restartActivity(Activity activity) {
        Intent intent = activity.getIntent();
        activity.overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.finish();

        activity.overridePendingTransition(0, 0);
        activity.startActivity(intent);
    }

    /**
     * Ads are off only while the stored promo code is valid.
     */
    public static boolean adsDisabled() {
        Context context = MovieMateApp.getAppContext();
        return context != null && Prefs.isPromoCodeValid(context);
    }

    /**
     * Hides the ad view when ads are off; otherwise shows it and, for a banner, loads an ad. A
     * null view does nothing.
     */
    public static void showOrHideAd(View adView) {
        if (adView == null) {
            return;
        }
        if (adsDisabled()) {
            adView.setVisibility(View.GONE);
            return;
        }
        adView.setVisibility(View.VISIBLE);
        if (adView instanceof AdView) {
            ((AdView) adView).loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Multiplies the colour's brightness (HSV value) by factor: below 1 darkens, above 1
     * lightens, capped at full brightness.
     */
    public static int darkenColor(int color, float factor) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = Math.min(1f, hsv[2] * factor);
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    /**
     * Returns a mutated copy of the (white) drawable tinted with color, or null if the resource
     * cannot be loaded.
     */
    public static Drawable tintDrawable(Context context, int drawableRes, int color) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable == null) {
            return null;
        }
        ColorFilter filter = new LightingColorFilter(color, 0x000000);
        drawable = drawable.mutate();
        drawable.setColorFilter(filter);
        return drawable;
    }

    /**
     * A null view or drawable does nothing.
     */
    @SuppressWarnings("deprecation")
    public static void setBackgroundCompat(View view, Drawable drawable) {
        if (view == null || drawable == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    public static float convertDpToPixel(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // 160 dpi is the baseline density, so at 480 dpi 16 dp becomes 48 px.
        return dp * (metrics.densityDpi / 160f);
    }

    /**
     * Height of the system status bar in pixels, 0 when the platform does not name one.
     */
    public static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * A tablet is a screen whose smallest width is at least 600 dp.
     */
    public static boolean isTablet() {
        Context context = MovieMateApp.getAppContext();
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isApiLevelAtLeast(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }

    /**
     * True only when an active network exists and is connected.
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True only if the package is installed; an empty or null name gives false.
     */
    public static boolean isPackageInstalled(Activity activity, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            activity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The app's versionName, or "" when it cannot be read.
     */
    public static String getAppVersionName(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * With animations on (API 21+), runs a shared-element transition from the given views, with
     * the status and navigation bar backgrounds added when present; views that are null are
     * skipped. A requestCode of AppConstants.noRequestCode starts the activity without expecting a
     * result.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void startActivityWithTransition(Activity activity, Intent intent, int requestCode,
                                                   List<Pair<View, String>> transitions) {
        List<Pair<View, String>> pairs = new ArrayList<>();
        if (transitions != null) {
            for (Pair<View, String> pair : transitions) {
                if (pair != null && pair.first != null && pair.second != null) {
                    pairs.add(pair);
                }
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Prefs.isAnimations(activity) && !pairs.isEmpty()) {
            View navigationBar = activity.findViewById(android.R.id.navigationBarBackground);
            View statusBar = activity.findViewById(android.R.id.statusBarBackground);
            if (navigationBar != null)
                pairs.add(Pair.create(navigationBar, "android:navigation:background"));
            if (statusBar != null)
                pairs.add(Pair.create(statusBar, "android:status:background"));
            @SuppressWarnings("unchecked")
            Bundle options = ActivityOptions.makeSceneTransitionAnimation(activity,
                    pairs.toArray(new Pair[pairs.size()])).toBundle();
            if (requestCode != AppConstants.noRequestCode) {
                ActivityCompat.startActivityForResult(activity, intent, requestCode, options);
            } else {
                ActivityCompat.startActivity(activity, intent, options);
            }
        } else {
            if (requestCode != AppConstants.noRequestCode) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Runs on the activity's UI thread, unless the activity is gone or finishing.
     */
    public static void runOnUiThreadSafe(Activity activity, Runnable runnable) {
        if (activity == null || activity.isFinishing() || runnable == null) {
            return;
        }
        activity.runOnUiThread(runnable);
    }

    /**
     * Runs the task on the thread pool, so tasks do not wait for each other on the serial
     * executor. An exception from starting it, such as a task already executed, is logged.
     */
    @SafeVarargs
    public static <Params> void executeTask(AsyncTask<Params, ?, ?> task, Params... params) {
        try {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } catch (Exception e) {
            Log.e(TAG, "executeTask: " + e);
        }
    }

    /**
     * Marks each movie with the user's list state kept by MovieListManager (watchlist, watched,
     * collection, favourite and rating); a movie the user has in no list gets every mark cleared.
     * The work runs off the main thread, then the callback gets the same list on the main thread,
     * unless the activity is gone by then.
     */
    public static void updateBadgesAsync(final Activity activity, final List<Movie> movies,
                                         final ListEvents.ListCallback callback) {
        if (movies == null) {
            return;
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                List<Movie> userMovies = MovieListManager.getInstance().getMovies();
                // A copy, so the caller may change its list while the marks are set.
                for (Movie movie : new ArrayList<>(movies)) {
                    if (movie == null) {
                        continue;
                    }
                    int index = userMovies.indexOf(movie);
                    Movie userMovie = index >= 0 ? userMovies.get(index) : null;
                    if (userMovie != null) {
                        movie.setInWatchlist(userMovie.isInWatchlist());
                        movie.setInWatchedlist(userMovie.isInWatchedlist());
                        movie.setInCollection(userMovie.isInCollection());
                        movie.setInFavorites(userMovie.isInFavorites());
                        movie.setUserRating(userMovie.getUserRating());
                    } else {
                        movie.setInWatchlist(false);
                        movie.setInWatchedlist(false);
                        movie.setInCollection(false);
                        movie.setInFavorites(false);
                        movie.setUserRating(0);
                    }
                }
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null && activity != null && !activity.isFinishing()) {
                            callback.onListUpdated(movies);
                        }
                    }
                });
            }
        });
    }

    /**
     * Maps a rating of 1..10 to its badge drawable. Any other value returns 0, which is not a
     * resource id.
     */
    public static int getBadgeDrawable(int userRating) {
        switch (userRating) {
            case 1:
                return R.drawable.badge_1;
            case 2:
                return R.drawable.badge_2;
            case 3:
                return R.drawable.badge_3;
            case 4:
                return R.drawable.badge_4;
            case 5:
                return R.drawable.badge_5;
            case 6:
                return R.drawable.badge_6;
            case 7:
                return R.drawable.badge_7;
            case 8:
                return R.drawable.badge_8;
            case 9:
                return R.drawable.badge_9;
            case 10:
                return R.drawable.badge_10;
            default:
                return 0;
        }
    }

    /**
     * The text naming a rating of 1..10; values outside that range are clamped to it.
     */
    public static int getRatingDescriptionResId(int rating) {
        switch (Math.max(1, Math.min(10, rating))) {
            case 1:
                return R.string.rating_description_1;
            case 2:
                return R.string.rating_description_2;
            case 3:
                return R.string.rating_description_3;
            case 4:
                return R.string.rating_description_4;
            case 5:
                return R.string.rating_description_5;
            case 6:
                return R.string.rating_description_6;
            case 7:
                return R.string.rating_description_7;
            case 8:
                return R.string.rating_description_8;
            case 9:
                return R.string.rating_description_9;
            default:
                return R.string.rating_description_10;
        }
    }

    /**
     * The full month name in the default locale, "March" for a date in March; "" for null.
     */
    public static String getMonthName(DateTime date) {
        if (date == null) {
            return "";
        }
        return new DateFormatSymbols().getMonths()[date.getMonthOfYear() - 1];
    }

    /**
     * True when the date falls on today or tomorrow, counted in the date's own time zone; false
     * for null.
     */
    public static boolean isTodayOrTomorrow(DateTime date) {
        if (date == null) {
            return false;
        }
        LocalDate day = date.toLocalDate();
        LocalDate today = new LocalDate(date.getZone());
        return day.equals(today) || day.equals(today.plusDays(1));
    }

    /**
     * True when the date is today or earlier, counted in the date's own time zone; false for
     * null.
     */
    public static boolean isPastOrToday(DateTime date) {
        if (date == null) {
            return false;
        }
        return !date.toLocalDate().isAfter(new LocalDate(date.getZone()));
    }

    /**
     * With the "ignore small words" setting on, returns the title uppercased, minus one leading
     * "THE ", "A " or "AN ", for use as a sort key. Otherwise, or for a null context or title,
     * the title is returned unchanged.
     */
    public static String formatTitleForSort(Context context, String title) {
        if (context == null || title == null || !Prefs.isUiIgnoreSmallWords(context)) {
            return title;
        }
        title = title.toUpperCase();
        if (title.startsWith("THE ")) {
            title = title.substring("THE ".length());
        } else if (title.startsWith("A ")) {
            title = title.substring("A ".length());
        } else if (title.startsWith("AN ")) {
            title = title.substring("AN ".length());
        }
        return title;
    }

    public static void showResultMessage(Activity activity, boolean success) {
        showResultMessage(activity, success, false, null);
    }

    /**
     * Shows a success or error snackbar at the bottom of the activity's content, long or short,
     * with an optional callback. Does nothing once the activity is gone or finishing.
     */
    public static void showResultMessage(final Activity activity, final boolean success, final boolean longDuration,
                                         final Snackbar.Callback callback) {
        runOnUiThreadSafe(activity, new Runnable() {
            @Override
            public void run() {
                View content = activity.findViewById(android.R.id.content);
                if (content == null) {
                    return;
                }
                Snackbar snackbar = Snackbar.make(content, activity.getString(success ? R.string.sucess : R.string.error),
                        longDuration ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT);
                if (callback != null) {
                    snackbar.addCallback(callback);
                }
                snackbar.show();
            }
        });
    }
}
