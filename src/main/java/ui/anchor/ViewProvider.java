package ui.anchor;

import android.view.View;

/**
 * Provides a view.
 */
public interface ViewProvider {
  /*
   * Returns the provided view.
   */
  View getView();
}
