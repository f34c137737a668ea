package jp.belviren.airstationconnect.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.usermgt.ui.UserMgtRef;

import jp.belviren.airstationconnect.usermgt.UserDeviceSettings;

/**
 * Edits the kids-timer state and writes the choice back through parentListener's settings.
 */
public class KidsTimerDialogFragment extends DialogFragment {
    public KidsTimer.FilterState timerState;
    public RadioGroup kidsTimerRadioGroup;
    public UserMgtRef parentListener = null;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.timerState = (KidsTimer.FilterState) arguments.get("kids_timer_state");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(2132017482, getActivity());
        View inflate = View.inflate(getContext(), 2131492923, null);
        this.kidsTimerRadioGroup = (RadioGroup) inflate.findViewById(2131297086);
        int checkedId;
        // Timer ordinals 0 to 6 each check one radio button; any other state checks id 0.
        switch (this.timerState.ordinal()) {
            case 0:
                checkedId = 2131297094;
                break;
            case 1:
                checkedId = 2131297093;
                break;
            case 2:
                checkedId = 2131297084;
                break;
            case 3:
                checkedId = 2131297092;
                break;
            case 4:
                checkedId = 2131297091;
                break;
            case 5:
                checkedId = 2131297089;
                break;
            case 6:
                checkedId = 2131297090;
                break;
            default:
                checkedId = 0;
                break;
        }
        this.kidsTimerRadioGroup.check(checkedId);
        // Puts the inflated radio group in as the dialog view.
        builder.P.q = inflate;
        builder.d(2131952290);
        builder.c(getText(2131952018), new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public final void onClick(DialogInterface dialog, int id) {
                KidsTimerDialogFragment kidsTimerDialogFragment = KidsTimerDialogFragment.this;
                int checkedRadioButtonId = kidsTimerDialogFragment.kidsTimerRadioGroup.getCheckedRadioButtonId();
                KidsTimer.FilterState filterState = KidsTimer.FilterState.UNSET;
                // The button shown for ordinal 0, an unlisted id, or no selection (-1) all leave
                // the state UNSET.
                switch (checkedRadioButtonId) {
                    case 2131297084:
                        filterState = KidsTimer.FilterState.FORBIDDEN;
                        break;
                    case 2131297089:
                        filterState = KidsTimer.FilterState.LIMITED_AT_AFTERNOON;
                        break;
                    case 2131297090:
                        filterState = KidsTimer.FilterState.LIMITED_AT_EVENING;
                        break;
                    case 2131297091:
                        filterState = KidsTimer.FilterState.LIMITED_AT_MORNING;
                        break;
                    case 2131297092:
                        filterState = KidsTimer.FilterState.LIMITED_AT_NIGHT;
                        break;
                    case 2131297093:
                        filterState = KidsTimer.FilterState.UNLIMITED;
                        break;
                }
                // The state is stored before the label is read from it, and applySettings runs
                // last.
                UserDeviceSettings settings = kidsTimerDialogFragment.parentListener.settings;
                settings.kidsTimerSettings.filterState = filterState;
                TextView kidsTimerSettingsText = settings.kidsTimerSettingsText;
                kidsTimerSettingsText.setText(KidsTimerDevice.getTimerStateLabel(settings.kidsTimerSettings.filterState));
                settings.applySettings();
            }
        });
        builder.b(getText(2131952010), new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public final void onClick(DialogInterface dialog, int id) {
                // Cancelling leaves the current setting unchanged.
            }
        });
        Dialog dialog = builder.a();
        // Touching outside won't dismiss it, so a choice goes through the buttons.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
