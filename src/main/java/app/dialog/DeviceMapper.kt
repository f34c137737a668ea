/*
 * Builds a new Device from a KidsTimerDevice by copying its MAC address and name, giving the other
 * fields fixed default values, and picking the device type from the position of the icon image in
 * its enum.
 */
package app.dialog

import app.device.Device
import jp.belviren.airstationconnect.common.KidsTimerDevice
import jp.belviren.bufpkt2.JNIInterface.DevctlDevice

/**
 * 変換: KidsTimerDevice → Device
 *
 */
object DeviceMapper {
    @JvmStatic
    fun toDeviceInfo(kidsTimerDeviceInfo: KidsTimerDevice): Device {
        val deviceInfo = Device()

        deviceInfo.macAddress = kidsTimerDeviceInfo.deviceMacaddress
        deviceInfo.name = kidsTimerDeviceInfo.deviceName
        // These fields have no source in KidsTimerDevice, so they get fixed defaults.
        deviceInfo.ipAddress = "0.0.0.0"
        deviceInfo.vendor = ""
        deviceInfo.lastSeen = 0L
        deviceInfo.userName = ""

        val image = DevctlDevice.EDevctlIconImage.valueOf(kidsTimerDeviceInfo.devctlIconImage)
        // The type stays unknown when there is no image or when its ordinal is outside 0 to 11.
        var type = Device.DeviceType.unknown

        if (image != null) {
            // アイコン画像の並び順で種別を決める
            when (image.ordinal) {
                // For example, ordinal 9 gives smartphone, and ordinal 12 or above matches no
                // branch, so the type stays unknown.
                0 -> type =
                    Device.DeviceType.personalcomputer

                1 -> type =
                    Device.DeviceType.tablet

                2 -> type =
                    Device.DeviceType.gamemachine

                3 -> type =
                    Device.DeviceType.television

                4 -> type =
                    Device.DeviceType.nas

                5 -> type =
                    Device.DeviceType.settopbox

                6 -> type =
                    Device.DeviceType.printer

                7 -> type =
                    Device.DeviceType.omoidebako

                8 -> type =
                    Device.DeviceType.ipcamera

                9 -> type =
                    Device.DeviceType.smartphone

                10 -> type =
                    Device.DeviceType.wirelessextender

                11 -> type =
                    Device.DeviceType.consumerelectronics
            }
        }
        deviceInfo.type = type

        return deviceInfo
    }
}
