/*
 * Looks up a user by a typed or picked phone number. Once the user is found, it writes a complaint
 * document that combines that user's fields with the chosen reason and with the reporter's name
 * and number from shared preferences. The search click fills details and shows llUserDetails. The
 * report click refuses to run unless both are set, so a search must succeed first. A successful
 * write shows a Snackbar and notifies the admin topic. A failed write only shows a Snackbar.
 */
package com.vallalio.donor.fragment

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment

import com.google.android.material.snackbar.Snackbar
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.vallalio.donor.R
import com.vallalio.donor.data_classes.HelperFunction
import com.vallalio.donor.data_classes.NotificationData
import com.vallalio.donor.data_classes.PushNotification
import com.vallalio.donor.databinding.FragmentReportBinding

import java.util.UUID

/**
 * Finds a user by mobile number and files a report in reported_users, keyed by its complaint ID,
 * for the admins' reported-users list.
 */
class ReportFragment : Fragment() {
    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult.
     */
    private val RESULT_PICK_CONTACT = 1
    val db: FirebaseFirestore = Firebase.firestore

    private lateinit var binding: FragmentReportBinding
    private lateinit var userID: TextView
    lateinit var username: TextView
    lateinit var userMobileNo: TextView
    private lateinit var etUserMobileNo: EditText
    private lateinit var txtSelectFromContact: TextView
    private lateinit var btnSearch: AppCompatButton
    private lateinit var btnReport: AppCompatButton
    private lateinit var llUserDetails: LinearLayout
    private lateinit var autoCompleteReason: AutoCompleteTextView

    private lateinit var reporterName: String
    private lateinit var reporterMobileNo: String

    lateinit var mUserReference: CollectionReference
    private lateinit var mReportedUsersReference: CollectionReference
    /**
     * Null until a search finds a user, and cleared again at the start of every search so a stale
     * result cannot be reported.
     */
    var details: HashMap<String, String>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentReportBinding.inflate(inflater, container, false)

        userID = binding.txtUserId
        username = binding.txtUserName
        userMobileNo = binding.txtUserMobileNumber
        etUserMobileNo = binding.etUserMobile
        txtSelectFromContact = binding.txtSelectFromContact
        btnSearch = binding.btnSearchUser
        btnReport = binding.btnReport
        llUserDetails = binding.llUserDetails
        autoCompleteReason = binding.autoCompleteReason

        autoCompleteReason.setAdapter(
            ArrayAdapter.createFromResource(requireContext(), R.array.array_reasons, android.R.layout.simple_spinner_dropdown_item)
        )

        mUserReference = db.collection("users")
        mReportedUsersReference = db.collection("reported_users")

        // reporterName and reporterMobileNo are lateinit, so they must be set here before any
        // report click reads them.
        loadData()

        txtSelectFromContact.setOnClickListener {
            val contactPickerIntent =
                Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
            startActivityForResult(contactPickerIntent, RESULT_PICK_CONTACT)
        }

        // Search user by mobile number
        btnSearch.setOnClickListener {
            // The old result is hidden and dropped before the lookup, so a search that fails
            // leaves nothing to report.
            llUserDetails.visibility = View.GONE
            details = null

            if (etUserMobileNo.text?.isNotBlank() == true) {
                // Spaces are removed first so that a number such as "98765 43210" counts as 10
                // characters.
                etUserMobileNo.setText(etUserMobileNo.text.toString().replace(" ", "", true))
                // Keep only the last 10 digits (drops a country prefix)
                if (etUserMobileNo.text!!.length > 10) {
                    // For example, "+919876543210" (13 characters) becomes "9876543210". The field
                    // is rewritten, so the user sees the trimmed number.
                    etUserMobileNo.setText(etUserMobileNo.text.toString().substring(etUserMobileNo.text!!.length - 10))
                }

                // Only the length is tested here. A 10-character entry is looked up as it stands.
                if (etUserMobileNo.text!!.length == 10) {
                    etUserMobileNo.error = null

                    // User documents are keyed "user_" plus the 10-character number.
                    mUserReference
                        .document("user_${etUserMobileNo.text}")
                        .get()
                        .addOnSuccessListener {
                            if (!it.exists()) {
                                // A missing document shows the error on the field and also as a
                                // Snackbar.
                                etUserMobileNo.error = "No user found"
                                etUserMobileNo.requestFocus()
                                activity?.let {
                                    // activity is checked because the fragment may be detached by
                                    // the time the read returns.
                                    Snackbar.make(
                                        it.findViewById(R.id.frame),
                                        "No user found",
                                        Snackbar.LENGTH_SHORT
                                    ).show()
                                }
                            } else {
                                etUserMobileNo.error = null

                                // get() on a missing field gives null, and toString() turns that
                                // null into the text "null".
                                username.text = it.get("donorName").toString()
                                userMobileNo.text = it.get("mobileNo").toString()
                                userID.text = it.get("username").toString()
                                llUserDetails.visibility = View.VISIBLE

                                // The reported user's details as ReportedUsers holds them
                                details = hashMapOf(
                                    "donorName" to it.get("donorName").toString(),
                                    "mobileNo" to it.get("mobileNo").toString(),
                                    "age" to it.get("age").toString(),
                                    "bGrp" to it.get("bGrp").toString(),
                                    "city" to it.get("city").toString(),
                                    "state" to it.get("state").toString(),
                                    "district" to it.get("district").toString(),
                                    "lastDonation" to it.get("lastDonation").toString(),
                                    "email" to it.get("email").toString(),
                                    "emailVerified" to it.get("emailVerified").toString(),
                                    "mobileVerified" to it.get("mobileVerified").toString(),
                                    "gender" to it.get("gender").toString(),
                                    "isAvailable" to it.get("isAvailable").toString(),
                                    "username" to it.get("username").toString(),
                                    "token" to it.get("token").toString()
                                )
                            }
                        }
                } else {
                    etUserMobileNo.error = "Mobile number should have 10 digits"
                    etUserMobileNo.requestFocus()
                }
            } else {
                etUserMobileNo.error = "This field cannot be empty"
                etUserMobileNo.requestFocus()
            }
        }

