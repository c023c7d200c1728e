/*
 * Keeps RequirementFragment.selectedDistrict equal to the district spinner's choice, which the
 * submit handler saves as the district, and closes the keyboard after each selection.
 */
package com.vallalio.donor.fragment

import android.view.View
import android.widget.AdapterView

class RequirementDistrictSelectionListener(
    private val fragment: RequirementFragment
): AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // A null selection, such as from an empty list, leaves the previous selectedDistrict
        // unchanged.
        if(fragment.spinDistrict.selectedItem != null)
            fragment.selectedDistrict = fragment.spinDistrict.selectedItem.toString()

        fragment.hideKeyboard(fragment.spinDistrict)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}

}
