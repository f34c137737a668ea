/*
 * Click listener whose onClick has an empty body, so clicks do nothing.
 */
package app.usermgt.ui;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
    }
}
