/*
 * Stand-in for the third-party startup initializer that MovieMateApp.onCreate calls first (the
 * other edition names it lib.android.startup.init.StartupInitializer.init). Its library is not
 * served here and nothing built needs it, so init does nothing.
 */
package lib.android.startup.init;

import android.content.Context;

public class StartupInitializer {

    public static void init(Context context) {
    }
}
