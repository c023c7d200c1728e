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
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.widget.AppCompatSpinner
import androidx.fragment.app.Fragment

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.vallalio.donor.R
import com.vallalio.donor.databinding.FragmentNewDonorBinding

/**
 * An admin registers a donor: the mobile number must be free (MobileCheckHandler checks it and
 * the rest of the form), then users/user_<mobile> is written and the donor count goes up by one.
 */
class NewDonorFragment : Fragment() {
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

        setAdapter(binding.spinGender, R.array.array_genders)
        setAdapter(binding.spinBGrp, R.array.array_blood_groups_new)
        setAdapter(binding.spinState, R.array.array_indian_states)

        // A new state brings its own district and city lists; the listeners below keep
        // selectedDistrict and selectedCity in step with them.
        binding.spinState.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectedState = binding.spinState.selectedItem.toString()
                hideKeyboard(binding.spinState)
                val (districts, cities) = stateLists(selectedState)
                setAdapter(spinDistrict, districts)
                setAdapter(spinCity, cities)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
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
            selectedGender = binding.spinGender.selectedItem.toString()
            selectedBGrp = binding.spinBGrp.selectedItem.toString()
            // Spaces are removed and the last 10 characters kept, so "+91 98765 43210" becomes
            // "9876543210".
            etUserMobile.setText(etUserMobile.text.toString().replace(" ", ""))
            if (etUserMobile.text.length > 10) {
                etUserMobile.setText(etUserMobile.text.toString().substring(etUserMobile.text.length - 10))
            }
            if (etUserMobile.text.length != 10 || !TextUtils.isDigitsOnly(etUserMobile.text)) {
                etUserMobile.error = "Mobile Number should have 10 digits"
                etUserMobile.requestFocus()
            } else {
                etUserMobile.error = null
                userMobileNo = etUserMobile.text.toString()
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
        mUserReference.document("user_$userMobileNo").set(userDetails)
            .addOnSuccessListener {
                Toast.makeText(
                    context,
                    getString(R.string.new_user_created_successfully) + "\nuser id: user_$userMobileNo",
                    Toast.LENGTH_LONG
                ).show()
                mDonorsCountReference.document("all_donors").get()
                    .addOnSuccessListener(DonorCountIncrementer(this))
                if (activity != null) {
                    requireActivity().supportFragmentManager.beginTransaction()
                        .replace(R.id.frame, AdminPanelFragment()).commit()
                }
            }
            .addOnFailureListener {
                Toast.makeText(context, getString(R.string.error_creating_new_user_files), Toast.LENGTH_LONG).show()
            }
    }

