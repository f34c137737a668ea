/*
 * Dialog click handler whose onClick does nothing, for buttons needing no action.
 */
package app.home.ui;

import android.content.DialogInterface;

/**
 * 何もしないクリックハンドラー。
 */
public final class NoOpClickListener implements DialogInterface.OnClickListener {
    public NoOpClickListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
