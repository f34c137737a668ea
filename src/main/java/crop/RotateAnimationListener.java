/*
 * Interpolates a CropImageView's rotation over an animation. start sets r to true. Each update
 * moves d and c linearly from their start values by the fraction, then calls o and invalidates.
 * finish snaps to the end values, calls q with a and b, and clears r.
 */
package crop;

import app.animation2.AnimationCallback;

import com.isseiaoki.simplecropview.CropImageView;

public final class RotateAnimationListener implements AnimationCallback {
    public final CropImageView view;

    public final float startAngle;
    public final float angleDelta;

    public final float startOffset;
    public final float offsetDelta;
    public final float endAngle;
    public final float endOffset;

    public RotateAnimationListener(
            CropImageView view,
            float startAngle, float angleDelta,
            float startOffset, float offsetDelta,
            float endAngle, float endOffset) {
        this.view = view;
        this.startAngle = startAngle;
        this.angleDelta = angleDelta;
        this.startOffset = startOffset;
        this.offsetDelta = offsetDelta;
        this.endAngle = endAngle;
        this.endOffset = endOffset;
    }

    @Override
    public final void start() {
        view.r = true;
    }

    @Override
    public final void update(float fraction) {
        // Example: startAngle 0, angleDelta 90 and fraction 0.5 give d = 45.
        view.d = startAngle + (angleDelta * fraction);
        view.c = startOffset + (offsetDelta * fraction);
        view.o();
        view.invalidate();
    }

    @Override
    public final void finish() {
        // The remainder keeps the stored angle below 360 in size, for example 450 becomes 90; a
        // negative endAngle stays negative because Java's % keeps the dividend's sign.
        view.d = endAngle % 360;
        view.c = endOffset;
        view.q(view.a, view.b);
        view.r = false;
    }
}
