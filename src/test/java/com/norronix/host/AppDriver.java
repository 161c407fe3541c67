package com.norronix.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import movieservices.MovieServices;

/**
 * Does the host's part for the start command and the tests: starts the movie-services stand-in and
 * points the library at it, boots the launcher activity from the manifest under Robolectric, acts as
 * the user (drawer item, menu item, click, type, back, open a link, fire due alarms), follows the
 * activities the app starts, waits for the app's network calls and reports what is on screen.
 */
public class AppDriver {

    private static MovieServices services;

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    /** The request code each activity was started with (by startActivityForResult). */
    private final java.util.Map<Activity, Integer> requests = new java.util.HashMap<>();
    private int nextRequest = -1;

    /** The permission request the user last answered. */
    private ShadowActivity.PermissionsRequest answered;

    /** Shared storage as on a phone: mounted, with the public folders (Pictures...) inside it, where FileProvider finds them. */
    public AppDriver() {
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(android.os.Environment.getExternalStorageDirectory().toPath());
    }

    /** Starts the stand-in once per JVM and points the library's clients at it; call before the app boots. */
    public static MovieServices services() {
        // Retrofit hands callbacks to the main thread only on Android's VM, as the app expects.
        System.setProperty("java.vm.name", "Dalvik");
        if (services == null) {
            services = MovieServices.start();
        }
        // again each time: a test class in another sandbox has its own stand-in
        System.setProperty("movieservices.url", services.url());
        return services;
    }

    /**
     * Robolectric keeps static state from one test to the next in a JVM: clears the app's and the
     * library's singletons and the Realm stand-in's stores, and restores the stand-in's user data.
     */
    public static void reset() throws Exception {
        String[] singletons = {"com.norronix.MovieListManager", "com.norronix.userlists.UserListsManager",
                "com.norronix.api.TraktUpdatedManager", "com.norronix.notifications.NotificationHelperHolder",
                "com.norronix.lists.ListsDialog", "com.norronix.components.registry.ComponentsRegistry",
                "com.norronix.utils.AppStorage", "com.dordabex.apihelper.api.trakt.TraktApi",
                "com.dordabex.apihelper.api.tmdb.TmdbApi", "com.dordabex.apihelper.api.omdb.OmdbApi",
                "com.dordabex.apihelper.api.rottentomatoes.RottenTomatoesApi",
                "com.dordabex.apihelper.api.youtube.YoutubeApi", "com.dordabex.apihelper.api.metapi.Metapi"};
        for (String name : singletons) {
            for (java.lang.reflect.Field field : Class.forName(name).getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers())
                        && !java.lang.reflect.Modifier.isFinal(field.getModifiers())
                        && !field.getType().isPrimitive() && field.getType() != String.class) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        java.lang.reflect.Field stores = Class.forName("io.realm.RealmStore").getDeclaredField("STORES");
        stores.setAccessible(true);
        ((java.util.Map<?, ?>) stores.get(null)).clear();
        java.lang.reflect.Field open = Class.forName("io.realm.Realm").getDeclaredField("OPEN");
        open.setAccessible(true);
        ((java.util.Map<?, ?>) ((ThreadLocal<?>) open.get(null)).get()).clear();
        services().reset();
    }

