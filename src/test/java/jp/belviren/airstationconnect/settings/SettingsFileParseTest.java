/*
 * Checks that a router's key=value settings text turns into a GenericSetting with the expected
 * product name, LAN MAC, run mode, SSID and static DHCP leases. Two parsers are used:
 * GenericSettingParser for the lower-case key format and RouterSettingsParser for the CamelCase
 * key format. A final test pins down that the generic parser throws when model_firmware is
 * missing.
 */
package jp.belviren.airstationconnect.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import jp.belviren.decodesettinglib.generic.CommonContainer;
import jp.belviren.decodesettinglib.generic.GenericSetting;
import jp.belviren.decodesettinglib.generic.lan.LanDhcpLeaseInfoContainer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import settings.parse.GenericSettingParser;
import settings.parse.RouterSettingsParser;

/**
 * a router's decrypted settings file (key=value lines) parses into a GenericSetting.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFileParseTest {

    /**
     * Firmware version and LAN MAC lines that each generic-format input starts with; the MAC here
     * is the one the first test expects back as bytes.
     */
    private static final String COMMON = "curr_fw_ver=1.10\nlan_hwaddr=02:1b:6e:4a:c0:10\n";

    @Test
    public void settingsFileGivesModelNameAndLanMac() throws Exception {
        // With auto_switch=1 and router_disable=0, the test expects Router mode, and
        // WIFISsid1Multi becomes the first SSID of the first radio.
        GenericSetting setting = GenericSettingParser.INSTANCE.parseGenericSetting(COMMON
                + "model_firmware=RT-1800X\nnetbiosname=RT-1800X\nauto_switch=1\nrouter_disable=0\n"
                + "router_lan_ipaddr=192.168.11.1\nWIFISsid1Multi=Home-G\n");

        CommonContainer common = setting.getCommon_container();
        assertEquals("RT-1800X", common.getProduct_name());
        // Each hex pair of the MAC string becomes one byte; 0xc0 needs a cast because it is above
        // Java's signed byte maximum of 127.
        assertArrayEquals(new byte[] {0x02, 0x1b, 0x6e, 0x4a, (byte) 0xc0, 0x10},
                common.getHardware_macaddr().getBytes());
        assertEquals(CommonContainer.RunMode.Router, common.getMode());
        assertEquals("Home-G", setting.getWlan_container().getWlan_phy_container()[0]
                .getSet_ssid_arr()[0].getWlan_ssid_name());
    }

    @Test
    public void aStaticLeaseWithABadMacLeavesTheLeasesAfterIt() throws Exception {
        // Three static leases where the second has "none" in place of a MAC, so its line cannot
        // yield an address.
        GenericSetting setting = RouterSettingsParser.INSTANCE.parseGenericSetting(
                "ModelName=WSR-1166DHP4\nCurrentFwVersion=1.10\nFWReleaseDate=2020/01/01\nDHCPLeaseNum=3\n"
                + "DHCPSStaticLease1=1;_mac=02:1b:6e:00:00:01;_ip=192.168.11.10;0\n"
                + "DHCPSStaticLease2=2;_mac=none;_ip=192.168.11.11;0\n"
                + "DHCPSStaticLease3=3;_mac=02:1b:6e:00:00:03;_ip=192.168.11.12;0\n");

        LanDhcpLeaseInfoContainer[] leases = setting.getLan_container().getLan_dhcp_lease_element();
        // Only two leases survive, and the second of them is the one from the third line (index 2,
        // address .12), so a bad line is skipped rather than ending the list.
        assertEquals(2, leases.length);
        assertEquals(2, leases[1].getLan_dhcp_lease_info_index());
        assertEquals("192.168.11.12", leases[1].getLan_dhcp_lease_info_ipaddr().getHostAddress());
    }

    @Test
    public void modelWithoutItsModelKeyIsRefused() {
        // Only the one model recognised by netbiosname is read without model_firmware.
        assertThrows(NullPointerException.class,
                () -> GenericSettingParser.INSTANCE.parseGenericSetting(COMMON + "netbiosname=RT-1800X\n"));
    }
}
