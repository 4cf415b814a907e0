/*
 * Advances the shared ArcState by one tick and reschedules itself on the animator's Handler. Each
 * tick copies intensity, progress, glow and angle into the animator's fields, then runs three
 * steps in order. A three-tick straight-line move shifts the angle/glow point, a slow drift pulls
 * intensity and progress back toward 0.4 to 0.6 after a 3000 ms hold, and a ten-tick wander heads
 * for random targets while the scene is not touched.
 */
package dk.jalviro.sunmoonwallpaper.pro.celestial;

final class TickRunnable implements Runnable
{
	final SkyAnimator animator;

	TickRunnable(SkyAnimator animator)
	{
		this.animator = animator;
	}

	@Override
	public final void run()
	{
		animator.posX = animator.orbit.getIntensity();
		animator.posY = animator.orbit.getProgress();
		animator.radius = animator.orbit.getGlow();
		animator.angle = animator.orbit.getAngle();
		// getTickMillis() serves both as the time added per tick and as the repost delay below.
		// The default of 50 gives 20 ticks per second.
		animator.moveElapsed += animator.settings.getTickMillis();
		if (animator.moveElapsed > animator.moveDuration)
		{
			animator.moveStep = 0;
			animator.moveElapsed = 0;
			animator.moveDuration = animator.random.nextInt(4500) + 500;
			animator.targetAngle = animator.random.nextInt(360);
			animator.targetRadius = animator.random.nextFloat();
			// The move treats glow as a radius in Cartesian space. From 0.5 at 0 degrees to 0.5 at
			// 90 degrees the velocity is (-0.167, 0.167), and the first step lands at angle 27 and
			// glow 0.37, so the path cuts inside the arc.
			animator.currentPoint.x = (float) (animator.radius * Math.cos(Math.toRadians(animator.angle)));
			animator.currentPoint.y = (float) (animator.radius * Math.sin(Math.toRadians(animator.angle)));
			animator.targetPoint.x = (float) (animator.targetRadius * Math.cos(Math.toRadians(animator.targetAngle)));
			animator.targetPoint.y = (float) (animator.targetRadius * Math.sin(Math.toRadians(animator.targetAngle)));
			animator.velocity.x = (animator.targetPoint.x - animator.currentPoint.x) / 3;
			animator.velocity.y = (animator.targetPoint.y - animator.currentPoint.y) / 3;
		}
		if (animator.moveStep < 3)
		{
			animator.moveStep += 1;
			animator.currentPoint.x += animator.velocity.x;
			animator.currentPoint.y += animator.velocity.y;
			// atan2 returns -180 to 180 degrees, so the stored angle can be negative.
			animator.orbit.setAngle((int) Math.round(Math.toDegrees(Math.atan2(animator.currentPoint.y, animator.currentPoint.x))));
			animator.orbit.setGlow((float) Math.sqrt(animator.currentPoint.x * animator.currentPoint.x + animator.currentPoint.y * animator.currentPoint.y));
		}
		if (animator.wanderStep >= 10)
		{
			if (animator.holdElapsed >= 3000)
			{
				// Above 0.6 the value falls 0.01 per tick, below 0.4 it rises 0.01, and in between
				// it sinks 0.0004. At 50 ms ticks a value of 1.0 reaches 0.6 after 40 ticks, two
				// seconds.
				if (animator.posX >= .6f)
				{
					animator.posX += -.01f;
					animator.orbit.setIntensity(animator.posX);
				}
				else if (animator.posX <= .4f)
				{
					animator.posX -= -.01f;
					animator.orbit.setIntensity(animator.posX);
				}
				else
				{
					animator.posX += -.0004f;
					animator.orbit.setIntensity(animator.posX);
				}
				if (animator.posY >= .6f)
				{
					animator.posY += -.01f;
					animator.orbit.setProgress(animator.posY);
				}
				else if (animator.posY <= .4f)
				{
					animator.posY -= -.01f;
					animator.orbit.setProgress(animator.posY);
				}
				else
				{
					animator.posY += -.0002f;
					animator.orbit.setProgress(animator.posY);
				}
			}
			else
			{
				animator.holdElapsed += animator.settings.getTickMillis();
			}
		}
		if (!animator.touching)
		{
			animator.wanderElapsed += animator.settings.getTickMillis();
			if (animator.wanderElapsed > animator.wanderDuration)
			{
				animator.wanderStep = 0;
				animator.wanderElapsed = 0;
				animator.wanderDuration = animator.random.nextInt(15000) + 15000;
				animator.wanderTargetX = animator.random.nextFloat();
				animator.wanderTargetY = animator.random.nextFloat();
				// Each step is a tenth of the gap and is added to the intensity and progress read
				// fresh each tick, so ten undisturbed ticks reach the target.
				animator.wanderStepX = (animator.wanderTargetX - animator.posX) / 10;
				animator.wanderStepY = (animator.wanderTargetY - animator.posY) / 10;
			}
			if (animator.wanderStep < 10)
			{
				animator.wanderStep += 1;
				animator.orbit.setIntensity(animator.posX + animator.wanderStepX);
				animator.orbit.setProgress(animator.posY + animator.wanderStepY);
				// Finishing a wander restarts the 3000 ms hold before drifting begins.
				if (animator.wanderStep >= 10)
					animator.holdElapsed = 0;
			}
		}
		// Removing first keeps at most one tick pending, even if start() posted another.
		animator.handler.removeCallbacks(animator.tickTask);
		animator.handler.postDelayed(animator.tickTask, animator.settings.getTickMillis());
	}
}
