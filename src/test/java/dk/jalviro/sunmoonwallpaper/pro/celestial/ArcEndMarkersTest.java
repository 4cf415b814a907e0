/*
 * Draws a pair of arc end markers that have no colour list onto a 540x960 bitmap. It then counts
 * every pixel with any alpha, and passes only when more than 100 were touched.
 */
package dk.jalviro.sunmoonwallpaper.pro.celestial;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;

import dk.jalviro.sunmoonwallpaper.pro.render.ImageLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArcEndMarkersTest {
    @Test
    public void markersWithoutColoursAreDrawnPlain() {
        // The two points mirror each other about x = 0 at the same height, and the last argument
        // is the null colour list under test.
        ArcEndMarkers markers = new ArcEndMarkers(new PointF(-0.1275f, -0.035f), new PointF(0.1275f, -0.035f), 0.06f, null);
        Bitmap bitmap = Bitmap.createBitmap(540, 960, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        ImageLayout layout = new ImageLayout();
        layout.update(canvas, 0.5f, 1.25f);
        markers.draw(canvas, layout, new ArcState(new SkySettings()));
        // A new ARGB_8888 bitmap starts fully transparent, so any pixel with alpha above zero was
        // drawn by the markers.
        int drawn = 0;
        for (int y = 0; y < 960; y++)
            for (int x = 0; x < 540; x++)
                if (Color.alpha(bitmap.getPixel(x, y)) > 0) drawn++;
        assertTrue("drawn " + drawn, drawn > 100);
    }
}
