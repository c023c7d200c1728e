/*
 * Keeps the fragment's selectedCity equal to the city spinner's current entry and hides the
 * keyboard once an entry is picked. A null selection leaves selectedCity as it was.
 */
package com.vallalio.donor.fragment

import android.view.View
import android.widget.AdapterView

class UpdateUserDetailsCitySelectionListener(private val fragment: UpdateUserDetailsFragment) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (fragment.spinCity.getSelectedItem() != null) {
            fragment.selectedCity = fragment.spinCity.getSelectedItem().toString()
            fragment.hideKeyboard(fragment.spinCity)
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        TODO("Not yet implemented")
    }
}
