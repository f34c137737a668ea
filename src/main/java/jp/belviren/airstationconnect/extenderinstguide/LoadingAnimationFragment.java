/*
 * Adds a glowing shape behind the page content and animates it while the page is visible.
 * setupAnimations builds the glow view and its AnimatorSet lazily, once per stop cycle.
 * onPageShown, and onResume when this is the current page, start the set unless it is already
 * running. onPause cancels it, and onStop removes the glow view and drops every reference so the
 * next start rebuilds from scratch.
 */
package jp.belviren.airstationconnect.extenderinstguide;

import androidx.core.content.ContextCompat;

import util.ImageUtils;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import jp.belviren.airstationconnect.R;

public class LoadingAnimationFragment extends GuidePageFragment {
	public AnimatorSet animatorSet;

	public ImageView glowImage;
	public GradientDrawable glowDrawable;
	public ConstraintLayout container;
	public FrameLayout contentFrame;

	@Override
	public final void onPageShown() {
		super.onPageShown();
		setupAnimations();
		if (!animatorSet.isRunning()) {
			animatorSet.start();
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Only the current page animates on resume; other pages start when onPageShown reaches
		// them.
		if (isCurrentPage()) {
			setupAnimations();
			if (!animatorSet.isRunning()) {
				animatorSet.start();
			}
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		if (animatorSet != null) {
			animatorSet.cancel();
		}
	}

	@Override
	public final void onStop() {
		super.onStop();
		if(container != null)
		{
			container.removeView(glowImage);
			container = null;
		}
		if(contentFrame != null)
		{
			contentFrame = null;
		}
		if(glowDrawable != null)
		{
			// Puts the primary colour back on the drawable that the colour animator shifted
			// towards the accent, before the reference is dropped.
			glowDrawable.setColor(ContextCompat.getColor(getContext(), R.color.IC_primary_alpha));
			glowDrawable = null;
		}
		if(glowImage != null)
		{
			glowImage.setImageDrawable(null);
			glowImage = null;
		}
		// A null set makes setupAnimations build a new one aimed at the new glow view.
		animatorSet = null;
	}

	public final void setupAnimations() {
		if (container == null) container = pageView.findViewById(R.id.animation_container);
		if (contentFrame == null) contentFrame = pageView.findViewById(R.id.content_frame);

		// Built once per stop cycle. Index 0 puts it beneath the other children, using a copy of
		// the content frame's layout params.
		if (glowImage == null) {
			glowDrawable = (GradientDrawable) ContextCompat
					.getDrawable(getContext(), R.drawable.shape_accent);

			glowImage = new ImageView(getContext());
			glowImage.setImageDrawable(glowDrawable);
			ViewGroup.LayoutParams frameParams = contentFrame.getLayoutParams();
			// The cast needs content_frame to sit inside a ConstraintLayout.
			glowImage.setLayoutParams(new ConstraintLayout.LayoutParams((ConstraintLayout.LayoutParams) frameParams));

			container.addView(glowImage, 0);
		}

		// One 3500 ms run: the glow scales from 52% to full size for the whole time, while its
		// colour is set to primary and its alpha held at 1. At 2000 ms it fades from 1 to 0 over
		// 1500 ms and shifts from primary to accent, so both end together with the scale at 3500
		// ms. The set plays once per start.
		if (animatorSet == null) {
			animatorSet = new AnimatorSet();

			Object[] argbValues = new Object[2];

			int primaryColor = ContextCompat.getColor(getContext(), R.color.IC_primary_alpha);
			int accentColor = ContextCompat.getColor(getContext(), R.color.IC_accent);

			// Keeps alpha at 1, so the 2000 ms animators using it act as a delay before the fade
			// and the colour shift.
			PropertyValuesHolder alphaFullHolder = PropertyValuesHolder.ofFloat("alpha", 1.0f, 1f);
			PropertyValuesHolder alphaZeroHolder = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0f);

			PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 0.52f, 1.0f);
			PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 0.52f, 1.0f);

			PropertyValuesHolder[] scaleHolders = {scaleXHolder, scaleYHolder};
			ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(glowImage, scaleHolders);
			scaleAnimator.setInterpolator(new LinearInterpolator());
			scaleAnimator.setDuration(3500);

			ObjectAnimator fullSolidColor = ObjectAnimator.ofObject(glowDrawable, "color", new ArgbEvaluator(), primaryColor, primaryColor);
			// A 1 ms animator that snaps the drawable to primary at the start of each run.
			fullSolidColor.setDuration(1);

			ObjectAnimator alphaAnimator = ObjectAnimator.ofPropertyValuesHolder(glowImage, alphaFullHolder);
			alphaAnimator.setDuration(2000);

			ObjectAnimator fadeAwayAlphaAnimator = ObjectAnimator.ofPropertyValuesHolder(glowImage, alphaZeroHolder);
			fadeAwayAlphaAnimator.setDuration(1500);

			ObjectAnimator fadeInAlphaAnimator = ObjectAnimator.ofPropertyValuesHolder(glowImage, alphaFullHolder);
			fadeInAlphaAnimator.setDuration(2000);

			argbValues[0] = primaryColor;
			argbValues[1] = accentColor;

			ObjectAnimator colorAnimator = ObjectAnimator.ofObject(glowDrawable, "color", new ArgbEvaluator(), argbValues);
			colorAnimator.setDuration(1500);

			animatorSet.play(scaleAnimator);
			animatorSet.play(fullSolidColor).with(scaleAnimator);
			animatorSet.play(alphaAnimator).with(scaleAnimator);
			animatorSet.play(fadeInAlphaAnimator).with(scaleAnimator);

			animatorSet.play(fadeAwayAlphaAnimator).after(alphaAnimator);
			animatorSet.play(colorAnimator).after(fadeInAlphaAnimator);
		}
	}
}
