/*
 * Tests the whole try flow against a local HTTP server. The preview's try button downloads the
 * theme's bytes into the cache, shows toasts, logs statistics and starts the installer, while
 * failed or cancelled downloads leave the cache empty and start nothing. The download runs on its
 * own thread, so the tests poll the main looper until the finish toast appears. The progress test
 * instead calls ThemeFileUtils.downloadTheme directly on the test thread.
 */
package com.telbenex.launcher.theme;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.telbenex.common.util.CacheFiles;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class ThemeDownloadTest {

    /**
     * 50000 bytes is more than six 8192-byte reads, so the download reports progress several
     * times.
     */
    private final byte[] apk = new byte[50000];
    private HttpServer server;
    private String apkUrl;
    private Application app;

    @Before
    public void setUp() throws IOException {
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        // A fixed seed gives the same bytes on every run.
        new Random(1).nextBytes(apk);
        // Port 0 lets the system pick a free port, and apkUrl is built from the port it chose.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only this path is served; any other path, such as missing.apk, gets a 404 from the
        // server.
        server.createContext("/theme.apk", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Sending the length sets Content-Length, so the downloader knows the total and
                // progress can reach 100.
                exchange.sendResponseHeaders(200, apk.length);
                OutputStream out = exchange.getResponseBody();
                out.write(apk);
                out.close();
            }
        });
        server.start();
        apkUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/theme.apk";
    }

    @After
    public void tearDown() {
        // Stops at once, without waiting for open exchanges.
        server.stop(0);
    }

    // Opens the preview with the URL, waits for the try dialog and presses its try button.
    private void pressTry(String url) {
        Intent intent = new Intent(app, PreviewActivity.class).putExtra(RandomUtils.DOWNLOAD_URL_KEY, url);
        Robolectric.buildActivity(PreviewActivity.class, intent).setup();
        // 2500 ms of app time lets the guide end and the try dialog appear.
        PreviewActivityTest.idleFor(2500);
        ShadowDialog.getLatestDialog().findViewById(R.id.tryButton).performClick();
    }

    private boolean toastShown(int resId) {
        return ShadowToast.showedToast(app.getString(resId));
    }

    // Runs the main looper until the download thread has shown its finish message.
    private void awaitFinish() throws InterruptedException {
        // Up to 500 rounds of a 20 ms sleep and one frame. A failed download also ends with the
        // finish toast, since the failure test waits on it too.
        for (int i = 0; i < 500 && !toastShown(R.string.download_finished); i++) {
            Thread.sleep(20);
            PreviewActivityTest.idleFor(16);
        }
        Thread.sleep(200);
        assertTrue(toastShown(R.string.download_finished));
    }

    private File cacheDir() {
        // getDir also creates the folder, so list returns an array rather than null here.
        return CacheFiles.getDir(app, CacheFiles.getDirName());
    }

    @Test
    public void tryButtonDownloadsAndOpensTheInstaller() throws Exception {
        pressTry(apkUrl);
        awaitFinish();
        assertTrue(toastShown(R.string.download_started));
        assertFalse(toastShown(R.string.download_failed));
        assertEquals(1, ShadowLog.getLogsForTag("ThemeStatistics").size());
        // On success, only the try click is logged.
        assertEquals("[beautify_lwp_try_dialog, click, 1]", ShadowLog.getLogsForTag("ThemeStatistics").get(0).msg);

        File apkFile = new File(cacheDir(), CacheFiles.getApkFileName());
        // After the rename, the downloaded bytes sit under the APK name unchanged.
        assertArrayEquals(apk, Files.readAllBytes(apkFile.toPath()));
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(Uri.fromFile(apkFile), installer.getData());
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    @Test
    public void failedDownloadShowsTheFailureAndInstallsNothing() throws Exception {
        // A path the server does not serve, and no URL at all.
        String[] urls = { apkUrl.replace("theme.apk", "missing.apk"), null };
        for (String url : urls) {
            // Resets for each URL, so each round sees only its own toasts and logs.
            ShadowToast.reset();
            ShadowLog.clear();
            pressTry(url);
            awaitFinish();
            assertTrue(toastShown(R.string.download_failed));
            assertEquals("[beautify_theme_detail, click, 40, inlet, 2]",
                    ShadowLog.getLogsForTag("ThemeStatistics").get(1).msg);
            // Neither a partial download nor an APK is left in the cache.
            assertEquals(0, cacheDir().list().length);
            // No installer was started.
            assertNull(shadowOf(app).getNextStartedActivity());
        }
    }

    @Test
    public void downloadReportsRisingProgressAndACancelledTaskGetsNoFinish() {
        final List<Float> progress = new ArrayList<Float>();
        final boolean[] cancelled = { false };
        ThemeTaskListener listener = new ThemeTaskListener() {
            public void onProgress(float f) { progress.add(f); }
            public boolean isEnabled() { return true; }
            public boolean isCancelled() { return cancelled[0]; }
            public void onStart() { }
            public void onFinish() { progress.add(-1F); }
            public void cancel() { cancelled[0] = true; }
        };
        // Runs on this thread, so the download has finished when the call returns.
        ThemeFileUtils.downloadTheme(app, apkUrl, listener);
        assertTrue(progress.size() > 3);
        // Compares entries 1 up to the fourth from last with the one before each, so each of those
        // progress values rises; the final 100 and the finish marker are checked separately.
        for (int i = 1; i < progress.size() - 2; i++) {
            assertTrue(progress.get(i) > progress.get(i - 1));
        }
        assertEquals(100F, progress.get(progress.size() - 2), 0F);
        // onFinish adds -1 after the final progress value.
        assertEquals(-1F, progress.get(progress.size() - 1), 0F);

        progress.clear();
        // isCancelled is true before the second download begins.
        listener.cancel();
        ThemeFileUtils.downloadTheme(app, apkUrl, listener);
        assertTrue(progress.isEmpty());
        // The cancelled download leaves no file in the cache.
        assertEquals(0, cacheDir().list().length);
    }
}
