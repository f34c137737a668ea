/*
 * Builds and drives the device detail screen. onCreateView reads the device, the station and the
 * flags from the arguments; onActivityCreated fills the rows from shareData, the local databases
 * and the station's access point, and routes clicks to onClick. Type and band choices come back
 * through onCategorySelected and onBandSelected. They are either sent to the existing access
 * points on a worker thread and applied on success, or applied at once in demo mode. Icons go from
 * camera or gallery through startCrop into the crop view and are saved by OK; user assignment goes
 * through applyContentFilter.
 */
package device.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.isseiaoki.simplecropview.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import app.accesspoint.RouterSetting;
import app.bramero.Station;
import app.database.ZaldeNoDao;
import app.database.UserListDatabase;
import app.database.WlInfoDatabase;
import app.database.DeviceDatabase;
import app.device.Device;
import app.dialog.ChoiceDialogFragment;
import app.dialog.InsetsUtilsKt;
import app.dialog.ListDialogFragment;
import app.dialog.OkCancelDialogFragment;
import app.dialog.SimpleDialogFragment;
import app.dialog.TwoButtonDialogFragment;
import callback.CropCallback;

import crop.BitmapLoadTask;

import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.airstationconnect.common.BaseActivity;
import jp.belviren.airstationconnect.common.ContentsFilterInfo;
import jp.belviren.airstationconnect.common.KidsTimerDevice;
import jp.belviren.airstationconnect.common.UserInfo2;
import jp.belviren.bufpkt2.Bufpkt2;
import jp.belviren.bufpkt2.NetworkDeviceManager;
import jp.belviren.bufpkt2.RouterHelper;
import jp.belviren.bufpkt2.JNIInterface.DeviceList;
import jp.belviren.bufpkt2.JNIInterface.ReplyAction;
import jp.belviren.bufpkt2.JNIInterface.SecurityBlockDevice;
import jp.belviren.bufpkt2.JNIInterface.SecurityUPnPBlockDevice;

import util.DeviceIdUtil;
import util.ImageUtils;

/**
 * Detail screen for one device: name, icon, type, addresses, vendor, band priority, security rules
 * and user assignment. The type and band choices are either sent to every known router or stored
 * only locally, depending on shareData.demoMode.
 */
