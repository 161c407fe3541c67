/*
 * Application class that sets up process-wide services in onCreate: the startup initializer, the
 * API helper and the default Realm configuration with its schema migration. The API helper
 * receives this object as its AppInterface, which supplies service keys, the cached user movies
 * and OMDb items, and the app version. On API 25+ it also clears the dynamic launcher shortcuts.
 * It keeps a static application context and creates, on first request, one shared analytics
 * tracker that the base activities and fragments read.
 */
package com.dortavan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.util.TypedValue;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.dortavan.utils.AppConstants;
import com.dortavan.utils.AppRealmModule;
import com.dortavan.utils.MovieUtils;
import com.norronix.R;
import com.dordabex.apihelper.api.APIManager;
import com.dordabex.apihelper.api.AppInterface;
import com.dordabex.apihelper.api.MyLibraryModule;
import com.dordabex.apihelper.api.omdb.entities.OmdbItem;
import com.dordabex.apihelper.api.trakt.entities.Movie;

import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MovieApp extends Application implements AppInterface {

	/**
	 * Assigned in onCreate; code that reads it before then gets null.
	 */
	private static Context appContext;
	private Tracker tracker;

	// Realm migration
	private RealmMigration realmMigration = new RealmMigration() {
		@Override
		public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
			// DynamicRealm exposes an editable schema
			RealmSchema schema = realm.getSchema();

			// Moving from version 0 to 1 needs no schema change; only the counter advances.
			if (oldVersion == 0) {
				oldVersion++;
			}

			// From version 1: add the hidden flag to CustomList
			if (oldVersion == 1) {
				// Adds a boolean hidden column to the CustomList class. A future version needs
				// another block here and a higher schemaVersion below.
				RealmObjectSchema traktSchema = schema.get("CustomList");
				traktSchema.addField("hidden", boolean.class);
				oldVersion++;
			}
		}
	};

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex is installed in attachBaseContext so that classes in secondary dex files can be
		// loaded before onCreate uses them.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Stored before the other initialisation steps, so anything they trigger can already read
		// getAppContext.
		appContext = getApplicationContext();

		lib.android.startup.init.StartupInitializer.init(this);

		// API
		APIManager.getInstance().AppInitialization(this, this);

		// Database
		Realm.init(this);

		// Realm configuration
		RealmConfiguration realmConfig = new RealmConfiguration.Builder()
				.schemaVersion(2L) // Schema version
				.name("default.realm")
				.migration(realmMigration)
				.modules(Realm.getDefaultModule(), new AppRealmModule(), new MyLibraryModule())
				.build();

		// Becoming the default configuration is what lets Realm.getDefaultInstance in the base
		// classes open this file with these modules.
		Realm.setDefaultConfiguration(realmConfig);

		// Remove shortcuts
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
			ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
			if (shortcutManager != null) {
				shortcutManager.removeAllDynamicShortcuts();
			}
		}
	}

	public static Context getAppContext() {
		return appContext;
	}

	/**
	 * Resolves a theme attribute through the activity's theme, following references, and returns
	 * its resource id. A null activity gives 0.
	 */
	public static int resolveThemeResourceId(Activity activity, final int themeAttribute) {
		if (activity != null) {
			final TypedValue value = new TypedValue();
			activity.getTheme().resolveAttribute(themeAttribute, value, true);
			return value.resourceId;
		}
		return 0;
	}

	/**
	 * Gets the default {@link Tracker} for this {@link Application}.
	 *
	 * @return tracker
	 */
	public synchronized Tracker getTracker() {
		if (tracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			tracker = analytics.newTracker(R.xml.app_tracker);
		}
		return tracker;
	}

	@Override
	public String getRottenTomatoesApiKey() {
		return AppConstants.apiKey;
	}

	@Override
	public String getTraktClientId() {
		return AppConstants.clientSecret;
	}

	@Override
	public String getTraktClientSecret() {
		return AppConstants.clientSecretBackup;
	}

	@Override
	public String getTraktRedirectUrl() {
		return AppConstants.appDeepLinkUrl;
	}

	@Override
	public String getTmdbApiKey() {
		return AppConstants.serviceKeyG;
	}

	@Override
	public String getYoutubeApiKey() {
		return AppConstants.mapsApiKey;
	}

	@Override
	public String getGuideBoxApiKey() {
		return AppConstants.serviceKeyK;
	}

	@Override
	public String getMetapiApiPassword() {
		return AppConstants.supportAccountName;
	}

	@Override
	public String getOmdbApiKey() {
		return AppConstants.serviceKeyM;
	}

	@Override
	public String getTvdbApiKey() {
		return null;
	}

	@Override
	public CopyOnWriteArrayList<Movie> getUserMovies() {
		// The movie list and the OMDb cache passed to the API helper both come from the
		// MovieRepository singleton.
		return MovieRepository.getInstance().getMovies();
	}

	@Override
	public HashMap<String, OmdbItem> getOmdbCache() {
		return MovieRepository.getInstance().getOmdbItems();
	}

	@Override
	public String getAppVersion() {
		// Reads the version through the static appContext, so it depends on onCreate having run.
		return MovieUtils.getAppVersionName(appContext);
	}
}
