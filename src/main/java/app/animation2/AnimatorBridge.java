/*
 * Connects an Android ValueAnimator to an AnimationCallback by acting as both its lifecycle
 * listener and its update listener. Start and update events go straight to the callback, and both
 * end and cancel report finish. Both public fields must be assigned before the animator fires any
 * event, or the calls through callback fail.
 */
package app.animation2;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;

/**
 * 
 * AnimationControlインタフェースに対するAndroid API v14のAnimator実装<br />
 *
 * @see AnimationControl
 */
@TargetApi(14)
public final class AnimatorBridge implements AnimationControl, Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
	
	public ValueAnimator animator;
	public AnimationCallback callback;

	@Override
	public void onAnimationStart(Animator animation) {
		this.callback.start();
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		this.callback.finish();
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		this.callback.finish();
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// Passes the animator's 0..1 fraction of elapsed duration to the callback.
		this.callback.update(animation.getAnimatedFraction());
	}
	
	/**
	 * Callback whose methods all do nothing, for use where a non-null callback is needed but no
	 * reaction is wanted.
	 */
	public static final class NoOpAnimationCallback implements AnimationCallback {

		@Override
		public void start() {}

		@Override
		public void update(float animatedFraction) {}

		@Override
		public void finish() {}
		
	}

}
