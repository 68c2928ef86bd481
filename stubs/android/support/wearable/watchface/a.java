/*
 * Stand-in for the wearable watch-face library, which no registry serves. It keeps the
 * obfuscated names that the faces call and holds only those members. A watch's system binds the
 * face; here Robolectric and the run examples in src/test do that part.
 */
package android.support.wearable.watchface;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

/**
 * A watch face drawn on a Canvas.
 */
public abstract class a extends c {

    public abstract a_2 a();

    @Override
    public c.a b() {
        return a();
    }

    public class a_2 extends c.a {
        private SurfaceHolder surfaceHolder;
        private Handler mainHandler;

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            surfaceHolder = holder;
            mainHandler = new Handler(Looper.getMainLooper());
        }

        /**
         * Invalidate: draws one frame now. Called on the main thread.
         */
        public void a() {
            if (surfaceHolder == null) {
                return;
            }
            Canvas canvas = surfaceHolder.lockCanvas();
            if (canvas == null) {
                return;
            }
            try {
                a(canvas, new Rect(surfaceHolder.getSurfaceFrame()));
            } finally {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }

        /**
         * Invalidate from any thread: the frame is drawn on the main thread.
         */
        public void b() {
            if (mainHandler != null) {
                mainHandler.post(this::a);
            }
        }

        /**
         * Draws the face into canvas; bounds is the surface frame.
         */
        public void a(Canvas canvas, Rect bounds) {
        }
    }
}
