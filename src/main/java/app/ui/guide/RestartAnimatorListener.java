/*
 * Restarts the same animator as soon as it ends, so a finite animation repeats with no limit until
 * its listeners are removed.
 */
package app.ui.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 
 * アニメーション終了イベント発生時に即時アニメーションの再実行を行う<br />
 *
 */
public final class RestartAnimatorListener extends AnimatorListenerAdapter {

	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		animation.start();
	}
}
