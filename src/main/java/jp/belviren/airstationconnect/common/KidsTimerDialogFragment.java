/*
 * Dialog for choosing a kids-timer state with radio buttons. The state passed in the
 * "kids_timer_state" argument picks the button checked at first. OK maps the checked button back
 * to a state, writes it into the user being edited in UserEditFragment, and refreshes that
 * screen's label and save menu; Cancel and Back leave the user as it was. parentListener must be
 * set before OK is pressed.
 */
package jp.belviren.airstationconnect.common;

import jp.belviren.airstationconnect.R;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.usermgt.ui.UserMgtRef;

import jp.belviren.airstationconnect.usermgt.UserEditFragment;

public class KidsTimerDialogFragment extends DialogFragment {
    /**
     * The state to preselect, read from the arguments.
     */
    public DeviceList2.FilterState timerState;
    public RadioGroup kidsTimerRadioGroup;
    /**
     * Supplies the UserEditFragment that OK writes to; it must be non-null when OK is pressed.
     */
    public UserMgtRef parentListener = null;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments timerState stays null and the switch below throws, so callers must
        // always pass the state.
        if (arguments != null) {
            this.timerState = (DeviceList2.FilterState) arguments.get("kids_timer_state");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom);
        View inflate = View.inflate(getContext(), R.layout.dialog_kids_timer, null);
        this.kidsTimerRadioGroup = (RadioGroup) inflate.findViewById(R.id.kids_timer_group);
        int checkedId;
        // The seven states up to the night limit each check their radio button, the one the choice
        // below reads back; any other state checks id 0.
        switch (this.timerState) {
            case UNSET:
                checkedId = R.id.kids_timer_unset;
                break;
            case UNLIMITED:
                checkedId = R.id.kids_timer_unlimited;
                break;
            case FORBIDDEN:
                checkedId = R.id.kids_timer_forbidden;
                break;
            case LIMITED_AT_NIGHT:
                checkedId = R.id.kids_timer_limited_night;
                break;
            case LIMITED_AT_MORNING:
                checkedId = R.id.kids_timer_limited_morning;
                break;
            case LIMITED_AT_AFTERNOON:
                checkedId = R.id.kids_timer_limited_afternoon;
                break;
            case LIMITED_AT_EVENING:
                checkedId = R.id.kids_timer_limited_evening;
                break;
            default:
                checkedId = 0;
                break;
        }
        this.kidsTimerRadioGroup.check(checkedId);
        builder.setView(inflate);
        builder.setTitle(R.string.kids_timer_setting);
        builder.setPositiveButton(getText(R.string.ok), new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public final void onClick(DialogInterface dialog, int id) {
                KidsTimerDialogFragment kidsTimerDialogFragment = KidsTimerDialogFragment.this;
                int checkedRadioButtonId = kidsTimerDialogFragment.kidsTimerRadioGroup.getCheckedRadioButtonId();
                DeviceList2.FilterState filterState = DeviceList2.FilterState.UNSET;
                // Only six ids map to a state; the unset button and the id 0 left by an unmatched
                // preset both fall through to UNSET. For example, opening with a state that has no
                // button and pressing OK without picking one stores UNSET.
                switch (checkedRadioButtonId) {
                    case R.id.kids_timer_forbidden:
                        filterState = DeviceList2.FilterState.FORBIDDEN;
                        break;
                    case R.id.kids_timer_limited_afternoon:
                        filterState = DeviceList2.FilterState.LIMITED_AT_AFTERNOON;
                        break;
                    case R.id.kids_timer_limited_evening:
                        filterState = DeviceList2.FilterState.LIMITED_AT_EVENING;
                        break;
                    case R.id.kids_timer_limited_morning:
                        filterState = DeviceList2.FilterState.LIMITED_AT_MORNING;
                        break;
                    case R.id.kids_timer_limited_night:
                        filterState = DeviceList2.FilterState.LIMITED_AT_NIGHT;
                        break;
                    case R.id.kids_timer_unlimited:
                        filterState = DeviceList2.FilterState.UNLIMITED;
                        break;
                }
                // The state is stored as the user's mode before the label is read from it, and the
                // save menu is updated last.
                UserEditFragment settings = kidsTimerDialogFragment.parentListener.fragment;
                // The fragment and its user must be non-null at this point.
                settings.user.mode = filterState;
                TextView kidsTimerSettingsText = settings.kidsTimerSettingsText;
                kidsTimerSettingsText.setText(KidsTimerDevice.getTimerStateLabel(settings.user.mode));
                settings.updateSaveMenuState();
            }
        });
        builder.setNegativeButton(getText(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public final void onClick(DialogInterface dialog, int id) {
                // Cancelling leaves the current setting unchanged.
            }
        });
        Dialog dialog = builder.create();
        // Taps outside the dialog do not close it; Back still cancels it without saving.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
