/*
 * Writes the district spinner's current selection into the profile fragment's selectedDistrict as
 * text whenever an item is chosen, skipping a null selection, and then hides the keyboard against
 * the district spinner.
 */
package com.vallalio.donor.fragment

import android.view.View
import android.widget.AdapterView

class DistrictItemSelectedListener(private val fragment: ProfileFragment): AdapterView.OnItemSelectedListener{
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (fragment.spinDistrict.selectedItem != null) {
            fragment.selectedDistrict = fragment.spinDistrict.selectedItem.toString()
        }
        fragment.hideKeyboard(fragment.spinDistrict)
    }
    override fun onNothingSelected(parent: AdapterView<*>?) {
        TODO("Not yet implemented")
    }
}
