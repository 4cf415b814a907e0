/*
 * Animates one point across the top of the sky along a random straight path, then pauses and picks
 * a new path. The constructor and resetPath choose the path, and FrameStepper, held as stepTask,
 * advances it on the handler. readState lets a renderer copy the current point, its previous
 * position and whether it is between runs. start schedules the first run after a random pause;
 * stop cancels pending steps and resets the path.
 */
package dk.jalviro.sunmoonwallpaper.pro.render.sky;

import android.graphics.PointF;
import android.os.Handler;

import java.util.Random;

public final class SkyAnimator {
    // Animation parameters
    private final float startXRange = (float) 1 / 3;
    private final float startYRange = (float) 1 / 3;
    private final float endXMin = (float) 2 / 3;
    private final float endXRange = (float) 3 / 3;
    private final float endYRange = (float) 1 / 3;

    private final int frameSpread = 15;
    private final int unusedDelay = 25;
    private final int minFrames   = 10;
    int frameIndex;
    int frameCount;
    /**
     * The handler is bound to the Looper of the thread that constructs the animator, so that
     * thread must have a Looper and every step runs on it.
     */
    final Handler handler = new Handler();
    Random       random;
    /**
     * Must be positive, since Random.nextInt rejects a bound of zero or less; pauses then range
     * from 0 to maxPauseSeconds - 1 seconds.
     */
    int          maxPauseSeconds;
    PointF       startPoint;
    PointF       travel;
    float        progress;
    boolean      idle;
    SkyPoint     position;
    PointF       previousPosition;
    private PointF endPoint;

    final Runnable stepTask;

    /**
     * Moves a single point from the upper left towards the upper right of the sky,
     * pausing a random number of seconds between runs
     * */
    public SkyAnimator(int maxPauseSeconds, int maxAlpha) {
        this.stepTask = new FrameStepper(this);

        this.random = new Random();
        this.random.setSeed(System.currentTimeMillis());

        this.startPoint = new PointF();
        this.endPoint   = new PointF();
        this.travel = new PointF();
        this.progress = 0.0F;

        this.maxPauseSeconds = maxPauseSeconds;
        this.position = new SkyPoint(maxAlpha);
        this.previousPosition = new PointF();

        this.resetPath();
    }

    final void resetPath() {
        this.idle = true;

        // The start lies in the left third and top third, and the end has x in the right third and
        // y in the top third, so each path heads rightward; for example, from (0.1, 0.2) to (0.8,
        // 0.05).
        this.startPoint.x = this.random.nextFloat() * this.startXRange;
        this.startPoint.y = this.random.nextFloat() * this.startYRange;

        this.endPoint.x   = this.endXMin + this.random.nextFloat() * (this.endXRange - this.endXMin);
        this.endPoint.y   = this.random.nextFloat() * this.endYRange;

        this.travel.x     = this.endPoint.x - this.startPoint.x;
        this.travel.y     = this.endPoint.y - this.startPoint.y;

        this.position.setX(this.startPoint.x);
        this.position.setY(this.startPoint.y);

        // Between 10 and 24 frames, since nextInt(15) yields 0 to 14.
        this.frameCount   = this.minFrames + this.random.nextInt(frameSpread);
        this.frameIndex   = 0;
    }

    public final void stop() {
        this.handler.removeCallbacks(this.stepTask);
        this.resetPath();
    }

    public final boolean readState(SkyPoint target, PointF previous) {
        target.setX(this.position.getPoint().x);
        target.setY(this.position.getPoint().y);
        target.setAlpha(this.position.getAlpha());
        target.setSize(this.position.getSize());

        previous.x = this.previousPosition.x;
        previous.y = this.previousPosition.y;

        // True from a reset until the next step advances, that is, while the point waits at its
        // start.
        return this.idle;
    }

    public final void start() {
        this.handler.postDelayed(this.stepTask, this.random.nextInt(this.maxPauseSeconds) * 1000);
    }
}
