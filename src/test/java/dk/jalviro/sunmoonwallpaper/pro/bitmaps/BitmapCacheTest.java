/*
 * Checks, under Robolectric with native graphics, that the shared bitmap cache scales its images
 * to a given surface size, and that a wrapped load task still reports completion when it throws.
 * The first test loads through the singleton and reads each image back by enum value. The second
 * builds the task chain directly and never touches the cache.
 */
package dk.jalviro.sunmoonwallpaper.pro.bitmaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapCacheTest {
    /**
     * Reads the bitmap the singleton already holds for this image, so loadBitmaps must run first
     * in the same process; the image name prefixes each failure message.
     */
    private static void assertSize(int width, int height, WallpaperImage image) {
        Bitmap bitmap = BitmapCache.getInstance().getBitmap(image);
        assertEquals(image + " width", width, bitmap.getWidth());
        assertEquals(image + " height", height, bitmap.getHeight());
    }

    @Test
    public void facesFitTheSurfaceAndCloudsCoverIt() {
        BitmapCache.getInstance().loadBitmaps(RuntimeEnvironment.getApplication().getResources(), 540, 960);
        // On a 540x960 surface the moon comes out as a 540 square, the width of the surface.
        assertSize(540, 540, WallpaperImage.MOON);
        // Clouds decode at half size: 600x400 and 800x400, scaled to the surface's height.
        assertSize(1440, 960, WallpaperImage.CLOUD_BACK_NIGHT);
        assertSize(1920, 960, WallpaperImage.CLOUD_FRONT_DAY);
    }

    @Test
    public void theCallbackRunsWhenALoadThrows() {
        // A one-element array lets the lambda count its calls, because a lambda may capture only
        // effectively final locals.
        int[] finished = {0};
        LooperThread thread = new LooperThread(() -> finished[0]++);
        CallbackTask task = new CallbackTask(thread, new LoadBitmapsTask(null, 0, 540, 960));
        // Null resources make the load throw; the count below then proves the callback ran anyway.
        assertThrows(NullPointerException.class, task::run);
        assertEquals(1, finished[0]);
    }
}
