/*
 * Hosts the guide screen. onCreate copies the start page, title, MAC address to relocate and
 * relocation flag from the intent extras into ApSelectionState statics, sets the toolbar title and
 * keeps the screen on. It then attaches one GuideDialogFragment that starts at the chosen page.
 * createIntent builds those extras with the guideRestoreReg title, start page RE1_1 and relocation
 * mode on, and onKeyDown hands back presses to the fragment.
 */
package jp.belviren.airstationconnect.extenderinstguide;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import app.dialog.InsetsUtilsKt;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.common.BaseActivity;
import jp.belviren.airstationconnect.extenderinstguide.ApSelectionState.GuidePage;
import jp.belviren.airstationconnect.extenderinstguide.ApSelectionState.PageId;

public class GuideActivity extends BaseActivity {

    public static final String KEY_ARG_START_PAGE = "KEY_ARG_START_PAGE";
    public static final String KEY_ARG_TITLE = "KEY_ARG_TITLE";

    public static final String KEY_RELOCATION_MODE = "KEY_ARG_RELOCATION_MODE";
    private static final String KEY_ARG_MAC_ADDR_TO_RELOCATE = "KEY_ARG_MAC_ADDR_TO_RELOCATE";

    public GuideDialogFragment guideFragment;


    public static Intent createIntent(FragmentActivity activity, String macAddress) {
        Intent intent = new Intent(activity, GuideActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(GuideActivity.KEY_ARG_START_PAGE, PageId.RE1_1);
        bundle.putSerializable(GuideActivity.KEY_ARG_TITLE, activity.getString(R.string.guideRestoreReg));
        bundle.putSerializable(KEY_ARG_MAC_ADDR_TO_RELOCATE, macAddress);
        bundle.putSerializable(KEY_RELOCATION_MODE, Boolean.TRUE);
        intent.putExtras(bundle);

        return intent;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PageId startPage;
        String title = (String) this.getText(R.string.navigation_pageTitleGuide);
        // Reset first, so a launch without extras or without the flag runs with relocationMode
        // false; macAddressToRelocate, by contrast, keeps its old value when there are no extras.
        ApSelectionState.relocationMode = false;
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {

            // If the start-page key is absent, startPage is null and the fragment receives that
            // null.
            startPage = (PageId) extras.get(KEY_ARG_START_PAGE);
            String argTitle = (String) extras.get(KEY_ARG_TITLE);
            if (argTitle != null) {
                title = argTitle;
            }

            ApSelectionState.macAddressToRelocate = (String) extras.get(KEY_ARG_MAC_ADDR_TO_RELOCATE);
            Object relocationMode = extras.get(KEY_RELOCATION_MODE);
            // A missing flag counts as false; a present one is unboxed as a Boolean.
            ApSelectionState.relocationMode = (relocationMode != null && (Boolean) relocationMode);
        } else {
            // Without extras the guide starts at F1_1 under the default guide title.
            startPage = PageId.F1_1;
        }

        this.setContentView(R.layout.activity_guide);
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.activity_guide_activity_toolbar);
        this.setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }

        if (Build.VERSION.SDK_INT >= 35) {
            InsetsUtilsKt.applyPaddingInsets(toolbar, 7, false);
        }

        // 128 is FLAG_KEEP_SCREEN_ON, which keeps the display on while this window is shown.
        this.getWindow().addFlags(128);
        this.guideFragment = (GuideDialogFragment) getSupportFragmentManager().findFragmentById(R.id.activity_guide_fragment_container);
        // After recreation the fragment manager has already restored the fragment into the
        // container, so a new one is added only on first creation; otherwise two guide fragments
        // would stack.
        if (this.guideFragment == null) {
            Bundle args = new Bundle();
            this.guideFragment = new GuideDialogFragment();
            this.guideFragment.setArguments(args);

            args = new Bundle();
            args.putSerializable(KEY_ARG_START_PAGE, startPage);

            // This second bundle replaces the empty one, so the arguments hold just the start
            // page.
            this.guideFragment.setArguments(args);
            androidx.fragment.app.FragmentManager fragmentManager = this.getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.activity_guide_fragment_container, this.guideFragment);
            transaction.commit();
        }

    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KEYCODE_BACK; every other key gets the default handling.
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        } else {
            GuideDialogFragment fragment = this.guideFragment;
            if (fragment != null) {

                // Only ACTION_DOWN (0) calls handleBackKey, and only when the current page has a
                // backHandler. The press is consumed either way, so pages without a handler ignore
                // back.
                if (event.getAction() == 0) {
                    int currentItem = fragment.pager.getCurrentItem();
                    GuidePage page = ApSelectionState.pages.get(currentItem);
                    if (keyCode == 4 && page.backHandler != null) {
                        fragment.handleBackKey();
                    }
                }

                return true;
            } else {
                // Without a fragment the back key is reported as unhandled.
                return false;
            }
        }
    }
}
