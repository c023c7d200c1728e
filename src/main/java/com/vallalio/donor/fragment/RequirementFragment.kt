/*
 * Runs the requirement form. onCreateView wires the views, spinner adapters and listeners,
 * loadData then fills the form if an edit is pending, and the submit button checks isValid before
 * writing. State, district and city reach the form through fields kept current by followState's
 * callback and the two selection listeners. Gender, blood group, type and status are read from
 * their spinners at submit time. A ProgressDialog stays up during the write, and the failure
 * listeners dismiss it. On success, the button, this fragment and the details map go to
 * RequirementUploadAction or RequirementUpdateSuccessHandler.
 */
package com.vallalio.donor.fragment

import android.app.Activity.RESULT_OK
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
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

import com.google.android.material.snackbar.Snackbar
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.vallalio.donor.R
import com.vallalio.donor.data_classes.HelperFunction
import com.vallalio.donor.databinding.ActivityMainBinding
import com.vallalio.donor.databinding.FragmentRequirementBinding

import java.util.Calendar

/**
 * Form for a blood requirement. A new one is written to patient_requirements and handed to
 * RequirementUploadAction; one opened for editing (prefs "selectedRequirement" with edit=true, as
 * RequirementAdapter leaves them) is merged back and handed to RequirementUpdateSuccessHandler.
 */
class RequirementFragment : Fragment() {
    /**
     * The two request codes tell onActivityResult which phone field should receive the picked
     * number.
     */
    private val RESULT_PICK_PATIENT_CONTACT = 1
    private val RESULT_PICK_CONTACT_PERSON_CONTACT = 2
    val db = Firebase.firestore

    private lateinit var binding: FragmentRequirementBinding
    lateinit var binding_main: ActivityMainBinding
    /**
     * A new dialog is created on each valid submit. The failure listeners here dismiss it.
     */
    lateinit var pd: ProgressDialog

    lateinit var etPatientName: EditText
    lateinit var etPatientAge: EditText
    lateinit var etUnitsRequired: EditText
    lateinit var etPatientMobileNumber: EditText
    lateinit var etContactPersonName: EditText
    lateinit var etContactPersonMobileNumber: EditText
    lateinit var etHospitalName: EditText
    lateinit var etAdditionalDetails: EditText
    lateinit var spinDistrict: AppCompatSpinner
    lateinit var spinCity: AppCompatSpinner

    /**
     * Each of these fields is read in the submit click or in isValid. Reading one before it has
     * been set throws UninitializedPropertyAccessException.
     */
    lateinit var selectedBGrp: String
    lateinit var selectedType: String
    lateinit var selectedStatus: String
    lateinit var selectedGender: String
    lateinit var selectedState: String
    lateinit var selectedDistrict: String
    lateinit var selectedCity: String

    var userName: String? = null
    var userMobileNo: String? = null
    var requirementId: String? = null
    /**
     * True only when loadData finds the "edit" flag. It chooses between a merge into an existing
     * document and the creation of a new one.
     */
    private var edit = false

    private lateinit var mPatientReference: CollectionReference
    lateinit var mAllRequirementsReference: CollectionReference
    lateinit var mFailedReference: CollectionReference

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRequirementBinding.inflate(inflater, container, false)
        // Binds the activity's drawer layout, so it depends on the hosting activity having a view
        // with id drawerLayout.
        binding_main = ActivityMainBinding.bind(requireActivity().findViewById(R.id.drawerLayout))
        etPatientName = binding.etPatientName
        etPatientAge = binding.etPatientAge
        etUnitsRequired = binding.etUnitsRequired
        // The layout's two phone fields: etContactPersonMobileNo holds the patient's number.
        etPatientMobileNumber = binding.etContactPersonMobileNo
        etContactPersonName = binding.etContactPersonName
        etContactPersonMobileNumber = binding.etContactPersonMobileNumber
        etHospitalName = binding.etHospital
        etAdditionalDetails = binding.etAdditionalDetails
        spinDistrict = binding.spinDistrict
        spinCity = binding.spinCity

        mPatientReference = db.collection("patient_requirements")
        mAllRequirementsReference = db.collection("all_requirements")
        // mAllRequirementsReference and mFailedReference are public properties that are not used
        // inside this class.
        mFailedReference = db.collection("failedRequirements")

