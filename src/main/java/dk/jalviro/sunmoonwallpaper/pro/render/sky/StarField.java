/*
 * Generates a fixed set of stars once, in the constructor, and hands out the array through
 * getStars. The count is floored at zero, and the alpha bounds are put in order and clamped to
 * 0..255. Each star then gets x and y in 0..1, a size and an alpha, all drawn from a time-seeded
 * Random.
 */
package dk.jalviro.sunmoonwallpaper.pro.render.sky;

import android.graphics.PointF;

import java.util.Random;

/**
 * Each star gets a random position, and a random size from 0.001
 * to 0.004.
 */
public final class StarField {
    private SkyPoint[] stars;
    private int    count;
    private float  minStarSize;
    private float  maxStarSize;
    private float  minAlphaRange;
    private float  maxAlphaRange;
    private Random random;

    private final int minX           = 0;
    private final int minY           = 0;
    private final int minSize        = 0;
    private final int maxAlphaBound  = 255;

    public SkyPoint[] getStars() {
        return this.stars;
    }

    /**
     * @param starCount the number of stars
     * @param minAlpha the lowest alpha of a star
     * @param maxAlpha the highest alpha of a star
     * */
    public StarField(int starCount, int minAlpha, int maxAlpha) {
        // A negative count yields an empty array rather than an exception.
        if (starCount < 0) {
            this.count = 0;
        } else {
            this.count = starCount;
        }

        this.minStarSize = 0.001F;
        this.maxStarSize = 0.004F;

        if (this.minStarSize < 0) {
            this.minStarSize = 0;
        }

        if (this.maxStarSize < 0) {
            this.maxStarSize = 0;
        }

        // Bounds passed in reverse are swapped, so (200, 100) behaves like (100, 200).
        if (maxAlpha - minAlpha >= 0) {
            this.minAlphaRange = minAlpha;
            this.maxAlphaRange = maxAlpha;
        } else {
            this.minAlphaRange = maxAlpha;
            this.maxAlphaRange = minAlpha;
        }

        if (this.minAlphaRange < 0) {
            this.minAlphaRange = 0;
        } else if (this.minAlphaRange > maxAlphaBound) {
            this.minAlphaRange = maxAlphaBound;
        }

        if (this.maxAlphaRange > maxAlphaBound) {
            this.maxAlphaRange = maxAlphaBound;
        } else if (this.maxAlphaRange < 0) {
            this.maxAlphaRange = 0;
        }

        this.random = new Random();
        this.random.setSeed(System.currentTimeMillis());

        this.stars = new SkyPoint[this.count];

        for (int s = 0; s < this.stars.length; s++) {
            // Alpha uses nextInt(max + 1 - min) + min so that both bounds can occur: with 100 and
            // 200 that is nextInt(101) + 100, giving 100 to 200. Equal bounds give nextInt(1),
            // which makes every star that alpha.
            this.stars[s]   = new SkyPoint(new PointF(this.random.nextFloat(), this.random.nextFloat()), this.minStarSize + (this.random.nextFloat() * (this.maxStarSize - this.minStarSize)), this.random.nextInt(((int) this.maxAlphaRange + 1) - (int) this.minAlphaRange) + (int) this.minAlphaRange);
        }
    }
}
