/*
 * Checks that ArcState clamps progress, intensity and glow into 0..1 and wraps angles into one
 * turn.
 */
package dk.jalviro.sunmoonwallpaper.pro.celestial;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArcStateTest {
    @Test
    public void valuesAreClampedAndAnglesWrapIntoOneTurn() {
        ArcState state = new ArcState(new SkySettings());
        state.setProgress(1.4f);
        state.setIntensity(-0.2f);
        state.setGlow(2f);
        assertEquals(1f, state.getProgress(), 0);
        assertEquals(0f, state.getIntensity(), 0);
        assertEquals(1f, state.getGlow(), 0);
        // Here -30 wraps to 330 and 725 wraps to 5 (725 - 720). A value of 360 stays 360 rather
        // than folding back to 0.
        state.setAngle(-30);
        assertEquals(330, state.getAngle());
        state.setAngle(725);
        assertEquals(5, state.getAngle());
        state.setAngle(360);
        assertEquals(360, state.getAngle());
    }
}
