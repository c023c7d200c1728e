/*
 * Lets an editor look up a donor record in the Firestore "users" collection by a 10-digit mobile
 * number, shows the record, and after a confirm dialog moves it to "deleted_users" and lowers the
 * total in "donors_count". The number can be typed or filled in from a phone-contact picker, whose
 * result comes back through onActivityResult. The search handler builds the shared details map,
 * and the delete handler later writes that map. So a successful search must come before a delete,
 * and loadData must run first so the editor's name and number are ready for that map.
 */
package com.vallalio.donor.fragment

import android.app.Activity.RESULT_OK
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.Cursor
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.vallalio.donor.R

import java.util.UUID

class DeleteUserFragment : Fragment() {
    /**
     * Request code passed to startActivityForResult for the contact picker, and matched again in
     * onActivityResult.
     */
    private val RESULT_PICK_CONTACT = 1
    /**
     * Single Firestore instance from which all three collection references below are taken.
     */
    val db: FirebaseFirestore = Firebase.firestore

    private lateinit var userID: TextView
    lateinit var username: TextView
    lateinit var userMobileNo: TextView
    private lateinit var etUserMobileNo: EditText
    private lateinit var txtSelectFromContact: TextView
    private lateinit var btnSearch: AppCompatButton
    private lateinit var btnDelete: AppCompatButton
    private lateinit var llUserDetails: LinearLayout
    private lateinit var progressBar: View

    /**
     * Editor identity read by loadData from shared preferences and copied into each archived
     * record; a missing preference becomes the text "null" through toString.
     */
    private lateinit var editorName: String
    private lateinit var editorMobileNo: String

