/*
 * Keeps NewDonorFragment's selectedDistrict in step with its district spinner and hides the soft
 * keyboard after each pick.
 */
package com.vallalio.donor.fragment

import android.view.View
import android.widget.AdapterView

class DistrictSelectionListener(private val fragment:NewDonorFragment):AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The value comes from the spinner's current item, and a null item leaves the earlier
        // district in place.
        if (fragment.spinDistrict.selectedItem != null) {
            fragment.selectedDistrict = fragment.spinDistrict.selectedItem.toString()
        }
        fragment.hideKeyboard(fragment.spinDistrict)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        TODO("Not yet implemented")
    }
}
