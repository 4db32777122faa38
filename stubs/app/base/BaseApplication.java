// Replacement for the base Application class of the ad library's host code: an Application whose
// onCreate subclasses extend.
package app.base;

import android.app.Application;

public class BaseApplication extends Application {
}
