package jp.belviren.airstationconnect.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.CountDownLatch;

import app.dialog.ConnectionListener;
import app.dialog.InsetsUtilsKt;
import app.dialog.SimpleDialogFragment;
import app.support.LoginActionRunnable;
import app.support.LoginCallbackListener;
import app.support.OuiFileDownloadTask;
import app.support.OuiFileLoadTask;
import constants.Constants;

import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.airstationconnect.home.HomeActivity;
import jp.belviren.bufpkt2.RouterConnectTask;

/**
 * Sign-in screen: router user name and password, and the way to the remote-login setting.
 * A sign-in runs RouterConnectTask on its own thread; it ends in finishLogin once the vendor
 * list is loaded (readyLatch) and the screen has shown the connecting state (doneLatch).
 */
public class LoginFragment extends Fragment {
    public final String tag = "LoginFragment";
    public ConnectionListener connectionListener;
    public ShareData shareData;
    public EditText userNameEdit;
    public EditText passwordEdit;
    public Button loginButton;
    public volatile boolean cancelled;
    public volatile boolean loginFinished;
    public CountDownLatch readyLatch = new CountDownLatch(1);
    public CountDownLatch doneLatch = new CountDownLatch(1);
    public String ouiFilePath;
    public OuiFileLoadTask ouiLoadTask;
    /** Where the vendor list (MAC prefix to maker, CSV) is downloaded from. */
    public static final String OUI_FILE_URL = "https://vendors.example/oui/oui.csv";
    /** The vendor list is downloaded again after a week. */
    public static final long OUI_FILE_MAX_AGE = 7L * 24 * 60 * 60 * 1000;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        connectionListener = (ConnectionListener) context;
        shareData = ShareData.instance;
        ouiFilePath = new File(context.getFilesDir(), "oui.csv").getPath();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        userNameEdit = (EditText) view.findViewById(R.id.userName);
        userNameEdit.setFilters(new InputFilter[]{new AlphanumericInputFilter()});
        passwordEdit = (EditText) view.findViewById(R.id.password);
        loginButton = (Button) view.findViewById(R.id.loginButton);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLogin();
            }
        });
        view.findViewById(R.id.remoteLoginButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoginNavigator) getActivity()).navigate(LoginActivity.Destination.remoteLogin);
            }
        });
        InsetsUtilsKt.applyPaddingInsets(view, 10, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelled = true;
    }

    /**
     * Keeps the credentials in ShareData (RouterConnectTask reads them back through
     * Constants.loadCredentials) and starts the sign-in and the vendor list load.
     */
    public void startLogin() {
        shareData.userName = userNameEdit.getText().toString();
        shareData.password = passwordEdit.getText().toString();
        cancelled = false;
        loginFinished = false;
        readyLatch = new CountDownLatch(1);
        doneLatch = new CountDownLatch(1);
        new LoginActionRunnable(this, 1).run();
        startOuiFileLoad();
        new Thread(new RouterConnectTask(getContext().getApplicationContext(), new LoginCallbackListener(this),
                false, shareData.userName, shareData.password)).start();
        getView().post(new LoginActionRunnable(this, 0));
    }

    /**
     * Loads the vendor list. A list older than OUI_FILE_MAX_AGE (or none) is downloaded first; the
     * download task then loads it, or the old one when the download fails.
     */
    public void startOuiFileLoad() {
        long timestamp = PreferenceManager.getDefaultSharedPreferences(getContext()).getLong("ouifile_timestamp", 0L);
        if (System.currentTimeMillis() - timestamp < OUI_FILE_MAX_AGE && new File(ouiFilePath).exists()) {
            ouiLoadTask = new OuiFileLoadTask(getContext(), this, ouiFilePath);
            ouiLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"param"});
            return;
        }
        OuiFileDownloadTask download = new OuiFileDownloadTask();
        download.owner = this;
        download.downloadPath = new File(getContext().getCacheDir(), "oui.csv.download").getPath();
        download.targetPath = ouiFilePath;
        try {
            download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new URL(Constants.serverUrl(OUI_FILE_URL)));
        } catch (MalformedURLException e) {
            onOuiFileLoaded(-2L);
        }
    }

    /**
     * The screen shows the connecting state: the sign-in may go on to the home screen.
     */
    public void proceed() {
        doneLatch.countDown();
    }

    /**
     * The vendor list load ended: 100 loaded, -1 read error, -2 no file. The sign-in goes on
     * either way; without the file devices show no vendor.
     */
    public void onOuiFileLoaded(long result) {
        readyLatch.countDown();
    }

    /**
     * Shows a message and ends the connecting state.
     */
    public void showMessage(String message) {
        if (connectionListener != null) {
            connectionListener.onDisconnected();
        }
        SimpleDialogFragment dialog = new SimpleDialogFragment();
        dialog.message = message;
        dialog.show(getParentFragmentManager(), "login_message");
    }

    /**
     * Opens the home screen after a sign-in. KEY_ARG_EVENT 1 (the login was started by a
     * security notification and the router's security is on) opens it on the security tab.
     */
    public static void finishLogin(final LoginFragment fragment) {
        final Activity activity = fragment.getActivity();
        if (activity == null || fragment.cancelled) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fragment.connectionListener != null) {
                    fragment.connectionListener.onDisconnected();
                }
                boolean event = activity.getIntent().getIntExtra("KEY_ARG_EVENT", 0) == 1;
                Intent intent = new Intent(activity, HomeActivity.class);
                intent.putExtra("KEY_ARG_EVENT", event && fragment.shareData.loggedIn ? 1 : 0);
                intent.putExtra("KEY_ARG_TOPOLOGY_ANIME", true);
                activity.startActivity(intent);
            }
        });
    }
}
