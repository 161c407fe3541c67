/*
 * Static helpers shared across the app: weekly notification alarms through AlarmManager, SDK-level
 * branching for async tasks, backgrounds and activity transitions, screen and density conversions,
 * date parsing and comparison over "yyyy-MM-dd" strings, trailer lookup, title keys for sorting,
 * and scroll-position checks. The class keeps no mutable state, and every method is static,
 * reading preferences or system services through the Context it is handed. The date helpers chain:
 * includeInNotifications asks the one-argument belongsToThisWeek first and only then compares the
 * release date with now, while the two-argument belongsToThisWeek measures whole days through
 * getDateDiffString. isAlarmSet and scheduleNotificationAlarm build the same Intent and request
 * code, so the existence check finds the alarm that scheduling registered.
 */
package com.norronix.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.norronix.R;
import com.norronix.api.RottenTomatoesAPI;
import com.norronix.components.Movie;
import com.norronix.components.Trailer;
import com.norronix.components.User;
import com.norronix.moviealerts.NotificationService;
import com.staggeredGridView.StaggeredGridView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Utils {

    private static final String TAG = "Utils";

    /**
     * Groups the alarm helpers, which identify the one weekly alarm by the NotificationService
     * component together with REQUEST_CODE_NOTIFICATION_SET_ALARM.
     */
    public static class Notifications {

        /**
         * FLAG_NO_CREATE makes getService return null instead of creating a PendingIntent, so a
         * non-null result means a matching one for this service and request code already exists.
         */
        public static boolean isAlarmSet(Context context) {
            Intent alarmIntent = new Intent(context, NotificationService.class);
            if (PendingIntent.getService(context, Values.REQUEST_CODE_NOTIFICATION_SET_ALARM, alarmIntent, PendingIntent.FLAG_NO_CREATE) != null) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Reads hour, minute and weekday from preferences, moves the current time onto that
         * weekday and time within the current calendar week, and registers an alarm repeating
         * every 7 days. FLAG_UPDATE_CURRENT with the same request code reuses one PendingIntent,
         * so a second call replaces the earlier alarm rather than adding another.
         */
        public static void scheduleNotificationAlarm(Context context, boolean reSchedule) {
            int hour = PreferencesUtils.getNotificationTimeHour(context);
            int minute = PreferencesUtils.getNotificationTimeMinute(context);
            int day = PreferencesUtils.getNotificationDay(context);
            DateFormatSymbols dtf = new DateFormatSymbols();
            // getWeekdays is indexed by the Calendar day constants (1 = Sunday), so days[day]
            // names the stored day directly; a stored day outside the array throws before any
            // alarm is set.
            String[] days = dtf.getWeekdays();
            Log.d(TAG, "schedule alarm for: " + hour + ":" + minute + " week day: " + day + " (" + days[day] + ")");
            // Set the alarm to start at the time set in the UI
            Calendar calendar = Calendar.getInstance();
            // Starts from now, so the seconds and milliseconds of the current moment carry into
            // the fire time.
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            // DAY_OF_WEEK moves within the calendar's current week, so the result can lie in the
            // past, e.g. computing Monday from a Friday lands on this week's Monday.
            calendar.set(Calendar.DAY_OF_WEEK, day);
            AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent alarmIntent = new Intent(context, NotificationService.class);
            PendingIntent pendingAlarmIntent = PendingIntent.getService(context, Values.REQUEST_CODE_NOTIFICATION_SET_ALARM, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Log.d(TAG,"fire at: " + calendar.getTimeInMillis() + " current time: " + System.currentTimeMillis());
            long fireAt;
            // A past time is pushed ahead only when reSchedule is true; e.g. a Monday 09:00 target
            // computed on Wednesday lies two days back, and adding 7 days moves it to next Monday
            // 09:00.
            if(calendar.getTimeInMillis() < System.currentTimeMillis() && reSchedule){
                //set to the time passed offset
                fireAt = calendar.getTimeInMillis() + AlarmManager.INTERVAL_DAY * 7;
                Log.d(TAG,"set notification to time already past, add 7 days offset, scheduled to: " + new Date(fireAt));
            }else{
                //set to valid date
                fireAt = calendar.getTimeInMillis();
                Log.d(TAG,"set notification to valid date, scheduled to: " + new Date(fireAt));
            }
            long repeatInterval = AlarmManager.INTERVAL_DAY * 7;

            // RTC fires at the time in milliseconds specified (time since the epoch). RTC_WAKEUP wakes up the devices to fire.
            alarm.setRepeating(AlarmManager.RTC, fireAt, repeatInterval, pendingAlarmIntent);
            Date firstFire = new Date(fireAt);
            Log.d(TAG, "alarm first fire at:" + firstFire + " repeat rate of: " + repeatInterval);
        }
    }

    /**
     * Both names exist, but isProVersion always returns true, so this always yields
     * "com.norronix".
     */
    public static String getPackageName() {
        String packagename;
        if (Utils.isProVersion()) {
            packagename = "com.norronix";
        } else {
            packagename = "com.dortavan";
        }
        return packagename;
    }

    public static boolean isProVersion() {
        return true;
    }

    /**
     * Inclusive comparison: passing the running SDK level itself returns true.
     */
    public static boolean hasMinimunSDK(int sdkVersion) {
        return Build.VERSION.SDK_INT >= sdkVersion;
    }

    /**
     * From Honeycomb on, execute() runs tasks one at a time, so the pool executor lets this task
     * run alongside others. Any exception while starting (such as IllegalStateException for a task
     * that already ran) is caught here, and the caller gets no signal.
     */
    public static <T> void executeAsyncTask(AsyncTask<T, ?, ?> asyncTask, T... params) {
        try {
            if (hasMinimunSDK(Build.VERSION_CODES.HONEYCOMB)) {
                asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            } else {
                asyncTask.execute(params);
            }
        } catch (Exception ee) {
        }
    }

    /**
     * Reuses the activity's own launching intent so the new instance gets the same extras. The
     * zero transitions on both sides of finish plus FLAG_ACTIVITY_NO_ANIMATION suppress the close
     * and open animations, so the restart looks like an in-place refresh.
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
     * Both username and sha must be non-empty; a null user throws NullPointerException.
     */
    public static boolean hasLogin(User user) {
        return !(TextUtils.isEmpty(user.username) || TextUtils.isEmpty(user.sha));
    }

    /**
     * Maps ratings 1 to 10 to their badge drawables; any other value, including 0 or negative,
     * returns 0, which is not a valid resource id.
     */
    public static int getBadgeRating(int rating) {
        int res = 0;
        switch (rating) {
            case 1:
                res = R.drawable.badge_1;
                break;
            case 2:
                res = R.drawable.badge_2;
                break;
            case 3:
                res = R.drawable.badge_3;
                break;
            case 4:
                res = R.drawable.badge_4;
                break;
            case 5:
                res = R.drawable.badge_5;
                break;
            case 6:
                res = R.drawable.badge_6;
                break;
            case 7:
                res = R.drawable.badge_7;
                break;
            case 8:
                res = R.drawable.badge_8;
                break;
            case 9:
                res = R.drawable.badge_9;
                break;
            case 10:
                res = R.drawable.badge_10;
                break;
        }
        return res;
    }

    /**
     * densityDpi / 160 is the dp-to-pixel scale; e.g. at 480 dpi, 10 dp gives 10 * 3 = 30 px. The
     * 160f keeps the division in floating point.
     */
    public static float convertDpToPixel(Context context, float dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    /**
     * Inverse of convertDpToPixel: at 480 dpi, 30 px gives 30 / 3 = 10 dp.
     */
    public static float convertPixelsToDp(Context context, float px) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    /**
     * Returns the default display's width in pixels (held in columnWidth), using getSize on newer
     * SDKs and getWidth otherwise; any exception yields 0.
     */
    public static int getScreenWidth(Context mContext) {
        int columnWidth = 0;
        try {
            if (Build.VERSION.SDK_INT > 11) {
                Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                columnWidth = size.x;
            } else {
                WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                columnWidth = display.getWidth();
            }
        } catch (Exception ee) {
            columnWidth = 0;
        }
        return columnWidth;
    }

    /**
     * Same as getScreenWidth but for height, and without a catch, so exceptions reach the caller.
     */
    public static int getScreenHeight(Context mContext) {
        int columnWidth = 0;
        if (Build.VERSION.SDK_INT > 11) {
            Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            columnWidth = size.y;
        } else {
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            columnWidth = display.getHeight();
        }
        return columnWidth;
    }

    /**
     * URL-encodes as UTF-8 for use in a query string, so spaces become '+'. On any exception the
     * input comes back unchanged, so null input returns null.
     */
    public static String encodeStringToUTF8(String s) {
        try {
            s = URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException ee) {
            //keep with the original title
        } catch (Exception ee) {
            //keep with the original title
        }
        return s;
    }

    /**
     * Hashes the string's default-charset bytes. Adding 0x100 gives each byte three hex digits and
     * substring(1) drops the leading 1, so every byte yields exactly two lowercase digits, e.g.
     * 0x0a becomes "10a" and then "0a". If SHA1 is unavailable the result is an empty string.
     */
    public static String sha1(String input) {
        StringBuffer sb = new StringBuffer();
        try {
            MessageDigest mDigest = MessageDigest.getInstance("SHA1");
            byte[] result = mDigest.digest(input.getBytes());
            sb = new StringBuffer();
            for (int i = 0; i < result.length; i++) {
                sb.append(Integer.toString((result[i] & 0xff) + 0x100, 16).substring(1));
            }
        } catch (NoSuchAlgorithmException e) {
            Log.v("Error", "Utils: convert password to sha" + e.toString());
        }
        return sb.toString();
    }

    /**
     * Treats timeStamp as milliseconds since the epoch and formats it in the device's default time
     * zone; on any exception it returns the fixed "0000-00-00".
     */
    public static String getDate(long timeStamp) {
        try {
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date netDate = (new Date(timeStamp));
            return sdf.format(netDate);
        } catch (Exception ex) {
            return "0000-00-00";
        }
    }

    /**
     * True only when an active network exists and is both available and connected; no active
     * network returns false.
     */
    public static boolean isOnline(Context ctx) {
        ConnectivityManager conMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Three fixed ids return fixed links without touching the network. Otherwise, when online with
     * a non-empty title, a search query is built: spaces become '+', and - . : ( ) & , ' are
     * removed. E.g. "Night & Day: Part 2" becomes "Night++Day+Part+2+trailer". A null movie, no
     * connection or an empty title returns the freshly built empty Trailer.
     */
    public static Trailer getLinkYoutube(Context context, Movie movie) {
        Trailer trailer = new Trailer();
        if (movie != null) {
            if (movie.getIdRottenTomatoes() > 0) {
                switch (movie.getIdRottenTomatoes()) {
                    case 770672991:
                        trailer.setUrl("http://www.youtube.com/watch?v=_EC2tmFVNNE");
                        return trailer;
                    case 770687943:
                        trailer.setUrl("http://www.youtube.com/watch?v=I_kDb-pRCds");
                        return trailer;
                    case 771190618:
                        trailer.setUrl("http://www.youtube.com/watch?v=qoUT7q2iTbQ");
                        return trailer;
                }
            }
            if (Utils.isOnline(context) && !TextUtils.isEmpty(movie.getTitle())) {
                String tmp = movie.getTitle().replace(" ", "+").replace("-", "").replace(".", "").replace(":", "")
                        .replace("(", "").replace(")", "").replace("&", "").replace(",", "").replace("'", "");
                tmp = tmp + "+trailer";
                trailer = RottenTomatoesAPI.getInstance().getYoutubeTrailer(tmp);
            }
        }
        return trailer;
    }

    /**
     * Parses "yyyy-MM-dd" and uses the 0-based Calendar month as an index into the localized month
     * names, so a string with MM = 03 gives index 2, the third name. Empty input or any parse
     * error returns "".
     */
    public static String getMonthStringFromDate(String date) {
        try {
            if (TextUtils.isEmpty(date)) {
                return "";
            } else {
                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date netDate = sdf.parse(date);
                Calendar cal = Calendar.getInstance();
                cal.setTime(netDate);
                int month = cal.get(Calendar.MONTH);
                return (new DateFormatSymbols().getMonths())[month];
            }
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Compares WEEK_OF_YEAR within the same year and is true when the current week equals the
     * release week or is exactly one past it; e.g. in week 20, releases in weeks 20 and 19 match.
     * Empty, null or unparsable input returns false.
     */
    public static boolean belongsToThisWeek(String date) {
        boolean belongs = false;
        try {
            if (!TextUtils.isEmpty(date)) {
                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date netDate = sdf.parse(date);
                Calendar cal = Calendar.getInstance();
                cal.clear();
                cal.setTime(netDate);
                int yearMovie = cal.get(Calendar.YEAR);
                int weekMovie = cal.get(Calendar.WEEK_OF_YEAR);

                Calendar myCal = Calendar.getInstance();
                myCal.clear();
                myCal.setTime(new Date());
                int myYear = myCal.get(Calendar.YEAR);
                int myWeek = myCal.get(Calendar.WEEK_OF_YEAR);

                if (myYear == yearMovie && (myWeek == weekMovie || myWeek == weekMovie + 1)) {
                    //the movie belong to this week or the next week
                    belongs = true;
                }
            }
        } catch (Exception ex) {
        }
        return belongs;
    }

    /**
     * True for a week match or a release strictly after now. Because parsing yields midnight, a
     * release dated today is already before now and passes only through the week check. Null or
     * empty input fails the week check, then parse throws, giving false.
     */
    public static boolean includeInNotifications(String date) {
        boolean isInFuture;
        try {
            if (belongsToThisWeek(date)) {
                // include this week movies
                isInFuture = true;
            } else {
                //add the future movies
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                Date dateRelease = df.parse(date);
                Date myDate = new Date();
                isInFuture = dateRelease.after(myDate);
            }
        } catch (Exception ex) {
            isInFuture = false;
        }
        return isInFuture;
    }

    /**
     * Moves the current moment onto offsetWeekStartDay in this calendar week, keeping the time of
     * day, and accepts movie dates 0 to 7 whole days after it. E.g. start Tuesday 14:00 and a
     * movie on the next Tuesday at midnight: 6 days 10 hours truncates to 6, so it belongs. Errors
     * are logged and give false.
     */
    public static boolean belongsToThisWeek(int offsetWeekStartDay, String date) {
        boolean belongs = false;
        try {
            if (!TextUtils.isEmpty(date)) {
                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date movieDate = sdf.parse(date);
                Calendar myCal = Calendar.getInstance();
                myCal.clear();
                myCal.setTime(new Date());
                //offsetWeekStartDay 1 = sunday, 2 = monday, 3 tuesday, etc.
                myCal.set(Calendar.DAY_OF_WEEK, offsetWeekStartDay);
                Date myDate = myCal.getTime();
                Log.d(TAG, "my date: " + myDate + " movie date: " + movieDate);
                int diffDays = Integer.parseInt(Utils.getDateDiffString(myDate, movieDate));
                Log.d(TAG, "diff days: " + diffDays);
                if (diffDays <= 7 && diffDays >=0) {
                    Log.d(TAG, "belongs to this week");
                    belongs = true;
                }else{
                    Log.d(TAG, "not belong to this week");
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "ERROR: " + ex.toString());
        }
        return belongs;
    }

    /**
     * Returns dateTwo minus dateOne in whole days as a decimal string, truncated toward zero by
     * long division; 36 hours apart gives "1", and -36 hours gives "-1". The int product
     * 86,400,000 fits in int before it widens.
     */
    public static String getDateDiffString(Date dateOne, Date dateTwo) {
        long timeOne = dateOne.getTime();
        long timeTwo = dateTwo.getTime();

        long oneDay = 1000 * 60 * 60 * 24;
        long delta = (timeTwo - timeOne) / oneDay;

        return "" + delta;
    }

    /**
     * With the preference on, the title is uppercased and one leading "THE ", "A " or "AN " is
     * removed, e.g. "The Road" becomes "ROAD" and "Anthem" becomes "ANTHEM" (no space after AN). A
     * null context returns the title untouched; a null title with the preference on throws.
     */
    public static String getFilteredTitle(Context mContext, String title) {
        //sort ignoring small words (a, an, the)
        if (mContext != null) {
            if (PreferencesUtils.getIgnoreSmallWordsSortingMovies(mContext)) {
                title = title.toUpperCase();
                if (title.startsWith("THE ")) {
                    title = title.replaceFirst("THE ", "");
                } else if (title.startsWith("A ")) {
                    title = title.replaceFirst("A ", "");
                } else if (title.startsWith("AN ")) {
                    title = title.replaceFirst("AN ", "");
                }
            }
        }
        //return title to string for filtering
        return title;
    }

    /**
     * LightingColorFilter multiplies each channel by color and adds nothing, so white pixels
     * become exactly color and black stays black. mutate() gives the drawable its own state, so
     * the tint does not spread to other drawables loaded from the same resource.
     */
    public static Drawable getColoredDrawable(Context context, int idIconWhite, int color) {
        Drawable drawable = context.getResources().getDrawable(idIconWhite);
        //tint the white drawable with the given color
        ColorFilter filter = new LightingColorFilter(color, 0x000000);
        drawable.mutate().setColorFilter(filter);
        return drawable;
    }

    /**
     * Picks setBackground from API 16 and setBackgroundDrawable below; a null view or drawable
     * leaves everything unchanged.
     */
    public static void setBackgroundDrawable(View v, Drawable d) {
        if (d != null && v != null) {
            if (Build.VERSION.SDK_INT >= 16) {
                v.setBackground(d);
            } else {
                v.setBackgroundDrawable(d);
            }
        }
    }

    /**
     * An empty or null name returns false without querying; otherwise true only if the package
     * manager finds it installed.
     */
    public static boolean packageNameExists(Context context, String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            try {
                context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Passing INVALID_ID makes the full overload start the activity without expecting a result.
     */
    public static void startActivityWithAnimation(Activity context, Intent intent, View fromView, String transitionName) {
        startActivityWithAnimation(context, intent, Values.INVALID_ID, fromView, transitionName);
    }

    /**
     * On Lollipop and later, fromView is paired with transitionName for a scene transition, and
     * the navigation and status bar backgrounds are added as shared elements when present.
     * requestCode equal to INVALID_ID (-1) selects startActivity; any other value selects
     * startActivityForResult. Older SDKs start the intent with no transition.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void startActivityWithAnimation(Activity context, Intent intent, int requestCode, View fromView, String transitionName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View navigationBar = context.findViewById(android.R.id.navigationBarBackground);
            View statusBar = context.findViewById(android.R.id.statusBarBackground);
            List<Pair<View, String>> pairs = new ArrayList<Pair<View, String>>();
            pairs.add(Pair.create(fromView, transitionName));
            if (navigationBar != null)
                pairs.add(Pair.create(navigationBar, "android:navigation:background"));
            if (statusBar != null)
                pairs.add(Pair.create(statusBar, "android:status:background"));
            Bundle config = ActivityOptions.makeSceneTransitionAnimation(context, pairs.toArray(new Pair[pairs.size()])).toBundle();
            if (requestCode != Values.INVALID_ID) {
                ActivityCompat.startActivityForResult(context, intent, requestCode, config);
            } else {
                ActivityCompat.startActivity(context, intent, config);
            }
        } else {
            if (requestCode != Values.INVALID_ID) {
                context.startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }
    }

    /**
     * True for a null grid, an empty adapter, or a first child whose top is at or below the grid's
     * top edge; any exception, such as a null adapter or no child, also yields true.
     */
    public static boolean gridIsAtTop(GridView listView) {
        try {
            return !(listView != null && listView.getAdapter().getCount() > 0 && !(listView.getChildAt(0).getTop() >= 0));
        } catch (Exception ex) {
        }
        return true;
    }

    /**
     * True for a null view or a vertical scroll offset of exactly 0.
     */
    public static boolean scrollIsAtTop(ScrollView scrollView) {
        try {
            return !(scrollView != null && !(scrollView.getScrollY() == 0));
        } catch (Exception ex) {
        }
        return true;
    }

    /**
     * Same test as gridIsAtTop, applied to a ListView.
     */
    public static boolean listIsAtTop(ListView listView) {
        try {
            return !(listView != null && listView.getAdapter().getCount() > 0 && !(listView.getChildAt(0).getTop() >= 0));
        } catch (Exception ex) {
        }
        return true;
    }

    /**
     * Estimates the scroll offset by assuming every row is as tall as the first visible child:
     * e.g. position 3, height 200 and top -50 give 650. At position 0 in a StaggeredGridView, the
     * list margin plus 1 dp is taken off first, so with a 16 px margin and 3 px per dp, a top of
     * 19 gives 0. No child or a null context gives 0.
     */
    public static int getScrollY(Context context, AbsListView view, int firstVisibleItemPosition) {
        int scrollY = 0;
        View child = view.getChildAt(0);
        if (child != null && context != null) {
            int top = child.getTop();
            if (firstVisibleItemPosition == 0 && view instanceof StaggeredGridView) {
                top -= (int) context.getResources().getDimension(R.dimen.lists_general_margin) + (int) convertDpToPixel(context, 1f);
            }
            scrollY = -top + firstVisibleItemPosition * child.getHeight();
        }
        return scrollY;
    }

}
