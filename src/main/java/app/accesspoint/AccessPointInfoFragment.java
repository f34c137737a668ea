/*
 * Shows and edits one stored access point. onCreateView takes the RouterSetting from the arguments
 * and inflates the layout with a hidden crop panel; onActivityCreated fills the text fields,
 * channel list, link panel and buttons; onResume reloads the record from ZaldeNoDao by its LAN MAC
 * address. Name, location and photo edits are written back under that MAC. A gallery pick or
 * camera shot goes through onActivityResult into pendingUri, startCropping and
 * CropPreDrawListener, and the save button then writes a square JPEG. item and cameraFile survive
 * recreation through onSaveInstanceState and are read back in onActivityCreated.
 */
package app.accesspoint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.transition.TransitionManager;

import com.isseiaoki.simplecropview.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;

import app.database.AccessPointDatabase;
import app.database.ZaldeNoDao;
import app.dialog.ChoiceDialogFragment;
import app.dialog.InsetsUtilsKt;
import app.dialog.SimpleDialogFragment;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.airstationconnect.accesspointdetail.AccessPointDetailActivity;
import jp.belviren.airstationconnect.common.NonScrollListView;
import jp.belviren.airstationconnect.extenderinstguide.GuideActivity;
import util.ImageUtils;

public class AccessPointInfoFragment extends Fragment
        implements View.OnClickListener, LocationDialogFragment.LocationSelectListener {

    /**
     * Request codes for startActivityForResult. ImageSourceDialogListener launches with the first
     * two, and onActivityResult dispatches on all three.
     */
    static final int CAMERA_REQUEST_CODE = 1004;
    static final int FILE_READ_REQUEST_CODE = 1005;
    static final int CAPTURE_LISTEN_REQUEST_CODE = 1006;

    /**
     * Key for the RouterSetting in both the fragment arguments and the saved state;
     * onSaveInstanceState writes the same key as a literal.
     */
    public static final String INTENT_EXTRA_NAME_LISTITEM = "LISTITEM";
    /**
     * Record being shown. Each onResume replaces it with a fresh copy from store, and the edit
     * handlers change it in place.
     */
    public RouterSetting item;
    public ZaldeNoDao store;
    public ImageView photoView;
    public View rootView;
    /**
     * Set by ImageSourceDialogListener before the camera starts: a FileProvider Uri for
     * cameraFile. Both fields are cleared once a crop is saved or discarded.
     */
    public Uri cameraUri;
    public File cameraFile;
    public Bitmap croppedBitmap = null;
    public ConstraintLayout cropContainer;
    public TextView locationText;
    public CropImageView cropView;
    /**
     * Image source handed to CropPreDrawListener: the camera Uri, or a file Uri for the tmpimage
     * copy of a gallery pick.
     */
    public Uri pendingUri;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only cameraFile is saved, so after recreation its FileProvider Uri is rebuilt with the
        // authority ImageSourceDialogListener uses. The CAMERA_REQUEST_CODE branch reads
        // cameraUri.
        if (savedInstanceState != null) {
            this.cameraFile = (File) savedInstanceState.getSerializable("camerafile");
            if (this.cameraFile != null) {
                this.cameraUri = FileProvider.getUriForFile(
                        getContext(),
                        "jp.belviren.airstationconnect.fileprovider",
                        this.cameraFile);
            }
            // Replaces the argument copy set in onCreateView, so in-place edits made before
            // recreation are kept.
            this.item = (RouterSetting) savedInstanceState.getSerializable(INTENT_EXTRA_NAME_LISTITEM);
        }

        // The store must exist before onResume, which runs after this and reloads item through it.
        this.store = new ZaldeNoDao(getContext());
        this.photoView = this.rootView.findViewById(R.id.imageView);
        this.photoView.setOnClickListener(this);

        Activity activity = getActivity();
        if (activity != null) {
            // Posts FragmentUiTask with argument 0. The same call follows a saved crop and a crop
            // load error.
            activity.runOnUiThread(new FragmentUiTask(this, 0));
        }

        EditText listNameText = this.rootView.findViewById(R.id.editapmemo);
        listNameText.setText(this.item.modelName);
        listNameText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The name is stored only when the field loses focus. The keyboard is hidden first
                // with flag 2 (HIDE_NOT_ALWAYS).
                if (!hasFocus) {
                    InputMethodManager manager = (InputMethodManager) AccessPointInfoFragment.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (manager != null) {
                        manager.hideSoftInputFromWindow(view.getWindowToken(), 2);
                    }
                    AccessPointInfoFragment.this.item.iconPath = listNameText.getText().toString();

                    // Opens a fresh AccessPointDatabase for each edit and writes the text into
                    // userdefinename of the row whose lanmacaddr matches. The statement and the
                    // database are both closed before returning.
                    SQLiteDatabase database = new AccessPointDatabase(0, AccessPointInfoFragment.this.store.context).getReadableDatabase();
                    SQLiteStatement statement = database.compileStatement("UPDATE accesspointlist SET userdefinename = ? WHERE lanmacaddr = ?");
                    statement.bindString(1, listNameText.getText().toString());
                    statement.bindString(2, AccessPointInfoFragment.this.item.lanMacAddress);
                    statement.executeUpdateDelete();
                    statement.close();
                    database.close();
                }
            }
        });

        TextView connectionModeText = this.rootView.findViewById(R.id.connectionModeText);
        LinearLayout connectionModeDetailArea = this.rootView.findViewById(R.id.connectionModeDetailArea);
        TextView connectionModeDetailText = this.rootView.findViewById(R.id.connectionModeDetailText);

        // texts are chosen by the position of the mode in its enum
        switch (this.item.connectionMode.ordinal()) {
            // Example: ordinal 3 shows the wireless-bridge text and hides the detail row. Ordinals
            // 1 and 2 add the manual detail, and 4 and 5 add the auto detail. Any other ordinal
            // leaves the views as inflated.
            case 0:
                connectionModeText.setText(getString(R.string.connection_mode_unknown));
                connectionModeDetailArea.setVisibility(View.GONE);
                break;

            case 1:
                connectionModeText.setText(getString(R.string.connection_mode_bridge));
                connectionModeDetailArea.setVisibility(View.VISIBLE);
                connectionModeDetailText.setText(R.string.connection_mode_detail_manual);
                break;

            case 2:
                connectionModeText.setText(getString(R.string.connection_mode_router));
                connectionModeDetailArea.setVisibility(View.VISIBLE);
                connectionModeDetailText.setText(R.string.connection_mode_detail_manual);
                break;

            case 3:
                connectionModeText.setText(getString(R.string.connection_mode_wireless_bridge));
                connectionModeDetailArea.setVisibility(View.GONE);
                break;

            case 4:
                connectionModeText.setText(getString(R.string.connection_mode_auto_bridge));
                connectionModeDetailArea.setVisibility(View.VISIBLE);
                connectionModeDetailText.setText(R.string.connection_mode_detail_auto);
                break;

            case 5:
                connectionModeText.setText(getString(R.string.connection_mode_auto_router));
                connectionModeDetailArea.setVisibility(View.VISIBLE);
                connectionModeDetailText.setText(R.string.connection_mode_detail_auto);
                break;

            default:
                break;
        }

        TextView macAddressText = this.rootView.findViewById(R.id.textMacaddr);
        macAddressText.setText(this.item.lanIpAddress);
        TextView text = this.rootView.findViewById(R.id.textIpaddr);
        text.setText(this.item.lanMacAddress);

        this.locationText = this.rootView.findViewById(R.id.locationText);
        // A resource id of -1 means no string resource applies, so the free-text roomName is shown
        // instead. onResume makes the same choice.
        if (this.item.getRoomNameResId() == -1) {
            this.locationText.setText(this.item.roomName);
        } else {
            this.locationText.setText(this.item.getRoomNameResId());
        }
        ((LinearLayout) this.rootView.findViewById(R.id.locationText_layout)).setOnClickListener(this);

        // Channels are sorted in place by numeric channel value, giving 1, 6, 36 rather than the
        // text order 1, 36, 6. With no channels, the whole connection-mode area is hidden.
        if (this.item.channels.size() != 0) {
            Collections.sort(this.item.channels, new PositionComparator());
            Context context = getContext();
            WifiChannelAdapter adpter = new WifiChannelAdapter(context, 0, this.item.channels);
            // The adapter's context and inflater fields are filled directly after construction and
            // before setAdapter.
            adpter.context = context;
            adpter.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ((NonScrollListView) this.rootView.findViewById(R.id.connectionModeListview)).setAdapter(adpter);
        } else {
            ((LinearLayout) this.rootView.findViewById(R.id.ap_connectionModeArea)).setVisibility(View.GONE);
        }

        LinearLayout linksLayout = this.rootView.findViewById(R.id.accesspoint_linkinfo_area);

        if (this.item.links.size() != 0) {
            int transmitPower = 0;
            String transmitSsid = "";
            String gotSsid = "";
            // Takes the first link whose password field equals "1". Its address, username and port
            // feed the result SSID, the source SSID and the icon. If no link matches, both texts
            // show "---" and the icon is looked up for port 0.
            Iterator it = this.item.links.iterator();
            while (it.hasNext()) {
                ServerInfo info = (ServerInfo) it.next();
                if (info.password.equals("1")) {
                    gotSsid = info.address;
                    transmitSsid = info.username;
                    transmitPower = info.port;
                    break;
                }
            }

            TextView gotSsidText = this.rootView.findViewById(R.id.result_ssid);
            if (gotSsid.equals("")) {
                gotSsidText.setText("---");
            } else {
                gotSsidText.setText(gotSsid);
            }

            TextView transmitSsidText = this.rootView.findViewById(R.id.src_ssid);
            if (transmitSsid.equals("")) {
                transmitSsidText.setText("---");
            } else {
                transmitSsidText.setText(transmitSsid);
            }
            TextView textChannel = this.rootView.findViewById(R.id.txtChannel);

            if (transmitSsid.equals("")) {
                textChannel.setText("---");
            } else {
                // The channel stored for the source SSID picks the band label. For example, 6
                // gives appdetail_2ghz_cap, 48 gives appdetail_5ghz1 and 120 gives
                // appdetail_5ghz1_cap. A value outside 1–14, 36–64 and 100–140, such as 80, gives
                // appdetail_on_board.
                Integer channel = this.store.getChannel(transmitSsid);
                if (channel.intValue() < 1 || channel.intValue() > 14) {
                    if (channel.intValue() < 36 || channel.intValue() > 64) {
                        if (channel.intValue() < 100 || channel.intValue() > 140) {
                            textChannel.setText(R.string.appdetail_on_board);
                        } else {
                            textChannel.setText(R.string.appdetail_5ghz1_cap);
                        }
                    } else {
                        textChannel.setText(R.string.appdetail_5ghz1);
                    }
                } else {
                    textChannel.setText(R.string.appdetail_2ghz_cap);
                }
            }
            ((ImageView) this.rootView.findViewById(R.id.linkinfo_Image)).setImageResource(ImageUtils.getServerIconResId(transmitPower));
        } else {
            linksLayout.setVisibility(View.GONE);
        }

        Button routerWebButton = this.rootView.findViewById(R.id.router_linkButton);
        // Shown only while securityFlag is off and createdTime has bit 0 or bit 2 set. For
        // example, 5 or 4 shows it and 2 hides it.
        if (!ShareData.instance.securityFlag && ((this.item.createdTime & 1) != 0 || (this.item.createdTime & 4) != 0)) {
            routerWebButton.setOnClickListener(this);
        } else {
            routerWebButton.setVisibility(View.GONE);
        }

        Button wireLessBridgeButton = this.rootView.findViewById(R.id.bridgelistenerButton);
        RouterSetting.ConnectionMode mode = this.item.connectionMode;
        // The bridge listener button appears only for wireless_bridge mode, and only while
        // securityFlag is off.
        if (ShareData.instance.securityFlag || mode != RouterSetting.ConnectionMode.wireless_bridge) {
            wireLessBridgeButton.setVisibility(View.GONE);
        } else {
            wireLessBridgeButton.setOnClickListener(this);
        }

        Button updateButton = this.rootView.findViewById(R.id.updateButton);
        updateButton.setOnClickListener(this);
        // The update button needs securityFlag off and the 16 bit of updatedTime set. For example,
        // 18 shows it and 2 hides it.
        if (ShareData.instance.securityFlag || (this.item.updatedTime & 16) == 0) {
            // On API 35 and later, the padding insets go to btnLogout when the update button stays
            // hidden, and to the update button when it will appear.
            if (Build.VERSION.SDK_INT >= 35) {
                InsetsUtilsKt.applyPaddingInsets(
                        this.rootView.findViewById(R.id.btnLogout),
                        13,
                        false);
            }
            updateButton.setVisibility(View.GONE);
        }
        else {
            if (Build.VERSION.SDK_INT >= 35) {
                InsetsUtilsKt.applyPaddingInsets(
                        updateButton,
                        13,
                        true);
            }
            // Hidden at first even when allowed, then made visible after 500 ms inside a delayed
            // transition on the root view, so the change animates.
            updateButton.setVisibility(View.GONE);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    TransitionManager.beginDelayedTransition((ViewGroup) AccessPointInfoFragment.this.rootView, null);
                    updateButton.setVisibility(View.VISIBLE);
                }
            }, 500);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case FILE_READ_REQUEST_CODE:
                // -1 is Activity.RESULT_OK; a cancelled pick does nothing.
                if (resultCode == -1) {
                    if (data == null || data.getData() == null) {
                        showError(getString(R.string.toast_select_error));
                        return;
                    }
                    // The picked content is copied to tmpimage in the app's files directory, and
                    // cropping reads that copy through a file Uri. Both the return button and the
                    // save button delete the copy afterwards.
                    this.pendingUri = data.getData();
                    Objects.toString(this.pendingUri);
                    String imageFileName = "tmpimage";
                    String folderCache = getActivity().getFilesDir() + "/" + imageFileName;
                    ImageUtils.copyImage(getContext(), this.pendingUri, folderCache);
                    this.pendingUri = Uri.fromFile(new File(folderCache));
                    startCropping();
                    return;
                }
                return;
            case CAMERA_REQUEST_CODE:
                if (resultCode == -1) {
                    // cameraUri was set when the camera was launched, or rebuilt from the saved
                    // cameraFile in onActivityCreated.
                    this.pendingUri = this.cameraUri;
                    Objects.toString(this.pendingUri);
                    startCropping();
                    return;
                }
                return;

            case CAPTURE_LISTEN_REQUEST_CODE:
                // Maps the guide's result bits to a host result: bit 0 gives 1, otherwise bit 1
                // gives 2, otherwise nothing happens. For example, 2 gives 2 and 3 gives 1, and
                // RESULT_OK (-1) has bit 0 set, so it gives 1. A nonzero result closes the host
                // activity.
                int resultCod = 0;
                if ((resultCode & 1) > 0) {
                    resultCod = 1;
                } else if ((resultCode & 2) > 0) {
                    resultCod = 2;
                }
                if (resultCod > 0) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.setResult(resultCod);
                        activity.finish();
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onClick(final View view) {
        ((AccessPointDetailActivity) getActivity()).flashOverlay();
        // Every click first calls flashOverlay on the host, so this fragment must sit in an
        // AccessPointDetailActivity or the cast fails.
        switch (view.getId()) {
            case R.id.imageView:
                // Opens the source chooser; ImageSourceDialogListener acts on the chosen item
                // index.
                ChoiceDialogFragment dialog = new ChoiceDialogFragment();
                dialog.itemListener = new ImageSourceDialogListener(this);
                dialog.show(getActivity().getSupportFragmentManager(), "tag");
                return;

            case R.id.bridgelistenerButton:
                // The model name is placed in ShareData before the guide starts. The guide's
                // result returns under CAPTURE_LISTEN_REQUEST_CODE.
                ShareData.instance.modelName = this.item.modelName;
                startActivityForResult(
                        GuideActivity.createIntent(getActivity(), this.item.lanMacAddress),
                        CAPTURE_LISTEN_REQUEST_CODE);
                return;

            // Discards the crop without saving anything: posts FragmentUiTask with 2, then deletes
            // the camera photo and the tmpimage copy.
            case R.id.cp_cropimage_return:
                Activity activit = getActivity();
                if (activit != null) {
                    activit.runOnUiThread(new FragmentUiTask(this, 2));
                }
                if (!(this.cameraUri == null || this.cameraFile == null)) {
                    this.cameraFile.delete();
                    this.cameraFile = null;
                    this.cameraUri = null;
                }
                String imageFileName = "tmpimage";
                File file = new File(getActivity().getFilesDir() + "/" + imageFileName);
                if (file.exists()) {
                    file.delete();
                }
                return;

            case R.id.cp_cropimage_save:
                Activity activi = getActivity();
                if (activi != null) {
                    activi.runOnUiThread(new FragmentUiTask(this, 2));
                }
                // The file name is the LAN MAC without colons, so AA:BB:CC:DD:EE:FF becomes
                // AABBCCDDEEFF.jpg. Each access point has one image file, which a new save
                // overwrites.
                String fileName = this.item.lanMacAddress.replace(":", "") + ".jpg";
                boolean saved = false;
                // Written in private mode (0) to the app's files directory, as a 480×480 JPEG at
                // quality 80. Any failure leaves saved false, so the item and the store keep their
                // old path.
                try (FileOutputStream fileOutputStream = getActivity().openFileOutput(fileName, 0)) {
                    Bitmap croppedBitmap = this.cropView.getCroppedBitmap();
                    Bitmap resizeOutputFile = Bitmap.createScaledBitmap(croppedBitmap, 480, 480, true);
                    resizeOutputFile.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
                    fileOutputStream.close();
                    saved = true;
                    resizeOutputFile.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (saved) {
                    this.item.imagePath = fileName;
                    this.store.updateUserDefinePath(this.item.lanMacAddress, fileName);
                }
                // The camera photo and the tmpimage copy are removed whether or not the save
                // succeeded.
                if (!(this.cameraUri == null || this.cameraFile == null)) {
                    this.cameraFile.delete();
                    this.cameraFile = null;
                    this.cameraUri = null;
                }
                String folderCache = "tmpimage";
                File fileWork = new File(getActivity().getFilesDir() + "/" + folderCache);
                if (fileWork.exists()) {
                    fileWork.delete();
                }
                Activity activityAfterSave = getActivity();
                if (activityAfterSave != null) {
                    activityAfterSave.runOnUiThread(new FragmentUiTask(this, 0));
                    return;
                }
                return;

            case R.id.cp_cropimage_rotation:
                this.cropView.n();
                return;

            case R.id.locationText_layout:
            case R.id.locationText:
                // The dialog receives the current room type and free text. It targets this
                // fragment, so its OK button calls onLocationChosen.
                RouterSetting.RoomType locationType = this.item.roomType;
                String locationString = this.item.roomName;
                DialogFragment selectDialog = new LocationDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable(LocationDialogFragment.LUNCH_LOCATION_TYPE, locationType);
                bundle.putString(LocationDialogFragment.LOCATION_STRING, locationString);
                selectDialog.setArguments(bundle);
                selectDialog.setTargetFragment(this, 0);
                selectDialog.show(getFragmentManager(), "selectdialog");
                return;

            case R.id.router_linkButton:
                String apIpAddress = this.item.lanIpAddress;
                // Hands a plain http address built from the access point's LAN IP to whatever
                // handles ACTION_VIEW.
                Uri webpage = Uri.parse("http://" + this.item.lanIpAddress);
                Intent intent = new Intent("android.intent.action.VIEW", webpage);
                startActivity(intent);
                return;

            case R.id.updateButton:
                // Same host, with a fixed CGI query that requests fwupdate.html.
                Uri uri = Uri.parse("http://" + this.item.lanIpAddress + "/cgi-bin/cgi?req=frm&frm=fwupdate.html");
                startActivity(new Intent("android.intent.action.VIEW", uri));
                return;

            default:
                return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must carry the RouterSetting under LISTITEM; onActivityCreated may replace
        // it with the saved copy.
        this.item = (RouterSetting) getArguments().getSerializable(INTENT_EXTRA_NAME_LISTITEM);
        this.rootView = inflater.inflate(R.layout.fragment_access_point_info, container, false);

        this.cropContainer = this.rootView.findViewById(R.id.crop_container);
        this.cropView = this.rootView.findViewById(R.id.cropImageView);
        // The crop panel starts hidden, with a square frame and a do-nothing click listener. The
        // listener consumes taps on the panel so they do not reach the views beneath it.
        this.cropContainer.setOnClickListener(new NoOpClickListener());
        this.cropView.setCropMode(CropImageView.CropMode.SQUARE);
        this.cropContainer.setVisibility(View.GONE);

        ((Button) this.rootView.findViewById(R.id.cp_cropimage_return)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.cp_cropimage_save)).setOnClickListener(this);
        ((Button) this.rootView.findViewById(R.id.cp_cropimage_rotation)).setOnClickListener(this);

        // On API 35 and later, the three crop buttons get margin insets.
        if (Build.VERSION.SDK_INT >= 35) {
            InsetsUtilsKt.applyMarginInsets(this.rootView.findViewById(R.id.cp_cropimage_return));
            InsetsUtilsKt.applyMarginInsets(this.rootView.findViewById(R.id.cp_cropimage_save));
            InsetsUtilsKt.applyMarginInsets(this.rootView.findViewById(R.id.cp_cropimage_rotation));
        }

        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the bitmap's pixels only if croppedBitmap was set.
        if (this.croppedBitmap != null) {
            this.croppedBitmap.recycle();
            this.croppedBitmap = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the record by MAC every time the fragment resumes, for example after the guide
        // activity returns. Only the location text is refreshed from it.
        if (this.item != null) {
            this.item = this.store.getAccessPoint(this.item.lanMacAddress, true);
            if (this.item.getRoomNameResId() == -1) {
                this.locationText.setText(this.item.roomName);
            } else {
                this.locationText.setText(this.item.getRoomNameResId());
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // item and cameraFile are the only state saved. onActivityCreated restores both and
        // rebuilds cameraUri.
        outState.putSerializable("LISTITEM", this.item);
        outState.putSerializable("camerafile", this.cameraFile);
    }

    /**
     * pendingUri must be set before this call. Clears the crop view and registers a one-shot
     * CropPreDrawListener that loads pendingUri on the view's next draw pass, then posts
     * FragmentUiTask with 1.
     */
    public void startCropping() {
        this.cropView.setImageBitmap(null);
        this.cropView.getViewTreeObserver().addOnPreDrawListener(new CropPreDrawListener(this));
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new FragmentUiTask(this, 1));
        }
    }

    @Override
    public void onLocationChosen(String localname, Integer id) {

        // id is the checked radio id from LocationDialogFragment. Each known id sets the label,
        // the room type and the stored type. An id matching no case, such as -1 when nothing is
        // checked, changes neither.
        switch (id) {
            case R.id.appdetail_locationlist_radiolivingroom:
                this.locationText.setText(R.string.appdetail_locationlist_livingroom);
                this.item.roomType = RouterSetting.RoomType.living;
                this.store.updateLocation(this.item.lanMacAddress, this.item.roomType);
                break;
            case R.id.appdetail_locationlist_radiobedroom:
                this.locationText.setText(R.string.appdetail_locationlist_bedroom);
                this.item.roomType = RouterSetting.RoomType.bedroom;
                this.store.updateLocation(this.item.lanMacAddress, this.item.roomType);
                break;
            case R.id.appdetail_locationlist_radiochildroom:
                this.locationText.setText(R.string.appdetail_locationlist_childroom);
                this.item.roomType = RouterSetting.RoomType.childrens_room;
                this.store.updateLocation(this.item.lanMacAddress, this.item.roomType);
                break;
            case R.id.appdetail_locationlist_radiocorridor:
                this.locationText.setText(R.string.appdetail_locationlist_corridor);
                this.item.roomType = RouterSetting.RoomType.corridor;
                this.store.updateLocation(this.item.lanMacAddress, this.item.roomType);
                break;
            case R.id.appdetail_locationlist_radioentrance:
                this.locationText.setText(R.string.appdetail_locationlist_entrance);
                this.item.roomType = RouterSetting.RoomType.entrance;
                this.store.updateLocation(this.item.lanMacAddress, this.item.roomType);
                break;
            case R.id.appdetail_locationlist_radiokitchen:
                this.locationText.setText(R.string.appdetail_locationlist_kitchen);
                this.item.roomType = RouterSetting.RoomType.kitchen;
                this.store.updateLocation(this.item.lanMacAddress, this.item.roomType);
                break;
            case R.id.appdetail_locationlist_radiostair:
                this.locationText.setText(R.string.appdetail_locationlist_stair);
                this.item.roomType = RouterSetting.RoomType.stairs;
                this.store.updateLocation(this.item.lanMacAddress, this.item.roomType);
                break;
            case R.id.appdetail_locationlist_radiostudyroom:
                this.locationText.setText(R.string.appdetail_locationlist_studyroom);
                this.item.roomType = RouterSetting.RoomType.study;
                this.store.updateLocation(this.item.lanMacAddress, this.item.roomType);
                break;
            case R.id.appdetail_location_radiouserdefine:
                this.locationText.setText(localname);
                this.item.roomType = RouterSetting.RoomType.user_define;
                this.store.updateLocation(this.item.lanMacAddress, this.item.roomType);
                break;
            case R.id.appdetail_locationlist_radioreception:
                this.locationText.setText(R.string.appdetail_locationlist_reception);
                this.item.roomType = RouterSetting.RoomType.reception_room;
                this.store.updateLocation(this.item.lanMacAddress, this.item.roomType);
                break;
        }

        // Whatever the choice, the typed text becomes roomName and is stored, so the free text is
        // kept even when a fixed room type is picked.
        this.item.roomName = localname;
        this.store.updateUserDefineLocation(this.item.lanMacAddress, localname);
    }

    public void showError(final String str) {
        // Does nothing once the fragment is detached. Otherwise the error dialog is built on the
        // UI thread, so it can be called from any thread.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SimpleDialogFragment dialog = new SimpleDialogFragment();
                dialog.title = AccessPointInfoFragment.this.getString(R.string.dialog_error_title);
                dialog.message = str;
                dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "tagAlert");
            }
        });
    }
}
