// Stand-in for the Play in-app update helper's status.
package eu.dkaratzas.android.inapp.update;

/**
 * Only returns the four constructor values; the library's status derives them from Play.
 */
public class InAppUpdateStatus {
    private final boolean downloading;
    private final int availableVersionCode;
    private final boolean updateAvailable;
    private final boolean downloaded;

    public InAppUpdateStatus(boolean downloading, int availableVersionCode, boolean updateAvailable, boolean downloaded) {
        this.downloading = downloading;
        this.availableVersionCode = availableVersionCode;
        this.updateAvailable = updateAvailable;
        this.downloaded = downloaded;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public int availableVersionCode() {
        return availableVersionCode;
    }

    public boolean isUpdateAvailable() {
        return updateAvailable;
    }

    public boolean isDownloaded() {
        return downloaded;
    }
}
