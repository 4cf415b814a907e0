package dk.jalviro.sunmoonwallpaper.pro.render;

import android.content.Context;
import android.graphics.Canvas;

import dk.jalviro.sunmoonwallpaper.pro.nightscene.MoonFace;
import dk.jalviro.sunmoonwallpaper.pro.nightscene.NightBackClouds;
import dk.jalviro.sunmoonwallpaper.pro.nightscene.NightFrontClouds;
import dk.jalviro.sunmoonwallpaper.pro.nightscene.NightSky;
import dk.jalviro.sunmoonwallpaper.pro.scene.BackCloudLayer;
import dk.jalviro.sunmoonwallpaper.pro.scene.FrontCloudLayer;
import dk.jalviro.sunmoonwallpaper.pro.scene.SkyGradientLayer;
import dk.jalviro.sunmoonwallpaper.pro.scene.SunFaceLayer;
import dk.jalviro.sunmoonwallpaper.pro.solar2.DaylightTracker;

public final class SkyRenderer
{
	// Internal state
	private LayerGroup dayLayers, nightLayers;
	private DaylightTracker dayCycle;

	// Fade in/out
	private int fadeSteps, fadeAlpha;
	private boolean wasDay, isDay, useDayLayers, fading, fadeIn;

	/**
	 * Construct a paralax composite sun/moon canvas for the provided context
	 * @param context
	 */
	public SkyRenderer(Context context)
	{
		// Initialize render background layers. Order dependent.
		dayLayers = new LayerGroup(new Layer[]{
                new SkyGradientLayer(context),
                new SunFaceLayer(context),
                new BackCloudLayer(),
                new FrontCloudLayer()
        });
		// In both groups the sky comes first and the front clouds last, so the clouds draw over
		// the sun or moon.
		nightLayers = new LayerGroup(new Layer[]{
                new NightSky(context),
                new MoonFace(context),
                new NightBackClouds(),
                new NightFrontClouds()
        });

		// Set up the initial daylight settings
		dayCycle = new DaylightTracker(context);
		wasDay =dayCycle.isDaytime();
		// Drawing starts with the group that matches the daylight state seen at construction.
		useDayLayers = wasDay;
		isDay = false;
		fading = false;
		fadeIn = true;
		fadeSteps = 0;
		fadeAlpha = 255;
	}

	/**
	 * Stop filling a canvas with background data (daylight/night time)
	 */
	public final synchronized void stop()
	{
		// Stop background fillers
		if(useDayLayers)
		{
			dayLayers.stop();
		}
		else
		{
			nightLayers.stop();
		}

		// Set up time tracker
		dayCycle.cancelChecks();
	}

	/**
	 * Begin drawing upon a canvas. This *should* be quick.
	 * @param onto The canvas to draw upon
	 * @param xOffset
     * @param touchX
     * @param touchY
	 */
	public final synchronized void draw(Canvas onto, float xOffset, float touchX, float touchY)
	{
        // Handle any pending fade/swap (daylight/night)
		isDay = dayCycle.isDaytime();
		// A changed daylight state starts a fade, and the outgoing group keeps drawing until the
		// overlay is fully black.
		if(wasDay != isDay)
		{
			// Start fading
			fading = true;
			// A further change mid-fade restarts darkening from the current step count.
			fadeIn = true;

			// Should we be drawing daylight elements?
			if(wasDay)
			{
				useDayLayers = true;
			}
			else
			{
				useDayLayers = false;
			}
		}

		// Compose next frame for specified canvas
		if(useDayLayers)
		{
			dayLayers.draw(onto, xOffset, touchX, touchY);
		}
		else
		{
			nightLayers.draw(onto, xOffset, touchX, touchY);
		}

		// Handle any pending fades
		if(fading)
		{
			// Scale a render (fade) alpha to fill across a series of frames
			int steps = 50;
			if(fadeIn)
			{
				fadeSteps++;
				// After 50 frames the overlay is opaque, so the group swap happens unseen; the
				// count then falls back to 0 over another 50 frames.
				if(fadeSteps >= steps)
				{
					// On to fading out!
					fadeIn = false;

					// Swap the background renderers
					if(useDayLayers)
					{
						dayLayers.stop();
						nightLayers.start();
						useDayLayers = false;
					}
					else
					{
						nightLayers.stop();
						dayLayers.start();
						useDayLayers = true;
					}
				}
			}
			else
			{
				fadeSteps--;
				if(fadeSteps <= 0)
				{
					// All done fading
					fading = false;
				}
			}

			// Scale alpha to 0..255 range
			fadeAlpha = Math.round(255f * ((float) fadeSteps / (float) steps));

			// Do the fading.
			onto.save();
			// Overlay alpha is round(255 * fadeSteps / 50); e.g. step 25 gives 128.
			onto.drawARGB(fadeAlpha, 0, 0, 0);
			onto.restore();
		}

		// Let next frame recheck daylight status
		wasDay = isDay;
	}

	/**
	 * Start filling a canvas with background data
	 */
	public final synchronized void start()
	{
		// Start background fillers
		if(useDayLayers)
		{
			dayLayers.start();
		}
		else
		{
			nightLayers.start();
		}

		// Set up time tracker
		dayCycle.startChecks();
	}

    /**
     * Unregister the daylight tracker
     */
	public final synchronized void unregister()
	{
		dayCycle.unregister();
	}
}
