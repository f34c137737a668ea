package ui.bottombar;

import androidx.annotation.NonNull;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * The Callback object for the FAB.
 */
public final class FabTranslationCallback extends FloatingActionButton.a_2 {
  /*
   * The BottomAppBar object.
   */
  @NonNull
  public final BottomAppBar bar;

  /*
   * The mode the bar computes the FAB's translation for.
   */
  public final int mode;

  /**
   * The constructor for our FAB callback object.
   *
   * @param bar The Bottom App Bar.
   * @param mode The mode used for the FAB's translation.
   */
  public FabTranslationCallback(final BottomAppBar bar, final int mode)
  {
    super();
    this.bar = bar;
    this.mode = mode;
  }

  /**
   * @inheritDoc
   */
  @Override
  public final void a(FloatingActionButton fab) {
    // The translation is applied immediately, before fab.n runs.
    fab.setTranslationX(bar.D(mode));

    // Passed to fab.n together with true; its b does nothing.
    final FloatingActionButton.a_2 callback = new FloatingActionButton.a_2() {
      @Override
      public final void b() {
      }
    };

    fab.n(callback, true);
  }
}
