package jp.belviren.abaralib.wizard.backup

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import jp.belviren.abaralib.webapi.models.FullDataSet

import repository.DataSetRepository

/** The backup wizard's state: its params, the web API's data sets and the last backup made. */
class BackupWizardViewModel(
    application: Application,
    val params: BackupWizardActivity.BackupParams
) : AndroidViewModel(application) {
    val dataSetRepository = DataSetRepository()
    val lastBackup = MutableLiveData<FullDataSet>()
}
