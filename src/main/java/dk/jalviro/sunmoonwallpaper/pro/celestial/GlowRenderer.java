/*
 * Draws, in order, a radial-gradient halo, a smaller gradient knob inside it, a round dot with an
 * offset highlight at the knob centre, and a hairline outline around the halo, so each part lies
 * over the one before. The centre offset and sizes are fractions scaled by layout.getBaseSize().
 * Nothing is drawn unless one horizontal edge of the halo lies between layout.getOffsetX() and
 * layout.getRight(). The knob's direction and distance come from the touch point when there is
 * one, and otherwise from an ArcState. Both gradients are rebuilt on every draw because their
 * centres move.
 */
package dk.jalviro.sunmoonwallpaper.pro.celestial;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import dk.jalviro.sunmoonwallpaper.pro.render.ImageLayout;

/**
 * Renders a glowing orb with layered gradient effects and a knob that follows touch or the arc state.
 */
public final class GlowRenderer
{
	private final Paint haloPaint;
	private final Paint ringPaint;
	private final Paint glowPaint;
	private final Paint strokePaint;
	private final Paint highlightPaint;
	private PointF center;
	private float outerRadius;
	private float knobRatio;
	private float strokeRatio;
	private int[] haloColors;
	private float[] haloStops;
	private int[] knobColors;
	private float[] knobStops;

	private float scale;
	private float haloLeft;
	private float haloRight;
	private float offsetX;
	private PointF haloCenter;
	private float haloRadius;
	private float knobRadius;
	private float strokeWidth;
	private float ringRadius;
	private float angle;
	private float ratio;
	private float offset;
	private PointF knobCenter;
	private float highlightWidth;
	private float highlightOffset;

	/**
	 * The colour and stop arrays go straight to RadialGradient. It requires at least two colours
	 * and, when stops are given, the same number of stops.
	 */
	public GlowRenderer(PointF center, float outerRadius, float knobRatio, float strokeRatio, int[] haloColors, float[] haloStops, int[] knobColors, float[] knobStops)
	{
		this.haloPaint = new Paint();
		this.haloPaint.setStrokeCap(Paint.Cap.BUTT);
		this.haloPaint.setStyle(Paint.Style.FILL);
		this.haloPaint.setAntiAlias(true);
		this.haloPaint.setStrokeWidth(0);
		this.ringPaint = new Paint();
		this.ringPaint.setStrokeCap(Paint.Cap.BUTT);
		this.ringPaint.setStyle(Paint.Style.STROKE);
		this.ringPaint.setAntiAlias(true);
		// A width of 0 makes the outline a hairline, one pixel wide at any scale.
		this.ringPaint.setStrokeWidth(0);
		this.glowPaint = new Paint();
		this.glowPaint.setStrokeCap(Paint.Cap.BUTT);
		this.glowPaint.setStyle(Paint.Style.FILL);
		this.glowPaint.setAntiAlias(true);
		this.glowPaint.setStrokeWidth(0);
		this.strokePaint = new Paint();
		this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
		this.strokePaint.setStyle(Paint.Style.STROKE);
		this.strokePaint.setAntiAlias(true);
		this.highlightPaint = new Paint();
		this.highlightPaint.setStrokeCap(Paint.Cap.ROUND);
		this.highlightPaint.setStyle(Paint.Style.FILL);
		this.highlightPaint.setAntiAlias(true);
		this.highlightPaint.setColor(0x80ffffff);
		this.center = center;
		this.outerRadius = outerRadius;
		this.knobRatio = knobRatio;
		this.strokeRatio = strokeRatio;
		this.haloColors = haloColors;
		this.haloStops = haloStops;
		this.knobColors = knobColors;
		this.knobStops = knobStops;
		this.scale = 0;
		this.haloLeft = 0;
		this.haloRight = 0;
		this.offsetX = 0;
		this.haloCenter = new PointF();
		this.haloRadius = 0;
		this.knobRadius = 0;
		this.strokeWidth = 0;
		this.ringRadius = 0;
		this.angle = 0;
		this.ratio = 0;
		this.offset = 0;
		this.knobCenter = new PointF();
		this.highlightWidth = 0;
		this.highlightOffset = 0;
	}

