package dk.jalviro.sunmoonwallpaper.pro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the wallpaper host's side of WallpaperService.Engine, which Robolectric can't
 * attach on SDK 35: it hands the engine a surface whose canvas draws into a Bitmap of the
 * surface's size, accepts touch events and answers whether the engine is a preview.
 */
@Implements(WallpaperService.Engine.class)
public class ShadowEngine {
    /** Whether the host shows the engine as a preview. */
    public boolean preview;
    /** The frames posted so far. */
    public int frames;
    public Bitmap frame = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);

    private final SurfaceHolder holder = new SurfaceHolder() {
        @Override public void addCallback(Callback callback) { }
        @Override public void removeCallback(Callback callback) { }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) {
            frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
        @Override public Canvas lockCanvas() { return new Canvas(frame); }
        @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        @Override public void unlockCanvasAndPost(Canvas canvas) { frames++; }
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, frame.getWidth(), frame.getHeight()); }
        @Override public Surface getSurface() { return null; }
    };

    @Implementation
    protected SurfaceHolder getSurfaceHolder() {
        return holder;
    }

    @Implementation
    protected void setTouchEventsEnabled(boolean enabled) {
    }

    @Implementation
    protected boolean isPreview() {
        return preview;
    }
}
