package app.restore

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.widget.RecyclerView
import jp.belviren.abaralib.R
import jp.belviren.ralbezo.JNIInterface.APInfo

/**
 * RW110's rows: one router each (name and LAN MAC), with a radio image that shows whether it is
 * the selected target.
 */
class RestoreListAdapter(private val items: List<*>) : RecyclerView.Adapter<RestoreListAdapter.ApViewHolder>() {
    class ApViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val radioImage: ImageView = view.findViewById(R.id.radio_image)
        val productText: TextView = view.findViewById(R.id.product_text)
        val macText: TextView = view.findViewById(R.id.mac_address_text)
    }

    /** Set once the tracker is built; rows bound before that show no radio image. */
    var selectionTracker: SelectionTracker<String>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ApViewHolder =
        ApViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.element_rw110_ap, parent, false))

    override fun getItemCount() = items.size

    fun itemAt(position: Int): Any? = items[position]

    override fun onBindViewHolder(holder: ApViewHolder, position: Int) {
        val ap = items[position] as APInfo
        val mac = ap.getLAN_macAddresstoString()
        holder.productText.text = ap.apName
        holder.macText.text = "(${mac})"
        selectionTracker?.let {
            holder.radioImage.setImageResource(if (mac in it.selection) R.drawable.img_radio_on else R.drawable.img_radio_off)
        }
    }
}
