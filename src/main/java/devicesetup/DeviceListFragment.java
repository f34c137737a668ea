package devicesetup;

import androidx.fragment.app.Fragment;

/**
 * The device list as AppEventReceiver checks for it in the home screen's container: while it is
 * shown, a new-event badge is not set. Nothing in the build shows it yet.
 */
public class DeviceListFragment extends Fragment {
}
