/*
 * Shows each open blood requirement as a RecyclerView row and wires its buttons to Firestore
 * writes, push notifications and outside apps. onCreateViewHolder inflates the row. It also points
 * the shared collection references at their Firestore paths and reads the app user's name and
 * number from shared preferences, and onBindViewHolder relies on both. Binding copies a
 * Requirement's fields into the holder's views and attaches listeners. Delete removes the record
 * from several collections in turn, complete copies it to completed_requirements, removes the open
 * copies and notifies three people, and each phone field logs a call, notifies the callee and
 * opens the dialer.
 */
package com.vallalio.donor.adapter

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat.startActivity
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.tasks.Tasks
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.vallalio.donor.R
import com.vallalio.donor.data_classes.HelperFunction
import com.vallalio.donor.data_classes.NotificationData
import com.vallalio.donor.data_classes.PushNotification
import com.vallalio.donor.data_classes.RetroFitInstance
import com.vallalio.donor.data_classes.Requirement

import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The list is held by reference and never changed here. getItemCount and every bind read it
 * directly, so whoever owns it has to call the RecyclerView notify methods after changing it.
 */
class CurrentRequirementsInIndiaAdapter(private val currentRequirementsInIndiaList: ArrayList<Requirement>) :
    RecyclerView.Adapter<CurrentRequirementsInIndiaAdapter.CurrentRequirementsInIndiaViewHolder>() {
    /**
     * One Firestore instance backs every collection reference below; Firebase.firestore returns
     * the default app's instance.
     */
    val db = Firebase.firestore
    /**
     * The lateinit references are assigned in onCreateViewHolder, not at construction, and reading
     * one earlier throws UninitializedPropertyAccessException. Binding never comes first, because
     * RecyclerView creates a holder before it binds it.
     */
    lateinit var mUserReference: CollectionReference
    private lateinit var mCurrentReqReference: CollectionReference
    private lateinit var mFailedReqReference: CollectionReference
    private lateinit var mCompletedReqReference: CollectionReference
    private lateinit var mAllRequirementsReference: CollectionReference
    private lateinit var mCallHistoryReference: CollectionReference
    /**
     * Name and number of the app user, set in onCreateViewHolder. They go into call-history
     * entries, the title and text of call notifications, and the greeting of outgoing messages.
     */
    var username: String? = null
    var mobileNo: String? = null

    /**
     * Besides inflating a row, every call reassigns all six collection references and re-reads
     * both preference values. The paths are fixed strings, so repeated calls only swap in
     * equivalent references. A preference change shows up only after the next holder is created.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CurrentRequirementsInIndiaViewHolder {
        val inflater = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_current_requirement_in_india, parent, false)
        // Each reference maps to a fixed top-level collection. The delete and complete flows
        // address one document in each of them, and that document ID is always the requirementID
        // string.
        mUserReference = db.collection("users")
        mCurrentReqReference = db.collection("patient_requirements")
        mFailedReqReference = db.collection("failedRequirements")
        mCompletedReqReference = db.collection("completed_requirements")
        mAllRequirementsReference = db.collection("all_requirements")
        mCallHistoryReference = db.collection("call_history")
        // Preferences are opened through the inflated view's context, which is the parent
        // RecyclerView's context.
        val sharedPreferences =
            inflater.context.getSharedPreferences("currentUserDetails", Context.MODE_PRIVATE)
        username = sharedPreferences.getString("donorName", null).toString()
        mobileNo = sharedPreferences.getString("mobileNo", null).toString()

        return CurrentRequirementsInIndiaViewHolder(inflater)
    }

    override fun getItemCount(): Int {
        return currentRequirementsInIndiaList.size
    }

    /**
     * Runs for each position scrolled into view, including when a recycled holder is reused. Every
     * listener is set again on each bind, so a recycled holder's buttons act on the Requirement
     * captured here, never on the row it showed before.
     */
    override fun onBindViewHolder(
        holder: CurrentRequirementsInIndiaViewHolder,
        position: Int
    ) {
        // The Requirement captured here is what every listener below reads when tapped, so the
        // row's data is fixed at bind time until the next bind.
        val currentRequirementsInIndia = currentRequirementsInIndiaList[position]
        holder.requirementId.text = currentRequirementsInIndia.requirementID
        holder.status.text = currentRequirementsInIndia.status
        holder.patientName.text = currentRequirementsInIndia.patientName
        holder.patientAge.text = currentRequirementsInIndia.patientAge
        holder.patientMobileNo.text = currentRequirementsInIndia.patientMobileNo
        holder.contactPersonName.text = currentRequirementsInIndia.contactPersonName
        holder.contactPersonMobileNo.text = currentRequirementsInIndia.contactPersonMobileNo
        holder.bGrp.text = currentRequirementsInIndia.bGrp
        holder.bloodType.text = currentRequirementsInIndia.bloodType
        holder.units.text = currentRequirementsInIndia.units
        holder.state.text = currentRequirementsInIndia.state
        holder.district.text = currentRequirementsInIndia.district
        holder.city.text = currentRequirementsInIndia.city
        holder.hospitalName.text = currentRequirementsInIndia.hospitalName
        holder.additionalDetails.text = currentRequirementsInIndia.additionalDetails
        holder.username.text = currentRequirementsInIndia.userName
        holder.userMobileNumber.text = currentRequirementsInIndia.userMobileNo
        // sdf and cal are built on each bind and captured by the share and message listeners, so
        // those texts show the same posted time as the date view.
        val sdf = SimpleDateFormat("dd/MM/yy HH:mm", Locale.ENGLISH)
        val cal = Calendar.getInstance()
        // timeStamp goes through a string template before toLong, so whatever its type, its text
        // must be a plain base-10 millisecond count. Any other text throws NumberFormatException
        // here and stops the bind.
        cal.timeInMillis = "${currentRequirementsInIndia.timeStamp}".toLong()
        holder.date.text = sdf.format(cal.time)
        // Delete asks for confirmation first; nothing is touched until Yes is pressed.
        holder.btnDeleteRequirement.setOnClickListener {
            val dialog =
                AlertDialog.Builder(it.context).setTitle("Delete Requirement?")
                    .setMessage("Are you sure you want to delete ${currentRequirementsInIndia.units} unit(s) requirement of ${currentRequirementsInIndia.bGrp} blood group for ${currentRequirementsInIndia.patientName}")
                    .setPositiveButton(Html.fromHtml("<font color='#000000'>Yes</font>")) { _, _ ->
                        val progressDialog = ProgressDialog(it.context)
                        // The progress dialog cannot be cancelled, so the user stays blocked until
                        // a branch below calls dismiss. Every success and failure branch of the
                        // chain ends with dismiss.
                        progressDialog.setTitle("Deleting requirement....")
                        progressDialog.setCancelable(false)
                        progressDialog.show()
                        // Deletion runs as a strict chain: patient_requirements first, then
                        // all_requirements, then a read of failedRequirements. Each step starts
                        // only inside the previous step's success listener. A failure stops the
                        // chain and leaves the later collections alone, while documents removed in
                        // earlier steps stay removed.
                        mCurrentReqReference.document("${currentRequirementsInIndia.requirementID}")
                            .delete().addOnSuccessListener {
                                mAllRequirementsReference.document("${currentRequirementsInIndia.requirementID}")
                                    .delete()
                                    .addOnSuccessListener {
                                        // The failed copy may or may not exist, so it is read
                                        // first. The delete runs only when exists() is true, and
                                        // the absent case goes straight to the success message.
                                        mFailedReqReference.document("${currentRequirementsInIndia.requirementID}")
                                            .get()
                                            .addOnSuccessListener {
                                                // Here `it` is the DocumentSnapshot from get,
                                                // shadowing the outer view parameter of the click
                                                // listener.
                                                if (it.exists()) {
                                                    mFailedReqReference.document("${currentRequirementsInIndia.requirementID}")
                                                        .delete().addOnSuccessListener {
                                                            Snackbar.make(
                                                                holder.itemView,
                                                                "Requirement Deleted successfully",
                                                                Snackbar.LENGTH_SHORT
                                                            ).show()
                                                            progressDialog.dismiss()
                                                        }.addOnFailureListener {
                                                            Snackbar.make(
                                                                holder.itemView,
                                                                "Failed to delete Requirement\nPlease try again",
                                                                Snackbar.LENGTH_SHORT
                                                            ).show()
                                                            progressDialog.dismiss()
                                                        }
                                                } else {
                                                    // No failed copy exists. The two earlier deletes
                                                    // already succeeded, so this branch counts as full
                                                    // success.
                                                    Snackbar.make(
                                                        holder.itemView,
                                                        "Requirement Deleted successfully",
                                                        Snackbar.LENGTH_SHORT
                                                    ).show()
                                                    progressDialog.dismiss()
                                                }
                                            }.addOnFailureListener {
                                                // The read of failedRequirements failed. The two
                                                // earlier deletes are not undone, yet the user sees
                                                // the failure message.
                                                Snackbar.make(
                                                    holder.itemView,
                                                    "Failed to delete Requirement\nPlease try again",
                                                    Snackbar.LENGTH_SHORT
                                                ).show()
                                                progressDialog.dismiss()
                                            }
                                    }.addOnFailureListener {
                                        // all_requirements could not be deleted. The
                                        // patient_requirements document is already gone at this
                                        // point.
                                        Snackbar.make(
                                            holder.itemView,
                                            "Failed to delete Requirement\nPlease try again",
                                            Snackbar.LENGTH_SHORT
                                        ).show()
                                        progressDialog.dismiss()
                                    }
                            }.addOnFailureListener {
                                // The first delete failed, so no collection was changed.
                                Snackbar.make(
                                    holder.itemView,
                                    "Failed to delete Requirement\nPlease try again",
                                    Snackbar.LENGTH_SHORT
                                ).show()
                                progressDialog.dismiss()
                            }
                    }.setNegativeButton(Html.fromHtml("<font color='#000000'>No</font>")) { _, _ ->
                    }
            // The dialog is only built above and shown here. The No button's handler is empty, so
            // pressing it just closes the dialog.
            dialog.show()
        }

        // These three token lookups start as soon as the button is tapped, before the dialog
        // opens. Pressing Yes waits for all three lookups and then uses this row's results.
        holder.btnRequirementCompleted.setOnClickListener { it ->
            val contactPersonTask = mUserReference.document("user_" + currentRequirementsInIndia.contactPersonMobileNo).get()
            val userTask = mUserReference.document("user_" + currentRequirementsInIndia.userMobileNo).get()
            val patientTask = mUserReference.document("user_" + currentRequirementsInIndia.patientMobileNo).get()

            // The completion dialog closes over the three lookup tasks started above, and Yes
            // reads their results.
            val dialog =
                AlertDialog.Builder(it.context).setTitle("Requirement fulfilled?")
                    .setMessage("Is the requirement of ${currentRequirementsInIndia.patientName} for ${currentRequirementsInIndia.units} units of ${currentRequirementsInIndia.bGrp} fulfilled?")
                    .setPositiveButton(Html.fromHtml("<font color='#000000'>Yes</font>")) { _, _ ->
                        val progressDialog = ProgressDialog(it.context)
                        progressDialog.setTitle("Updating requirement status....")
                        progressDialog.setCancelable(false)
                        progressDialog.show()
                        // whenAllComplete finishes once all three lookups end, whether they
                        // succeeded or failed, so one failed lookup cannot block the update. Each
                        // task's own result is read afterwards, one by one.
                        Tasks.whenAllComplete(contactPersonTask, userTask, patientTask).addOnCompleteListener { _ ->
                        val contactPersonToken = HelperFunction().tokenOf(contactPersonTask)
                        val userToken = HelperFunction().tokenOf(userTask)
                        val patientToken = HelperFunction().tokenOf(patientTask)
                        // The token stored here is read once the lookups finish. It carries this
                        // row's contact person token, or null when that lookup failed.
                        val requirement = hashMapOf(
                            "requirementID" to currentRequirementsInIndia.requirementID,
                            "patientName" to currentRequirementsInIndia.patientName,
                            "contactPersonName" to currentRequirementsInIndia.contactPersonName,
                            "patientAge" to currentRequirementsInIndia.patientAge,
                            "bGrp" to currentRequirementsInIndia.bGrp,
                            "bloodType" to currentRequirementsInIndia.bloodType,
                            "status" to currentRequirementsInIndia.status,
                            "units" to currentRequirementsInIndia.units,
                            "gender" to currentRequirementsInIndia.gender,
                            "state" to currentRequirementsInIndia.state,
                            "district" to currentRequirementsInIndia.district,
                            "city" to currentRequirementsInIndia.city,
                            "patientMobileNo" to currentRequirementsInIndia.patientMobileNo,
                            "contactPersonMobileNo" to currentRequirementsInIndia.contactPersonMobileNo,
                            "hospitalName" to currentRequirementsInIndia.hospitalName,
                            "additionalDetails" to currentRequirementsInIndia.additionalDetails,
                            "userName" to currentRequirementsInIndia.userName,
                            "userMobileNo" to currentRequirementsInIndia.userMobileNo,
                            "timeStamp" to "${currentRequirementsInIndia.timeStamp}",
                            "completedTimeStamp" to "${Calendar.getInstance().timeInMillis}",
                            "token" to contactPersonToken
                        )
                        // Merge write keyed by requirementID. Fields in the map overwrite
                        // same-named fields of an existing completed document and any others are
                        // kept, so completing the same requirement twice updates one document and
                        // never makes a second. Both timeStamp and completedTimeStamp are stored
                        // as strings of milliseconds, the latter from the device clock.
                        mCompletedReqReference.document("${currentRequirementsInIndia.requirementID}")
                            .set(requirement, SetOptions.merge()).addOnSuccessListener {
                                Snackbar.make(
                                    holder.itemView,
                                    "reference: ${currentRequirementsInIndia.requirementID} has been added to completed requirements",
                                    Snackbar.LENGTH_SHORT
                                ).show()
                                // The person who posted the requirement gets this text. The
                                // contact person and the patient share the second text, `message`,
                                // which adds a line asking them to help others.
                                val requesterMessage =
                                    "Your requirement is fulfilled successfully\n" +
                                            "Requirement Details:\n" +
                                            "Patient name: ${currentRequirementsInIndia.patientName}\n" +
                                            "Fulfilment date: ${holder.date.text}\n" +
                                            "Requirement ID: ${currentRequirementsInIndia.requirementID}"

                                val message = "We are happy for being able to help you\n" +
                                        "May you keep this 'chain' going and help others in future\n" +
                                        "Requirement Details:\n" +
                                        "Patient name: ${currentRequirementsInIndia.patientName}\n" +
                                        "Fulfilment date: ${holder.date.text}\n" +
                                        "Requirement ID: ${currentRequirementsInIndia.requirementID}"


                                // One push for each of the three tokens, userToken,
                                // contactPersonToken and patientToken. Each token is put into a
                                // string template to build the target field.
                                val notification = PushNotification(
                                    NotificationData("Requirement Fulfilled", requesterMessage),
                                    "$userToken"
                                )

                                // sendNotification launches a coroutine and returns at once. All
                                // three sends run alongside the deletes below, and their outcome
                                // never changes what the user sees.
                                sendNotification(notification)

                                val senderNotification = PushNotification(
                                    NotificationData("Requirement Fulfilled", message),
                                    "$contactPersonToken"
                                )

                                sendNotification(senderNotification)

                                val patientNotification = PushNotification(
                                    NotificationData("Requirement Fulfilled", message),
                                    "$patientToken"
                                )

                                sendNotification(patientNotification)

                                // The open copies are removed only after the completed copy is
                                // written: patient_requirements first, then failedRequirements if
                                // a document exists there. Unlike the delete flow,
                                // all_requirements is not touched on this path.
                                mCurrentReqReference.document("${currentRequirementsInIndia.requirementID}")
                                    .delete().addOnSuccessListener {
                                    mFailedReqReference.document("${currentRequirementsInIndia.requirementID}")
                                        .get().addOnSuccessListener {
                                            // The same existence check as in the delete flow. A
                                            // missing failed copy counts as success.
                                            if (it.exists()) {
                                                mFailedReqReference.document("${currentRequirementsInIndia.requirementID}")
                                                    .delete().addOnSuccessListener {
                                                        Snackbar.make(
                                                            holder.itemView,
                                                            "Requirement fulfilled successfully",
                                                            Snackbar.LENGTH_SHORT
                                                        ).show()
                                                        progressDialog.dismiss()
                                                    }.addOnFailureListener {
                                                        Snackbar.make(
                                                            holder.itemView,
                                                            "Process Failed\nPlease try again",
                                                            Snackbar.LENGTH_SHORT
                                                        ).show()
                                                        progressDialog.dismiss()
                                                    }
                                            } else {
                                                Snackbar.make(
                                                    holder.itemView,
                                                    "Requirement fulfilled successfully",
                                                    Snackbar.LENGTH_SHORT
                                                ).show()
                                                progressDialog.dismiss()
                                            }
                                        }.addOnFailureListener {
                                            Snackbar.make(
                                                holder.itemView,
                                                "Process Failed\nPlease try again",
                                                Snackbar.LENGTH_SHORT
                                            ).show()
                                            progressDialog.dismiss()
                                        }
                                }.addOnFailureListener {
                                    // The patient_requirements delete failed after the completed
                                    // copy was written and the notifications were sent. The
                                    // requirement is then in both the completed and the current
                                    // collections.
                                    Snackbar.make(
                                        holder.itemView,
                                        "Please try again!",
                                        Snackbar.LENGTH_SHORT
                                    ).show()
                                    progressDialog.dismiss()
                                }
                            }.addOnFailureListener {
                                // The completed_requirements write failed. Nothing was deleted and
                                // no notification was sent.
                                Snackbar.make(
                                    holder.itemView,
                                    "Please try again!",
                                    Snackbar.LENGTH_SHORT
                                ).show()
                                progressDialog.dismiss()
                            }
                        }
                    }.setNegativeButton(Html.fromHtml("<font color='#000000'>No</font>")) { _, _ ->
                    }
            // The three user lookups were started before this call. Choosing No leaves them to
            // finish with their results unused.
            dialog.show()
        }

        // Share builds the full requirement as plain text and opens a chooser, so the user can
        // pick any app that handles ACTION_SEND with the text/plain type.
        holder.btnShare.setOnClickListener {
            var intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.putExtra(
                Intent.EXTRA_TEXT,
                "*SAVE HUMAN LIFE Blood Donation Group*\n\n" +
                        "*Current Requirement in India*\n\n" +
                        "*Date:* ${sdf.format(cal.time)}\n" +
                        "*Patient name:* ${currentRequirementsInIndia.patientName}\n" +
                        "*Age:* ${currentRequirementsInIndia.patientAge}\n" +
                        "*Gender:* ${currentRequirementsInIndia.gender}\n" +
                        "*Blood Group:* ${currentRequirementsInIndia.bGrp}\n" +
                        "*Component of blood required:* ${currentRequirementsInIndia.bloodType}\n" +
                        "*Units required:* ${currentRequirementsInIndia.units}\n" +
                        "*Status:* ${currentRequirementsInIndia.status}\n" +
                        "*Hospital:* ${currentRequirementsInIndia.hospitalName}\n" +
                        "*State:* ${currentRequirementsInIndia.state}\n" +
                        "*District:* ${currentRequirementsInIndia.district}\n" +
                        "*City:* ${currentRequirementsInIndia.city}\n" +
                        "*Relative name:* ${currentRequirementsInIndia.contactPersonName}\n" +
                        "*Relative contact:* ${currentRequirementsInIndia.contactPersonMobileNo}\n" +
                        "*Additional details:* ${currentRequirementsInIndia.additionalDetails}\n\n" +
                        "Posted By: \n" +
                        "User name: ${currentRequirementsInIndia.userName}\n" +
                        "User mobile no: ${currentRequirementsInIndia.userMobileNo}\n\n" +
                        "Please Share the app to help more people in need\n" +
                        "https://play.google.com/store/apps/details?id=com.vallalio.donor"
            )
            // The type is set after the extra and before createChooser wraps the intent, so the
            // chooser filters targets by text/plain.
            intent.type = "text/plain"
            // ContextCompat.startActivity with null options starts the chooser from the tapped
            // view's context.
            startActivity(it.context, Intent.createChooser(intent, "Share to: "), null)

        }
        // The message button picks a recipient. When the contact person and the poster have the
        // same number there is only one person to message, so the popup is skipped and sendMessage
        // gets choice 0.
        holder.btnMessage.setOnClickListener {
            if (currentRequirementsInIndia.contactPersonMobileNo != currentRequirementsInIndia.userMobileNo) {
                val popupMenu = PopupMenu(holder.itemView.context, holder.btnMessage)
                popupMenu.menuInflater.inflate(
                    R.menu.message_contact_person,
                    popupMenu.menu
                )
                popupMenu.setOnMenuItemClickListener {
                    // The menuMessageContactPerson item maps to choice 0, the contact person. Any
                    // other item in the menu maps to 1, the poster.
                    if (it.itemId == R.id.menuMessageContactPerson) {
                        sendMessage(currentRequirementsInIndia, sdf, cal, 0, holder)
                    } else {
                        sendMessage(currentRequirementsInIndia, sdf, cal, 1, holder)
                    }
                    // Returning true marks the menu click as handled.
                    return@setOnMenuItemClickListener true
                }
                popupMenu.show()
            } else sendMessage(currentRequirementsInIndia, sdf, cal, 0, holder)
        }

        // The three call handlers follow the same steps. They look up the callee's user document,
        // push a "Call from" notice to its token, write a call-history entry and open the dialer.
        // The notice and the history write run on their own, and the dialer opens at once without
        // waiting for either.
        holder.contactPersonMobileNo.setOnClickListener { it ->
            val dateFormat = SimpleDateFormat("dd/MM/yy HH:mm", Locale.ENGLISH)
            // This one value is both the call-history document ID and, formatted, the Time field.
            // Two taps in the same millisecond address the same document, and the merge lets the
            // second write overwrite the first one's fields.
            val time = System.currentTimeMillis()
            // Each field joins caller and callee with "->". For example, app user number 111
            // calling contact number 222 stores "111->222" under mobileNo.
            val logInfo = hashMapOf(
                "mobileNo" to "$mobileNo->${currentRequirementsInIndia.contactPersonMobileNo}",
                "donorName" to "$username->${currentRequirementsInIndia.contactPersonName}",
                "Time" to dateFormat.format(time).toString()
            )
            // The callee's document ID is "user_" plus the number, so contact number 222 reads
            // "user_222". If the read fails, no notice is sent, but the entry and the dialer still
            // go ahead.
            mUserReference.document("user_" + currentRequirementsInIndia.contactPersonMobileNo).get()
                .addOnSuccessListener {
                    // The token field is read by name and turned into a string by the template
                    // before it is used as the push target.
                    val token = "${it.get("token")}"
                    val title = "Call from $username"
                    val message =
                        "You're about to receive a call from $username for a blood requirement" +
                                "\nYou can upload your donation image in the gallery for motivating other donors \uD83D\uDE07"
                    val notification = PushNotification(NotificationData(title, message), token)
                    sendNotification(notification)
                }
            mCallHistoryReference.document(time.toString()).set(logInfo, SetOptions.merge())
            // ACTION_DIAL only puts the number into the dialer. The user still places the call, so
            // the app needs no call permission.
            val intent =
                Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:${currentRequirementsInIndia.contactPersonMobileNo}"))
            startActivity(it.context, intent, null)
        }
        // Unlike the other two handlers, this one acts only when the patient number is not blank,
        // so a blank number makes the tap do nothing. `!!` throws if the number is null.
        holder.patientMobileNo.setOnClickListener {
            if (currentRequirementsInIndia.patientMobileNo!!.isNotBlank()) {
                val dateFormat = SimpleDateFormat("dd/MM/yy HH:mm", Locale.ENGLISH)
                val time = System.currentTimeMillis()
                val logInfo = hashMapOf(
                    "mobileNo" to "$mobileNo->${currentRequirementsInIndia.patientMobileNo}",
                    "donorName" to "$username->${currentRequirementsInIndia.patientName}",
                    "Time" to dateFormat.format(time).toString()
                )
                // Same lookup, notice, log and dial steps as the contact-person handler, with the
                // patient as callee.
                mUserReference.document("user_" + currentRequirementsInIndia.patientMobileNo).get()
                    .addOnSuccessListener {
                        val token = "${it.get("token")}"
                        val title = "Call from $username"
                        val message =
                            "You're about to receive a call from $username for a blood requirement" +
                                    "\nYou can upload your donation image in the gallery for motivating other donors \uD83D\uDE07"
                        val notification = PushNotification(NotificationData(title, message), token)
                        sendNotification(notification)
                    }
                mCallHistoryReference.document(time.toString()).set(logInfo, SetOptions.merge())
                val intent =
                    Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:${currentRequirementsInIndia.patientMobileNo}"))
                startActivity(it.context, intent, null)
            }
        }
        // Same steps with the poster as callee. This handler has no blank check.
        holder.userMobileNumber.setOnClickListener { it ->
            val dateFormat = SimpleDateFormat("dd/MM/yy HH:mm", Locale.ENGLISH)
            val time = System.currentTimeMillis()
            val logInfo = hashMapOf(
                "mobileNo" to "$mobileNo->${currentRequirementsInIndia.userMobileNo}",
                "donorName" to "$username->${currentRequirementsInIndia.userName}",
                "Time" to dateFormat.format(time).toString()
            )
            // For example, poster number 333 reads document "user_333" to get the push token.
            mUserReference.document("user_" + currentRequirementsInIndia.userMobileNo).get()
                .addOnSuccessListener {
                    val token = "${it.get("token")}"
                    val title = "Call from $username"
                    val message =
                        "You're about to receive a call from $username for a blood requirement" +
                                "\nYou can upload your donation image in the gallery for motivating other donors \uD83D\uDE07"
                    val notification = PushNotification(NotificationData(title, message), token)
                    sendNotification(notification)
                }
            mCallHistoryReference.document(time.toString()).set(logInfo, SetOptions.merge())
            val intent =
                Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:${currentRequirementsInIndia.userMobileNo}"))
            startActivity(it.context, intent, null)
        }


    }

    /**
     * The expression body returns the launched Job, and every caller drops it. The coroutine runs
     * on Dispatchers.IO in a new scope tied to no view or lifecycle, so it keeps running after the
     * row or screen is gone.
     */
    private fun sendNotification(notification: PushNotification) =
        CoroutineScope(Dispatchers.IO).launch {
            // Any exception, such as a network failure, is caught and logged, so a failed push
            // never reaches the UI or the code that called this.
            try {
                val response = RetroFitInstance.api.postNotification(notification)
                // isSuccessful means an HTTP 2xx status. Any other status logs the error body
                // instead of the serialized response.
                if (response.isSuccessful) {
                    Log.d("gcm.n.tag", "Response: ${Gson().toJson(response)}")
                } else {
                    Log.e("gcm.n.tag", "${response.errorBody()}")
                }
            } catch (e: Exception) {
                Log.e("gcm.n.tag", "$e")
            }
        }

    /**
     * i picks the recipient: 0 for the contact person, any other value for the poster. It chooses
     * both the number and the greeting name. The full text is URL-encoded as UTF-8 before it is
     * passed to whatsappMessage along with the row's context.
     */
    private fun sendMessage(
        currentRequirementsInIndia: Requirement,
        sdf: SimpleDateFormat,
        cal: Calendar,
        i: Int,
        holder: CurrentRequirementsInIndiaViewHolder
    ) {
        // For example, i = 1 targets userMobileNo and the greeting uses userName. i = 0 targets
        // contactPersonMobileNo and uses contactPersonName.
        val number =
            if (i == 0) currentRequirementsInIndia.contactPersonMobileNo else currentRequirementsInIndia.userMobileNo
        val message =
            "Hello ${if (i == 0) currentRequirementsInIndia.contactPersonName else currentRequirementsInIndia.userName}, I'm $username (admin of *SAVE HUMAN LIFE Blood Donation Group*)\n" +
                    "We received a requirement with the following details: \n\n\n" +
                    "*Date:* ${sdf.format(cal.time)}\n" +
                    "*Patient name:* ${currentRequirementsInIndia.patientName}\n" +
                    "*Age:* ${currentRequirementsInIndia.patientAge}\n" +
                    "*Gender:* ${currentRequirementsInIndia.gender}\n" +
                    "*Blood Group:* ${currentRequirementsInIndia.bGrp}\n" +
                    "*Component of blood required:* ${currentRequirementsInIndia.bloodType}\n" +
                    "*Units required:* ${currentRequirementsInIndia.units}\n" +
                    "*Status:* ${currentRequirementsInIndia.status}\n" +
                    "*Hospital:* ${currentRequirementsInIndia.hospitalName}\n" +
                    "*State:* ${currentRequirementsInIndia.state}\n" +
                    "*District:* ${currentRequirementsInIndia.district}\n" +
                    "*City:* ${currentRequirementsInIndia.city}\n" +
                    "*Relative name:* ${currentRequirementsInIndia.contactPersonName}\n" +
                    "*Relative contact:* ${currentRequirementsInIndia.contactPersonMobileNo}\n" +
                    "*Additional details:* ${currentRequirementsInIndia.additionalDetails}\n\n" +
                    "Posted By: \n" +
                    "User name: ${currentRequirementsInIndia.userName}\n" +
                    "User mobile no: ${currentRequirementsInIndia.userMobileNo}\n\n" +
                    "We would like to know the current status of your requirement to assist you further\n" +
                    "So, Please reply to this message in case you need any help in finding donor\n\n" +
                    "Please Share the app to help more people in need\n" +
                    "https://play.google.com/store/apps/details?id=com.vallalio.donor"
        // URLEncoder turns spaces into '+' and newlines into "%0A" in the message. The recipient
        // number is passed unencoded.
        val whatsapp = HelperFunction()
        whatsapp.whatsappMessage(
            number, URLEncoder.encode(message, "UTF-8"),
            holder.itemView.context
        )
    }

    /**
     * Looks up every child view once per holder, so each bind only sets text and listeners. The
     * date view shows the requirement's posted timeStamp as formatted in onBindViewHolder.
     */
    public class CurrentRequirementsInIndiaViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val requirementId = itemView.findViewById<TextView>(R.id.txtRequirementID)
        val status = itemView.findViewById<TextView>(R.id.txtStatus)
        val patientName = itemView.findViewById<TextView>(R.id.txtPatientName)
        val patientAge = itemView.findViewById<TextView>(R.id.txtPatientAge)
        val patientMobileNo = itemView.findViewById<TextView>(R.id.txtPatientMobileNo)
        val contactPersonName = itemView.findViewById<TextView>(R.id.txtContactPersonName)
        val contactPersonMobileNo = itemView.findViewById<TextView>(R.id.txtContactPersonMobileNo)
        val bGrp = itemView.findViewById<TextView>(R.id.txtPatientBloodGroup)
        val bloodType = itemView.findViewById<TextView>(R.id.txtBloodGroupType)
        val units = itemView.findViewById<TextView>(R.id.txtUnitsRequired)
        val state = itemView.findViewById<TextView>(R.id.txtPatientState)
        val district = itemView.findViewById<TextView>(R.id.txtPatientDistrict)
        val city = itemView.findViewById<TextView>(R.id.txtPatientCity)
        val hospitalName = itemView.findViewById<TextView>(R.id.txtHospitalName)
        val additionalDetails = itemView.findViewById<TextView>(R.id.txtAdditionalDetails)
        /**
         * The date field is filled from timeStamp, the posting time, in onBindViewHolder. The same
         * text is used for the fulfilment date in the completion messages.
         */
        val date = itemView.findViewById<TextView>(R.id.txtCompletionTimestamp)
        val username = itemView.findViewById<TextView>(R.id.txtUsername)
        val userMobileNumber = itemView.findViewById<TextView>(R.id.txtUserMobileNumber)
        val btnDeleteRequirement = itemView.findViewById<AppCompatButton>(R.id.btnDeleteRequirement)
        val btnRequirementCompleted =
            itemView.findViewById<AppCompatButton>(R.id.btnRequirementComplete)
        val btnShare = itemView.findViewById<AppCompatButton>(R.id.btnShare)
        val btnMessage = itemView.findViewById<AppCompatButton>(R.id.btnMessage)
        val btnSearchDonor = itemView.findViewById<AppCompatButton>(R.id.btnSearchDonor)
    }
}
