/*
 * Looks up one user by a 10-digit mobile number, fills an edit form from users/user_<number>, and
 * writes the edited form back to that document. The search click normalizes the number and calls
 * loadData. The update click validates the form, then calls uploadData at once or first passes a
 * lastDonationDate holder to an email-check callback. cal carries the last donation date through
 * the picker, loadData, the labels and the upload; email keeps the loaded address; txtUserMobile
 * keeps the number whose document is written. The selected* strings are set only by spinner
 * callbacks, which must fire before an update.
 */
package com.vallalio.donor.fragment

import android.app.Activity.RESULT_OK
import android.app.DatePickerDialog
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

import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.vallalio.donor.R
import com.vallalio.donor.data_classes.HelperFunction
import com.vallalio.donor.databinding.FragmentUpdateUserDetailsBinding

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * An admin looks a user up by mobile number and updates the details of users/user_<mobile>, as
 * ProfileFragment does for the signed-in user. A changed email is checked for clashes by
 * ChangedEmailCheckCallback or AddedEmailCheckCallback before the upload.
 */
class UpdateUserDetailsFragment : Fragment() {
    /**
     * Request code given to startActivityForResult and matched in onActivityResult to route a
     * picked contact.
     */
    private val RESULT_PICK_CONTACT = 1
    val db = Firebase.firestore
    /**
     * Starts at the current time. It is overwritten by the date picker and reset in loadData, and
     * its millis are what an update writes as lastDonation.
     */
    var cal: Calendar = Calendar.getInstance()

    private lateinit var binding: FragmentUpdateUserDetailsBinding
    lateinit var etUserEmail: EditText
    /**
     * Kept outside binding and public so the district and city selection listeners can read the
     * spinners.
     */
    lateinit var spinDistrict: AppCompatSpinner
    lateinit var spinCity: AppCompatSpinner

    lateinit var selectedState: String
    lateinit var selectedDistrict: String
    lateinit var selectedCity: String
    /**
     * The address as loaded, or the text "null" when the document has none. It decides whether an
     * update needs a uniqueness check and is refreshed after each successful upload.
     */
    var email: String? = null

    lateinit var mUserReference: CollectionReference

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentUpdateUserDetailsBinding.inflate(inflater, container, false)
        etUserEmail = binding.etUserEmail
        spinDistrict = binding.spinDistrict
        spinCity = binding.spinCity
        // Every read and write in this fragment goes through this collection.
        mUserReference = db.collection("users")

        // The form shows only once a user has been found.
        binding.llProfile.visibility = View.GONE
        binding.progressBar.visibility = View.GONE

        // The update treats the "Select Your ..." entries of these lists as no choice made.
        HelperFunction().setAdapter(binding.spinGender, R.array.array_genders)
        HelperFunction().setAdapter(binding.spinBGrp, R.array.array_blood_groups_new)
        HelperFunction().setAdapter(binding.spinHealth, R.array.array_health_issues)
        HelperFunction().setAdapter(binding.spinState, R.array.array_indian_states)

        // A new state brings its own district and city lists; the listeners below keep
        // selectedDistrict and selectedCity in step with them.
        HelperFunction().followState(binding.spinState, spinDistrict, spinCity) {
            selectedState = it
            hideKeyboard(binding.spinState)
        }
        // These listeners copy the chosen entries into selectedDistrict and selectedCity, which
        // uploadData writes.
        spinDistrict.onItemSelectedListener = UpdateUserDetailsDistrictSelectionListener(this)
        spinCity.onItemSelectedListener = UpdateUserDetailsCitySelectionListener(this)

