/*
 * Stand-in for the wearable watch-face library, which no registry serves. It keeps the
 * obfuscated names that the faces call and holds only those members. A watch's system binds the
 * face; here Robolectric and the run examples in src/test do that part.
 */
package android.support.wearable.watchface;

import android.os.Bundle;
import android.service.wallpaper.WallpaperService;

/**
 * A wallpaper service whose engine knows the watch's ambient mode.
 */
public abstract class c extends WallpaperService {

    /**
     * Makes the engine that onCreateEngine hands to the system.
     */
    public abstract c.a b();

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return b();
    }

    public class a extends WallpaperService.Engine {
        private WatchFaceStyle style;
        private boolean ambient;
        private boolean visible;

        /**
         * Sets the style that the system draws the face's status icons and cards with.
         */
        public void a(WatchFaceStyle style) {
            this.style = style;
        }

        /**
         * Properties of the watch's screen changed, such as "low_bit_ambient".
         */
        public void a(Bundle properties) {
        }

        /**
         * Ambient mode was entered (true) or left (false).
         */
        public void a(boolean inAmbientMode) {
            ambient = inAmbientMode;
        }

        /**
         * The system's once-a-minute time tick.
         */
        public void c() {
        }

        /**
         * Whether the watch is in ambient mode.
         */
        public boolean d() {
            return ambient;
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            super.onVisibilityChanged(visible);
        }

        /**
         * No system attaches this engine here, so the visibility that onVisibilityChanged was
         * told is kept rather than the attached window's.
         */
        @Override
        public boolean isVisible() {
            return visible;
        }
    }
}
