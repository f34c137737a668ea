/*
 * Hosts the sign-in fragments in R.id.fragmentContainer and turns ConnectionListener callbacks
 * into changes to the progress bar and the loading overlay. navigate swaps the fragment in the
 * container between the sign-in form and the remote-login form.
 */
package jp.belviren.airstationconnect.login;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import app.dialog.ConnectionListener;

import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.common.BaseActivity;

/**
 * The launcher: hosts the sign-in screen and the remote-login setting, and shows the progress
 * that LoginFragment reports.
 */
public class LoginActivity extends BaseActivity implements ConnectionListener, LoginNavigator, View.OnClickListener {
    public enum Destination {
        login,
        remoteLogin
    }

    public ProgressBar progressBar;
    public View loadingOverlay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        progressBar = (ProgressBar) findViewById(R.id.progressBarApps);
        loadingOverlay = findViewById(R.id.loadingOverlay);
        loadingOverlay.setOnClickListener(this);
        // On recreation the fragment manager brings back the fragment that was shown, so a new
        // sign-in form is added only on a fresh start.
        if (savedInstanceState == null) {
            navigate(Destination.login);
        }
    }

    @Override
    public final void navigate(Destination destination) {
        // Any value other than remoteLogin gives a LoginFragment; replace removes whichever
        // fragment the container held.
        Fragment fragment = destination == Destination.remoteLogin ? new RemoteLoginFragment() : new LoginFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        // The overlay swallows touches while a sign-in runs.
    }

    @Override
    public final void onStateChanged(int stateId) {
        // stateId is used directly as the bar's progress value.
        progressBar.setProgress(stateId);
    }

    @Override
    public final void onConnected() {
        // The connecting state: the bar starts again from 0 and the overlay goes over the form.
        progressBar.setProgress(0);
        loadingOverlay.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onDisconnected() {
        // The bar is filled to 100 and the overlay is removed, so the form takes input again.
        progressBar.setProgress(100);
        loadingOverlay.setVisibility(View.GONE);
    }

    @Override
    public final void onError(int visibility) {
        // The argument goes straight to setVisibility, so it must be one of View.VISIBLE,
        // View.INVISIBLE or View.GONE.
        progressBar.setVisibility(visibility);
    }
}
