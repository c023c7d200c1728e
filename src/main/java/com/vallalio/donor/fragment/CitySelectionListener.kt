/*
 * Keeps NewDonorFragment's selectedCity in step with its city spinner and hides the soft keyboard
 * after each pick.
 */
package com.vallalio.donor.fragment

import android.view.View
import android.widget.AdapterView

class CitySelectionListener(private val fragment: NewDonorFragment): AdapterView.OnItemSelectedListener{
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The spinner's current item is read, and a null item keeps the previous city.
        if (fragment.spinCity.selectedItem != null) {
            fragment.selectedCity = fragment.spinCity.selectedItem.toString()
        }
        fragment.hideKeyboard(fragment.spinCity)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        TODO("Not yet implemented")
    }
}
