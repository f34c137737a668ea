/*
 * Adapts a user's Device list to DeviceItemView rows. Each getView call looks up the station
 * record and the owning user for the row's MAC and binds them with the adapter's display flags.
 * Clicks are forwarded with the row position to clickListener.
 */
package jp.belviren.airstationconnect.usermgt

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import app.database.ZaldeNoDao
import app.database.UserListDatabase
import app.device.Device
import jp.belviren.airstationconnect.common.DeviceItemView
import jp.belviren.airstationconnect.common.UserInfo2

/**
 * ユーザーの利用デバイスリストを表示するためのカスタムアダプタです。
 *
 * 各項目は [DeviceItemView] を使用して描画されます。
 */
class UserListAdapter(context: Context, val items: ArrayList<Device>) :
    ArrayAdapter<Device>(context, 0, items) {

    /**
     * ビットマップ一覧
     *
     * 破棄時に recycle を呼び出してリソースを解放する。
     */
    val bitmaps = ArrayList<Bitmap>()
    var multiSelect = false

    @JvmField var clickListener: ItemClickListener? = null

    @JvmField var showFilter = false

    @JvmField var filterList: ArrayList<UserInfo2>? = null

    private val filterStore = UserListDatabase(context)

    /**
     * Queried in every getView call, once per displayed row.
     */
    private val stationStore = ZaldeNoDao(context)

    @JvmField var changed = false

    /**
     * デストラクタ。リソース解放処理
     */
    fun finalize() {
        // Recycles every collected bitmap, then empties the list so none is recycled twice.
        for (bitmap in bitmaps) {
            bitmap.recycle()
        }
        bitmaps.clear()
    }

    /**
     * リスト項目のビューを生成します。
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = items[position]
        val mac = item.macAddress
        // ステーション情報取得
        val station = stationStore.getStation(mac)
        // フィルター情報取得
        val filter = filterList

        val user = UserListDatabase.findUserByMacAddress(mac,filter)

        // Reuses a recycled row when one is given; the cast assumes convertView came from this
        // adapter.
        val view = (convertView as DeviceItemView?) ?: DeviceItemView(context)
        view.bind(item, station, user, multiSelect, showFilter,changed)
        // The listener is reset on every bind because a reused view would otherwise report its old
        // position.
        view.setOnClickListener { clickListener?.onItemClick(view, position) }

        return view
    }


    /**
     * リストの項目がクリックされたことを通知するためのインターフェイスです。
     */
    interface ItemClickListener {
        /**
         * 項目がクリックされたときに呼び出されます。
         * @param view        クリックされたビュー
         * @param position    クリックされた項目のビューのインデックス
         */
        fun onItemClick(view: View?, position: Int)
    }
}
