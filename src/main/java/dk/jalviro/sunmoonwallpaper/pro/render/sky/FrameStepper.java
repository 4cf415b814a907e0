/*
 * Performs one animation step of a SkyAnimator, reading and writing the animator's package-private
 * fields directly and rescheduling itself on the animator's handler. While frames remain, it moves
 * the point linearly and reposts after 15 ms. After the last frame it resets the path and waits a
 * random whole number of seconds.
 */
package dk.jalviro.sunmoonwallpaper.pro.render.sky;

final class FrameStepper implements Runnable {
    final SkyAnimator animator;

    FrameStepper(SkyAnimator animator) {
        this.animator = animator;
    }

    @Override
    public final void run() {
        // Removes any other pending step, so one run cannot leave two chains of steps queued.
        this.animator.handler.removeCallbacks(this.animator.stepTask);

        this.animator.previousPosition.x = this.animator.position.getPoint().x;
        this.animator.previousPosition.y = this.animator.position.getPoint().y;

        // Progress runs from 0 to 1 inclusive: with frameCount 20, index 10 gives 0.5, placing the
        // point halfway along travel.
        this.animator.progress   = (float) this.animator.frameIndex / this.animator.frameCount;

        this.animator.position.setX(this.animator.startPoint.x + this.animator.progress * this.animator.travel.x);
        this.animator.position.setY(this.animator.startPoint.y + this.animator.progress * this.animator.travel.y);

        if (this.animator.frameIndex < this.animator.frameCount) {
            this.animator.frameIndex++;
            this.animator.idle = false;
            this.animator.handler.postDelayed(this.animator.stepTask, 15);
        } else {
            this.animator.resetPath();
            this.animator.handler.postDelayed(this.animator.stepTask, this.animator.random.nextInt(this.animator.maxPauseSeconds) * 1000);
        }
    }
}
