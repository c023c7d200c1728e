/*
 * Lets a user attach a photo to a donation record. It checks a donor mobile number and a
 * contact-person mobile number, looks both up in the Firestore "users" collection, and lists the
 * matching "all_requirements" documents. It then uploads the chosen image to Firebase Storage and
 * merges a donation document into "donations". State passes through two SharedPreferences files:
 * "uploadImage" keeps the picked image URI, and "uploadImageRequirementDetails" supplies the
 * requirement fields shown on screen and copied into the upload. A search through loadData must
 * succeed before uploading, because it sets donorMobileNo, donorName and bGrp, which the upload
 * button checks and writes.
 */
package com.vallalio.donor.fragment

import android.app.Activity
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.icu.util.Calendar
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.github.chrisbanes.photoview.PhotoView
import com.github.dhaval2404.imagepicker.ImagePicker
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.ktx.storage
import com.vallalio.donor.R
import com.vallalio.donor.adapter.UploadImageRequirementsAdapter
import com.vallalio.donor.data_classes.Requirement
import com.vallalio.donor.databinding.ActivityMainBinding
import com.vallalio.donor.databinding.FragmentUploadImageBinding

import java.text.SimpleDateFormat
import java.util.Locale

class UploadImageFragment : Fragment() {

    /**
     * Request codes passed to startActivityForResult. onActivityResult compares against them to
     * decide whether a picked number fills the donor field or the contact-person field.
     */
    private val RESULT_PICK_CONTACT =1
    private val RESULT_PICK_CONTACT_2 = 2

    private lateinit var previewImage: PhotoView
    private lateinit var btnChangeImage: FloatingActionButton
    private lateinit var btnSearchRequirementID: AppCompatButton
    private lateinit var btnLoadData: AppCompatButton
    private lateinit var btnUploadImage: AppCompatButton
    private lateinit var etContactPersonMobileNo: EditText
    private lateinit var etDonorMobile: EditText
    lateinit var txtRequirementID: TextView
    lateinit var txtPatientName: TextView
    /**
     * Set only by loadData, from the donor's user document. The upload button refuses to proceed
     * while this is empty or differs from the text now in etDonorMobile, so editing the number
     * after a search requires a new search.
     */
    private var donorMobileNo: String = ""
    /**
     * Filled together with donorMobileNo in loadData from the same donor document. Both this and
     * bGrp appear in the confirmation message, and donorName also goes into the uploaded map.
     */
    var donorName: String = ""
    var bGrp: String = ""
    lateinit var txtPatientBloodGroup: TextView
    private lateinit var txtCity: TextView
    private lateinit var txtDonationDate: TextView
    lateinit var progressBar: ProgressBar
    private lateinit var txtSelectFromContact: TextView
    private lateinit var txtSelectFromContact2: TextView
    val db = Firebase.firestore
    /**
     * The three collection references are assigned in onCreateView: users for the two lookups,
     * all_requirements for the list, and donations for the uploaded record.
     */
    private lateinit var mUserReference: CollectionReference
    private lateinit var mAllRequirementsReference: CollectionReference
    private lateinit var mDonationsReference: CollectionReference
    private lateinit var requirementsAdapter: UploadImageRequirementsAdapter
    /**
     * One list is reused across searches; loadData clears it before refilling it or before showing
     * an empty result.
     */
    private lateinit var requirementsList: ArrayList<Requirement>
    lateinit var recyclerView: RecyclerView
    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    private val storage = Firebase.storage
    /**
     * Root of the default Storage bucket; each upload writes to a child path under donations/.
     */
    private var storageDonationReference = storage.reference

    /**
     * Assigned only in getImage, when a stored URI exists. The upload button checks that
     * "image_uri" is present before the upload reads this field.
     */
    private lateinit var imageUri: Uri
    private lateinit var binding: FragmentUploadImageBinding
    private lateinit var binding_main: ActivityMainBinding

    /**
     * Shared by the date picker, loadData and refreshDetails. Its timeInMillis becomes both
     * donationDate and lastDonation in the uploaded map, so whichever of them wrote it last
     * decides the stored date.
     */
    var cal = Calendar.getInstance()

