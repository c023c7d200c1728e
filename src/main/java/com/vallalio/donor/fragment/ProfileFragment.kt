/*
 * Shows a donor's profile as an editable form, fills it from the "currentUserDetails" shared
 * preferences, and on save writes it to the Firestore "users" collection under a document named
 * "user_" plus the mobile number. onCreateView finds the views, calls loadData, builds the spinner
 * adapters, restores the saved selections and wires the listeners; the state spinner's listener
 * rebuilds the district and city lists through district() and city(). A save click validates the
 * form, shows a progress dialog and either calls uploadData at once or first queries Firestore for
 * the entered email and hands the result to ProfileChangedEmailCheck or ProfileAddedEmailCheck.
 * After a successful write, uploadData moves the notification topic subscriptions for blood group,
 * state and city, and saveData copies the form to the preferences, closes the dialog and swaps in
 * DashboardFragment. The shared Calendar cal holds the last donation date for the picker, both
 * date labels and the saved timestamp.
 */
package com.vallalio.donor.fragment

import android.app.DatePickerDialog
import android.app.DatePickerDialog.OnDateSetListener
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.icu.util.Calendar
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.net.toUri
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.vallalio.donor.R
import com.vallalio.donor.databinding.ActivityMainBinding
import com.vallalio.donor.databinding.FragmentProfileBinding

import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * The lateinit views, adapters and preferences are all assigned in onCreateView, so the listeners
 * and helper methods below assume it has already run.
 */
class ProfileFragment : Fragment() {
    /**
     * Opened in onCreateView on the "currentUserDetails" file; loadData reads it and saveData
     * writes it, so both depend on it being assigned first.
     */
    lateinit var sharedPreferences: SharedPreferences
    lateinit var spinGender: AppCompatSpinner
    lateinit var spinBGrp: AppCompatSpinner
    val db = Firebase.firestore
    /**
     * Holds the last donation date. The picker, the clear dialog and loadData change it; the save
     * click turns it into milliseconds; updateNextDonationDate moves it forward 90 days and back
     * again to print the next date.
     */
    var cal = Calendar.getInstance()
    /**
     * Created anew on each save that passes validation, then dismissed by a failed query or write,
     * or by saveData; every path that dismisses it runs after that creation, because the property
     * is lateinit.
     */
    lateinit var pd: ProgressDialog
    lateinit var spinCity: AppCompatSpinner
    lateinit var spinHealth: AppCompatSpinner
    lateinit var spinDistrict: AppCompatSpinner
    lateinit var spinState: AppCompatSpinner
    private lateinit var txtUserMobile: TextView
    private lateinit var etUserWeight: EditText
    lateinit var etUserEmail: EditText
    private lateinit var etName: EditText
    private lateinit var etUserAge: EditText
    private lateinit var txtLastDonationDate: TextView
    private lateinit var txtNextAvailableDonation: TextView
    /**
     * Email last saved to the preferences, set by loadData. The save click compares the field with
     * it to decide whether Firestore must be queried first; null, empty and the text "null" all
     * count as no saved email.
     */
    var email: String? = null
    private var googleLogin = false
    private lateinit var genderAdapter: ArrayAdapter<CharSequence>
    private lateinit var bGrpAdapter: ArrayAdapter<CharSequence>
    lateinit var districtAdapter: ArrayAdapter<CharSequence>
    private lateinit var stateAdapter: ArrayAdapter<CharSequence>
    lateinit var cityAdapter: ArrayAdapter<CharSequence>
    private lateinit var healthAdapter: ArrayAdapter<CharSequence>

    /**
     * Photo link read from the preferences; when present it takes precedence over the Firebase
     * account photo in onCreateView.
     */
    private var photoUrl: String? = null
    /**
     * Image shown in imgUser and written to Firestore and the preferences as its string form;
     * while it is null, that string is the text "null".
     */
    private var uriUserImage: Uri? = null
    private lateinit var binding: FragmentProfileBinding
    /**
     * Bound to the activity's drawer layout, so this fragment can reach the navigation header and
     * the toolbar.
     */
    private lateinit var binding_main: ActivityMainBinding
    /**
     * Values loaded from the preferences. onCreateView uses them to restore the spinner
     * selections, and uploadData uses state, city and bGrp as the old topic names to leave.
     */
    var city: String? = null
    var district: String? = null
    var state: String? = null
    var gender: String? = null
    var bGrp: String? = null
    private var health: String? = null
    private lateinit var imgUser: ImageView

    private lateinit var btnSave: AppCompatButton
    private lateinit var mAuth: FirebaseAuth
    /**
     * Views in the navigation drawer header, found in onCreateView while an activity is attached;
     * uploadData writes the new name and the user_ id into them.
     */
    lateinit var txtUsername: TextView
    lateinit var txtDonorName: TextView
    /**
     * Current spinner values, assigned by the item-selected listeners and by the delayed restores.
     * The save click compares them with the placeholder entries, and uploadData and saveData send
     * them unchanged; being lateinit, each one must be assigned before it is read.
     */
    lateinit var selectedState: String
    lateinit var selectedDistrict: String
    lateinit var selectedCity: String
    lateinit var selectedHealth: String
    lateinit var selectedGender: String
    lateinit var selectedBGrp: String
    /**
     * The Firestore "users" collection, used both for the email lookups and for the profile write.
     */
    lateinit var mUserReference: CollectionReference

