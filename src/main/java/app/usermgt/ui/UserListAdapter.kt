/*
 * Binds each user in userList to a RecyclerView row. onCreateViewHolder inflates the row and keeps
 * it in the holder's rowView, and onBindViewHolder fills icon, name, device count, timer and
 * content-filter status and the selection checkbox from that user. Which sections show depends on
 * ShareData flags and on editMode, so after any of these or the list changes, the adapter must be
 * notified for rows to redraw. Row clicks go to ItemClickListener and touches on the move icon go
 * to ItemTouchListener.
 */
package app.usermgt.ui

import android.content.Context
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.belviren.airstationconnect.R
import jp.belviren.airstationconnect.ShareData
import jp.belviren.airstationconnect.common.ContentsFilterInfo
import jp.belviren.airstationconnect.common.DeviceList2
import jp.belviren.airstationconnect.common.KidsTimerDevice
import jp.belviren.airstationconnect.common.UserInfo2
import jp.belviren.airstationconnect.usermgt.StateHolder
import java.io.FileInputStream
import java.util.Calendar

/**
 * ★ユーザ一覧のアダプタ.
 *
 * @constructor コンストラクタ
 */
class UserListAdapter(
    // コンテキスト.
    val context: Context,
    // ユーザ一覧.
    val userList: ArrayList<UserInfo2>
) : RecyclerView.Adapter<UserListAdapter.UserViewHolder>() {
    // インフレータ.
     val inflater: LayoutInflater = LayoutInflater.from(context)
    // 共有データ.
    val shareData: ShareData = ShareData.instance
    // 編集モードかどうか.
    @JvmField var editMode: Boolean = false
    // フラグメント.
    @JvmField var owner: StateHolder? = null
    // ドラッグヘルパー.
    @JvmField var touchHelperHolder: TouchHelperHolder? = null

    /**
     * アイテム数.
     *
     * @return ユーザ数
     */
    override fun getItemCount(): Int {
        return userList.size
    }

    /**
     * アイテムをバインド.
     *
     * @param viewHolder ビューホルダ
     * @param position 位置
     */
    override fun onBindViewHolder(viewHolder: UserViewHolder, position: Int) {
        val user = userList.get(position)

        val v = viewHolder.rowView
        // rowView is set only in onCreateViewHolder; if it were null the row would stay unbound.
        if (v != null) {
            // ユーザアイコン画像.
            run {
                val imageView: ImageView? = v.findViewById(R.id.user_icon)
                val path = user!!.address
                // address holds the name of an icon file in app-private storage, opened with
                // openFileInput; an empty value shows the default icon.
                if (path.isEmpty()) {
                    // 画像の指定がない場合
                    imageView?.setImageResource(R.drawable.icon_user_common_add)
                } else {
                    // 画像の指定がある場合.
                    val openFileInput: FileInputStream
                    try {
                        openFileInput = context.openFileInput(user.address)
                        val decodeStream = BitmapFactory.decodeStream(openFileInput)
                        openFileInput.close()
                        imageView?.setImageBitmap(decodeStream)
                    } catch (e: Exception) {
                        // Any exception while opening or decoding the file is logged and the
                        // default icon is shown, so a missing file does not stop the rest of the
                        // row from binding.
                        e.printStackTrace()
                        imageView?.setImageResource(R.drawable.icon_user_common_add)
                    }
                }
            }

            var textView: TextView?

            // ユーザ名.
            textView = v.findViewById(R.id.user_name)
            textView?.text  = user!!.name

            // 関連デバイス台数.
            textView = v.findViewById(R.id.user_devices)
            // The count is formatted into a string resource from the size of the user's device
            // list.
            textView?.text = context.getString(R.string.msg_user_manage_devices, user!!.devices.size)

            var layout: LinearLayout

            // ペアリング済みタイマー対応デバイスが存在する場合.
            val mode = user?.mode
            run {
                layout = v.findViewById(R.id.layout_timer)
                // The timer section shows only while shareData.connected is true; otherwise it is
                // GONE and takes no space.
                if (shareData.connected) {
                    // タイマー対応デバイスが存在する場合、タイマー状態の表示.
                    layout!!.visibility = View.VISIBLE

                    textView = v.findViewById(R.id.text_timer)
                    val textTimerState = v.findViewById<TextView>(R.id.text_kids)
                    textView!!.text = ": " + KidsTimerDevice.getTimerStateLabel(mode)
                    val calendar = Calendar.getInstance()
                    val hour = calendar.get(Calendar.HOUR_OF_DAY)
                    val minute = calendar.get(Calendar.MINUTE)
                    var limited: Boolean
                    // Each mode maps to an hour window: night is 23 to 6, morning 7 to 11,
                    // afternoon 12 to 17 and evening 18 to 22, so together they cover all 24 hours
                    // without overlap. Any other mode, null included, is never limited.
                    when (mode) {
                        DeviceList2.FilterState.LIMITED_AT_NIGHT -> {
                            limited = hour >= 23 || hour < 7
                        }
                        DeviceList2.FilterState.LIMITED_AT_MORNING -> {
                            limited = hour in 7..11
                        }
                        DeviceList2.FilterState.LIMITED_AT_AFTERNOON -> {
                            limited = hour in 12..17
                        }
                        DeviceList2.FilterState.LIMITED_AT_EVENING -> {
                            limited = hour in 18..22
                        }
                        else -> {
                            limited = false
                        }
                    }
                    // Text is black while the current hour is inside the window and white outside
                    // it. At 22:30, LIMITED_AT_EVENING gives black and LIMITED_AT_NIGHT gives
                    // white. The colour is fixed at bind time and changes only when the row is
                    // rebound.
                    if (limited) {
                        textView!!.setTextColor(context.resources.getColor(R.color.black, null))
                        textTimerState.setTextColor(context.resources.getColor(R.color.black, null))
                    } else {
                        textView!!.setTextColor(context.resources.getColor(R.color.white, null))
                        textTimerState.setTextColor(context.resources.getColor(R.color.white, null))
                    }
                } else {
                    layout!!.visibility = View.GONE
                }
            }

            // フィルター機能搭載.
            layout = v.findViewById(R.id.layout_filter)
            val textContentFilter = v.findViewById<TextView>(R.id.text_cfilter)

            // The filter section needs all three flags true; otherwise it is GONE.
            if (shareData.isSecurityAvailable && shareData.licensed && shareData.notified) {
                layout.visibility = View.VISIBLE
                textContentFilter.text =
                    ": " + ContentsFilterInfo.getContentsFilterStateString(user.filterState)
            } else {
                layout.visibility = View.GONE
            }

            // チェックボックス.
            var checked: Boolean
            run {
                checked = false

                val layoutCheck: LinearLayout? = v.findViewById(R.id.layout_check)
                val checkBox: CheckBox? = v.findViewById(R.id.checkbox_user)

                // Checked state, visibility and the row click listener are set only when both
                // views exist; the listener captures position as it was at bind time.
                if (layoutCheck != null && checkBox != null) {
                    // The checkbox mirrors enabled, the flag ActionModeCallback clears for every
                    // user of the fragment's list when the action mode ends.
                    checked = user!!.enabled
                    checkBox.isChecked = checked

                    // Both branches set visibility because a recycled row keeps whatever an
                    // earlier bind left.
                    if (editMode) {
                        layoutCheck.visibility = View.VISIBLE
                    } else {
                        layoutCheck.visibility = View.GONE
                    }

                    // 共通のクリックリスナ
                    v.setOnClickListener(ItemClickListener(this, v, position, 1))
                }
            }

            val iconMove = v.findViewById<ImageView?>(R.id.user_move)
            // Touches on the move icon go to ItemTouchListener along with this holder, which
            // identifies the row being touched.
            iconMove?.setOnTouchListener(ItemTouchListener(this, viewHolder))
        }
    }

    /**
     * ビュー作成.
     *
     * @param viewGroup 親ビュー
     * @param viewType ビュー種別
     * @return ビューホルダ
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): UserViewHolder {
        val inflate = inflater.inflate(R.layout.user_list_item, viewGroup, false)
        val viewHolder = UserViewHolder(inflate)
        // rowView is the view onBindViewHolder binds into, and it is the same view as itemView.
        viewHolder.rowView = inflate
        return viewHolder
    }

    /**
     * ユーザ一覧のビューホルダ.
     *
     * @constructor コンストラクタ
     */
    class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // 行ビュー.
        var rowView: View? = null
    }
}
