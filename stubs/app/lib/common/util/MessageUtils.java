// Replacement for a common message helper library: shows a short toast on the running application.
package app.lib.common.util;

import android.widget.Toast;

import com.core.adslib.sdk.openbeta.AppContext;

public class MessageUtils {
    public static void showMessage(String message) {
        Toast.makeText(AppContext.get().getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
