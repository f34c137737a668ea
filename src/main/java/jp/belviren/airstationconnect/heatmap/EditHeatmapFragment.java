/*
 * Drives the floor-map editing screen: it shows one floor of a radio-map database, lists access
 * points and their connected stations with a check mark for each MAC that already has a point on
 * any floor, and lets the user drag markers (updating the matching point's X/Y) or delete them by
 * long press. A background image is picked from the library or camera, passed through the crop
 * view and written as a 512x512 JPEG whose path goes into the current map. Saving requires at
 * least one access-point point across all floors, stamps each point's Z with its floor index and
 * hands off to the host activity. setRadioMap and hostActivity must be set before the view is
 * created and resumed, because onCreateView and onResume read them without checks; currentMap,
 * editLayoutIndex and tempPhotoFile are the state shared between these paths.
 */
package jp.belviren.airstationconnect.heatmap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputEditText;
import com.isseiaoki.simplecropview.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.accesspoint.ChannelItem;
import app.accesspoint.RouterSetting;
import app.bramero.Station;
import app.database.AccessPointDatabase;
import app.database.DeviceDatabase;
import app.database.StationDatabase;
import app.database.UserListDatabase;
import app.device.Device;
import app.dialog.InsetsUtilsKt;
import app.dialog.ListDialogFragment;
import app.dialog.SimpleDialogFragment;
import app.heatmap.ui.BackgroundPickerListener;
import app.heatmap.ui.BottomInsetsListener;
import app.heatmap.ui.PopupAnchorLayout;
import app.heatmap.ui.TouchGestureDetector;
import app.heatmap.ui.VisibilityToggle;
import android.transition.TransitionManager;
import util.ImageUtils;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.common.BaseActivity;
import jp.belviren.airstationconnect.heatmap.data.DBDataRadioMap;
import jp.belviren.airstationconnect.heatmap.data.DataRadioMap;
import jp.belviren.airstationconnect.heatmap.data.DataRadioPoint;
import jp.belviren.airstationconnect.usermgt.GuideSettings;
import jp.belviren.airstationconnect.usermgt.UserMgtActivity;

/**
 * フロアマップ編集画面のフラグメント
 */
public class EditHeatmapFragment extends HeatmapOverlayFragment implements View.OnClickListener {

    /**
     * Set in onCreateView and cleared in onDestroy; onResume and the save handler look up the name
     * field through it.
     */
    public View rootView;
    public ConstraintLayout contentLayout;
    /**
     * Markers are added to and removed from this layout; its size is written into the current map
     * and bounds every drag.
     */
    public ConstraintLayout mapLayout; // フレームレイアウト
    public ImageView mapImage;
    public RecyclerView itemList;
    /**
     * Receives images through loadImageFromUri and supplies the cropped bitmap when the opaque
     * finish button is tapped.
     */
    public CropImageView cropView; // クロップビュー
    /**
     * Starts GONE; updateMenuState disables saving whenever this layer is VISIBLE.
     */
    public ConstraintLayout dimLayer;
    public BottomSheetBehavior<LinearLayout> bottomSheetBehavior;

    /**
     * Kept in a field so the listener can remove itself after its first layout pass.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layaoutListener;

    public DBDataRadioMap radioMapDb;
    /**
     * The floor being edited, taken from radioMapDb by editLayoutIndex in setRadioMap and again on
     * every onResume.
     */
    public DataRadioMap currentMap;
    /**
     * Used as the camera result in onActivityResult; both finish buttons delete it and reset it to
     * null.
     */
    public File tempPhotoFile;
    public MenuItem saveMenuItem;
    public HeatmapListAdapter listAdapter;
    /**
     * Headers interleaved with access-point and station rows; shared with the adapter, so changing
     * a row's checked flag shows once notifyItemChanged is called.
     */
    public ArrayList<HeatmapListAdapter.ListItem> listItems;
    /**
     * Its anchor field is written by the touch listener and read by the long-press listener, both
     * while holding the detector's lock.
     */
    public TouchGestureDetector gestureDetector;
    /**
     * Written by onSaveInstanceState and read back in onActivityCreated, so the same floor is
     * edited after recreation.
     */
    public int editLayoutIndex = 0; // 編集中のフロア番号

