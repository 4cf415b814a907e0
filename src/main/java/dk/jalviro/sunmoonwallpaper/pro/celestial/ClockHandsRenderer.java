/*
 * Draws hour and minute hands as round-capped lines from one origin, using the local time read
 * through Calendar on each draw. The centre offset, lengths and widths come from SkySettings as
 * fractions that are multiplied by layout.getBaseSize(). A single Paint serves both hands, and its
 * stroke width is switched between the two lines. Drawing is skipped unless the left or right end
 * of the longer hand's horizontal reach falls between layout.getOffsetX() and layout.getRight().
 */
package dk.jalviro.sunmoonwallpaper.pro.celestial;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import dk.jalviro.sunmoonwallpaper.pro.render.ImageLayout;

import java.util.Calendar;

/**
 * Draws the analog clock hands (hour and minute hands).
 */
public final class ClockHandsRenderer
{
	private final Paint paint;
	private PointF center;
	private float hourLength;
	private float minuteLength;
	private float hourWidth;
	private float minuteWidth;

	private float scale;
	private float offsetX;
	private PointF origin;
	private float hourRadius;
	private float minuteRadius;

	private Calendar calendar;
	private int hours;
	private int minutes;
	private int seconds;
	private float extentLeft;
	private float extentRight;
	private float extent;
	private float hourAngle;
	private float minuteAngle;
	private PointF hourEnd;
	private PointF minuteEnd;

	public ClockHandsRenderer(SkySettings settings)
	{
		this.paint = new Paint();
		this.paint.setStrokeCap(Paint.Cap.ROUND);
		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setAntiAlias(true);
		this.paint.setColor(settings.getClockColor());
		this.center = settings.getClockCenter();
		this.hourLength = settings.getHourHandLength();
		this.minuteLength = settings.getMinuteHandLength();
		this.hourWidth = settings.getHourHandWidth();
		this.minuteWidth = settings.getMinuteHandWidth();
		this.scale = 0;
		this.offsetX = 0;
		this.origin = new PointF();
		this.hourRadius = 0;
		this.minuteRadius = 0;
		this.calendar = Calendar.getInstance();
		this.hours = 0;
		this.minutes = 0;
		this.seconds = 0;
		this.extentLeft = 0;
		this.extentRight = 0;
		this.extent = 0;
		this.hourAngle = 0;
		this.minuteAngle = 0;
		this.hourEnd = new PointF();
		this.minuteEnd = new PointF();
	}

	public final void draw(Canvas canvas, ImageLayout layout)
	{
		this.scale = layout.getBaseSize();
		this.offsetX = this.center.x * this.scale;
		this.hourRadius = this.hourLength * this.scale;
		this.minuteRadius = this.minuteLength * this.scale;
		this.extent = this.hourRadius;
		if (this.minuteRadius > this.hourRadius)
			this.extent = this.minuteRadius;
		this.extentLeft = layout.getHalfWidth() + this.offsetX - this.extent;
		this.extentRight = layout.getHalfWidth() + this.offsetX + this.extent;
		if (this.extentLeft >= layout.getOffsetX() && this.extentLeft <= layout.getRight()
				|| this.extentRight >= layout.getOffsetX() && this.extentRight <= layout.getRight())
		{
			this.origin.x = this.offsetX - layout.getLeft();
			this.origin.y = this.center.y * this.scale + layout.getCenterY();
			this.calendar = Calendar.getInstance();
			// Calendar.HOUR is the 12-hour field, 0 to 11, so noon and midnight both read 0 and
			// the hour hand points up.
			this.hours = this.calendar.get(Calendar.HOUR);
			this.minutes = this.calendar.get(Calendar.MINUTE);
			this.seconds = this.calendar.get(Calendar.SECOND);
			// Subtracting 90 degrees puts 0 at the top, because canvas y grows downward. At 3:30
			// the angle is (0.25 + 30/720) * 360 - 90 = 15 degrees, just below horizontal pointing
			// right. Each minute adds 0.5 degrees.
			this.hourAngle = (float) Math.toRadians(((this.hours / 12f + this.minutes / 720f) * 360) - 90);
			// Each second moves the minute hand by 0.1 degrees. At 30 minutes and 0 seconds the
			// angle is 90 degrees, pointing straight down.
			this.minuteAngle = (float) Math.toRadians(((this.minutes / 60f + this.seconds / 3600f) * 360) - 90);
			this.hourEnd.x = (float) (Math.cos(this.hourAngle) * this.hourRadius + this.origin.x);
			this.hourEnd.y = (float) (Math.sin(this.hourAngle) * this.hourRadius + this.origin.y);
			this.minuteEnd.x = (float) (Math.cos(this.minuteAngle) * this.minuteRadius + this.origin.x);
			this.minuteEnd.y = (float) (Math.sin(this.minuteAngle) * this.minuteRadius + this.origin.y);
			// The width must be set before each drawLine because both hands share the paint.
			this.paint.setStrokeWidth(this.hourWidth * this.scale);
			canvas.drawLine(this.origin.x, this.origin.y, this.hourEnd.x, this.hourEnd.y, this.paint);
			this.paint.setStrokeWidth(this.minuteWidth * this.scale);
			canvas.drawLine(this.origin.x, this.origin.y, this.minuteEnd.x, this.minuteEnd.y, this.paint);
		}
	}
}
