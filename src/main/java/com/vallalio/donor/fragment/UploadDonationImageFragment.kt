/*
 * Lets a signed-in user record a voluntary blood donation for another donor: find the donor by a
 * 10-digit mobile number, pick a photo and a donation date, choose state and city, then upload.
 * The chosen image goes from the image picker launcher into the "uploadImage" preferences and from
 * there into imageUri; those preferences are cleared when the view is created, so a pick from an
 * earlier visit cannot be reused. A donor search reads the Firestore "users" document keyed by the
 * number and fills the name, blood group and location spinners. The city is set one second later,
 * after the state spinner's listener has rebuilt the city list. The upload button checks the
 * donor, image, date and that the number still matches the searched one. It then puts the file in
 * Firebase Storage and, only after that succeeds, merges a record into the "donations" collection
 * under a matching key.
 */
package com.vallalio.donor.fragment

import android.app.Activity
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.icu.util.Calendar
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatSpinner
import androidx.fragment.app.Fragment
import com.github.chrisbanes.photoview.PhotoView
import com.github.dhaval2404.imagepicker.ImagePicker
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.ktx.Firebase
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.storage.ktx.storage
import com.vallalio.donor.R
import com.vallalio.donor.databinding.ActivityMainBinding
import com.vallalio.donor.databinding.FragmentUploadDonationImageBinding
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Every widget is looked up by id from the inflated layout in onCreateView, and all of its
 * listeners are attached there. The state and city spinners, the search button and the upload
 * button share the fields below, so they must all be assigned before any listener can fire.
 */
class UploadDonationImageFragment : Fragment() {

    private lateinit var btnChangeImage: FloatingActionButton
    private lateinit var imgDonationImage: PhotoView
    private lateinit var btnSearchDonor: Button
    private lateinit var etDonorMobileNumber: EditText
    private lateinit var txtSelectFromContact: TextView
    private lateinit var txtDonationDate: TextView
    private lateinit var btnUploadImage: Button
    /**
     * Firestore "users" collection, read by loadData with document ids of the form user_ followed
     * by the 10-digit number.
     */
    private lateinit var mUserReference: CollectionReference
    /**
     * Firestore "donations" collection; each upload writes one document whose id matches the name
     * of the Storage object.
     */
    private lateinit var mDonationsReference: CollectionReference
    lateinit var progressBar: ProgressBar
    lateinit var txtDonorName: TextView
    lateinit var txtDonorBloodGroup: TextView
    lateinit var spinState: AppCompatSpinner
    /**
     * Built once from the state array; loadData calls getPosition on it to turn a stored state
     * name into a spinner index, which is -1 when the name is not in the array.
     */
    private lateinit var stateAdapter: ArrayAdapter<CharSequence>
    /**
     * Replaced by city() each time a listed state is passed to it; the city spinner receives the
     * new adapter only inside the state listener.
     */
    lateinit var cityAdapter: ArrayAdapter<CharSequence>
    lateinit var spinCity: AppCompatSpinner

    /**
     * Both are assigned only in the spinner listeners and in loadData, and both are read into the
     * donation record, so they stay unset until a selection has been reported.
     */
    lateinit var selectedState: String
    lateinit var selectedCity: String

    /**
     * Bound to the hosting activity's drawer layout so that the toolbar title can be changed after
     * moving to the gallery.
     */
    private lateinit var binding_main: ActivityMainBinding

