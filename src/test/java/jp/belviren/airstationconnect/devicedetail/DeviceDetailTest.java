/*
 * Walks the device detail screen opened from the all-devices list. The test renames a device and
 * checks that the new name persists after the list reloads. It then allows a blocked device from
 * its detail and re-blocks it through AddBlockDeviceTask, checking the router's own block list
 * after each step. openDetail finds a row by its displayed name and builds the detail activity
 * from the intent the tap starts. routerBlockList asks the router directly through Bufpkt2, so the
 * block checks do not depend on what the screen shows. The router state read through
 * StandInNetwork supplies the expected names, MACs and SSIDs.
 */
package jp.belviren.airstationconnect.devicedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import app.accesspoint.RouterSetting;
import app.device.DeviceGroup;
import app.device.DeviceListFragment;
import app.device.TabbedDevicesFragment;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.ShareData;
import jp.belviren.airstationconnect.SignedInHome;
import jp.belviren.airstationconnect.StandInNetwork;
import jp.belviren.airstationconnect.alldevicelist.AllDeviceListActivity;
import jp.belviren.airstationconnect.common.DeviceItemView;
import jp.belviren.bufpkt2.AddBlockDeviceTask;
import jp.belviren.bufpkt2.Bufpkt2;
import jp.belviren.bufpkt2.PacketApi;
import jp.belviren.bufpkt2.JNIInterface.SecurityBlockDevice;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import util.AddressUtils;
import util.DeviceIdUtil;
import util.ImageUtils;

