/*
 * Handles clicks on the user edit screen; the mode fixed at construction picks one of seven
 * actions on the same UserEditFragment. Modes 0 to 2 and the default first flash the host's
 * overlay when the activity is a BaseActivity. They then open the kids-timer dialog, the traffic
 * statistics screen, the photo choice dialog or the user's device list. Modes 3 and 4 end a crop
 * by either writing the cropped image to app storage or discarding it, and both clear the loading
 * flag and the temp image. Mode 5 forwards the click to the crop view.
 */
package app.usermgt.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.isseiaoki.simplecropview.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;

import app.device.Device;
import app.dialog.ChoiceDialogFragment;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.common.BaseActivity;
import jp.belviren.airstationconnect.common.DeviceList2;
import jp.belviren.airstationconnect.common.KidsTimerDevice;
import jp.belviren.airstationconnect.common.KidsTimerDialogFragment;
import jp.belviren.airstationconnect.common.UserInfo2;
import jp.belviren.airstationconnect.securitytraffic.ActivityTrafficStatistics;
import jp.belviren.airstationconnect.usermgt.UserEditFragment;
import jp.belviren.airstationconnect.usermgt.UserMgtActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ButtonClickListener implements View.OnClickListener {

    /**
     * Fragment whose state every branch reads; several branches check getActivity for null and
     * skip steps when the fragment is detached.
     */
    public final UserEditFragment fragment;

    /**
     * Selects the branch in onClick: 0 to 5 have their own cases, and any other value opens the
     * device list.
     */
    public final int mode;

    public ButtonClickListener(UserEditFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                {
                    UserEditFragment userEditFragment = this.fragment;
                    FragmentActivity activity = userEditFragment.getActivity();
                    // A host that is not a BaseActivity, or no host at all, only skips the overlay
                    // flash; the rest of the branch still runs.
                    BaseActivity baseActivity = activity instanceof BaseActivity ? (BaseActivity) activity : null;
                    if (baseActivity != null) {
                        baseActivity.flashOverlay();
                    }
                    DeviceList2 deviceList2 = userEditFragment.shareData.devices;
                    java.util.ArrayList kidsTimerDevices = new java.util.ArrayList();
                    // Looks up each of the user's devices by MAC address in the shared device list
                    // and leaves out addresses with no match.
                    Iterator<Device> it = userEditFragment.userDevices.iterator();
                    while (it.hasNext()) {
                        KidsTimerDevice device = deviceList2.findDevice(it.next().macAddress);
                        if (device != null) {
                            kidsTimerDevices.add(device);
                        }
                    }
                    DeviceList2.FilterState kidsTimeFilterState = userEditFragment.user.mode;
                    KidsTimerDialogFragment kidsTimerDialogFragment = new KidsTimerDialogFragment();
                    Bundle bundle = new Bundle();
                    // The dialog gets the user's current kids-timer mode as a serializable
                    // argument under this key.
                    bundle.putSerializable("kids_timer_state", kidsTimeFilterState);
                    kidsTimerDialogFragment.setArguments(bundle);
                    // Ties the dialog to the edit fragment with request code 0 and gives it a
                    // UserMgtRef wrapping that fragment as its parent listener.
                    kidsTimerDialogFragment.setTargetFragment(userEditFragment, 0);
                    kidsTimerDialogFragment.parentListener = new UserMgtRef(userEditFragment);
                    FragmentManager fragmentManager = userEditFragment.getFragmentManager();
                    // A detached fragment has no manager, and then the dialog is built but never
                    // shown.
                    if (fragmentManager != null) {
                        kidsTimerDialogFragment.show(fragmentManager, "select_dialog");
                    }
                    return;
                }
            case 1:
                {
                    UserEditFragment userEditFragment = this.fragment;
                    Intrinsics.checkNotNullParameter(userEditFragment, "this$0");
                    FragmentActivity activity = userEditFragment.getActivity();
                    BaseActivity baseActivity = activity instanceof BaseActivity ? (BaseActivity) activity : null;
                    if (baseActivity != null) {
                        baseActivity.flashOverlay();
                    }
                    // The statistics screen gets the user and the contents filter as extras, and
                    // its result returns to this fragment under request code 1006.
                    Intent intent = new Intent(userEditFragment.getActivity(), ActivityTrafficStatistics.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ARG_USER", userEditFragment.user);
                    bundle.putSerializable("KEY_CONTENTS_FILTER", userEditFragment.contentsFilterInfo);
                    intent.putExtras(bundle);
                    userEditFragment.startActivityForResult(intent, 1006);
                    Activity activity2 = userEditFragment.getActivity();
                    // Unlike the other branches, this throws a NullPointerException when the
                    // fragment has no activity at this point, instead of skipping the transition.
                    Intrinsics.checkNotNull(activity2);
                    activity2.overridePendingTransition(R.anim.slide_left_to_center, R.anim.slide_center_to_right);
                    return;
                }
            case 2:
                {
                    Fragment hostFragment = this.fragment;
                    FragmentActivity activity = hostFragment.getActivity();
                    BaseActivity baseActivity = activity instanceof BaseActivity ? (BaseActivity) activity : null;
                    if (baseActivity != null) {
                        baseActivity.flashOverlay();
                    }
                    ChoiceDialogFragment choiceDialogFragment = new ChoiceDialogFragment();
                    // The photo menu: the dialog's own title and items (library, camera, no
                    // picture), whose index the item listener gets.
                    choiceDialogFragment.itemListener = new DialogClickListener(this.fragment, 0);
                    FragmentActivity activity2 = hostFragment.getActivity();
                    if (activity2 != null) {
                        // Shown through the activity's support fragment manager; with no activity
                        // or no manager, the dialog is not shown.
                        FragmentManager u = activity2.getSupportFragmentManager();
                        if (u != null) {
                            choiceDialogFragment.show(u, "tag");
                        }
                    }
                    return;
                }
            case 3:
                {
                    UserEditFragment userEditFragment = this.fragment;
                    Activity activity = userEditFragment.getActivity();
                    if (activity != null) {
                        // The loading flag is cleared and UserMgtRunnable mode 0 is posted to the
                        // UI thread before the file is written; without an activity, both steps
                        // are skipped.
                        userEditFragment.isImageLoading = false;
                        activity.runOnUiThread(new UserMgtRunnable(userEditFragment, 0));
                    }
                    // getImageFileName(true) names the target file, and that name is stored on the
                    // user only if the write succeeds.
                    String imageFileName = userEditFragment.getImageFileName(true);
                    boolean imageSaved = false;
                    try {
                        Context context = userEditFragment.getActivity();
                        Intrinsics.checkNotNull(context);
                        // Mode 0 is Context.MODE_PRIVATE, so the file is created or overwritten in
                        // the app's private files directory.
                        try (FileOutputStream openFileOutput = context.openFileOutput(imageFileName, 0)) {
                        CropImageView cropImageView = userEditFragment.cropImageView;
                        if (cropImageView != null) {
                            // The crop is scaled to a fixed 480 by 480 with filtering, whatever
                            // its shape, and then stored as JPEG at quality 80.
                            Bitmap createScaledBitmap = Bitmap.createScaledBitmap(cropImageView.getCroppedBitmap(), 480, 480, true);
                            Intrinsics.checkNotNullExpressionValue(createScaledBitmap, "createScaledBitmap(...)");
                            createScaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, openFileOutput);
                            openFileOutput.close();
                            // Frees the scaled bitmap's pixels once they are written; the bitmap
                            // must not be used afterwards.
                            createScaledBitmap.recycle();
                        } else {
                            // A missing crop view throws here, the catch below swallows it, and
                            // the user keeps the old image.
                            Intrinsics.throwUninitializedPropertyAccessException("cropImageView");
                            throw null;
                        }
                        }
                        // Reached only when the write finished without an exception; any failure,
                        // including a null activity, leaves imageSaved false.
                        imageSaved = true;
                    } catch (Exception unused) {
                    }
                    UserInfo2 userInfo2 = userEditFragment.user;
                    userInfo2.getClass();
                    Intrinsics.checkNotNullParameter(imageFileName, "<set-?>");
                    // On success, the user's address field names the saved file and imageChanged
                    // is set; on failure, both keep their old values.
                    if (imageSaved) {
                        userInfo2.address = imageFileName;
                        userEditFragment.imageChanged = true;
                    }
                    // The display refresh and temp cleanup run whether or not the save worked.
                    userEditFragment.showUserImage();
                    userEditFragment.deleteTempImage();
                    StringBuilder sb = new StringBuilder();
                    Context filesContext = userEditFragment.getActivity();
                    File filesDir = filesContext != null ? filesContext.getFilesDir() : null;
                    // The path is the files directory's absolute path with tempImageDirName
                    // appended directly; this code adds no separator.
                    File file = new File(sb.append(filesDir != null ? filesDir.getAbsolutePath() : null).append(userEditFragment.tempImageDirName).toString());
                    if (file.exists()) {
                        file.delete();
                    }
                    // Runs last, after imageChanged and the user's address have been set.
                    userEditFragment.updateSaveMenuState();
                    return;
                }
            case 4:
                {
                    UserEditFragment userEditFragment = this.fragment;
                    StringBuilder sb = new StringBuilder();
                    Context context = userEditFragment.getActivity();
                    File filesDir = context != null ? context.getFilesDir() : null;
                    // Discarding a crop removes the same temp path as the save branch but does so
                    // before clearing the loading flag; no file is written and the user is
                    // unchanged.
                    File file = new File(sb.append(filesDir != null ? filesDir.getAbsolutePath() : null).append(userEditFragment.tempImageDirName).toString());
                    if (file.exists()) {
                        file.delete();
                    }
                    Activity activity2 = userEditFragment.getActivity();
                    if (activity2 != null) {
                        userEditFragment.isImageLoading = false;
                        activity2.runOnUiThread(new UserMgtRunnable(userEditFragment, 0));
                    }
                    userEditFragment.deleteTempImage();
                    return;
                }
            case 5:
                {
                    CropImageView cropImageView = this.fragment.cropImageView;
                    if (cropImageView != null) {
                        // Forwards the click to the crop view's n(); an unset crop view throws
                        // instead.
                        cropImageView.n();
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("cropImageView");
                        throw null;
                    }
                }
            default:
                {
                    UserEditFragment userEditFragment = this.fragment;
                    Intrinsics.checkNotNullParameter(userEditFragment, "this$0");
                    FragmentActivity activity = userEditFragment.getActivity();
                    BaseActivity baseActivity = activity instanceof BaseActivity ? (BaseActivity) activity : null;
                    if (baseActivity != null) {
                        baseActivity.flashOverlay();
                    }
                    // Any mode other than 0 to 5 lands here: the device list screen opens with the
                    // user and the device list as extras, under request code 1005.
                    Intent intent = new Intent(userEditFragment.getActivity(), UserMgtActivity.class);
                    intent.putExtra("KEY_USER", userEditFragment.user);
                    intent.putExtra("KEY_USER_DEVICES", userEditFragment.userDevices);
                    intent.putExtra("KEY_FRAGMENT", UserMgtActivity.FragmentType.USER_DEVICE_LIST);
                    userEditFragment.startActivityForResult(intent, 1005);
                    Activity activity2 = userEditFragment.getActivity();
                    if (activity2 != null) {
                        // Unlike mode 1, a detached fragment here only skips the slide transition.
                        activity2.overridePendingTransition(R.anim.slide_right_to_center, R.anim.slide_center_to_left);
                        return;
                    }
                    return;
                }
        }
    }
}
