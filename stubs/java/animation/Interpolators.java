/*
 * Stand-in for the Material components library's interpolation helpers under the names
 * tabindicator/ElasticOrFadeIndicatorInterpolator calls; the work is handed on to the served
 * com.google.android.material.animation.AnimationUtils.
 */
package animation;

import com.google.android.material.animation.AnimationUtils;

public final class Interpolators {
    private Interpolators() {
    }

    /**
     * The value between start and end at fraction, where fraction runs from startFraction to
     * endFraction.
     */
    public static float lerpInRange(float start, float end, float startFraction, float endFraction, float fraction) {
        return AnimationUtils.lerp(start, end, startFraction, endFraction, fraction);
    }

    /**
     * The value between start and end at fraction (0 to 1).
     */
    public static int lerp(float fraction, int start, int end) {
        return AnimationUtils.lerp(start, end, fraction);
    }
}
