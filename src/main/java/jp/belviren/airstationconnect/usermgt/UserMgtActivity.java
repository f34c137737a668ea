package jp.belviren.airstationconnect.usermgt;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.usermgt.ui.ApListFragment;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.common.BaseActivity;

/**
 * Hosts the family-member screens other than the list: adding and editing a member, the member's
 * devices, the device picker and the setup guides. KEY_FRAGMENT picks the screen; the callers'
 * extras are handed to it under its own argument keys.
 */
public class UserMgtActivity extends BaseActivity {
    /**
     * The screen to show. Put into the intent as a Serializable under KEY_FRAGMENT.
     */
    public enum FragmentType {
        USER_REG,
        USER_DETAILS,
        USER_DEVICE_LIST,
        USER_DEVICE_REG,
        USER_GUIDE,
        HEATMAP_GUIDE
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_mgt);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.userMgtContainer, createFragment(getIntent()))
                    .commit();
        }
    }

    /**
     * Up leaves the screen, after the fragment had its turn (the devices screen sets its result
     * there, the guide goes one page back instead).
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * The fragment for KEY_FRAGMENT with its arguments: KEY_USER_ID for the member screens,
     * KEY_USER and KEY_USER_DEVICES for the devices screens, KEY_GUIDE_START_PAGE_ID for the
     * guides.
     */
    public static Fragment createFragment(Intent intent) {
        FragmentType type = (FragmentType) intent.getSerializableExtra("KEY_FRAGMENT");
        Bundle args = new Bundle();
        Fragment fragment;
        switch (type) {
            case USER_DEVICE_LIST:
                fragment = new UserDevicesFragment();
                args.putSerializable("ARGS_KEY_USER", intent.getSerializableExtra("KEY_USER"));
                args.putSerializable("ARGS_KEY_USER_DEVICES", intent.getSerializableExtra("KEY_USER_DEVICES"));
                break;
            case USER_DEVICE_REG:
                fragment = new ApListFragment();
                args.putSerializable("ARGS_KEY_USER", intent.getSerializableExtra("KEY_USER"));
                break;
            case USER_GUIDE:
            case HEATMAP_GUIDE:
                fragment = new PageFlowFragment();
                args.putSerializable("KEY_ARG_START_PAGE", intent.getSerializableExtra("KEY_GUIDE_START_PAGE_ID"));
                break;
            default:
                fragment = new UserEditFragment();
                args.putBoolean("ARGS_KEY_REGISTER_MODE", type == FragmentType.USER_REG);
                args.putInt("ARGS_KEY_USER_ID", intent.getIntExtra("KEY_USER_ID", 0));
                break;
        }
        fragment.setArguments(args);
        return fragment;
    }
}
