/*
 * Editor for one URL blocking rule: a URL, a target device MAC, and an action of allow or limit.
 * With an "ARGS_DATA" extra it edits a copy of that rule; without one it starts a new rule.
 * blockDetail holds the rule between screens and is written into the form on every onResume.
 * buildDetailFromForm reads the form back into a new rule object. Save either returns the rule to
 * the caller (demo mode) or sends it in an Add or Update task on a background thread; Back and Up
 * cancel with result 0.
 */
package jp.belviren.airstationconnect.settings.urlfilter;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.net.IDN;
import java.util.ArrayList;

import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.airstationconnect.common.BaseActivity;
import jp.belviren.bufpkt2.AddBlockUrlTask;
import jp.belviren.bufpkt2.JNIInterface.SecurityBlockURLDetail;
import jp.belviren.bufpkt2.RouterHelper;
import jp.belviren.bufpkt2.UpdateBlockUrlTask;

import app.database.DeviceDatabase;
import app.device.Device;
import app.dialog.InsetsUtilsKt;
import app.urlfilter.EditorResultCallback;
import util.ImageUtils;

public class UrlFilterEditorActivity extends BaseActivity {
    /**
     * Set in onCreate, replaced by the form snapshot when the MAC row is tapped, and given a new
     * MAC by the device selector result.
     */
    public SecurityBlockURLDetail blockDetail;
    public RadioGroup actionGroup;
    /**
     * Loaded once in onCreate; used only to show a device name in place of a raw MAC.
     */
    public ArrayList devices;
    public EditText urlText;
    public ConstraintLayout rootLayout;
    /**
     * Stays null until onCreateOptionsMenu runs, which is why updateSaveButton checks it first.
     */
    public MenuItem saveItem;
    public TextView macText;
    /**
     * Set true only when a rule was passed in; it chooses UpdateBlockUrlTask over AddBlockUrlTask
     * on save.
     */
    public Boolean isEditing = false;

    /**
     * Returns a new object and never changes blockDetail itself. The id, IPv4 and MAC are carried
     * over from blockDetail, while the URL, action and an "all devices" MAC come from the form.
     */
    public final SecurityBlockURLDetail buildDetailFromForm() {
        SecurityBlockURLDetail detail = this.blockDetail;
        if (detail != null) {
            detail = new SecurityBlockURLDetail(detail.getId(), this.blockDetail.getUrlfqdn(), this.blockDetail.getIpv4(), detail.getMac(), this.blockDetail.getAction());
        } else {
            // Only used when blockDetail is null: id 0, empty URL and IPv4, the broadcast MAC and
            // action 0.
            detail = new SecurityBlockURLDetail(0, "", "", "FF:FF:FF:FF:FF:FF", 0);
        }
        String url = this.urlText.getText().toString().trim();
        int length = url.length();
        // A single leading dot is removed after trimming. Example: " .example.com " becomes
        // "example.com", while "..a" becomes ".a".
        if (length > 0 && url.charAt(0) == '.') {
            url = url.substring(1);
        }
        String s;
        try {
            // IDN.toASCII turns internationalized labels into ASCII-compatible form. If it throws,
            // the trimmed text is stored unchanged.
            s = IDN.toASCII(url);
        } catch (Exception ex) {
            ex.getMessage();
            s = url;
        }
        detail.setUrlfqdn(s);
        // The limit radio button maps to 1 and anything else maps to 0; loadDetailIntoForm maps 1
        // back to limit.
        detail.setAction(this.actionGroup.getCheckedRadioButtonId() != R.id.rd_action_limit ? 0 : 1);
        // The label shows a device name or a raw MAC, so the MAC itself comes from blockDetail;
        // only the "all devices" label replaces it.
        String mac = this.macText.getText().toString();
        String unspec = getString(R.string.url_filter_target_all);
        // The broadcast MAC stands for "all devices"
        if (mac.equals(unspec)) {
            detail.setMac("FF:FF:FF:FF:FF:FF");
            return detail;
        }
        return detail;
    }