    lateinit var mUserReference: CollectionReference
    private lateinit var mDonorsCountReference: CollectionReference
    private lateinit var mDeletedUserReference: CollectionReference
    /**
     * Snapshot of the found donor plus editor and time data, built on each successful search and
     * written to deleted_users on delete; it stays uninitialised until the first successful
     * search.
     */
    lateinit var details: HashMap<CharSequence, Any>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_delete_user, container, false)

        userID = view.findViewById(R.id.txtUserId)
        username = view.findViewById(R.id.txtUserName)
        userMobileNo = view.findViewById(R.id.txtUserMobileNumber)
        etUserMobileNo = view.findViewById(R.id.etUserMobile)
        txtSelectFromContact = view.findViewById(R.id.txtSelectFromContact)
        btnSearch = view.findViewById(R.id.btnSearchUser)
        btnDelete = view.findViewById(R.id.btnDeleteDonor)
        llUserDetails = view.findViewById(R.id.llUserDetails)
        progressBar = view.findViewById(R.id.loadingScreen)

        // Firestore references
        mUserReference = db.collection("users")
        mDeletedUserReference = db.collection("deleted_users")
        mDonorsCountReference = db.collection("donors_count")

        // Runs before any handler is attached, so editorName and editorMobileNo are set before a
        // search can build the details map.
        loadData()

        // User mobile number entry options
        txtSelectFromContact.setOnClickListener {
            val contactPickerIntent =
                Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
            startActivityForResult(contactPickerIntent, RESULT_PICK_CONTACT)
        }

        // Created once per view, so every search made in this view stores the same complaintID in
        // details.
        val complaintID = UUID.randomUUID()

        // Search user by mobile number
        btnSearch.setOnClickListener {
            // Details are hidden at the start of each search, so the delete guard only passes
            // after this search has succeeded.
            llUserDetails.visibility = View.GONE

            if (etUserMobileNo.text?.isNotBlank() == true) {
                // Spaces are removed first, so a number such as "12345 67890" counts as 10
                // characters below.
                etUserMobileNo.setText(etUserMobileNo.text.toString().replace(" ", "", true))
                // Keeps only the last 10 characters, e.g. "+001234567890" has 13, so substring(3)
                // leaves "1234567890"; the field is updated so later steps and the delete handler
                // read the trimmed value.
                if (etUserMobileNo.text!!.length > 10) {
                    val strNum =
                        etUserMobileNo.text.toString().substring(etUserMobileNo.text!!.length - 10)
                    etUserMobileNo.setText(strNum)
                }

                // Only the length is checked here, so any 10 characters pass, not just digits;
                // shorter input falls to the error branch.
                if (etUserMobileNo.text!!.length == 10) {
                    etUserMobileNo.error = null

                    // The donor document id is "user_" followed by the 10-character number; the
                    // spinner stays up until the lookup reports back.
                    progressBar.visibility = View.VISIBLE

                    // Load Donor/User details
                    mUserReference
                        .document("user_${etUserMobileNo.text}")
                        .get()
                        .addOnSuccessListener {
                            // A missing document clears the spinner and reports "No user found"
                            // both on the field and as a snackbar.
                            if (!it.exists()) {
                                if (progressBar.visibility == View.VISIBLE) {
                                    progressBar.visibility = View.GONE
                                }
                                etUserMobileNo.error = "No user found"
                                etUserMobileNo.requestFocus()
                                activity?.let {
                                    Snackbar.make(
                                        it.findViewById(R.id.frame),
                                        "No user found",
                                        Snackbar.LENGTH_SHORT
                                    ).show()
                                }
                            } else {
                                etUserMobileNo.error = null

                                // Fields are read with toString, so an absent field shows as the
                                // text "null" instead of failing.
                                username.text = it.get("donorName").toString()
                                userMobileNo.text = it.get("mobileNo").toString()
                                userID.text = it.get("username").toString()

                                if (progressBar.visibility == View.VISIBLE) {
                                    progressBar.visibility = View.GONE
                                }
                                llUserDetails.visibility = View.VISIBLE
                                // Making the details panel visible is what lets the delete handler
                                // go ahead.
                                btnDelete.visibility = View.VISIBLE

                                // Create Map to be sent
                                details = hashMapOf(
                                    "complaintID" to complaintID,
                                    "donorName" to it.get("donorName").toString(),
                                    "age" to it.get("age").toString(),
                                    "bGrp" to it.get("bGrp").toString(),
                                    "email" to it.get("email").toString(),
                                    "gender" to it.get("gender").toString(),
                                    "state" to it.get("state").toString(),
                                    "district" to it.get("district").toString(),
                                    "city" to it.get("city").toString(),
                                    "mobileNo" to it.get("mobileNo").toString(),
                                    "mobileVerified" to it.get("mobileVerified").toString(),
                                    "emailVerified" to it.get("emailVerified").toString(),
                                    "username" to it.get("username").toString(),
                                    "lastDonation" to it.get("lastDonation").toString(),
                                    "isAvailable" to it.get("isAvailable").toString(),
                                    "editorName" to editorName,
                                    "editorMobileNo" to editorMobileNo,
                                    "deleteTime" to System.currentTimeMillis().toString()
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

        btnDelete.setOnClickListener {
            // Refuses to delete unless a search has shown details; the check does not compare the
            // current field text with the number that was found.
            if (etUserMobileNo.text.isEmpty() || llUserDetails.visibility != View.VISIBLE) {
                etUserMobileNo.error = "This field is either empty or has changed"
                etUserMobileNo.requestFocus()
            } else {
                etUserMobileNo.error = null
                // Re-reads the document before asking, so a donor already removed elsewhere gets
                // "No user found" instead of a dialog.
                progressBar.visibility = View.VISIBLE

                // Make sure the user still exists before asking for confirmation
                mUserReference
                    .document("user_${etUserMobileNo.text}")
                    .get()
                    .addOnSuccessListener { doc ->
                        if (doc.exists()) {
                            etUserMobileNo.error = null

                            // "it" here is the clicked delete button, whose context hosts the
                            // dialog. On Yes the steps chain: merge details into deleted_users,
                            // then only after that succeeds delete from users, then decrement the
                            // count, so a failed archive leaves the donor untouched. These steps
                            // use the displayed userMobileNo for the document id, while the
                            // existence check used the edit field.
                            AlertDialog
                                .Builder(it.context)
                                .setTitle("Delete Donor")
                                .setMessage("Are you sure you want to delete ${username.text} from Donors list?")
                                .setPositiveButton(
                                    Html.fromHtml("<font color='#000000'>Yes</font>")
                                ) { dialog, which ->
                                    // Archive write and removal failures are reported alike.
                                    val removingFailed = OnFailureListener {
                                        if (progressBar.visibility == View.VISIBLE) {
                                            progressBar.visibility = View.GONE
                                        }

                                        // The callback can arrive after the fragment has left its
                                        // activity; activity is then null and the snackbar is
                                        // skipped.
                                        activity?.let { activity ->
                                            Snackbar.make(
                                                activity.findViewById(R.id.frame),
                                                "Failed to remove Donor\nPlease try again",
                                                Snackbar.LENGTH_SHORT
                                            ).show()
                                        }
                                    }
                                    // Add user details in deleted_users node
                                    mDeletedUserReference
                                        .document("user_${userMobileNo.text}")
                                        .set(details, SetOptions.merge())
                                        .addOnSuccessListener {
                                            // Remove user from users node
                                            mUserReference
                                                .document("user_${userMobileNo.text}")
                                                .delete()
                                                .addOnSuccessListener {
                                                    // The donor is gone at this point, so success is
                                                    // reported before the count update, which runs on
                                                    // its own.
                                                    if (progressBar.visibility == View.VISIBLE) {
                                                        progressBar.visibility = View.GONE
                                                    }

                                                    activity?.let {
                                                        Snackbar.make(
                                                            it.findViewById(R.id.frame),
                                                            "Successfully removed ${username.text} from Donors list",
                                                            Snackbar.LENGTH_SHORT
                                                        ).show()
                                                    }

                                                    // Update donors count
                                                    mDonorsCountReference
                                                        .document("all_donors")
                                                        .get()
                                                        .addOnSuccessListener {
                                                            // Reads the stored count, accepting a number or
                                                            // numeric text; a missing or non-numeric value ends
                                                            // the callback with no update, and 120 is written
                                                            // back as 119.
                                                            val donorsCount =
                                                                (it.get("count").toString().toIntOrNull() ?: return@addOnSuccessListener) - 1
                                                            mDonorsCountReference
                                                                .document("all_donors")
                                                                .update("count", donorsCount)
                                                        }
                                                }
                                                .addOnFailureListener(removingFailed)
                                        }
                                        .addOnFailureListener(removingFailed)
                                }
                                .setNegativeButton(
                                    Html.fromHtml("<font color='#000000'>No</font>")
                                ) { dialog, which ->
                                    if (progressBar.visibility == View.VISIBLE) {
                                        // Choosing No hides the spinner that was shown before the
                                        // existence check.
                                        progressBar.visibility = View.GONE
                                    }
                                }
                                .show()

                        } else {
                            // The donor vanished between the search and the delete click, so this
                            // gives the same feedback as a failed search.
                            if (progressBar.visibility == View.VISIBLE) {
                                progressBar.visibility = View.GONE
                            }
                            etUserMobileNo.error = "No user found"
                            etUserMobileNo.requestFocus()
                            activity?.let {
                                Snackbar.make(
                                    it.findViewById(R.id.frame),
                                    "No user found",
                                    Snackbar.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                    .addOnFailureListener {
                        // A failed existence check only hides the spinner; no message is shown.
                        if (progressBar.visibility == View.VISIBLE) {
                            progressBar.visibility = View.GONE
                        }
                    }
            }
        }

        return view
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The result code is checked first, so any non-OK result (including a cancelled picker)
        // shows the failure toast whatever the request code.
        when (resultCode) {
            RESULT_OK ->
                when (requestCode) {
                    // A successful result with null data is ignored without a message.
                    RESULT_PICK_CONTACT ->
                        if (data != null) {
                            contactPicked(data)
                        }
                }

            else -> {
                Toast.makeText(requireContext(), "Failed To pick contact", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    /**
     * Queries the picked phone URI and copies the NUMBER column of the first row into the field as
     * is; spaces and prefixes are left for the search handler to trim.
     */
    private fun contactPicked(data: Intent) {
        try {
            val uri = data.data
            var cursor: Cursor? = null
            val cp = requireContext().contentResolver
            // A null URI, a missing cursor or a missing column throws here or below, and the catch
            // only prints the stack trace, leaving the field unchanged.
            cursor = cp.query(uri!!, null, null, null, null)
            cursor?.moveToFirst()
            val column: Int = cursor!!.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
            val num = cursor.getString(column)
            etUserMobileNo.setText(num)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads the logged-in editor from the private "currentUserDetails" preferences;
     * requireActivity throws if called while the fragment has no activity.
     */
    private fun loadData() {
        val userDetails: SharedPreferences =
            requireActivity().getSharedPreferences("currentUserDetails", Context.MODE_PRIVATE)
        editorName = userDetails.getString("donorName", null).toString()
        editorMobileNo = userDetails.getString("mobileNo", null).toString()
    }

}