        val sharedPreferences =
            requireActivity().getSharedPreferences("currentUserDetails", Context.MODE_PRIVATE)
        // These may be null if the preferences were never written. A new requirement then stores
        // the text "null" through toString().
        userName = sharedPreferences.getString("donorName", null)
        userMobileNo = sharedPreferences.getString("mobileNo", null)

        HelperFunction().setAdapter(binding.spinGender, R.array.array_genders)
        HelperFunction().setAdapter(binding.spinBGrp, R.array.array_blood_groups)
        HelperFunction().setAdapter(binding.spinBGrpType, R.array.array_type)
        HelperFunction().setAdapter(binding.spinStatus, R.array.array_status)
        HelperFunction().setAdapter(binding.spinState, R.array.array_indian_states)

        // A new state brings its own district and city lists; the listeners below keep
        // selectedDistrict and selectedCity in step with them.
        HelperFunction().followState(binding.spinState, spinDistrict, spinCity) {
            selectedState = it
            hideKeyboard(binding.spinState)
        }
        spinDistrict.onItemSelectedListener = RequirementDistrictSelectionListener(this)
        spinCity.onItemSelectedListener = RequirementCitySelectionListener(this)

        binding.txtSelectFromContact.setOnClickListener {
            startActivityForResult(
                Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI),
                RESULT_PICK_PATIENT_CONTACT
            )
        }
        binding.txtSelectFromContact2.setOnClickListener {
            startActivityForResult(
                Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI),
                RESULT_PICK_CONTACT_PERSON_CONTACT
            )
        }

        // This runs after every adapter is set, because select returns early on a spinner that has
        // no adapter yet.
        loadData()

        binding.btnSubmit.setOnClickListener {
            hideKeyboard(it)
            // The four spinners are read on every tap, so isValid always sees the current choices.
            selectedGender = binding.spinGender.selectedItem.toString()
            selectedBGrp = binding.spinBGrp.selectedItem.toString()
            selectedType = binding.spinBGrpType.selectedItem.toString()
            selectedStatus = binding.spinStatus.selectedItem.toString()
            if (isValid()) {
                pd = ProgressDialog(requireContext())
                pd.setMessage("Saving Details....")
                pd.setCancelable(false)
                pd.show()
                // Every value is stored as a string, including age and units.
                val details = hashMapOf(
                    "patientName" to etPatientName.text.toString(),
                    "contactPersonName" to etContactPersonName.text.toString(),
                    "patientAge" to etPatientAge.text.toString(),
                    "bGrp" to selectedBGrp,
                    "bloodType" to selectedType,
                    "status" to selectedStatus,
                    "units" to etUnitsRequired.text.toString(),
                    "gender" to selectedGender,
                    "state" to selectedState,
                    "district" to selectedDistrict,
                    "city" to selectedCity,
                    "patientMobileNo" to etPatientMobileNumber.text.toString(),
                    "contactPersonMobileNo" to etContactPersonMobileNumber.text.toString(),
                    "hospitalName" to etHospitalName.text.toString(),
                    "additionalDetails" to etAdditionalDetails.text.toString()
                )
                if (edit) {
                    // The id, owner and timestamp of the edited requirement stay as they were.
                    mPatientReference.document(requirementId.toString())
                        .set(details, SetOptions.merge())
                        .addOnSuccessListener { result -> RequirementUpdateSuccessHandler(it, this, details)(result) }
                        .addOnFailureListener { _ ->
                            pd.dismiss()
                            Snackbar.make(it, getString(R.string.an_error_occurred_while_updating_requirement_please_try_again), Snackbar.LENGTH_SHORT).show()
                        }
                } else {
                    // document() creates the ID locally before anything is written, so the ID can
                    // be stored inside the document itself.
                    val newRequirementDoc = mPatientReference.document()
                    details["requirementID"] = newRequirementDoc.id
                    details["userName"] = userName.toString()
                    details["userMobileNo"] = userMobileNo.toString()
                    // The creation time is stored as epoch milliseconds in text form. Edits leave
                    // it untouched because the merge map has no timeStamp key.
                    details["timeStamp"] = Calendar.getInstance().timeInMillis.toString()
                    newRequirementDoc.set(details)
                        .addOnSuccessListener { result -> RequirementUploadAction(it, this, newRequirementDoc, details)(result) }
                        .addOnFailureListener { _ ->
                            pd.dismiss()
                            Snackbar.make(it, getString(R.string.an_error_occurred_while_adding_requirement_please_try_again), Snackbar.LENGTH_SHORT).show()
                        }
                }
            }
        }

        return binding.root
    }

    /**
     * Checks the form in order and stops at the first failure. The mobile numbers are cut to
     * their last 10 characters first; the patient's number may be left empty.
     */
    private fun isValid(): Boolean {
        if (etPatientName.text.isNullOrBlank()) {
            etPatientName.error = "This field can't be empty"
            etPatientName.requestFocus()
            return false
        }
        // Names made only of digits are rejected, so "98765 43210" fails here once its spaces are
        // removed.
        if (TextUtils.isDigitsOnly(etPatientName.text.toString().replace(" ", ""))) {
            etPatientName.error = getString(R.string.this_field_should_contain_patient_name_not_phone_number)
            etPatientName.requestFocus()
            return false
        }
        etPatientName.error = null
        // An empty age passes, because isDigitsOnly is true for an empty string.
        if (!TextUtils.isDigitsOnly(etPatientAge.text)) {
            etPatientAge.error = "This field can only contain digits"
            etPatientAge.requestFocus()
            return false
        }
        etPatientAge.error = null
        // Gender and blood group are compared with their prompt text, while type and status are
        // checked by position.
        if (selectedGender == "Select Your Gender") {
            Toast.makeText(context, getString(R.string.please_select_patient_gender), Toast.LENGTH_SHORT).show()
            return false
        }
        if (selectedBGrp == "Select Your Blood Group") {
            Toast.makeText(context, getString(R.string.please_select_patient_blood_group), Toast.LENGTH_SHORT).show()
            return false
        }
        // The first entry of the type and status lists is their prompt.
        if (binding.spinBGrpType.selectedItemPosition == 0) {
            Toast.makeText(context, getString(R.string.please_select_a_blood_type), Toast.LENGTH_SHORT).show()
            return false
        }
        if (etUnitsRequired.text.isNullOrBlank() || !TextUtils.isDigitsOnly(etUnitsRequired.text)) {
            etUnitsRequired.error = getString(R.string.this_field_requires_the_number_of_blood_bags_required)
            etUnitsRequired.requestFocus()
            return false
        }
        // The length test runs first so toInt cannot overflow on long input. "15" and "99" are
        // rejected, while "14" and "0" pass.
        if (etUnitsRequired.text.length > 2 || etUnitsRequired.text.toString().toInt() >= 15) {
            etUnitsRequired.error = getString(R.string.this_field_requires_the_number_of_blood_bags_you_require_less_than_15_per_requirement)
            etUnitsRequired.requestFocus()
            return false
        }
        etUnitsRequired.error = null
        if (binding.spinStatus.selectedItemPosition == 0) {
            Toast.makeText(context, getString(R.string.please_select_category_of_requirement_status), Toast.LENGTH_SHORT).show()
            return false
        }
        // The patient's number is optional. isMobileNumber is called only when the field has text,
        // and it rewrites that field as it checks it.
        if (etPatientMobileNumber.text.isNotBlank() && !isMobileNumber(etPatientMobileNumber)) {
            etPatientMobileNumber.error = getString(R.string.mobile_number_should_contain_10_digits)
            etPatientMobileNumber.requestFocus()
            return false
        }
        etPatientMobileNumber.error = null
        if (etContactPersonName.text.isNullOrBlank()) {
            etContactPersonName.error = "This field can't be empty"
            etContactPersonName.requestFocus()
            return false
        }
        if (TextUtils.isDigitsOnly(etContactPersonName.text.toString().replace(" ", ""))) {
            etContactPersonName.error = getString(R.string.this_field_should_contain_contact_person_name_not_phone_number)
            etContactPersonName.requestFocus()
            return false
        }
        etContactPersonName.error = null
        // The contact person's number is required, and this call also rewrites the field to its
        // last 10 characters.
        if (!isMobileNumber(etContactPersonMobileNumber)) {
            etContactPersonMobileNumber.error = getString(R.string.mobile_number_should_contain_10_digits)
            etContactPersonMobileNumber.requestFocus()
            return false
        }
        etContactPersonMobileNumber.error = null
        // The district is not checked. Only the state and city prompts block submission.
        if (selectedState == "Select Your State") {
            Toast.makeText(context, getString(R.string.please_select_a_state), Toast.LENGTH_SHORT).show()
            return false
        }
        if (selectedCity == "Select Your City") {
            Toast.makeText(context, getString(R.string.please_select_a_city), Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    /**
     * Removes spaces and keeps the last 10 characters, e.g. "+91 98765 43210" becomes
     * "9876543210", then tells whether 10 digits are left.
     */
    private fun isMobileNumber(editText: EditText): Boolean {
        editText.setText(editText.text.toString().replace(" ", ""))
        if (editText.text.length > 10) {
            editText.setText(editText.text.toString().substring(editText.text.length - 10))
        }
        // For example, "98765-43210" is 11 characters and keeps "8765-43210", which contains a
        // dash and so fails the digit test.
        return editText.text.length == 10 && TextUtils.isDigitsOnly(editText.text)
    }

    /**
     * Fills the form from the "selectedRequirement" preferences when they are marked for editing.
     * District and city are selected a second later, once the state's lists are in place.
     */
    private fun loadData() {
        val pref = requireActivity().getSharedPreferences("selectedRequirement", Context.MODE_PRIVATE)
        edit = pref.getBoolean("edit", false)
        if (!edit) return
        requirementId = pref.getString("requirementID", null)
        etPatientName.setText(pref.getString("patientName", null))
        etPatientAge.setText(pref.getString("patientAge", null))
        etUnitsRequired.setText(pref.getString("units", null))
        etPatientMobileNumber.setText(pref.getString("patientMobileNo", null))
        etContactPersonName.setText(pref.getString("contactPersonName", null))
        etContactPersonMobileNumber.setText(pref.getString("contactPersonMobileNo", null))
        etHospitalName.setText(pref.getString("hospitalName", null))
        etAdditionalDetails.setText(pref.getString("additionalDetails", null))
        select(binding.spinGender, pref.getString("gender", null))
        select(binding.spinBGrp, pref.getString("bGrp", null))
        select(binding.spinBGrpType, pref.getString("bloodType", null))
        select(binding.spinStatus, pref.getString("status", null))
        select(binding.spinState, pref.getString("state", null))
        val district = pref.getString("district", null)
        val city = pref.getString("city", null)
        // The captured district and city values are used after the delay. If the lists are still
        // not ready, select leaves those spinners as they were.
        Handler(Looper.getMainLooper()).postDelayed({
            select(spinDistrict, district)
            select(spinCity, city)
        }, 1000)
    }

    /** Selects the entry equal to value; a value not in the list leaves the spinner as it is. */
    private fun select(spinner: AppCompatSpinner, value: String?) {
        val adapter = spinner.adapter ?: return
        for (i in 0 until adapter.count) {
            // Entries are matched by their toString() text. A null value matches nothing.
            if (adapter.getItem(i).toString() == value) {
                spinner.setSelection(i)
                return
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled pick also counts as a failure here and shows the toast.
        if (resultCode != RESULT_OK) {
            Toast.makeText(requireContext(), "Failed To pick contact", Toast.LENGTH_SHORT).show()
            return
        }
        when (requestCode) {
            // A null data Intent is skipped without any message.
            RESULT_PICK_PATIENT_CONTACT -> data?.let { contactPicked(it, etPatientMobileNumber) }
            RESULT_PICK_CONTACT_PERSON_CONTACT -> data?.let { contactPicked(it, etContactPersonMobileNumber) }
        }
    }

    private fun contactPicked(data: Intent, editText: EditText) {
        try {
            val cursor = requireContext().contentResolver.query(data.data!!, null, null, null, null)
            cursor!!.moveToFirst()
            // The raw contact number is copied in. Spaces and a country prefix are removed later,
            // when isValid calls isMobileNumber.
            editText.setText(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)))
            cursor.close()
        } catch (e: Exception) {
            // If the query fails, or the cursor is empty or null, the exception is logged and the
            // field keeps its previous text.
            e.printStackTrace()
        }
    }

    /**
     * The keyboard is hidden using the given view's window token. The two selection listeners call
     * this method with their spinner.
     */
    fun hideKeyboard(view: View) {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }
}