        binding.txtSelectFromContact.setOnClickListener {
            // The picked phone row comes back through onActivityResult with RESULT_PICK_CONTACT.
            startActivityForResult(
                Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI),
                RESULT_PICK_CONTACT
            )
        }

        binding.txtLastDonationDate.setOnClickListener {
            // The picker opens on cal's date, and its zero-based month matches Calendar.MONTH, so
            // it can be stored unchanged.
            DatePickerDialog(it.context, { _, year, month, day ->
                cal.set(Calendar.YEAR, year)
                cal.set(Calendar.MONTH, month)
                cal.set(Calendar.DAY_OF_MONTH, day)
                // Refreshing the label takes it off "DD/MM/YYYY", so a later update writes cal's
                // millis rather than "-".
                updateLastDonationDate()
            }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show()
        }

        binding.btnSearchDonor.setOnClickListener {
            hideKeyboard(it)
            val etDonorMobileNumber = binding.etDonorMobileNumber
            // Spaces are removed and the last 10 characters kept, so "+91 98765 43210" becomes
            // "9876543210".
            etDonorMobileNumber.setText(etDonorMobileNumber.text.toString().replace(" ", ""))
            if (etDonorMobileNumber.text.length > 10) {
                etDonorMobileNumber.setText(etDonorMobileNumber.text.toString().substring(etDonorMobileNumber.text.length - 10))
            }
            // Hidden before validation so the previous user's details are not left showing during
            // a new search.
            binding.llProfile.visibility = View.GONE
            // "98765-4321" is 10 characters long but fails isDigitsOnly, so it is rejected.
            if (etDonorMobileNumber.text.length != 10 || !TextUtils.isDigitsOnly(etDonorMobileNumber.text)) {
                etDonorMobileNumber.error = "Mobile Number should have 10 digits"
                etDonorMobileNumber.requestFocus()
            } else {
                etDonorMobileNumber.error = null
                binding.progressBar.visibility = View.VISIBLE
                loadData(etDonorMobileNumber.text.toString())
            }
        }

        binding.btnUpdateUserDetails.setOnClickListener {
            hideKeyboard(it)
            val selectedGender = binding.spinGender.selectedItem.toString()
            val selectedBGrp = binding.spinBGrp.selectedItem.toString()
            // "-" stands for no donation date, as DashboardFragment reads it.
            val lastDonationDate = Ref.ObjectRef<String>()
            // Holds "-" or cal's epoch millis as a decimal string, wrapped so the same holder can
            // be passed to the email-check callbacks.
            lastDonationDate.element =
                if (binding.txtLastDonationDate.text.toString() == "DD/MM/YYYY") "-" else cal.timeInMillis.toString()

            if (binding.etName.text.isNullOrBlank()) {
                binding.etName.error = "This field can't be empty"
                binding.etName.requestFocus()
            } else if (!TextUtils.isDigitsOnly(binding.etUserAge.text)) {
                binding.etName.error = null
                binding.etUserAge.error = "This field can only contain digits"
                binding.etUserAge.requestFocus()
            } else {
                binding.etName.error = null
                binding.etUserAge.error = null
                // Only the first unmet choice is reported, one toast per click.
                if (selectedGender == "Select Your Gender") {
                    Toast.makeText(context, "Please select your Gender", Toast.LENGTH_SHORT).show()
                } else if (selectedBGrp == "Select Your Blood Group") {
                    Toast.makeText(context, "Please select your Blood Group", Toast.LENGTH_SHORT).show()
                } else if (selectedState == "Select Your State") {
                    Toast.makeText(context, "Please select a State", Toast.LENGTH_SHORT).show()
                } else if (selectedCity == "Select Your City") {
                    Toast.makeText(context, "Please select a City", Toast.LENGTH_SHORT).show()
                } else if (etUserEmail.text.isBlank() || etUserEmail.text.toString() == email) {
                    // A kept or emptied email needs no uniqueness check.
                    etUserEmail.error = null
                    uploadData(lastDonationDate.element)
                } else if (email != null && email != "" && email != "null") {
                    mUserReference.whereEqualTo("email", etUserEmail.text.toString()).get()
                        .addOnSuccessListener(ChangedEmailCheckCallback(this, lastDonationDate))
                } else {
                    mUserReference.whereEqualTo("email", etUserEmail.text.toString()).get()
                        .addOnSuccessListener(AddedEmailCheckCallback(this, lastDonationDate))
                }
            }
        }

        return binding.root
    }

    /**
     * Fills the form from users/user_<mobileNo>. District and city are selected a second later,
     * once the state's lists are in place.
     */
    private fun loadData(mobileNo: String) {
        mUserReference.document("user_$mobileNo").get().addOnSuccessListener { user ->
            binding.progressBar.visibility = View.GONE
            if (!user.exists()) {
                binding.etDonorMobileNumber.error = "No user found"
                binding.etDonorMobileNumber.requestFocus()
                // The form stays hidden, since the search click already set llProfile to GONE.
                return@addOnSuccessListener
            }
            // uploadData builds the document id from this label, so an update always targets the
            // last user found, not whatever the search field now holds.
            binding.txtUserMobile.text = mobileNo
            // A missing field reads as "null", which the update check treats as no previous
            // address.
            email = user.get("email").toString()
            setText(binding.etName, user.get("donorName").toString())
            setText(binding.etUserAge, user.get("age").toString())
            setText(etUserEmail, email.toString())
            setText(binding.etUserWeight, user.get("weight").toString())
            select(binding.spinGender, user.get("gender").toString())
            select(binding.spinBGrp, user.get("bGrp").toString())
            select(binding.spinHealth, user.get("health").toString())
            select(binding.spinState, user.get("state").toString())
            Handler(Looper.getMainLooper()).postDelayed({
                select(spinDistrict, user.get("district").toString())
                select(spinCity, user.get("city").toString())
            }, 1000)

            val lastDonation = user.get("lastDonation").toString()
            // Reset first so a previous user's date is not carried over when this user has none.
            cal = Calendar.getInstance()
            // Only a digit string longer than 11 characters is taken as millis; "-" or "12345"
            // falls to the placeholder.
            if (lastDonation.length > 11 && TextUtils.isDigitsOnly(lastDonation)) {
                cal.timeInMillis = lastDonation.toLong()
                updateLastDonationDate()
            } else {
                // With the placeholder back in the label, an update writes "-" for this user.
                binding.txtLastDonationDate.text = "DD/MM/YYYY"
                binding.txtNextAvailableDonation.text = "DD/MM/YYYY"
            }
            val photoUrl = user.get("photoUrl").toString()
            // A missing photoUrl reads as "null" and is skipped, so the previous image stays in
            // imgUser.
            if (photoUrl != "null" && photoUrl.isNotEmpty()) {
                Glide.with(binding.imgUser.context).load(photoUrl).circleCrop().into(binding.imgUser)
            }
            binding.llProfile.visibility = View.VISIBLE
        }.addOnFailureListener {
            // On failure only the spinner is hidden, and the form stays hidden.
            binding.progressBar.visibility = View.GONE
        }
    }

    /**
     * Merges the form into the user's document; fields the form does not hold are kept.
     */
    fun uploadData(lastDonationDate: String) {
        binding.progressBar.visibility = View.VISIBLE
        // The keys match the ones loadData reads, so a loaded user round-trips field for field.
        // lastEdit records when the write was made, in millis.
        val userDetails = hashMapOf(
            "donorName" to binding.etName.text.toString(),
            "age" to binding.etUserAge.text.toString(),
            "bGrp" to binding.spinBGrp.selectedItem.toString(),
            "health" to binding.spinHealth.selectedItem.toString(),
            "email" to etUserEmail.text.toString(),
            "weight" to binding.etUserWeight.text.toString(),
            "gender" to binding.spinGender.selectedItem.toString(),
            "state" to selectedState,
            "district" to selectedDistrict,
            "city" to selectedCity,
            "lastDonation" to lastDonationDate,
            "lastEdit" to System.currentTimeMillis().toString()
        )
        // With merge, fields not in the map, such as photoUrl and token, keep their stored values.
        mUserReference.document("user_${binding.txtUserMobile.text}").set(userDetails, SetOptions.merge())
            .addOnSuccessListener {
                binding.progressBar.visibility = View.GONE
                // Updating email means a second update with the same address skips the uniqueness
                // check.
                email = etUserEmail.text.toString()
                // When the fragment is no longer attached, activity is null and no snackbar is
                // shown.
                activity?.let {
                    Snackbar.make(it.findViewById(R.id.frame), "Details updated successfully", Snackbar.LENGTH_SHORT).show()
                }
            }.addOnFailureListener {
                binding.progressBar.visibility = View.GONE
                activity?.let {
                    Snackbar.make(it.findViewById(R.id.frame), "Failed to update Details\nPlease try again after some time", Snackbar.LENGTH_LONG).show()
                }
            }
    }

    /** Leaves the field empty for a missing value, which reads as "null". */
    private fun setText(editText: EditText, value: String) {
        editText.setText(if (value == "null") "" else value)
    }

    /** Selects the entry equal to value; a missing value or one not in the list selects the first entry. */
    private fun select(spinner: AppCompatSpinner, value: String?) {
        // A spinner without an adapter is left as it is.
        val adapter = spinner.adapter ?: return
        for (i in 0 until adapter.count) {
            // Items are compared by their text, exactly and case-sensitively.
            if (adapter.getItem(i).toString() == value) {
                spinner.setSelection(i)
                return
            }
        }
        spinner.setSelection(0)
    }

    /** Shows cal as the last donation and the day 90 days later as the next possible one. */
    private fun updateLastDonationDate() {
        // The pattern shows a two-digit year, while the placeholder reads "DD/MM/YYYY".
        val sdf = SimpleDateFormat("dd/MM/yy", Locale.getDefault())
        binding.txtLastDonationDate.text = sdf.format(cal.time)
        // Cloned so adding 90 days does not move cal itself, which the upload still writes. Adding
        // to DAY_OF_MONTH rolls the month and year over as needed.
        val next = cal.clone() as Calendar
        next.add(Calendar.DAY_OF_MONTH, 90)
        binding.txtNextAvailableDonation.text = sdf.format(next.time)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any non-OK result shows the failure toast, whatever the request code.
        if (resultCode != RESULT_OK) {
            Toast.makeText(requireContext(), "Failed To pick contact", Toast.LENGTH_SHORT).show()
            return
        }
        // A null data intent is ignored.
        if (requestCode == RESULT_PICK_CONTACT) data?.let { contactPicked(it) }
    }

    private fun contactPicked(data: Intent) {
        try {
            // Only the first row's NUMBER column is used. A null URI, a null cursor or a missing
            // column throws, and the exception is caught and printed.
            val cursor = requireContext().contentResolver.query(data.data!!, null, null, null, null)
            cursor!!.moveToFirst()
            // The number is set as the contact stores it; the next search click strips spaces and
            // keeps the last 10 characters.
            binding.etDonorMobileNumber.setText(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)))
            cursor.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Public so the selection listeners can hide the keyboard for their spinner's window.
     */
    fun hideKeyboard(view: View) {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }
}