	/**
	 * Colours the centre dot. Until this is called the dot uses the Paint's default black.
	 */
	public final void setStrokeColor(int color)
	{
		this.strokePaint.setColor(color);
	}

	public final void draw(Canvas canvas, ImageLayout layout, float touchX, float touchY, ArcState state)
	{
		this.scale = layout.getBaseSize();
		this.offsetX = this.center.x * this.scale;
		this.haloRadius = this.outerRadius * this.scale;
		this.haloLeft = layout.getHalfWidth() + this.offsetX - this.haloRadius;
		this.haloRight = layout.getHalfWidth() + this.offsetX + this.haloRadius;
		if (this.haloLeft >= layout.getOffsetX() && this.haloLeft <= layout.getRight()
				|| this.haloRight >= layout.getOffsetX() && this.haloRight <= layout.getRight())
		{
			this.haloCenter.x = this.offsetX - layout.getLeft();
			this.haloCenter.y = this.center.y * this.scale + layout.getCenterY();
			this.haloPaint.setShader(new RadialGradient(this.haloCenter.x, this.haloCenter.y, this.haloRadius,
					this.haloColors, this.haloStops, Shader.TileMode.CLAMP));
			canvas.drawCircle(this.haloCenter.x, this.haloCenter.y, this.haloRadius, this.haloPaint);
			this.strokeWidth = this.strokeRatio * this.scale;
			this.knobRadius = this.knobRatio * this.scale;
			// Subtracting the knob radius keeps the knob inside the halo for any ratio up to 1. A
			// halo of 200 and a knob of 50 give a ring radius of 150.
			this.ringRadius = this.haloRadius - this.knobRadius;
			this.strokePaint.setStrokeWidth(this.strokeWidth);
			// Negative coordinates mean no touch. A touch points the knob at the finger at a fixed
			// 0.75 of the ring radius, which is 112.5 in the example above.
			if (touchX >= 0 && touchY >= 0)
			{
				this.angle = (float) Math.atan2(touchY - this.haloCenter.y, touchX - this.haloCenter.x);
				this.ratio = .75f;
			}
			else
			{
				// The ArcState angle is in degrees, and its glow is used directly as the distance
				// ratio.
				this.angle = (float) Math.toRadians(state.getAngle());
				this.ratio = state.getGlow();
			}
			this.offset = this.ratio * this.ringRadius;
			this.knobCenter.x = (float) Math.cos(this.angle) * this.offset + this.haloCenter.x;
			this.knobCenter.y = (float) Math.sin(this.angle) * this.offset + this.haloCenter.y;
			this.glowPaint.setShader(new RadialGradient(this.knobCenter.x, this.knobCenter.y, this.knobRadius, this.knobColors, this.knobStops, Shader.TileMode.CLAMP));
			canvas.drawCircle(this.knobCenter.x, this.knobCenter.y, this.knobRadius, this.glowPaint);
			// The round cap turns the point into a dot whose diameter is the stroke width.
			canvas.drawPoint(this.knobCenter.x, this.knobCenter.y, this.strokePaint);
			// The highlight is a smaller dot shifted up and right. A 22 px stroke gives a 10 px
			// highlight, offset by about 7.1 px on each axis.
			this.highlightWidth = this.strokeWidth / 2.2f;
			this.highlightOffset = this.strokeWidth / 3.08f;
			this.highlightPaint.setStrokeWidth(this.highlightWidth);
			canvas.drawPoint(this.knobCenter.x + this.highlightOffset, this.knobCenter.y - this.highlightOffset, this.highlightPaint);
			canvas.drawCircle(this.haloCenter.x, this.haloCenter.y, this.haloRadius, this.ringPaint);
		}
	}

	/**
	 * Colours the hairline outline, which is drawn last.
	 */
	public final void setRingColor(int color)
	{
		this.ringPaint.setColor(color);
	}
}
