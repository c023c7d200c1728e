/*
 * Builds a donor registration form from text fields and four spinners. Its state is kept in fields
 * of the fragment, which is passed as this to MobileCheckHandler, DistrictSelectionListener,
 * CitySelectionListener and DonorCountIncrementer. Add fixes selectedGender and selectedBGrp,
 * normalizes the mobile number into userMobileNo and starts the users lookup. uploadData writes
 * the collected map; once that write succeeds, it starts the all_donors read and leaves for
 * AdminPanelFragment. selectedState, selectedDistrict and selectedCity are lateinit and set only
 * by spinner callbacks, so those must have fired before uploadData builds its map.
 */
package com.vallalio.donor.fragment

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.widget.AppCompatSpinner
import androidx.fragment.app.Fragment

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.vallalio.donor.R
import com.vallalio.donor.data_classes.HelperFunction
import com.vallalio.donor.databinding.FragmentNewDonorBinding

/**
 * An admin registers a donor: the mobile number must be free (MobileCheckHandler checks it and
 * the rest of the form), then users/user_<mobile> is written and the donor count goes up by one.
 */
class NewDonorFragment : Fragment() {
    /**
     * Request code for the contact picker; onActivityResult only handles results carrying this
     * value.
     */
    private val RESULT_PICK_CONTACT = 1
    val db = Firebase.firestore

    private lateinit var binding: FragmentNewDonorBinding
    lateinit var etName: EditText
    lateinit var etUserAge: EditText
    lateinit var etUserMobile: EditText
    lateinit var etUserEmail: EditText
    lateinit var spinDistrict: AppCompatSpinner
    lateinit var spinCity: AppCompatSpinner

    lateinit var selectedGender: String
    lateinit var selectedBGrp: String
    lateinit var selectedState: String
    lateinit var selectedDistrict: String
    lateinit var selectedCity: String
    /**
     * Holds the normalized 10-digit number once Add passes validation; it forms both the document
     * id and stored fields.
     */
    var userMobileNo: String? = null

    lateinit var mUserReference: CollectionReference
    lateinit var mDonorsCountReference: CollectionReference

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentNewDonorBinding.inflate(inflater, container, false)
        etName = binding.etName
        etUserAge = binding.etUserAge
        etUserMobile = binding.etUserMobile
        etUserEmail = binding.etUserEmail
        spinDistrict = binding.spinDistrict
        spinCity = binding.spinCity

        mUserReference = db.collection("users")
        mDonorsCountReference = db.collection("donors_count")

        HelperFunction().setAdapter(binding.spinGender, R.array.array_genders)
        HelperFunction().setAdapter(binding.spinBGrp, R.array.array_blood_groups_new)
        HelperFunction().setAdapter(binding.spinState, R.array.array_indian_states)

        // A new state brings its own district and city lists; the listeners below keep
        // selectedDistrict and selectedCity in step with them.
        HelperFunction().followState(binding.spinState, spinDistrict, spinCity) {
            selectedState = it
            hideKeyboard(binding.spinState)
        }
        spinDistrict.onItemSelectedListener = DistrictSelectionListener(this)
        spinCity.onItemSelectedListener = CitySelectionListener(this)

        binding.txtSelectFromContact.setOnClickListener {
            startActivityForResult(
                Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI),
                RESULT_PICK_CONTACT
            )
        }

        binding.btnAddNewDonor.setOnClickListener {
            hideKeyboard(it)
            // Gender and blood group are read from their spinners only at click time, unlike
            // state, district and city, which are tracked as selections change.
            selectedGender = binding.spinGender.selectedItem.toString()
            selectedBGrp = binding.spinBGrp.selectedItem.toString()
            // Spaces are removed and the last 10 characters kept, so "+91 98765 43210" becomes
            // "9876543210".
            etUserMobile.setText(etUserMobile.text.toString().replace(" ", ""))
            if (etUserMobile.text.length > 10) {
                etUserMobile.setText(etUserMobile.text.toString().substring(etUserMobile.text.length - 10))
            }
            // The digit check also rejects 10 characters that include other symbols, e.g.
            // "98765-4321", so only a 10-digit string reaches the lookup.
            if (etUserMobile.text.length != 10 || !TextUtils.isDigitsOnly(etUserMobile.text)) {
                etUserMobile.error = "Mobile Number should have 10 digits"
                etUserMobile.requestFocus()
            } else {
                etUserMobile.error = null
                userMobileNo = etUserMobile.text.toString()
                // The clicked view is passed on with the fragment; this click only starts the
                // existence check and does not call uploadData itself.
                mUserReference.document("user_$userMobileNo").get()
                    .addOnSuccessListener(MobileCheckHandler(this, it))
            }
        }

        return binding.root
    }

    /**
     * Writes the new donor's document, then raises donors_count/all_donors by one and goes back to
     * the admin panel.
     */
    fun uploadData() {
        // Age and mobile are stored as text, both verification flags start as "No", isAvailable
        // starts true, and username repeats the document id.
        val userDetails = hashMapOf(
            "donorName" to etName.text.toString(),
            "age" to etUserAge.text.toString(),
            "bGrp" to selectedBGrp,
            "email" to etUserEmail.text.toString(),
            "gender" to selectedGender,
            "state" to selectedState,
            "district" to selectedDistrict,
            "city" to selectedCity,
            "mobileNo" to userMobileNo,
            "mobileVerified" to "No",
            "emailVerified" to "No",
            "username" to "user_$userMobileNo",
            "isAvailable" to true
        )
        // set writes the whole map over any document already stored under this id.
        mUserReference.document("user_$userMobileNo").set(userDetails)
            .addOnSuccessListener {
                Toast.makeText(
                    context,
                    getString(R.string.new_user_created_successfully) + "\nuser id: user_$userMobileNo",
                    Toast.LENGTH_LONG
                ).show()
                // The count update is started without waiting, so the screen change below can
                // happen before it completes.
                mDonorsCountReference.document("all_donors").get()
                    .addOnSuccessListener(DonorCountIncrementer(this))
                // The success callback can arrive after the fragment has left its activity; the
                // check keeps requireActivity from throwing in that case.
                if (activity != null) {
                    requireActivity().supportFragmentManager.beginTransaction()
                        .replace(R.id.frame, AdminPanelFragment()).commit()
                }
            }
            .addOnFailureListener {
                Toast.makeText(context, getString(R.string.error_creating_new_user_files), Toast.LENGTH_LONG).show()
            }
    }

    /**
     * A non-OK result, including a cancelled picker, shows the toast and returns before the
     * request code is looked at.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != RESULT_OK) {
            Toast.makeText(requireContext(), "Failed To pick contact", Toast.LENGTH_SHORT).show()
            return
        }
        if (requestCode == RESULT_PICK_CONTACT) data?.let { contactPicked(it) }
    }

    private fun contactPicked(data: Intent) {
        try {
            // A null URI or cursor fails the !! checks and, like an empty result or missing
            // column, ends in the catch with the field unchanged.
            val cursor = requireContext().contentResolver.query(data.data!!, null, null, null, null)
            cursor!!.moveToFirst()
            etUserMobile.setText(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)))
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hides the soft keyboard through the given view's window token; the state spinner callback
     * calls it as well as the Add button.
     */
    fun hideKeyboard(view: View) {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }
}
