package jp.belviren.airstationconnect.login;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.dialog.ConnectionListener;
import app.dialog.InsetsUtilsKt;

import jp.belviren.airstationconnect.R;

/**
 * Sign-in screen: router user name and password, and the way to the remote-login setting.
 */
public class LoginFragment extends Fragment {
    public ConnectionListener connectionListener;
    public EditText userNameEdit;
    public EditText passwordEdit;
    public Button loginButton;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        connectionListener = (ConnectionListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        userNameEdit = (EditText) view.findViewById(R.id.userName);
        userNameEdit.setFilters(new InputFilter[]{new AlphanumericInputFilter()});
        passwordEdit = (EditText) view.findViewById(R.id.password);
        loginButton = (Button) view.findViewById(R.id.loginButton);
        view.findViewById(R.id.remoteLoginButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoginNavigator) getActivity()).navigate(LoginActivity.Destination.remoteLogin);
            }
        });
        InsetsUtilsKt.applyPaddingInsets(view, 10, false);
        return view;
    }
}
