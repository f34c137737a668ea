package jp.belviren.airstationconnect.accesspointdetail;

import static jp.belviren.airstationconnect.stationlist.StationListActivityTest.text;
import static jp.belviren.airstationconnect.stationlist.StationListData.ap;
import static jp.belviren.airstationconnect.stationlist.StationListData.mac;
import static jp.belviren.airstationconnect.stationlist.StationListData.stored;
import static jp.belviren.airstationconnect.stationlist.StationListData.uplink;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.time.Duration;

import app.accesspoint.LocationDialogFragment;
import app.accesspoint.RouterSetting;
import app.database.ZaldeNoDao;
import app.dialog.ChoiceDialogFragment;
import app.dialog.SimpleDialogFragment;
import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.stationlist.StationListData;
import jp.belviren.bufpkt2.JNIInterface.APInfo;
import jp.belviren.bufpkt2.JNIInterface.DeviceList;
import jp.belviren.bufpkt2.JNIInterface.StationList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The rules the access point detail rests on: location, photo choices, the uplink and the links. */
@RunWith(RobolectricTestRunner.class)
public class AccessPointDetailRulesTest {
    /**
     * The Robolectric application context, shared by the stored data, the database helper and the
     * intents.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static void idle() {
        // Advances the looper clock by 600 ms and runs what falls due in that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private AccessPointDetailActivity open(int n) {
        // Reads the setting stored for access point n back from storage, so the screen opens on
        // exactly what the test saved.
        Intent intent = new Intent(context, AccessPointDetailActivity.class).putExtra("LISTITEM", stored(context, n));
        AccessPointDetailActivity detail = Robolectric.buildActivity(AccessPointDetailActivity.class, intent).setup().get();
        idle();
        return detail;
    }

    /**
     * Saves a single router, number 1, with no stations and no devices.
     */
    private void oneRouter() throws Exception {
        StationListData.save(context, new APInfo[]{ap(1, "RT-100", APInfo.DeviceMode.ROUTER, 0, 6)},
                new StationList[0], new DeviceList[0]);
    }

