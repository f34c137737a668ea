/*
 * Animator listener that relays each animation's start and end to the kids-timer settings host. A
 * cancelled animation still reports its end, because Android calls onAnimationEnd after
 * onAnimationCancel.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import jp.belviren.airstationconnect.home.KidsTimerSettings;

/**
 * Forwards animation start and end to the host.
 */
public final class HostAnimatorListener extends AnimatorListenerAdapter {
    public final KidsTimerSettings host;

    public HostAnimatorListener(KidsTimerSettings host) {
        this.host = host;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        host.onAnimationStarted();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        host.onAnimationEnded();
    }
}
