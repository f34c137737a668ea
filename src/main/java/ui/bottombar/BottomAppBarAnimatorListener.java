package ui.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

/**
 * Clears the bottom app bar's reference to a running animator once the animation ends.
 */
public final class BottomAppBarAnimatorListener extends AnimatorListenerAdapter {
  public final BottomAppBar bar;
  public final int mode;

  /**
   * mode 0 clears bar.V, mode 1 clears bar.W on end; other values make onAnimationStart throw.
   */
  public BottomAppBarAnimatorListener(final BottomAppBar bar, final int mode)
  {
    super();
    this.mode = mode;
    this.bar = bar;
  }

  /**
   * @inheritDoc
   * @param animation The current {@link Animator} object.
   */
  @Override
  public final void onAnimationStart(final Animator animation)
  {
    switch(mode)
    {
      case 0 :
      case 1 :
        break;
      default :
        // Any other mode fails here.
        throw new NullPointerException();
    }
  }

  /**
   * @inheritDoc
   * @param animation The current {@link Animator} object.
   */
  @Override
  public void onAnimationEnd(final Animator animation)
  {
    switch(mode)
    {
      case 0 :
        bar.V = null;
        break;
      case 1 :
        bar.W = null;
        break;
      default :
        // Reached only for modes other than 0 and 1, which already failed at start.
        super.onAnimationEnd(animation);
        break;
    }
  }

  private void prepareAnimation(final Animator animator)
  {}

  private void finishAnimation(final Animator animator)
  {}
}
