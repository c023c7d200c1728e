/*
 * Removes another user's admin rights in two steps. Search normalizes the typed or contact-picked
 * number and loads users/user_<number>; only a found user sets mobileNo and reveals the Delete
 * button. Delete then checks that admins/admin_<mobileNo> exists and asks for confirmation. On Yes
 * it deletes that document, lowers donors_count/admins.admins_count by one and, if a token is
 * held, notifies the removed user, naming editorName from shared preferences. mobileNo, token and
 * the shown user details are the state the two buttons share, and progressBar stays visible while
 * a Firestore call is pending.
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
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.vallalio.donor.R
import com.vallalio.donor.data_classes.HelperFunction
import com.vallalio.donor.data_classes.NotificationData
import com.vallalio.donor.data_classes.PushNotification
import com.vallalio.donor.databinding.FragmentDeleteAdminBinding

/**
 * Counterpart of AddAdminFragment: finds a user by mobile number and removes the matching
 * "admin_" document.
 */
class DeleteAdminFragment : Fragment() {
    /**
     * Request code passed to startActivityForResult for the contact picker and matched again in
     * onActivityResult.
     */
    private val RESULT_PICK_CONTACT = 1
    private lateinit var binding: FragmentDeleteAdminBinding
    private lateinit var userID: TextView
    lateinit var username: TextView
    lateinit var userMobileNo: TextView
    private lateinit var etUserMobileNo: EditText

    private lateinit var txtSelectFromContact: TextView
    private lateinit var btnSearch: AppCompatButton
    private lateinit var btnDelete: AppCompatButton

    private lateinit var llUserDetails: LinearLayout

    private lateinit var progressBar: View

    val db = Firebase.firestore
    lateinit var mUserReference: CollectionReference
    private lateinit var mAdminReference: CollectionReference
    private lateinit var mAdminsCountReference: CollectionReference

    /**
     * Set only by a successful user search and cleared at the start of each new one. Delete shows
     * an error while it is null, so it refers to the last user actually found, not necessarily the
     * number now in the text field.
     */
    var mobileNo: String? = null
    /**
     * Name of the signed-in user, read once by loadData and quoted in the removal notification.
     */
    private lateinit var editorName : String
    /**
     * Push token copied from the found user's document; it addresses the notification sent after
     * removal.
     */
    var token: String? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDeleteAdminBinding.inflate(inflater, container, false)
        userID = binding.txtUserId
        username = binding.txtUserName
        userMobileNo = binding.txtUserMobileNumber
        etUserMobileNo = binding.etUserMobile
        txtSelectFromContact = binding.txtSelectFromContact
        btnSearch = binding.btnSearchUser
        btnDelete = binding.btnDeleteAdmin
        llUserDetails = binding.llUserDetails
        progressBar = binding.loadingScreen.root

        // Document ids carry a prefix: user_<10 digits> in users and admin_<10 digits> in admins.
        // The donors_count collection's admins document holds admins_count.
        mUserReference = db.collection("users")
        mAdminReference = db.collection("admins")
        mAdminsCountReference = db.collection("donors_count")

        loadData()

        // The picked number only lands in the text field; it is normalized and searched when
        // Search is pressed.
        txtSelectFromContact.setOnClickListener {
            val contentUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI
            val intent = Intent(Intent.ACTION_PICK, contentUri)
            startActivityForResult(intent, RESULT_PICK_CONTACT)
        }

