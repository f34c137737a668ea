/*
 * Drives a looping illustration on a guide page with property animators, in one of two variants
 * picked by shareData.modelName. For "WEM-1266WP" the back image is held at 85% scale, grows to
 * full size and fades, while the fore image fades in and slides into place. For any other model,
 * an extra image created in code slides in alongside the fore image. Offsets scale by
 * ApSelectionState.scaleFactor, which onResume measures once from the background image and stores
 * in shared static state. onResume and onPageShown build and start the AnimatorSet, onPause
 * cancels and drops it, and onStop detaches the slide image and clears the view references.
 */
package jp.belviren.airstationconnect.extenderinstguide;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.guide.GuideRestartListener;
import jp.belviren.airstationconnect.R;

public class GuideAnimationFragment extends GuidePageFragment {
    public ConstraintLayout animationContainer;

    /**
     * Created in setupAnimations for the non-WEM variant and added to animationContainer; it is
     * not part of the layout, so onStop removes it again.
     */
    public ImageView slideImage;

    /**
     * statusImageA and statusImageB are the fore and back images for the non-WEM variant, and
     * statusImageD and statusImageC the fore and back images for "WEM-1266WP". Both pairs come
     * from the same ids, guide_anim_image_fore and guide_anim_image_back.
     */
    public ImageView statusImageA;

    public ImageView statusImageB;

    public ImageView statusImageC;
    public ImageView statusImageD;

    /**
     * Built lazily by setupAnimations and set to null in onPause and onStop, so the next setup
     * builds it again.
     */
    public AnimatorSet animatorSet;

