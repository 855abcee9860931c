/*
 * Gathers file and device helpers for themes. It downloads a theme into the cache file with
 * progress sent to a ThemeTaskListener, installs the cached APK and unpacks zip archives from a
 * stream or a file. It also deletes trees, collects views and gives a cached navigation-bar
 * height. Both unzip paths check each entry twice: first the raw name, then the re-decoded path
 * that is actually written. The navigation-bar height is computed once per process, as 0 for
 * listed devices and otherwise from resources or display sizes.
 */
package com.telbenex.launcher.theme;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.telbenex.common.util.CacheFiles;
import com.telbenex.common.util.DownloadListener;
import com.telbenex.common.util.Downloader;
import com.telbenex.common.util.Logger;
import com.telbenex.common.util.MainThread;
import com.telbenex.launcher.theme.base.report.ThemeStatistics;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class ThemeFileUtils {
    private static final String LOG_TAG = "ThemeUtils";

    /**
     * Integer.MIN_VALUE means not yet computed. Any real result, including 0 or a negative
     * difference, stays cached for the life of the process.
     */
    private static int cachedNavigationBarHeight = Integer.MIN_VALUE;

    /**
     * Makes the path usable as a directory: a plain file there is deleted first, then missing
     * folders are created.
     */
    private static File ensureDirectory(String dir) {
        File file = new File(dir);
        if (file.isFile()) {
            file.delete();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Calls happen in this order: onStart, then progress from 0 to 95 through the adapter, then
     * the download's result, and last onProgress(100) with onFinish.
     */
    public static void downloadTheme(Context context, String url, ThemeTaskListener callback) {
        if (callback != null) {
            callback.onStart();
        }

        File cache = CacheFiles.getDir(context, CacheFiles.getDirName());
        CacheFiles.prepare();
        File cacheFile = new File(cache, CacheFiles.getDownloadFileName());
        DownloadListener listener = new ThemeTaskListenerAdapter(callback);
        int returnCode = Downloader.download(url, cacheFile.getAbsolutePath(), listener);

        // Only -1 counts as failure. It shows a toast on the main thread, deletes the partial file
        // and reports the failure; other codes go straight on.
        if (returnCode == -1) {
            MainThread.post(new ShowToastRunnable(context));
            if (cacheFile != null && cacheFile.exists()) {
                deleteRecursively(cacheFile);
            }
            ThemeStatistics.report(false, "beautify_theme_detail", "click", "40", "inlet", "2");
        }
        // This runs after a failure too, so onFinish does not mean success. A cancelled callback
        // gets neither call.
        if (callback != null && !callback.isCancelled()) {
            callback.onProgress(100.0f);
            callback.onFinish();
        }
    }

    /**
     * Adds every descendant in pre-order, so each child comes just before its own children. The
     * starting view is never added, and a view that is not a ViewGroup adds nothing.
     */
    public static void collectChildViews(View view, ArrayList views) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                views.add(child);
                collectChildViews(child, views);
            }
        }
    }

    /**
     * Removes the file, or the whole tree including the directory itself.
     */
    public static void deleteRecursively(File file) {
        deleteFileTree(file, true);
    }

    /**
     * With shouldDelete false, a plain file and the directory itself stay, but children are still
     * deleted, because the recursion calls deleteRecursively. Paths that are neither a file nor a
     * directory, such as missing ones, are ignored.
     */
    public static void deleteFileTree(File file, boolean shouldDelete) {
        if (file.isFile()) {
            if (shouldDelete) {
                file.delete();
            }
        } else if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles returns null when the directory cannot be listed, and that case is handled
            // like an empty directory.
            if (children == null || children.length == 0) {
                if (shouldDelete) {
                    file.delete();
                }
            } else {
                for (File child : children) {
                    deleteRecursively(child);
                }
                if (shouldDelete) {
                    file.delete();
                }
            }
        }
    }

    // Devices for which the navigation bar height is taken as zero
    private static boolean isBlacklistedDevice() {
        // The default, unknown, matches no listed model. Model and manufacturer comparisons are
        // exact and case sensitive.
        String model = SystemPropertyUtils.getStringProperty("ro.product.model", "unknown");
        String manufacturer = Build.MANUFACTURER;
        return (model.equals("ZTE U950") ||
                model.equals("ZTE U817") ||
                model.equals("ZTE V955") ||
                model.equals("GT-S5301L") ||
                model.equals("LG-E425f") ||
                model.equals("GT-S5303B") ||
                model.equals("I-STYLE2.1") ||
                model.equals("SCH-S738C") ||
                model.equals("S120 LOIN") ||
                model.equals("START 765") ||
                model.equals("LG-E425j") ||
                model.equals("Archos 50 Titanium") ||
                model.equals("ZTE N880G") ||
                model.equals("O+ 8.91") ||
                model.equals("ZP330") ||
                model.equals("Wise+") ||
                model.equals("HUAWEI Y511-U30") ||
                model.equals("Che1-L04") ||
                model.equals("ASUS_T00I") ||
                model.equals("Lenovo A319") ||
                model.equals("Bird 72_wet_a_jb3") ||
                model.equals("Sendtel Wise") ||
                model.equals("cross92_3923") ||
                model.equals("HTC X920e") ||
                model.equals("ONE TOUCH 4033X") ||
                model.equals("GSmart Roma") ||
                model.equals("A74B") ||
                model.equals("Doogee Y100 Pro")||
                model.equals("M4 SS1050")||
                model.equals("Ibiza_F2")||
                "OPPO".equals(manufacturer)||
                "Meizu".equals(manufacturer));
    }

    /**
     * Opens the package installer on the cached APK through a file URI. NEW_TASK lets a context
     * that is not an activity start it. True means only that the intent was sent; a missing file
     * gives false.
     */
    public static boolean installDownloadedApk(Context context) {
        File cache = CacheFiles.getDir(context, CacheFiles.getDirName());
        File cacheFile = new File(cache, CacheFiles.getApkFileName());
        if (cacheFile.exists()) {
            Uri uri = Uri.fromFile(cacheFile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package; this is caught and
     * printed and gives false, as do a null context or name.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean result = false;
        if (context != null && packageName != null) {
            try {
                if (context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_GIDS) != null) {
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Each file entry is read fully into memory before it is written. Any exception, including an
     * entry outside the target, stops extraction, is printed and gives false; files already
     * written stay. The stream is always closed, and an IOException from that close reaches the
     * caller.
     */
    public static boolean unzipFromStream(InputStream inputStream, String targetPath) throws IOException {
        boolean success = false;

        // The trailing separator makes each entry name join as a child of the target.
        String zipDirectory = ensureDirectory(targetPath).getAbsolutePath() + File.separator;
        byte[] buffer = new byte[1024];
        ZipInputStream zis = new ZipInputStream(inputStream);

        try {
            ZipEntry ze = zis.getNextEntry();
            while (ze != null) {
                if (ze.isDirectory()) {
                    // mkdir creates only the last level; parent folders for file entries are made
                    // later by resolveEntryFile.
                    File folder = ensureInside(zipDirectory, new File(zipDirectory + ze.getName()));
                    folder.mkdir();
                } else {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    int len;
                    while ((len = zis.read(buffer)) != -1) {
                        bos.write(buffer, 0, len);
                    }

                    byte[] bytes = bos.toByteArray();
                    // This check on the raw name only validates and discards its result. The file
                    // is written at the re-decoded path, which is checked on the next line.
                    ensureInside(zipDirectory, new File(zipDirectory + ze.getName()));
                    File element = ensureInside(zipDirectory, resolveEntryFile(zipDirectory, ze.getName()));
                    try (BufferedOutputStream bos2 = new BufferedOutputStream(new FileOutputStream(element))) {
                        bos2.write(bytes);
                    }
                }
                ze = zis.getNextEntry();
            }
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            zis.close();
        }
        return success;
    }

    /**
     * Same layout as unzipFromStream, but entries are read by random access and streamed to disk
     * through a 1024-byte buffer. Errors, including an escaping entry, are logged and give false.
     * The ZipFile is always closed, and close errors are only logged, so nothing is thrown.
     */
    public static boolean unzipFile(String zipFilePath, String targetPath) {
        boolean success = false;
        ZipFile zipFile = null;
        try {
            String zipDirectory = ensureDirectory(targetPath).getAbsolutePath() + File.separator;
            zipFile = new ZipFile(zipFilePath);
            Enumeration<? extends ZipEntry> iter = zipFile.entries();
            byte[] buffer = new byte[1024];
            while (iter.hasMoreElements()) {
                ZipEntry entry = iter.nextElement();
                if (entry.isDirectory()) {
                    String dir = zipDirectory + entry.getName();
                    // Unlike the stream variant, directory entries create all missing parents.
                    ensureInside(zipDirectory, new File(dir)).mkdirs();
                } else {
                    ensureInside(zipDirectory, new File(zipDirectory + entry.getName()));
                    File element = ensureInside(zipDirectory, resolveEntryFile(zipDirectory, entry.getName()));
                    int readLen;
                    try (OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(element));
                         InputStream inputStream = new BufferedInputStream(zipFile.getInputStream(entry))) {
                        while ((readLen = inputStream.read(buffer, 0, 1024)) != -1) {
                            outputStream.write(buffer, 0, readLen);
                        }
                    }
                }
            }
            success = true;
        } catch (Exception e) {
            Logger.error(LOG_TAG, "Exception", e);
        } finally {
            try {
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (IOException e) {
                Logger.error(LOG_TAG, "Exception", e);
            }
        }
        return success;
    }

    /**
     * Double-checked lazy init: the first caller computes under the class lock. Later calls return
     * the cached value and ignore their own context.
     */
    public static int getNavigationBarHeight(Context context) {
        int navigationBarHeight;
        if (cachedNavigationBarHeight != Integer.MIN_VALUE) {
            navigationBarHeight = cachedNavigationBarHeight;
        } else {
            synchronized (ThemeFileUtils.class) {
                if (cachedNavigationBarHeight == Integer.MIN_VALUE) {
                    cachedNavigationBarHeight = resolveNavigationBarHeight(context);
                }
            }
            navigationBarHeight = cachedNavigationBarHeight;
        }
        return navigationBarHeight;
    }

    /**
     * Compares canonical paths, so '..' segments and symbolic links are resolved first. Adding the
     * separator stops a sibling such as /data/out2 from passing for /data/out, and the second test
     * lets the target directory itself pass.
     */
    private static File ensureInside(String basePath, File file) throws IOException {
        String base = new File(basePath).getCanonicalPath() + File.separator;
        String path = file.getCanonicalPath();
        if (!path.startsWith(base) && !(path + File.separator).equals(base)) {
            throw new IOException("Zip entry outside target directory: " + file.getPath());
        }
        return file;
    }

    // Entry names are re-decoded from ISO-8859-1 to GB2312
    private static File resolveEntryFile(String basePath, String entryName) {
        // Example: 'a/b/c.txt' gives sections a, b and c.txt. The folders a and b are nested under
        // basePath and created if missing, and c.txt is the file inside them. If a charset is
        // unsupported, the section is kept as is.
        String[] sections = entryName.split("/");
        File element = new File(basePath);
        // A name made only of slashes splits into an empty array, and basePath itself is returned.
        if (sections.length >= 1) {
            for (int d = 0; d < sections.length - 1; d++) {
                String section = sections[d];
                try {
                    section = new String(section.getBytes("8859_1"), "GB2312");
                } catch (UnsupportedEncodingException e) {
                    Logger.error(LOG_TAG, "Exception", e);
                }
                element = new File(element, section);
            }
            if (!element.exists()) {
                element.mkdirs();
            }
            String section = sections[sections.length - 1];
            try {
                section = new String(section.getBytes("8859_1"), "GB2312");
            } catch (UnsupportedEncodingException e) {
                Logger.error(LOG_TAG, "Exception", e);
            }
            element = new File(element, section);
        }
        return element;
    }

    private static int resolveNavigationBarHeight(Context context) {
        // Listed devices get 0 without reading any resources.
        if (isBlacklistedDevice()) {
            return 0;
        } else {
            return computeNavigationBarHeight(context);
        }
    }

    /**
     * Tries the framework's config_showNavigationBar and navigation_bar_height resources first and
     * returns a positive size as is. Otherwise it returns the real long side minus the usable one.
     * For example, 1920 real and 1776 usable give 144.
     */
    private static int computeNavigationBarHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int navigationBarHeight = 0;
        Resources resources = context.getResources();
        // Lookup is by name in the android package, so a missing resource gives id 0 and this step
        // is skipped.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            boolean hasOnScreenNavigationBar = resources.getBoolean(id);
            if (hasOnScreenNavigationBar && (id = resources.getIdentifier("navigation_bar_height", "dimen", "android")) > 0) {
                navigationBarHeight = resources.getDimensionPixelSize(id);
            }
        }
        if (navigationBarHeight > 0) {
            return navigationBarHeight;
        }
        // Fall back to the difference between the real and the usable display height
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Comparing long sides keeps the difference the same in both orientations.
        int usableLongSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int realLongSide = 0;
        try {
            // getRealSize is reached by reflection. Without it, getRawHeight and then
            // getRealHeight are tried. Any other failure leaves realLongSide at 0, which makes the
            // result negative.
            Method m = display.getClass().getMethod("getRealSize", new Class[]{Point.class});
            Point realSize = new Point();
            m.invoke(display, realSize);
            realLongSide = Math.max(realSize.x, realSize.y);
        } catch (NoSuchMethodException e) {
            Method m = null;
            try {
                m = display.getClass().getMethod("getRawHeight");
            } catch (NoSuchMethodException e1) {
                try {
                    m = display.getClass().getMethod("getRealHeight");
                } catch (NoSuchMethodException e2) {
                }
            }
            try {
                realLongSide = m != null ? (Integer) m.invoke(display) : 0;
            } catch (Exception inner) {
            }
        } catch (Exception e) {
        }
        return realLongSide - usableLongSide;
    }
}
