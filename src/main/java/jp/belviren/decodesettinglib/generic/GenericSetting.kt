package jp.belviren.decodesettinglib.generic

import jp.belviren.decodesettinglib.generic.internet.InternetContainer
import jp.belviren.decodesettinglib.generic.lan.LanContainer
import jp.belviren.decodesettinglib.generic.management.ManagementContainer
import jp.belviren.decodesettinglib.generic.security.SecurityContainer
import jp.belviren.decodesettinglib.generic.wireless.WLanContainer

/**
 * A router's settings, one container per area, as the settings parsers build them.
 */
data class GenericSetting(
    var common_container: CommonContainer,
    var internet_container: InternetContainer,
    var lan_container: LanContainer,
    var wlan_container: WLanContainer,
    var security_container: SecurityContainer,
    var management_container: ManagementContainer,
)
