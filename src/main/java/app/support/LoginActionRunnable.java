/*
 * Runs one of two actions on a LoginFragment when posted: kind 0 calls proceed(), and every other
 * kind reports success to the fragment's connectionListener.
 */
package app.support;

import jp.belviren.airstationconnect.login.LoginFragment;

/**
 * ログインアクションランナブル
 */
public final class LoginActionRunnable implements Runnable {
    public final int kind;
    public final LoginFragment owner;

    public LoginActionRunnable(LoginFragment ownerRef, int kind) {
        this.kind = kind;
        this.owner = ownerRef;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.owner.proceed();
                return;
            // There is no null check on this path, so the listener must be set before a nonzero
            // kind runs.
            default:
                this.owner.connectionListener.onConnected();
                return;
        }
    }
}
