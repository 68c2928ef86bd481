package com.torsazo.ticwear.watchface.common;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Does the watch system's part for a face engine: a surface over a bitmap that records the texts,
 * their colours and the hand angles of the last frame, and waiting until the engine's loads are
 * done. It also writes the PNGs of the run examples.
 */
public class FaceHost implements SurfaceHolder {
    public final Bitmap bitmap;
    public final List<String> texts = new ArrayList<>();
    public final List<Integer> textColors = new ArrayList<>();
    /** The angle of each image narrower than the face (each hand), 0 for one drawn unrotated. */
    public final List<Float> rotations = new ArrayList<>();
    /** The height on the face of the centre of each of those images. */
    public final List<Float> centerYs = new ArrayList<>();
    public int frames;
    private final Canvas canvas;
    private float angle;

    public FaceHost(int size) {
        this(size, size);
    }

    public FaceHost(int width, int height) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
                textColors.add(paint.getColor());
                super.drawText(text, x, y, paint);
            }

            @Override
            public int save() {
                angle = 0;
                return super.save();
            }

            @Override
            public void rotate(float degrees) {
                angle = degrees;
                super.rotate(degrees);
            }

            @Override
            public void drawBitmap(Bitmap image, Rect src, Rect dst, Paint paint) {
                if (dst.width() < getWidth()) {
                    rotations.add(angle);
                    float[] center = {dst.exactCenterX(), dst.exactCenterY()};
                    getMatrix().mapPoints(center);
                    centerYs.add(center[1]);
                }
                super.drawBitmap(image, src, dst, paint);
            }
        };
    }

    /**
     * Creates the engine's surface, shows it, and waits past the start-up preview.
     */
    public void start(TicBaseWatchFaceService.Engine engine) throws Exception {
        engine.onCreate(this);
        engine.onSurfaceChanged(this, 0, bitmap.getWidth(), bitmap.getHeight());
        engine.onVisibilityChanged(true);
        settle(engine, Duration.ofMillis(3500));
    }

    /**
     * Runs the engine's queued loads and the main looper's due messages until both are done,
     * after moving the clock on by the given time.
     */
    public static void settle(TicBaseWatchFaceService.Engine engine, Duration time) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        for (int i = 0; i < 4; i++) {
            engine.executor.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public void writePng(String name) throws IOException {
        writePng(bitmap, name);
    }

    /**
     * Draws a screen's view as it is laid out and writes it to target/run/NAME.png.
     */
    public static void writePng(View view, String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        writePng(bitmap, name);
    }

    private static void writePng(Bitmap bitmap, String name) throws IOException {
        File file = new File("target/run", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }

    @Override
    public Canvas lockCanvas() {
        texts.clear();
        textColors.clear();
        rotations.clear();
        centerYs.clear();
        return canvas;
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        return lockCanvas();
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
        frames++;
    }

    @Override
    public Rect getSurfaceFrame() {
        return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    public void addCallback(Callback callback) {
    }

    @Override
    public void removeCallback(Callback callback) {
    }

    @Override
    public boolean isCreating() {
        return false;
    }

    @Override
    public void setType(int type) {
    }

    @Override
    public void setFixedSize(int width, int height) {
    }

    @Override
    public void setSizeFromLayout() {
    }

    @Override
    public void setFormat(int format) {
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
    }

    @Override
    public Surface getSurface() {
        return null;
    }
}
