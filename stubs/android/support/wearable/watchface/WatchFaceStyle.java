/*
 * Stand-in for the wearable watch-face library, which no registry serves. It keeps the
 * obfuscated names that the faces call and holds only those members. A watch's system binds the
 * face; here Robolectric and the run examples in src/test do that part.
 */
package android.support.wearable.watchface;

import android.content.Context;

/**
 * How the system draws its own parts (cards, status icons, hotword) over the face.
 */
public class WatchFaceStyle {
    final int cardPeekMode;
    final int backgroundVisibility;
    final boolean showSystemUiTime;
    final int hotwordIndicatorGravity;
    final boolean showUnreadCountIndicator;
    final int ambientPeekMode;
    final int statusBarGravity;

    WatchFaceStyle(a builder) {
        cardPeekMode = builder.cardPeekMode;
        backgroundVisibility = builder.backgroundVisibility;
        showSystemUiTime = builder.showSystemUiTime;
        hotwordIndicatorGravity = builder.hotwordIndicatorGravity;
        showUnreadCountIndicator = builder.showUnreadCountIndicator;
        ambientPeekMode = builder.ambientPeekMode;
        statusBarGravity = builder.statusBarGravity;
    }

    /**
     * Builder.
     */
    public static class a {
        private int cardPeekMode;
        private int backgroundVisibility;
        private boolean showSystemUiTime;
        private int hotwordIndicatorGravity;
        private boolean showUnreadCountIndicator;
        private int ambientPeekMode;
        private int statusBarGravity;

        public a(Context context) {
        }

        public a a(int cardPeekMode) {
            this.cardPeekMode = cardPeekMode;
            return this;
        }

        public a b(int backgroundVisibility) {
            this.backgroundVisibility = backgroundVisibility;
            return this;
        }

        public a a(boolean showSystemUiTime) {
            this.showSystemUiTime = showSystemUiTime;
            return this;
        }

        public a e(int hotwordIndicatorGravity) {
            this.hotwordIndicatorGravity = hotwordIndicatorGravity;
            return this;
        }

        public a b(boolean showUnreadCountIndicator) {
            this.showUnreadCountIndicator = showUnreadCountIndicator;
            return this;
        }

        public a c(int ambientPeekMode) {
            this.ambientPeekMode = ambientPeekMode;
            return this;
        }

        public a d(int statusBarGravity) {
            this.statusBarGravity = statusBarGravity;
            return this;
        }

        public WatchFaceStyle a() {
            return new WatchFaceStyle(this);
        }
    }
}
