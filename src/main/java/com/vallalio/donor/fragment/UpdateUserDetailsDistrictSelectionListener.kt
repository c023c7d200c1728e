/*
 * Keeps the fragment's selectedDistrict equal to the district spinner's current entry and hides
 * the keyboard after each pick. When the spinner reports no selected item, selectedDistrict is
 * left untouched.
 */
package com.vallalio.donor.fragment

import android.view.View
import android.widget.AdapterView

class UpdateUserDetailsDistrictSelectionListener(private val fragment: UpdateUserDetailsFragment) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (fragment.spinDistrict.getSelectedItem() != null) {
            fragment.selectedDistrict = fragment.spinDistrict.getSelectedItem().toString()
            fragment.hideKeyboard(fragment.spinDistrict)
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        TODO("Not yet implemented")
    }
}
