/*
 * Streams the body of an HTTP GET into a file in 8 KB chunks. It tells the listener when the body
 * starts and after each written chunk, and asks it before each write whether to stop.
 */
package com.telbenex.common.util;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into a file over HTTP.
 */
public class Downloader {

    private static final String LOG_TAG = "Downloader";

    /**
     * Returns the number of bytes written, or -1 when the download fails or is cancelled.
     */
    public static int download(String url, String path, DownloadListener listener) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Any status but 200, such as 404, ends the download before onStart is called and
            // before the file is created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return -1;
            }
            // This is -1 when the server sends no Content-Length, and it is passed to onProgress
            // unchanged.
            int total = connection.getContentLength();
            listener.onStart();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(path);
            try {
                byte[] buffer = new byte[8192];
                int done = 0;
                int len;
                // Example: a 50000-byte body takes at least seven reads, six of 8192 bytes and one
                // of 848, because a read may return fewer bytes than the buffer holds.
                while ((len = in.read(buffer)) != -1) {
                    // The check comes after a chunk is read but before it is written, so a chunk
                    // read after cancelling never reaches the file.
                    if (listener.isCancelled()) {
                        return -1;
                    }
                    out.write(buffer, 0, len);
                    done += len;
                    listener.onProgress(done, total);
                }
                return done;
            } finally {
                out.close();
                in.close();
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, "Download failed: " + url, e);
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
