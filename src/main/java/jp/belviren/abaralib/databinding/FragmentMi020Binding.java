/*
 * Inflates fragment_mi020 and looks up its agree and cancel buttons once, so callers use these
 * fields instead of repeated findViewById calls. inflate is the only way to build one, and it
 * passes parent and attach straight to the inflater.
 */
package jp.belviren.abaralib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import jp.belviren.abaralib.R;

/** View binding of the terms page (fragment_mi020). */
public final class FragmentMi020Binding {
    public final View root;
    public final Button agreeButton;
    public final Button cancelButton;

    private FragmentMi020Binding(View root) {
        this.root = root;
        this.agreeButton = root.findViewById(R.id.agree_button);
        this.cancelButton = root.findViewById(R.id.cancel_button);
    }

    public static FragmentMi020Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return new FragmentMi020Binding(inflater.inflate(R.layout.fragment_mi020, parent, attach));
    }
}
