/*
 * Paints the night background: a vertical colour gradient over the whole canvas, a field of stars
 * and a shooting star. Star positions are multiplied by dim, so they are read as coordinates in a
 * square of side dim. On every frame draw recomputes that square and a canvas-sized window into
 * it, shifting the window with xOffset so the sky scrolls sideways, and skips anything outside the
 * window. start and stop only drive the shooting-star animator; the star field needs no timer
 * here.
 */
package dk.jalviro.sunmoonwallpaper.pro.nightscene;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;

import dk.jalviro.sunmoonwallpaper.pro.R;
import dk.jalviro.sunmoonwallpaper.pro.render.Layer;
import dk.jalviro.sunmoonwallpaper.pro.render.sky.SkyAnimator;
import dk.jalviro.sunmoonwallpaper.pro.render.sky.SkyPoint;
import dk.jalviro.sunmoonwallpaper.pro.render.sky.StarField;

public final class NightSky extends Layer {

	/**
	 * Paints are built once and reconfigured per star, so drawing allocates no paints.
	 */
	private final Paint starPaint;
	private final Paint trailPaint;

	private StarField stars;
	private SkyAnimator shootingStar;

	private int topColor;
	private int bottomColor;

	private GradientDrawable sky;

	private int canvasW;
	private int canvasH;
	private float aspect;

	private int dim;

	private final float scale = 1f;

	private int xMin;
	private int xMax;
	private int yMin;
	private int yMax;

	private final float drift = 0.001f;
	private final float fastDrift = 0.002f;
	private final float mediumDrift = 0.004f;
	/**
	 * Used twice: to enlarge the longer canvas side into the square, and again as the share of the
	 * square kept as scroll margin.
	 */
	private final float marginRatio = 0.08f;

	private int margin;
	private float x;
	private float y;
	private float r;
	private int brightness;

	private SkyPoint star;
	/**
	 * trail receives the shooting star's tail in square units; end holds that tail in canvas
	 * pixels.
	 */
	private PointF trail = new PointF();
	private PointF end = new PointF();

