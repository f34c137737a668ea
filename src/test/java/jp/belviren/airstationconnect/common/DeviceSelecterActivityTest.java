/*
 * Opens the device picker for a result and checks that it lists the router's devices sorted by
 * name, ignoring case, each with no assigned user. It also checks that tapping the phone's row
 * finishes the picker with result code 1 and returns that device's MAC. The expected order and the
 * phone's MAC are both read from the router state's devices array, so the test follows whatever
 * that state seeds.
 */
package jp.belviren.airstationconnect.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;

import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.SignedInHome;
import jp.belviren.airstationconnect.StandInNetwork;
import jp.belviren.airstationconnect.home.HomeActivity;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DeviceSelecterActivityTest {
    @Test
    public void thePickerListsTheRoutersDevicesByNameAndReturnsTheTappedMac() throws Exception {
        // the router's devices (stubs/router-state.json) by name, and the phone's MAC
        JSONArray seeded = StandInNetwork.routerState().getJSONArray("devices");
        // Builds the expected list from the router state, sorted case-insensitively so that
        // "Alpha" and "alpha" sort together the way the picker is expected to order them.
        ArrayList<String> byName = new ArrayList<>();
        // This stays null if the router state has no device with the phone's name, and then the
        // final check fails.
        String phoneMac = null;
        for (int i = 0; i < seeded.length(); i++) {
            byName.add(seeded.getJSONObject(i).getString("name"));
            if (seeded.getJSONObject(i).getString("name").equals("hanako-phone")) {
                phoneMac = seeded.getJSONObject(i).getString("mac");
            }
        }
        Collections.sort(byName, String.CASE_INSENSITIVE_ORDER);

        HomeActivity caller = SignedInHome.open();
        // The request code 1000 has to come back on the recorded request, which shows the picker
        // was started for a result.
        caller.startActivityForResult(new Intent(caller, DeviceSelecterActivity.class), 1000);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(1000, started.requestCode);
        DeviceSelecterActivity picker = Robolectric.buildActivity(DeviceSelecterActivity.class, started.intent).setup().get();
        // Idles the main looper so the picker's device list has been loaded before the adapter is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Choose a device", picker.getSupportActionBar().getTitle().toString());

        ListView list = picker.findViewById(R.id.device_select_list);
        ListAdapter adapter = list.getAdapter();
        ArrayList<String> names = new ArrayList<>();
        DeviceItemView phone = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Builds each row view from the adapter so its name and user text can be read, and
            // keeps the phone's row for the tap below.
            DeviceItemView row = (DeviceItemView) adapter.getView(i, null, list);
            names.add(row.nameText.getText().toString());
            assertEquals("Not assigned", row.userText.getText().toString());
            if (row.nameText.getText().toString().equals("hanako-phone")) {
                phone = row;
            }
        }
        // garden-camera, hanako-phone, living-tv, office-printer, study-pc, taro-tablet
        assertEquals(byName, names);

        phone.performClick();
        assertTrue(picker.isFinishing());
        // Tapping a row must finish the picker with result code 1 and put the device's MAC in the
        // ARGS_MAC_ADDRESS extra.
        assertEquals(1, shadowOf(picker).getResultCode());
        assertEquals(phoneMac, shadowOf(picker).getResultIntent().getStringExtra("ARGS_MAC_ADDRESS"));
    }
}
