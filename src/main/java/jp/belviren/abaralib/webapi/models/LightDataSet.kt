package jp.belviren.abaralib.webapi.models

/**
 * A backup as the list shows it: everything but the settings themselves.
 */
data class LightDataSet(
    val id: String? = null,
    val date: String,
    val category: FullDataSet.Category,
    val product: String,
    val firmware: String,
    val macAddress: String,
    val name: String,
    val updatedAt: String? = null
)
