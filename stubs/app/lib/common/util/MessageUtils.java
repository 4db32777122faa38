// Replacement for a common message helper library: shows a short toast on the running application.
package app.lib.common.util;

import android.content.Context;
import android.widget.Toast;

public class MessageUtils {
    public static void showMessage(String message) {
        try {
            Context context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } catch (ReflectiveOperationException e) {
            android.util.Log.w("MessageUtils", message);
        }
    }
}
