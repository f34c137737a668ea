/*
 * Draws a wireless-signal animation: three dot images pulse around two pivot points while two
 * inner rings and then two outer rings scale in around those pivots. buildAnimation looks up the
 * layout's views, creates the outer rings, a background ring and the three dots when their fields
 * are null, sizes the dots from scaled dimensions and builds one AnimatorSet of about 10.2 s.
 * onPause cancels and drops the set, onStop removes the created views and clears every view field,
 * and onPageShown, notifyShown or onResume rebuild whatever is null before starting. The started
 * flag keeps onResume from starting the animation before it was first shown.
 */
package jp.belviren.airstationconnect.extenderinstguide;

import jp.belviren.airstationconnect.R;
import androidx.core.content.ContextCompat;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import anim.StepListener;

public class WirelessAnimationFragment extends GuidePageFragment {

    /**
     * Parent of the created outer and background rings; looked up from pageView in buildAnimation
     * and cleared in onStop.
     */
    public ConstraintLayout rootLayout;
    /**
     * Layout template: each created ring takes its layout params from this view's params.
     */
    public ImageView referenceView;
    public ImageView innerRingA;
    public ImageView innerRingB;
    public ImageView outerRingA;
    public ImageView outerRingB;
    /**
     * Holds the three dots created in buildAnimation; onStop empties it.
     */
    public FrameLayout dotContainer;
    public ImageView dotA;
    public ImageView dotB;
    public ImageView dotC;
    public ImageView backgroundRing;
    public AnimatorSet animatorSet;
    /**
     * Pixel pivots, computed from scaled dimensions whenever a new AnimatorSet is built: pivot A
     * is the centre of dotB and the pivot of innerRingA and outerRingA; pivot B is the centre of
     * dotC and the pivot of innerRingB and outerRingB.
     */
    public int pivotAX;
    public int pivotAY;
    public int pivotBX;
    public int pivotBY;
    /**
     * Set once onPageShown or notifyShown has started the animation; onResume checks it.
     */
    public boolean started;

