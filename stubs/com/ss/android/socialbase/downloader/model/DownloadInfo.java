/* Stand-in for the CSJ/Pangle download library (not served): one download's state. */
package com.ss.android.socialbase.downloader.model;

public class DownloadInfo {
    private int id;
    private int status;
    private String savePath;
    private String name;
    private String mimeType;
    private boolean onlyWifi;
    private boolean pauseReserveOnWifi;
    private long downloadTime;

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Finished, failed or cancelled.
     */
    public boolean isDownloadOverStatus() {
        return status == -3 || status == -1 || status == -4;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getName() {
        return name;
    }

    public String getMimeType() {
        return mimeType;
    }

    public boolean isOnlyWifi() {
        return onlyWifi;
    }

    public void setOnlyWifi(boolean onlyWifi) {
        this.onlyWifi = onlyWifi;
    }

    public boolean isPauseReserveOnWifi() {
        return pauseReserveOnWifi;
    }

    public void stopPauseReserveOnWifi() {
        pauseReserveOnWifi = false;
    }

    /**
     * Nothing is ever downloaded here, so the time does not change.
     */
    public void updateDownloadTime() {
    }

    public long getDownloadTime() {
        return downloadTime;
    }
}