        btnReport.setOnClickListener {
            // A local copy lets the null check below hold for the rest of the click, since details
            // is a mutable property.
            val reportDetails = details
            // Both conditions are needed: details must be filled and the found user must still be
            // on screen.
            if (reportDetails == null || llUserDetails.visibility != View.VISIBLE) {
                etUserMobileNo.error = "Please search the user first"
                etUserMobileNo.requestFocus()
            } else if (autoCompleteReason.text.isBlank()) {
                autoCompleteReason.error = "Please select a reason"
                autoCompleteReason.requestFocus()
            } else {
                autoCompleteReason.error = null
                // The random UUID is both the stored complaintID and the document ID, so each
                // report creates a new document.
                val complaintID = UUID.randomUUID().toString()
                // These keys are added to the same map the search filled. A second tap without a
                // new search overwrites them with a new ID and reason.
                reportDetails["complaintID"] = complaintID
                reportDetails["reason"] = autoCompleteReason.text.toString()
                reportDetails["reporterName"] = reporterName
                reportDetails["reporterMobileNo"] = reporterMobileNo
                // The report time is stored as epoch milliseconds in text form.
                reportDetails["reportTime"] = System.currentTimeMillis().toString()

                mReportedUsersReference
                    .document(complaintID)
                    .set(reportDetails)
                    .addOnSuccessListener {
                        activity?.let {
                            Snackbar.make(
                                it.findViewById(R.id.frame),
                                "Successfully reported ${username.text}",
                                Snackbar.LENGTH_SHORT
                            ).show()
                        }
                        //Notification for admins
                        HelperFunction().sendNotification(
                            PushNotification(
                                NotificationData(
                                    "New User reported",
                                    "${username.text} (${userMobileNo.text}) was reported by $reporterName\nReason: ${reportDetails["reason"]}"
                                ),
                                "/topics/admin"
                            )
                        )
                    }
                    .addOnFailureListener {
                        activity?.let {
                            Snackbar.make(
                                it.findViewById(R.id.frame),
                                "Reporting user failed\nPlease try again",
                                Snackbar.LENGTH_SHORT
                            ).show()
                        }
                    }
            }
        }

        return binding.root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            // Any result other than RESULT_OK, including the user backing out of the picker, shows
            // the failure toast.
            RESULT_OK ->
                when (requestCode) {
                    RESULT_PICK_CONTACT ->
                        if (data != null) {
                            // A null data Intent is ignored without any message.
                            contactPicked(data)
                        }
                }

            else -> {
                Toast.makeText(requireContext(), "Failed To pick contact", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    private fun contactPicked(data: Intent) {
        try {
            // The picked contact's URI is queried, and its NUMBER column is copied into the field
            // as it is. Spaces and a country prefix are stripped only when Search is tapped.
            val cursor = requireContext().contentResolver.query(data.data!!, null, null, null, null)
            cursor!!.moveToFirst()
            val column: Int = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
            etUserMobileNo.setText(cursor.getString(column))
        } catch (e: Exception) {
            // Any failure, such as a missing URI or an empty cursor, is only logged, and the field
            // keeps its previous text.
            e.printStackTrace()
        }
    }

    private fun loadData() {
        val userDetails: SharedPreferences =
            requireActivity().getSharedPreferences("currentUserDetails", Context.MODE_PRIVATE)
        // A missing preference comes back as null, and toString() stores it as "null".
        reporterName = userDetails.getString("donorName", null).toString()
        reporterMobileNo = userDetails.getString("mobileNo", null).toString()
    }
}
