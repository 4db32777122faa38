// Replacement for the app start-up library: it runs the initialisers an app registers; this app
// registers none, so there is nothing to run.
package sdk.startup.core.app;

import android.app.Application;

public class AppStartup {
    public static void init(Application app) {
    }
}