    public WirelessAnimationFragment() {
        super();
        this.pivotAX = 0;
        this.pivotAY = 0;
        this.pivotBX = 0;
        this.pivotBY = 0;
        this.started = false;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Listeners are removed before cancel so the StepListener gets no cancel or end events;
        // nulling the set makes the next build create a new one.
        if (this.animatorSet != null) {
            this.animatorSet.removeAllListeners();
            this.animatorSet.cancel();
            this.animatorSet = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Until the animation has been started once, resuming does not start it.
        if (isCurrentPage() && started) {
            buildAnimation();
            if (!this.animatorSet.isRunning()) {
                this.animatorSet.start();
            }
        }
    }

    @Override
    public final void onStop() {
        // Only views created in buildAnimation are removed from rootLayout; innerRingA, innerRingB
        // and referenceView belong to the inflated layout and are only dropped, so the next
        // buildAnimation finds them again by id.
        super.onStop();
        // 追加した View と画像を解放する
        if (rootLayout != null) {
            rootLayout.removeView(backgroundRing);
            rootLayout.removeView(outerRingA);
            rootLayout.removeView(outerRingB);
            rootLayout = null;
        }
        if (backgroundRing != null) {
            backgroundRing.setImageDrawable(null);
            backgroundRing = null;
        }
        if (referenceView != null) {
            referenceView = null;
        }
        if (dotContainer != null) {
            // removeAllViews takes the three dots out of the container; their fields are cleared
            // below so buildAnimation adds fresh dots.
            dotContainer.removeAllViews();
            dotContainer = null;
        }
        if (innerRingA != null) {
            innerRingA = null;
        }
        if (innerRingB != null) {
            innerRingB = null;
        }
        if (outerRingA != null) {
            outerRingA.setImageDrawable(null);
            outerRingA = null;
        }
        if (outerRingB != null) {
            outerRingB.setImageDrawable(null);
            outerRingB = null;
        }
        if (dotA != null) {
            dotA.setImageDrawable(null);
            dotA = null;
        }
        if (dotB != null) {
            dotB.setImageDrawable(null);
            dotB = null;
        }
        if (dotC != null) {
            dotC.setImageDrawable(null);
            dotC = null;
        }
        // onPause runs before onStop and already cancels the set; clearing it here makes the next
        // build start from scratch along with the recreated views.
        this.animatorSet = null;
    }

    // Not called by the guide's host, which starts the animation through onPageShown.
    public final void notifyShown() {
        // 表示中のページで初回だけアニメーションを開始する
        if (isCurrentPage() && !started) {
            buildAnimation();
            if (!this.animatorSet.isRunning()) {
                this.animatorSet.start();
            }
            // From now on onResume may restart the animation, and later notifyShown calls do
            // nothing.
            this.started = true;
        }
    }

    @Override
    public final void onPageShown() {
        super.onPageShown();
        // Unlike notifyShown, this starts the animation whether or not it ran before and without
        // checking isCurrentPage.
        buildAnimation();
        if (!this.animatorSet.isRunning()) {
            this.animatorSet.start();
        }
        this.started = true;
    }

    public final void buildAnimation() {
        // Each view field is filled only when null, so repeated calls reuse views and only
        // recreate those cleared by onStop.
        if (rootLayout == null) {
            rootLayout = (ConstraintLayout) pageView.findViewById(R.id.wireless_layout);
        }
        if (dotContainer == null) {
            dotContainer = (FrameLayout) pageView.findViewById(R.id.wireless_dot_container);
        }
        if (referenceView == null) {
            referenceView = (ImageView) pageView.findViewById(R.id.wireless_reference);
        }
        if (innerRingA == null) {
            innerRingA = (ImageView) pageView.findViewById(R.id.wireless_ring_a);
        }
        if (innerRingB == null) {
            innerRingB = (ImageView) pageView.findViewById(R.id.wireless_ring_b);
        }
        // 参照用 View と同じ配置で画像を追加する
        if (outerRingA == null) {
            // The outer rings are created in code, take their layout params from referenceView's
            // and are added after rootLayout's existing children.
            outerRingA = new ImageView(getContext());
            outerRingA.setImageResource(R.mipmap.guide_wireless_ring_outer_a);
            ViewGroup.LayoutParams layoutParams0 = referenceView.getLayoutParams();
            outerRingA.setLayoutParams(new ConstraintLayout.LayoutParams(layoutParams0));
            rootLayout.addView(outerRingA);
        }
        if (outerRingB == null) {
            outerRingB = new ImageView(getContext());
            outerRingB.setImageResource(R.mipmap.guide_wireless_ring_outer_b);
            ViewGroup.LayoutParams layoutParams1 = referenceView.getLayoutParams();
            outerRingB.setLayoutParams(new ConstraintLayout.LayoutParams(layoutParams1));
            rootLayout.addView(outerRingB);
        }
        if (backgroundRing == null) {
            backgroundRing = new ImageView(getContext());
            backgroundRing.setImageResource(R.mipmap.guide_wireless_ring_back);
            ViewGroup.LayoutParams layoutParams2 = referenceView.getLayoutParams();
            backgroundRing.setLayoutParams(new ConstraintLayout.LayoutParams(layoutParams2));
            // Index 0 puts the background ring first among rootLayout's children, so it draws
            // beneath them.
            rootLayout.addView(backgroundRing, 0);
        }
        if (dotA == null) {
            // After addView to the FrameLayout each dot holds FrameLayout.LayoutParams, which
            // extend MarginLayoutParams, so the casts below hold.
            Drawable resource = ContextCompat.getDrawable(getContext(), R.drawable.guide_wireless_dot);
            dotA = new ImageView(getContext());
            dotA.setImageDrawable(resource);
            dotContainer.addView(dotA);
        }
        if (dotB == null) {
            Drawable resource = ContextCompat.getDrawable(getContext(), R.drawable.guide_wireless_dot);
            dotB = new ImageView(getContext());
            dotB.setImageDrawable(resource);
            dotContainer.addView(dotB);
        }
        if (dotC == null) {
            Drawable resource = ContextCompat.getDrawable(getContext(), R.drawable.guide_wireless_dot);
            dotC = new ImageView(getContext());
            dotC.setImageDrawable(resource);
            dotContainer.addView(dotC);
        }

        // Sizing, pivots and animators are computed only when a new set is needed; otherwise the
        // pivot fields keep their last values.
        if (this.animatorSet == null) {
            this.animatorSet = new AnimatorSet();

            if ((dotA != null) && (dotB != null) && (dotC != null)) {
                // 円の大きさと位置を決める
                Resources resources = getResources();
                int baseHeight = ApSelectionState.baseHeight;
                float density = ApSelectionState.scaleFactor;
                // Dimensions are multiplied by ApSelectionState.scaleFactor and truncated to int
                // pixels; baseHeight is used as it is.
                int offsetX = (int) (resources.getDimension(R.dimen.wireless_dot_x) * density);
                int offsetY = (int) (resources.getDimension(R.dimen.wireless_dot_y) * density);
                ViewGroup.MarginLayoutParams layoutParamsA = (ViewGroup.MarginLayoutParams) dotA.getLayoutParams();
                // 中心から基準の高さまでを半径とする
                int radiusA = baseHeight - offsetY;
                // dotA becomes a square of side 2 × radiusA centred on (offsetX, offsetY).
                // Example: baseHeight 300, offsetX 200, offsetY 100 give radiusA 200, side 400,
                // leftMargin 0 and topMargin -100.
                layoutParamsA.height = layoutParamsA.width = radiusA * 2;
                layoutParamsA.leftMargin = offsetX - radiusA;
                layoutParamsA.topMargin = offsetY - radiusA;
                dotA.setLayoutParams(layoutParamsA);
                pivotAX = (int) (resources.getDimension(R.dimen.wireless_pivot_a_x) * density);
                pivotAY = (int) (resources.getDimension(R.dimen.wireless_pivot_a_y) * density);

                ViewGroup.MarginLayoutParams layoutParamsB = (ViewGroup.MarginLayoutParams) dotB.getLayoutParams();
                // B と C は A の 0.9 倍の半径にする
                int radiusB = (int) (radiusA * 0.9);
                // radiusB truncates 0.9 × radiusA, so radiusA 200 gives 180 and a 360 px square;
                // subtracting radiusB from pivot A's coordinates centres dotB on pivot A.
                int sizeB = radiusB * 2;
                layoutParamsB.width = sizeB;
                layoutParamsB.height = sizeB;
                layoutParamsB.leftMargin = pivotAX - radiusB;
                layoutParamsB.topMargin = pivotAY - radiusB;
                dotB.setLayoutParams(layoutParamsB);
                pivotBX = (int) (resources.getDimension(R.dimen.wireless_pivot_b_x) * density);
                pivotBY = (int) (resources.getDimension(R.dimen.wireless_pivot_b_y) * density);

                ViewGroup.MarginLayoutParams layoutParamsC = (ViewGroup.MarginLayoutParams) dotC.getLayoutParams();
                // dotC reuses dotB's size but is centred on pivot B.
                layoutParamsC.width = sizeB;
                layoutParamsC.height = sizeB;
                layoutParamsC.leftMargin = pivotBX - radiusB;
                layoutParamsC.topMargin = pivotBY - radiusB;
                dotC.setLayoutParams(layoutParamsC);
            }

            // Each ring scales around the pivot its dot is centred on: A rings around dotB's
            // centre, B rings around dotC's centre.
            innerRingA.setPivotX(pivotAX);
            innerRingA.setPivotY(pivotAY);
            innerRingB.setPivotX(pivotBX);
            innerRingB.setPivotY(pivotBY);
            outerRingA.setPivotX(pivotAX);
            outerRingA.setPivotY(pivotAY);
            outerRingB.setPivotX(pivotBX);
            outerRingB.setPivotY(pivotBY);

            // Holders with equal start and end values pin a property for the animator's duration,
            // e.g. hidden keeps a view at alpha 0; several animators below share the same holders.
            PropertyValuesHolder hidden = PropertyValuesHolder.ofFloat("alpha", 0, 0);
            PropertyValuesHolder visible = PropertyValuesHolder.ofFloat("alpha", 1, 1);
            PropertyValuesHolder fadeOut = PropertyValuesHolder.ofFloat("alpha", 1, 0);
            // Rings shrink from 1.5× to normal size, dotA grows from 0.5×, and dotB and dotC
            // expand from 0.36×, each pulse fading out as it grows.
            PropertyValuesHolder shrinkX = PropertyValuesHolder.ofFloat("scaleX", 1.5F, 1);
            PropertyValuesHolder shrinkY = PropertyValuesHolder.ofFloat("scaleY", 1.5F, 1);
            PropertyValuesHolder growX = PropertyValuesHolder.ofFloat("scaleX", 0.5F, 1);
            PropertyValuesHolder growY = PropertyValuesHolder.ofFloat("scaleY", 0.5F, 1);
            PropertyValuesHolder expandX = PropertyValuesHolder.ofFloat("scaleX", 0.36F, 1);
            PropertyValuesHolder expandY = PropertyValuesHolder.ofFloat("scaleY", 0.36F, 1);

            // 最初は A の円だけを広げ、他は非表示にする
            ObjectAnimator modelAnim00 = ObjectAnimator.ofPropertyValuesHolder(dotA, growX, growY, fadeOut);
            // Timeline from the play calls: from 0 to 1500 ms dotA pulses while dotB, dotC and all
            // four rings are pinned hidden, which also resets any alpha left from an earlier run.
            modelAnim00.setDuration(1500);
            ObjectAnimator modelAnim01 = ObjectAnimator.ofPropertyValuesHolder(dotB, hidden);
            modelAnim01.setDuration(1500);
            ObjectAnimator modelAnim02 = ObjectAnimator.ofPropertyValuesHolder(dotC, hidden);
            modelAnim02.setDuration(1500);
            ObjectAnimator modelAnim03 = ObjectAnimator.ofPropertyValuesHolder(innerRingA, hidden);
            modelAnim03.setDuration(1500);
            ObjectAnimator modelAnim04 = ObjectAnimator.ofPropertyValuesHolder(innerRingB, hidden);
            modelAnim04.setDuration(1500);
            ObjectAnimator modelAnim05 = ObjectAnimator.ofPropertyValuesHolder(outerRingA, hidden);
            modelAnim05.setDuration(1500);
            ObjectAnimator modelAnim06 = ObjectAnimator.ofPropertyValuesHolder(outerRingB, hidden);
            modelAnim06.setDuration(1500);

            // At 1500 ms innerRingA scales in and appears over 300 ms, speeding up through
            // AccelerateInterpolator.
            ObjectAnimator modelAnim07 = ObjectAnimator.ofPropertyValuesHolder(innerRingA, shrinkX, shrinkY, visible);
            modelAnim07.setDuration(300);
            modelAnim07.setInterpolator(new AccelerateInterpolator());
            // clone keeps dotA as target, so 08, 09 and 10 form the 1800 to 3300 ms step: dotA and
            // dotB pulse while innerRingA stays visible.
            ObjectAnimator modelAnim08 = modelAnim00.clone();
            modelAnim08.setDuration(1500);
            ObjectAnimator modelAnim09 = ObjectAnimator.ofPropertyValuesHolder(dotB, expandX, expandY, fadeOut);
            modelAnim09.setDuration(1500);
            ObjectAnimator modelAnim10 = ObjectAnimator.ofPropertyValuesHolder(innerRingA, visible);
            modelAnim10.setDuration(1500);

            // After modelAnim08, at 3300 ms, innerRingB scales in over 300 ms; 12 to 15 then run
            // from 3600 to 5100 ms, pulsing all three dots and holding innerRingB visible, while
            // innerRingA keeps alpha 1 from modelAnim10.
            ObjectAnimator modelAnim11 = ObjectAnimator.ofPropertyValuesHolder(innerRingB, shrinkX, shrinkY, visible);
            modelAnim11.setDuration(300);
            modelAnim11.setInterpolator(new AccelerateInterpolator());
            ObjectAnimator modelAnim12 = modelAnim00.clone();
            modelAnim12.setDuration(1500);
            ObjectAnimator modelAnim13 = modelAnim09.clone();
            modelAnim13.setDuration(1500);
            ObjectAnimator modelAnim14 = ObjectAnimator.ofPropertyValuesHolder(dotC, expandX, expandY, fadeOut);
            modelAnim14.setDuration(1500);
            ObjectAnimator modelAnim15 = ObjectAnimator.ofPropertyValuesHolder(innerRingB, visible);
            modelAnim15.setDuration(1500);

            // 内側の輪を消して外側の輪の段階に進む
            ObjectAnimator modelAnim16 = ObjectAnimator.ofPropertyValuesHolder(dotA, growX, growY, fadeOut);
            // 16 to 22 start after modelAnim12 at 5100 ms: dotA pulses once more while the other
            // dots and all rings, the inner ones included, are pinned hidden until 6600 ms.
            modelAnim16.setDuration(1500);
            ObjectAnimator modelAnim17 = ObjectAnimator.ofPropertyValuesHolder(dotB, hidden);
            modelAnim17.setDuration(1500);
            ObjectAnimator modelAnim18 = ObjectAnimator.ofPropertyValuesHolder(dotC, hidden);
            modelAnim18.setDuration(1500);
            ObjectAnimator modelAnim19 = ObjectAnimator.ofPropertyValuesHolder(innerRingA, hidden);
            modelAnim19.setDuration(1500);
            ObjectAnimator modelAnim20 = ObjectAnimator.ofPropertyValuesHolder(innerRingB, hidden);
            modelAnim20.setDuration(1500);
            ObjectAnimator modelAnim21 = ObjectAnimator.ofPropertyValuesHolder(outerRingA, hidden);
            modelAnim21.setDuration(1500);
            ObjectAnimator modelAnim22 = ObjectAnimator.ofPropertyValuesHolder(outerRingB, hidden);
            modelAnim22.setDuration(1500);

            // The outer rings repeat the inner-ring steps with the same timings: outerRingA scales
            // in at 6600 ms, 24 to 26 run from 6900 to 8400 ms, outerRingB scales in at 8400 ms,
            // and 28 to 31 end the set at 10200 ms.
            ObjectAnimator modelAnim23 = ObjectAnimator.ofPropertyValuesHolder(outerRingA, shrinkX, shrinkY, visible);
            modelAnim23.setDuration(300);
            modelAnim23.setInterpolator(new AccelerateInterpolator());
            ObjectAnimator modelAnim24 = modelAnim00.clone();
            modelAnim24.setDuration(1500);
            ObjectAnimator modelAnim25 = ObjectAnimator.ofPropertyValuesHolder(dotB, expandX, expandY, fadeOut);
            modelAnim25.setDuration(1500);
            ObjectAnimator modelAnim26 = ObjectAnimator.ofPropertyValuesHolder(outerRingA, visible);
            modelAnim26.setDuration(1500);

            ObjectAnimator modelAnim27 = ObjectAnimator.ofPropertyValuesHolder(outerRingB, shrinkX, shrinkY, visible);
            modelAnim27.setDuration(300);
            modelAnim27.setInterpolator(new AccelerateInterpolator());
            ObjectAnimator modelAnim28 = modelAnim00.clone();
            modelAnim28.setDuration(1500);
            ObjectAnimator modelAnim29 = modelAnim09.clone();
            modelAnim29.setDuration(1500);
            ObjectAnimator modelAnim30 = ObjectAnimator.ofPropertyValuesHolder(dotC, expandX, expandY, fadeOut);
            modelAnim30.setDuration(1500);
            ObjectAnimator modelAnim31 = ObjectAnimator.ofPropertyValuesHolder(outerRingB, visible);
            modelAnim31.setDuration(1500);

            // modelAnim00 is the root; each with or after call ties an animator to the start or
            // end of an earlier one, and each step waits on a dotA pulse (00, 08, 12, 16, 24) or a
            // ring scale-in (07, 11, 23, 27), never on a hold animator.
            this.animatorSet.play(modelAnim00);
            this.animatorSet.play(modelAnim01).with(modelAnim00);
            this.animatorSet.play(modelAnim02).with(modelAnim00);
            this.animatorSet.play(modelAnim03).with(modelAnim00);
            this.animatorSet.play(modelAnim04).with(modelAnim00);
            this.animatorSet.play(modelAnim05).with(modelAnim00);
            this.animatorSet.play(modelAnim06).with(modelAnim00);
            this.animatorSet.play(modelAnim07).after(modelAnim00);
            this.animatorSet.play(modelAnim08).after(modelAnim07);
            this.animatorSet.play(modelAnim09).after(modelAnim07);
            this.animatorSet.play(modelAnim10).after(modelAnim07);
            this.animatorSet.play(modelAnim11).after(modelAnim08);
            this.animatorSet.play(modelAnim12).after(modelAnim11);
            this.animatorSet.play(modelAnim13).after(modelAnim11);
            this.animatorSet.play(modelAnim14).after(modelAnim11);
            this.animatorSet.play(modelAnim15).after(modelAnim11);
            this.animatorSet.play(modelAnim16).after(modelAnim12);
            this.animatorSet.play(modelAnim17).after(modelAnim12);
            this.animatorSet.play(modelAnim18).after(modelAnim12);
            this.animatorSet.play(modelAnim19).after(modelAnim12);
            this.animatorSet.play(modelAnim20).after(modelAnim12);
            this.animatorSet.play(modelAnim21).after(modelAnim12);
            this.animatorSet.play(modelAnim22).after(modelAnim12);
            this.animatorSet.play(modelAnim23).after(modelAnim16);
            this.animatorSet.play(modelAnim24).after(modelAnim23);
            this.animatorSet.play(modelAnim25).after(modelAnim23);
            this.animatorSet.play(modelAnim26).after(modelAnim23);
            this.animatorSet.play(modelAnim27).after(modelAnim24);
            this.animatorSet.play(modelAnim28).after(modelAnim27);
            this.animatorSet.play(modelAnim29).after(modelAnim27);
            this.animatorSet.play(modelAnim30).after(modelAnim27);
            this.animatorSet.play(modelAnim31).after(modelAnim27);

            // アニメーションのリスナーを登録する
            this.animatorSet.addListener(new StepListener(this, 4));
        }
    }
}
