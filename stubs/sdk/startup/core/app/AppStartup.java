// Replacement for the app start-up library: keeps the application for later initialisers; this
// app registers none.
package sdk.startup.core.app;

import android.app.Application;

public class AppStartup {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }
}
