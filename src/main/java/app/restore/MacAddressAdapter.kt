/*
 * Binds an array of (product, address) pairs to rows inflated from element_rw100_macaddr, showing
 * the product and the formatted address in parentheses.
 */
package app.restore

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.belviren.abaralib.R
import settings.parse.CommonUtils

class MacAddressAdapter(private val macAddresses: Array<Pair<String, String>>) :
    RecyclerView.Adapter<MacAddressAdapter.MacAddressViewHolder>() {
    /**
     * Looks up both text views once, when the holder is created, so binding only has to set text.
     */
    class MacAddressViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val productText: TextView
        val macText: TextView

        init {
            productText = view.findViewById(R.id.product_text)
            macText = view.findViewById(R.id.mac_address_text)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MacAddressViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.element_rw100_macaddr, parent, false)
        return MacAddressViewHolder(view)
    }

    override fun getItemCount(): Int {
        return macAddresses.size
    }

    override fun onBindViewHolder(holder: MacAddressViewHolder, position: Int) {
        // The first element is the product and the second is the address; MacAddressKeyProvider
        // uses that second element as the selection key.
        val (product, macAddress) = macAddresses[position]
        holder.productText.text = product
        holder.macText.text = "(${CommonUtils.formatMacAddress(macAddress)})"
    }
}
