/*
 * Application object that, at process start, installs multidex, runs the startup and API-helper
 * initializers, configures the default Realm with its migration and removes dynamic launcher
 * shortcuts. It implements AppInterface, so the API helper pulls keys, the user's movie list, the
 * item cache map and the app version from it. It also keeps a static application context and one
 * lazily created analytics tracker, shared by the base activities and the base fragment.
 */
package com.norronix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.util.TypedValue;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.norronix.utils.AppConstants;
import com.norronix.utils.AppRealmModule;
import com.norronix.utils.AppUtils;
import com.dordabex.apihelper.api.APIManager;
import com.dordabex.apihelper.api.AppInterface;
import com.dordabex.apihelper.api.MyLibraryModule;
import com.dordabex.apihelper.api.omdb.entities.OmdbItem;
import com.dordabex.apihelper.api.trakt.entities.Movie;

import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MovieMateApp extends Application implements AppInterface {

    private Tracker mTracker;
    private static Context appContext;

    /**
     * Raises the stored schema one step at a time. A file at version 0 needs no change to reach 1,
     * so 0 becomes 1 and falls through. At 1 the boolean field hidden is added to CustomList,
     * which reaches the configured version 2.
     */
    private RealmMigration realmMigration = new RealmMigration() {
        @Override
        public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
            RealmSchema schema = realm.getSchema();
            if (oldVersion == 0) { oldVersion++; }

            if (oldVersion == 1) {
                schema.get("CustomList").addField("hidden", boolean.class);
            }
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can be
        // loaded by the time onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();

        lib.android.startup.init.StartupInitializer.init(this);
        APIManager.getInstance().AppInitialization(this, this);

        // Realm.init must come before the configuration is built. The schema version 2 set here
        // has to match the last step handled by realmMigration.
        Realm.init(this);
        RealmConfiguration config = new RealmConfiguration.Builder().schemaVersion(2L).name("default.realm").migration(realmMigration).modules(
                Realm.getDefaultModule(), new AppRealmModule(), new MyLibraryModule()).build();
        Realm.setDefaultConfiguration(config);

        // ShortcutManager exists from API 25; dynamic shortcuts left from an earlier run are
        // removed on every start.
        if (Build.VERSION.SDK_INT >= 25) {
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            if (shortcutManager != null) {
                shortcutManager.removeAllDynamicShortcuts();
            }
        }
    }

    /**
     * Null until onCreate has run.
     */
    public static Context getAppContext() {
        return MovieMateApp.appContext;
    }

    public static int resolveThemeResourceId(Activity activity, int attr) {
        // Returns 0 when activity is null, and also when the lookup leaves no resource id in the
        // TypedValue.
        int attributeResourceId = 0;
        if (activity != null) {
            TypedValue typedValue = new TypedValue();
            Resources.Theme currentTheme = activity.getTheme();
            currentTheme.resolveAttribute(attr, typedValue, true);
            attributeResourceId = typedValue.resourceId;
        }
        return attributeResourceId;
    }

    /**
     * Synchronized, so concurrent first calls create only one tracker.
     */
    synchronized public Tracker getTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(R.xml.app_tracker);
        }
        return mTracker;
    }

    public String getRottenTomatoesApiKey() {
        return AppConstants.traktClientId;
    }

    public String getTraktClientId() {
        return AppConstants.signingKeyPrimary;
    }

    public String getTraktClientSecret() {
        return AppConstants.signingKeySecondary;
    }

    public String getTraktRedirectUrl() {
        return AppConstants.appUrlScheme;
    }

    public String getTmdbApiKey() {
        return AppConstants.crashReportKey;
    }

    public String getTvdbApiKey() { return null; }

    public String getYoutubeApiKey() {
        return AppConstants.mapsApiKey;
    }

    public String getGuideBoxApiKey() {
        return AppConstants.oauthSecret;
    }

    public String getMetapiApiPassword() {
        return AppConstants.supportUsername;
    }

    public String getOmdbApiKey() {
        return AppConstants.serviceKey;
    }

    /**
     * Both list and cache come from the MovieListManager singleton, not from this class.
     */
    public CopyOnWriteArrayList<Movie> getUserMovies() {
        return MovieListManager.getInstance().getMovies();
    }

    public HashMap<String, OmdbItem> getOmdbCache() {
        return MovieListManager.getInstance().getOmdbItems();
    }

    public String getAppVersion() {
        return AppUtils.getAppVersionName(appContext);
    }
}