        btnSearch.setOnClickListener { view ->

            hideKeyboard(view)

            // isNullOrBlank also rejects text made only of spaces, which the space removal below
            // would otherwise turn into an empty string.
            if (etUserMobileNo.text.isNullOrBlank()){
                etUserMobileNo.error = "This field cannot be empty"
                etUserMobileNo.requestFocus()
            } else {

                // Spaces are removed first so the length checks count only the remaining
                // characters, e.g. "98765 43210" becomes the 10-character "9876543210".
                etUserMobileNo.setText(etUserMobileNo.text.toString().replace(" ", "", true))

                // Keep only the last 10 digits (drops a country prefix)
                if (etUserMobileNo.text.length > 10) {
                    etUserMobileNo.setText(etUserMobileNo.text.toString().substring(etUserMobileNo.text.length - 10))
                }

                // Only the length is tested here, so after trimming, any 10-character input goes
                // on to the lookup; shorter input gets the error in the else branch.
                if (etUserMobileNo.text.length == 10) {
                    etUserMobileNo.error = null
                    progressBar.visibility = View.VISIBLE
                    // Cleared before the lookup so that a failed or still pending search cannot
                    // leave the previous user selected for Delete.
                    mobileNo = null

                    mUserReference.document("user_${etUserMobileNo.text}").get()
                        .addOnSuccessListener { snapshot ->
                            if (progressBar.isVisible) {
                                progressBar.visibility = View.GONE
                            }
                            // Only an existing user document fills the details panel and shows
                            // Delete. A missing one sets the field error and shows a Snackbar on
                            // the activity's frame view.
                            if (snapshot.exists()){
                                // The id is the one just queried, so removing the prefix gives
                                // back the digits searched, e.g. user_9876543210 becomes
                                // 9876543210.
                                mobileNo = snapshot.id.removePrefix("user_")
                                etUserMobileNo.error = null
                                username.setText(snapshot.get("donorName").toString())
                                userMobileNo.setText(snapshot.get("mobileNo").toString())
                                userID.setText(snapshot.get("username").toString())
                                token = snapshot.get("token").toString()
                                llUserDetails.visibility = View.VISIBLE
                                btnDelete.visibility = View.VISIBLE
                            } else {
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

        // Works from mobileNo rather than the text field, so editing the number after a search
        // still targets the user that was found.
        btnDelete.setOnClickListener { view->

            if (mobileNo != null) {
                etUserMobileNo.error = null
                // The bar stays visible through the confirmation dialog. It is hidden when the
                // delete succeeds or fails, or when No is pressed.
                progressBar.visibility = View.VISIBLE

                // Only an existing "admin_" document can be removed.
                mAdminReference.document("admin_${mobileNo}").get()
                    .addOnSuccessListener { adminSnapshot ->
                        if (!adminSnapshot.exists()) {
                            if (progressBar.isVisible) {
                                progressBar.visibility = View.GONE
                            }

                            // The user exists but has no admin document, so there is nothing to
                            // delete.
                            etUserMobileNo.error = "No admin found"
                            etUserMobileNo.requestFocus()
                        } else {
                            etUserMobileNo.error = null
                            // The dialog names the user from the displayed username text, filled
                            // by the same search that set mobileNo.
                            val alertDialogBuilder = AlertDialog.Builder(view.context)
                                .setTitle("Delete Admin")
                                .setMessage("Are you sure you want to remove ${username.text} from Admins?")
                                .setPositiveButton(
                                    Html.fromHtml ("<font color='#000000'>Yes</font>")
                                ) { _, _ ->
                                    mAdminReference.document("admin_${mobileNo}")
                                        .delete()
                                        .addOnSuccessListener {
                                            if (progressBar.isVisible) {
                                                progressBar.visibility = View.GONE
                                            }
                                            activity?.let{
                                                Snackbar.make(
                                                    it.findViewById(R.id.frame),
                                                    "Successfully removed ${username.text} from Admins",
                                                    Snackbar.LENGTH_SHORT
                                                ).show()
                                            }

                                            // The count is adjusted only after the admin document
                                            // is gone. The stored admins_count is read, its string
                                            // form converted to an Int and written back one lower,
                                            // e.g. 4 becomes 3; toInt throws inside this listener
                                            // if the field does not parse as a whole number.
                                            mAdminsCountReference.document("admins").get()
                                                .addOnSuccessListener { snapshot ->
                                                    val i = snapshot.get("admins_count").toString().toInt() - 1
                                                    mAdminsCountReference.document("admins").update("admins_count", i)
                                                    // The notification is addressed to the removed
                                                    // user's token and names editorName as the one who
                                                    // removed them.
                                                    if (token != null) {
                                                        val message = "You have been removed from the Admins of our app by $editorName"
                                                        HelperFunction().sendNotification(
                                                            PushNotification(
                                                                NotificationData("You're no longer an Admin of our app", message),
                                                                token.toString()
                                                            )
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
                                                    "Removing Admin failed",
                                                    Snackbar.LENGTH_SHORT
                                                ).show()
                                            }
                                        }

                                }.setNegativeButton(Html.fromHtml ("<font color='#000000'>No</font>")) { _, _ ->
                                    if (progressBar.isVisible) {
                                        // Declining only hides the progress bar; the admin
                                        // document and mobileNo are left unchanged, so Delete can
                                        // be pressed again.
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
        return binding.root
    }

    @SuppressLint("MissingSuperCall")
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result other than RESULT_OK, including a cancelled picker, shows the failure toast
        // whatever the request code; an OK result with a null Intent is ignored.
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
     * Reads the NUMBER column from the first row of the picked contact's URI into the mobile
     * field. Any exception is caught and printed, leaving the field as it was: a null URI or
     * cursor failing the !! checks, or an empty result.
     */
    @SuppressLint("Range")
    private fun contactPicked(data: Intent) {
        try {
            val uri: Uri? = data.data
            val cursor = requireContext().contentResolver.query(uri!!, null, null, null, null)
            cursor!!.moveToFirst()
            etUserMobileNo.setText(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads donorName from the currentUserDetails preferences; if the key is absent, getString
     * returns null and toString turns it into the text "null".
     */
    private fun loadData() {
        val sharedPreferences = requireActivity().getSharedPreferences("currentUserDetails", Context.MODE_PRIVATE)
        editorName = sharedPreferences.getString("donorName", null).toString()
    }

    /**
     * Hides the soft keyboard through the window token of the clicked view, here the Search
     * button.
     */
    private fun hideKeyboard(view: View) {
        val inputMethodManager: InputMethodManager = view.context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
