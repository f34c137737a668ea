package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import jp.belviren.airstationconnect.extenderinstguide.GuidePageFragment;
import jp.belviren.airstationconnect.extenderinstguide.LedAnimationFragment;
import jp.belviren.airstationconnect.extenderinstguide.ProgressAnimFragment;
import jp.belviren.airstationconnect.extenderinstguide.SignalScanFragment;
import jp.belviren.airstationconnect.extenderinstguide.WirelessAnimationFragment;

/**
 * Restarts a guide page's animation set when it ends, so the page's animation loops. The kind
 * says which page owns the set: 4 wireless, 5 progress, 6 signal-scan pulse, 7 LED. Pages remove
 * this listener before they cancel the set, so a pause does not restart it.
 */
public final class StepListener extends AnimatorListenerAdapter {
    public final GuidePageFragment owner;
    public final int kind;

    public StepListener(GuidePageFragment owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        switch (this.kind) {
            case 4:
                ((WirelessAnimationFragment) this.owner).animatorSet.start();
                break;
            case 5:
                ((ProgressAnimFragment) this.owner).animatorSet.start();
                break;
            case 6:
                ((SignalScanFragment) this.owner).pulseAnimator.start();
                break;
            case 7:
                ((LedAnimationFragment) this.owner).animatorSet.start();
                break;
            default:
                animator.start();
                break;
        }
    }
}
