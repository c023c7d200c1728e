/*
 * Copies the city spinner's current selection into the profile fragment's selectedCity as text,
 * then hides the keyboard against that spinner; a null selection leaves selectedCity unchanged.
 */
package com.vallalio.donor.fragment

import android.view.View
import android.widget.AdapterView

class CityItemSelectedListener(private val fragment: ProfileFragment): AdapterView.OnItemSelectedListener{
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (fragment.spinCity.selectedItem != null) {
            fragment.selectedCity = fragment.spinCity.selectedItem.toString()
        }
        fragment.hideKeyboard(fragment.spinCity)
    }
    override fun onNothingSelected(parent: AdapterView<*>?) {
        TODO("Not yet implemented")
    }
}