    /**
     * Finds every view first, because loadData writes into them and the listeners read them. After
     * that the order matters: loadData fills the fields and saved values, the photo is chosen, the
     * adapters are attached, and only then are the saved selections restored, since getPosition
     * needs the adapters in place. The returned view is the one from the first inflate call.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_profile, container, false)
        binding = FragmentProfileBinding.inflate(inflater, container, false)
        // bind attaches to the activity's existing drawer layout rather than inflating new views,
        // so changes to the header and toolbar appear in the activity the user sees.
        binding_main = ActivityMainBinding.bind(requireActivity().findViewById(R.id.drawerLayout))
        mAuth = FirebaseAuth.getInstance()
        val firebaseUser = mAuth.currentUser
        mUserReference = db.collection("users")
        imgUser = view.findViewById(R.id.imgUser)
        txtLastDonationDate = view.findViewById(R.id.txtLastDonationDate)
        txtNextAvailableDonation = view.findViewById(R.id.txtNextAvailableDonation)
        etName = view.findViewById(R.id.etName)
        etUserAge = view.findViewById(R.id.etUserAge)
        spinGender = view.findViewById(R.id.spinGender)
        txtUserMobile = view.findViewById(R.id.txtUserMobile)
        etUserEmail = view.findViewById(R.id.etUserEmail)
        etUserWeight = view.findViewById(R.id.etUserWeight)
        spinBGrp = view.findViewById(R.id.spinBGrp)
        spinHealth = view.findViewById(R.id.spinHealth)
        spinState = view.findViewById(R.id.spinState)
        spinDistrict = view.findViewById(R.id.spinDistrict)
        spinCity = view.findViewById(R.id.spinCity)
        btnSave = view.findViewById(R.id.btnSave)
        // Mode 0 is Context.MODE_PRIVATE.
        sharedPreferences = requireActivity().getSharedPreferences("currentUserDetails", 0)

        // The header views are looked up only while an activity is attached; uploadData guards its
        // writes to them with the same check.
        if (activity != null) {
            txtDonorName =
                binding_main.navigationView.getHeaderView(0).findViewById(R.id.txtDonorName)
            txtUsername =
                binding_main.navigationView.getHeaderView(0).findViewById(R.id.txtUsername)
        }
        // Must run after the views and sharedPreferences are assigned. Besides filling the fields,
        // it sets email and the saved selection values, and, when a timestamp is stored, cal and
        // both date labels.
        loadData()

        if (photoUrl != null) {
            // uriUserImage is set in both branches, so the next save writes the same image that is
            // shown.
            uriUserImage = photoUrl?.toUri()
            Glide.with(view.context).load(uriUserImage).circleCrop().into(imgUser)
        } else if (firebaseUser!!.photoUrl.toString().isNotEmpty()) {
            Glide.with(view.context).load(firebaseUser.photoUrl).circleCrop().into(imgUser)
            uriUserImage = firebaseUser.photoUrl
        }

        // Copies the picked day into cal and refreshes both labels. The time of day already in cal
        // is kept, because only year, month and day are set; month is zero-based, as
        // Calendar.MONTH is.
        val date =
            OnDateSetListener { datePicker, year, month, day ->

                cal.set(Calendar.YEAR, year)
                cal.set(Calendar.MONTH, month)
                cal.set(Calendar.DAY_OF_MONTH, day)
                updateLastDonationDate()
            }

        // Validation runs in order and stops at the first failure: a blank name, an age with
        // non-digits, then the gender, blood group, state and city placeholders. Health and
        // district are not checked. Only a form that passes every step opens the progress dialog.
        btnSave.setOnClickListener {
            hideKeyboard(it)
            // The placeholder text, or the text "null", means there is no donation date, and null
            // is saved; any other label means cal holds the date.
            val lastDonationDate: String?
            lastDonationDate = if (txtLastDonationDate.text.toString() == "DD/MM/YYYY") {
                null
            } else if (txtLastDonationDate.text.toString() == "null") {
                null
            } else {
                // Saved as epoch milliseconds in a string, including cal's time of day.
                cal.timeInMillis.toString()
            }
            // The date is wrapped in a Ref.ObjectRef so the email check classes receive it
            // together with the fragment.
            val lastDonationRef = Ref.ObjectRef<String>()
            lastDonationRef.element = lastDonationDate

            if (etName.text == null || etName.text.isBlank()) {
                etName.error = "This field can't be empty"
                etName.requestFocus()
            } else {
                etName.error = null
                // TextUtils.isDigitsOnly returns true for an empty text, so an empty age passes
                // this step.
                if (!TextUtils.isDigitsOnly(etUserAge.text)) {
                    etUserAge.error = "This field can only contain digits"
                    etUserAge.requestFocus()
                } else {
                    etUserAge.error = null
                    // Each selection is compared with its spinner's placeholder text; these
                    // strings have to match the placeholder entries in the array resources
                    // exactly.
                    if (selectedGender == "Select Your Gender") {
                        Toast.makeText(context, "Please select your Gender", Toast.LENGTH_SHORT).show()
                    } else if (selectedBGrp == "Select Your Blood Group") {
                        Toast.makeText(context, "Please select your Blood Group", Toast.LENGTH_SHORT)
                            .show()
                    } else if (selectedState == "Select Your State") {
                        Toast.makeText(context, "Please select a State", Toast.LENGTH_SHORT).show()
                    } else if (selectedCity == "Select Your City") {
                        Toast.makeText(context, "Please select a City", Toast.LENGTH_SHORT).show()
                    } else {
                        // The dialog cannot be cancelled. It stays up until a clash is reported, a
                        // request fails or saveData finishes.
                        pd = ProgressDialog(requireContext())
                        pd.setMessage("Saving Details....")
                        pd.setCancelable(false)
                        pd.show()
                        // A saved email exists. When the field still holds it, nothing needs
                        // checking and the upload starts; when it differs, Firestore is asked for
                        // users whose email equals the new text.
                        if (email != null && email != "" && email != "null") {
                            if (email.toString() == etUserEmail.text.toString()) {
                                etUserEmail.error = null
                                uploadData(lastDonationDate)
                            } else {
                                // The query result goes to ProfileChangedEmailCheck together with
                                // this fragment and the wrapped date.
                                mUserReference.whereEqualTo("email", etUserEmail.text.toString()).get()
                                    .addOnSuccessListener { ProfileChangedEmailCheck(this, lastDonationRef)(it) }
                                    .addOnFailureListener {
                                        // A failed query closes the dialog, so the form can be
                                        // saved again.
                                        pd.dismiss()
                                        Toast.makeText(context, "Failed to update Details\nPlease try again after some time", Toast.LENGTH_SHORT).show()
                                    }
                            }
                        } else {
                            // With no saved email, a typed email that is not the text "null" is
                            // checked in Firestore through ProfileAddedEmailCheck; an empty field
                            // skips the check and uploads at once.
                            if (etUserEmail.text.isNotEmpty() && etUserEmail.text != null && etUserEmail.text.toString() != "" && etUserEmail.text.toString() != "null") {
                                mUserReference.whereEqualTo("email", etUserEmail.text.toString()).get()
                                    .addOnSuccessListener { ProfileAddedEmailCheck(this, lastDonationRef)(it) }
                                    .addOnFailureListener {
                                        pd.dismiss()
                                        Toast.makeText(context, "Failed to update Details\nPlease try again after some time", Toast.LENGTH_SHORT).show()
                                    }
                            } else {
                                etUserEmail.error = null
                                uploadData(lastDonationDate)
                            }
                        }

                    }
                }
            }

        }
        // Opens the picker on the date cal currently holds, which is the current time when nothing
        // was stored, picked or cleared.
        txtLastDonationDate.setOnClickListener { view ->
            DatePickerDialog(
                view.context,
                date,
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH)
            ).show()
        }

        // Tapping the next-date label offers to clear the last donation. Yes restores the
        // placeholder text, which the save click maps to null, and resets cal to the current time,
        // so the picker reopens on today.
        txtNextAvailableDonation.setOnClickListener {
            val builder = AlertDialog.Builder(requireContext())
            builder.apply {
                setTitle("Clear Donation date")
                setMessage("Are you sure you want to clear last donation date")
                // Html.fromHtml gives the button labels a black font colour.
                setPositiveButton(Html.fromHtml("<font color='#000000'>Yes</font>")) { _, _ ->
                    txtLastDonationDate.text = "DD/MM/YYYY"
                    txtNextAvailableDonation.text = "DD/MM/YYYY"
                    cal = Calendar.getInstance()
                }
                setNegativeButton(
                    Html.fromHtml("<font color='#000000'>No</font>"),
                    DialogInterface.OnClickListener { dialog, id ->
                    })

            }
            builder.show()
        }



        // Each fixed list uses spinner_layout for the closed spinner and the platform's simple
        // dropdown item for the open list. The district and city adapters are not built here;
        // district() and city() create them per state.
        genderAdapter =
            ArrayAdapter.createFromResource(
                view.context,
                R.array.array_genders,
                R.layout.spinner_layout
            )
        bGrpAdapter = ArrayAdapter.createFromResource(
            view.context,
            R.array.array_blood_groups_new, R.layout.spinner_layout
        )
        healthAdapter =
            ArrayAdapter.createFromResource(
                view.context,
                R.array.array_health_issues, R.layout.spinner_layout
            )
        stateAdapter =
            ArrayAdapter.createFromResource(
                view.context,
                R.array.array_indian_states, R.layout.spinner_layout
            )
        genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        bGrpAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        healthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinGender.adapter = genderAdapter
        spinBGrp.adapter = bGrpAdapter
        spinHealth.adapter = healthAdapter
        stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinState.adapter = stateAdapter

        // getPosition finds the saved text by exact match; a null saved value is looked up as the
        // text "null".
        var position = bGrpAdapter.getPosition(bGrp.toString())
        spinBGrp.setSelection(position)

        position = healthAdapter.getPosition(health.toString())
        spinHealth.setSelection(position)

        position = genderAdapter.getPosition(gender.toString())
        spinGender.setSelection(position)

        // The state is restored only when a stored name is present.
        if (state != null && state != "null") {
            position = stateAdapter.getPosition(state.toString())
            // Rejects -1, which getPosition returns for a name that is not in the state list.
            val isValid = position >= 0 && position < stateAdapter.count
            if (isValid) {
                spinState.setSelection(position)
                // Assigned directly here so that district() and city() below can use it.
                selectedState = spinState.selectedItem.toString()
                if (district != null && district != "null") {
                    // Building the adapters now makes sure districtAdapter and cityAdapter exist
                    // when the delayed lookups run; the state spinner's listener later rebuilds
                    // them and attaches them to the spinners.
                    district(selectedState)
                }
                if (city != null && city != "null") {
                    city(selectedState)
                }
                // Restore the saved district and city once their adapters are in place
                Handler(Looper.getMainLooper()).postDelayed({
                    if (district != null && district != "null") {
                        // Reads districtAdapter after the delay, so it uses whichever adapter the
                        // state listener attached by then. A saved district missing from that list
                        // leaves the spinner as it is, and selectedDistrict is not changed here.
                        position = districtAdapter.getPosition(district.toString())
                        if (position >= 0 && position < districtAdapter.count) {
                            spinDistrict.setSelection(position)
                            if (spinDistrict.selectedItem != null) {
                                selectedDistrict = spinDistrict.selectedItem.toString()
                            }
                        }
                    }
                }, 1000)
                // Same restore for the city, with its own bounds and null checks, posted on the
                // main looper with the same 1000 ms delay.
                Handler(Looper.getMainLooper()).postDelayed({
                    if (city != null && city != "null") {
                        position = cityAdapter.getPosition(city.toString())
                        if (position >= 0 && position < cityAdapter.count) {
                            spinCity.setSelection(position)
                            if (spinCity.selectedItem != null) {
                                selectedCity = spinCity.selectedItem.toString()
                            }
                        }
                    }
                }, 1000)
            }
        }

        // Every choice, the placeholder included, is stored in selectedGender; the save click is
        // where the placeholder is rejected. The soft keyboard is closed after each pick.
        spinGender.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                selectedGender = spinGender.selectedItem.toString()
                hideKeyboard(spinGender)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                TODO("Not yet implemented")
            }
        }

        // Same pattern for blood group. In uploadData the stored text, with spaces removed and the
        // sign spelled out, becomes a topic name.
        spinBGrp.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                selectedBGrp = spinBGrp.selectedItem.toString()
                hideKeyboard(spinBGrp)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                TODO("Not yet implemented")
            }

        }


        // Health has no placeholder check at save, so whichever entry is selected is sent as it
        // is.
        spinHealth.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                selectedHealth = spinHealth.selectedItem.toString()
                hideKeyboard(spinHealth)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                TODO("Not yet implemented")
            }
        }


        // Each state choice rebuilds both dependent lists: district() and city() replace the
        // adapters, which are then attached, so the district and city spinners switch to the new
        // state's entries. The city and district listeners are installed only here.
        spinState.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {


            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                selectedState = spinState.selectedItem.toString()
                hideKeyboard(spinState)
                // p0 is the spinner that raised the event; the id check limits the rebuild to
                // spinState.
                if (p0!!.id == R.id.spinState) {
                    district(selectedState)
                    city(selectedState)
                    // A state name that district() or city() does not list leaves the previous
                    // adapter in the field, and that adapter is attached again here.
                    districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    spinDistrict.adapter = districtAdapter
                    cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    spinCity.adapter = cityAdapter

                    spinCity.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {


                        // Only stores the choice; the save click rejects the city placeholder.
                        override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                            selectedCity = spinCity.selectedItem.toString()

                        }

                        override fun onNothingSelected(parent: AdapterView<*>?) {
                            TODO("Not yet implemented")
                        }

                    }
                    spinDistrict.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {


                        // Only stores the choice; any district entry is accepted at save.
                        override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                            selectedDistrict = spinDistrict.selectedItem.toString()

                        }

                        override fun onNothingSelected(parent: AdapterView<*>?) {
                            TODO("Not yet implemented")
                        }

                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                TODO("Not yet implemented")
            }

        }


        return view
    }

    /**
     * Sends the form to Firestore and returns before the write completes. Topic changes, the local
     * copy and navigation happen only after a successful write. A failed write closes the progress
     * dialog and shows a snackbar.
     */
    fun uploadData(lastDonationDate: String?) {
        // One timestamp, epoch milliseconds as text, goes to both Firestore and the preferences,
        // so both copies carry the same lastEdit.
        var lastEditTime = System.currentTimeMillis().toString()
        // The keys match the preference keys that saveData writes. lastDonation may be null, and
        // photoUrl is the text "null" when no image is set.
        val userDetails = hashMapOf(
            "donorName" to etName.text.toString(),
            "age" to etUserAge.text.toString(),
            "bGrp" to selectedBGrp,
            "health" to selectedHealth,
            "email" to etUserEmail.text.toString(),
            "weight" to etUserWeight.text.toString(),
            "gender" to selectedGender,
            "state" to selectedState,
            "district" to selectedDistrict,
            "city" to selectedCity,
            "lastDonation" to lastDonationDate,
            "lastEdit" to lastEditTime,
            "mobileNo" to txtUserMobile.text.toString(),
            "photoUrl" to uriUserImage.toString()
        )
        // The drawer header shows the new name and user_ id right away, before the outcome of the
        // write is known.
        if (activity != null) {
            txtDonorName.text = etName.text.toString()
            txtUsername.text = "user_${txtUserMobile.text}"
        }
        // The document id is "user_" plus the mobile number shown in the form; SetOptions.merge()
        // updates only these fields and keeps any others already in the document.
        mUserReference.document("user_${txtUserMobile.text}").set(userDetails, SetOptions.merge())
            .addOnSuccessListener() {
                if (activity != null) {
                    Snackbar.make(
                        requireActivity().findViewById(R.id.frame),
                        "Details updated successfully",
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
                // Topic names are lower case with spaces removed. userDistrict and oldDistrict
                // come from the new and saved state, district and oldCity from the new and saved
                // city; inside this listener, district is this local value, not the field. For
                // example, "Tamil Nadu" becomes "tamilnadu".
                val userDistrict = selectedState.lowercase(Locale.ROOT).replace(" ", "")
                val district = selectedCity.lowercase(Locale.ROOT).replace(" ", "")
                val oldDistrict = state.toString().lowercase(Locale.ROOT).replace(" ", "")
                val oldCity = city.toString().lowercase(Locale.ROOT).replace(" ", "")
                // Blood groups also spell out the sign, so "A+" becomes "apositive" and "AB-"
                // becomes "abnegative".
                val newBGrp = selectedBGrp.lowercase(Locale.ROOT)
                    .replace(" ", "").replace("+", "positive").replace("-", "negative")
                val oldBGrp = bGrp.toString().lowercase(Locale.ROOT)
                    .replace(" ", "").replace("+", "positive").replace("-", "negative")

                // When the saved group exists and differs, the new topic is joined and the old one
                // is left; otherwise the new topic is simply joined, which also covers a first
                // save. Example: saved "B+" and chosen "AB-" subscribes to "abnegative" and
                // unsubscribes from "bpositive".
                if (bGrp != null && bGrp.toString() != selectedBGrp) {
                    FirebaseMessaging.getInstance().subscribeToTopic(newBGrp)
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(oldBGrp)
                } else if (bGrp == null || bGrp.toString() == selectedBGrp) {
                    FirebaseMessaging.getInstance().subscribeToTopic(newBGrp)
                }

                // Same rule for the state topic; the comparison is on the raw state names, before
                // lower-casing.
                if (state != null && state.toString() != selectedState) {
                    FirebaseMessaging.getInstance().subscribeToTopic(userDistrict)
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(oldDistrict)
                } else if (state == null || state.toString() == selectedState) {
                    FirebaseMessaging.getInstance().subscribeToTopic(userDistrict)
                }

                // Same rule for the city topic. None of the subscription calls waits for its
                // result before saveData runs.
                if (city != null && city.toString() != selectedCity) {
                    FirebaseMessaging.getInstance().subscribeToTopic(district)
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(oldCity)
                } else if (city == null || city.toString() == selectedCity) {
                    FirebaseMessaging.getInstance().subscribeToTopic(district)
                }



                // The arguments are positional and all but one are strings, so their order has to
                // follow saveData's parameter list: city comes before gender, and state before
                // district. lastDonationDate.toString() turns a null date into the text "null".
                saveData(
                    etName.text.toString(),
                    etUserAge.text.toString(),
                    selectedBGrp,
                    selectedHealth,
                    etUserEmail.text.toString(),
                    etUserWeight.text.toString(),
                    selectedCity,
                    selectedGender,
                    selectedState,
                    selectedDistrict,
                    lastDonationDate.toString(),
                    txtUserMobile.text.toString(),
                    uriUserImage,
                    lastEditTime
                )
            }?.addOnFailureListener {
                // On a failed write the dialog is closed so the form can be saved again; nothing
                // is written to the preferences and no topics change.
                pd.dismiss()
                if (activity != null) {
                    Snackbar.make(
                        requireActivity().findViewById(R.id.frame),
                        "Failed to update Details\nPlease try again after some time",
                        Snackbar.LENGTH_LONG
                    ).show()
                }
            }
    }

    /**
     * Copies the saved profile into the preferences under the keys loadData reads, then closes the
     * progress dialog and shows DashboardFragment in the frame container. apply() writes to disk
     * in the background, but the new values are readable from this SharedPreferences object at
     * once. Reached only from uploadData's success listener, after pd was created. Its parameters
     * shadow the fields with the same names, so the fields keep the values loaded when the view
     * was built.
     */
    private fun saveData(
        donorName: String?,
        age: String?,
        bGrp: String?,
        health: String?,
        email: String?,
        weight: String?,
        city: String?,
        gender: String?,
        state: String?,
        district: String?,
        lastDonationDate: String?,
        mobileNo: String?,
        uriUserImage: Uri?,
        lastEditTime: String?
    ) {
        val editor = sharedPreferences.edit()
        editor.putString("donorName", donorName)
        editor.putString("age", age)
        editor.putString("bGrp", bGrp)
        editor.putString("health", health)
        editor.putString("email", email)
        editor.putString("weight", weight)
        editor.putString("city", city)
        editor.putString("gender", gender)
        editor.putString("state", state)
        editor.putString("district", district)
        editor.putString("lastDonation", lastDonationDate)
        editor.putString("lastEdit", lastEditTime)
        editor.putString("mobileNo", mobileNo)
        editor.putString("photoUrl", uriUserImage.toString())
        editor.apply()
        pd.dismiss()
        if (activity != null) {
            // The fragment swap and the toolbar title change happen only while an activity is
            // attached.
            activity?.supportFragmentManager?.beginTransaction()
                ?.replace(R.id.frame, DashboardFragment())
                ?.commit()
            binding_main.toolbar.title = "Dashboard"
        }
    }

    /**
     * Fills the form and the saved-value fields from the preferences. Name, age and email are set
     * only when their stored text is neither null nor "null"; mobile and weight are set as read. A
     * last donation is restored only when its stored text is longer than 11 characters: a current
     * epoch-millisecond value has 13 digits and passes, while "null", which saveData stores when
     * there is no date, has 4 and is skipped.
     */
    private fun loadData() {
        email = sharedPreferences.getString("email", null)
        if (sharedPreferences.getString("donorName", null)!=null && sharedPreferences.getString("donorName", null)!="null") etName.setText(
            sharedPreferences.getString(
                "donorName",
                null
            )
        )
        if (sharedPreferences.getString("age", null)!=null && sharedPreferences.getString("age", null)!="null") etUserAge.setText(
            sharedPreferences.getString(
                "age",
                null
            )
        )
        if (sharedPreferences.getString("email", null)!=null && sharedPreferences.getString("email", null)!="null") etUserEmail.setText(
            sharedPreferences.getString(
                "email",
                null
            )
        )
        txtUserMobile.text = sharedPreferences.getString("mobileNo", null)
        etUserWeight.setText(sharedPreferences.getString("weight", null))
        googleLogin = sharedPreferences.getBoolean("googleLogin", false)
        photoUrl = sharedPreferences.getString("photoUrl", null)
        state = sharedPreferences.getString("state", null)
        district = sharedPreferences.getString("district", null)
        city = sharedPreferences.getString("city", null)
        bGrp = sharedPreferences.getString("bGrp", null)
        health = sharedPreferences.getString("health", null)
        gender = sharedPreferences.getString("gender", null)
        val date = sharedPreferences.getString("lastDonation", null)
        if (!date.isNullOrBlank() && date.length > 11) {
            // Setting cal also moves the picker's starting date, and updateLastDonationDate fills
            // both labels.
            cal.timeInMillis = date.toLong()
            updateLastDonationDate()
        }
    }

    /**
     * Points districtAdapter at the district array for the given state name, using spinner_layout.
     * Names have to match the state array entries exactly; a name not listed leaves
     * districtAdapter unchanged, and "Select Your State" maps to the default district list. It
     * only creates the adapter, so callers attach it to spinDistrict, as the state listener does.
     * Needs an attached fragment, because it calls requireContext().
     */
    private fun district(selectedState: String) {
        when (selectedState) {
            "Andhra Pradesh" -> {
                districtAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_andhra_pradesh_districts, R.layout.spinner_layout
                    )
            }
            "Andaman and Nicobar Islands" -> {
                districtAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_andaman_nicobar_districts, R.layout.spinner_layout
                    )
            }
            "Arunachal Pradesh" -> {
                districtAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_arunachal_pradesh_districts,
                        R.layout.spinner_layout
                    )
            }
            "Assam" -> {
                districtAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_assam_districts, R.layout.spinner_layout
                    )
            }
            "Bihar" -> {
                districtAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_bihar_districts, R.layout.spinner_layout
                    )
            }
            "Delhi" -> {
                districtAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_delhi_districts, R.layout.spinner_layout
                    )
            }
            "Chandigarh" -> {
                districtAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_chandigarh_districts, R.layout.spinner_layout
                    )
            }
            "Chhattisgarh" -> {
                districtAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_chhattisgarh_districts, R.layout.spinner_layout
                    )
            }
            "Daman and Diu" -> {
                districtAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_daman_diu_districts, R.layout.spinner_layout
                    )
            }
            "Dadra and Nagar Haveli" -> {
                districtAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_dadra_nagar_haveli_districts,
                        R.layout.spinner_layout
                    )
            }
            "Goa" -> {
                districtAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_goa_districts, R.layout.spinner_layout
                    )
            }
            "Gujarat" -> {
                districtAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_gujarat_districts, R.layout.spinner_layout
                    )
            }
            "Haryana" -> {
                districtAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_haryana_districts, R.layout.spinner_layout
                    )
            }
            "Himachal Pradesh" -> {
                districtAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_himachal_pradesh_districts,
                        R.layout.spinner_layout
                    )
            }
            "Jammu and Kashmir" -> {
                districtAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_jammu_kashmir_districts, R.layout.spinner_layout
                    )
            }
            "Jharkhand" -> {
                districtAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_jharkhand_districts, R.layout.spinner_layout
                    )
            }
            "Karnataka" -> {
                districtAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_karnataka_districts, R.layout.spinner_layout
                    )
            }
            "Kerala" -> {
                districtAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_kerala_districts, R.layout.spinner_layout
                    )
            }
            "Ladakh" -> {
                districtAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_ladakh_districts, R.layout.spinner_layout
                    )
            }
            "Lakshadweep" -> {
                districtAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_lakshadweep_districts, R.layout.spinner_layout
                    )
            }
            "Madhya Pradesh" -> {
                districtAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_madhya_pradesh_districts, R.layout.spinner_layout
                    )
            }
            "Maharashtra" -> {
                districtAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_maharashtra_districts, R.layout.spinner_layout
                    )
            }
            "Manipur" -> {
                districtAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_manipur_districts, R.layout.spinner_layout
                    )
            }
            "Meghalaya" -> {
                districtAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_meghalaya_districts, R.layout.spinner_layout
                    )
            }
            "Mizoram" -> {
                districtAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_mizoram_districts, R.layout.spinner_layout
                    )
            }
            "Nagaland" -> {
                districtAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_nagaland_districts, R.layout.spinner_layout
                    )
            }
            "Odisha" -> {
                districtAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_odisha_districts, R.layout.spinner_layout
                    )
            }
            "Puducherry" -> {
                districtAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_puducherry_districts, R.layout.spinner_layout
                    )
            }
            "Punjab" -> {
                districtAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_punjab_districts, R.layout.spinner_layout
                    )
            }
            "Rajasthan" -> {
                districtAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_rajasthan_districts, R.layout.spinner_layout
                    )
            }
            "Sikkim" -> {
                districtAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_sikkim_districts, R.layout.spinner_layout
                    )
            }
            "Tamil Nadu" -> {
                districtAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_tamil_nadu_districts, R.layout.spinner_layout
                    )
            }
            "Telangana" -> {
                districtAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_telangana_districts, R.layout.spinner_layout
                    )
            }
            "Tripura" -> {
                districtAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_tripura_districts, R.layout.spinner_layout
                    )
            }
            "Uttar Pradesh" -> {
                districtAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_uttar_pradesh_districts, R.layout.spinner_layout
                    )
            }
            "Uttarakhand" -> {
                districtAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_uttarakhand_districts, R.layout.spinner_layout
                    )
            }
            "West Bengal" -> {
                districtAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_west_bengal_districts, R.layout.spinner_layout
                    )
            }
            "Select Your State" -> {
                districtAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_default_districts, R.layout.spinner_layout
                    )
            }
        }
    }

    /**
     * Same mapping as district(), but for cityAdapter and the city arrays; both when blocks list
     * the same state names, and both have to stay in step so a state's district and city lists
     * change together.
     */
    private fun city(selectedState: String) {
        when (selectedState) {
            "Andhra Pradesh" -> {
                cityAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_andhra_pradesh_cities, R.layout.spinner_layout
                    )
            }
            "Andaman and Nicobar Islands" -> {
                cityAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_andaman_nicobar_cities, R.layout.spinner_layout
                    )
            }
            "Arunachal Pradesh" -> {
                cityAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_arunachal_pradesh_cities, R.layout.spinner_layout
                    )
            }
            "Assam" -> {
                cityAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_assam_cities, R.layout.spinner_layout
                    )
            }
            "Bihar" -> {
                cityAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_bihar_cities, R.layout.spinner_layout
                    )
            }
            "Delhi" -> {
                cityAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_delhi_cities, R.layout.spinner_layout
                    )
            }
            "Chandigarh" -> {
                cityAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_chandigarh_cities, R.layout.spinner_layout
                    )
            }
            "Chhattisgarh" -> {
                cityAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_chhattisgarh_cities, R.layout.spinner_layout
                    )
            }
            "Daman and Diu" -> {
                cityAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_daman_diu_cities, R.layout.spinner_layout
                    )
            }
            "Dadra and Nagar Haveli" -> {
                cityAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_dadra_nagar_haveli_cities, R.layout.spinner_layout
                    )
            }
            "Goa" -> {
                cityAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_goa_cities, R.layout.spinner_layout
                    )
            }
            "Gujarat" -> {
                cityAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_gujarat_cities, R.layout.spinner_layout
                    )
            }
            "Haryana" -> {
                cityAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_haryana_cities, R.layout.spinner_layout
                    )
            }
            "Himachal Pradesh" -> {
                cityAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_himachal_pradesh_cities, R.layout.spinner_layout
                    )
            }
            "Jammu and Kashmir" -> {
                cityAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_jammu_kashmir_cities, R.layout.spinner_layout
                    )
            }
            "Jharkhand" -> {
                cityAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_jharkhand_cities, R.layout.spinner_layout
                    )
            }
            "Karnataka" -> {
                cityAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_karnataka_cities, R.layout.spinner_layout
                    )
            }
            "Kerala" -> {
                cityAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_kerala_cities, R.layout.spinner_layout
                    )
            }
            "Ladakh" -> {
                cityAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_ladakh_cities, R.layout.spinner_layout
                    )
            }
            "Lakshadweep" -> {
                cityAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_lakshadweep_cities, R.layout.spinner_layout
                    )
            }
            "Madhya Pradesh" -> {
                cityAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_madhya_pradesh_cities, R.layout.spinner_layout
                    )
            }
            "Maharashtra" -> {
                cityAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_maharashtra_cities, R.layout.spinner_layout
                    )
            }
            "Manipur" -> {
                cityAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_manipur_cities, R.layout.spinner_layout
                    )
            }
            "Meghalaya" -> {
                cityAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_meghalaya_cities, R.layout.spinner_layout
                    )
            }
            "Mizoram" -> {
                cityAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_mizoram_cities, R.layout.spinner_layout
                    )
            }
            "Nagaland" -> {
                cityAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_nagaland_cities, R.layout.spinner_layout
                    )
            }
            "Odisha" -> {
                cityAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_odisha_cities, R.layout.spinner_layout
                    )
            }
            "Puducherry" -> {
                cityAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_puducherry_cities, R.layout.spinner_layout
                    )
            }
            "Punjab" -> {
                cityAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_punjab_cities, R.layout.spinner_layout
                    )
            }
            "Rajasthan" -> {
                cityAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_rajasthan_cities, R.layout.spinner_layout
                    )
            }
            "Sikkim" -> {
                cityAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_sikkim_cities, R.layout.spinner_layout
                    )
            }
            "Tamil Nadu" -> {
                cityAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_tamil_nadu_cities, R.layout.spinner_layout
                    )
            }
            "Telangana" -> {
                cityAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_telangana_cities, R.layout.spinner_layout
                    )
            }
            "Tripura" -> {
                cityAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_tripura_cities, R.layout.spinner_layout
                    )
            }
            "Uttar Pradesh" -> {
                cityAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_uttar_pradesh_cities, R.layout.spinner_layout
                    )
            }
            "Uttarakhand" -> {
                cityAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_uttarakhand_cities, R.layout.spinner_layout
                    )
            }
            "West Bengal" -> {
                cityAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_west_bengal_cities, R.layout.spinner_layout
                    )
            }
            "Select Your State" -> {
                cityAdapter =
                    ArrayAdapter.createFromResource(
                        requireContext(),
                        R.array.array_default_cities, R.layout.spinner_layout
                    )
            }
        }
    }

    /**
     * Prints cal as day, month and two-digit year in the default locale, then refreshes the
     * next-date label, so the two labels change together.
     */
    private fun updateLastDonationDate() {
        var myFormat = "dd/MM/yy"
        val sdf = SimpleDateFormat(myFormat, Locale.getDefault())
        txtLastDonationDate.text = sdf.format(cal.time)
        updateNextDonationDate()
    }

    /**
     * Relies on cal holding the last donation date. Calendar.add rolls over the ends of months and
     * years, so the printed date can fall in a later month or year. The forward and backward adds
     * have to stay paired, because the save click reads cal afterwards.
     */
    private fun updateNextDonationDate() {
        var myFormat = "dd/MM/yy"
        val sdf = SimpleDateFormat(myFormat, Locale.getDefault())
        // Next donation is shown 90 days after the last one; cal is restored afterwards
        cal.add(Calendar.DAY_OF_MONTH, 90)
        txtNextAvailableDonation.text = sdf.format(cal.time)
        cal.add(Calendar.DAY_OF_MONTH, -90)
    }

    /**
     * Closes the soft keyboard for the window that the given view belongs to; any attached view in
     * the form works, which is why each spinner passes itself.
     */
    fun hideKeyboard(view: View) {
        val imm: InputMethodManager = view.context.getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        var viewTemp: View = view
        imm.hideSoftInputFromWindow(viewTemp.windowToken, 0)
    }

}
