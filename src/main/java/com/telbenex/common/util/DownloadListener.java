/*
 * Callbacks that Downloader.download makes on the thread it runs on; isCancelled is asked once for
 * every chunk that is read.
 */
package com.telbenex.common.util;

/**
 * Follows a download: its start, the bytes done of the total, and whether it is to stop.
 */
public interface DownloadListener {

    void onStart();

    void onProgress(int done, int total);

    boolean isCancelled();
}
