package app.support;

import app.qrcode.WifiShareFragment;

/**
 * フラグメントの遅延処理ランナブル
 */
public final class FragmentTaskRunnable implements Runnable {
    public final int kind;
    public final WifiShareFragment owner;

    public FragmentTaskRunnable(WifiShareFragment ownerRef, int kind) {
        this.kind = kind;
        this.owner = ownerRef;
    }

    @Override
    public final void run() {
        // Kind 1 ends the demo refresh of the share screen: its fixed setting is already shown,
        // so only the progress dialog closes.
        this.owner.finishHost();
    }
}