    @Override
    public void onPause() {
        super.onPause();
        Animator animator = this.animatorSet;
        if (animator != null) {
            // Listeners are removed before cancel because cancel notifies listeners of the cancel
            // and the end, so the GuideRestartListener gets no callback from this stop.
            animator.removeAllListeners();
            this.animatorSet.cancel();
            // The set is dropped so the next setupAnimations rebuilds it with its restart listener.
            this.animatorSet = null;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the page the pager currently shows animates.
        if (this.isCurrentPage()) {
            // viewWidth stays 0 until some page has measured the background. The values are
            // static, so later pages skip this wait and reuse scaleFactor.
            if (ApSelectionState.viewWidth == 0) {
                ImageView background = (ImageView) this.pageView.findViewById(R.id.guide_image_background);
                background.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public final void onGlobalLayout() {
                        View view = background;
                        // Global layout fires on every layout pass, so the listener removes itself
                        // and the measurement runs once.
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int width = view.getWidth();
                        int height = view.getHeight();
                        GuideAnimationFragment fragment = GuideAnimationFragment.this;
                        // scaleFactor is the drawn height over the designed height: a 600 px
                        // background against a 400 px dimension gives 1.5, and every offset in
                        // setupAnimations is multiplied by it.
                        float scale = (float) height / fragment.getResources().getDimension(R.dimen.guide_w_compo_background_height);
                        ApSelectionState.viewWidth = width;
                        ApSelectionState.viewHeight = height;
                        ApSelectionState.scaleFactor = scale;
                        fragment.setupAnimations();
                        // A set that is already playing is not started again.
                        if (!fragment.animatorSet.isRunning()) {
                            fragment.animatorSet.start();
                        }

                    }
                });
            } else {
                this.setupAnimations();
                if (!this.animatorSet.isRunning()) {
                    this.animatorSet.start();
                }
            }
        }

    }

    @Override
    public final void onStop() {
        super.onStop();
        ViewGroup container = this.animationContainer;
        if (container != null) {
            // The slide image was added in code, so it is removed here; setupAnimations then
            // creates and adds a fresh one instead of stacking a second copy. This must run before
            // slideImage is cleared below.
            container.removeView(this.slideImage);
            this.animationContainer = null;
        }

        ImageView image = this.slideImage;
        if (image != null) {
            // The drawable is cleared so the detached view stops holding the image.
            image.setImageDrawable(null);
            this.slideImage = null;
        }

        // The layout images are only forgotten, not detached; setupAnimations finds them again by
        // id.
        image = this.statusImageC;
        if (image != null) {
            this.statusImageC = null;
        }

        image = this.statusImageD;
        if (image != null) {
            this.statusImageD = null;
        }

        image = this.statusImageA;
        if (image != null) {
            this.statusImageA = null;
        }

        image = this.statusImageB;
        if (image != null) {
            this.statusImageB = null;
        }

        // Dropped without a cancel here; onPause, which Android calls before onStop, has already
        // cancelled and cleared it.
        this.animatorSet = null;
    }

    @Override
    public void onPageShown() {
        super.onPageShown();
        // Before the first measurement, the set is built from onResume's layout listener instead,
        // since the offsets need scaleFactor.
        if (ApSelectionState.viewWidth != 0) {
            this.setupAnimations();
            if (!this.animatorSet.isRunning()) {
                this.animatorSet.start();
            }
        }

    }

    /**
     * Finds views and builds the AnimatorSet lazily, and repeated calls reuse what exists. It
     * needs pageView and, for correct offsets, ApSelectionState.scaleFactor; shareData.modelName must
     * not be null.
     */
    public final void setupAnimations() {
        String model = this.shareData.modelName;
        // Any model other than "WEM-1266WP" uses the slide variant with statusImageA, statusImageB
        // and slideImage.
        if (!model.equals("WEM-1266WP")) {
            if (this.animationContainer == null) {
                this.animationContainer = (ConstraintLayout) this.pageView.findViewById(R.id.guide_anim_container);
            }

            if (this.statusImageA == null) {
                this.statusImageA = (ImageView) this.pageView.findViewById(R.id.guide_anim_image_fore);
            }

            if (this.statusImageB == null) {
                this.statusImageB = (ImageView) this.pageView.findViewById(R.id.guide_anim_image_back);
            }

            if (this.slideImage == null) {
                ImageView image = new ImageView(this.getContext());
                this.slideImage = image;
                this.slideImage.setImageResource(R.drawable.re_guide_anim_img);
                // The slide image copies statusImageA's layout params so it sits where the fore
                // image sits; statusImageA must therefore be looked up first, as it is just above.
                ViewGroup.LayoutParams layoutParams = this.statusImageA.getLayoutParams();
                this.slideImage.setLayoutParams(new ConstraintLayout.LayoutParams(layoutParams));
                this.animationContainer.addView(this.slideImage);
            }

            if (this.animatorSet == null) {
                this.animatorSet = new AnimatorSet();
                Resources resources = this.getResources();
                // Both offsets are negative, moving the views left: with guide_anim_image_length2
                // at 100 px and scaleFactor 1.5, slideOffset is -150 px.
                float slideOffset = 0.0F - resources.getDimension(R.dimen.guide_anim_image_length2) * ApSelectionState.scaleFactor;
                float foreOffset = 0.0F - resources.getDimension(R.dimen.guide_anim_image_length1) * ApSelectionState.scaleFactor;
                // Animators whose start and end values match pin a view in a fixed state for their
                // duration, which resets position and alpha at the start of each loop.
                PropertyValuesHolder[] slideHoldValues = new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("translationX", slideOffset, slideOffset)};
                ObjectAnimator slideHold = ObjectAnimator.ofPropertyValuesHolder(this.slideImage, slideHoldValues);
                slideHold.setDuration(500L);
                PropertyValuesHolder[] backShowValues = new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("translationX", 0.0F, 0.0F), PropertyValuesHolder.ofFloat("alpha", 1.0F, 1.0F)};
                ObjectAnimator backShow = ObjectAnimator.ofPropertyValuesHolder(this.statusImageB, backShowValues);
                backShow.setDuration(500L);
                PropertyValuesHolder[] foreHideValues = new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("alpha", 0.0F, 0.0F)};
                ObjectAnimator foreHide = ObjectAnimator.ofPropertyValuesHolder(this.statusImageA, foreHideValues);
                foreHide.setDuration(500L);
                PropertyValuesHolder[] backFadeOutValues = new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("alpha", 1.0F, 0.0F)};
                ObjectAnimator backFadeOut = ObjectAnimator.ofPropertyValuesHolder(this.statusImageB, backFadeOutValues);
                backFadeOut.setDuration(400L);
                backFadeOut.setInterpolator(new AccelerateInterpolator());
                PropertyValuesHolder[] foreFadeInValues = new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("alpha", 0.0F, 1.0F), PropertyValuesHolder.ofFloat("translationX", foreOffset, foreOffset)};
                ObjectAnimator foreFadeIn = ObjectAnimator.ofPropertyValuesHolder(this.statusImageA, foreFadeInValues);
                foreFadeIn.setDuration(400L);
                foreFadeIn.setInterpolator(new DecelerateInterpolator());
                PropertyValuesHolder[] slideInValues = new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("translationX", slideOffset, 0.0F)};
                ObjectAnimator slideIn = ObjectAnimator.ofPropertyValuesHolder(this.slideImage, slideInValues);
                slideIn.setDuration(2000L);
                PropertyValuesHolder[] foreSlideInValues = new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("alpha", 1.0F, 1.0F), PropertyValuesHolder.ofFloat("translationX", foreOffset, 0.0F)};
                ObjectAnimator foreSlideIn = ObjectAnimator.ofPropertyValuesHolder(this.statusImageA, foreSlideInValues);
                foreSlideIn.setDuration(2000L);
                // Pause before the set is restarted
                ValueAnimator pause = ValueAnimator.ofInt(0);
                pause.setDuration(1000L);
                // One loop runs as follows. From 0 to 500 ms the slide image is held at
                // slideOffset, the back image is shown and the fore image is hidden. From 500 to
                // 900 ms the back image fades out while the fore image fades in at foreOffset.
                // From 900 to 2900 ms the slide and fore images slide to 0. From 2900 to 3900 ms
                // the pause runs, giving 3900 ms in all.
                this.animatorSet.play(slideHold);
                this.animatorSet.play(backShow).with(slideHold);
                this.animatorSet.play(foreHide).with(slideHold);
                this.animatorSet.play(backFadeOut).after(slideHold);
                this.animatorSet.play(foreFadeIn).after(slideHold);
                this.animatorSet.play(slideIn).after(backFadeOut);
                this.animatorSet.play(foreSlideIn).after(backFadeOut);
                this.animatorSet.play(pause).after(slideIn);
                // The listener gets 0 here and 1 in the other variant.
                this.animatorSet.addListener(new GuideRestartListener(this, 0));
            }
        } else {
            // The "WEM-1266WP" variant uses statusImageD as fore and statusImageC as back, and
            // adds no slide image.
            if (this.animationContainer == null) {
                this.animationContainer = (ConstraintLayout) this.pageView.findViewById(R.id.guide_anim_container);
            }

            if (this.statusImageD == null) {
                this.statusImageD = (ImageView) this.pageView.findViewById(R.id.guide_anim_image_fore);
            }

            if (this.statusImageC == null) {
                this.statusImageC = (ImageView) this.pageView.findViewById(R.id.guide_anim_image_back);
            }

            if (this.animatorSet == null) {
                this.animatorSet = new AnimatorSet();
                // Negative like the other variant's offsets: guide_anim_image_mapant2 at 80 px
                // with scaleFactor 1.5 gives -120 px.
                float foreOffset = 0.0F - this.getResources().getDimension(R.dimen.guide_anim_image_mapant2) * ApSelectionState.scaleFactor;
                PropertyValuesHolder[] backHoldValues = new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("alpha", 1.0F, 1.0F), PropertyValuesHolder.ofFloat("scaleX", 0.85F, 0.85F), PropertyValuesHolder.ofFloat("scaleY", 0.85F, 0.85F)};
                ObjectAnimator backHold = ObjectAnimator.ofPropertyValuesHolder(this.statusImageC, backHoldValues);
                backHold.setDuration(1000L);
                PropertyValuesHolder[] foreHideValues = new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("alpha", 0.0F, 0.0F)};
                ObjectAnimator foreHide = ObjectAnimator.ofPropertyValuesHolder(this.statusImageD, foreHideValues);
                foreHide.setDuration(1666L);
                PropertyValuesHolder[] backGrowValues = new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("scaleX", 0.85F, 1.0F), PropertyValuesHolder.ofFloat("scaleY", 0.85F, 1.0F)};
                ObjectAnimator backGrow = ObjectAnimator.ofPropertyValuesHolder(this.statusImageC, backGrowValues);
                backGrow.setDuration(500L);
                PropertyValuesHolder[] backFadeOutValues = new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("alpha", 1.0F, 0.0F)};
                ObjectAnimator backFadeOut = ObjectAnimator.ofPropertyValuesHolder(this.statusImageC, backFadeOutValues);
                backFadeOut.setDuration(500L);
                backFadeOut.setInterpolator(new AccelerateInterpolator());
                PropertyValuesHolder[] foreFadeInValues = new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("alpha", 0.0F, 1.0F), PropertyValuesHolder.ofFloat("translationX", foreOffset, foreOffset)};
                ObjectAnimator foreFadeIn = ObjectAnimator.ofPropertyValuesHolder(this.statusImageD, foreFadeInValues);
                foreFadeIn.setDuration(167L);
                foreFadeIn.setInterpolator(new DecelerateInterpolator());
                PropertyValuesHolder[] foreSlideInValues = new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("translationX", foreOffset, 0.0F)};
                ObjectAnimator foreSlideIn = ObjectAnimator.ofPropertyValuesHolder(this.statusImageD, foreSlideInValues);
                foreSlideIn.setDuration(1833L);
                // Pause before the set is restarted
                ValueAnimator pause = ValueAnimator.ofInt(0);
                pause.setDuration(1000L);
                // One loop runs as follows. From 0 to 1000 ms the back image is held visible at
                // 85% scale, while the fore image stays hidden until 1666 ms. From 1000 to 1500 ms
                // the back image grows to full size, then it fades out by 2000 ms. The fore image
                // fades in at foreOffset from 1666 to 1833 ms and slides to 0 by 3666 ms. The
                // pause then runs until 4666 ms.
                this.animatorSet.play(backHold);
                this.animatorSet.play(foreHide).with(backHold);
                this.animatorSet.play(backGrow).after(backHold);
                this.animatorSet.play(backFadeOut).after(backGrow);
                this.animatorSet.play(foreFadeIn).after(foreHide);
                this.animatorSet.play(foreSlideIn).after(foreFadeIn);
                this.animatorSet.play(pause).after(foreSlideIn);
                this.animatorSet.addListener(new GuideRestartListener(this, 1));
            }
        }

    }
}
