// Replacement for a small screen utility (obfuscated name kept as the code calls it): screen width in px.
package d.a.a.a;

import android.content.res.Resources;

public class f_2 {
    public static int a() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
