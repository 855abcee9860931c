/*
 * Robolectric tests for ThemeFileUtils, checking its results on real Android objects on the JVM.
 * They cover unzipping a theme archive from a stream and from a file path, deleting a directory
 * tree fully or only its contents, listing a view's descendants, checking installed packages, and
 * the navigation bar height. The unzip and delete tests build small archives in memory and write
 * into the application's cache directory. getNavigationBarHeight keeps its result in a private
 * static field, so freshNavigationBarHeight clears that field through reflection before any call
 * that must compute the height again.
 */
package com.telbenex.launcher.theme;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ThemeFileUtilsTest {

    /**
     * Robolectric's application supplies the cache directory, the package name and the context for
     * every call.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds an in-memory zip archive from alternating name and text arguments, so an odd count
     * throws on the missing text. A null text writes an entry with no data, which is how directory
     * entries such as "res/" are added.
     */
    private static byte[] zip(String... namesAndTexts) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(bytes);
        for (int i = 0; i < namesAndTexts.length; i += 2) {
            out.putNextEntry(new ZipEntry(namesAndTexts[i]));
            if (namesAndTexts[i + 1] != null) {
                out.write(namesAndTexts[i + 1].getBytes("UTF-8"));
            }
            out.closeEntry();
        }
        out.close();
        return bytes.toByteArray();
    }

    /**
     * Reads a file under dir, named by its relative path, as UTF-8 text.
     */
    private static String read(File dir, String name) throws Exception {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), "UTF-8");
    }

    @Test
    public void unzipWritesNestedEntriesAndRefusesOnesOutsideTheTarget() throws Exception {
        // Explicit directory entries come before the nested file, and one file sits at the top
        // level.
        byte[] theme = zip("res/", null, "res/img/", null, "res/img/bg.png", "png bytes", "config.xml", "<theme/>");
        File base = app.getCacheDir();
        File fromStream = new File(base, "stream");
        // The target directory is not created here, so a true result with readable files shows
        // that the unzip creates it.
        assertTrue(ThemeFileUtils.unzipFromStream(new ByteArrayInputStream(theme), fromStream.getPath()));
        File zipFile = new File(base, "theme.zip");
        Files.write(zipFile.toPath(), theme);
        File fromFile = new File(base, "file");
        assertTrue(ThemeFileUtils.unzipFile(zipFile.getPath(), fromFile.getPath()));
        // Both ways of unzipping must give the same tree.
        for (File dir : new File[] { fromStream, fromFile }) {
            assertEquals("png bytes", read(dir, "res/img/bg.png"));
            assertEquals("<theme/>", read(dir, "config.xml"));
        }

        // "../evil.txt" resolves to one level above the target, which is base itself, so both
        // calls must return false.
        byte[] evil = zip("ok.txt", "ok", "../evil.txt", "evil");
        assertFalse(ThemeFileUtils.unzipFromStream(new ByteArrayInputStream(evil), new File(base, "s2").getPath()));
        Files.write(zipFile.toPath(), evil);
        assertFalse(ThemeFileUtils.unzipFile(zipFile.getPath(), new File(base, "f2").getPath()));
        // Both targets sit directly under base, so an escaping entry would have been written here.
        assertFalse(new File(base, "evil.txt").exists());
    }

    @Test
    public void deleteRemovesATreeOrOnlyItsContent() throws Exception {
        File dir = new File(app.getCacheDir(), "tree");
        // No directory entries are given, so the parents a/ and a/b/ must be created from the file
        // paths.
        assertTrue(ThemeFileUtils.unzipFromStream(new ByteArrayInputStream(zip("a/b/c.txt", "c", "d.txt", "d")), dir.getPath()));
        // With false, the directory itself stays and only its contents are removed.
        ThemeFileUtils.deleteFileTree(dir, false);
        assertTrue(dir.isDirectory());
        assertEquals(0, dir.list().length);
        // A subdirectory is added back so that deleteRecursively has a non-empty tree to remove.
        new File(dir, "a").mkdir();
        ThemeFileUtils.deleteRecursively(dir);
        assertFalse(dir.exists());
    }

    @Test
    public void collectChildViewsListsDescendantsDepthFirst() {
        FrameLayout root = new FrameLayout(app);
        LinearLayout row = new LinearLayout(app);
        TextView text = new TextView(app);
        View last = new View(app);
        row.addView(text);
        root.addView(row);
        root.addView(last);
        ArrayList<View> views = new ArrayList<View>();
        ThemeFileUtils.collectChildViews(root, views);
        // Depth first means a child is followed by its own descendants before its next sibling,
        // and the root is not listed.
        assertEquals(Arrays.<View>asList(row, text, last), views);
    }

    @Test
    public void packageChecksAndInstallWithoutApk() {
        // A null context or a null package name gives false instead of throwing.
        assertTrue(ThemeFileUtils.isPackageInstalled(app, app.getPackageName()));
        assertFalse(ThemeFileUtils.isPackageInstalled(app, "com.example.none"));
        assertFalse(ThemeFileUtils.isPackageInstalled(null, app.getPackageName()));
        assertFalse(ThemeFileUtils.isPackageInstalled(app, null));
        // The cache holds no downloaded apk, so the install returns false and starts no activity.
        assertFalse(ThemeFileUtils.installDownloadedApk(app));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    /**
     * The field is static, so setInt takes a null target. The tests rely on Integer.MIN_VALUE
     * making the next call compute the height again.
     */
    private static int freshNavigationBarHeight(Context context) throws Exception {
        Field cached = ThemeFileUtils.class.getDeclaredField("cachedNavigationBarHeight");
        cached.setAccessible(true);
        cached.setInt(null, Integer.MIN_VALUE);
        return ThemeFileUtils.getNavigationBarHeight(context);
    }

    @Test
    public void navigationBarHeight() throws Exception {
        // The platform's resources here show no navigation bar: the display's sizes give it.
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        // A usable height of 1794 against a real height of 1920 leaves 1920 - 1794 = 126 pixels
        // for the bar.
        display.setWidth(1080);
        display.setHeight(1794);
        display.setRealWidth(1080);
        display.setRealHeight(1920);
        assertEquals(126, freshNavigationBarHeight(app));
        // Computed once: a later change of the display is not seen.
        display.setHeight(1920);
        assertEquals(126, ThemeFileUtils.getNavigationBarHeight(app));

        // By now the display's usable and real heights are equal, so their difference is 0 and a
        // result of 48 can only come from these resources. Every boolean lookup answers true and
        // every dimension lookup answers 48, whatever id is asked.
        Context showsNavigationBar = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                Resources base = app.getResources();
                // A Resources object built from the application's assets, metrics and
                // configuration, with only the two getters overridden.
                return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public boolean getBoolean(int id) {
                        return true;
                    }

                    @Override
                    public int getDimensionPixelSize(int id) {
                        return 48;
                    }
                };
            }
        };
        // The cache still holds 126, so it must be cleared first.
        assertEquals(48, freshNavigationBarHeight(showsNavigationBar));

        // With this model string in the system properties, the height is 0 even though the
        // resources report a bar of 48.
        ShadowSystemProperties.override("ro.product.model", "ZTE U950");
        assertEquals(0, freshNavigationBarHeight(showsNavigationBar));
    }
}
