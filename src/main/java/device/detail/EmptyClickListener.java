/*
 * Does nothing on click; it only makes a view swallow taps.
 */
package device.detail;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

  @Override
  public void onClick(View v) {}
}
