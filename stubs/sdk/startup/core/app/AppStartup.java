// Stand-in for the app start-up library (not rebuilt): init does nothing.
package sdk.startup.core.app;

import android.app.Application;

public class AppStartup {
    public static void init(Application app) {
    }
}