    /**
     * Number confirmed at the last search; it is reset to an empty string when no user document is
     * found, and the upload check then refuses it.
     */
    private var donorMobileNo = ""
    /**
     * The chosen donation date; its millisecond value becomes both donationDate and lastDonation
     * in the record.
     */
    var cal: Calendar = Calendar.getInstance()
    val db = Firebase.firestore
    private val storage = Firebase.storage
    /**
     * Root of Firebase Storage; uploads go under donations/ with a name built from the upload time
     * and the donor number.
     */
    private val storageDonationReference = storage.reference
    /**
     * Set only by getImage from the saved URI string. The upload reads it only after confirming
     * that the same preference is non-null.
     */
    private lateinit var imageUri: Uri
    private lateinit var binding: FragmentUploadDonationImageBinding


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_upload_donation_image, container, false)
        binding = FragmentUploadDonationImageBinding.inflate(inflater, container, false)
        // The activity's drawer layout is bound here so that later dialogs can reach the activity
        // toolbar.
        binding_main = ActivityMainBinding.bind(requireActivity().findViewById(R.id.drawerLayout))
        imgDonationImage = view.findViewById(R.id.imgDonationImage)
        btnChangeImage = view.findViewById(R.id.btnChangeImage)
        btnSearchDonor = view.findViewById(R.id.btnSearchDonor)
        btnUploadImage = view.findViewById(R.id.btnUploadImage)
        etDonorMobileNumber = view.findViewById(R.id.etDonorMobileNumber)
        txtSelectFromContact = view.findViewById(R.id.txtSelectFromContact)
        progressBar = view.findViewById(R.id.progressBar)
        txtDonorName = view.findViewById(R.id.txtDonorName)
        txtDonorBloodGroup = view.findViewById(R.id.txtDonorBloodGroup)
        txtDonationDate = view.findViewById(R.id.txtDonationDate)
        spinState = view.findViewById(R.id.spinState)
        spinCity = view.findViewById(R.id.spinCity)

        // Mode 0 is private mode. Clearing this store each time the view is created makes the
        // upload's image_uri check start out failing, so the image must be picked again.
        val uploadImageSharedPreferences = requireActivity().getSharedPreferences("uploadImage", 0)
        uploadImageSharedPreferences.edit().clear().apply()

        mUserReference = db.collection("users")
        mDonationsReference = db.collection("donations")


        // DatePicker months and Calendar.MONTH are both zero-based, so month passes straight
        // through; the label is then refreshed from cal.
        val dateSetListener =
            DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                cal = Calendar.getInstance()
                cal.set(Calendar.YEAR, year)
                cal.set(Calendar.MONTH, month)
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                updateDonationDate()
            }

        txtDonationDate.setOnClickListener {
            // The picker opens on today's date each time. cal is reset to now only when a date
            // is set, so the hour and minute of that moment end up in donationDate.
            val today = Calendar.getInstance()
            DatePickerDialog(
                it.context,
                dateSetListener, // this refers to the date set listener that we have created above
                today.get(Calendar.YEAR),
                today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH)
            ).show()
        }

        // Opens the phone-number picker. The result returns through onActivityResult with request
        // code RESULT_PICK_CONTACT and lands in the mobile field without a search being run.
        txtSelectFromContact.setOnClickListener {
            Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI).also {
                startActivityForResult(it, RESULT_PICK_CONTACT)
            }
        }



        // Each entry in this array must match a case in city() exactly; otherwise choosing that
        // state leaves the previous city list in place.
        stateAdapter = ArrayAdapter.createFromResource(
            view.context,
            R.array.array_indian_states, R.layout.spinner_layout
        )

        // Dropdown rows use the platform layout, while the closed spinner uses spinner_layout.
        stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinState.adapter = stateAdapter

        spinState.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Read from the spinner, not from position, so a user tap and loadData's
                // setSelection both end up here with the same result.
                selectedState = spinState.selectedItem.toString()

                hideKeyboard(spinState)

                // This listener is attached only to spinState, so the branch runs on every state
                // change: the city list is rebuilt for the new state, handed to spinCity, and a
                // fresh city listener replaces the old one.
                if (parent!!.id == R.id.spinState) {

                    city(selectedState)

                    cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    spinCity.adapter = cityAdapter

                    spinCity.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(
                            parent: AdapterView<*>?,
                            view: View?,
                            position: Int,
                            id: Long
                        ) {
                            // selectedItem is null when the city adapter has no entries;
                            // selectedCity then keeps its earlier value.
                            if (spinCity.selectedItem != null) {
                                selectedCity = spinCity.selectedItem.toString()
                            }
                            hideKeyboard(spinCity)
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

        btnChangeImage.setOnClickListener {
            hideKeyboard(it)
            // The picker crops the image, limits it to 1024 KB and at most 1080 by 1080 pixels,
            // and returns its result through startForProfileImageResult.
            ImagePicker.with(this).crop().compress(1024).maxResultSize(1080, 1080)
                .createIntent { intent ->
                    startForProfileImageResult.launch(intent)
                }
        }



        btnSearchDonor.setOnClickListener {
            // Spaces are stripped first, then only the last 10 characters are kept. For example,
            // "+91 98765 43210" becomes "+919876543210" (13 characters) and then "9876543210".
            // Only the length is tested after that.
            etDonorMobileNumber.setText(etDonorMobileNumber.text.toString().replace(" ", "", true))
            if(etDonorMobileNumber.text.length > 10){
                etDonorMobileNumber.setText(etDonorMobileNumber.text.toString().substring(etDonorMobileNumber.text.length - 10))
            }
            // After trimming, the text can still be shorter than 10 characters. The error is then
            // shown, and a progress bar left visible by an earlier search is hidden.
            if (etDonorMobileNumber.text.length != 10 || etDonorMobileNumber.text.isBlank()){
                etDonorMobileNumber.error = "Mobile Number should have 10 digits"
                etDonorMobileNumber.requestFocus()
                if (progressBar.visibility == View.VISIBLE){
                    progressBar.visibility = View.GONE
                }
            }
            else{
                etDonorMobileNumber.error = null
                progressBar.visibility = View.VISIBLE
                // The normalized text is saved as donorMobileNo before the lookup, so the upload
                // can later compare it with the field.
                donorMobileNo = etDonorMobileNumber.text.toString()
                loadData()
            }
        }



        btnUploadImage.setOnClickListener {
            // Holds the signed-in user's name and mobile number, which are written as both the
            // contact-person fields and the user fields.
            val currentUserSharedPreferences = requireActivity().getSharedPreferences("currentUserDetails", 0)

            // The label text "Donor Name:" is taken to mean no donor has been loaded; loadData
            // replaces it with the stored name or with "User".
            if (txtDonorName.text.toString() == "Donor Name:"){
                activity?.let { Snackbar.make(it.findViewById(R.id.frame), "No User selected!", Snackbar.LENGTH_SHORT).show() }
            }
            else{
                // Tests the preference rather than imageUri, because imageUri is lateinit and is
                // set only after a pick has been saved.
                if (uploadImageSharedPreferences.getString("image_uri", null) == null){
                    activity?.let { Snackbar.make(it.findViewById(R.id.frame), "Please Select an Image to upload", Snackbar.LENGTH_SHORT).show() }
                }
                else{
                    // The label reading "Donation Date" means no date has been set through the
                    // picker, since updateDonationDate overwrites that text.
                    if (txtDonationDate.text.toString() == "Donation Date") {
                        activity?.let { Snackbar.make(it.findViewById(R.id.frame), "Please Select Donation Date", Snackbar.LENGTH_SHORT).show() }
                    }
                    else {

                        // Refuses the upload when the search found nobody (empty value) or when
                        // the field was edited after the last search, so a record cannot pair one
                        // donor's name with a different number.
                        if (donorMobileNo == "" || donorMobileNo != etDonorMobileNumber.text.toString()) {
                            activity?.let {
                                Snackbar.make(
                                    it.findViewById(R.id.frame),
                                    "Donor mobile number changed\nSo, we suggest you to refresh the requirements list",
                                    Snackbar.LENGTH_SHORT
                                ).show()
                            }
                            etDonorMobileNumber.error = "Donor mobile number changed"
                            etDonorMobileNumber.requestFocus()


                        } else {

                            hideKeyboard(it)
                            etDonorMobileNumber.error = null
                            // The confirmation shows the loaded name, blood group and date label;
                            // only Yes starts the upload.
                            AlertDialog.Builder(requireContext())
                                .setTitle("Upload")
                                .setMessage("Voluntary Donation Details:\nDonor name: ${txtDonorName.text}\nBlood Group: ${txtDonorBloodGroup.text}\nDonation date: ${txtDonationDate.text}\n\nAre you sure you want to Upload the Image?")
                                .setPositiveButton(
                                    Html.fromHtml("<font color='#000000'>Yes</font>")
                                ) { _, _ ->

                                    val progress = ProgressDialog(requireContext())
                                    // Not cancelable, so the dialog stays until a success or
                                    // failure listener of the storage task dismisses it.
                                    progress.setTitle("Uploading Image....")
                                    progress.setCancelable(false)
                                    progress.show()

                                    // A single millisecond timestamp string serves as
                                    // requirementID, as uploadDate and as the first part of the
                                    // storage and document names, which ties the three together.
                                    val uploadDate = System.currentTimeMillis().toString()

                                    // The contact-person and user fields come from the same two
                                    // preference keys, so they hold equal values; both are null if
                                    // those keys were never written.
                                    val data = hashMapOf<String, Any?>(
                                        "requirementID" to uploadDate,
                                        "donorName" to txtDonorName.text.toString(),
                                        "bGrp" to txtDonorBloodGroup.text.toString(),
                                        "state" to selectedState,
                                        "contactPersonName" to currentUserSharedPreferences.getString(
                                            "donorName",
                                            null
                                        ),
                                        "contactPersonMobileNo" to currentUserSharedPreferences.getString(
                                            "mobileNo",
                                            null
                                        ),
                                        "city" to selectedCity,
                                        "donorMobileNo" to donorMobileNo,
                                        "patientName" to "Voluntary",
                                        "userName" to currentUserSharedPreferences.getString(
                                            "donorName",
                                            null
                                        ),
                                        "userMobileNo" to currentUserSharedPreferences.getString(
                                            "mobileNo",
                                            null
                                        ),
                                        "donationDate" to cal.timeInMillis.toString(),
                                        "lastDonation" to cal.timeInMillis.toString(),
                                        "uploadStatus" to "Not Reviewed",
                                        "uploadDate" to uploadDate
                                    )

                                    // Name example: upload time 12345 and number 9876543210 give
                                    // donations/123459876543210 here and document id
                                    // 123459876543210 below.
                                    val imageReference =
                                        storageDonationReference.child("donations/" + uploadDate + donorMobileNo)
                                    // The file is sent first and the Firestore record is written
                                    // only from the success listener, so a failed file upload
                                    // leaves no record.
                                    val task = imageReference.putFile(imageUri)

                                    task.addOnSuccessListener {
                                        // Dismissed before the Firestore write starts, so that
                                        // write runs with no progress dialog on screen.
                                        progress.dismiss()

                                        // With merge, fields already present in a document with
                                        // this id are kept, and the listed fields are overwritten.
                                        mDonationsReference.document(uploadDate + donorMobileNo)
                                            .set(data, SetOptions.merge())
                                            .addOnSuccessListener {
                                                activity?.let {
                                                    Snackbar.make(
                                                        it.findViewById(R.id.frame),
                                                        "Image Uploaded successfully",
                                                        Snackbar.LENGTH_SHORT
                                                    ).show()
                                                }

                                                // Clearing the stored URI means the next upload
                                                // needs a new image pick.
                                                uploadImageSharedPreferences.edit().clear().apply()
                                                // Yes replaces the content frame with
                                                // GalleryFragment and renames the toolbar; No only
                                                // closes the dialog.
                                                android.app.AlertDialog.Builder(requireContext())
                                                    .setTitle("Go to Gallery")
                                                    .setMessage("Do you want to go to gallery?")
                                                    .setPositiveButton(
                                                        Html.fromHtml(
                                                            "<font color='#000000'>Yes</font>"
                                                        )
                                                    ) { _, _ ->
                                                        requireActivity().supportFragmentManager.beginTransaction()
                                                            .replace(
                                                                R.id.frame,
                                                                GalleryFragment()
                                                            ).commit()
                                                        // binding_main wraps the activity's own views, so
                                                        // this title change shows in the host toolbar.
                                                        binding_main.toolbar.title =
                                                            "Gallery"
                                                    }.setNegativeButton(
                                                        Html.fromHtml(
                                                            "<font color='#000000'>No</font>"
                                                        )
                                                    ) { _, _ -> }.show()
                                            }.addOnFailureListener {
                                                activity?.let {
                                                    Snackbar.make(
                                                        it.findViewById(R.id.frame),
                                                        "Please try again",
                                                        Snackbar.LENGTH_SHORT
                                                    ).show()
                                                }

                                            }

                                    }.addOnFailureListener {
                                        // A storage failure dismisses the dialog and writes
                                        // nothing to Firestore.
                                        progress.dismiss()
                                        activity?.let {
                                            Snackbar.make(
                                                it.findViewById(R.id.frame),
                                                "Loading data failed",
                                                Snackbar.LENGTH_SHORT
                                            ).show()
                                        }

                                    }
                                    // Integer division by 1024 truncates the values: 1,536,000 of
                                    // 2,048,000 bytes shows as 1500KB/2000KB.
                                    task.addOnProgressListener {
                                        val progressg =
                                            "Progress: " + (it.bytesTransferred / 1024).toString() + "KB" + "/" + (it.totalByteCount / 1024).toString() + "KB"
                                        progress.setMessage(progressg)

                                    }
                                }.setNegativeButton(
                                    Html.fromHtml(
                                        "<font color='#000000'>No</font>"
                                    )
                                ) { _, _ -> }.show()
                        }
                    }
                }
            }
        }

        return view
    }


    /**
     * Handles only the contact picker's request code. Any result other than OK, whatever its
     * request code, shows the failure toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            resultCode == Activity.RESULT_OK -> {
                when (requestCode) {
                    RESULT_PICK_CONTACT ->
                        data?.let {
                            contactPicked(it)
                        }
                }
            }
            else -> {
                Toast.makeText(requireContext(), "Failed To pick contact", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    /**
     * Reads the NUMBER column from the first row of the picked phone entry and puts it into the
     * mobile field unchanged; spaces and prefixes are stripped only when search is pressed. Any
     * exception, such as one from a missing URI or an empty cursor, is caught and printed, and the
     * field is left as it was.
     */
    private fun contactPicked(data: Intent) {
        try {
            val cursor: Cursor
            val phoneNo: String

            val uri: Uri? = data.data
            val contentResolver = requireContext().contentResolver
            cursor = contentResolver?.query(uri!!, null, null, null, null)!!
            cursor.moveToFirst()
            val phoneIndex: Int? = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
            phoneNo = cursor.getString(phoneIndex!!)

            etDonorMobileNumber.setText(phoneNo)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Looks up the user document for the number in the field. On a hit it fills the name, blood
     * group, state and city; on a miss it clears donorMobileNo and hides the progress bar.
     */
    private fun loadData(){

        // The document key is user_ plus the field's text, which the search button has already
        // trimmed to 10 characters.
        mUserReference.document("user_" + etDonorMobileNumber.text.toString()).get().addOnSuccessListener { user ->

            if (user.exists()) {
                // Interpolating a missing field yields the text "null", so this comparison
                // separates a profile that has donorName from one that lacks it.
                if ("${user["donorName"]}" != "null") {
                    etDonorMobileNumber.error = null
                    txtDonorName.text = "${user["donorName"]}"
                    txtDonorBloodGroup.text = "${user["bGrp"]}"

                    // Both a real null and a stored string "null" count as having no state.
                    if (user["state"] != null && user["state"] != "null") {
                        val position = stateAdapter.getPosition("${user["state"]}")
                        // getPosition returns -1 for a name that is not in the state array; this
                        // range test rejects it and leaves the spinners unchanged.
                        if (position >= 0 && position < stateAdapter.count) {
                            spinState.setSelection(position)
                            selectedState = spinState.selectedItem.toString()
                            if (user["city"] != null && user["city"] != "null") {
                                // Builds cityAdapter for this state at once, so getPosition below
                                // has a list to search even before the state listener has run.
                                city(selectedState)
                            }

                            val handler =
                                Handler(Looper.getMainLooper())
                            // The one-second delay gives the state listener, triggered by
                            // setSelection, time to install its own city adapter and listener, so
                            // the city is chosen on the adapter that spinCity actually shows.
                            handler.postDelayed({
                                if (user["city"] != null && user["city"] != "null") {
                                    val position2 = cityAdapter.getPosition("${user["city"]}")
                                    if (position2 >= 0 && position2 < cityAdapter.count) {
                                        spinCity.setSelection(position2)

                                        if (spinCity.selectedItem != null) {
                                            selectedCity = spinCity.selectedItem.toString()
                                        }
                                    }
                                }
                            }, 1000)
                        }

                    }

                }
                else {
                    // The user document exists but has no donorName. The user may still proceed,
                    // in which case the name label becomes "User" and the same state and city
                    // steps run.
                    etDonorMobileNumber.error = "Donor Profile is not completed"
                    android.app.AlertDialog.Builder(requireContext())
                        .setTitle("Donor Profile Incomplete")
                        .setMessage("Are you sure you want to proceed")
                        .setPositiveButton(
                            Html.fromHtml("<font color='#000000'>Yes</font>")
                        ) { _, _ ->

                            etDonorMobileNumber.error = null
                            // "User" differs from "Donor Name:", so the upload's donor check
                            // passes for this profile.
                            txtDonorName.text = "User"
                            txtDonorBloodGroup.text = "${user["bGrp"]}"

                            if (user["state"] != null && user["state"] != "null") {
                                val position = stateAdapter.getPosition("${user["state"]}")
                                if (position >= 0 && position < stateAdapter.count) {
                                    spinState.setSelection(position)
                                    selectedState = spinState.selectedItem.toString()
                                    if (user["city"] != null && user["city"] != "null") {
                                        city(selectedState)
                                    }

                                    val handler =
                                        Handler(
                                            Looper.getMainLooper()
                                        )
                                    // Same delayed city selection as in the branch for a complete
                                    // profile.
                                    handler.postDelayed({
                                        if (user["city"] != null && user["city"] != "null") {
                                            val position2 = cityAdapter.getPosition("${user["city"]}")
                                            if (position2 >= 0 && position2 < cityAdapter.count) {
                                                spinCity.setSelection(position2)

                                                if (spinCity.selectedItem != null) {
                                                    selectedCity = spinCity.selectedItem.toString()
                                                }
                                            }
                                        }
                                    }, 1000)
                                }
                            }
                        }.setNegativeButton(
                            Html.fromHtml(
                                "<font color='#000000'>No</font>"
                            )
                        ) { _, _ ->

                        }
                        .show()
                }

            } else {
                // No user document: donorMobileNo is cleared, so the upload refuses this number
                // until a later search finds it.
                etDonorMobileNumber.error = "No Donor Found"
                donorMobileNo = ""
                etDonorMobileNumber.requestFocus()
                if (progressBar.visibility == View.VISIBLE){
                    progressBar.visibility = View.GONE
                }
            }
        }
    }


    /**
     * Registered as a property initializer, that is, while the fragment is being constructed; the
     * Activity Result API requires registration before the fragment is created.
     */
    private val startForProfileImageResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val resultCode = result.resultCode
            val data = result.data

            when (resultCode) {
                Activity.RESULT_OK -> {
                    // The picked file's URI is stored as a string and then read back by getImage,
                    // so the preference and imageUri refer to the same image.
                    val fileUri = data?.data!!
                    val uploadImageSharedPreferencesn =
                        requireActivity().getSharedPreferences("uploadImage", 0)
                    uploadImageSharedPreferencesn.edit()
                        .putString("image_uri", fileUri.toString())
                        .apply()
                    getImage()
                }
                // ImagePicker.RESULT_ERROR gets its own message; any other code, a cancel
                // included, is reported as cancelled.
                ImagePicker.RESULT_ERROR -> {
                    activity?.let { Snackbar.make(it.findViewById(R.id.frame), "An error occurred", Snackbar.LENGTH_SHORT).show() }
                }
                else -> {
                    activity?.let { Snackbar.make(it.findViewById(R.id.frame), "Task Cancelled", Snackbar.LENGTH_SHORT).show() }
                }
            }
        }

    /**
     * Loads imageUri from the saved preference and shows it in the zoomable image view. When no
     * URI is saved it does nothing and imageUri stays unset.
     */
    private fun getImage() {
        val uploadImagesharedPreferences =
            requireActivity().getSharedPreferences("uploadImage", 0)
        if (uploadImagesharedPreferences.getString(
                "image_uri",
                null
            ) != null
        ) {
            imageUri =
                Uri.parse(
                    uploadImagesharedPreferences.getString(
                        "image_uri",
                        null
                    )
                )
            imgDonationImage.setImageURI(imageUri)
        }
    }


    /**
     * Hides the soft keyboard for the window that the given view belongs to. Any attached view in
     * the fragment works, since only its window token is used.
     */
    fun hideKeyboard(view: View) {
        val imm = view.context
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Day, month and year each take two digits, separated by slashes: day 5 of the ninth month
     * shows as 05/09/ followed by the last two digits of the year.
     */
    private fun updateDonationDate() {
        val myFormat = "dd/MM/yy"
        val sdf = SimpleDateFormat(myFormat, Locale.getDefault())
        txtDonationDate.text = sdf.format(cal.time)
    }


        /**
         * Maps a state name to its city string array and replaces cityAdapter with a new adapter
         * for it. It does not attach the adapter to spinCity; the state listener does that. A name
         * with no case leaves cityAdapter as it was, and "Select Your State" maps to the default
         * list.
         */
        private fun city(selectedState: String){

        when (selectedState) {
            "Kerala" -> {
                cityAdapter = ArrayAdapter.createFromResource(
                    requireContext(),
                    R.array.array_kerala_cities, R.layout.spinner_layout
                )
            }
            "Ladakh" -> {
                cityAdapter = ArrayAdapter.createFromResource(
                    requireContext(),
                    R.array.array_ladakh_cities, R.layout.spinner_layout
                )
            }
            "Andaman and Nicobar Islands" -> {
                cityAdapter = ArrayAdapter.createFromResource(
                    requireContext(), R.array.array_andaman_nicobar_cities,
                    R.layout.spinner_layout
                )
            }
            "Puducherry" -> {
                cityAdapter = ArrayAdapter.createFromResource(
                    requireContext(),
                    R.array.array_puducherry_cities, R.layout.spinner_layout
                )
            }
            "Odisha" -> {
                cityAdapter = ArrayAdapter.createFromResource(
                    requireContext(),
                    R.array.array_odisha_cities, R.layout.spinner_layout
                )
            }
            "Haryana" -> {
                cityAdapter = ArrayAdapter.createFromResource(
                    requireContext(),
                    R.array.array_haryana_cities, R.layout.spinner_layout
                )
            }
            "Punjab" -> {
                cityAdapter = ArrayAdapter.createFromResource(
                    requireContext(), R.array.array_punjab_cities,
                    R.layout.spinner_layout
                )
            }
            "Lakshadweep" -> {
                cityAdapter = ArrayAdapter.createFromResource(
                    requireContext(),
                    R.array.array_lakshadweep_cities, R.layout.spinner_layout
                )
            }
            "Sikkim" -> {
                cityAdapter = ArrayAdapter.createFromResource(
                    requireContext(),
                    R.array.array_sikkim_cities, R.layout.spinner_layout
                )
            }
            "Meghalaya" -> {
                cityAdapter = ArrayAdapter.createFromResource(
                    requireContext(),
                    R.array.array_meghalaya_cities, R.layout.spinner_layout
                )
            }
            "Manipur" -> {
                cityAdapter = ArrayAdapter.createFromResource(
                    requireContext(),
                    R.array.array_manipur_cities, R.layout.spinner_layout
                )
            }
            "Andhra Pradesh" -> {
                cityAdapter = ArrayAdapter.createFromResource(
                    requireContext(), R.array.array_andhra_pradesh_cities,
                    R.layout.spinner_layout
                )
            }
            "Telangana" -> {
                cityAdapter = ArrayAdapter.createFromResource(
                    requireContext(),
                    R.array.array_telangana_cities, R.layout.spinner_layout
                )
            }
            "Mizoram" -> {
                cityAdapter = ArrayAdapter.createFromResource(
                    requireContext(),
                    R.array.array_mizoram_cities, R.layout.spinner_layout
                )
            }
            "Jammu and Kashmir" -> {
                cityAdapter = ArrayAdapter.createFromResource(
                    requireContext(), R.array.array_jammu_kashmir_cities,
                    R.layout.spinner_layout
                )
            }
            "Chhattisgarh" -> {
                cityAdapter = ArrayAdapter.createFromResource(
                    requireContext(), R.array.array_chhattisgarh_cities,
                    R.layout.spinner_layout
                )
            }
            "Himachal Pradesh" -> {
                cityAdapter = ArrayAdapter.createFromResource(
                    requireContext(), R.array.array_himachal_pradesh_cities,
                    R.layout.spinner_layout
                )
            }
            "Daman and Diu" -> {
                cityAdapter = ArrayAdapter.createFromResource(
                    requireContext(), R.array.array_daman_diu_cities,
                    R.layout.spinner_layout
                )
            }
            "West Bengal" -> {
                cityAdapter = ArrayAdapter.createFromResource(
                    requireContext(), R.array.array_west_bengal_cities,
                    R.layout.spinner_layout
                )
            }
            "Madhya Pradesh" -> {
                cityAdapter = ArrayAdapter.createFromResource(
                    requireContext(), R.array.array_madhya_pradesh_cities,
                    R.layout.spinner_layout
                )
            }
            "Dadra and Nagar Haveli" -> {
                cityAdapter = ArrayAdapter.createFromResource(
                    requireContext(), R.array.array_dadra_nagar_haveli_cities,
                    R.layout.spinner_layout
                )
            }
            "Jharkhand" -> {
                cityAdapter = ArrayAdapter.createFromResource(
                    requireContext(),
                    R.array.array_jharkhand_cities, R.layout.spinner_layout
                )
            }
            "Uttarakhand" -> {
                cityAdapter = ArrayAdapter.createFromResource(
                    requireContext(),
                    R.array.array_uttarakhand_cities, R.layout.spinner_layout
                )
            }
            "Chandigarh" -> {
                cityAdapter = ArrayAdapter.createFromResource(
                    requireContext(),
                    R.array.array_chandigarh_cities, R.layout.spinner_layout
                )
            }
            "Select Your State" -> {
                cityAdapter = ArrayAdapter.createFromResource(
                    requireContext(),
                    R.array.array_default_cities, R.layout.spinner_layout
                )
            }
            "Tamil Nadu" -> {
                cityAdapter = ArrayAdapter.createFromResource(
                    requireContext(),
                    R.array.array_tamil_nadu_cities, R.layout.spinner_layout
                )
            }
            "Goa" -> {
                cityAdapter = ArrayAdapter.createFromResource(
                    requireContext(),
                    R.array.array_goa_cities, R.layout.spinner_layout
                )
            }
            "Assam" -> {
                cityAdapter = ArrayAdapter.createFromResource(
                    requireContext(),
                    R.array.array_assam_cities, R.layout.spinner_layout
                )
            }
            "Bihar" -> {
                cityAdapter = ArrayAdapter.createFromResource(
                    requireContext(),
                    R.array.array_bihar_cities, R.layout.spinner_layout
                )
            }
            "Delhi" -> {
                cityAdapter = ArrayAdapter.createFromResource(
                    requireContext(),
                    R.array.array_delhi_cities, R.layout.spinner_layout
                )
            }
            "Uttar Pradesh" -> {
                cityAdapter = ArrayAdapter.createFromResource(
                    requireContext(), R.array.array_uttar_pradesh_cities,
                    R.layout.spinner_layout
                )
            }
            "Karnataka" -> {
                cityAdapter = ArrayAdapter.createFromResource(
                    requireContext(),
                    R.array.array_karnataka_cities, R.layout.spinner_layout
                )
            }
            "Tripura" -> {
                cityAdapter = ArrayAdapter.createFromResource(
                    requireContext(),
                    R.array.array_tripura_cities, R.layout.spinner_layout
                )
            }
            "Maharashtra" -> {
                cityAdapter = ArrayAdapter.createFromResource(
                    requireContext(),
                    R.array.array_maharashtra_cities, R.layout.spinner_layout
                )
            }
            "Arunachal Pradesh" -> {
                cityAdapter = ArrayAdapter.createFromResource(
                    requireContext(), R.array.array_arunachal_pradesh_cities,
                    R.layout.spinner_layout
                )
            }
            "Nagaland" -> {
                cityAdapter = ArrayAdapter.createFromResource(
                    requireContext(),
                    R.array.array_nagaland_cities, R.layout.spinner_layout
                )
            }
            "Rajasthan" -> {
                cityAdapter = ArrayAdapter.createFromResource(
                    requireContext(),
                    R.array.array_rajasthan_cities, R.layout.spinner_layout
                )
            }
            "Gujarat" -> {
                cityAdapter = ArrayAdapter.createFromResource(
                    requireContext(),
                    R.array.array_gujarat_cities, R.layout.spinner_layout
                )
            }
        }
    }

    companion object {
        /**
         * Request code sent with the contact picker intent and matched in onActivityResult.
         */
        private const val RESULT_PICK_CONTACT: Int = 1
    }

}
