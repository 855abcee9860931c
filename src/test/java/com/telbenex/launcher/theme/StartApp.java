/*
 * Finds the launch activity through the package manager, so the test follows whatever the manifest
 * declares. It builds that activity through create, start and resume, and after idling draws the
 * activity window and any open dialog into one bitmap.
 */
package com.telbenex.launcher.theme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as Android does, from the manifest's application and the package's launch intent,
 * runs it for -Dapp.seconds of app time (5 by default) and writes the screen to target/screen.png.
 * -Dtheme.url gives the theme's download URL. Run it with mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Without -Dtheme.url the extra is null.
        launch.putExtra(RandomUtils.DOWNLOAD_URL_KEY, System.getProperty("theme.url"));
        // The component's class is loaded by name and must be an Activity subclass, or asSubclass
        // throws a ClassCastException.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Long.getLong gives 5 when app.seconds is unset or is not a number.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.getLong("app.seconds", 5)));

        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        // A dialog has its own window, so drawing the activity's decor view leaves the dialog out.
        window.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogWindow = dialog.getWindow().getDecorView();
            // Centres the dialog on the screen; e.g. a 900 px wide dialog on a 1080 px wide screen
            // moves 90 px right.
            canvas.translate((screen.getWidth() - dialogWindow.getWidth()) / 2F, (screen.getHeight() - dialogWindow.getHeight()) / 2F);
            dialogWindow.draw(canvas);
        }
        // The path is relative to the working directory, which is the project root under Maven.
        FileOutputStream out = new FileOutputStream("target/screen.png");
        // PNG is lossless, so the quality value of 100 has no effect.
        screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Started " + launcher.getName() + "; the screen is in target/screen.png");
    }
}
