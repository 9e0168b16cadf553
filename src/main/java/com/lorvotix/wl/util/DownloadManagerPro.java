package com.lorvotix.wl.util;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads the progress and state of one download from the system DownloadManager.
 */
public class DownloadManagerPro {
    /** The downloads' content, observed for progress. */
    public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");

    private final DownloadManager downloadManager;

    public DownloadManagerPro(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    /** {bytes so far, total bytes, status}; {-1, -1, 0} when the download is unknown. */
    public int[] getBytesAndStatus(long downloadId) {
        int[] r = {-1, -1, 0};
        try (Cursor c = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId))) {
            if (c != null && c.moveToFirst()) {
                r[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                r[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                r[2] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            }
        }
        return r;
    }

    public int getStatusById(long downloadId) {
        return getBytesAndStatus(downloadId)[2];
    }
}
