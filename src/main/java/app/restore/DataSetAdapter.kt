/*
 * Shows LightDataSet rows, each with its formatted date and a radio image. The image reflects
 * whether the row's id is in the selection of an optional SelectionTracker keyed by data set id.
 * The tracker is assigned after construction, and until then binding leaves the radio image as it
 * is. Each holder records the id of the row it shows.
 */
package app.restore

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.widget.RecyclerView
import dates.DateFormats
import databinding.ElementRw101DatasetBinding
import jp.belviren.abaralib.R
import jp.belviren.abaralib.webapi.models.LightDataSet
import settings.parse.CommonUtils

class DataSetAdapter(private val dataSets: Array<LightDataSet>) :
        RecyclerView.Adapter<DataSetAdapter.DataSetViewHolder>() {
    class DataSetViewHolder(val binding: ElementRw101DatasetBinding) : RecyclerView.ViewHolder(binding.root) {
        lateinit var dataSetId: String
    }
    /**
     * Binding reads this tracker's selection each time a row is bound, so the radio image changes
     * only when that row is rebound.
     */
    var selectionTracker: SelectionTracker<String>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataSetViewHolder {
        val binding = ElementRw101DatasetBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DataSetViewHolder(binding)
    }

    override fun getItemCount() = dataSets.size

    override fun onBindViewHolder(holder: DataSetViewHolder, position: Int) {
        val dataSet = dataSets[position]
        // If the date does not parse, the row gets no date text.
        val parseResult = CommonUtils.parseDate(dataSet.date)
        // Cleared first because holders are reused, so a row whose date does not parse cannot keep
        // the date of the row the holder showed before.
        holder.binding.dateText.text = ""
        parseResult?.let {
            val dateFormat = DateFormats.dateFormat.value
            holder.binding.dateText
                    .text = dateFormat.format(it)
        }

        // Every data set shown must have an id; a null id throws here.
        val dsId = dataSets[position].id!!
        holder.dataSetId = dsId
        selectionTracker?.let {
            val imgRes = if (dsId in it.selection) {
                // 選択されている項目
                R.drawable.img_radio_on
            } else {
                // 選択されていない項目
                R.drawable.img_radio_off
            }
            holder.binding.radioImage
                    .setImageResource(imgRes)
        }
    }
}
