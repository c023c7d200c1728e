/*
 * A RecyclerView adapter that lists complaints about users and lets the signed-in admin resolve
 * each one in Firestore. Each row shows the complaint's details and its report time. "Delete"
 * copies the complaint into deleted_users, then deletes the user's document in users, then removes
 * the complaint and lowers the all_donors count. "Not spam" removes only the complaint. Tapping
 * either phone number writes a call_history entry and opens the dialer. The Firestore references
 * and the signed-in user's details are filled in onCreateViewHolder, so the click handlers rely on
 * at least one holder having been created. The list is never changed here, so rows stay until the
 * screen is reloaded.
 */
package com.vallalio.donor.adapter

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.vallalio.donor.R
import com.vallalio.donor.data_classes.ReportedUsers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Rows are read by position from this list; the adapter only reads it and never adds or removes
 * entries.
 */
class ReportedUsersAdapter(private val reportedUsersList: ArrayList<ReportedUsers>) :
    RecyclerView.Adapter<ReportedUsersAdapter.ReportedUsersViewHolder>() {
    val db = Firebase.firestore
    /**
     * These lateinit references are assigned in onCreateViewHolder, which runs before any bind;
     * reading them earlier would throw.
     */
    lateinit var mUsersReference: CollectionReference
    lateinit var mReportedUsersReference: CollectionReference
    lateinit var mDonorsCountReference: CollectionReference
    private lateinit var mDeletedUsersReference: CollectionReference
    private lateinit var mCallHistoryReference: CollectionReference
    /**
     * Set through toString() in onCreateViewHolder, so a missing preference becomes the text
     * "null" rather than null; they name the caller in call_history entries.
     */
    var username: String? = null
    var mobileNo: String? = null
    var email: String? = null
    /**
     * Unlike username and mobileNo, these stay null when the preference is missing; they are
     * written into the deleted_users record.
     */
    private var adminName: String? = null
    private var adminMobileNo: String? = null
    var state: String? = null
    var district: String? = null
    var city: String? = null
    var bGrp: String? = null
    var gender: String? = null
    var age: String? = null
    /**
     * Every holder creation re-reads the preferences and rebuilds the same five collection
     * references, so later values simply replace earlier ones.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportedUsersViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.list_item_reported_users,parent,false)
        // Reads the same two preference keys as the lines below but keeps nulls as they are, for
        // the admin fields.
        loadData(parent)
        mUsersReference = db.collection("users")
        mDonorsCountReference = db.collection("donors_count")
        mDeletedUsersReference = db.collection("deleted_users")
        mReportedUsersReference = db.collection("reported_users")
        mCallHistoryReference = db.collection("call_history")
        val sharedPreferences: SharedPreferences? =
            itemView.context?.getSharedPreferences("currentUserDetails", Context.MODE_PRIVATE)
        username = sharedPreferences?.getString("donorName", null).toString()
        mobileNo = sharedPreferences?.getString("mobileNo", null).toString()

        return ReportedUsersViewHolder(itemView)
    }
    private fun loadData(parent: ViewGroup) {
        val sharedPreferences: SharedPreferences? =
            parent.context.getSharedPreferences("currentUserDetails", Context.MODE_PRIVATE)
        adminName = sharedPreferences?.getString("donorName", null)
        adminMobileNo = sharedPreferences?.getString("mobileNo", null)
    }
    /**
     * Sets every text field and attaches four click listeners; on a recycled holder these replace
     * the earlier listeners, so each closure captures the ReportedUsers at the current position.
     */
    override fun onBindViewHolder(holder: ReportedUsersViewHolder, position: Int) {
        val reportedUsers = reportedUsersList[position]
        holder.complaintID.text = reportedUsers.complaintID
        holder.donorName.text = reportedUsers.donorName
        holder.userName.text = reportedUsers.username
        holder.userMobileNo.text = reportedUsers.mobileNo
        holder.reason.text = reportedUsers.reason
        holder.reporterName.text = reportedUsers.reporterName
        holder.reporterMobileNo.text = reportedUsers.reporterMobileNo
        val sdf = SimpleDateFormat("dd/MM/yy HH:mm", Locale.ENGLISH)
        val calendar = Calendar.getInstance()
        // reportTime is taken as epoch milliseconds through its string form, so a stored number
        // and a numeric string both work; it is shown in the device time zone on a 24-hour clock.
        calendar.timeInMillis =  reportedUsers.reportTime.toString().toLong()
        val timestamp = sdf.format(calendar.time)
        holder.reportTime.text = timestamp

        // Deletion runs as a chain: archive write, then user delete, then complaint delete and
        // count update; each later step starts only from the success listener of the step before
        // it.
        holder.btnDeleteUser.setOnClickListener { view ->
            AlertDialog.Builder(view.context)
                .setTitle("Delete User")
                .setMessage("Are you sure you want to delete user account of ${holder.donorName.text}")
                .setPositiveButton(
                    Html.fromHtml("<font color='#000000'>Yes</font>")
                ) { _, _ ->
                    val dialog = ProgressDialog(view.context)
                    // The progress dialog can't be cancelled, so it stays until the failure
                    // listener or the success branch dismisses it.
                    dialog.setTitle("Deleting User....")
                    dialog.setCancelable(false)
                    dialog.show()
                    // The archive is keyed by complaint ID and merged, so deleting the same
                    // complaint again overwrites the one record instead of adding another.
                    // reportTime and deleteTime are both stored as strings of milliseconds.
                    val task = mDeletedUsersReference
                        .document(reportedUsers.complaintID.toString())
                        .set(
                            hashMapOf(
                                "complaintID" to reportedUsers.complaintID,
                                "donorName" to reportedUsers.donorName,
                                "age" to reportedUsers.age,
                                "bGrp" to reportedUsers.bGrp,
                                "email" to reportedUsers.email,
                                "gender" to reportedUsers.gender,
                                "state" to reportedUsers.state,
                                "district" to reportedUsers.district,
                                "city" to reportedUsers.city,
                                "reason" to reportedUsers.reason,
                                "mobileNo" to reportedUsers.mobileNo,
                                "mobileVerified" to reportedUsers.mobileVerified,
                                "emailVerified" to reportedUsers.emailVerified,
                                "username" to reportedUsers.username,
                                "lastDonation" to reportedUsers.lastDonation,
                                "isAvailable" to reportedUsers.isAvailable,
                                "reporterName" to reportedUsers.reporterName,
                                "reporterMobileNo" to reportedUsers.reporterMobileNo,
                                "reportTime" to reportedUsers.reportTime.toString(),
                                "adminName" to adminName,
                                "adminMobileNo" to adminMobileNo,
                                "deleteTime" to Calendar.getInstance().timeInMillis.toString()
                            ),
                            SetOptions.merge()
                        )
                    // A failure of the archive write or of the user's deletion is reported alike.
                    val deletingFailed = OnFailureListener {
                        // Shared by the archive task and the user-delete task, so either failure
                        // shows the same message and closes the progress dialog.
                        Snackbar.make(
                            view,
                            "Deleting user failed",
                            Snackbar.LENGTH_SHORT
                        ).show()
                        dialog.dismiss()
                    }
                    // The user document is deleted only after the archive write has succeeded, so
                    // there is always a stored copy of the deleted user.
                    task.addOnSuccessListener {
                        // User documents are named "user_" followed by the mobile number; a null
                        // number would give "user_null".
                        val deleteUserTask = mUsersReference
                            .document("user_${reportedUsers.mobileNo.toString()}")
                            .delete()
                        deleteUserTask.addOnSuccessListener {
                            // The complaint deletion isn't awaited or checked; the success
                            // messages below appear whether or not it finishes.
                            mReportedUsersReference.document(reportedUsers.complaintID.toString())
                                .delete()
                            // The count is read with get() and then written with update(), in two
                            // separate requests.
                            val donorsCountTask = mDonorsCountReference.document("all_donors").get()
                            donorsCountTask.addOnSuccessListener {
                                // The count is read and then written back as one less, so 120
                                // becomes 119. A count whose string form doesn't parse as an Int
                                // is left as it is.
                                val donorCount = it.get("count").toString().toIntOrNull() ?: return@addOnSuccessListener
                                val finalCount = donorCount - 1
                                mDonorsCountReference.document("all_donors")
                                    .update("count", finalCount)
                            }
                            // The dialog closes right after the count read is started, before that
                            // read or the complaint deletion has finished.
                            dialog.dismiss()
                            // The list on screen isn't updated after deletion, which is why the
                            // message asks the admin to refresh.
                            AlertDialog.Builder(holder.itemView.context)
                                .setTitle("Deleted User")
                                .setMessage("Successfully deleted user account: ${holder.donorName.text}\nPlease refresh the page")
                                .setPositiveButton(
                                    Html.fromHtml("<font color='#000000'>Ok</font>"),
                                    DialogInterface.OnClickListener { dialog, which ->
                                    })
                                .show()
                            Snackbar.make(
                                view,
                                "Successfully deleted user account: ${reportedUsers.donorName}",
                                Snackbar.LENGTH_SHORT
                            ).show()
                        }
                            .addOnFailureListener(deletingFailed)

                    }
                        .addOnFailureListener(deletingFailed)
                }
                .setNegativeButton(
                    Html.fromHtml("<font color='#000000'>No</font>")
                ) { _, _ ->
                }
                .show()
        }
        // "Not spam" deletes only the complaint document and leaves the user account as it is;
        // answering "No" writes nothing and only shows a reminder to contact both people.
        holder.btnNotSpam.setOnClickListener { view ->
            AlertDialog.Builder(view.context)
                .setTitle("Not a Spam")
                .setMessage("Did you contact both ${holder.donorName.text} and ${holder.reporterName.text} to clarify the issue? ")
                .setPositiveButton(
                    Html.fromHtml("<font color='#000000'>Yes</font>")
                ) { _, _ ->
                    val dialog = ProgressDialog(view.context)
                    dialog.setTitle("Updating....")
                    dialog.setCancelable(false)
                    dialog.show()
                    // The complaint is identified by complaintID, the same key the delete flow
                    // uses for its archive record.
                    val deleteReportTask = mReportedUsersReference.document(reportedUsers.complaintID.toString())
                        .delete()
                    deleteReportTask.addOnSuccessListener {
                        dialog.dismiss()
                        AlertDialog.Builder(holder.itemView.context)
                            .setTitle("All Set")
                            .setMessage("Successfully removed ${holder.donorName.text} from spam list ")
                            .setPositiveButton(
                                Html.fromHtml("<font color='#000000'>Ok</font>")
                            ) { _, _ ->
                            }.show()
                    }
                        .addOnFailureListener {
                            dialog.dismiss()
                            AlertDialog.Builder(holder.itemView.context)
                                .setTitle("Failed")
                                .setMessage("Process failed")
                                .setPositiveButton(
                                    Html.fromHtml("<font color='#000000'>Ok</font>")
                                ) { _, _ ->
                                }.show()
                        }

                }
                .setNegativeButton(
                    Html.fromHtml("<font color='#000000'>No</font>")
                ) { _, _ ->
                    AlertDialog.Builder(view.context)
                        .setTitle("Please contact users")
                        .setMessage("Please contact ${reportedUsers.donorName} and ${reportedUsers.reporterName} to clarify the issue ")
                        .setPositiveButton(
                            Html.fromHtml("<font color='#000000'>Ok</font>")
                        ) { _, _ ->
                        }
                        .show()
                }
                .show()
        }
        // Tapping the reporter's number logs the call to the reporter and dials them.
        holder.reporterMobileNo.setOnClickListener {
            // The time stored in the entry is formatted as text; the document name uses the raw
            // milliseconds.
            val sdf = SimpleDateFormat("dd/MM/yy HH:mm", Locale.ENGLISH)
            val millis =  System.currentTimeMillis()
            val timestamp = sdf.format(millis)
            // Entries are named by the current time in milliseconds, so two calls logged in the
            // same millisecond merge into one document.
            val reference = mCallHistoryReference.document(millis.toString())
            // Both fields record caller and callee as "caller->callee", taken from the signed-in
            // user's stored details and the reporter's details.
            val list = hashMapOf(   "mobileNo" to "${mobileNo}->${reportedUsers.reporterMobileNo}",
                "donorName" to "${username}->${reportedUsers.reporterName}",
                "Time" to timestamp.toString())
            // The log write isn't awaited; the dialer opens whether or not it succeeds.
            reference.set(list, SetOptions.merge())
            // ACTION_DIAL only opens the dialer with the number filled in; the admin still places
            // the call.
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:" +reportedUsers.reporterMobileNo)
            ContextCompat.startActivity(it.context, intent, null)
        }
        holder.userMobileNo.setOnClickListener {
            // A blank user number neither logs a call nor opens the dialer.
            if(!reportedUsers.mobileNo?.isBlank()!!) {
                val sdf = SimpleDateFormat("dd/MM/yy HH:mm", Locale.ENGLISH)
                val millis =  System.currentTimeMillis()
                val timestamp = sdf.format(millis)
                val reference = mCallHistoryReference.document(millis.toString())
                // Same "caller->callee" format as the reporter call above, with the reported user
                // as the callee.
                val list = hashMapOf(   "mobileNo" to "${mobileNo}->${reportedUsers.mobileNo}",
                    "donorName" to "${username}->${reportedUsers.donorName}",
                    "Time" to timestamp.toString())
                reference.set(list, SetOptions.merge())
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:" +reportedUsers.mobileNo)
                ContextCompat.startActivity(it.context, intent, null)
            }

        }
    }

    /**
     * One row per complaint in the list.
     */
    override fun getItemCount() = reportedUsersList.size

    /**
     * View Holder
     */
    class ReportedUsersViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is looked up once when the holder is created and reused on every bind.
         */
        val complaintID: TextView = itemView.findViewById(R.id.txtComplaintID)
        val donorName: TextView = itemView.findViewById(R.id.txtDonorName)
        val userName: TextView = itemView.findViewById(R.id.txtUsername)
        val userMobileNo: TextView = itemView.findViewById(R.id.txtUserMobileNumber)
        val reason: TextView = itemView.findViewById(R.id.txtReason)
        val reporterName: TextView = itemView.findViewById(R.id.txtReporterName)
        val reporterMobileNo: TextView = itemView.findViewById(R.id.txtReporterMobileNo)
        val reportTime: TextView = itemView.findViewById(R.id.txtReportTimestamp)
        /**
         * The delete action is the view with id btnReportedUsers; both actions are TextViews that
         * act as buttons through their click listeners.
         */
        val btnDeleteUser: TextView = itemView.findViewById(R.id.btnReportedUsers)
        val btnNotSpam: TextView = itemView.findViewById(R.id.btnNotSpam)
    }
}
