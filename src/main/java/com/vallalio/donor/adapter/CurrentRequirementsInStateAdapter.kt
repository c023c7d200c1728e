/*
 * Shows each blood requirement as a RecyclerView row and connects the row's buttons and phone
 * numbers to Firestore writes, push notifications and other apps. onCreateViewHolder sets the
 * collection references and reads the current user's name and number from shared preferences.
 * onBindViewHolder always runs after it for a holder, fills the row, and attaches listeners that
 * capture that row's Requirement. Deleting removes the requirement through a chain of steps, each
 * of which must succeed before the next starts. Marking it complete copies it into
 * completed_requirements, notifies three people through sendNotification, and then removes it from
 * the current and failed collections. Tapping a number logs a call record, notifies the person
 * being called and opens the dialer, while sendMessage and the share button build formatted texts.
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
import androidx.core.content.ContextCompat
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
import com.vallalio.donor.data_classes.Requirement
import com.vallalio.donor.data_classes.RetroFitInstance

import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The adapter keeps the caller's list as given and never adds, removes or reorders items itself. A
 * delete or completion changes only Firestore, so the row stays on screen until the owner of the
 * list updates it and notifies the adapter.
 */
class CurrentRequirementsInStateAdapter(private val currentRequirementsInStateList : ArrayList<Requirement>) :
    RecyclerView.Adapter<CurrentRequirementsInStateAdapter.CurrentRequirementsInStateViewHolder>() {

    /**
     * These lateinit references are assigned in onCreateViewHolder. Listeners that use them are
     * attached only in onBindViewHolder, which RecyclerView calls after a holder exists, so they
     * are set before any click can reach them.
     */
    private lateinit var mCurrentReqReference: CollectionReference
    private lateinit var mFailedReqReference: CollectionReference
    private lateinit var mCompletedReqReference: CollectionReference
    private lateinit var mAllRequirementsReference: CollectionReference
    /**
     * Unlike the other references this one is public. It backs every token lookup and is keyed as
     * "user_" plus a mobile number.
     */
    lateinit var mUserReference: CollectionReference

    /**
     * Backs the call records written when a phone number is tapped, with one document per tap,
     * keyed by that moment in milliseconds.
     */
    private lateinit var mCallHistoryReference: CollectionReference

    /**
     * This is the default Firestore instance, and every collection reference below is taken from
     * it.
     */
    val db = Firebase.firestore

    /**
     * username and mobileNo describe the person using the app, not a row. They appear in call
     * records, call notifications and the greeting inside sendMessage.
     */
    var username:String? = null
    var mobileNo:String? = null


    /**
     * Each view is looked up once when the holder is created, so binding only sets text and
     * listeners on views that are already found.
     */
    class CurrentRequirementsInStateViewHolder(itemView:View) : RecyclerView.ViewHolder(itemView) {
        val requirementId:TextView = itemView.findViewById(R.id.txtRequirementID)
        val status:TextView = itemView.findViewById(R.id.txtStatus)
        val patientName:TextView = itemView.findViewById(R.id.txtPatientName)
        val patientAge:TextView = itemView.findViewById(R.id.txtPatientAge)
        val patientMobileNo:TextView = itemView.findViewById(R.id.txtPatientMobileNo)
        val contactPersonName:TextView = itemView.findViewById(R.id.txtContactPersonName)
        val contactPersonMobileNo:TextView = itemView.findViewById(R.id.txtContactPersonMobileNo)
        val bGrp:TextView = itemView.findViewById(R.id.txtPatientBloodGroup)
        val bloodType:TextView = itemView.findViewById(R.id.txtBloodGroupType)
        val units:TextView = itemView.findViewById(R.id.txtUnitsRequired)
        val state:TextView = itemView.findViewById(R.id.txtPatientState)
        val district:TextView = itemView.findViewById(R.id.txtPatientDistrict)
        val city:TextView = itemView.findViewById(R.id.txtPatientCity)
        val hospitalName:TextView = itemView.findViewById(R.id.txtHospitalName)
        val additionalDetails:TextView = itemView.findViewById(R.id.txtAdditionalDetails)
        val date:TextView = itemView.findViewById(R.id.txtCompletionTimestamp)
        val username:TextView = itemView.findViewById(R.id.txtUsername)
        val userMobileNumber:TextView = itemView.findViewById(R.id.txtUserMobileNumber)
        val btnDeleteRequirement: AppCompatButton = itemView.findViewById(R.id.btnDeleteRequirement)
        val btnRequirementCompleted: AppCompatButton = itemView.findViewById(R.id.btnRequirementComplete)
        val btnShare:AppCompatButton = itemView.findViewById(R.id.btnShare)
        val btnMessage:AppCompatButton = itemView.findViewById(R.id.btnMessage)
    }

    /**
     * This runs once for each new holder rather than once per adapter. The references and user
     * details are therefore reassigned each time, always to the same collection names and
     * preference keys.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CurrentRequirementsInStateViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.list_item_current_requirement_in_india, parent, false)

        mUserReference = db.collection("users")
        mCurrentReqReference = db.collection("patient_requirements")
        mFailedReqReference = db.collection("failedRequirements")
        mCompletedReqReference = db.collection("completed_requirements")
        mAllRequirementsReference = db.collection("all_requirements")
        mCallHistoryReference = db.collection("call_history")

        // The user details are read from the private "currentUserDetails" preferences file under
        // the keys "donorName" and "mobileNo".
        val sharedPreferences = itemView.context.getSharedPreferences("currentUserDetails", Context.MODE_PRIVATE)
        // Calling toString on a missing value gives the text "null" instead of a null, so a user
        // with no saved details appears as "null" in call records and messages.
        username = sharedPreferences.getString("donorName",null).toString()
        mobileNo = sharedPreferences.getString("mobileNo",null).toString()

        return CurrentRequirementsInStateViewHolder(itemView)
    }

    /**
     * Every listener is set again on each bind and captures this position's Requirement. When a
     * recycled holder is bound to a new row, its buttons act on the new row, and the listeners
     * from the old row are replaced.
     */
    override fun onBindViewHolder(holder: CurrentRequirementsInStateViewHolder, position: Int) {
        val currentRequirementsInState = currentRequirementsInStateList[position]

        // Fields are copied as they are. A null field is shown as an empty TextView, not as the
        // text "null".
        holder.requirementId.text = currentRequirementsInState.requirementID
        holder.status.text = currentRequirementsInState.status
        holder.patientName.text = currentRequirementsInState.patientName
        holder.patientAge.text = currentRequirementsInState.patientAge
        holder.patientMobileNo.text = currentRequirementsInState.patientMobileNo
        holder.contactPersonName.text = currentRequirementsInState.contactPersonName
        holder.contactPersonMobileNo.text = currentRequirementsInState.contactPersonMobileNo
        holder.bGrp.text = currentRequirementsInState.bGrp
        holder.bloodType.text = currentRequirementsInState.bloodType
        holder.units.text = currentRequirementsInState.units
        holder.state.text = currentRequirementsInState.state
        holder.district.text = currentRequirementsInState.district
        holder.city.text = currentRequirementsInState.city
        holder.hospitalName.text = currentRequirementsInState.hospitalName
        holder.additionalDetails.text = currentRequirementsInState.additionalDetails
        holder.username.text = currentRequirementsInState.userName
        holder.userMobileNumber.text = currentRequirementsInState.userMobileNo

        // The same sdf and cal are reused below by the share text and sendMessage, so all of them
        // show the posting time in the same pattern: two-digit day, month and year, then 24-hour
        // time.
        val sdf = SimpleDateFormat("dd/MM/yy HH:mm", Locale.ENGLISH)
        val cal: Calendar = Calendar.getInstance()
        // timeStamp is turned into text and then parsed, so its text must be whole epoch
        // milliseconds. A null or non-numeric value makes toLong throw NumberFormatException while
        // the row is being bound.
        cal.timeInMillis = currentRequirementsInState.timeStamp.toString().toLong()
        holder.date.text = sdf.format(cal.time)

        holder.btnDeleteRequirement.setOnClickListener {

            // Pressing No only closes the dialog. Pressing Yes runs the delete chain and keeps a
            // progress dialog open until a result is known.
            AlertDialog.Builder(it.context)
                .setTitle("Delete Requirement?")
                .setMessage("Are you sure you want to delete requirement of" + currentRequirementsInState.units + "\n units of "
                        + currentRequirementsInState.bGrp + " blood for " + currentRequirementsInState.patientName)
                .setPositiveButton(Html.fromHtml("<font color='#000000'>Yes</font>")){ _, _ ->
                    val pd:ProgressDialog = ProgressDialog(it.context)
                    pd.setTitle("Deleting requirement....")
                    // The progress dialog cannot be cancelled, so every final success or failure
                    // branch below must dismiss it itself.
                    pd.setCancelable(false)
                    pd.show()
                    // The order is patient_requirements, then all_requirements, then
                    // failedRequirements. If a step fails, the chain stops and the earlier
                    // deletions stay done. For example, if the second delete fails, the
                    // requirement is already gone from patient_requirements but remains in
                    // all_requirements.
                    mCurrentReqReference.document(currentRequirementsInState.requirementID.toString()).delete()
                        .addOnSuccessListener {
                            mAllRequirementsReference.document(currentRequirementsInState.requirementID.toString()).delete()
                                .addOnSuccessListener {
                                    // The document is read before it is deleted, so a requirement
                                    // that never failed takes the else branch and still counts as
                                    // a successful delete.
                                    mFailedReqReference.document(currentRequirementsInState.requirementID.toString()).get()
                                        .addOnSuccessListener { document->
                                            if(document.exists()) {
                                                mFailedReqReference.document(currentRequirementsInState.requirementID.toString()).delete()
                                                    .addOnSuccessListener {
                                                        // The success message is shown only after the
                                                        // failed-requirement copy is also gone.
                                                        Snackbar.make(holder.itemView, "Requirement Deleted successfully", Snackbar.LENGTH_SHORT).show()
                                                        pd.dismiss()
                                                    }
                                                    .addOnFailureListener {
                                                        Snackbar.make(holder.itemView, "Failed to delete Requirement\nPlease try again", Snackbar.LENGTH_SHORT).show()
                                                        pd.dismiss()
                                                    }
                                            }
                                            else {
                                                // If there is no failed-requirement document, the
                                                // delete chain ends here after two deletions.
                                                Snackbar.make(holder.itemView, "Requirement Deleted successfully", Snackbar.LENGTH_SHORT).show()
                                                pd.dismiss()
                                            }
                                        }
                                        .addOnFailureListener {
                                            // This is the failure path for reading the
                                            // failed-requirement document. The two deletions
                                            // already done are not undone.
                                            Snackbar.make(holder.itemView, "Failed to delete Requirement\nPlease try again", Snackbar.LENGTH_SHORT).show()
                                            pd.dismiss()
                                        }
                                }
                                .addOnFailureListener {
                                    Snackbar.make(holder.itemView, "Failed to delete Requirement\nPlease try again", Snackbar.LENGTH_SHORT).show()
                                    pd.dismiss()
                                }
                        }
                        .addOnFailureListener {
                            // This is the failure path for the first delete, so no collection has
                            // been changed.
                            Snackbar.make(holder.itemView, "Failed to delete Requirement\nPlease try again", Snackbar.LENGTH_SHORT).show()
                            pd.dismiss()
                        }
                }
                .setNegativeButton(Html.fromHtml("<font color='#000000'>No</font>")){ _, _ ->

                }
                .show()

        }

        // Confirming runs three steps in order: write to completed_requirements, send
        // notifications, then delete from the current and failed collections. Pressing No only
        // closes the dialog, but the three lookups started when the button was pressed still run
        // to completion.
        holder.btnRequirementCompleted.setOnClickListener {

            // The three token lookups start as soon as the button is pressed, before the dialog
            // appears. The Yes handler waits for all three and reads this row's results.
            val contactTask = mUserReference.document("user_" + currentRequirementsInState.contactPersonMobileNo.toString()).get()
            // If a number field is null, the key becomes "user_null", and the lookup reads that
            // document.
            val userTask = mUserReference.document("user_" + currentRequirementsInState.userMobileNo.toString()).get()
            val patientTask = mUserReference.document("user_" + currentRequirementsInState.patientMobileNo.toString()).get()

            AlertDialog.Builder(it.context)
                .setTitle("Requirement fulfilled?")
                .setMessage("Is the requirement of ${currentRequirementsInState.patientName} for ${currentRequirementsInState.units} units of " +
                        "${currentRequirementsInState.bGrp} fulfilled?")
                .setPositiveButton(Html.fromHtml("<font color='#000000'>Yes</font>")) { _, _ ->

                    val pd: ProgressDialog = ProgressDialog(it.context)
                    pd.setTitle("Updating requirement status....")
                    pd.setCancelable(false)
                    pd.show()

                    // whenAllComplete waits until every lookup has finished, whether it succeeded
                    // or failed. One failed lookup therefore does not hold up the completion, and
                    // HelperFunction().tokenOf handles each task's outcome.
                    Tasks.whenAllComplete(contactTask, userTask, patientTask).addOnCompleteListener { _ ->
                    val contactPersonToken = HelperFunction().tokenOf(contactTask)
                    val userToken = HelperFunction().tokenOf(userTask)
                    val patientToken = HelperFunction().tokenOf(patientTask)

                    // The record copies the requirement's fields and stores timeStamp as text.
                    // completedTimeStamp is the moment this listener runs, in epoch milliseconds
                    // as text, and "token" holds the contact person's token.
                    val documentData = hashMapOf(
                        "requirementID" to currentRequirementsInState.requirementID,
                        "patientName" to currentRequirementsInState.patientName,
                        "contactPersonName" to currentRequirementsInState.contactPersonName,
                        "patientAge" to currentRequirementsInState.patientAge,
                        "bGrp" to currentRequirementsInState.bGrp,
                        "bloodType" to currentRequirementsInState.bloodType,
                        "status" to currentRequirementsInState.status,
                        "units" to currentRequirementsInState.units,
                        "gender" to currentRequirementsInState.gender,
                        "state" to currentRequirementsInState.state,
                        "district" to currentRequirementsInState.district,
                        "city" to currentRequirementsInState.city,
                        "patientMobileNo" to currentRequirementsInState.patientMobileNo,
                        "contactPersonMobileNo" to currentRequirementsInState.contactPersonMobileNo,
                        "hospitalName" to currentRequirementsInState.hospitalName,
                        "additionalDetails" to currentRequirementsInState.additionalDetails,
                        "userName" to currentRequirementsInState.userName,
                        "userMobileNo" to currentRequirementsInState.userMobileNo,
                        "timeStamp" to currentRequirementsInState.timeStamp.toString(),
                        "completedTimeStamp" to Calendar.getInstance().timeInMillis.toString(),
                        "token" to contactPersonToken
                    )
                    // The document is keyed by requirementID, so completing the same requirement
                    // again writes into the same document. SetOptions.merge overwrites the listed
                    // fields and keeps any other fields the document already has.
                    mCompletedReqReference.document(currentRequirementsInState.requirementID.toString()).set(documentData, SetOptions.merge())
                        .addOnSuccessListener {
                            Snackbar.make(holder.itemView, "reference: ${currentRequirementsInState.requirementID} has been added" +
                                    " to completed requirements", Snackbar.LENGTH_SHORT).show()

                            // holder.date.text is the posting time formatted in onBindViewHolder.
                            // It is read when this write succeeds, from whatever row the holder is
                            // showing at that moment.
                            val message = "Your requirement is fulfilled successfully\n" +
                                    "Requirement Details:\n" +
                                    "Patient name: ${currentRequirementsInState.patientName}\n" +
                                    "Fulfilment date: ${holder.date.text}\n" +
                                    "Requirement ID: ${currentRequirementsInState.requirementID}"

                            // message2 goes to the contact person and the patient, while the first
                            // message goes only to the poster.
                            val message2 = "We are happy for being able to help you\n" +
                                    "May you keep this 'chain' going and help others in future\n" +
                                    "Requirement Details:\n" +
                                    "Patient name: ${currentRequirementsInState.patientName}\n" +
                                    "Fulfilment date: ${holder.date.text}\n" +
                                    "Requirement ID: ${currentRequirementsInState.requirementID}"

                            // Each notification runs in its own coroutine, and none of them waits
                            // for the others or for the deletes below. toString turns a null token
                            // into the text "null", which is still sent.
                            PushNotification(
                                NotificationData("Requirement Fulfilled", message), userToken.toString()
                            ).also { pushNotification ->
                                sendNotification(pushNotification)
                            }

                            PushNotification(
                                NotificationData("Requirement Fulfilled", message2), contactPersonToken.toString()
                            ).also { pushNotification ->
                                sendNotification(pushNotification)
                            }

                            PushNotification(
                                NotificationData("Requirement Fulfilled", message2), patientToken.toString()
                            ).also { pushNotification ->
                                sendNotification(pushNotification)
                            }

                            // Cleanup starts only after the completed copy is saved, so a failure
                            // here leaves the requirement in both the current and completed
                            // collections. This path does not touch all_requirements, unlike the
                            // delete button.
                            mCurrentReqReference.document(currentRequirementsInState.requirementID.toString()).delete()
                                .addOnSuccessListener {
                                    // As in the delete chain, the read before the delete lets a
                                    // requirement with no failed copy finish on the success
                                    // branch.
                                    mFailedReqReference.document(currentRequirementsInState.requirementID.toString()).get()
                                        .addOnSuccessListener { document->
                                            if(document.exists()) {
                                                mFailedReqReference.document(currentRequirementsInState.requirementID.toString()).delete()
                                                    .addOnSuccessListener {
                                                        Snackbar.make(holder.itemView, "Requirement fulfilled successfully", Snackbar.LENGTH_SHORT).show()
                                                        pd.dismiss()
                                                    }
                                                    .addOnFailureListener {
                                                        Snackbar.make(holder.itemView, "Process Failed\nPlease try again", Snackbar.LENGTH_SHORT).show()
                                                        pd.dismiss()
                                                    }
                                            }
                                            else {
                                                Snackbar.make(holder.itemView, "Requirement fulfilled successfully", Snackbar.LENGTH_SHORT).show()
                                                pd.dismiss()
                                            }
                                        }
                                        .addOnFailureListener {
                                            Snackbar.make(holder.itemView, "Process Failed\nPlease try again", Snackbar.LENGTH_SHORT).show()
                                            pd.dismiss()
                                        }
                                }
                                .addOnFailureListener {
                                    // The completed record exists and the notifications have been
                                    // sent, but the current requirement was not removed.
                                    Snackbar.make(holder.itemView, "Please try again!", Snackbar.LENGTH_SHORT).show()
                                    pd.dismiss()
                                }
                        }
                        .addOnFailureListener {
                            // The completed write failed, so no notifications were sent and no
                            // collection was changed.
                            Snackbar.make(holder.itemView, "Please try again!", Snackbar.LENGTH_SHORT).show()
                            pd.dismiss()
                        }
                    }
                }
                .setNegativeButton(Html.fromHtml("<font color='#000000'>No</font>")) { _, _ ->

                }
                .show()
        }

        // Builds a plain-text summary of the row, where asterisks mark bold for chat apps that
        // support it, and shows the system chooser so the user can pick the target app.
        holder.btnShare.setOnClickListener {
            val intent= Intent()
            intent.action=Intent.ACTION_SEND
            // The date comes from the outer cal, which holds the requirement's posting time, not
            // the moment of sharing.
            intent.putExtra(Intent.EXTRA_TEXT,"*SAVE HUMAN LIFE Blood Donation Group*\n\n*Current Requirement in"
                    + " ${currentRequirementsInState.state}*\n\n*Date:* ${sdf.format(cal.time)}\n" +
                    "*Patient name:* ${currentRequirementsInState.patientName}\n" +
                    "*Age:* ${currentRequirementsInState.patientAge}\n" +
                    "*Gender:* ${currentRequirementsInState.gender}\n" +
                    "*Blood Group:* ${currentRequirementsInState.bGrp}\n" +
                    "*Component of blood required:* ${currentRequirementsInState.bloodType}\n" +
                    "*Units required:* ${currentRequirementsInState.units}\n" +
                    "*Status:* ${currentRequirementsInState.status}\n" +
                    "*Hospital:* ${currentRequirementsInState.hospitalName}\n" +
                    "*State:* ${currentRequirementsInState.state}\n" +
                    "*District:* ${currentRequirementsInState.district}\n" +
                    "*City:* ${currentRequirementsInState.city}\n" +
                    "*Relative name:* ${currentRequirementsInState.contactPersonName}\n" +
                    "*Relative contact:* ${currentRequirementsInState.contactPersonMobileNo}\n" +
                    "*Additional details:* ${currentRequirementsInState.additionalDetails}\n\n" +
                    "Posted By: \nUser name: ${currentRequirementsInState.userName}\n" +
                    "User mobile no: ${currentRequirementsInState.userMobileNo}" +
                    "\n\nPlease Share the app to help more people in need\nhttps://play.google.com/store/apps/details?id=com.vallalio.donor")
            intent.type="text/plain"
            // Passing null means the chooser opens without extra launch options.
            ContextCompat.startActivity(it.context, Intent.createChooser(intent,"Share to: "), null)
        }

        // When the contact person is also the poster, both choices would reach the same number, so
        // the menu is skipped and the message goes straight to the contact person, with mode 0.
        holder.btnMessage.setOnClickListener {

            if (currentRequirementsInState.contactPersonMobileNo != currentRequirementsInState.userMobileNo) {
                val menu = PopupMenu(holder.itemView.context, holder.btnMessage)
                menu.menuInflater.inflate(R.menu.message_contact_person, menu.menu)
                menu.setOnMenuItemClickListener {
                    // The contact-person item selects mode 0, and any other item in the menu
                    // selects mode 1, the poster.
                    if(it.itemId == R.id.menuMessageContactPerson) {
                        sendMessage(currentRequirementsInState, sdf, cal, 0, holder)
                    }
                    else sendMessage(currentRequirementsInState, sdf, cal, 1, holder)

                    // Returning true marks the click as handled, so the menu does not pass it on.
                    return@setOnMenuItemClickListener true
                }
                menu.show()
            }
            else sendMessage(currentRequirementsInState, sdf, cal, 0, holder)

        }

        // The call record is written and the dialer is opened straight away. The token read and
        // its notification finish on their own later and do not block or change the call. If the
        // read fails, no notification is sent, and nothing is shown to the user.
        holder.contactPersonMobileNo.setOnClickListener {

            // This local sdf hides the outer one and formats the current time, not the posting
            // time.
            val sdf = SimpleDateFormat("dd/MM/yy HH:mm", Locale.ENGLISH)
            val currentTimeMillis = System.currentTimeMillis()
            val currentDateAndTime = sdf.format(currentTimeMillis)

            // Each field is written as caller->callee. For example, a user A calling contact B is
            // stored as "A->B" for both the number and the name fields.
            val callDetails = hashMapOf(
                "mobileNo" to "$mobileNo->${currentRequirementsInState.contactPersonMobileNo}",
                "donorName" to "$username->${currentRequirementsInState.contactPersonName}",
                "Time" to "$currentDateAndTime"
            )
            mUserReference.document("user_" + currentRequirementsInState.contactPersonMobileNo.toString()).get()
                .addOnSuccessListener { document->
                    val token = document.get("token").toString()

                    val title = "Call from $username"
                    val message = "You're about to receive a call from $username for a blood requirement\nYou can upload your donation image " +
                            "in the gallery for motivating other donors \uD83D\uDE07"

                    PushNotification(
                        NotificationData(title, message), token
                    ).also { pushNotification ->
                        sendNotification(pushNotification)
                    }
                }
            // The document ID is the tap time in milliseconds, so two taps in the same millisecond
            // merge into one record, and the last values written win.
            mCallHistoryReference.document("$currentTimeMillis")
                .set(callDetails, SetOptions.merge())
            // ACTION_DIAL only fills in the dialer, so the user still has to start the call.
            val phoneIntent = Intent(Intent.ACTION_DIAL)
            phoneIntent.data = Uri.parse("tel:${currentRequirementsInState.contactPersonMobileNo}")
            ContextCompat.startActivity(it.context, phoneIntent, null)
        }

        holder.patientMobileNo.setOnClickListener {
            // A blank patient number makes the tap do nothing. The !! means a null number throws
            // NullPointerException before the check is made.
            if(currentRequirementsInState.patientMobileNo!!.isNotBlank()) {
                val sdf = SimpleDateFormat("dd/MM/yy HH:mm", Locale.ENGLISH)
                val currentTimeMillis = System.currentTimeMillis()
                val currentDateAndTime = sdf.format(currentTimeMillis)

                val callDetails = hashMapOf(
                    "mobileNo" to "$mobileNo->${currentRequirementsInState.patientMobileNo}",
                    "donorName" to "$username->${currentRequirementsInState.patientName}",
                    "Time" to "$currentDateAndTime"
                )
                // This follows the same steps as the contact-person tap, aimed at the patient's
                // number and name.
                mUserReference.document("user_" + currentRequirementsInState.patientMobileNo.toString()).get()
                    .addOnSuccessListener { document->
                        val token = document.get("token").toString()

                        val title = "Call from $username"
                        val message = "You're about to receive a call from $username for a blood requirement\nYou can upload your donation image " +
                                "in the gallery for motivating other donors \uD83D\uDE07"

                        PushNotification(
                            NotificationData(title, message), token
                        ).also { pushNotification ->
                            sendNotification(pushNotification)
                        }
                    }
                mCallHistoryReference.document("$currentTimeMillis")
                    .set(callDetails, SetOptions.merge())
                val phoneIntent = Intent(Intent.ACTION_DIAL)
                phoneIntent.data = Uri.parse("tel:${currentRequirementsInState.patientMobileNo}")
                ContextCompat.startActivity(it.context, phoneIntent, null)
            }
        }

        // This follows the same steps as the contact-person tap, aimed at the poster's number and
        // name, and it has no blank check.
        holder.userMobileNumber.setOnClickListener {

            val sdf = SimpleDateFormat("dd/MM/yy HH:mm", Locale.ENGLISH)
            val currentTimeMillis = System.currentTimeMillis()
            val currentDateAndTime = sdf.format(currentTimeMillis)

            val callDetails = hashMapOf(
                "mobileNo" to "$mobileNo->${currentRequirementsInState.userMobileNo}",
                "donorName" to "$username->${currentRequirementsInState.userName}",
                "Time" to "$currentDateAndTime"
            )
            mUserReference.document("user_" + currentRequirementsInState.userMobileNo.toString()).get()
                .addOnSuccessListener { document->
                    val token = document.get("token").toString()

                    val title = "Call from $username"
                    val message = "You're about to receive a call from $username for a blood requirement\nYou can upload your donation image " +
                            "in the gallery for motivating other donors \uD83D\uDE07"

                    PushNotification(
                        NotificationData(title, message), token
                    ).also { pushNotification ->
                        sendNotification(pushNotification)
                    }
                }
            mCallHistoryReference.document("$currentTimeMillis")
                .set(callDetails, SetOptions.merge())
            val phoneIntent = Intent(Intent.ACTION_DIAL)
            phoneIntent.data = Uri.parse("tel:${currentRequirementsInState.userMobileNo}")
            ContextCompat.startActivity(it.context, phoneIntent, null)
        }
    }

    /**
     * i selects who receives the message: 0 is the contact person and any other value is the
     * poster. sdf and cal are the ones from binding, so the date in the message is the posting
     * time.
     */
    private fun sendMessage(
        currentRequirementsInState: Requirement,
        sdf: SimpleDateFormat,
        cal: Calendar,
        i: Int,
        holder: CurrentRequirementsInStateViewHolder
    ) {
        // mobile and message are vals with no initial value. Each branch assigns both exactly
        // once, which the compiler checks.
        val mobile:String?
        val message:String

        if(i==0) {
            mobile = currentRequirementsInState.contactPersonMobileNo
            // The text is URL-encoded as UTF-8 before it is passed on. URLEncoder turns spaces
            // into "+" and newlines into "%0A", so the text is ready to be placed in a URL query.
            message = URLEncoder.encode("Hello ${currentRequirementsInState.contactPersonName}, I'm $username " +
                    "(admin of *SAVE HUMAN LIFE Blood Donation Group*)\n" +
                    "We received a requirement with the following details: \n\n\n*Date:* ${sdf.format(cal.time)}\n" +
                    "*Patient name:* ${currentRequirementsInState.patientName}\n" +
                    "*Age:* ${currentRequirementsInState.patientAge}\n" +
                    "*Gender:* ${currentRequirementsInState.gender}\n" +
                    "*Blood Group:* ${currentRequirementsInState.bGrp}\n" +
                    "*Component of blood required:* ${currentRequirementsInState.bloodType}\n" +
                    "*Units required:* ${currentRequirementsInState.units}\n" +
                    "*Status:* ${currentRequirementsInState.status}\n" +
                    "*Hospital:* ${currentRequirementsInState.hospitalName}\n" +
                    "*State:* ${currentRequirementsInState.state}\n" +
                    "*District:* ${currentRequirementsInState.district}\n" +
                    "*City:* ${currentRequirementsInState.city}\n" +
                    "*Relative name:* ${currentRequirementsInState.contactPersonName}\n" +
                    "*Relative contact:* ${currentRequirementsInState.contactPersonMobileNo}\n" +
                    "*Additional details:* ${currentRequirementsInState.additionalDetails}\n\n" +
                    "Posted By: \nUser name: ${currentRequirementsInState.userName}\n" +
                    "User mobile no: ${currentRequirementsInState.userMobileNo}\n" +
                    "\nWe would like to know the current status of your requirement to assist you further\nSo, Please reply to this message in case you need any help in finding donor\n" +
                    "\nPlease Share the app to help more people in need\nhttps://play.google.com/store/apps/details?id=com.vallalio.donor", "UTF-8")
        }
        else {
            // This branch is the same as mode 0 apart from the number and the name in the
            // greeting.
            mobile = currentRequirementsInState.userMobileNo
            message = URLEncoder.encode("Hello ${currentRequirementsInState.userName}, I'm $username " +
                    "(admin of *SAVE HUMAN LIFE Blood Donation Group*)\n" +
                    "We received a requirement with the following details: \n\n\n*Date:* ${sdf.format(cal.time)}\n" +
                    "*Patient name:* ${currentRequirementsInState.patientName}\n" +
                    "*Age:* ${currentRequirementsInState.patientAge}\n" +
                    "*Gender:* ${currentRequirementsInState.gender}\n" +
                    "*Blood Group:* ${currentRequirementsInState.bGrp}\n" +
                    "*Component of blood required:* ${currentRequirementsInState.bloodType}\n" +
                    "*Units required:* ${currentRequirementsInState.units}\n" +
                    "*Status:* ${currentRequirementsInState.status}\n" +
                    "*Hospital:* ${currentRequirementsInState.hospitalName}\n" +
                    "*State:* ${currentRequirementsInState.state}\n" +
                    "*District:* ${currentRequirementsInState.district}\n" +
                    "*City:* ${currentRequirementsInState.city}\n" +
                    "*Relative name:* ${currentRequirementsInState.contactPersonName}\n" +
                    "*Relative contact:* ${currentRequirementsInState.contactPersonMobileNo}\n" +
                    "*Additional details:* ${currentRequirementsInState.additionalDetails}\n\n" +
                    "Posted By: \nUser name: ${currentRequirementsInState.userName}\n" +
                    "User mobile no: ${currentRequirementsInState.userMobileNo}\n" +
                    "\nWe would like to know the current status of your requirement to assist you further\nSo, Please reply to this message in case you need any help in finding donor\n" +
                    "\nPlease Share the app to help more people in need\nhttps://play.google.com/store/apps/details?id=com.vallalio.donor", "UTF-8")
        }

        // The number may be null here because it comes straight from the Requirement.
        // HelperFunction().whatsappMessage receives it as it is, along with the encoded text and
        // the row's context.
        HelperFunction().whatsappMessage(mobile, message, holder.itemView.context)

    }

    /**
     * Each call starts a new coroutine on the IO dispatcher and returns its Job, which no caller
     * keeps. The send is not tied to any view or screen lifecycle, and it can still finish after
     * the row is gone.
     */
    private fun sendNotification(notification: PushNotification) = CoroutineScope(Dispatchers.IO).launch {
        try {
            val response = RetroFitInstance.api.postNotification(notification)
            // isSuccessful holds for HTTP 2xx responses, and in that case the whole response is
            // logged as JSON through Gson.
            if(response.isSuccessful) {
                Log.d("gcm.n.tag", "Response: ${Gson().toJson(response)}")
            } else {
                Log.e("gcm.n.tag", response.errorBody().toString())
            }
        } catch(e: Exception) {
            // Network and conversion errors are caught and logged here, so a failed send never
            // reaches the Firestore chains that started it.
            Log.e("gcm.n.tag", e.toString())
        }
    }

    /**
     * The count is read straight from the list, so changes to the list show only after the owner
     * notifies the adapter.
     */
    override fun getItemCount(): Int = currentRequirementsInStateList.size
}
