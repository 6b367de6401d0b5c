// Stand-in for the file-download library com.filedown.core (not served here): what a download
// reports, on the main thread.
package com.filedown.core.http.manager;

public interface OnFileDownListener {
    /**
     * Progress of a download. {@code status} is {@link DownHttpManager#STATUS_DOWNLOADING} while
     * bytes arrive and {@link DownHttpManager#STATUS_FINISHED} once, at the end, with {@code obj}
     * the saved File and {@code proGress} 100; {@code totalProGress} is -1 when the size is unknown.
     */
    void onFileDownStatus(int status, Object obj, int proGress, long currentDownProGress, long totalProGress);

    /** The download failed; nothing is kept. */
    void error(Exception e);
}
