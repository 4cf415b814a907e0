package dk.jalviro.sunmoonwallpaper.pro;

import android.service.wallpaper.WallpaperService;

import org.robolectric.util.ReflectionHelpers;

/** Waits for the engine's bitmap worker to end its loads. */
final class Waits {
    static void forLoad(WallpaperService.Engine engine) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while ((int) ReflectionHelpers.getField(engine, "pendingSurfaces") > 0) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the bitmaps never loaded");
            Thread.sleep(20);
        }
    }
}