    private fun setAdapter(spinner: AppCompatSpinner, array: Int) {
        val adapter = ArrayAdapter.createFromResource(requireContext(), array, R.layout.spinner_layout)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != RESULT_OK) {
            Toast.makeText(requireContext(), "Failed To pick contact", Toast.LENGTH_SHORT).show()
            return
        }
        if (requestCode == RESULT_PICK_CONTACT) data?.let { contactPicked(it) }
    }

    private fun contactPicked(data: Intent) {
        try {
            val cursor = requireContext().contentResolver.query(data.data!!, null, null, null, null)
            cursor!!.moveToFirst()
            etUserMobile.setText(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)))
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun hideKeyboard(view: View) {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * The district and city lists of a state of array_indian_states; the prompt "Select Your
     * State" gives the default lists.
     */
    private fun stateLists(selectedState: String): Pair<Int, Int> = when (selectedState) {
        "Andaman and Nicobar Islands" -> Pair(R.array.array_andaman_nicobar_districts, R.array.array_andaman_nicobar_cities)
        "Andhra Pradesh" -> Pair(R.array.array_andhra_pradesh_districts, R.array.array_andhra_pradesh_cities)
        "Arunachal Pradesh" -> Pair(R.array.array_arunachal_pradesh_districts, R.array.array_arunachal_pradesh_cities)
        "Assam" -> Pair(R.array.array_assam_districts, R.array.array_assam_cities)
        "Bihar" -> Pair(R.array.array_bihar_districts, R.array.array_bihar_cities)
        "Chandigarh" -> Pair(R.array.array_chandigarh_districts, R.array.array_chandigarh_cities)
        "Chhattisgarh" -> Pair(R.array.array_chhattisgarh_districts, R.array.array_chhattisgarh_cities)
        "Dadra and Nagar Haveli" -> Pair(R.array.array_dadra_nagar_haveli_districts, R.array.array_dadra_nagar_haveli_cities)
        "Daman and Diu" -> Pair(R.array.array_daman_diu_districts, R.array.array_daman_diu_cities)
        "Delhi" -> Pair(R.array.array_delhi_districts, R.array.array_delhi_cities)
        "Goa" -> Pair(R.array.array_goa_districts, R.array.array_goa_cities)
        "Gujarat" -> Pair(R.array.array_gujarat_districts, R.array.array_gujarat_cities)
        "Haryana" -> Pair(R.array.array_haryana_districts, R.array.array_haryana_cities)
        "Himachal Pradesh" -> Pair(R.array.array_himachal_pradesh_districts, R.array.array_himachal_pradesh_cities)
        "Jammu and Kashmir" -> Pair(R.array.array_jammu_kashmir_districts, R.array.array_jammu_kashmir_cities)
        "Jharkhand" -> Pair(R.array.array_jharkhand_districts, R.array.array_jharkhand_cities)
        "Karnataka" -> Pair(R.array.array_karnataka_districts, R.array.array_karnataka_cities)
        "Kerala" -> Pair(R.array.array_kerala_districts, R.array.array_kerala_cities)
        "Ladakh" -> Pair(R.array.array_ladakh_districts, R.array.array_ladakh_cities)
        "Lakshadweep" -> Pair(R.array.array_lakshadweep_districts, R.array.array_lakshadweep_cities)
        "Madhya Pradesh" -> Pair(R.array.array_madhya_pradesh_districts, R.array.array_madhya_pradesh_cities)
        "Maharashtra" -> Pair(R.array.array_maharashtra_districts, R.array.array_maharashtra_cities)
        "Manipur" -> Pair(R.array.array_manipur_districts, R.array.array_manipur_cities)
        "Meghalaya" -> Pair(R.array.array_meghalaya_districts, R.array.array_meghalaya_cities)
        "Mizoram" -> Pair(R.array.array_mizoram_districts, R.array.array_mizoram_cities)
        "Nagaland" -> Pair(R.array.array_nagaland_districts, R.array.array_nagaland_cities)
        "Odisha" -> Pair(R.array.array_odisha_districts, R.array.array_odisha_cities)
        "Puducherry" -> Pair(R.array.array_puducherry_districts, R.array.array_puducherry_cities)
        "Punjab" -> Pair(R.array.array_punjab_districts, R.array.array_punjab_cities)
        "Rajasthan" -> Pair(R.array.array_rajasthan_districts, R.array.array_rajasthan_cities)
        "Sikkim" -> Pair(R.array.array_sikkim_districts, R.array.array_sikkim_cities)
        "Tamil Nadu" -> Pair(R.array.array_tamil_nadu_districts, R.array.array_tamil_nadu_cities)
        "Telangana" -> Pair(R.array.array_telangana_districts, R.array.array_telangana_cities)
        "Tripura" -> Pair(R.array.array_tripura_districts, R.array.array_tripura_cities)
        "Uttar Pradesh" -> Pair(R.array.array_uttar_pradesh_districts, R.array.array_uttar_pradesh_cities)
        "Uttarakhand" -> Pair(R.array.array_uttarakhand_districts, R.array.array_uttarakhand_cities)
        "West Bengal" -> Pair(R.array.array_west_bengal_districts, R.array.array_west_bengal_cities)
        else -> Pair(R.array.array_default_districts, R.array.array_default_cities)
    }
}
