// Stand-in for the Play in-app update helper's status (short names kept as the code calls them).
package eu.dkaratzas.android.inapp.update;

public class b_2 {
    private final boolean downloading;
    private final int availableVersionCode;
    private final boolean updateAvailable;
    private final boolean downloaded;

    public b_2(boolean downloading, int availableVersionCode, boolean updateAvailable, boolean downloaded) {
        this.downloading = downloading;
        this.availableVersionCode = availableVersionCode;
        this.updateAvailable = updateAvailable;
        this.downloaded = downloaded;
    }

    /** Is downloading. */
    public boolean c() {
        return downloading;
    }

    /** Available version code. */
    public int a() {
        return availableVersionCode;
    }

    /** Is update available. */
    public boolean d() {
        return updateAvailable;
    }

    /** Is downloaded. */
    public boolean b() {
        return downloaded;
    }
}
