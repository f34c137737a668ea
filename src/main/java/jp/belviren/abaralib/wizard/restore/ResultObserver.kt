/*
 * Callback applied to restore results on behalf of RW010Fragment. A failure goes to
 * showErrorDialog with fromLogin true, so ordinal 5 launches the login screen. A pending value
 * throws. A success starts fetchTos in the view model scope and watches its LiveData through
 * FunctionObserver wrapping ViewModelObserver, tied to the fragment's view lifecycle.
 */
package jp.belviren.abaralib.wizard.restore

import ralbezo.RalbeZoResult
import ralbezo.RalbeZoResult.RalbeZoFailure
import ralbezo.RalbeZoResult.RalbeZoPending as RalbeZoLoading
import ralbezo.RalbeZoResult.RalbeZoSuccess
import ralbezo.RalbeZoError as RestoreErrorCode
import jp.belviren.abaralib.wizard.restore.RW010Init.FunctionObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import jp.belviren.abaralib.wizard.restore.RW010Fragment.Companion.showErrorDialog
import kotlinx.coroutines.launch

// restoreの状態を監視するobserver的なもの
class ResultObserver (
    private val fragment: RW010Fragment
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        // Anything other than a RalbeZoResult, including null, throws ClassCastException.
        val value = result as RalbeZoResult<*, *>
        when (value) {
            is RalbeZoFailure -> {
                // Passing true lets an ordinal-5 error open the login activity rather than a
                // dialog. A non-RalbeZoError error throws ClassCastException.
                fragment.showErrorDialog(
                    value.error as RestoreErrorCode,
                    true
                )
            }
            is RalbeZoLoading -> {
                // A pending value is treated as an error here, since only final results are
                // expected.
                throw IllegalStateException("呼ばれない想定、呼ばれたら実装ミスか設計ミス")
            }
            is RalbeZoSuccess -> {
                // 成功時はTOSを取得して結果を監視する
                val liveData = MutableLiveData<RalbeZoResult<*, *>>(
                    RalbeZoLoading()
                )
                // fetchTos runs in the view model scope and posts its outcome into liveData, so it
                // continues past fragment view changes.
                fragment.viewModel.viewModelScope.launch {
                    fragment.viewModel.fetchTos(liveData)
                }
                // Observing after the launch loses nothing: LiveData delivers its latest value,
                // starting with RalbeZoLoading, to a new observer.
                liveData.observe(
                    fragment.viewLifecycleOwner,
                    FunctionObserver<RalbeZoResult<*, *>>(
                        ViewModelObserver<RalbeZoResult<Boolean, *>>(
                            fragment
                        )
                    )
                )
            }
        }
    }
}
