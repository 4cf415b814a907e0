/*
 * Checks the values ImageLayout derives from a portrait 1080x1920 canvas with factors 0.5 and 1.5.
 */
package dk.jalviro.sunmoonwallpaper.pro.render;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLayoutTest {
    @Test
    public void aPortraitCanvasScrollsAWideImageByTheFactor() {
        ImageLayout layout = new ImageLayout();
        layout.update(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)), 0.5f, 1.5f);
        // The base size is the canvas width of 1080, and the centre y is half of 1920, which is
        // 960.
        assertEquals(1080, layout.getBaseSize(), 0);
        assertEquals(960, layout.getCenterY(), 0);
        assertEquals(1440, layout.getHalfWidth(), 0);
        assertEquals(900, layout.getOffsetX(), 0);
        assertEquals(1980, layout.getRight(), 0);
        assertEquals(-540, layout.getLeft(), 0);
    }
}
