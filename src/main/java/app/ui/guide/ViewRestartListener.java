/*
 * Animator listener that restarts the owning fragment's animatorSet whenever the animation it
 * watches ends, so the setup animation loops.
 */
package app.ui.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import jp.belviren.airstationconnect.extenderinstguide.ExtenderSetupAnimFragment;

public final class ViewRestartListener extends AnimatorListenerAdapter {

	public final ExtenderSetupAnimFragment owner;
	public final int mode;
	
	public ViewRestartListener(ExtenderSetupAnimFragment fragment, int mode) {
		this.mode = mode;
		this.owner = fragment;
	}
	
  @Override
public void onAnimationEnd(Animator animator) {
	super.onAnimationEnd(animator);
	// Both branches do the same thing, so the mode value does not change behavior.
	switch(this.mode) {
	case 0:
		this.owner.animatorSet.start();
		break;
	default:
		this.owner.animatorSet.start();
		break;
	}
  }
}
