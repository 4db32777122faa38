// Stand-in for the screen Google Mobile Ads shows full-screen ads in; nothing starts it here.
package com.google.android.gms.ads;

import android.app.Activity;

public class AdActivity extends Activity {
}
