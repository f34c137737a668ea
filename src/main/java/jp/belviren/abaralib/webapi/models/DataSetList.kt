package jp.belviren.abaralib.webapi.models

/** The signed-in user's backups. */
data class DataSetList(val list: List<LightDataSet>)