    /**
     * Receives the image picker result. On success the returned URI is saved to the "uploadImage"
     * preferences and getImage reloads the preview from there, so the preview and the upload guard
     * read the same stored value. ImagePicker.RESULT_ERROR and any other code only show a
     * Snackbar.
     */
    private val startForProfileImageResult =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            val resultCode = result.resultCode
            val data = result.data

            when (resultCode) {
                Activity.RESULT_OK -> {
                    // The URI is stored as a string in preferences rather than only in a field, so
                    // the upload button's check and a later getImage call can find it.
                    val fileUri = data?.data!!
                    val sharedPreferences = requireActivity().getSharedPreferences("uploadImage", Context.MODE_PRIVATE)
                    sharedPreferences.edit().putString("image_uri", fileUri.toString()).apply()
                    getImage()

                }
                ImagePicker.RESULT_ERROR -> {
                    activity?.let {
                        Snackbar.make(
                            it.findViewById(R.id.frame),
                            "An error occurred",
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }
                }
                else -> {
                    activity?.let {
                        Snackbar.make(
                            it.findViewById(R.id.frame),
                            "Task Cancelled",
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }


    /**
     * Binds every view by id from the inflated layout and wires the click listeners. It also fills
     * etContactPersonMobileNo from the "userMobileNo" argument when one is given. Requires API 33,
     * matching the annotation on loadData and refreshDetails, which it calls.
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Every findViewById below and the returned root come from this inflated view.
        val view = inflater.inflate(R.layout.fragment_upload_image, container, false)

        binding = FragmentUploadImageBinding.inflate(inflater, container, false)
        // This binding is bound to the activity's own layout.
        binding_main = ActivityMainBinding.bind(requireActivity().findViewById(R.id.drawerLayout))

        previewImage = view.findViewById(R.id.imgDonationImage)
        etDonorMobile = view.findViewById(R.id.etDonorMobileNumber)
        etContactPersonMobileNo = view.findViewById(R.id.etContactPersonMobileNo)
        txtSelectFromContact = view.findViewById(R.id.txtSelectFromContact)
        txtSelectFromContact2 = view.findViewById(R.id.txtSelectFromContact2)
        txtRequirementID = view.findViewById(R.id.txtRequirementID)
        txtPatientName = view.findViewById(R.id.txtPatientName)
        txtPatientBloodGroup = view.findViewById(R.id.txtPatientBloodGroup)
        txtCity = view.findViewById(R.id.txtPatientCity)
        txtDonationDate = view.findViewById(R.id.txtDonationDate)
        recyclerView = view.findViewById(R.id.recyclerViewRequirementIDs)
        // Horizontal, so the requirement IDs scroll in a single row.
        recyclerView.layoutManager =
            LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefresh)
        progressBar = view.findViewById(R.id.progressBar)
        btnChangeImage = view.findViewById(R.id.btnChangeImage)
        btnSearchRequirementID = view.findViewById(R.id.btnSearchDonor)
        btnLoadData = view.findViewById(R.id.btnLoadData)
        btnUploadImage = view.findViewById(R.id.btnUploadImage)

        requirementsList = ArrayList()

        mUserReference = db.collection("users")
        mAllRequirementsReference = db.collection("all_requirements")
        mDonationsReference = db.collection("donations")

        // getString yields null when the key is missing, and toString turns that null into the
        // text "null". Comparing with that string therefore skips the copy when no argument was
        // passed.
        if (arguments?.getString("userMobileNo").toString() != "null") {
            etContactPersonMobileNo.setText(arguments?.getString("userMobileNo").toString())
        }

        // Opens the system picker over phone-number rows. The result arrives in onActivityResult
        // with RESULT_PICK_CONTACT and fills the donor field through contactPicked.
        txtSelectFromContact.setOnClickListener {
            val contactPickerIntent = Intent(
                Intent.ACTION_PICK,
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI
            )
            startActivityForResult(contactPickerIntent, RESULT_PICK_CONTACT)
        }

        // Same picker, but RESULT_PICK_CONTACT_2 routes the chosen number into the contact-person
        // field.
        txtSelectFromContact2.setOnClickListener {
            val contactPickerIntent = Intent(
                Intent.ACTION_PICK,
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI
            )
            startActivityForResult(contactPickerIntent, RESULT_PICK_CONTACT_2)
        }

        // Restores any image URI saved earlier so the preview shows it when the screen is created
        // again.
        getImage()

        // The picked year, month and day are written into cal one field at a time, keeping its
        // time of day. updateDonationDate then refreshes the label.
        val date =
            DatePickerDialog.OnDateSetListener { view, year, month, day ->
                cal.set(Calendar.YEAR, year)
                cal.set(Calendar.MONTH, month)
                cal.set(Calendar.DAY_OF_MONTH, day)
                updateDonationDate()
            }

        txtDonationDate.setOnClickListener { view: View ->
            cal = Calendar.getInstance()
            DatePickerDialog(
                view.context,
                date,
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH)
            ).show()

        }

        btnChangeImage.setOnClickListener { view: View ->
            hideKeyboard(view)
            // createIntent hands the built intent to startForProfileImageResult instead of
            // starting it directly, so the cropped and compressed result comes back through that
            // callback.
            ImagePicker.with(this)
                .crop()	    			//Crop image
                .compress(1024)			//Final image size will be less than 1 MB
                .maxResultSize(
                    1080,
                    1080
                )	//Final image resolution will be less than 1080 x 1080
                .createIntent { intent ->
                    startForProfileImageResult.launch(intent)
                }
        }

        btnSearchRequirementID.setOnClickListener { view: View ->
            hideKeyboard(view)
            // Spaces are removed, then only the last ten characters are kept. For example, "+1 234
            // 567 8901" becomes "+12345678901" (12 characters) and then "2345678901".
            etDonorMobile.setText(etDonorMobile.text.toString().replace(" ", "", true))
            if (etDonorMobile.text.length > 10) {
                etDonorMobile.setText(
                    etDonorMobile.text.toString()
                        .substring(etDonorMobile.text.length - 10)
                )
            }
            // Only the length is checked, so ten characters that are not all digits still pass to
            // the next step.
            if (etDonorMobile.text.length != 10 || etDonorMobile.text.isBlank()) {
                etDonorMobile.error = "Mobile Number should have 10 digits"
                etDonorMobile.requestFocus()
                if (progressBar.visibility == View.VISIBLE) {
                    progressBar.visibility = View.GONE
                }
            } else {
                etDonorMobile.error = null
                // The contact number goes through the same strip-and-trim step; loadData runs only
                // when both numbers are ten characters long.
                etContactPersonMobileNo.setText(
                    etContactPersonMobileNo.text.toString()
                        .replace(" ", "", true)
                )
                if (etContactPersonMobileNo.text.length > 10) {
                    etContactPersonMobileNo.setText(
                        etContactPersonMobileNo.text.toString()
                            .substring(etContactPersonMobileNo.text.length - 10)
                    )
                }
                if (etContactPersonMobileNo.text.length != 10 || etContactPersonMobileNo.text.isBlank()) {
                    etContactPersonMobileNo.error = "Mobile Number should have 10 digits"
                    etContactPersonMobileNo.requestFocus()
                    if (progressBar.visibility == View.VISIBLE) {
                        progressBar.visibility = View.GONE
                    }
                } else {
                    etContactPersonMobileNo.error = null
                    // Shown here and hidden by the loadData branches that end the search: results
                    // found, none found, or an unknown user.
                    progressBar.visibility = View.VISIBLE
                    loadData()
                }
            }
        }

        btnLoadData.setOnClickListener { view: View ->
            hideKeyboard(view)
            // Copies whatever the requirement-details preferences currently hold into the labels,
            // without contacting Firestore.
            refreshDetails()
        }
        // Three guards run in order before the confirmation dialog. A requirement must be shown,
        // an image URI must be stored, and the donor number must match the one loadData last
        // resolved.
        btnUploadImage.setOnClickListener { clickedView: View ->
            val sharedPreferences = requireActivity().getSharedPreferences("uploadImage", Context.MODE_PRIVATE)
            // The label still showing its placeholder text means no requirementID was found in the
            // preferences when the labels were last filled.
            if (txtRequirementID.text == "Requirement ID") {
                Snackbar.make(
                    view, "Please Select a Requirement to upload Image", Snackbar.LENGTH_SHORT
                ).show()
            } else if (sharedPreferences.getString("image_uri", null) == null) {
                Snackbar.make(
                    view, "Please Select an Image to upload", Snackbar.LENGTH_SHORT
                ).show()
            } else if (donorMobileNo == "" || donorMobileNo != etDonorMobile.text.toString()) {
                Snackbar.make(
                    view,
                    "Donor mobile number changed\nSo, we suggest you to refresh the requirements list",
                    Snackbar.LENGTH_SHORT
                ).show()
                // donorMobileNo comes from the user document's mobileNo field, so this check
                // compares that stored value with the typed text.
                etDonorMobile.error = "Donor mobile number changed"
                etDonorMobile.requestFocus()
            } else {
                hideKeyboard(clickedView)
                etDonorMobile.error = null
                // Nothing is uploaded unless Yes is pressed. The message uses donorName and bGrp
                // from the last search and the label texts for patient and date.
                AlertDialog.Builder(requireContext())
                    .setTitle("Upload")
                    .setMessage(
                        "Details:\nDonor name: $donorName\nPatient name: ${txtPatientName.text}" +
                                "\nBlood Group: $bGrp\nDonation date: ${txtDonationDate.text}" +
                                "\n\nAre you sure you want to Upload the Image?"
                    ) // Specifying a listener allows you to take an action before dismissing the dialog.
                    // The dialog is automatically dismissed when a dialog button is clicked.
                    .setPositiveButton(Html.fromHtml("<font color='#000000'>Yes</font>")) { _, _ ->
                        val dialog = ProgressDialog(requireContext())
                        // The dialog is not cancelable and blocks the screen during the storage
                        // upload. It is dismissed as soon as that upload succeeds or fails, so the
                        // Firestore write runs without it.
                        dialog.setTitle("Uploading Image....")
                        dialog.setCancelable(false)
                        dialog.show()
                        // Most donation fields come from these stored requirement details, and a
                        // missing key becomes null in the map. donorName and donorMobileNo come
                        // from loadData, and the two date fields from cal. uploadDate comes from
                        // the device clock. All three time values are millisecond strings.
                        val sharedPreferencesDetails = requireActivity().getSharedPreferences("uploadImageRequirementDetails", Context.MODE_PRIVATE)

                        val donation = hashMapOf(
                            "requirementID" to sharedPreferencesDetails.getString(
                                "requirementID",
                                null
                            ),
                            "patientName" to sharedPreferencesDetails.getString(
                                "patientName",
                                null
                            ),
                            "donorName" to donorName,
                            "contactPersonName" to sharedPreferencesDetails.getString(
                                "contactPersonName",
                                null
                            ),
                            "patientAge" to sharedPreferencesDetails.getString(
                                "patientAge", null
                            ),
                            "bGrp" to sharedPreferencesDetails.getString(
                                "bGrp", null
                            ),
                            "bloodType" to sharedPreferencesDetails.getString(
                                "bloodType",
                                null
                            ),
                            "status" to sharedPreferencesDetails.getString(
                                "status", null
                            ),
                            "units" to sharedPreferencesDetails.getString("units", null),
                            "gender" to sharedPreferencesDetails.getString(
                                "gender",
                                null
                            ),
                            "state" to sharedPreferencesDetails.getString("state", null),
                            "district" to sharedPreferencesDetails.getString(
                                "district",
                                null
                            ),
                            "city" to sharedPreferencesDetails.getString("city", null),
                            "patientMobileNo" to sharedPreferencesDetails.getString(
                                "patientMobileNo",
                                null
                            ),
                            "donorMobileNo" to donorMobileNo,
                            "contactPersonMobileNo" to sharedPreferencesDetails.getString(
                                "contactPersonMobileNo",
                                null
                            ),
                            "hospitalName" to sharedPreferencesDetails.getString(
                                "hospitalName",
                                null
                            ),
                            "additionalDetails" to sharedPreferencesDetails.getString(
                                "additionalDetails",
                                null
                            ),
                            "userName" to sharedPreferencesDetails.getString(
                                "userName",
                                null
                            ),
                            "userMobileNo" to sharedPreferencesDetails.getString(
                                "userMobileNo",
                                null
                            ),
                            "donationDate" to cal.timeInMillis.toString(),
                            "lastDonation" to cal.timeInMillis.toString(),
                            "uploadStatus" to "Not Reviewed",
                            "uploadDate" to System.currentTimeMillis().toString()
                        )
                        // The storage object and the Firestore document share one key: the
                        // requirement ID text followed by the donor number. For example, ID "R12"
                        // and number "2345678901" give "donations/R122345678901" in storage and
                        // document "R122345678901". Uploading again for the same pair writes to
                        // the same path and merges into the same document.
                        val storageRef = storageDonationReference.child("donations/${txtRequirementID.text}$donorMobileNo")

                        // Uses the imageUri field set by getImage, not the preference string
                        // checked by the guard above.
                        val uploadTask = storageRef.putFile(imageUri)

                        uploadTask.addOnSuccessListener { it ->
                            dialog.dismiss()
                            // SetOptions.merge writes the listed fields and leaves any other
                            // fields already on the document in place.
                            mDonationsReference.document("${txtRequirementID.text}$donorMobileNo")
                                .set(donation, SetOptions.merge())
                                .addOnSuccessListener {
                                    Snackbar.make(
                                        view,
                                        "Image Uploaded successfully",
                                        Snackbar.LENGTH_SHORT
                                    ).show()
                                    // Clearing "uploadImage" removes image_uri, so the next upload
                                    // needs a newly picked image. The requirement-details
                                    // preferences are not touched here.
                                    sharedPreferences.edit().clear().apply()

                                    // open gallery to see the uploaded image
                                    activity?.supportFragmentManager?.beginTransaction()
                                        ?.replace(R.id.frame, GalleryFragment())?.commit()
                                    // Sets the title on the toolbar the activity shows.
                                    binding_main.toolbar.title = "Gallery"

                                }.addOnFailureListener {
                                    // Only the Firestore write failed on this path; the image is
                                    // already in storage.
                                    Snackbar.make(view, "Please try again", Snackbar.LENGTH_SHORT)
                                        .show()
                                }
                        }.addOnFailureListener {
                            // Handle unsuccessful uploads
                            dialog.dismiss()
                            // A storage failure ends the flow before any Firestore write is
                            // attempted.
                            Snackbar.make(view, "Loading data failed", Snackbar.LENGTH_SHORT)
                                .show()
                        }.addOnProgressListener { taskSnapshot ->
                            val progress = taskSnapshot.bytesTransferred / 1024
                            // Integer division by 1024 turns bytes into whole kilobytes, so
                            // 1,536,000 of 2,048,000 bytes shows as "1500KB/2000KB".
                            val total = taskSnapshot.totalByteCount / 1024
                            dialog.setMessage("Progress: ${progress}KB/${total}KB")
                        }
                    }
                    // A null listener allows the button to dismiss the dialog and take no further action.
                    .setNegativeButton(Html.fromHtml("<font color='#000000'>No</font>"), null)
                    .show()
            }
        }

        // refreshing requirement_ids list
        swipeRefreshLayout.setOnRefreshListener {
            // refreshDetails finishes synchronously, so the refresh spinner can be stopped right
            // after it.
            refreshDetails()
            swipeRefreshLayout.isRefreshing = false
        }
        return view
    }
    /**
     * Routes picked contacts by request code, and only when data is present. Any result code other
     * than RESULT_OK shows the toast, whatever the request code.
     */
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RESULT_PICK_CONTACT){
                if (data != null) {
                    contactPicked(data,1)
                }
            }else if (requestCode == RESULT_PICK_CONTACT_2){
                if (data != null) {
                    contactPicked(data,2)
                }
            }
        } else {
            Toast.makeText(requireContext(), "Failed To pick contact", Toast.LENGTH_SHORT).show()
        }
    }

    // target 1 fills the donor number, target 2 the contact person number
    private fun contactPicked(data: Intent, target: Int) {
        // Reads the NUMBER column of the first row the picked URI returns and writes it unchanged
        // into the target field; the search button normalizes it later. Any exception, such as a
        // null URI or cursor, is printed and leaves the field as it was.
        val cursor: Cursor?
        var phoneNo: String?
        try {
            val uri = data.data
            val cr: ContentResolver = requireContext().contentResolver
            cursor = cr.query(uri!!, null, null, null, null)
            cursor?.moveToFirst()
            val phoneIndex = cursor?.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
            phoneNo = cursor!!.getString(phoneIndex!!)
            when (target) {
                1 -> etDonorMobile.setText(phoneNo)
                2 -> etContactPersonMobileNo.setText(phoneNo)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Formats cal as two-digit day, month and year using the device locale, while loadData and
     * refreshDetails use Locale.ENGLISH for the same label.
     */
    private fun updateDonationDate() {
        val dateFormat = "dd/MM/yy"
        val simpleDateFormat = SimpleDateFormat(dateFormat, Locale.getDefault())
        txtDonationDate.text = simpleDateFormat.format(cal.time).toString()
    }

    /**
     * Clears the requirement-details preferences first, so every read below falls back to its
     * default and the labels show their placeholders. Because the ID label returns to "Requirement
     * ID", the upload button stays blocked until refreshDetails finds a requirementID in the
     * preferences.
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun loadData() {
        val uploadImageRequirementDetails = requireContext().getSharedPreferences("uploadImageRequirementDetails", Context.MODE_PRIVATE)
        uploadImageRequirementDetails.edit().clear().apply()
        txtRequirementID.text = uploadImageRequirementDetails.getString("requirementID", "Requirement ID")
        txtPatientName.text = uploadImageRequirementDetails.getString("patientName", "Patient Name")
        txtCity.text = uploadImageRequirementDetails.getString("city", "City")
        txtPatientBloodGroup.text = uploadImageRequirementDetails.getString("bGrp", "Blood Group")
        // After the clear, this always yields the fallback string, so cal is set to that fixed
        // instant until the date picker or refreshDetails changes it.
        cal.timeInMillis = uploadImageRequirementDetails.getString("donationDate", "1641048625049").toString().toLong()
        val dateFormat = "dd/MM/yy"
        val simpleDateFormat = SimpleDateFormat(dateFormat, Locale.ENGLISH)
        txtDonationDate.text = simpleDateFormat.format(cal.time).toString()

        // Document IDs are "user_" plus the ten-character number, for example "user_2345678901".
        // The contact lookup is nested inside the donor lookup, so both documents are available to
        // the query.
        mUserReference.document("user_${etDonorMobile.text}").get().addOnSuccessListener { doc ->
            if (doc.exists()) {
                etDonorMobile.error = null
                mUserReference.document("user_${etContactPersonMobileNo.text}").get().addOnSuccessListener { doc2 ->
                    if (doc2.exists()) {
                        etContactPersonMobileNo.error = null
                        // Lists requirements posted under the contact number whose bGrp equals the
                        // donor's, newest timeStamp first, then by patientName. Firestore needs a
                        // composite index for two equality filters combined with these two orderBy
                        // clauses; if the query fails, the failure listener runs.
                        mAllRequirementsReference
                            .whereEqualTo("userMobileNo", etContactPersonMobileNo.text.toString())
                            .whereEqualTo("bGrp", doc.get("bGrp"))
                            .orderBy("timeStamp", Query.Direction.DESCENDING)
                            .orderBy("patientName", Query.Direction.ASCENDING).get()
                            .addOnSuccessListener { documents ->
                                if (!documents.isEmpty) {
                                    requirementsList.clear()
                                    for (requirement in documents) {
                                        // The donor fields are read from doc, so each pass assigns
                                        // the same values. They are set only when at least one
                                        // requirement matches, so a search with no matches leaves
                                        // them unchanged.
                                        donorMobileNo = doc.get("mobileNo").toString()
                                        donorName = doc.get("donorName").toString()
                                        bGrp = doc.get("bGrp").toString()
                                        requirementsList.add(requirement.toObject(Requirement::class.java))
                                    }
                                    if (progressBar.visibility == View.VISIBLE) {
                                        progressBar.visibility = View.GONE
                                    }
                                    // A new adapter is created over the same list on each load
                                    // instead of notifying the existing one.
                                    requirementsAdapter = UploadImageRequirementsAdapter(requirementsList)
                                    recyclerView.adapter = requirementsAdapter
                                    swipeRefreshLayout.isRefreshing = false
                                } else {
                                    // The list is emptied and a new adapter attached so that no
                                    // IDs from an earlier search stay visible when nothing
                                    // matches.
                                    requirementsList.clear()
                                    if (progressBar.visibility == View.VISIBLE) {
                                        progressBar.visibility = View.GONE
                                    }
                                    requirementsAdapter = UploadImageRequirementsAdapter(requirementsList)
                                    recyclerView.adapter = requirementsAdapter
                                    swipeRefreshLayout.isRefreshing = false
                                    activity?.let {
                                        Snackbar.make(
                                            it.findViewById(R.id.frame),
                                            "No requirement found",
                                            Snackbar.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                            }.addOnFailureListener {
                                if (progressBar.visibility == View.VISIBLE) {
                                    progressBar.visibility = View.GONE
                                }
                                swipeRefreshLayout.isRefreshing = false
                                activity?.let {
                                    Snackbar.make(
                                        it.findViewById(R.id.frame),
                                        "Loading data failed", Snackbar.LENGTH_SHORT
                                    ).show()
                                }
                            }
                    } else {
                        // A missing contact-person user stops the search before the requirements
                        // query runs.
                        etContactPersonMobileNo.error = "No User Found"
                        etContactPersonMobileNo.requestFocus()
                        if (progressBar.visibility == View.VISIBLE) {
                            progressBar.visibility = View.GONE
                        }
                    }
                }.addOnFailureListener {
                    activity?.let {
                        Snackbar.make(
                            it.findViewById(R.id.frame),
                            "Loading data failed", Snackbar.LENGTH_SHORT
                        ).show()
                    }
                }
            } else {
                // A missing donor user stops the search before the contact-person lookup runs.
                etDonorMobile.error = "No Donor Found"
                etDonorMobile.requestFocus()
                if (progressBar.visibility == View.VISIBLE) {
                    progressBar.visibility = View.GONE
                }
            }
        }.addOnFailureListener {
            activity?.let {
                Snackbar.make(
                    it.findViewById(R.id.frame),
                    "Loading data failed", Snackbar.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Copies the current requirement-details preferences into the four labels and cal, using the
     * same placeholders and fallback instant as loadData when a key is absent. Unlike loadData, it
     * neither clears the preferences nor queries Firestore. The stored donationDate must be a
     * numeric string, or toLong throws.
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun refreshDetails() {
        val uploadImageRequirementDetails = requireActivity().getSharedPreferences("uploadImageRequirementDetails", Context.MODE_PRIVATE)
        txtRequirementID.text = uploadImageRequirementDetails.getString("requirementID", "Requirement ID")
        txtPatientName.text = uploadImageRequirementDetails.getString("patientName", "Patient Name")
        txtCity.text = uploadImageRequirementDetails.getString("city", "City")
        txtPatientBloodGroup.text = uploadImageRequirementDetails.getString("bGrp", "Blood Group")
        cal.timeInMillis = uploadImageRequirementDetails.getString("donationDate", "1641048625049").toString().toLong()
        val dateFormat = "dd/MM/yy"
        val simpleDateFormat = SimpleDateFormat(dateFormat, Locale.ENGLISH)
        txtDonationDate.text = simpleDateFormat.format(cal.time).toString()
    }

    /**
     * Loads the preview and imageUri from the stored "image_uri" string. When nothing is stored,
     * both keep their previous state.
     */
    private fun getImage() {
        val uploadImage = requireActivity().getSharedPreferences("uploadImage", Context.MODE_PRIVATE)
        if (uploadImage.getString("image_uri", null) != null) {
            imageUri = uploadImage.getString("image_uri", null)!!.toUri()
            previewImage.setImageURI(imageUri)
        }
    }

    /**
     * Hides the soft keyboard using the window token of the given view; the flag 0 adds no extra
     * conditions.
     */
    fun hideKeyboard(view: View) {
        val inputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
