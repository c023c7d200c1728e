/*
 * Copies the city spinner's current choice into RequirementFragment.selectedCity, which the submit
 * handler saves as the requirement's city, and closes the keyboard after each selection.
 */
package com.vallalio.donor.fragment

import android.view.View
import android.widget.AdapterView

class RequirementCitySelectionListener(
    private val fragment: RequirementFragment
): AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // A null selection, such as from an empty list, leaves the previous selectedCity
        // unchanged.
        if(fragment.spinCity.selectedItem != null)
            fragment.selectedCity = fragment.spinCity.selectedItem.toString()

        fragment.hideKeyboard(fragment.spinCity)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}

}
