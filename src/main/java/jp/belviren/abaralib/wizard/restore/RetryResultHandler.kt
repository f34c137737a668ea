package jp.belviren.abaralib.wizard.restore

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import ralbezo.RalbeZoErrorBase
import ralbezo.RalbeZoResult
import app.restore.ObserverWrapper

/**
 * 結果が失敗ならローディングを閉じてエラーダイアログを出力する。
 * 成功ならば後続の処理を起動し、その結果を監視する。
 *
 * @param fragment フラグメントのインスタンス
 */
class RetryResultHandler(
    val fragment: RW099Fragment,
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        // Anything that is not a RalbeZoResult throws here. A Loading result matches neither
        // branch and does nothing.
        result as RalbeZoResult<*, *>
        if (result is RalbeZoResult.RalbeZoFailure<*>){
           // Closed first so the error dialog is not left under the loading dialog.
           fragment.loadingDialog.dismiss()

            RW099Fragment.showError(
                fragment,
                result.error!! as RalbeZoErrorBase,
            )
        } else if (result is RalbeZoResult.RalbeZoSuccess<*>) {
            fragment.viewModel.run {
                // Starts as Loading(0), so the observer's first value is a loading state, not a
                // result.
                val liveData = MutableLiveData<RalbeZoResult<*, *>>(RalbeZoResult.RalbeZoPending(0))
                // liveData を渡して ViewModel のスコープで処理を起動する
                viewModelScope.launch { retryBlock(liveData) }
                // LiveData hands a new observer its latest value, so a result posted before this
                // call is still delivered.
                liveData.observe(
                    fragment.viewLifecycleOwner,
                    ObserverWrapper(DismissOnResultHandler(fragment)),
                )
            }
        }
    }

}