    /**
     * The bitmap currently shown in mapImage, kept so refreshBackground can recycle it when
     * replacing it.
     */
    public Bitmap backgroundBitmap = null;
    /**
     * Must be set before onCreateView, which sets the action bar title through it without a null
     * check.
     */
    public ActivityHeatmap hostActivity = null;

    /**
     * Kept so onResume can detach the previous watcher; without that, each resume would stack one
     * more watcher on the field.
     */
    private TextWatcher nameWatcher = null;

    /**
     * Handed to the list adapter as a shared lock object.
     */
    public final Object emptyLock = new Object() {
    };

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 画面回転時の復帰処理
        if (savedInstanceState != null) {
            // The key must match the one written in onSaveInstanceState.
            editLayoutIndex = savedInstanceState.getInt("EditLayoutIndex");
        }
    }

    /**
     * An index past the end of the list leaves currentMap null, e.g. three maps and index 3;
     * onResume later falls back to index 0 for such an index.
     */
    public final void setRadioMap(DBDataRadioMap dbDataRadioMap, int selectedIndex) {
        radioMapDb = dbDataRadioMap;
        editLayoutIndex = selectedIndex;

        // 選定されたレイアウト
        if (selectedIndex < radioMapDb.getDB().size()) {
            currentMap = radioMapDb.getDB().get(editLayoutIndex);
        } else {
            currentMap = null;
        }
    }

    /**
     * Ignores results that are not RESULT_OK or that arrive while detached; unknown request codes
     * fall through with no effect.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (requestCode == 45585) {
            Uri sourceUri = data.getData(); // フォトライブラリから選択したメディアの URI
            // The picked image is copied to the fixed tmpimage file in the app files directory,
            // and the crop view loads that local copy; both finish buttons delete this same path.
            String tmpFileName = getActivity().getFilesDir() + "/tmpimage";

            // 選択された画像をローカルファイルに一旦保存
            ImageUtils.copyImage(getContext(), sourceUri, tmpFileName);

            loadImageFromUri(Uri.fromFile(new File(tmpFileName)));

        } else if (requestCode == 45586) {
            // カメラにより取得された画像のロード
            loadImageFromUri(FileProvider.getUriForFile(activity, "jp.belviren.airstationconnect.fileprovider", tempPhotoFile));
        }
    }

    @Override
    public final void onClick(View view) {

        // flashOverlay runs before every button is handled, including the ones that do nothing
        // else.
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if (baseActivity != null) {
            baseActivity.flashOverlay();
        }

        switch (view.getId()) {
            // 背景画像の調整を破棄
            case R.id.button_adjust_finish_transparent: {
                Context context = getActivity();
                if (context == null) {
                    break;
                }

                Activity act = getActivity();
                if (act != null) {
                    act.runOnUiThread(new VisibilityToggle(this, 1));
                }

                // テンポラリ・イメージファイルがあったら削除
                if (tempPhotoFile != null) {
                    tempPhotoFile.delete();
                    tempPhotoFile = null;
                }
                // This path must match the one built in onActivityResult so the copied library
                // image is removed.
                String tmpFileName = context.getFilesDir() + "/tmpimage";
                File tmpFile = new File(tmpFileName);
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
                break;
            }

            // 切り抜いた画像を背景画像として保存
            case R.id.button_adjust_finish_opaque: {
                Context context = getActivity();
                if (context == null) {
                    break;
                }

                Activity act = getActivity();
                if (act != null) {
                    act.runOnUiThread(new VisibilityToggle(this, 1));
                }

                // 切りぬかれた四角い範囲画像を生成
                File file = createTempImageFile();
                boolean saved = false;
                try (FileOutputStream out = new FileOutputStream(file.getAbsolutePath())) {
                    // The square crop mode set in onCreateView keeps the aspect when scaling to
                    // 512x512; any exception in cropping, scaling or writing leaves saved false.
                    Bitmap resized = Bitmap.createScaledBitmap(cropView.getCroppedBitmap(), 512, 512, true);
                    saved = resized.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    out.close();
                    resized.recycle();
                } catch (Exception e) {
                    e.getMessage();
                    saved = false;
                }

                // テンポラリ・イメージファイルがあったら削除
                if (tempPhotoFile != null) {
                    tempPhotoFile.delete();
                    tempPhotoFile = null;
                }
                String tmpFileName = context.getFilesDir() + "/tmpimage";
                File tmpFile = new File(tmpFileName);
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }

                // Only a successful write replaces the background: the resource ID becomes 0 and
                // the new file path is stored; on failure the partial file is deleted and the old
                // background stays.
                if (saved) {
                    currentMap.setBackgroundResID(0);
                    currentMap.setBackgroundBitmap(file.getAbsolutePath());
                } else if (file != null) {
                    file.delete();
                }

                refreshBackground();

                // Re-reads the dim layer visibility and host state to set the save button.
                updateMenuState();
                break;
            }

            case R.id.button_cancel_adjust_imaage:
                cropView.n();
                return;

            // Registering the click listener makes the dim layer clickable, so taps on it are
            // consumed here and reach nothing behind it.
            case R.id.dimmer_layer:
                break;

            // 背景画像(ライブラリ/カメラ)選択ダイアログ
            case R.id.button_edit: {
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    break;
                }

                TransitionManager.beginDelayedTransition(contentLayout, null);
                ListDialogFragment newFragment = new ListDialogFragment();
                newFragment.items = new String[]{
                        getString(R.string.heatmap_choice_image_source_photolibrary),
                        getString(R.string.heatmap_choice_image_source_camera)};
                newFragment.itemListener = new BackgroundPickerListener(this, activity);
                newFragment.show(activity.getSupportFragmentManager(), "tag");
                return;
            }

            // フロア選択画面へ戻る
            case R.id.button_home:
                TransitionManager.beginDelayedTransition(contentLayout, null);
                hostActivity.showScreen(ActivityHeatmap.Screen.FloorSelection, ActivityHeatmap.TransitionDirection.UP);
                return;

            default:
                break;
        }
    }

    @Override
    public final void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragmentheatmapedit, menu);

        // Kept so setSaveEnabled can restyle and enable the save item later.
        saveMenuItem = menu.findItem(R.id.menu_save);

        MenuItem item = menu.findItem(R.id.menu_heatmap_help);
        ImageUtils.tintMenuItemIcon(item, R.color.colorFontBlack, getActivity());

        // Applies the current save state as soon as the menu exists.
        this.updateMenuState();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_heatmap_edit, container, false);
        setHasOptionsMenu(true);

        contentLayout = (ConstraintLayout) rootView.findViewById(R.id.constraint_layout);
        mapImage = (ImageView) rootView.findViewById(R.id.imageView_editmap);
        itemList = (RecyclerView) rootView.findViewById(R.id.recyclerView_address);
        mapLayout = (ConstraintLayout) rootView.findViewById(R.id.view_editmap);

        // 背景編集UI
        cropView = (CropImageView) rootView.findViewById(R.id.crop_image_view);
        dimLayer = (ConstraintLayout) rootView.findViewById(R.id.dimmer_layer);
        TextInputEditText nameInput = (TextInputEditText) rootView.findViewById(R.id.edit_name); // テキスト
        // On Enter key down, hides the keyboard and moves focus to the content layout, which also
        // fires the focus listener below; returning true consumes Enter so no line break reaches
        // the field, and key up events pass through.
        nameInput.setOnKeyListener((ov, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // Enterキーの押下により名前入力UIからIME表示を消す
                    InputMethodManager inputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (null != inputMethodManager) {
                        inputMethodManager.hideSoftInputFromWindow(ov.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                    contentLayout.requestFocus();
                    return true;
                }
            }
            return false;
        });

        // Hides the keyboard whenever the name field loses focus by any means, not only Enter.
        nameInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) { // フォーカスが外れたらキーボードを閉じる
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (null != imm) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        ((ImageButton) rootView.findViewById(R.id.button_home)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.button_edit)).setOnClickListener(this);

        // Without an activity the view is returned with only the name and two button listeners in
        // place; the rest of the setup is skipped.
        FragmentActivity activity = getActivity();
        if (null == activity) {
            return rootView;
        }

        // Feeds long presses on markers to markerLongPressListener.
        gestureDetector = new TouchGestureDetector(activity, markerLongPressListener, null);

        // Get the bottom sheet view
        LinearLayout llBottomSheet = (LinearLayout) rootView.findViewById(R.id.bottom_sheet);
        // The bottom sheet must sit in a CoordinatorLayout with a BottomSheetBehavior; otherwise
        // view creation fails with IllegalArgumentException.
        ViewGroup.LayoutParams params = llBottomSheet.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof BottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with BottomSheetBehavior");
        }
        bottomSheetBehavior = (BottomSheetBehavior<LinearLayout>) behavior;

        // 初期状態： CropImageViewのフレーム
        cropView.setCropMode(CropImageView.CropMode.SQUARE);
        // ユーザ画像のトリミングビューとUIグレー透かし
        dimLayer.setVisibility(View.GONE);

        dimLayer.setOnClickListener(this); // 透明ボタン
        ((Button) rootView.findViewById(R.id.button_adjust_finish_transparent)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.button_adjust_finish_opaque)).setOnClickListener(this);
        ((Button) rootView.findViewById(R.id.button_cancel_adjust_imaage)).setOnClickListener(this);

        // インセット対応
        if (Build.VERSION.SDK_INT >= 35) {
            final Guideline guideline = (Guideline) rootView.findViewById(R.id.guideline);

            InsetsUtilsKt.setupInsetsListener(llBottomSheet, new BottomInsetsListener(this, guideline));
            InsetsUtilsKt.applyMarginInsets(rootView.findViewById(R.id.button_adjust_finish_transparent));
            InsetsUtilsKt.applyMarginInsets(rootView.findViewById(R.id.button_adjust_finish_opaque));
            InsetsUtilsKt.applyMarginInsets(rootView.findViewById(R.id.button_cancel_adjust_imaage));
        }

        // RecycleViewの設定
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(activity);
        layoutManager.setFlexDirection(0);
        layoutManager.setJustifyContent(0);
        itemList.setLayoutManager(layoutManager);

        // Order of rows: a router header, each router, then per router a header and its stations.
        listItems = new ArrayList<>();

        // 無線ルータ
        listItems.add(new HeatmapListAdapter.ListItem(HeatmapListAdapter.ItemType.header, getString(R.string.material_heatmap_list_header_ap), null, false, null, null));
        ArrayList<RouterSetting> accessPoints = new AccessPointDatabase(activity).loadAll();
        for (RouterSetting accessPoint : accessPoints) {
            // Routers with signalStrength 3 get no row here, but the station loop below still goes
            // over every router.
            if (accessPoint.signalStrength == 3) {
                continue;
            }

            // Pure lookup: true when any floor already has a point with this MAC, and nothing is
            // removed.
            boolean checked = removePointsByMac(accessPoint.lanMacAddress, false);

            listItems.add(new HeatmapListAdapter.ListItem(HeatmapListAdapter.ItemType.item_ap, null, null, checked, accessPoint, null));
        }

        ArrayList<Device> deviceList = new DeviceDatabase(activity).loadAll();
        ArrayList<Station> stationList = new StationDatabase(activity).loadAll();
        UserListDatabase userListDatabase = new UserListDatabase(activity);
        ArrayList infoModels = userListDatabase.getAllUsers();

        ArrayList<HeatmapListAdapter.ListItem> deviceCache = new ArrayList<>();

        // 接続端末 (ルータごとにセクションを分ける)
        for (RouterSetting accessPoint : accessPoints) {
            deviceCache.clear();

            for (Device device : deviceList) {
                // A device is listed only if it has a station record and the router has child
                // devices.
                Station station = StationDatabase.findByMacAddress(device.macAddress, stationList);
                if (null == station) {
                    continue;
                }

                if (null == accessPoint.childDevices) {
                    continue;
                }

                // A device matches a router when its station's BSSID equals a child item's
                // description; the break stops after the first match so one router lists the
                // device once.
                for (ChannelItem p : (ArrayList<ChannelItem>) accessPoint.childDevices) {
                    if (station.connectBssid.equals(p.description)) {
                        int userId = UserListDatabase.getUserIdByMacAddress(device.macAddress, infoModels);
                        // Falls back to an empty name when the MAC has no user, i.e. a negative
                        // user ID.
                        String name = userId >= 0 ? userListDatabase.getUserById(userId).name : "";
                        boolean checked = removePointsByMac(device.macAddress, false);

                        deviceCache.add(new HeatmapListAdapter.ListItem(HeatmapListAdapter.ItemType.item_station, null, name, checked, null, device));
                        break;
                    }
                }
            }

            // A router section, header included, appears only when at least one device matched.
            if (0 == deviceCache.size()) {
                continue;
            }

            // 端末がある場合のみセクションを追加
            String roomName = accessPoint.getRoomNameResId() != -1
                    ? getString(accessPoint.getRoomNameResId())
                    : accessPoint.roomName;
            String title = getString(R.string.material_heatmap_list_header_model, accessPoint.modelName, roomName);
            listItems.add(new HeatmapListAdapter.ListItem(HeatmapListAdapter.ItemType.header, title, null, false, null, null));

            for (HeatmapListAdapter.ListItem item : deviceCache) {
                listItems.add(item);
            }
        }

        // The adapter shares listItems, so later changes to the list's rows show through it.
        HeatmapListAdapter adapter = new HeatmapListAdapter();
        adapter.activity = activity;
        listAdapter = adapter;
        adapter.items = listItems;
        adapter.emptyLock = emptyLock;
        itemList.setAdapter(adapter);

        initMetrics();

        // Runs once after the first layout, writing the map area's size into currentMap;
        // currentMap must be non-null by then.
        layaoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                // レイアウトサイズを書き出し、リスナを外す
                currentMap.setViewWidth(mapLayout.getWidth());
                currentMap.setViewHeight(mapLayout.getHeight());
                Object[] args = new Object[]{mapLayout.getWidth(), mapLayout.getHeight()};
                String.format("onGlobalLayout size = (%d, %d)", args);
                mapLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layaoutListener);
            }
        };

        mapLayout.getViewTreeObserver().addOnGlobalLayoutListener(layaoutListener);

        String title = getString(R.string.material_heatmap_title_edit);
        // Relies on hostActivity and its action bar being non-null.
        hostActivity.getSupportActionBar().setTitle(title);

        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        rootView = null;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // データを保存する
            case R.id.menu_save: {
                boolean saveState = false;
                if (hostActivity == null) {
                    break;
                }

                // 保存データ検査: 打点要素はAPが必須
                for (int i = 0; i < radioMapDb.getDB().size(); i++) {
                    DataRadioMap data = radioMapDb.getDB().get(i);
                    for (DataRadioPoint point : data.getData()) {
                        if (point.getType() == DataRadioPoint.TYPE.AP) {
                            saveState = true;
                            break;
                        }
                    }
                    if (saveState) {
                        break;
                    }
                }

                if (!saveState) {
                    SimpleDialogFragment fragment = new SimpleDialogFragment();
                    fragment.title = getString(R.string.material_heatmap_msgsave_invalid_title);
                    fragment.message = getString(R.string.material_heatmap_msgsave_invalid_message);
                    fragment.show(getFragmentManager(), "tagAlert");
                    break;
                }

                // Copies the name field into the current map once more before saving.
                EditText nameTextView = (EditText) rootView.findViewById(R.id.edit_name);
                currentMap.setName(nameTextView.getText().toString());

                // フロア番号をZに設定
                for (int i = 0; i < radioMapDb.getDB().size(); i++) {
                    DataRadioMap data = radioMapDb.getDB().get(i);
                    for (DataRadioPoint point : data.getData()) {
                        point.setZ(i);
                    }
                }

                // 保存
                hostActivity.radioMapStore.Save(hostActivity.getFilePath("heatmap_data.db"));

                hostActivity.notifyChanged();
                hostActivity.showScreen(ActivityHeatmap.Screen.History, ActivityHeatmap.TransitionDirection.DOWN);
                break;
            }

            // ヘルプ(Heatmapガイド)を表示する
            case R.id.menu_heatmap_help: {
                Activity activity = (BaseActivity) getActivity();
                if (activity == null) {
                    break;
                }

                Intent intent = new Intent(activity, UserMgtActivity.class);
                intent.putExtra("KEY_FRAGMENT", UserMgtActivity.FragmentType.HEATMAP_GUIDE);
                intent.putExtra("KEY_GUIDE_START_PAGE_ID", GuideSettings.GuidePage.HEATMAP2_1);
                startActivity(intent);
                activity.overridePendingTransition(R.anim.enter_from_right, R.anim.stay);

                break;
            }
        }

        // The superclass is called for every item, including the handled ones.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();

        TextInputEditText nameTextView = (TextInputEditText) rootView.findViewById(R.id.edit_name);

        // Resets the sheet and list scroll, shows all points, then picks the floor and rebinds the
        // name field.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        itemList.scrollToPosition(0);

        radioMapDb.setShowAllPoint();

        // 退避ナンバー引き当て
        if (editLayoutIndex >= radioMapDb.getDB().size()) {
            editLayoutIndex = 0;
        }

        currentMap = radioMapDb.getDB().get(editLayoutIndex);
        currentMap.getName();

        if (currentMap != null) {
            // マーカー復帰
            loadMarkers(mapLayout, markerTouchListener, currentMap);
            // The old watcher is removed before setText and the new one added after it, so loading
            // the name neither stacks watchers nor triggers setName and updateMenuState.
            if (nameWatcher != null) {
                nameTextView.removeTextChangedListener(nameWatcher);
            }
            nameTextView.setText(currentMap.getName());
            nameWatcher = new TextWatcher() {
                @Override
                public final void afterTextChanged(Editable s) {
                    // 編集中のフロア名を更新
                    currentMap.setName(nameTextView.getText().toString());

                    updateMenuState();
                }

                @Override
                public final void beforeTextChanged(CharSequence nextText, int nextStart, int nextCount, int nextLength) {
                }

                @Override
                public final void onTextChanged(CharSequence nextText, int nextStart, int nextCount, int nextLength) {
                }
            };
            nameTextView.addTextChangedListener(nameWatcher);
        }

        // 背景画像
        refreshBackground();

        // 保存ボタン状態反映
        updateMenuState();

        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Only the floor index is kept; onActivityCreated reads it back under the same key.
        outState.putInt("EditLayoutIndex", editLayoutIndex);
    }

    // 背景画像用のファイルを作成する (コンテキストがなければ null)
    public final File createTempImageFile() {

        Context context = getContext();
        if (null == context) {
            return null;
        }

        File imagesDir = HeatmapUtils.getImagesDir(context);

        File result = new File(imagesDir, System.currentTimeMillis() + ".jpg");
        return result;
    }

    /**
     * Does nothing until the options menu exists and the fragment has a context.
     */
    public final void setSaveEnabled(boolean enabled) {

        if (this.saveMenuItem == null) {
            return;
        }

        Context context = this.getContext();
        if (null == context) {
            return;
        }

        String saveString = this.getString(R.string.menu_heatmap_save);
        SpannableString spannable = new SpannableString(saveString);

        // The colour span covers the whole title: grey with the item disabled, black with it
        // enabled.
        if (!enabled) {
            spannable.setSpan(new ForegroundColorSpan(context.getColor(R.color.colorFontGray)), 0, spannable.length(), 0);
            this.saveMenuItem.setEnabled(false);
        } else {
            spannable.setSpan(new ForegroundColorSpan(context.getColor(R.color.colorFontBlack)), 0, spannable.length(), 0);
            this.saveMenuItem.setEnabled(true);
        }

        this.saveMenuItem.setTitle(spannable);
    }

    /**
     * 指定MACの打点が存在するかを調べ、removeTrigger が true なら最初の1件を削除する
     */
    public final boolean removePointsByMac(String mac, boolean removeTrigger) {

        if (radioMapDb != null && radioMapDb.getDB() != null) {
            for (DataRadioMap map : radioMapDb.getDB()) {
                for (int i = 0; i < map.getData().size(); i++) {
                    if (map.getData().get(i).getMac().equals(mac)) {
                        if (removeTrigger) {
                            map.getData().remove(i);
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Clears the crop view, arranges the load for its next draw and posts the visibility toggle
     * with 0; without an activity the load is still arranged but the toggle is not posted.
     */
    public final void loadImageFromUri(Uri cropUri) {

        cropView.setImageBitmap(null);

        // 描画前に画像のロードを開始する
        cropView.getViewTreeObserver().addOnPreDrawListener(new CropPreDrawListener(this, cropUri));

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new VisibilityToggle(this, 0));
    }

    /**
     * Loads the current map's background within 512x512; if loading yields null or there is no
     * image view, the old bitmap stays shown.
     */
    public final void refreshBackground() {

        Context context = this.getContext();
        Bitmap bitmap = HeatmapUtils.loadBackgroundBitmap(context, this.currentMap, 512, 512);
        if (null == bitmap) {
            return;
        }

        ImageView mapImageTmp = this.mapImage;
        if (mapImageTmp == null) {
            return;
        }

        // 以前のビットマップを破棄
        if (null != this.backgroundBitmap) {
            // The view drops the old bitmap before it is recycled, so it never draws a recycled
            // bitmap.
            mapImageTmp.setImageBitmap(null);
            this.backgroundBitmap.recycle();
            this.backgroundBitmap = null;

            System.gc();
        }

        this.mapImage.setImageBitmap(bitmap);
        this.backgroundBitmap = bitmap;
    }

    // 保存メニューの有効/無効を更新する (背景編集中は無効)
    public final void updateMenuState() {
        if (saveMenuItem != null) {
            ActivityHeatmap activity = hostActivity;
            if (activity != null) {
                boolean enabled = !activity.isProcessing();
                setSaveEnabled(dimLayer.getVisibility() == View.VISIBLE ? false : enabled);
            }
        }
    }

    // マーカー長押しで削除メニューを表示する
    public final GestureDetector.SimpleOnGestureListener markerLongPressListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public final void onLongPress(MotionEvent event) {
            PopupAnchorLayout anchor;
            synchronized (gestureDetector) {
                anchor = gestureDetector.anchor;
            }
            if (null == anchor) {
                return;
            }

            PopupMenu popupMenu = new PopupMenu(getContext(), anchor);
            MenuInflater inflater = popupMenu.getMenuInflater();
            inflater.inflate(R.menu.menu_fragment_heatmap_edit_item, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(item -> {

                if (item.getItemId() != R.id.menu_edit_item_delete) {
                    return false;
                }

                // 打点データを削除
                EditHeatmapFragment.this.removePointsByMac(anchor.label, true);

                // マーカーView削除
                for (int i = 0; i < markers.size(); i++) {
                    PopupAnchorLayout itemAnchor = markers.get(i);
                    if (!itemAnchor.label.equals(anchor.label)) {
                        continue;
                    }
                    mapLayout.removeView(itemAnchor);
                    // Only the first marker with the label is removed, since the loop breaks after
                    // handling it.
                    markers.remove(i);

                    // 一覧のチェック状態をオフ
                    for (int j = 0; j < listItems.size(); j++) {
                        HeatmapListAdapter.ListItem item2 = listItems.get(j);
                        if (item2.type == HeatmapListAdapter.ItemType.header) {
                            continue;
                        }

                        boolean handled = false;
                        if (item2.accessPoint != null && item2.accessPoint.lanMacAddress.equals(itemAnchor.label)) {
                            handled = true;
                        } else if (item2.device != null && item2.device.macAddress.equals(itemAnchor.label)) {
                            handled = true;
                        }
                        if (handled) {
                            item2.checked = false;
                            listAdapter.notifyItemChanged(j, null); // 該当行の更新を通知
                            // Stops at the first non-header row whose router or device MAC
                            // matches, unchecking only that row.
                            return true;
                        }
                    }
                    break;
                }

                return true;
            });
            popupMenu.show();

            // Stored on the marker so a drag can dismiss the popup.
            anchor.popupMenu = popupMenu;
        }
    };

    // マーカーのドラッグ移動
    public final View.OnTouchListener markerTouchListener = new View.OnTouchListener() {
        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            if (!(v instanceof PopupAnchorLayout)) {
                return false;
            }

            final PopupAnchorLayout marker = (PopupAnchorLayout) v;
            boolean result;

            // The anchor is set before the event reaches the detector, so a long press sees this
            // marker.
            synchronized (gestureDetector) {
                gestureDetector.anchor = (PopupAnchorLayout) v;
            }

            result = gestureDetector.onTouchEvent(event);

            int lastX = (int) event.getRawX();
            int lastY = (int) event.getRawY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    v.performClick();

                    String.format("onTouch ACTION_MOVE : newD = (%d, %d)", lastX, lastY);
                    String.format("onTouch ACTION_MOVE : marker = (%f, %f)", marker.downX, marker.downY);

                    // 一定以上動いたらドラッグ開始
                    if (!marker.expanded && (Math.abs(lastX - marker.downX) > 5.0F || Math.abs(lastY - marker.downY) > 5.0F)) {
                        marker.expanded = true;
                    }

                    if (marker.expanded && (lastX != marker.downX || lastY != marker.downY)) {

                        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) v.getLayoutParams();
                        Rect boundary = new Rect();
                        mapLayout.getGlobalVisibleRect(boundary);

                        // Puts the marker's centre under the finger, e.g. finger raw x 200, map
                        // left 40, half width 24 gives a left margin of 136.
                        layoutParams.leftMargin = lastX - boundary.left - markerHalfWidth;
                        layoutParams.topMargin = lastY - boundary.top - markerHalfHeight;

                        // マップの範囲内に収める
                        if (layoutParams.leftMargin < 0) {
                            layoutParams.leftMargin = 0;
                            lastX = boundary.left + markerHalfWidth;
                        }
                        if (layoutParams.topMargin < 0) {
                            layoutParams.topMargin = 0;
                            lastY = boundary.top + markerHalfHeight;
                        }

                        if (layoutParams.leftMargin + v.getWidth() > mapLayout.getWidth()) {
                            layoutParams.leftMargin = mapLayout.getWidth() - v.getWidth();
                            lastX = layoutParams.leftMargin + boundary.left + markerHalfWidth;
                        }

                        if (layoutParams.topMargin + v.getHeight() > mapLayout.getHeight()) {
                            layoutParams.topMargin = mapLayout.getHeight() - v.getHeight();
                            lastY = layoutParams.topMargin + boundary.top + markerHalfHeight;
                        }

                        v.setLayoutParams(layoutParams);

                        EditHeatmapFragment fragment = EditHeatmapFragment.this;

                        // マーカーに対応する打点のインデックスを探す
                        int i = 0;
                        for (; ; i++) {
                            if (i >= fragment.markers.size()) {
                                i = -1;
                                break;
                            }
                            if (marker == fragment.markers.get(i)) {
                                break;
                            }
                        }
                        if (0 <= i && i < currentMap.getData().size()) {
                            DataRadioPoint point = currentMap.getData().get(i);
                            // Points are stored as the marker centre relative to the map area's
                            // top-left corner.
                            point.setX(lastX - boundary.left);
                            point.setY(lastY - boundary.top);
                        }

                        fragment.updateMenuState();

                        // The reference position moves with each step, so the next move is
                        // measured from here, and an open popup is closed once dragging.
                        marker.downX = event.getRawX();
                        marker.downY = event.getRawY();
                        if (marker.popupMenu != null) {
                            marker.popupMenu.dismiss();
                            marker.popupMenu = null;
                        }
                        return true;
                    }
                    return true;
                // A new touch resets the drag state and records the starting position.
                case MotionEvent.ACTION_DOWN:
                    marker.expanded = false;
                    marker.downX = event.getRawX();
                    marker.downY = event.getRawY();
                    marker.popupMenu = null;
                    return true;
                case MotionEvent.ACTION_UP:
                    marker.expanded = false;
                    marker.popupMenu = null;
                    return true;
                default:
                    // Other actions return whatever the gesture detector returned.
                    return result;
            }
        }
    };

}
