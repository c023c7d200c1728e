/*
 * Lets the current user look up another registered user by a 10-digit mobile number and register
 * that user as an admin in Firestore. Search cleans the typed or contact-picked number, reads
 * "users/user_<number>", shows the details and keeps the found number in mobileNo and the record
 * to write in details. Add reads only those two fields, so a successful search must come first.
 * Add checks "admins/admin_<number>", asks for confirmation, merges details into that document,
 * then raises admins_count in "donors_count/admins" and pushes a notification to the user's stored
 * token.
 */
package com.vallalio.donor.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import android.text.Html
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment

import com.google.android.material.snackbar.Snackbar
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.vallalio.donor.R
import com.vallalio.donor.data_classes.HelperFunction
import com.vallalio.donor.data_classes.NotificationData
import com.vallalio.donor.data_classes.PushNotification

import java.util.Calendar

class AddAdminFragment : Fragment() {
    /**
     * Request code passed to startActivityForResult for the contact picker and matched again in
     * onActivityResult.
     */
    private val RESULT_PICK_CONTACT = 1
    private lateinit var userID: TextView
    lateinit var username: TextView
    lateinit var userMobileNo: TextView
    private lateinit var etUserMobileNo: EditText

    private lateinit var txtSelectFromContact: TextView
    private lateinit var btnSearch: AppCompatButton
    private lateinit var btnAdd: AppCompatButton

    private lateinit var llUserDetails: LinearLayout

    private lateinit var progressBar: View

    val db = Firebase.firestore
    lateinit var mUserReference: CollectionReference
    private lateinit var mAdminReference: CollectionReference
    private lateinit var mAdminsCountReference: CollectionReference

    /**
     * Number of the user found by the last successful search, without the "user_" prefix. It is
     * reset to null when a new search starts, so Add is refused until that search succeeds.
     */
    var mobileNo: String? = null
    private lateinit var editorName : String
    private lateinit var editorMobileNo : String
    /**
     * Push token read from the found user's document, used as the notification target once the
     * admin is registered.
     */
    var token: String? = null

    /**
     * Fields written into the admin document. It is built on each successful search, and Add only
     * runs after one, so it is set by the time Add reads it.
     */
    lateinit var details: HashMap<CharSequence,Any>


