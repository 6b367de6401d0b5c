// Stand-in for the file-download library com.filedown.core (not served here): downloads a URL over
// HTTP on a background thread into a public directory and reports progress to the main thread.
package com.filedown.core.http.manager;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownHttpManager {
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_FINISHED = 2;

    private static final int TIMEOUT_MILLIS = 30_000;
    private static DownHttpManager sInstance;

    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private DownHttpManager() {
    }

    public static synchronized DownHttpManager get() {
        if (sInstance == null) {
            sInstance = new DownHttpManager();
        }
        return sInstance;
    }

    /**
     * Downloads {@code url} into the public directory {@code dir} (an Environment.DIRECTORY_*
     * name), under the last segment of the URL's path, and makes it known to the media store.
     */
    public void downloadFile(final String url, Context context, final String dir, final OnFileDownListener listener) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                download(appContext, url, dir, listener);
            }
        });
    }

    private void download(Context context, String url, String dir, final OnFileDownListener listener) {
        File target = null;
        HttpURLConnection connection = null;
        try {
            File directory = Environment.getExternalStoragePublicDirectory(dir);
            if (!directory.isDirectory() && !directory.mkdirs()) {
                throw new IOException("cannot create " + directory);
            }
            target = new File(directory, fileName(url));
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            final long total = connection.getContentLengthLong();
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // 100 is reported only once the file is complete.
                    int percent = total > 0 ? (int) Math.min(99, done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        post(listener, STATUS_DOWNLOADING, null, percent, done, total);
                    }
                }
            }
            MediaScannerConnection.scanFile(context, new String[] {target.getAbsolutePath()}, null, null);
            post(listener, STATUS_FINISHED, target, 100, done, total);
        } catch (final Exception e) {
            if (target != null && target.exists()) {
                target.delete();
            }
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.error(e);
                }
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void post(final OnFileDownListener listener, final int status, final Object obj,
            final int percent, final long current, final long total) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFileDownStatus(status, obj, percent, current, total);
            }
        });
    }

    /** The last path segment of the URL, or a time-based name when it has none. */
    private static String fileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null || name.isEmpty()) {
            name = "download_" + System.currentTimeMillis();
        }
        return name;
    }
}
