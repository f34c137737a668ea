/*
 * Click listener that does nothing; the crop panel uses it to consume taps.
 */
package app.accesspoint;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
    }
}
