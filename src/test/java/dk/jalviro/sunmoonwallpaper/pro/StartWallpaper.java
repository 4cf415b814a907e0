/*
 * Starts the wallpaper in Robolectric in the engine's lifecycle order (create, surface created,
 * surface changed, visible) and writes three PNG snapshots under target/. The snapshots are the
 * first frame, the frame after loading plus 3 s of looper time, and the settings activity laid out
 * at 1080 by 1920. It asserts nothing; its output is the files and their printed paths.
 */
package dk.jalviro.sunmoonwallpaper.pro;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.View;

import dk.jalviro.sunmoonwallpaper.pro.preference.SunMoonWallpaperSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Starts the wallpaper as the wallpaper picker does, with ShadowEngine standing in for the host's
 * surface, and writes what it shows as PNG files under target/. Run: mvn test -Dtest=StartWallpaper
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEngine.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartWallpaper {
    @Test
    public void start() throws Exception {
        SunMoonWallpaper wallpaper = Robolectric.setupService(SunMoonWallpaper.class);
        WallpaperService.Engine engine = wallpaper.onCreateEngine();
        ShadowEngine host = Shadow.extract(engine);
        SurfaceHolder holder = engine.getSurfaceHolder();
        // The fixed size replaces ShadowEngine's frame bitmap, which is the bitmap that lockCanvas
        // draws into and that write saves.
        holder.setFixedSize(1080, 1920);
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1920);
        engine.onVisibilityChanged(true);
        // Written before the load ends, so the file shows the loading screen.
        write(host.frame, "loading");

        while ((int) ReflectionHelpers.getField(engine, "pendingSurfaces") > 0) Thread.sleep(10);
        // Running 3 s of posted work on the main looper lets the engine draw frames of the loaded
        // scene.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        write(host.frame, "wallpaper");

        Activity settings = Robolectric.buildActivity(SunMoonWallpaperSetting.class).setup().get();
        View content = settings.getWindow().getDecorView();
        // The decor view is never attached to a screen, so it is measured and laid out by hand at
        // an exact size before drawing.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1080, 1920);
        Bitmap picture = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        content.draw(new Canvas(picture));
        write(picture, "settings");
    }

    private static void write(Bitmap bitmap, String name) throws IOException {
        // The path is relative to the working directory, and FileOutputStream fails if target does
        // not exist.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file.getAbsolutePath());
    }
}
