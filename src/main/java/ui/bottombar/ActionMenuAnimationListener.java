package ui.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

/**
 * Lets the bar place the action menu once its animation ends, unless it was cancelled.
 */
public final class ActionMenuAnimationListener extends AnimatorListenerAdapter {
  public final BottomAppBar bar;
  public final ActionMenuView menuView;
  public final boolean visible;
  public final int offset;
  /**
   * Set once and never reset, so each instance serves a single animation run.
   */
  public boolean cancelled;

  public ActionMenuAnimationListener(final BottomAppBar bar,
                              final ActionMenuView menuView,
                              final int offset,
                              final boolean visible)
  {
    super();
    this.bar = bar;
    this.menuView = menuView;
    this.offset = offset;
    this.visible = visible;
  }

  /**
   * @inheritDoc
   * @param animator The current {@link Animator} object.
   */
  @Override
  public final void onAnimationCancel(final Animator animator)
  {
    // Animator calls onAnimationEnd after a cancel too; this flag makes that end a no-op.
    cancelled = true;
  }

  /**
   * @inheritDoc
   * @param animator The current {@link Animator} object.
   */
  @Override
  public final void onAnimationEnd(final Animator animator)
  {
    if (!cancelled) {
      // Runs only after an uncancelled animation, so the menu is not placed twice or mid-cancel.
      bar.H(menuView, offset, visible, false);
    }
  }
}