    @Test
    public void aChosenRoomIsSavedWithTheTypedNameAndShownByTheRoomsName() throws Exception {
        oneRouter();
        AccessPointDetailActivity detail = open(1);
        detail.findViewById(R.id.locationText_layout).performClick();
        idle();
        // The text is typed first and the kitchen radio is checked after, so a preset room is
        // shown by its own name while the typed text is still kept as roomName.
        LocationDialogFragment where = (LocationDialogFragment) detail.getSupportFragmentManager().findFragmentByTag("selectdialog");
        where.editResult.setText("Attic");
        where.rBtnGroup.check(R.id.appdetail_locationlist_radiokitchen);
        ((AlertDialog) where.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Kitchen", text(detail, R.id.locationText));

        // Both the room type and the typed name are read back from storage, and a freshly opened
        // screen shows "Kitchen" again.
        RouterSetting saved = stored(context, 1);
        assertEquals(RouterSetting.RoomType.kitchen, saved.roomType);
        assertEquals("Attic", saved.roomName);
        assertEquals("Kitchen", text(open(1), R.id.locationText));
    }

    @Test
    public void theDefaultPictureChoiceForgetsTheSavedPhoto() throws Exception {
        oneRouter();
        // Gives router 1 a saved photo file name in the database before the screen opens, so
        // clearing it can be observed.
        new ZaldeNoDao(context).updateUserDefinePath(mac(1, 0), "020000000100.jpg");
        AccessPointDetailActivity detail = open(1);
        detail.findViewById(R.id.imageView).performClick();
        idle();
        ChoiceDialogFragment source = (ChoiceDialogFragment) detail.getSupportFragmentManager().findFragmentByTag("tag");
        ListView choices = ((AlertDialog) source.getDialog()).getListView();
        // The picture-source dialog has three entries; position 2, the third, is the default
        // picture.
        assertEquals(3, choices.getCount());
        choices.performItemClick(null, 2, 2);
        // Choosing the default stores an empty imagePath and shows the ic_model_default mipmap
        // instead of the saved photo.
        assertEquals("", stored(context, 1).imagePath);
        ImageView photo = detail.findViewById(R.id.imageView);
        assertEquals(R.mipmap.ic_model_default, shadowOf(photo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aPickThatBringsNoPictureShowsAnError() throws Exception {
        oneRouter();
        AccessPointDetailActivity detail = open(1);
        detail.findViewById(R.id.imageView).performClick();
        idle();
        ChoiceDialogFragment source = (ChoiceDialogFragment) detail.getSupportFragmentManager().findFragmentByTag("tag");
        ((AlertDialog) source.getDialog()).getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        // The result is RESULT_OK but carries no data URI, which must produce the error dialog
        // tagged "tagAlert".
        shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        idle();
        SimpleDialogFragment error = (SimpleDialogFragment) detail.getSupportFragmentManager().findFragmentByTag("tagAlert");
        assertEquals("Error", error.title);
        assertEquals("The picture could not be read.", error.message);
    }

    @Test
    public void anExtenderShowsItsUplinkAndItsLinksToTheRoutersPages() throws Exception {
        APInfo router = ap(1, "RT-100", APInfo.DeviceMode.ROUTER, 0, 6, 36);
        // web page support (bit 0), firmware update offered (bit 4)
        APInfo extender = ap(2, "EX-20", APInfo.DeviceMode.WIRELESS_BRIDGE, 1, 6);
        // The value 16 sets bit 4 alone.
        extender.flagsstatus = 16;
        // Connects the extender to the router's radio mac(1, 2) on "net-36"; -75 is the signal the
        // test expects to see as the fair signal icon.
        uplink(extender, mac(2, 0x0f), "net-36", mac(1, 2), 1, -75);
        StationListData.save(context, new APInfo[]{router, extender}, new StationList[0], new DeviceList[0]);
        AccessPointDetailActivity detail = open(2);

        // The WIRELESS_BRIDGE mode is labelled "Wireless extender", and the connection mode detail
        // area stays hidden.
        assertEquals("Wireless extender", text(detail, R.id.connectionModeText));
        assertEquals(View.GONE, detail.findViewById(R.id.connectionModeDetailArea).getVisibility());
        // its radio
        ListView radios = detail.findViewById(R.id.connectionModeListview);
        // Asks the adapter for row 0 directly instead of reading a laid-out child of the list.
        View row = radios.getAdapter().getView(0, null, radios);
        assertEquals("net-6", ((android.widget.TextView) row.findViewById(R.id.wifichannel_ssid)).getText().toString());
        assertEquals("2.4 GHz", ((android.widget.TextView) row.findViewById(R.id.wifichannel_band)).getText().toString());
        // its uplink: the network, the radio it is connected to and that radio's band, the signal
        assertEquals("net-36", text(detail, R.id.result_ssid));
        assertEquals(mac(1, 2), text(detail, R.id.src_ssid));
        // The uplink text describes the radio the extender connects to, 5 GHz here, while the
        // extender's own radio row above reads 2.4 GHz.
        assertEquals("Connected over 5 GHz (ch 36–64)", text(detail, R.id.txtChannel));
        assertEquals(R.drawable.ic_signal_fair, shadowOf(((ImageView) detail.findViewById(R.id.linkinfo_Image)).getDrawable()).getCreatedFromResId());

        detail.findViewById(R.id.router_linkButton).performClick();
        // The router link opens the extender's web page; the update button is visible and opens
        // the firmware update page on the same host.
        assertEquals("http://192.168.11.2", shadowOf(detail).getNextStartedActivity().getDataString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.updateButton).getVisibility());
        detail.findViewById(R.id.updateButton).performClick();
        assertEquals("http://192.168.11.2/cgi-bin/cgi?req=frm&frm=fwupdate.html", shadowOf(detail).getNextStartedActivity().getDataString());
    }
}
