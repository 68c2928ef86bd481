package com.torsazo.ticwear.watchface.common;

/**
 * The curve of the loading sweep of the hands. The same command starts the digit animation of
 * AnimatorController, so both follow that one curve.
 */
public class LoadingInterpolator extends CubicBezierInterpolator {

    public LoadingInterpolator() {
        super(0.56f, 0.01f, 0.09f, 1.0f);
    }
}