@RunWith(RobolectricTestRunner.class)
public class DeviceDetailTest {
    private static void idle() {
        // Runs every task queued on the main looper, so that UI work started by a tap has finished
        // before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the device shown under this name on the first tab and opens its detail. */
    private static DeviceDetailActivity openDetail(AllDeviceListActivity all, String name) {
        // Gets the first tab's fragment through the pager adapter's instantiateItem, since the
        // test has no other handle on the tab's fragment.
        TabbedDevicesFragment tabs = all.allDeviceListFragment;
        DeviceListFragment tab = (DeviceListFragment) tabs.mViewPager.getAdapter().instantiateItem(tabs.mViewPager, 0);
        ExpandableListView list = tab.listView;
        for (int g = 0; g < tab.groups.size(); g++) {
            for (int c = 0; c < ((DeviceGroup) tab.groups.get(g)).items.size(); c++) {
                // Builds each child row from the adapter to read the name it shows, so the search
                // matches the displayed name and not the stored data.
                DeviceItemView row = (DeviceItemView) list.getExpandableListAdapter().getChildView(g, c, false, null, list);
                if (row.nameText.getText().toString().equals(name)) {
                    // Turns the group and child indices into a packed position and then into the
                    // list's flat position, and clicks there the way a tap would.
                    list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                    Intent intent = shadowOf(all).getNextStartedActivity();
                    DeviceDetailActivity detail = Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup().get();
                    idle();
                    return detail;
                }
            }
        }
        // Reached only when no row on the first tab shows this name.
        throw new AssertionError("no device named " + name);
    }

    private static String text(DeviceDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /** The stand-in's device (stubs/router-state.json) with this name or MAC. */
    private static JSONObject seededDevice(String key, String value) throws Exception {
        // Returns the first device whose value for the key matches exactly, or fails the test when
        // none does.
        JSONArray devices = StandInNetwork.routerState().getJSONArray("devices");
        for (int i = 0; i < devices.length(); i++) {
            if (devices.getJSONObject(i).getString(key).equals(value)) {
                return devices.getJSONObject(i);
            }
        }
        throw new AssertionError("the stand-in has no device with " + key + " " + value);
    }

    /** The SSID of the stand-in's radio on this band ("2.4GHz" or "5GHz"). */
    private static String seededSsid(String band) throws Exception {
        // Returns the SSID of the first band entry whose band matches, or fails the test when none
        // does.
        JSONArray bands = StandInNetwork.routerState().getJSONArray("bands");
        for (int i = 0; i < bands.length(); i++) {
            if (bands.getJSONObject(i).getString("band").equals(band)) {
                return bands.getJSONObject(i).getString("ssid");
            }
        }
        throw new AssertionError("the stand-in has no " + band + " radio");
    }

    /** The MACs the router itself now blocks, asked through the app's packet library. */
    private static ArrayList<String> routerBlockList(DeviceDetailActivity detail) {
        RouterSetting router = PacketApi.findTargetAp(detail);
        ArrayList<SecurityBlockDevice> list = new ArrayList<>();
        int code = new Bufpkt2().queryRequestSecurityBlockDeviceList(ByteBuffer.wrap(AddressUtils.ipToBytes(router.lanIpAddress)).getInt(),
                router.tcpPort, DeviceIdUtil.getDeviceId(detail), ImageUtils.hexToBytes(router.lanMacAddress.replace(":", "")), "",
                ShareData.instance.sharedKey, list);
        // A return code of 0 is required before the list is trusted.
        assertEquals(0, code);
        ArrayList<String> macs = new ArrayList<>();
        for (SecurityBlockDevice device : list) {
            // Formats each returned MAC back to text, so it can be compared with the router
            // state's MAC strings.
            macs.add(ImageUtils.formatMacAddress(device.getMacAddress()));
        }
        return macs;
    }

    @Test
    public void aRenamedDeviceKeepsItsNameAndABlockedOneIsAllowedAgainOnTheRouter() throws Exception {
        SignedInHome.open();
        ActivityController<AllDeviceListActivity> allController = Robolectric.buildActivity(AllDeviceListActivity.class).setup();
        AllDeviceListActivity all = allController.get();
        // Idles the looper so the device list has been filled in before any rows are searched.
        idle();

        // the phone: a smartphone on the 5 GHz radio, not blocked by the router
        JSONObject phone = seededDevice("name", "hanako-phone");
        String phoneMac = phone.getString("mac");
        DeviceDetailActivity detail = openDetail(all, "hanako-phone");
        assertEquals("Device details", detail.getSupportActionBar().getTitle().toString());
        assertEquals("hanako-phone", text(detail, R.id.edit_devicename));
        assertEquals("Smartphone", text(detail, R.id.text_type));
        assertEquals(phone.getString("ipv4"), text(detail, R.id.text_ipaddr));
        assertEquals(phoneMac, text(detail, R.id.text_macaddr));
        assertEquals(seededSsid("5GHz"), text(detail, R.id.text_ssid));
        assertEquals("Not assigned", text(detail, R.id.text_user_name));
        // The row offering to allow the device again stays hidden for a device the router does not
        // block.
        assertEquals(View.GONE, detail.findViewById(R.id.row_block).getVisibility());

        // typed in and left: the name is stored
        EditText name = detail.findViewById(R.id.edit_devicename);
        // Focusing the field, typing and then clearing focus runs the same path a user leaving the
        // field would, which is where the name is stored.
        name.requestFocus();
        name.setText("Hanako phone");
        name.clearFocus();
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(detail.isFinishing());
        // Pressing Back finishes the detail, and the result carries the device's MAC in
        // KEY_SELECTED_DEVICE_MAC.
        assertEquals(phoneMac, shadowOf(detail).getResultIntent().getStringExtra("KEY_SELECTED_DEVICE_MAC"));

        // back on the list, and in the detail opened again, it goes by its new name
        allController.pause().resume();
        idle();
        DeviceDetailActivity again = openDetail(all, "Hanako phone");
        assertEquals("Hanako phone", text(again, R.id.edit_devicename));

        // the router blocks the device on its block list (taro-tablet): its detail offers to
        // allow it again
        String blockedMac = StandInNetwork.routerState().getJSONObject("security").getJSONArray("blockDevices").getString(0);
        // Confirms on the router itself that the device is blocked before the screen is used to
        // allow it.
        assertTrue(routerBlockList(again).contains(blockedMac));
        DeviceDetailActivity blocked = openDetail(all, seededDevice("mac", blockedMac).getString("name"));
        View blockRow = blocked.findViewById(R.id.row_block);
        assertEquals(View.VISIBLE, blockRow.getVisibility());
        blockRow.performClick();
        idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Allow this device", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Allowing the device runs in the background, and the row disappears once it is done. The
        // check that follows then asks the router that the MAC is no longer on its block list.
        assertTrue("unblocked", StandInNetwork.idleUntil(() -> blockRow.getVisibility() == View.GONE));
        assertFalse(routerBlockList(blocked).contains(blockedMac));

        // blocking it again through the app's block request puts it back on the router's list
        SecurityBlockDevice device = new SecurityBlockDevice();
        device.setMacAddress(ImageUtils.hexToBytes(blockedMac.replace(":", "")));
        PacketApi.PacketResultCode[] result = new PacketApi.PacketResultCode[1];
        // The task is run on the test thread through run, and its callback stores the result code
        // in the one-slot array for the check below.
        new AddBlockDeviceTask(blocked, (code, info) -> result[0] = code, device).run();
        assertEquals(PacketApi.PacketResultCode.Success, result[0]);
        // After a successful add, the router's own block list must contain the MAC again.
        assertTrue(routerBlockList(blocked).contains(blockedMac));
    }
}
