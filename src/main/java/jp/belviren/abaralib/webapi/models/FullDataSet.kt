package jp.belviren.abaralib.webapi.models

/**
 * One backup of a device's settings as uploaded and downloaded: when it was made, the device
 * (product, firmware, MAC, serial code), its name and the settings with their integrity data.
 * The server gives [id] and [updatedAt].
 */
data class FullDataSet(
    val date: String,
    val category: Category,
    val product: String,
    val firmware: String,
    val macAddress: String,
    val serialCode: String,
    val name: String,
    val setting: String,
    val integrity: String,
    val id: String? = null,
    val updatedAt: String? = null
) {
    enum class Category {
        wirelessRouter
    }
}