public class DeviceDetailFragment extends Fragment
    implements
        OkCancelDialogFragment.OnOkListener,
        CategorySelectDialog.CategorySelectListener,
        View.OnClickListener,
        BandSelectDialog.BandSelectListener {
  /**
   * Station entry for the device; may be null, which hides the station section so the band rows
   * are never set up.
   */
  public Station stationItem;
  /**
   * Device shown; its macAddress keys every database update, the saved image file name and the
   * router requests.
   */
  public Device deviceItem;

  /**
   * From IS_CHANGE_USER_ENABLED; shows the user row and makes it open the user list.
   */
  public boolean changeUserEnabled;
  /**
   * From IS_SHOW_KIDSTIMER; the kids timer state row needs it to be set.
   */
  public boolean showKidsTimer;
  public View rootView = null;
  /**
   * Recycled and cleared in onDestroy when set.
   */
  public Bitmap croppedBitmap = null;

  /**
   * Camera output file. It is kept in the saved state under camerafile so cameraUri can be rebuilt
   * after recreation, and it is deleted on cancel or OK.
   */
  public File cameraFile;
  public Uri cameraUri;
  /**
   * Image that startCrop loads: either cameraUri or the URI of the gallery copy in files/tmpimage.
   */
  public Uri imageUri;
  public final String tag = "DeviceDetailFragment";
  /**
   * Created in onActivityCreated if not set yet; used for the device and station updates and the
   * access point list.
   */
  public ZaldeNoDao database = null;
  public EditText nameEdit;
  public ImageView deviceIcon;
  public TextView typeText;
  public TextView bandText;
  /**
   * Last name written to the database, so saveDeviceName skips unchanged text.
   */
  public String previousName;
  public CropImageView cropView;

  public ConstraintLayout rootLayout;
  /**
   * Set to ShareData.instance in onActivityCreated; most methods here read it, so they need that
   * call to have run first.
   */
  public ShareData shareData = null;
  /**
   * Supplies the timeout for the band and type requests.
   */
  public NetworkDeviceManager bufpktConfig;
  /**
   * Action of this device's UPnP rule as found by updateSecurityButtons; 0 selects the some-block
   * texts and any other value selects the all-block texts.
   */
  public int upnpAction;

  public DeviceDetailFragment() {
    this.previousName = "";
    this.upnpAction = 0;
  }

  /**
   * Only reads the arguments and inflates the layout. The rows are filled later in
   * onActivityCreated, which relies on rootView being set here.
   */
  @Override
  public final View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Bundle args = getArguments();
    this.deviceItem = (Device) args.getSerializable("DEVICELISTITEM");
    this.stationItem = (Station) args.getSerializable("STATIONLISTITEM");
    this.changeUserEnabled = args.getBoolean("IS_CHANGE_USER_ENABLED");
    this.showKidsTimer = args.getBoolean("IS_SHOW_KIDSTIMER");
    this.rootView = inflater.inflate(R.layout.device_detail, container, false);
    // EDGE2EDGE: APIが35以上の場合はナビゲーションバーの表示を無視する
    if (Build.VERSION.SDK_INT >= 35) {
      InsetsUtilsKt.applyPaddingInsets(rootView.findViewById(R.id.scroll_view), 13, false);
    }
    this.rootLayout = (ConstraintLayout) this.rootView.findViewById(R.id.rl_base);
    this.cropView = (CropImageView) this.rootView.findViewById(R.id.image_crop);
    // A listener that does nothing still makes the base layout clickable, so the layout takes taps
    // on its background.
    this.rootLayout.setOnClickListener(new EmptyClickListener());
    return this.rootView;
  }

  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Without a context or an activity, the screen is left unfilled.
    Context context = getContext();
    if (context == null) {
      return;
    }

    FragmentActivity activity = getActivity();
    if (activity == null) {
      return;
    }

    // Restores the camera file after recreation so that a pending camera result still finds its
    // image.
    if (savedInstanceState != null) {
      this.cameraFile = (File) savedInstanceState.getSerializable("camerafile");
      if (this.cameraFile != null) {
        this.cameraUri = Uri.fromFile(this.cameraFile);
      }
    }

    if (this.database == null) {
      this.database = new ZaldeNoDao(context);
    }
    // shareData has to be set before lookupVendor, updateFilterInfo and updateSecurityButtons read
    // it below.
    this.shareData = ShareData.instance;
    this.bufpktConfig = new NetworkDeviceManager(context);

    this.deviceIcon = (ImageView) this.rootView.findViewById(R.id.imageview_wl_devicelist);
    {
      Activity longTaskActivity = getActivity();
      if (longTaskActivity != null) {
        // The icon is loaded by ImageLoadRunnable, which is posted to the UI thread.
        longTaskActivity.runOnUiThread(new ImageLoadRunnable(this));
      }
    }

    // An entry with an empty MAC gets a read-only name, no type section, no icon click and a
    // visible user name row.
    boolean hasNoMacAddress = this.deviceItem.macAddress.equals("");
    String displayName = this.deviceItem.getDisplayName();
    this.previousName = displayName;

    this.nameEdit = (EditText) this.rootView.findViewById(R.id.edit_devicename);
    this.nameEdit.setText(displayName);
    // Losing focus hides the keyboard and saves the name, so edits are stored without pressing OK.
    this.nameEdit.setOnFocusChangeListener(
        (view, hasFocus) -> {
          if (!hasFocus) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
              imm.hideSoftInputFromWindow(
                      view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            saveDeviceName();
          }
        });
    if (hasNoMacAddress) {
      this.nameEdit.setFocusable(false);
    }

    LinearLayout row_type = (LinearLayout) this.rootView.findViewById(R.id.row_type);
    typeText = (TextView) this.rootView.findViewById(R.id.text_type);
    LinearLayout row_type_detail = (LinearLayout) this.rootView.findViewById(R.id.row_type_detail);
    LinearLayout row_ipaddr = (LinearLayout) this.rootView.findViewById(R.id.row_ipaddr);
    TextView text_ipaddr = (TextView) this.rootView.findViewById(R.id.text_ipaddr);
    TextView text_macaddr = (TextView) this.rootView.findViewById(R.id.text_macaddr);
    TextView text_connected_vendor = (TextView) this.rootView.findViewById(R.id.text_connected_vendor);
    TextView text_vendor = (TextView) this.rootView.findViewById(R.id.text_vendor);
    LinearLayout row_connected_vendor = (LinearLayout) this.rootView.findViewById(R.id.row_connected_vendor);
    LinearLayout row_vendor = (LinearLayout) this.rootView.findViewById(R.id.row_vendor);
    LinearLayout row_username = (LinearLayout) this.rootView.findViewById(R.id.row_user_name);

    if (hasNoMacAddress) {
      row_type.setVisibility(View.GONE);
      row_username.setVisibility(View.VISIBLE);
    } else {
      this.deviceIcon.setOnClickListener(this);
      row_type.setVisibility(View.VISIBLE);
      row_username.setVisibility(View.GONE);
      int typeLabel;
      // ordinal order of Device.DeviceType
      switch (this.deviceItem.type.ordinal()) {
        case 1:
          typeLabel = R.string.device_type_pc;
          break;
        case 2:
          typeLabel = R.string.device_type_smartphone;
          break;
        case 3:
          typeLabel = R.string.device_type_settopbox;
          break;
        case 4:
          typeLabel = R.string.device_type_tv;
          break;
        case 5:
          typeLabel = R.string.device_type_mfp;
          break;
        case 6:
          typeLabel = R.string.device_type_ipcamera;
          break;
        case 7:
          typeLabel = R.string.device_type_gamemachine;
          break;
        case 8:
          typeLabel = R.string.device_type_consumerelectronics;
          break;
        // Ordinals 9 and 10 both show the router label.
        case 9:
        case 10:
          typeLabel = R.string.device_type_router;
          break;
        case 11:
          typeLabel = R.string.device_type_repeater;
          break;
        case 12:
          typeLabel = R.string.device_type_nas;
          break;
        case 13:
          typeLabel = R.string.device_type_omoidebako;
          break;
        case 14:
          typeLabel = R.string.device_type_tablet;
          break;
        // Ordinal 0, and any ordinal past 14, shows the unselected label.
        default:
          typeLabel = R.string.no_select_type;
          break;
      }
      this.typeText.setText(typeLabel);
      row_type_detail.setOnClickListener(this);

      // The IP row is hidden for an empty address or for 0.0.0.0.
      String ipaddr = deviceItem.ipAddress;
      if (!ipaddr.equals("0.0.0.0") && !ipaddr.isEmpty()) {
        text_ipaddr.setText(this.deviceItem.ipAddress);
        row_ipaddr.setVisibility(View.VISIBLE);
      } else {
        row_ipaddr.setVisibility(View.GONE);
      }
      text_macaddr.setText(deviceItem.macAddress);

      // Vendor looked up from the MAC; the row is hidden when the lookup is empty or the MAC is
      // all zeros.
      String connected_vendor = shareData.lookupVendor(deviceItem.macAddress);
      if (connected_vendor.equals("") || deviceItem.macAddress.equals("00:00:00:00:00:00")) {
        row_connected_vendor.setVisibility(View.GONE);
      } else {
        row_connected_vendor.setVisibility(View.VISIBLE);
        text_connected_vendor.setText(connected_vendor);
      }

      // Separate row for the vendor stored on the device item, hidden when that vendor is empty.
      if (this.deviceItem.vendor.equals("")) {
        row_vendor.setVisibility(View.GONE);
      } else {
        row_vendor.setVisibility(View.VISIBLE);
        text_vendor.setText(this.deviceItem.vendor);
      }
    }
    // Fills the kids timer and user rows; FilterResultRunnable calls it again after a content
    // filter change.
    updateFilterInfo(context);

    // The station section is shown only for a present station with a MAC address. Otherwise the
    // whole detail block is hidden.
    if ((this.stationItem != null && this.stationItem.macAddress != null) && this.stationItem.existence) {
      TextView ssidText = (TextView) this.rootView.findViewById(R.id.text_ssid);
      // SSID of the access point the station is connected to, taken from the first present row
      // with that BSSID; it is empty when no row matches.
      String[] queryArgs = {this.stationItem.connectBssid};
      SQLiteDatabase readableDatabase =
          new WlInfoDatabase(0, this.database.context).getReadableDatabase();
      SQLiteCursor cursor =
          (SQLiteCursor)
              readableDatabase.rawQuery(
                  "SELECT ssid FROM aplistwlinfo WHERE bssid = ? AND existence = 1 LIMIT 1",
                  queryArgs);
      String ssid = cursor.moveToFirst() ? cursor.getString(0) : "";
      cursor.close();
      readableDatabase.close();
      ssidText.setText(ssid);

      TextView macAddress = (TextView) this.rootView.findViewById(R.id.text_macaddr2);
      macAddress.setText(this.stationItem.connectBssid);

      TextView bandType = (TextView) this.rootView.findViewById(R.id.text_band_type);
      // Channel ranges pick the band label. For example, 6 gives 2.4 GHz, 48 gives 5 GHz low, 120
      // gives 5 GHz high, and 149 gives unknown.
      Integer channel = database.getChannel(this.stationItem.connectBssid);
      if (channel >= 1 && channel <= 14) {
        bandType.setText(R.string.device_type_24ghz);
      } else if (channel >= 36 && channel <= 64) {
        bandType.setText(R.string.device_type_5ghz_low);
      } else if (channel >= 100 && channel <= 140) {
        bandType.setText(R.string.device_type_5ghz_high);
      } else {
        bandType.setText(R.string.device_type_unknown_band);
      }

      int icon_type = this.stationItem.stationType.ordinal();
      ImageView blockListImageView = (ImageView) this.rootView.findViewById(R.id.imageview_wl_devicelist2);
      blockListImageView.setImageResource(ImageUtils.getStationIcon(icon_type));

      this.bandText = (TextView) this.rootView.findViewById(R.id.band_type_text);
      // ordinal order of Station.BandPriority
      switch (this.stationItem.bandPriority.ordinal()) {
        // Ordinals outside 0 to 5 leave the label's text from the layout.
        case 0:
          this.bandText.setText(R.string.no_select_band);
          break;
        case 1:
          this.bandText.setText(R.string.device_type_auto);
          break;
        case 2:
          this.bandText.setText(R.string.device_type_24ghz);
          break;
        case 3:
          // Ordinal 3 shows the 5 GHz low label when one of the listed models is among the access
          // points. Otherwise it shows the plain 5 GHz label, which ordinal 5 always shows.
          if (isWtrModel()) {
            this.bandText.setText(R.string.device_type_5ghz_low);
          } else {
            this.bandText.setText(R.string.device_type_5ghz);
          }
          break;
        case 4:
          this.bandText.setText(R.string.device_type_5ghz_high);
          break;
        case 5:
          this.bandText.setText(R.string.device_type_5ghz);
          break;
      }

      LinearLayout row_band = (LinearLayout) this.rootView.findViewById(R.id.row_band);
      // The band row opens the band dialog only while securityFlag is off; otherwise the row is
      // hidden.
      if (!this.shareData.securityFlag) {
        row_band.setOnClickListener(this);
      } else {
        row_band.setVisibility(View.GONE);
      }
    } else {
      LinearLayout detail = (LinearLayout) this.rootView.findViewById(R.id.detail);
      detail.setVisibility(View.GONE);
    }

    // The security rows depend on shareData's rule lists and on rootView, both set above.
    updateSecurityButtons();

    Button cancel_button = (Button) this.rootView.findViewById(R.id.cancel_button);
    cancel_button.setOnClickListener(this);
    Button ok_button = (Button) this.rootView.findViewById(R.id.ok_button);
    ok_button.setOnClickListener(this);
    Button gallery_button = (Button) this.rootView.findViewById(R.id.gallery_button);
    gallery_button.setOnClickListener(this);
    // EDGE2EDGE: APIが35以上の場合はナビゲーションバーの表示を無視する
    if (Build.VERSION.SDK_INT >= 35) {
      InsetsUtilsKt.applyMarginInsets(this.rootView.findViewById(R.id.cancel_button));
      InsetsUtilsKt.applyMarginInsets(this.rootView.findViewById(R.id.ok_button));
      InsetsUtilsKt.applyMarginInsets(this.rootView.findViewById(R.id.gallery_button));
    }
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only result code -1 is handled. Request 1004 crops the camera file. Request 1005 copies the
    // picked image to files/tmpimage and crops that copy, or shows an error when no URI came back.
    if (resultCode == -1) {
      if (requestCode == 1004) {
        this.imageUri = this.cameraUri;
        startCrop();
      } else if (requestCode == 1005) {
        if (data != null && data.getData() != null) {
          this.imageUri = data.getData();

          Activity activity = getActivity();
          String saveDirection = activity.getFilesDir() + "/tmpimage";

          // The crop works on the local copy, whose file URI replaces the picked one.
          ImageUtils.copyImage(getContext(), imageUri, saveDirection);
          imageUri = Uri.fromFile(new File(saveDirection));
          startCrop();
        } else {
          showAlert(getString(R.string.notify_failed_select_image));
        }
      }
    }
  }

  @Override
  public final void onClick(View view) {
    // Every click flashes the activity's overlay before the view id is handled.
    BaseActivity activity = (BaseActivity) getActivity();
    if (activity != null) {
      activity.flashOverlay();
    }

    switch (view.getId()) {
      case R.id.cancel_button: {
        Activity cancelActivity = getActivity();
        if (cancelActivity != null) {
          // Cancel hides the crop view and deletes the camera file and the tmpimage copy without
          // saving anything.
          cancelActivity.runOnUiThread(new VisibilityTask(this, 0));
        }
        if (this.cameraUri != null && this.cameraFile != null) {
          this.cameraFile.delete();
          this.cameraFile = null;
          this.cameraUri = null;
        }
        Context deleteContext = getActivity();
        if (deleteContext == null) {
          return;
        }
        String saveDirection = deleteContext.getFilesDir() + "/tmpimage";
        File tempFile = new File(saveDirection);
        if (tempFile.exists()) {
          tempFile.delete();
        }
        break;
      }
      case R.id.ok_button: {
        Activity saveActivity = getActivity();
        if (saveActivity != null) {
          saveActivity.runOnUiThread(new VisibilityTask(this, 0));
        }
        // OK saves the crop as a 480x480 JPEG at quality 80 in private storage, named by the MAC
        // without colons; for example, 00:11:22:33:44:55 gives 001122334455.jpg.
        String fileName = deviceItem.macAddress.replace(":", "") + ".jpg";
        boolean imageSaved = false;
        // The private file for this MAC is opened for writing, so it replaces any earlier image
        // with the same name.
        try (FileOutputStream fileOutputStream =
              getActivity().openFileOutput(fileName, Context.MODE_PRIVATE)) {

          Bitmap saveValue =
              Bitmap.createScaledBitmap(this.cropView.getCroppedBitmap(), 480, 480, true);

          saveValue.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
          fileOutputStream.close();
          saveValue.recycle();
          imageSaved = true;
        } catch (Exception e) {
          e.printStackTrace();
        }

        // The name is stored on the item and in the database only if the write finished. An
        // exception leaves the previous image name in place.
        if (imageSaved) {
          deviceItem.description = fileName;
          this.database.updateDeviceUserDefinePath(deviceItem.macAddress, fileName);
        }
        if (this.cameraUri != null && this.cameraFile != null) {
          this.cameraFile.delete();
          this.cameraFile = null;
          this.cameraUri = null;
        }

        // The gallery copy is no longer needed once the crop has been saved.
        String path = getActivity().getFilesDir() + "/tmpimage";
        File tmpFile = new File(path);
        if (tmpFile.exists()) {
          tmpFile.delete();
        }

        Activity activity2 = getActivity();
        if (activity2 == null) {
          return;
        }

        // The icon is reloaded after the save.
        activity2.runOnUiThread(new ImageLoadRunnable(this));
        break;
      }
      case R.id.gallery_button:
        this.cropView.n();
        break;

      case R.id.imageview_wl_devicelist: {
        ChoiceDialogFragment newFragment = new ChoiceDialogFragment();
        newFragment.itemListener = new ImageSourceListener(this);
        newFragment.show(getActivity().getSupportFragmentManager(), "tag");
        break;
      }

      case R.id.row_type_detail:
      case R.id.text_type: {
        // The type dialog opens only when checkNetworkAndAlert passes. The current type goes in
        // under category_type, and this fragment is set as the dialog's target.
        if (!RouterHelper.checkNetworkAndAlert(getContext(), this, getFragmentManager())) {
          break;
        }
        Device.DeviceType deviceType = this.deviceItem.type;
        CategorySelectDialog dialog = new CategorySelectDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("category_type", deviceType);
        dialog.setArguments(bundle);
        dialog.setTargetFragment(this, 0);
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
          dialog.show(fragmentManager, "selectdialog");
        }
        break;
      }

      case R.id.row_band:
      case R.id.band_type_text: {
        // The band dialog also needs checkNetworkAndAlert to pass. It gets the current priority
        // under band_type and its dualBand flag from isWtrModel.
        if (!RouterHelper.checkNetworkAndAlert(this.getContext(), this, this.getFragmentManager())) {
          break;
        }
        Station.BandPriority priority = this.stationItem.bandPriority;
        BandSelectDialog bandSelectDialog = new BandSelectDialog();
        Bundle bandBundle = new Bundle();
        bandBundle.putSerializable("band_type", priority);
        bandSelectDialog.setArguments(bandBundle);
        bandSelectDialog.setTargetFragment(this, 0);
        bandSelectDialog.dualBand = isWtrModel();
        FragmentManager bandFragmentManager = this.getFragmentManager();
        if (bandFragmentManager != null) {
          bandSelectDialog.show(bandFragmentManager, "selectdialog");
        }
        break;
      }

      case R.id.row_upnp: {
        TwoButtonDialogFragment upnpDialog = new TwoButtonDialogFragment();
        upnpDialog.title = getString(R.string.dialog_title_add_permission);
        // The message matches the action stored by updateSecurityButtons; the positive button goes
        // to UpnpBlockClickListener.
        if (this.upnpAction == 0) {
          upnpDialog.message = getString(R.string.device_upnp_some_block_message);
        } else {
          upnpDialog.message = getString(R.string.device_upnp_all_block_message);
        }

        upnpDialog.positiveListener = new UpnpBlockClickListener(this);
        upnpDialog.show(this.getFragmentManager(), "upnp_dialog");
        break;
      }

      case R.id.row_block: {
        TwoButtonDialogFragment blockDialog = new TwoButtonDialogFragment();
        blockDialog.title = getString(R.string.dialog_title_add_permission);
        blockDialog.message = getString(R.string.add_block_device_message);

        blockDialog.positiveListener = new BlockClickListener(this);
        blockDialog.show(getFragmentManager(), "block_device_dialog");
        break;
      }

      case R.id.row_change_user: {
        Context replacedContext = getContext();
        if (replacedContext == null) {
          return;
        }

        UserListDatabase userListDb = new UserListDatabase(replacedContext);

        ArrayList<UserInfo2> list = userListDb.getAllUsers();
        final FragmentManager replacedFragmentManager = this.getFragmentManager();

        // With no users, only a message is shown. Otherwise the dialog lists every user name, with
        // an unspecified entry added last, at index list.size().
        if (list == null || list.size() == 0) {
          userListDb.close();
          SimpleDialogFragment messageDialog = new SimpleDialogFragment();
          messageDialog.message = getString(R.string.no_kidstimer_users);

          if (replacedFragmentManager != null) {
            messageDialog.show(replacedFragmentManager, "tagAlert");
          }
        } else {
          ArrayList result_list = new ArrayList<>();
          for (UserInfo2 userInfo : list) {
            result_list.add(userInfo.name);
          }
          result_list.add(getString(R.string.unspecified_user));
          userListDb.close();

          ListDialogFragment dialog = new ListDialogFragment();
          dialog.items = (String[]) result_list.toArray(new String[0]);
          // DeviceRemoveListener is given the same user list the names were built from, so the
          // dialog positions match that list except for the last entry.
          dialog.itemListener =
              new DeviceRemoveListener(this, replacedContext, list, replacedFragmentManager);
          if (replacedFragmentManager != null) {
            dialog.show(replacedFragmentManager, "tag");
          }
        }

        break;
      }
    }
  }

  /**
   * Maps a type radio id to the router's device type enum. Unknown ids and radio_unknown_device
   * both give unknown, and radio_mfp gives printer. DeviceTypeTask uses this for both the request
   * and the icon.
   */
  public static DeviceList.EDeviceTypeJNI toDeviceType(Integer id) {
    switch (id) {
      case R.id.radio_unknown_device:
        return DeviceList.EDeviceTypeJNI.unknown;
      case R.id.radio_wireless_extender:
        return DeviceList.EDeviceTypeJNI.wirelessextender;
      case R.id.radio_wireless_router:
        return DeviceList.EDeviceTypeJNI.router;
      case R.id.radio_personal_computer:
        return DeviceList.EDeviceTypeJNI.personalcomputer;
      case R.id.radio_smartphone:
        return DeviceList.EDeviceTypeJNI.smartphone;
      case R.id.radio_tablet:
        return DeviceList.EDeviceTypeJNI.tablet;
      case R.id.radio_television:
        return DeviceList.EDeviceTypeJNI.television;
      case R.id.radio_set_top_box:
        return DeviceList.EDeviceTypeJNI.settopbox;
      case R.id.radio_consumer_electronics:
        return DeviceList.EDeviceTypeJNI.consumerelectronics;
      case R.id.radio_game_machine:
        return DeviceList.EDeviceTypeJNI.gamemachine;
      case R.id.radio_network_storage:
        return DeviceList.EDeviceTypeJNI.nas;
      case R.id.radio_ip_camera:
        return DeviceList.EDeviceTypeJNI.ipcamera;
      case R.id.radio_machiaplus_hdd:
        return DeviceList.EDeviceTypeJNI.omoidebako;
      case R.id.radio_mfp:
        return DeviceList.EDeviceTypeJNI.printer;
      default:
        return DeviceList.EDeviceTypeJNI.unknown;
    }
  }

  /**
   * Opens the system Wi-Fi settings screen when the OK/Cancel dialog is confirmed.
   */
  @Override
  public final void onOk() {
    Intent intent = new Intent("android.settings.WIFI_SETTINGS");
    intent.setFlags(268435456);
    startActivity(intent);
  }

  @Override
  public final void onCategorySelected(Integer id) {
    // Outside demo mode, the type is sent to the routers on a worker thread behind a progress
    // dialog. Otherwise it is only stored locally and the icon is refreshed at once.
    if (!this.shareData.demoMode) {
      BaseActivity activity = (BaseActivity) getActivity();
      activity.showProgressDialog(false);

      Thread thread = new Thread(new DeviceTypeTask(this, id, activity));
      thread.start();
    } else {
      this.applyDeviceType(id);
      // Only a device with no saved image name (empty description) gets the default icon for its
      // new type.
      if (this.deviceItem.description.equals("")) {
        this.deviceIcon.setImageResource(ImageUtils.getDeviceIcon(this.deviceItem.type));
      }
    }
  }

  @Override
  public final void onBandSelected(int id) {
    // Outside demo mode, the band is sent on a worker thread behind a progress dialog. In demo
    // mode, applyBandPriority stores it at once.
    if (!this.shareData.demoMode) {
      BaseActivity activity = (BaseActivity) getActivity();

      activity.showProgressDialog(false);

      Thread thread =
          new Thread(
              () -> {
                // Routers are tried in order until one accepts, and each failure adds one message.
                // For example, if the first is busy and the second accepts, no alert appears. If
                // the first cannot be resolved and the second rejects, the first router's error is
                // shown.
                ArrayList<RouterSetting> routerList = this.database.getExistingAccessPoints();
                ArrayList<String> message = new ArrayList<>();
                boolean applied = false;
                for (RouterSetting router : routerList) {
                  StringBuilder str = new StringBuilder();
                  int band;
                  // Maps the radio id to the band value sent to the router. 5 GHz low and dual
                  // band extended share 12, and any other id sends 0.
                  switch (id) {
                    case R.id.radio_2_4ghz:
                      band = 3;
                      break;
                    case R.id.radio_5ghz_low:
                    case R.id.radio_dual_band_extended:
                      band = 12;
                      break;
                    case R.id.radio_5ghz_high:
                      band = 16;
                      break;
                    case R.id.radio_auto_5ghz:
                      band = 31;
                      break;
                    default:
                      band = 0;
                      break;
                  }
                  // A name that cannot be resolved records status_error for this router and skips
                  // the request.
                  InetAddress address = null;
                  try {
                    address = InetAddress.getByName(router.lanIpAddress);
                  } catch (Exception e) {
                    e.getMessage();
                    str.append(getString(R.string.status_error));
                  }
                  if (address != null) {
                    int tcpPort = router.tcpPort;
                    int ipAddr = ByteBuffer.wrap(address.getAddress()).getInt();
                    // Request inputs are this phone's device id, the router's LAN MAC and the
                    // device's MAC as bytes, and the shared key from shareData.
                    byte[] key = DeviceIdUtil.getDeviceId(getContext());
                    byte[] pmk = ImageUtils.hexToBytes(router.lanMacAddress.replaceAll(":", ""));
                    byte[] mymac = ImageUtils.hexToBytes(this.deviceItem.macAddress.replaceAll(":", ""));
                    byte[] sharedkey = this.shareData.sharedKey;

                    ReplyAction replyaction = new ReplyAction();

                    Bufpkt2 bufpkt = new Bufpkt2();
                    bufpkt.setTimeout(this.bufpktConfig.timeout);
                    Bufpkt2.ResultCode errorCode =
                        Bufpkt2.ResultCode.fromCode(
                            bufpkt.queryRequestActionConfigureStaBand(
                                ipAddr,
                                tcpPort,
                                key,
                                pmk,
                                "",
                                sharedkey,
                                mymac,
                                (char) band,
                                replyaction));
                    // A transport error records its message; otherwise the reply status decides
                    // the outcome.
                    if (errorCode != Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
                      str.append(ImageUtils.getResultMessage(getContext(), errorCode));
                    } else {
                      if (replyaction.getReplyActionStatus()
                          == ReplyAction.ActionStatus.ActionSuccessful) {
                        // applyBandPriority runs on the UI thread because it sets bandText, and
                        // the break skips the remaining routers.
                        getActivity().runOnUiThread(() -> applyBandPriority(id));
                        applied = true;
                        break;
                      } else if (replyaction.getReplyActionStatus()
                          == ReplyAction.ActionStatus.ActionErrSystemBusy) {
                        str.append(getString(R.string.drv_err_busy));
                      } else {
                        str.append(getString(R.string.status_error));
                      }
                    }
                  }
                  String result = str.toString();
                  message.add(result);
                }
                // the first router's error is shown only when no router accepted the setting
                if (!applied && !message.isEmpty()) {
                  // With no existing access point no message is shown. When none accepted the band,
                  // only the first router's message is shown.
                  String msg = message.get(0);
                  requireActivity().runOnUiThread(() -> showAlert(msg));
                }

                activity.dismissProgressDialog();
              });
      thread.start();
    } else {
      this.applyBandPriority(id);
    }
  }

  /**
   * Sets the label, the device item's type and the stored type for one radio id; ids not listed
   * change nothing. The extender radio uses the repeater label, and the printer type uses the mfp
   * label.
   */
  public final void applyDeviceType(Integer type) {
    switch (type) {
      case R.id.radio_personal_computer:
        this.typeText.setText(R.string.device_type_pc);
        this.deviceItem.type = Device.DeviceType.personalcomputer;
        this.database.updateDeviceType(this.deviceItem.macAddress, this.deviceItem.type);
        break;
      case R.id.radio_smartphone:
        this.typeText.setText(R.string.device_type_smartphone);
        this.deviceItem.type = Device.DeviceType.smartphone;
        this.database.updateDeviceType(this.deviceItem.macAddress, this.deviceItem.type);
        break;
      case R.id.radio_tablet:
        this.typeText.setText(R.string.device_type_tablet);
        this.deviceItem.type = Device.DeviceType.tablet;
        this.database.updateDeviceType(this.deviceItem.macAddress, this.deviceItem.type);
        break;
      case R.id.radio_television:
        this.typeText.setText(R.string.device_type_tv);
        this.deviceItem.type = Device.DeviceType.television;
        this.database.updateDeviceType(this.deviceItem.macAddress, this.deviceItem.type);
        break;
      case R.id.radio_set_top_box:
        this.typeText.setText(R.string.device_type_settopbox);
        this.deviceItem.type = Device.DeviceType.settopbox;
        this.database.updateDeviceType(this.deviceItem.macAddress, this.deviceItem.type);
        break;
      case R.id.radio_consumer_electronics:
        this.typeText.setText(R.string.device_type_consumerelectronics);
        this.deviceItem.type = Device.DeviceType.consumerelectronics;
        this.database.updateDeviceType(this.deviceItem.macAddress, this.deviceItem.type);
        break;
      case R.id.radio_game_machine:
        this.typeText.setText(R.string.device_type_gamemachine);
        this.deviceItem.type = Device.DeviceType.gamemachine;
        this.database.updateDeviceType(this.deviceItem.macAddress, this.deviceItem.type);
        break;
      case R.id.radio_network_storage:
        this.typeText.setText(R.string.device_type_nas);
        this.deviceItem.type = Device.DeviceType.nas;
        this.database.updateDeviceType(this.deviceItem.macAddress, this.deviceItem.type);
        break;
      case R.id.radio_ip_camera:
        this.typeText.setText(R.string.device_type_ipcamera);
        this.deviceItem.type = Device.DeviceType.ipcamera;
        this.database.updateDeviceType(this.deviceItem.macAddress, this.deviceItem.type);
        break;
      case R.id.radio_machiaplus_hdd:
        this.typeText.setText(R.string.device_type_omoidebako);
        this.deviceItem.type = Device.DeviceType.omoidebako;
        this.database.updateDeviceType(this.deviceItem.macAddress, this.deviceItem.type);
        break;
      case R.id.radio_mfp:
        this.typeText.setText(R.string.device_type_mfp);
        this.deviceItem.type = Device.DeviceType.printer;
        this.database.updateDeviceType(this.deviceItem.macAddress, this.deviceItem.type);
        break;
      case R.id.radio_unknown_device:
        this.typeText.setText(R.string.no_select_type);
        this.deviceItem.type = Device.DeviceType.unknown;
        this.database.updateDeviceType(this.deviceItem.macAddress, this.deviceItem.type);
        break;
      case R.id.radio_wireless_extender:
        this.typeText.setText(R.string.device_type_repeater);
        this.deviceItem.type = Device.DeviceType.wirelessextender;
        this.database.updateDeviceType(this.deviceItem.macAddress, this.deviceItem.type);
        break;
      case R.id.radio_wireless_router:
        this.typeText.setText(R.string.device_type_router);
        this.deviceItem.type = Device.DeviceType.router;
        this.database.updateDeviceType(this.deviceItem.macAddress, this.deviceItem.type);
        break;
    }
  }

  /**
   * Changes the label, the station item and the stored priority together; ids not listed change
   * nothing. The dual band extended radio stores prioritize5Ghz with the plain 5 GHz label.
   */
  public final void applyBandPriority(int id) {
    switch (id) {
      case R.id.radio_2_4ghz:
        this.bandText.setText(R.string.device_type_24ghz);
        this.stationItem.bandPriority = Station.BandPriority.prioritize24Ghz;
        this.database.updateStationPreferredBand(this.stationItem.macAddress, Station.BandPriority.prioritize24Ghz);
        break;
      case R.id.radio_5ghz_high:
        this.bandText.setText(R.string.device_type_5ghz_high);
        this.stationItem.bandPriority = Station.BandPriority.prioritize5GhzHigh;
        this.database.updateStationPreferredBand(this.stationItem.macAddress, Station.BandPriority.prioritize5GhzHigh);
        break;
      case R.id.radio_5ghz_low:
        this.bandText.setText(R.string.device_type_5ghz_low);
        this.stationItem.bandPriority = Station.BandPriority.prioritize5GhzLow;
        this.database.updateStationPreferredBand(this.stationItem.macAddress, Station.BandPriority.prioritize5GhzLow);
        break;
      case R.id.radio_auto_5ghz:
        this.bandText.setText(R.string.device_type_auto);
        this.stationItem.bandPriority = Station.BandPriority.prioritizeAuto;
        this.database.updateStationPreferredBand(this.stationItem.macAddress, Station.BandPriority.prioritizeAuto);
        break;
      case R.id.radio_unset_band:
        this.bandText.setText(R.string.no_select_band);
        this.stationItem.bandPriority = Station.BandPriority.prioritizeUnset;
        this.database.updateStationPreferredBand(this.stationItem.macAddress, Station.BandPriority.prioritizeUnset);
        break;
      case R.id.radio_dual_band_extended:
        this.bandText.setText(R.string.device_type_5ghz);
        this.stationItem.bandPriority = Station.BandPriority.prioritize5Ghz;
        this.database.updateStationPreferredBand(
            this.stationItem.macAddress, Station.BandPriority.prioritize5Ghz);
    }
  }

  public final void startCrop() {
    // Clears the old image so nothing stale shows while the new one loads.
    this.cropView.setImageBitmap(null);
    // Loading waits for the crop view's next pre-draw, which comes after layout. The listener
    // removes itself, so it runs once per call.
    this.cropView
        .getViewTreeObserver()
        .addOnPreDrawListener(
            new ViewTreeObserver.OnPreDrawListener() {
              @Override
              public boolean onPreDraw() {
                cropView.getViewTreeObserver().removeOnPreDrawListener(this);
                // Only onError is overridden. After the fallback save it reloads the icon,
                // including when the fallback could not run.
                CropCallback callback =
                    new CropCallback() {
                      @Override
                      public void onError(Exception e) {
                        e.printStackTrace();
                        Activity activity = getActivity();
                        Context context = getContext();
                        if (activity != null && context != null) {
                          // Without the crop view, the picked image is saved scaled to the icon
                          // as it is, e.g. MAC "AA:BB:CC:DD:EE:FF" as "AABBCCDDEEFF.jpg".
                          activity.runOnUiThread(
                              () -> {
                                String imagePath = deviceItem.macAddress.replace(":", "") + ".jpg";
                                ImageUtils.saveScaledImage(context, imageUri, deviceIcon.getMeasuredWidth(), deviceIcon.getMeasuredHeight(), imagePath);
                                deviceItem.description = imagePath;
                                database.updateDeviceUserDefinePath(deviceItem.macAddress, imagePath);
                              });
                        }
                        Activity longTaskActivity = getActivity();
                        if (longTaskActivity == null) {
                          return;
                        }
                        longTaskActivity.runOnUiThread(new ImageLoadRunnable(DeviceDetailFragment.this));
                      }
                    };
                cropView.setInitialFrameScale(0.0F);
                cropView.M.submit(new BitmapLoadTask(cropView, imageUri, true, callback));
                return true;
              }
            });
    Activity Visibility = this.getActivity();
    if (Visibility == null) {
      return;
    }
    // The crop view is shown right away, while loading continues on pre-draw.
    Visibility.runOnUiThread(new VisibilityTask(this, 1));
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    if (this.croppedBitmap != null) {
      this.croppedBitmap.recycle();
      this.croppedBitmap = null;
    }
  }

  @Override
  public final void onSaveInstanceState(Bundle outState) {
    // Only cameraFile is saved; onActivityCreated rebuilds cameraUri from it.
    super.onSaveInstanceState(outState);
    outState.putSerializable("camerafile", this.cameraFile);
  }

  /**
   * Shows a child dialog only while the fragment is attached to an activity. The title is always
   * the device type error, also for band and content filter messages.
   */
  public final void showAlert(String message) {
    if (this.getActivity() != null) {
      SimpleDialogFragment messageDialog = new SimpleDialogFragment();
      messageDialog.title = getString(R.string.error_device_type);
      messageDialog.message = message;
      messageDialog.show(this.getChildFragmentManager(), "tagAlert");
    }
  }

  /**
   * Writes the edited name to devicelist.userdefinename for this MAC. Empty text and text equal to
   * previousName are skipped, and previousName is updated before the write.
   */
  public final void saveDeviceName() {
    String name = this.nameEdit.getText().toString();
    if (!name.isEmpty() && !this.previousName.equals(name)) {
      this.previousName = name;
      SQLiteDatabase readableDatabase =
          new DeviceDatabase(0, this.database.context).getReadableDatabase();
      SQLiteStatement statement =
          readableDatabase.compileStatement(
              "UPDATE devicelist SET userdefinename = ? WHERE macaddr = ?");
      statement.bindString(1, name);
      statement.bindString(2, this.deviceItem.macAddress);
      statement.executeUpdateDelete();
      statement.close();
      readableDatabase.close();
    }
  }

  /**
   * Shows the UPnP and block rows only when shareData holds a rule for this device, and hides the
   * section title when neither row is shown.
   */
  public final void updateSecurityButtons() {
    boolean upnpBlockExist = false;

    for (SecurityUPnPBlockDevice upnpBlockedDevice : this.shareData.upnpRules) {
      // Router MACs are formatted before being compared, and the first match sets upnpAction.
      if (this.deviceItem.macAddress.equals(ImageUtils.formatMacAddress(upnpBlockedDevice.getMacAddress()))) {
        this.upnpAction = upnpBlockedDevice.getAction();
        upnpBlockExist = true;
        break;
      }
    }

    LinearLayout upnpBlockRow = (LinearLayout) this.rootView.findViewById(R.id.row_upnp);
    View upnpBlockDivider = this.rootView.findViewById(R.id.row_upnp_divider);
    if (upnpBlockExist) {
      upnpBlockRow.setVisibility(View.VISIBLE);
      upnpBlockDivider.setVisibility(View.VISIBLE);
      TextView upnpText = (AppCompatTextView) this.rootView.findViewById(R.id.text_upnp);
      if (this.upnpAction == 0) {
        upnpText.setText(R.string.device_upnp_some_block);
      } else {
        upnpText.setText(R.string.device_upnp_all_block);
      }
      upnpBlockRow.setOnClickListener(this);
    } else {
      upnpBlockRow.setVisibility(View.GONE);
      upnpBlockDivider.setVisibility(View.GONE);
    }

    boolean blockExist = false;
    // For a block rule only its presence matters; no action is read.
    for (SecurityBlockDevice blockedDevice : this.shareData.routeList) {
      if (this.deviceItem.macAddress.equals(ImageUtils.formatMacAddress(blockedDevice.getMacAddress()))) {
        blockExist = true;
        break;
      }
    }

    LinearLayout blockRow = (LinearLayout) this.rootView.findViewById(R.id.row_block);
    View blockDivider = this.rootView.findViewById(R.id.row_block_divider);
    if (blockExist) {
      blockRow.setVisibility(View.VISIBLE);
      blockDivider.setVisibility(View.VISIBLE);
      blockRow.setOnClickListener(this);
    } else {
      blockRow.setVisibility(View.GONE);
      blockDivider.setVisibility(View.GONE);
    }

    AppCompatTextView securityTitle = (AppCompatTextView) this.rootView.findViewById(R.id.text_security_device);
    View row_title_divider = this.rootView.findViewById(R.id.row_security_divider_title);
    if (!upnpBlockExist && !blockExist) {
      securityTitle.setVisibility(View.GONE);
      row_title_divider.setVisibility(View.GONE);
    } else {
      securityTitle.setVisibility(View.VISIBLE);
      row_title_divider.setVisibility(View.VISIBLE);
    }
  }

  public final void updateFilterInfo(Context context) {
    LinearLayout row_filter = (LinearLayout) this.rootView.findViewById(R.id.row_kidstimer_state);
    TextView text_filter = (TextView) this.rootView.findViewById(R.id.text_kidstimer_state);

    ShareData app = this.shareData;
    // The kids timer row shows only when connected, with showKidsTimer set and the device found in
    // pairedDevices.
    if (app.connected && this.showKidsTimer) {
      KidsTimerDevice timerDevice = app.pairedDevices.findDevice(this.deviceItem.macAddress);

      if (timerDevice != null) {
        row_filter.setVisibility(View.VISIBLE);
        text_filter.setText(KidsTimerDevice.getTimerStateLabel(timerDevice.timerState));
      } else {
        row_filter.setVisibility(View.GONE);
      }

    } else {
      row_filter.setVisibility(View.GONE);
    }

    LinearLayout row_change_user = (LinearLayout) this.rootView.findViewById(R.id.row_change_user);
    // The user row shows the assigned user's name, or unspecified when no user has this MAC. An
    // assigned user also hides the kids timer row set above.
    if (this.changeUserEnabled) {
      row_change_user.setOnClickListener(this);
      row_change_user.setVisibility(View.VISIBLE);

      TextView userName = (TextView) this.rootView.findViewById(R.id.text_user_name);
      UserListDatabase database = new UserListDatabase(context);
      ArrayList<UserInfo2> registeredUsers = database.getAllUsers();
      int userId =
          UserListDatabase.getUserIdByMacAddress(this.deviceItem.macAddress, registeredUsers);
      if (userId == -1) {
        userName.setText(R.string.text_unspecified);
      } else {
        UserInfo2 user = database.getUserById(userId);
        userName.setText(user.name);
        row_filter.setVisibility(View.GONE);
      }
      // リソースの開放
      database.close();
    } else {
      row_change_user.setVisibility(View.GONE);
    }
  }

  /**
   * True when any existing access point's model name equals one of the three listed names. It
   * decides the 5 GHz low label and the band dialog's dualBand flag, and it reads the database on
   * each call.
   */
  public final boolean isWtrModel() {
    ArrayList<RouterSetting> list = this.database.getExistingAccessPoints();

    String[] wtrModelNumbers =
        new String[] {"WTR-M2133HP", "WTR-M2133HPS", "WTR-M2133HS"};

    for (RouterSetting router : list) {
      for (String modelName : wtrModelNumbers) {
        if (router.modelName.equals(modelName)) {
          return true;
        }
      }
    }

    return false;
  }

  public final void applyContentFilter(int userIndex, UserInfo2 userInfo) {

    // The progress dialog shown here is dismissed by FilterResultRunnable once ContentFilterTask
    // ends.
    BaseActivity activity = (BaseActivity) getActivity();
    if (activity != null) {
      activity.showProgressDialog(false);
    }

    Context context = getContext();
    if (context == null) {
      return;
    }

    // A null user and a missing stored filter both fall back to a new ContentsFilterInfo, whose
    // rule the task still sends.
    ContentsFilterInfo info = null;
    if (userInfo != null) {
      info = ImageUtils.loadContentsFilter(context, userInfo);
    }

    if (info == null) {
      info = new ContentsFilterInfo();
    }

    Thread thread =
        new Thread(new ContentFilterTask(this, context, userInfo, info, userIndex, activity));
    thread.start();
  }

}
