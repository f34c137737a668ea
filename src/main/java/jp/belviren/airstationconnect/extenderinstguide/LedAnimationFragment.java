/*
 * Plays a sliding LED animation on two ring images while its guide page is current. setupAnimation
 * builds the AnimatorSet only when the field is null. onPause cancels the set, removes its
 * listeners and drops it, and onStop also drops it, so the next onPageShown or onResume builds a
 * fresh set with a new StepListener.
 */
package jp.belviren.airstationconnect.extenderinstguide;

import jp.belviren.airstationconnect.R;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.widget.ImageView;

import anim.StepListener;

public class LedAnimationFragment extends GuidePageFragment {

    /**
     * Null until setupAnimation runs and again after pause or stop; each set built here carries
     * one StepListener.
     */
    public AnimatorSet animatorSet;

    @Override
    public final void onPause() {
        super.onPause();
        if (this.animatorSet != null) {
            this.animatorSet.removeAllListeners();
            this.animatorSet.cancel();
            this.animatorSet = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Only the current page restarts the animation on resume; other pages wait for
        // onPageShown.
        if (isCurrentPage()) {
            setupAnimation();
            if (!this.animatorSet.isRunning()) {
                this.animatorSet.start();
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        this.animatorSet = null;
    }

    @Override
    public final void onPageShown() {
        super.onPageShown();
        setupAnimation();
        if (!this.animatorSet.isRunning()) {
            this.animatorSet.start();
        }
    }

    public final void setupAnimation() {
        if (this.animatorSet == null) {
            // 横方向の移動量
            float translateX = this.getResources().getDimension(R.dimen.led_slide_distanceX) * ApSelectionState.scaleFactor;
            this.animatorSet = new AnimatorSet();
            ImageView zaldenoA = (ImageView) pageView.findViewById(R.id.wireless_ring_a);
            ImageView zaldenoB = (ImageView) pageView.findViewById(R.id.wireless_ring_b);
            // 2 つの画像で同じ移動を共有する
            PropertyValuesHolder translateHolder = PropertyValuesHolder.ofFloat("translationX", 0, translateX);
            ObjectAnimator zaldenoAnim00 = ObjectAnimator.ofPropertyValuesHolder(zaldenoA, translateHolder);
            zaldenoAnim00.setDuration(2333);
            // Holding alpha at 1 during the slide shows ring B fully at the start of each run of
            // the set, after the fade left it at 0.
            ObjectAnimator alphaAnimator0 = ObjectAnimator.ofPropertyValuesHolder(zaldenoB,
                    PropertyValuesHolder.ofFloat("alpha", 1, 1), translateHolder);
            alphaAnimator0.setDuration(2333);
            // 移動後にフェードアウトさせる
            ObjectAnimator alphaAnimator1 = ObjectAnimator.ofPropertyValuesHolder(zaldenoB,
                    PropertyValuesHolder.ofFloat("alpha", 1, 0));
            alphaAnimator1.setDuration(333);
            // 次の周回までの待ち時間
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0);
            // One run is the 2333 ms slide, then the 333 ms fade, then this 1000 ms pause, 3666 ms
            // in all.
            valueAnimator.setDuration(1000);
            // zaldenoAnim00 anchors the order: alphaAnimator0 runs with it, alphaAnimator1 after
            // it, and valueAnimator after the fade.
            this.animatorSet.play(zaldenoAnim00);
            this.animatorSet.play(alphaAnimator0).with(zaldenoAnim00);
            this.animatorSet.play(alphaAnimator1).after(zaldenoAnim00);
            this.animatorSet.play(valueAnimator).after(alphaAnimator1);

            // アニメーションのリスナーを登録する
            this.animatorSet.addListener(new StepListener(this, 7));
        }
    }
}
