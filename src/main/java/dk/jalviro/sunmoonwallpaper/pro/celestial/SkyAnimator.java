/*
 * Builds the renderers and the shared ArcState, and moves that state over time with a
 * self-rescheduling tick on an Android Handler. start() posts TickRunnable, which reposts itself
 * after every tick until stop() removes it. draw() paints the body, the optional clock hands and
 * the ArcScene in that order, so later layers cover earlier ones. The package-visible fields are
 * tick state that TickRunnable reads and writes directly.
 */
package dk.jalviro.sunmoonwallpaper.pro.celestial;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Handler;

import dk.jalviro.sunmoonwallpaper.pro.render.ImageLayout;

import java.util.Random;

/**
 * Drives the sky animation and draws the celestial body, the optional clock hands and the arc scene.
 */
public final class SkyAnimator
{
	final Handler handler;
	final Runnable tickTask;
	ArcState orbit;

	SkySettings settings;
	Random random;
	private BodyRenderer bodyRenderer;
	private ClockHandsRenderer clockRenderer;
	private ArcScene faceRenderer;

	int moveElapsed;
	int holdElapsed;
	int wanderElapsed;
	int moveDuration;
	int wanderDuration;
	int targetAngle;
	float targetRadius;
	int moveStep;
	PointF velocity;
	PointF currentPoint;
	PointF targetPoint;
	int wanderStep;
	float wanderTargetX;
	float wanderTargetY;
	float wanderStepX;
	float wanderStepY;
	boolean touching;
	float posX;
	float posY;
	float radius;
	float angle;

	public SkyAnimator(SkySettings settings)
	{
		// new Handler() binds to the Looper of the constructing thread, so ticks run on that
		// thread.
		this.handler = new Handler();
		this.tickTask = new TickRunnable(this);
		this.settings = settings;
		this.random = new Random();
		this.random.setSeed(System.currentTimeMillis());
		this.bodyRenderer = new BodyRenderer(settings);
		this.clockRenderer = new ClockHandsRenderer(settings);
		this.faceRenderer = new ArcScene(settings);
		this.orbit = new ArcState(settings);
		this.moveElapsed = 0;
		this.holdElapsed = 0;
		this.wanderElapsed = 0;
		// This gives a move period of 500 to 4999 ms, of which each tick counts getTickMillis().
		this.moveDuration = this.random.nextInt(4500) + 500;
		this.wanderDuration = this.random.nextInt(15000) + 15000;
		this.orbit.setAngle(this.random.nextInt(360));
		this.orbit.setGlow(this.random.nextFloat());
		this.targetAngle = 0;
		this.targetRadius = 0;
		// Both step counters start at their limits, 3 here and 10 below, so no move or wander runs
		// until its first period has elapsed.
		this.moveStep = 3;
		this.velocity = new PointF();
		this.currentPoint = new PointF();
		this.targetPoint = new PointF();
		this.wanderStep = 10;
		this.wanderTargetX = 0;
		this.wanderTargetY = 0;
		this.wanderStepX = 0;
		this.wanderStepY = 0;
		this.touching = false;
		this.posX = 0;
		this.posY = 0;
		this.radius = 0;
		this.angle = 0;
	}

	public final void stop()
	{
		this.handler.removeCallbacks(this.tickTask);
	}

	public final void draw(Canvas canvas, ImageLayout layout, float touchX, float touchY)
	{
		// Each draw with a touch raises intensity and progress by 0.1 and resets the hold timer,
		// so the tick's drift waits 3000 ms after the last touch. The touching flag makes the tick
		// skip wandering.
		if (touchX >= 0 && touchY >= 0)
		{
			this.touching = true;
			this.holdElapsed = 0;
			this.orbit.setIntensity(this.orbit.getIntensity() + .1f);
			this.orbit.setProgress(this.orbit.getProgress() + .1f);
		}
		else
		{
			this.touching = false;
		}
		this.bodyRenderer.draw(canvas, layout);
		if (this.settings.isShowClock())
			this.clockRenderer.draw(canvas, layout);
		this.faceRenderer.draw(canvas, layout, touchX, touchY, this.orbit);
	}

	public final void start()
	{
		// A second start() queues a second tick, but each tick removes any pending one before
		// reposting, so only one survives after it runs.
		this.handler.post(this.tickTask);
	}
}
