package com.lantarel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.TimeZone;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.SignIn;

/**
 * The start (README): the stand-in server on loopback, the device in the broadcaster's zone with
 * the stand-in's user signed in, then the launcher activity (or the one
 * named by -Dactivity=) in Robolectric; prints what the screen shows and writes a screenshot.
 * Not a test: surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp-xhdpi", shadows = FfmpegRetriever.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + Host.server());
        // the device as the broadcaster's users have it: their zone, and signed in
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Dubai"));
        SignIn.signIn(RuntimeEnvironment.getApplication());
        String name = System.getProperty("activity", "MainActivity");
        Class<? extends Activity> type = Class.forName("com.lantarel.activity." + name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type).setup().get();
        Host.run(4000);
        View decor = activity.getWindow().getDecorView();
        System.out.println("=== " + name + " ===");
        System.out.print(Host.screen(decor));
        try (Stream<Path> files = Files.walk(activity.getFilesDir().toPath())) {
            files.filter(Files::isRegularFile).forEach(f -> System.out.println("file: " + activity.getFilesDir().toPath().relativize(f)));
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("screenshot", "target/screenshot.png")).getAbsoluteFile();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + file);
    }
}