    @SuppressLint("ShowToast")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_add_admin, container, false)
        userID = view.findViewById(R.id.txtUserId)
        username = view.findViewById(R.id.txtUserName)
        userMobileNo = view.findViewById(R.id.txtUserMobileNumber)
        etUserMobileNo = view.findViewById(R.id.etUserMobile)
        txtSelectFromContact = view.findViewById(R.id.txtSelectFromContact)
        btnSearch = view.findViewById(R.id.btnSearchUser)
        btnAdd = view.findViewById(R.id.btnAddAdmin)
        llUserDetails = view.findViewById(R.id.llUserDetails)
        progressBar = view.findViewById(R.id.loadingScreen)

        // Users are stored under ids of the form "user_<10 digits>", so a search reads a document
        // by id instead of running a query.
        mUserReference = db.collection("users")
        mAdminReference = db.collection("admins")
        // Holds the "admins" document whose admins_count field is raised after each successful
        // registration.
        mAdminsCountReference = db.collection("donors_count")

        // Must run before any search, because each successful search copies editorName and
        // editorMobileNo into details.
        loadData()

        // Opens the phone-number picker; the chosen number comes back through onActivityResult and
        // contactPicked into the input field.
        txtSelectFromContact.setOnClickListener {
            val contentUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI
            val intent = Intent(Intent.ACTION_PICK, contentUri)
            startActivityForResult(intent, RESULT_PICK_CONTACT)
        }

        btnSearch.setOnClickListener { view ->

            hideKeyboard(view);

            // Blank input stops here with a field error, and no Firestore read is made.
            if (etUserMobileNo.text.isNullOrBlank()){
                etUserMobileNo.error = "This field cannot be empty"
                etUserMobileNo.requestFocus()
            } else {

                // Only spaces are removed, so other characters such as "+" or "-" stay in the text
                // and count toward its length.
                etUserMobileNo.setText(etUserMobileNo.text.toString().replace(" ", "", true))

                // Keep only the last 10 digits (drops a country prefix)
                if (etUserMobileNo.text.length > 10) {
                    etUserMobileNo.setText(etUserMobileNo.text.toString().substring(etUserMobileNo.text.length - 10))
                }

                // Input still shorter than 10 characters after trimming falls through to the error
                // in the else branch.
                if (etUserMobileNo.text.length == 10) {
                    etUserMobileNo.error = null
                    progressBar.visibility = View.VISIBLE
                    // Clears the last match so that Add cannot act on the previous user while this
                    // lookup is pending or if it finds nothing.
                    mobileNo = null

                    mUserReference.document("user_${etUserMobileNo.text}").get()
                        .addOnSuccessListener { snapshot ->
                            if (snapshot.exists()){
                                // The document id is the source of mobileNo, so the admin id built
                                // later always matches the user id that was found.
                                mobileNo = snapshot.id.removePrefix("user_")
                                etUserMobileNo.error = null
                                username.setText(snapshot.get("donorName").toString())
                                userMobileNo.setText(snapshot.get("mobileNo").toString())
                                userID.setText(snapshot.get("username").toString())
                                token = snapshot.get("token").toString()

                                if (progressBar.isVisible) {
                                    progressBar.visibility = View.GONE
                                }
                                llUserDetails.visibility = View.VISIBLE
                                btnAdd.visibility = View.VISIBLE

                                // The "username" key repeats the user id format from the stored
                                // mobileNo field. editTime is the current epoch time in
                                // milliseconds, stored as a string.
                                this@AddAdminFragment.details = hashMapOf(
                                    Pair("username","user_"+ snapshot.get("mobileNo")),
                                    Pair("editorName", editorName),
                                    Pair("editorMobileNo", editorMobileNo),
                                    Pair("editTime", Calendar.getInstance().timeInMillis.toString())
                                )

                            } else {
                                if (progressBar.isVisible) {
                                    progressBar.visibility = View.GONE
                                }
                                etUserMobileNo.error = "No user found"
                                etUserMobileNo.requestFocus()
                                activity?.let{
                                    Snackbar.make(
                                        it.findViewById(R.id.frame),
                                        "No user found",
                                        Snackbar.LENGTH_SHORT
                                    ).show()
                                }
                            }

                        }

                } else {
                    etUserMobileNo.error = "Mobile number should have 10 digits"
                    etUserMobileNo.requestFocus()
                }
            }

        }

        // Runs only on the result of a successful search. The duplicate check and the confirmation
        // dialog both come before any write.
        btnAdd.setOnClickListener { view->

            if (mobileNo != null) {
                etUserMobileNo.error = null
                progressBar.visibility = View.VISIBLE

                // The admin document id is built from the last successfully searched number, using
                // the "admin_" prefix. If that document already exists, the add is refused before
                // any dialog is shown.
                val adminNo = mobileNo
                // adminNo keeps the number captured at click time, so the write uses the same id
                // that was checked here.
                mAdminReference.document("admin_$adminNo").get()
                    .addOnSuccessListener { adminSnapshot ->
                        if (adminSnapshot.exists()) {
                            if (progressBar.isVisible) {
                                progressBar.visibility = View.GONE
                            }

                            etUserMobileNo.error = "Admin already exists"
                            etUserMobileNo.requestFocus()
                        } else {
                            etUserMobileNo.error = null
                            // The dialog opens only after the existence check; with No, the
                            // progress bar shown at the click is hidden again.
                            val alertDialogBuilder = AlertDialog.Builder(view.context)
                                .setTitle("Register Admin")
                                .setMessage("Are you sure you want to register ${username.text} as Admin?")
                                .setPositiveButton(
                                    Html.fromHtml ("<font color='#000000'>Yes</font>")
                                ) { _, _ ->
                                    mAdminReference.document("admin_$adminNo")
                                        .set(details, SetOptions.merge())
                                        .addOnSuccessListener {
                                            if (progressBar.isVisible) {
                                                progressBar.visibility = View.GONE
                                            }
                                            activity?.let{
                                                Snackbar.make(
                                                    it.findViewById(R.id.frame),
                                                    "Successfully registered ${username.text} as a new Admin",
                                                    Snackbar.LENGTH_SHORT
                                                ).show()
                                            }

                                            // The counter is updated only after the admin write
                                            // succeeds. It is read, raised by one and written
                                            // back; for example, a count of 4 becomes 5.
                                            mAdminsCountReference.document("admins").get()
                                                .addOnSuccessListener { snapshot ->
                                                    var i = snapshot.get("admins_count").toString().toInt()
                                                    i += 1
                                                    mAdminsCountReference.document("admins").update("admins_count", i)
                                                    // The notification is sent only after the counter
                                                    // read succeeds, and it names the editor loaded from
                                                    // shared preferences.
                                                    if (token != null) {
                                                        val message = "You have been appointed as the Admin of our app by $editorName"
                                                        val notification = PushNotification(
                                                            NotificationData(
                                                                "You're being appointed as Admin of our app!",
                                                                message
                                                            ), token.toString()
                                                        )
                                                        HelperFunction().sendNotification(
                                                            notification
                                                        )
                                                    }
                                                }

                                        }.addOnFailureListener {
                                            if (progressBar.isVisible) {
                                                progressBar.visibility = View.GONE
                                            }
                                            activity?.let{
                                                Snackbar.make(
                                                    it.findViewById(R.id.frame),
                                                    "Registering Admin failed",
                                                    Snackbar.LENGTH_SHORT
                                                ).show()
                                            }
                                        }

                                }.setNegativeButton(Html.fromHtml ("<font color='#000000'>No</font>")) { _, _ ->
                                    if (progressBar.isVisible) {
                                        progressBar.visibility = View.GONE
                                    }
                                }
                            alertDialogBuilder.show()

                        }
                    }
            } else {
                etUserMobileNo.error = "This field cannot be empty"
                etUserMobileNo.requestFocus()
            }
        }
        return view
    }

    @SuppressLint("MissingSuperCall")
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    RESULT_PICK_CONTACT ->
                        data?.let {
                            contactPicked(data)
                        }
                }
            }
            else -> {
                Toast.makeText(requireContext(), "Failed To pick contact", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Reads the NUMBER column of the first row at the picked URI into the input field, where the
     * Search button then cleans and checks it.
     */
    @SuppressLint("Range")
    private fun contactPicked(data: Intent) {
        // A null URI, a null cursor or a missing column throws inside the try block. The exception
        // is printed, and the input field keeps its old text.
        try {
            val phoneNo: String
            val uri: Uri? = data.data
            val cursor = requireContext().contentResolver.query(uri!!, null, null, null, null)
            cursor!!.moveToFirst()
            phoneNo = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
            etUserMobileNo.setText(phoneNo)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun loadData() {
        // Reads the editor's name and number from the "currentUserDetails" preferences. They are
        // stored in each admin record and the name is used in the notification text.
        val sharedPreferences = requireActivity().getSharedPreferences("currentUserDetails", Context.MODE_PRIVATE)
        editorName = sharedPreferences.getString("donorName", null).toString()
        editorMobileNo = sharedPreferences.getString("mobileNo", null).toString()

    }

    /**
     * Hides the soft keyboard for the window of the clicked view, so the results and errors are
     * not covered.
     */
    private fun hideKeyboard(view: View) {
        val inputMethodManager: InputMethodManager = view.context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