    public static final int defaultValue = 0;

    /**
     * Called from the text watcher, from onCreateOptionsMenu and from loadDetailIntoForm, so the
     * Save state always follows the URL field.
     */
    public final void updateSaveButton() {
        if (this.saveItem == null) {
            return;
        }
        // The text is checked trimmed, so spaces alone count as empty.
        if (this.urlText.getText().toString().trim().equals("")) {
            ImageUtils.tintMenuItem(this.saveItem, R.color.save_item_disabled, this);
            this.saveItem.setEnabled(false);
        } else {
            ImageUtils.tintMenuItem(this.saveItem, R.color.save_item_enabled, this);
            this.saveItem.setEnabled(true);
        }
    }

    /**
     * Writes blockDetail into every form field. It runs in onResume and after a device is picked,
     * so it overwrites any unsaved edits in the form.
     */
    public final void loadDetailIntoForm() {
        if (this.blockDetail == null) {
            return;
        }
        // toUnicode reverses the toASCII encoding done on save, so a stored ASCII-encoded domain
        // is shown in readable form.
        this.urlText.setText(IDN.toUnicode(this.blockDetail.getUrlfqdn()));
        // A new rule has a null MAC, so it shows the "all devices" label, which
        // buildDetailFromForm then turns into the broadcast MAC.
        if (this.blockDetail.isTargetAllDevice() || this.blockDetail.getMac() == null) {
            this.macText.setText(R.string.url_filter_target_all);
        } else {
            ArrayList devices = this.devices;
            // When the MAC is not in the device list, the raw MAC is shown instead of a name.
            Device device = DeviceDatabase.findByMac(this.blockDetail.getMac(), devices);
            if (device == null) {
                this.macText.setText(this.blockDetail.getMac());
            } else {
                this.macText.setText(device.getDisplayName());
            }
        }
        // The new-rule default action of 1 preselects the limit button.
        if (this.blockDetail.getAction() == 1) {
            this.actionGroup.check(R.id.rd_action_limit);
        } else {
            this.actionGroup.check(R.id.rd_action_allow);
        }
        updateSaveButton();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String.format("onActivityResult requestCode = %d, resultCode = %d", Integer.valueOf(requestCode), Integer.valueOf(resultCode));
        // Only a result from the device selector (request 1000) counts, and only when it was not
        // cancelled (0) and carries data.
        if (requestCode != 1000 || resultCode == 0 || data == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            return;
        }
        String macAddress = bundle.getString("ARGS_MAC_ADDRESS");
        if (macAddress == null) {
            return;
        }
        // blockDetail already holds the form snapshot taken when the MAC row was tapped, so
        // reloading restores the URL and action along with the new MAC.
        this.blockDetail.setMac(macAddress);
        loadDetailIntoForm();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_url_filter_editor);
        this.blockDetail = null;
        this.isEditing = false;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            SecurityBlockURLDetail argDetail = (SecurityBlockURLDetail) extras.getSerializable("ARGS_DATA");
            if (argDetail != null) {
                this.isEditing = true;
                // Edits go to this new object, not to the one passed in the extras.
                SecurityBlockURLDetail copy = new SecurityBlockURLDetail(argDetail.getId(), argDetail.getUrlfqdn(), argDetail.getIpv4(), argDetail.getMac(), argDetail.getAction());
                this.blockDetail = copy;
            }
        }
        if (this.blockDetail == null) {
            // New rule: id 0, empty URL and IPv4, no MAC (shown as "all devices") and action 1
            // (limit).
            SecurityBlockURLDetail newDetail = new SecurityBlockURLDetail(0, "", "", null, 1);
            this.blockDetail = newDetail;
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getText(R.string.url_filter_title));
        }
        if (Build.VERSION.SDK_INT >= 35) {
            InsetsUtilsKt.applyPaddingInsets(toolbar, 7, false);
        }
        this.rootLayout = (ConstraintLayout) findViewById(R.id.root_layout);
        this.urlText = (EditText) findViewById(R.id.url_text);
        this.macText = (TextView) findViewById(R.id.mac_text);
        this.actionGroup = (RadioGroup) findViewById(R.id.rdg_action);
        View macLayout = (LinearLayout) findViewById(R.id.url_mac_layout);
        this.devices = new DeviceDatabase(this).loadAll();
        // The same activity is passed as both the form owner and the host that shows the dialog.
        macLayout.setOnClickListener(new UrlFilterEditorActivity$MacClickListener(this, this));
        this.urlText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    // "input_method" is Context.INPUT_METHOD_SERVICE; flag 2 is HIDE_NOT_ALWAYS.
                    // The keyboard is hidden whenever the URL field loses focus.
                    InputMethodManager inputMethodManager = (InputMethodManager) UrlFilterEditorActivity.this.getSystemService("input_method");
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 2);
                    }
                }
            }
        });
        this.urlText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public final boolean onKey(View view, int keyCode, KeyEvent event) {
                // Enter closes the keyboard
                if (event.getAction() == 0 && keyCode == 66) {
                    UrlFilterEditorActivity.this.urlText.clearFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) UrlFilterEditorActivity.this.getSystemService("input_method");
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 2);
                    }
                    // Consuming the key stops Enter from reaching the field.
                    return true;
                }
                return false;
            }
        });
        this.urlText.addTextChangedListener(new TextWatcher() {
            @Override
            public final void afterTextChanged(Editable s) {
                int value = UrlFilterEditorActivity.defaultValue;
                UrlFilterEditorActivity.this.updateSaveButton();
            }

            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_url_filter_editor, menu);
        // The URL may already have been filled in before the menu exists, so the Save state is set
        // here too.
        this.saveItem = menu.findItem(R.id.menu_item_save);
        updateSaveButton();
        return true;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        // 0 is RESULT_CANCELED; Back discards the edits.
        setResult(0, null);
        finish();
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Up is handled after this block and cancels the same way Back does.
        if (itemId != 16908332) {
            if (itemId == R.id.menu_item_save) {
                ShareData shareData = ShareData.instance;
                SecurityBlockURLDetail detail = buildDetailFromForm();
                // In demo mode, the rule is only handed back to the caller with result code 1
                // (RESULT_FIRST_USER). Otherwise it is sent from here on a background thread.
                if (shareData.demoMode) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ARGS_DATA", detail);
                    intent.putExtras(bundle);
                    detail.getMac();
                    setResult(1, intent);
                    finish();
                } else {
                    // Save is disabled while the task runs, so a second tap cannot start a second
                    // request.
                    showProgressDialog(false);
                    this.saveItem.setEnabled(false);
                    ImageUtils.tintMenuItem(this.saveItem, R.color.save_item_disabled, this);
                    // When remote login setup succeeds, a remote session is started first, and the
                    // callback is told which path was taken.
                    boolean remoteSetup = RouterHelper.tryRemoteLoginSetup(this);
                    if (remoteSetup) {
                        ShareData.instance.asyncExecutor.startRemoteSession();
                    }
                    EditorResultCallback deviceSetupCallback = new EditorResultCallback(this, this, remoteSetup);
                    if (this.isEditing) {
                        new Thread(new UpdateBlockUrlTask(this, deviceSetupCallback, 1, detail)).start();
                    } else {
                        new Thread(new AddBlockUrlTask(this, deviceSetupCallback, 1, detail)).start();
                    }
                }
            }
            // After a save, the item still passes to super, and the return value comes from there.
            return super.onOptionsItemSelected(item);
        }
        setResult(0, null);
        finish();
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs after onCreate and again when returning from the device selector, so the form
        // always shows blockDetail.
        loadDetailIntoForm();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // A tap on empty space hides the keyboard and moves focus to the root layout. The URL
        // field then loses focus and its listener runs. Returning true consumes the touch.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");
        inputMethodManager.hideSoftInputFromWindow(this.rootLayout.getWindowToken(), 2);
        this.rootLayout.requestFocus();
        return true;
    }
}
