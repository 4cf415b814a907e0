/*
 * Checks that StarField turns a negative count into no stars. It also checks that every star and
 * SkyPoint keeps its position inside the unit square and its size and alpha within range, whether
 * these come from the constructor or a setter.
 */
package dk.jalviro.sunmoonwallpaper.pro.render.sky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import org.junit.Test;

public class StarFieldTest {
    @Test
    public void starsAndPointsStayInTheirBounds() {
        // A count of -3 gives an empty array rather than an exception.
        assertEquals(0, new StarField(-3, 0, 255).getStars().length);
        // Reversed alpha bounds beyond 0..255 are swapped and clamped.
        SkyPoint[] stars = new StarField(200, 300, -20).getStars();
        assertEquals(200, stars.length);
        for (SkyPoint star : stars) {
            assertTrue(star.getAlpha() >= 0 && star.getAlpha() <= 255);
            assertTrue(star.getPoint().x >= 0 && star.getPoint().x <= 1 && star.getPoint().y >= 0 && star.getPoint().y <= 1);
            assertTrue(star.getSize() >= 0.001f && star.getSize() <= 0.004f);
        }
        // Position (-1, 2) clamps to (0, 1), size -1 clamps to 0 and alpha 300 clamps to 255. The
        // setters below clamp the same way.
        SkyPoint point = new SkyPoint(new PointF(-1, 2), -1, 300);
        assertEquals(0, point.getPoint().x, 0);
        assertEquals(1, point.getPoint().y, 0);
        assertEquals(0, point.getSize(), 0);
        assertEquals(255, point.getAlpha());
        point.setX(1.5f);
        point.setY(-0.5f);
        point.setAlpha(-4);
        assertEquals(1, point.getPoint().x, 0);
        assertEquals(0, point.getPoint().y, 0);
        assertEquals(0, point.getAlpha());
    }
}
