/*
 * Runs a one-second eased animation of a single float from 0 to 1 and lets callers interpolate
 * integer indices by its current value. The ObjectAnimator writes the progress field through
 * setProgress on each frame, which then notifies the listener. shiftIndex reads that field, so its
 * result moves from startIndex toward sourceIndex as frames arrive. The listener hears onStart
 * when the animation begins and onEnd half a second after it finishes, and isAnimating stays true
 * over that whole span.
 */
package com.torsazo.ticwear.watchface.common;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.support.annotation.Keep;

public class AnimatorController {
    /**
     * Written only by the animator through setProgress and read by shiftIndex; it is 0 until the
     * first frame.
     */
    private float progress;

    private boolean animating = false;
    private ObjectAnimator animator;
    /**
     * Identity lookup for 0 to 59, so any index shiftIndex computes must fall in that range.
     */
    private static final int[] indexTable = new int[60];

    static {
        for (int i = 0; i < 60; i++) {
            indexTable[i] = i;
        }
    }

    // Moves from startIndex toward sourceIndex by the current progress; wraps around 24 when sourceIndex is smaller.
    public int shiftIndex(int sourceIndex, int startIndex) {
        // With progress 0 both branches give startIndex (the second one when startIndex is below
        // 24).
        if (sourceIndex >= startIndex) {
            // Example: sourceIndex 20, startIndex 10, progress 0.5 gives 10*0.5+10 = 15, and
            // progress 1 gives 20.
            sourceIndex = indexTable[(int) ((sourceIndex - startIndex) * progress) + startIndex];
        } else {
            // Example: sourceIndex 3, startIndex 20, progress 0.5 gives (7*0.5 floored to 3)+20 =
            // 23, and progress 1 gives 27%24 = 3.
            sourceIndex = indexTable[((int) ((24 - startIndex + sourceIndex) * progress) + startIndex) % 24];
        }
        return sourceIndex;
    }

    /**
     * Each progress update is followed by onProgress, so an implementation can call shiftIndex
     * there to get the current frame's value.
     */
    public interface ProgressListener {
        void onStart();

        void onProgress();

        void onEnd();
    }

    private ProgressListener listener;

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * The animator is built once and reused, so its duration, curve and listener are set only on
     * the first call. A call while it is running does nothing, and a later call replays it from 0.
     */
    public void start() {
        if (animator == null) {
            // The property name "progress" is resolved by reflection to setProgress, so that
            // setter must keep its name and float parameter.
            animator = ObjectAnimator.ofFloat(this, "progress", 0.0f, 1.0f);
            animator.setDuration(1000);
            animator.setInterpolator(new CubicBezierInterpolator(0.56f, 0.01f, 0.09f, 1.0f));
            animator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animator) {
                    if (listener != null) {
                        listener.onStart();
                    }
                    // The flag is set after onStart runs, so isAnimating still returns false
                    // inside that callback.
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // new Handler() binds to the calling thread's looper, and the 500 ms delay
                    // keeps isAnimating true after progress has already reached 1.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            animating = false;
                            if (listener != null) {
                                listener.onEnd();
                            }
                        }
                    }, 500);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
        if (!animator.isRunning())
            animator.start();
    }

    @Keep
    public void setProgress(float progress) {
        this.progress = progress;
        if (listener != null) {
            listener.onProgress();
        }
    }

}
