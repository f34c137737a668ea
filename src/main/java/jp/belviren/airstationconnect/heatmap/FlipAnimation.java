/*
 * Animates a view by rotating it in 3D about a fixed pivot. On each frame a Camera is first moved
 * by the optional offset. It is then tilted about the X axis through the fromAngles range and spun
 * about the Z axis through the toAngles range, both interpolated by the animation's progress. The
 * resulting matrix is shifted so that the turn happens around (pivotX, pivotY) rather than the
 * view's origin.
 */
package jp.belviren.airstationconnect.heatmap;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class FlipAnimation extends Animation {

    public final float pivotX, pivotY;
    public final RotationAngles fromAngles, toAngles;
    public final Offset offset;
    public final boolean offsetEnabled;
    public final Camera camera;

    /**
     * Start and end angle, in degrees, of one rotation; a null instance leaves that axis
     * unrotated.
     */
    public static final class RotationAngles {
        public float start;
        public float end;
        public RotationAngles(float start, float end) {
            this.start = start;
            this.end = end;
        }
    }

    /**
     * Camera translation applied before rotating; only y and z exist, so the view is never shifted
     * sideways.
     */
    public static final class Offset {
        public float y;
        public float z;
    }

    public FlipAnimation(RotationAngles fromAngles, RotationAngles toAngles, Offset offset, float pivotX, float pivotY) {
        this.fromAngles = fromAngles;
        this.toAngles = toAngles;
        this.offset = offset;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.offsetEnabled = true;

        this.camera = new Camera();
    }

    @Override
    public final void applyTransformation(float t, Transformation transform) {
        Camera camera = this.camera;
        Matrix matrix = transform.getMatrix();
        // save and restore bracket each frame so translations and rotations do not pile up across
        // frames on the shared Camera.
        camera.save();
        Offset offset = this.offset;
        if (offset != null) {
            if (this.offsetEnabled) {
                camera.translate(0.0F, offset.y, offset.z);
            } else {
                camera.translate(0.0F, offset.y, offset.z);
            }
        }
        RotationAngles from = this.fromAngles;
        if (from != null) {
            float startAngle = from.start;
            float endAngle = from.end;
            // Linear interpolation by progress t from 0 to 1: with start 0 and end 90, t 0.5 gives
            // 45 degrees.
            float currentAngle = startAngle + (endAngle - startAngle) * t;
            camera.rotateX(currentAngle);
        }
        RotationAngles to = this.toAngles;
        if (to != null) {
            float startAngle = to.start;
            float endAngle = to.end;
            float currentAngle = startAngle + (endAngle - startAngle) * t;
            camera.rotateZ(currentAngle);
        }
        camera.getMatrix(matrix);
        this.camera.restore();
        float f12 = this.pivotX;
        float f13 = this.pivotY;
        // Moving the pivot to the origin before the camera matrix and back after it centres the
        // rotation on (pivotX, pivotY).
        matrix.preTranslate(-f12, -f13);
        matrix.postTranslate(this.pivotX, f13);
    }
}