    /** Asks the stand-in as a Trakt client of the signed-in user does: the answer's body ("" for none). */
    public String trakt(String method, String path, String body) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(services().url() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Bearer "
                + com.dordabex.apihelper.api.trakt.TraktPreferences.getAccessTokenPreference(context()));
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (java.io.OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
        }
        if (c.getResponseCode() == 204) {
            return "";
        }
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    public Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the activity that the manifest names as the launcher. */
    public Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context().getPackageName());
        List<ResolveInfo> found = context().getPackageManager().queryIntentActivities(main, 0);
        ResolveInfo info = found.get(0);
        main.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        return start(main);
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) {
                stack.peek().pause().stop();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            stack.push(controller);
            endEnterTransition(controller.get());
            requests.put(controller.get(), nextRequest);
            nextRequest = -1;
            settle();
            return controller.get();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** False once the last activity has finished (back from home): the app is closed. */
    public boolean running() {
        return !stack.isEmpty();
    }

    /** The system runs a window's shared-element enter transition; the host draws no frames, so its listeners hear it end. */
    @SuppressWarnings("unchecked")
    private static void endEnterTransition(Activity activity) throws ReflectiveOperationException {
        android.transition.Transition enter = activity.getWindow().getSharedElementEnterTransition();
        if (enter == null) {
            return;
        }
        java.lang.reflect.Field field = android.transition.Transition.class.getDeclaredField("mListeners");
        field.setAccessible(true);
        List<android.transition.Transition.TransitionListener> listeners = (List<android.transition.Transition.TransitionListener>) field.get(enter);
        if (listeners != null) {
            for (android.transition.Transition.TransitionListener listener : new ArrayList<>(listeners)) {
                listener.onTransitionStart(enter);
                listener.onTransitionEnd(enter);
            }
        }
    }

    public Activity current() {
        return stack.peek().get();
    }

    /** Runs the main looper until the app is quiet: its network answers and background tasks have come back. */
    public void settle() {
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 15000;
        while (System.currentTimeMillis() < deadline) {
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle() && !callsRunning();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (!idle) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 400) {
                break;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        follow();
    }

    /** OkHttp names a dispatcher thread after the URL it is fetching while a call runs. */
    private static boolean callsRunning() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("OkHttp http")) {
                return true;
            }
        }
        return false;
    }

    /** Starts the activity the current one asked for, as the system would; drops finished ones. */
    private void follow() {
        boolean resumed = false;
        while (!stack.isEmpty() && current().isFinishing()) {
            resumed = true;
            Activity done = stack.pop().pause().stop().destroy().get();
            if (!stack.isEmpty()) {
                // the system hands a result to the activity that asked for it, before it resumes
                Integer request = requests.remove(done);
                stack.peek().restart();
                if (request != null && request >= 0) {
                    shadowOf(current()).callOnActivityResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                }
                stack.peek().resume();
            }
        }
        if (stack.isEmpty()) {
            // all finished: those that restarted themselves (finish, then start again) come back,
            // in the order they were started (the log hands the last one out first)
            Deque<Intent> restarted = new ArrayDeque<>();
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                restarted.push(intent);
            }
            for (Intent again : restarted) {
                start(again);
            }
            return;
        }
        if (resumed) {
            // the screen back at the front draws what it was handed
            settle();
            return;
        }
        Intent next = shadowOf(current()).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // each start is logged twice, once with its request code (-1 without result)
        ShadowActivity.IntentForResult forResult = next == null ? null : shadowOf(current()).getNextStartedActivityForResult();
        while (forResult != null && forResult.intent != next) {
            forResult = shadowOf(current()).getNextStartedActivityForResult();
        }
        if (next != null) {
            if (next.getComponent() == null) {
                List<ResolveInfo> found = context().getPackageManager().queryIntentActivities(next, 0);
                if (found.isEmpty()) {
                    System.out.println("intent sent: " + next);
                    return;
                }
                next.setComponent(new ComponentName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name));
            }
            if (!next.getComponent().getPackageName().equals(context().getPackageName())) {
                System.out.println("intent sent: " + next);
                return;
            }
            nextRequest = forResult == null ? -1 : forResult.requestCode;
            start(next);
        }
    }

    /** Clicks the view with this id name, shown text or string tag: in the open popup menu, dialog, then activity. */
    public void click(String target) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        if (popup != null && shadowOf(popup).isShowing()) {
            MenuItem item = find(popup.getMenu(), target);
            if (item != null) {
                popup.dismiss();
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
                settle();
                return;
            }
        }
        View view = find(target);
        if (view == null) {
            throw new IllegalArgumentException("no view shows " + target);
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                // a row of a list (a preference screen, a dialog's items): a tap is an item click
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
            view = (View) view.getParent();
        }
        if (!view.isEnabled()) {
            // a finger's tap on a disabled view does nothing
            System.out.println(target + " is disabled: not tapped");
            return;
        }
        view.performClick();
        settle();
    }

    /** Chooses a drawer item (by title or id name) as a tap on the navigation view does; "" opens the drawer and leaves it open. */
    public void drawer(String target) {
        NavigationView nav = findOfType(current().getWindow().getDecorView(), NavigationView.class);
        DrawerLayout drawer = findOfType(current().getWindow().getDecorView(), DrawerLayout.class);
        if (drawer != null) {
            drawer.openDrawer(Gravity.START);
            slide(drawer);
            settle();
        }
        if (target.isEmpty()) {
            return;
        }
        MenuItem item = find(nav.getMenu(), target);
        if (item == null) {
            throw new IllegalArgumentException("no drawer item " + target);
        }
        // by the item itself: the custom lists' drawer items share one id
        ((android.support.v7.view.menu.MenuBuilder) nav.getMenu()).performItemAction(item, 0);
        if (drawer != null) {
            slide(drawer);
        }
        settle();
    }

    /** No frames are drawn here: runs the drawer's slide (open or close) as the frames would. */
    private static void slide(DrawerLayout drawer) {
        for (int frame = 0; frame < 60; frame++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Chooses an options menu item by title or id name. */
    public void menu(String target) {
        Menu menu = shadowOf(current()).getOptionsMenu();
        MenuItem item = menu == null ? null : find(menu, target);
        android.support.v7.widget.Toolbar bar = findOfType(current().getWindow().getDecorView(), android.support.v7.widget.Toolbar.class);
        if (item == null && bar != null) {
            // an activity whose onCreateOptionsMenu does not call super: the toolbar holds its menu
            item = find(bar.getMenu(), target);
        }
        if (item == null) {
            // Robolectric records the menu only when onCreateOptionsMenu calls super; build it as the system would.
            menu = new org.robolectric.fakes.RoboMenu(current());
            current().onCreateOptionsMenu(menu);
            item = find(menu, target);
        }
        if (item == null) {
            throw new IllegalArgumentException("no menu item " + target);
        }
        current().onOptionsItemSelected(item);
        settle();
    }

    /**
     * Swipes the view with this id name as a finger does: a pager to its next page, an app bar up
     * (collapsed), a list one screen on.
     */
    public void swipe(String target) {
        View view = find(target);
        if (view instanceof android.support.v4.view.ViewPager) {
            android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) view;
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        } else if (view instanceof android.support.design.widget.AppBarLayout) {
            ((android.support.design.widget.AppBarLayout) view).setExpanded(false, false);
        } else if (view != null) {
            view.scrollBy(0, view.getHeight());
        } else {
            throw new IllegalArgumentException("no view shows " + target);
        }
        settle();
    }

    /** Types into the field with this id name (or the only field shown). */
    public void type(String target, String text) {
        View view = target.isEmpty() ? findOfType(root(), EditText.class) : find(target);
        if (view instanceof android.support.v7.widget.SearchView) {
            ((android.support.v7.widget.SearchView) view).setQuery(text, false);
        } else {
            ((TextView) view).setText(text);
        }
        settle();
    }

    /** Chooses the entry showing this text in the spinner (or other adapter view) with this id name. */
    public void select(String target, String text) {
        // a spinner selects as on a device: one selection callback, from its layout (not Robolectric's extra direct call)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) find(target);
        for (int i = 0; i < list.getCount(); i++) {
            if (text.equals(String.valueOf(list.getItemAtPosition(i)))) {
                list.setSelection(i);
                settle();
                return;
            }
        }
        throw new IllegalArgumentException("no entry " + text + " in " + target);
    }

    public void back() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        } else {
            current().onBackPressed();
        }
        settle();
    }

    /** Answers the app's last permission request as the user's Allow or Deny does: the system grants or refuses, then hands the activity the result. */
    public void answerPermissions(boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(current()).getLastRequestedPermission();
        if (request == null || request == answered) {
            throw new IllegalStateException("no permission asked");
        }
        answered = request;
        int[] results = new int[request.requestedPermissions.length];
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            java.util.Arrays.fill(results, android.content.pm.PackageManager.PERMISSION_GRANTED);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(request.requestedPermissions);
            java.util.Arrays.fill(results, android.content.pm.PackageManager.PERMISSION_DENIED);
        }
        current().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        settle();
    }

    /** Opens a link the way the browser hands it to the app: ACTION_VIEW, BROWSABLE, to the activity that takes it. */
    public void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        List<ResolveInfo> found = context().getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) {
            throw new IllegalArgumentException("no activity takes " + url);
        }
        intent.setComponent(new ComponentName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name));
        start(intent);
    }

    /** Fires the alarms that are set, and runs the services their intents start, as the system does. */
    public int fireAlarms() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
        int fired = 0;
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
            alarms.fireAlarm(alarm);
            fired++;
        }
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            runService(started);
        }
        settle();
        return fired;
    }

    /** The notifications posted and still shown, newest last. */
    public List<Notification> notifications() {
        return shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Taps the newest notification, as the shade does: sends its content intent and follows it. */
    public void openNotification() throws PendingIntent.CanceledException {
        List<Notification> posted = notifications();
        posted.get(posted.size() - 1).contentIntent.send();
        settle();
    }

    @SuppressWarnings("unchecked")
    public void runService(Intent intent) {
        try {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Service service = Robolectric.buildService(type, intent).create().get();
            if (service instanceof IntentService) {
                java.lang.reflect.Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                handle.setAccessible(true);
                handle.invoke(service, intent);
            } else {
                service.onStartCommand(intent, 0, 1);
            }
            service.onDestroy();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity shown and the texts visible in it (and in a dialog over it). */
    public String describe() {
        StringBuilder out = new StringBuilder("screen: " + current().getClass().getName() + "\n");
        texts(root(), out);
        return out.toString();
    }

    public List<String> texts() {
        StringBuilder out = new StringBuilder();
        texts(root(), out);
        List<String> list = new ArrayList<>();
        for (String line : out.toString().split("\n")) {
            if (!line.trim().isEmpty()) {
                list.add(line.trim());
            }
        }
        return list;
    }

    public void screenshot(File file) throws Exception {
        View root = root();
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (root != current().getWindow().getDecorView()) {
            current().getWindow().getDecorView().draw(new Canvas(bitmap));
        }
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The top window: a dialog shown over the activity, else the activity's own. */
    public View root() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            return dialog.getWindow().getDecorView();
        }
        return current().getWindow().getDecorView();
    }

    /** The view with this id in the row (the nearest enclosing view) that shows this text. */
    public View inRowOf(String text, int id) {
        View row = find(text);
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(id);
    }

    public View find(String target) {
        View found = find(root(), target);
        if (found == null && root() != current().getWindow().getDecorView()) {
            found = find(current().getWindow().getDecorView(), target);
        }
        return found;
    }

    private View find(View view, String target) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() != View.NO_ID && view.getId() > 0) {
            try {
                if (view.getResources().getResourceEntryName(view.getId()).equals(target)) {
                    return view;
                }
            } catch (RuntimeException ignored) {
                // an id made at run time has no name
            }
        }
        if (view instanceof TextView && target.contentEquals(((TextView) view).getText())
                || target.equals(view.getTag())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), target);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private MenuItem find(Menu menu, String target) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            String name = null;
            try {
                name = context().getResources().getResourceEntryName(item.getItemId());
            } catch (RuntimeException ignored) {
                // an item added at run time has no id name
            }
            if (target.contentEquals(String.valueOf(item.getTitle())) || target.equals(name)) {
                return item;
            }
            if (item.hasSubMenu()) {
                MenuItem sub = find(item.getSubMenu(), target);
                if (sub != null) {
                    return sub;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findOfType(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findOfType(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText().toString().replace('\n', ' ')).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }
}
