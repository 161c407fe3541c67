package com.norronix.host;

import android.app.Notification;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The start command (README): boots the app under Robolectric against the movie-services stand-in
 * and takes the user's steps from -Dsteps, separated by '|':
 * drawer (open it), drawer:ITEM, menu:ITEM, click:ID_OR_TEXT, type:ID=TEXT, select:ID=TEXT, swipe:ID, back,
 * launch, url:LINK, allow, deny, alarms, notification, wait.
 * It prints each step's name, then what the step brought (intents sent out, a toast, new notifications),
 * the screen and its texts, and writes target/screens/NN.png.
 * Not run by the test command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = PlainCircularReveal.class)
public class StartCommand {

    @BeforeClass
    public static void startServices() {
        System.out.println("movie services at " + AppDriver.services().url());
    }

    @Test
    public void run() throws Exception {
        // As the system's "animator duration scale: off": animations end at once, since under native
        // graphics the render thread never finishes them.
        android.animation.ValueAnimator.setDurationScale(0f);
        AppDriver app = new AppDriver();
        System.out.println("== step 0: start");
        app.launch();
        report(app, 0);
        String steps = System.getProperty("steps", "");
        int n = 0;
        for (String step : steps.split("\\|")) {
            if (step.trim().isEmpty()) {
                continue;
            }
            n++;
            String kind = step.contains(":") ? step.substring(0, step.indexOf(':')).trim() : step.trim();
            String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
            System.out.println("== step " + n + ": " + step);
            switch (kind) {
                case "drawer": app.drawer(arg); break;
                case "menu": app.menu(arg); break;
                case "click": app.click(arg); break;
                case "type": app.type(arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : "",
                        arg.substring(arg.indexOf('=') + 1)); break;
                case "select": app.select(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1)); break;
                case "swipe": app.swipe(arg); break;
                case "back": app.back(); break;
                case "launch": app.launch(); break;
                case "url": app.openUrl(arg); break;
                case "allow": app.answerPermissions(true); break;
                case "deny": app.answerPermissions(false); break;
                case "alarms": System.out.println("alarms fired: " + app.fireAlarms()); break;
                case "notification": app.openNotification(); break;
                case "wait": app.settle(); break;
                default: throw new IllegalArgumentException("unknown step " + step);
            }
            report(app, n);
        }
    }

    private static final java.util.Set<Notification> shown = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    private static int toasts;

    private static void report(AppDriver app, int n) throws Exception {
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (Notification posted : app.notifications()) {
            if (shown.add(posted)) {
                System.out.println("notification: " + posted.extras.get(Notification.EXTRA_TITLE)
                        + " | " + posted.extras.get(Notification.EXTRA_TEXT) + " | "
                        + java.util.Arrays.toString(posted.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)));
            }
        }
        if (!app.running()) {
            System.out.println("screen: none (the app is closed)");
            return;
        }
        File png = new File("target/screens", String.format("%02d.png", n));
        app.screenshot(png);
        System.out.print(app.describe());
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
