/*
 * Screen LD030 lists one device row, with its name and MAC address, and a button that navigates to
 * LD040. It takes the generic setting from the activity-scoped view model, which must already hold
 * a GenericSetting before the view is created. Binding is held only between onCreateView and
 * onDestroyView.
 */
package jp.belviren.abaralib.wizard.legacydevice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseWizardFragment
import databinding.FragmentLd030Binding
import jp.belviren.abaralib.R
import jp.belviren.decodesettinglib.generic.GenericSetting
import wizard.legacydevice.LegacyDeviceViewModel
import app.restore.MacAddressAdapter

class LD030Fragment : BaseWizardFragment() {
    private var binding: FragmentLd030Binding? = null
    private val viewModel: LegacyDeviceViewModel by activityViewModels()
    private lateinit var viewManager: LinearLayoutManager
    private lateinit var viewAdapter: MacAddressAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {

        binding = FragmentLd030Binding.bind(inflater.inflate(R.layout.fragment_ld_030, container, false))
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding drops references to the destroyed view.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null or non-GenericSetting value throws here.
        val settings = viewModel.genericSetting.value!! as GenericSetting
        // The list has exactly one row: the view model's deviceName paired with the MAC address as
        // text.
        val macAddresses = arrayOf(
            Pair(
                viewModel.deviceName,
                settings.common_container.Hardware_macaddr.toString()
            )
        )
        viewModel.genericSetting.value = settings

        viewManager = LinearLayoutManager(requireContext())

        viewAdapter = MacAddressAdapter(macAddresses)

        val dividerItemDecoration = DividerItemDecoration(
            requireContext(), DividerItemDecoration.VERTICAL
        )
        binding!!.recyclerView.apply {
            // Fixed size is safe to set because the one-row adapter never changes its item count.
            setHasFixedSize(true)
            layoutManager = viewManager
            adapter = viewAdapter
            addItemDecoration(dividerItemDecoration)
        }

        binding!!.buttonNext.apply {
            setOnClickListener {
                findNavController().navigate(R.id.action_LD030Fragment_to_LD040Fragment)
            }
        }
    }
}
