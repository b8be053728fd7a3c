/*
 * Manual start under Robolectric. It launches whatever activity the package manager reports as the
 * launcher, draws its window into a bitmap saved as a PNG, prints the texts shown on screen, and
 * then stops the server.
 */
package com.syderex.alll;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubs.StubServer;

/**
 * The README's start, not run by the test command: starts the manifest's launcher activity under
 * Robolectric with the stub server running, saves a picture of the screen as target/screen.png and
 * prints the texts on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        HttpServer server = StubServer.start();
        // Using the launch intent follows the manifest, so no activity class has to be named here.
        Intent launch = App.getContext().getPackageManager().getLaunchIntentForPackage(App.getContext().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, resume and visible, so the window has a size to draw.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        Screens.idle();
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size, which depends on the layout done during setup; a
        // zero width would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launcher.getName() + "; the screen is in target/screen.png. Its texts:");
        Screens.texts(screen).forEach(text -> System.out.println("  " + text));
        server.stop(0);
    }
}