	public NightSky(Context context) {

		this.starPaint = new Paint();
		this.trailPaint = new Paint();

		this.starPaint.setStrokeWidth(0);
		this.starPaint.setStrokeCap(Paint.Cap.ROUND);
		this.starPaint.setStyle(Paint.Style.FILL);
		this.starPaint.setAntiAlias(true);

		this.trailPaint.setStrokeCap(Paint.Cap.ROUND);
		this.trailPaint.setStyle(Paint.Style.STROKE);
		this.trailPaint.setAntiAlias(true);

		this.topColor = context.getResources().getColor(
				R.color.night_sky_top);
		this.bottomColor = context.getResources().getColor(
				R.color.night_sky_bottom);

		this.sky = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
				this.topColor, this.bottomColor });

		// Star count and the brightness range come from integer resources.
		this.stars = new StarField(context.getResources().getInteger(
				R.integer.number_of_stars), context.getResources().getInteger(
				R.integer.star_min_brightness), context.getResources()
				.getInteger(R.integer.star_max_brightness));

		this.shootingStar = new SkyAnimator(context.getResources().getInteger(
				R.integer.shooting_star_frequency_time_seconds), context
				.getResources().getInteger(R.integer.shooting_star_brightness));

		this.canvasW = 0;
		this.canvasH = 0;
		this.aspect = 0;
		this.xMin = 0;
		this.xMax = 0;
		this.yMin = 0;
		this.yMax = 0;
		this.margin = 0;
		this.r = 0;
		this.brightness = 0;
		this.x = 0;
		this.y = 0;
		// Holder for the shooting star's head; the loop in draw uses a local of the same name, so
		// the field stars never touch it.
		this.star = new SkyPoint();
		this.trail = new PointF();

	}

	@Override
	public void stop() {
		this.shootingStar.stop();
	}

	@Override
	public void draw(Canvas canvas, float xOffset, float touchX,
			float touchY) {

		// Size is read on every frame, so a rotated or resized canvas gets a new square and window
		// without any extra call.
		this.canvasW = canvas.getWidth();
		this.canvasH = canvas.getHeight();

		this.sky.setBounds(0, 0, this.canvasW, this.canvasH);
		this.sky.draw(canvas);

		this.aspect = (float) this.canvasW / (float) this.canvasH;

		// The star field is a square sized by the longer canvas side plus a margin
		if (this.aspect > 1) {
			this.dim = Math.round(this.canvasW + (this.canvasW * marginRatio));
		} else {
			this.dim = Math.round(this.canvasH + (this.canvasH * marginRatio));
		}

		// For 1080x1920, dim is round(2073.6) = 2074 and margin is round(165.92) = 166.
		this.margin = Math.round(this.dim * this.marginRatio);

		// A canvas-sized window slides right by margin as xOffset goes from 0 to 1; for
		// 1080x1920, xMin runs from 414 to 580 and yMin is 77.
		this.xMin = Math
				.round(this.margin * xOffset
						+ (this.dim - (this.canvasW + this.margin)) / 2f);
		this.xMax = this.xMin + this.canvasW;
		this.yMin = Math
				.round(((this.dim - this.canvasH) / 2f));
		this.yMax = this.yMin + this.canvasH;
		
		// The window test is inclusive, so stars exactly on its edge are still drawn.
		for (SkyPoint star : this.stars.getStars()) {
			this.x = this.dim * star.getPoint().x;
			this.y = this.dim * star.getPoint().y;
			if (this.x < this.xMin || this.x > this.xMax || this.y < this.yMin || this.y > this.yMax) {
				continue;
			}
			// With a round cap and stroke width r, drawPoint paints a disc r pixels across; stars
			// smaller than one pixel are skipped.
			this.r = this.dim * star.getSize() * 2f;
			if (this.r < 1) {
				continue;
			}
			this.brightness = star.getAlpha();
			// The star's alpha value serves as a grey level, while the paint itself stays fully
			// opaque.
			this.starPaint.setARGB(255, this.brightness, this.brightness, this.brightness);
			this.starPaint.setStrokeWidth(this.r);
			canvas.drawPoint(this.x - this.xMin, this.y - this.yMin, this.starPaint);
		}

		// The shooting star is drawn only on frames where readState returns false; its head is
		// then read from star and its tail from trail.
		if (!this.shootingStar.readState(this.star, this.trail)) {
			this.x = this.dim * this.star.getPoint().x;
			this.y = this.dim * this.star.getPoint().y;
			if (this.x < this.xMin || this.x > this.xMax || this.y < this.yMin || this.y > this.yMax) {
				return;
			}
			// The head width is size times dim, without the doubling used for field stars.
			this.r = this.dim * this.star.getSize();
			if (this.r < 1) {
				return;
			}
			this.brightness = this.star.getAlpha();
			this.trailPaint.setStrokeWidth(this.r);
			// Like the stars, head and tail move from square to canvas coordinates.
			this.x -= this.xMin;
			this.y -= this.yMin;
			this.end.x = this.dim * this.trail.x - this.xMin;
			this.end.y = this.dim * this.trail.y - this.yMin;
			// A new shader is built each frame because the endpoints move; it fades from opaque at
			// the head to transparent at the tail.
			this.trailPaint.setShader(new LinearGradient(this.x, this.y, this.end.x, this.end.y,
					Color.argb(255, this.brightness, this.brightness, this.brightness), Color.argb(0, this.brightness, this.brightness, this.brightness), Shader.TileMode.CLAMP));
			canvas.drawLine(this.x, this.y, this.end.x, this.end.y, this.trailPaint);
		}
		
	}

	@Override
	public void start() {
		// Only the shooting star is animated, so starting it is all this layer needs.
		this.shootingStar.start();
	}
}
