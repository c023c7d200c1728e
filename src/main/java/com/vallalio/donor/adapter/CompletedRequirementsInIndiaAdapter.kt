/*
 * Binds a list of completed blood requirements into RecyclerView rows and connects each row's
 * actions to Firestore and push notifications. onCreateViewHolder inflates the row, opens the
 * Firestore collections and reads the editor flag and the current user's name and number from
 * shared preferences into adapter fields. Every later bind and click handler reads those fields.
 * onBindViewHolder fills the text views, formats the two timestamps and attaches the click
 * handlers. Tapping a phone number logs a call record, notifies the callee and opens the dialer,
 * while the editor-only buttons either delete the completed record or move it back to the current
 * requirements. All pushes go out through sendNotification on a background coroutine.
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
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat.startActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.tasks.Tasks
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.vallalio.donor.R
import com.vallalio.donor.activity.MainActivity
import com.vallalio.donor.data_classes.HelperFunction
import com.vallalio.donor.data_classes.NotificationData
import com.vallalio.donor.data_classes.PushNotification
import com.vallalio.donor.data_classes.Requirement
import com.vallalio.donor.data_classes.RetroFitInstance
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Keeps the list it is given by reference and never copies it, so row count and positions always
 * come straight from the caller's list.
 */
class CompletedRequirementsInIndiaAdapter(private val completedRequirementsInIndiaList : ArrayList<Requirement> )
    : RecyclerView.Adapter<CompletedRequirementsInIndiaAdapter.CompletedRequirementsInIndiaViewHolder>() {

  /**
   * Set from the "editor" shared preference each time a holder is created, and read on every bind
   * to show or hide the delete and incomplete buttons. It starts as false, so those buttons stay
   * hidden when the preference is missing.
   */
  private  var editor = false

    /**
     * These references are lateinit and only assigned in onCreateViewHolder. RecyclerView creates
     * a holder before binding one, so the click handlers see them set. Reading mUserReference or
     * mCompletedReqReference from outside before any holder exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var   mCurrentReqReference : CollectionReference
    internal  lateinit var mCompletedReqReference: CollectionReference
    private  lateinit var mAllRequirementsReference: CollectionReference
     lateinit var mUserReference: CollectionReference
    private lateinit var mCallHistoryReference: CollectionReference
    /**
     * Current user's name and number, used as the caller side of call records and in notification
     * text. They are filled through toString() on the preference lookup, so a missing key is
     * stored as the text "null" rather than as null.
     */
    var username:String?=null
    var mobileNo:String?=null
    /**
     * Single Firestore instance from which every collection reference is opened.
     */
    val db = Firebase.firestore




    /**
     * Looks up each view once per inflated row, so rebinding a recycled holder does not repeat
     * findViewById. The buttons are kept here too, so their visibility can be switched on each
     * bind.
     */
    class CompletedRequirementsInIndiaViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){

        val requirementId : TextView = itemView.findViewById(R.id.txtRequirementID)
        val patientName : TextView = itemView.findViewById(R.id.txtPatientName)
        val patientAge : TextView = itemView.findViewById(R.id.txtPatientAge)
        val patientMobileNo : TextView = itemView.findViewById(R.id.txtPatientMobileNo)
        val contactPersonName : TextView = itemView.findViewById(R.id.txtContactPersonName)
        val contactPersonMobileNo : TextView = itemView.findViewById(R.id.txtContactPersonMobileNo)
        val bGrp : TextView = itemView.findViewById(R.id.txtPatientBloodGroup)
        val bloodType : TextView =itemView.findViewById(R.id.txtBloodGroupType)
        val units : TextView = itemView.findViewById(R.id.txtUnitsRequired)
        val state : TextView = itemView.findViewById(R.id.txtPatientState)
        val district : TextView = itemView.findViewById(R.id.txtPatientDistrict)
        val city : TextView = itemView.findViewById(R.id.txtPatientCity)
        val hospitalName : TextView = itemView.findViewById(R.id.txtHospitalName)
        val additionalDetails : TextView = itemView.findViewById(R.id.txtAdditionalDetails)
        val completionDate : TextView = itemView.findViewById(R.id.txtCompletionTimestamp)
        val requirementDate : TextView = itemView.findViewById(R.id.txtRequirementTimeStamp)
        val username : TextView = itemView.findViewById(R.id.txtUsername)
        val userMobileNumber : TextView = itemView.findViewById(R.id.txtUserMobileNumber)
        val btnAddDonorDetails : AppCompatButton = itemView.findViewById(R.id.btnAddDonorPhoneNo)
        val btnDeleteRequirement : AppCompatButton = itemView.findViewById(R.id.btnDeleteRequirement)
        val btnRequirementInComplete : AppCompatButton = itemView.findViewById(R.id.btnRequirementInComplete)

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CompletedRequirementsInIndiaViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.list_item_completed_requirement,parent,false
        )
        // The collections and preferences are re-read for every new holder. The value read last
        // wins for all rows bound afterwards, because the fields are shared across the whole
        // adapter.
        mCurrentReqReference = db.collection("patient_requirements")
        mCompletedReqReference = db.collection("completed_requirements")
        mAllRequirementsReference = db.collection("all_requirements")
        mUserReference = db.collection("users")
        mCallHistoryReference = db.collection("call_history")
        val editorSP = view.context.getSharedPreferences("editor", Context.MODE_PRIVATE)
        editor = editorSP.getBoolean("editor",false)
        val sp = view.context.getSharedPreferences("currentUserDetails", Context.MODE_PRIVATE)
        username = sp.getString("donorName", null).toString()
        mobileNo = sp.getString("mobileNo", null).toString()

        return CompletedRequirementsInIndiaViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: CompletedRequirementsInIndiaViewHolder,
        position: Int
    ) {
        // The position indexes straight into the backing list; an index past its end throws
        // IndexOutOfBoundsException.
        val requirement= completedRequirementsInIndiaList[position]
        holder.requirementId.text = requirement.requirementID
        holder.patientName.text = requirement.patientName
        holder.patientAge.text = requirement.patientAge
        holder.patientMobileNo.text = requirement.patientMobileNo
        holder.contactPersonName.text = requirement.contactPersonName
        holder.contactPersonMobileNo.text = requirement.contactPersonMobileNo
        holder.bGrp.text = requirement.bGrp
        holder.bloodType.text = requirement.bloodType
        holder.units.text = requirement.units
        holder.state.text = requirement.state
        holder.district.text = requirement.district
        holder.city.text = requirement.city
        holder.hospitalName.text = requirement.hospitalName
        holder.additionalDetails.text = requirement.additionalDetails
        holder.username.text = requirement.userName
        holder.userMobileNumber.text = requirement.userMobileNo
        // Both timestamps are epoch milliseconds passed through toString().toLong(), so a value
        // that is not a whole number, null included, throws NumberFormatException during binding.
        // The pattern gives a two-digit day, month and year and a 24-hour time in the device's
        // default zone. One Calendar is reused for both dates.
        val sdf = SimpleDateFormat("dd/MM/yy HH:mm", Locale.ENGLISH)
        val cal = Calendar.getInstance()
        cal.timeInMillis= requirement.completedTimeStamp.toString().toLong()
        holder.completionDate.text = sdf.format(cal.time)
        cal.timeInMillis= requirement.timeStamp.toString().toLong()
        holder.requirementDate.text = sdf.format(cal.time)

        // The contact's user document lookup, the call-history write and the dialer start without
        // waiting on one another. The dialer opens at once, and a failure of the lookup or the
        // write is never shown to the user.
        holder.contactPersonMobileNo.setOnClickListener {
            val sdf2 = SimpleDateFormat("dd/MM/yy HH:mm", Locale.ENGLISH)
            val currentTimeMillis = System.currentTimeMillis()
            val currentDateAndTime: String = sdf2.format(currentTimeMillis)
            // Each record pairs caller and callee with an arrow: caller A dialling contact B
            // stores mobileNo "A->B", and the names are paired the same way.
            val callHistory = hashMapOf<String,String>(
                "mobileNo" to "$mobileNo->${requirement.contactPersonMobileNo}",
                "donorName" to "$username->${requirement.contactPersonName}",
                "Time" to currentDateAndTime)
            // User documents are keyed as user_ followed by the number exactly as stored on the
            // requirement. If the document or its token field is absent, toString() yields the
            // text "null" and the push is still attempted with it.
            mUserReference.document("user_${requirement.contactPersonMobileNo}").get().addOnSuccessListener {userSnapshot:DocumentSnapshot->
                val userToken = userSnapshot["token"].toString()
                val notification = PushNotification(
                    NotificationData(
                        "Call from $username",
                        "You're about to receive a call from $username for a blood requirement\nYou can upload your donation image in the gallery for motivating other donors \uD83D\uDE07"
                    ),
                    userToken
                )
                sendNotification(notification)
            }
            // The document ID is the click time in milliseconds. Under merge mode, two records
            // written in the same millisecond share one document, and the later values overwrite
            // matching fields.
            mCallHistoryReference.document(currentTimeMillis.toString()).set(callHistory, SetOptions.merge())
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call, so no call permission is needed.
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:" + requirement.contactPersonMobileNo)
            startActivity(it.context, intent, null)
        }

        // Only this number is checked first: a blank patient number makes the tap do nothing, and
        // a null one throws at the !! before the check runs.
        holder.patientMobileNo.setOnClickListener{
            if(requirement.patientMobileNo!!.isNotBlank()) {
                val sdf2 = SimpleDateFormat("dd/MM/yy HH:mm", Locale.ENGLISH)
                val currentTimeMillis = System.currentTimeMillis()
                val currentDateAndTime: String = sdf2.format(currentTimeMillis)
                val callHistory = hashMapOf<String,String>(
                    "mobileNo" to "$mobileNo->${requirement.patientMobileNo}",
                    "donorName" to "$username->${requirement.patientName}",
                    "Time" to currentDateAndTime)
                mUserReference.document("user_${requirement.patientMobileNo}").get().addOnSuccessListener {userSnapshot:DocumentSnapshot->
                    val userToken = userSnapshot["token"].toString()
                    val notification = PushNotification(
                        NotificationData(
                            "Call from $username",
                            "You're about to receive a call from $username for a blood requirement\nYou can upload your donation image in the gallery for motivating other donors \uD83D\uDE07"
                        ),
                        userToken
                    )
                    sendNotification(notification)
                }
                mCallHistoryReference.document(currentTimeMillis.toString()).set(callHistory, SetOptions.merge())
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:" + requirement.patientMobileNo)
                startActivity(it.context, intent, null)
            }
        }

        // Same sequence as for the contact number, aimed at the user who posted the requirement.
        holder.userMobileNumber.setOnClickListener {
            val sdf2 = SimpleDateFormat("dd/MM/yy HH:mm", Locale.ENGLISH)
            val currentTimeMillis = System.currentTimeMillis()
            val currentDateAndTime: String = sdf2.format(currentTimeMillis)
            val callHistory = hashMapOf<String,String>(
                "mobileNo" to "$mobileNo->${requirement.userMobileNo}",
                "donorName" to "$username->${requirement.userName}",
                "Time" to currentDateAndTime)
            mUserReference.document("user_${requirement.userMobileNo}").get().addOnSuccessListener {userSnapshot:DocumentSnapshot->
                val userToken = userSnapshot["token"].toString()
                val notification = PushNotification(
                    NotificationData(
                        "Call from $username",
                        "You're about to receive a call from $username for a blood requirement\nYou can upload your donation image in the gallery for motivating other donors \uD83D\uDE07"
                    ),
                    userToken
                )
                sendNotification(notification)
            }
            mCallHistoryReference.document(currentTimeMillis.toString()).set(callHistory, SetOptions.merge())
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:" + requirement.userMobileNo)
            startActivity(it.context, intent, null)
        }

        holder.btnAddDonorDetails.setOnClickListener {

            // Opens MainActivity with the poster's number and the fragment name as extras. What
            // appears then depends on how MainActivity reads those two extras.
            val intent = Intent(it.context, MainActivity::class.java)
            intent.putExtra("userMobileNo",requirement.userMobileNo.toString())
            intent.putExtra("fragment","UploadImageFragment")
            it.context.startActivity(intent)


        }

        holder.btnDeleteRequirement.setOnClickListener {

            // Asks for confirmation, then deletes the completed_requirements document whose ID is
            // the requirement ID. The progress dialog cannot be cancelled, so the user waits until
            // the delete succeeds or fails, and either outcome dismisses it.
            AlertDialog.Builder(it.context)
                .setTitle("Delete Requirement?")
                .setMessage("Are you sure you want to delete ${requirement.units} unit(s) requirement of ${requirement.bGrp} blood group for ${requirement.patientName}")
                .setPositiveButton(
                    Html.fromHtml("<font color='#000000'>Yes</font>")
                ) { _, _ ->
                    val dialog = ProgressDialog(it.context)
                    dialog.setTitle("Deleting requirement....")
                    dialog.setCancelable(false)
                    dialog.show()
                    mCompletedReqReference.document(requirement.requirementID.toString()).delete().addOnSuccessListener {
                        Snackbar.make(holder.itemView,"Requirement Deleted successfully",Snackbar.LENGTH_SHORT).show()
                        dialog.dismiss()
                    }.addOnFailureListener {
                        Snackbar.make(holder.itemView,"Failed to delete Requirement\nPlease try again",Snackbar.LENGTH_SHORT).show()
                        dialog.dismiss()
                    }
                }.setNegativeButton(
                    Html.fromHtml("<font color='#000000'>No</font>")
                ) { _, _ -> }.show()

        }

        // Moves a completed requirement back to patient_requirements and then removes it from
        // completed_requirements. It notifies the poster, the contact person, the patient and the
        // admin topic. If the user presses No, the three lookups started below finish unused.
        holder.btnRequirementInComplete.setOnClickListener {

            // Tokens are fetched up front so the notifications can be sent once the status is updated
            val contactPersonTokenTask = mUserReference.document("user_${requirement.contactPersonMobileNo}").get()
            val userTokenTask = mUserReference.document("user_${requirement.userMobileNo}").get()
            val patientTokenTask = mUserReference.document("user_${requirement.patientMobileNo}").get()

            AlertDialog.Builder(it.context)
                .setTitle("Requirement InComplete?")
                .setMessage("Is the requirement of ${requirement.patientName} incomplete?")
                .setPositiveButton(
                    Html.fromHtml("<font color='#000000'>Yes</font>")
                ) { _, _ ->

                    val dialog = ProgressDialog(it.context)
                    dialog.setTitle("Updating requirement status....")
                    dialog.setCancelable(false)
                    dialog.show()
                    // whenAllComplete fires once all three lookups have ended, whether each
                    // succeeded or failed, so a missing user document does not block the status
                    // update.
                    Tasks.whenAllComplete(contactPersonTokenTask, userTokenTask, patientTokenTask).addOnCompleteListener { _ ->
                    val contactPersonToken = HelperFunction().tokenOf(contactPersonTokenTask)
                    val userToken = HelperFunction().tokenOf(userTokenTask)
                    val patientToken = HelperFunction().tokenOf(patientTokenTask)

                    // The restored document copies the requirement's fields and keeps timeStamp as
                    // text. It stamps completedTimeStamp with the current time in milliseconds and
                    // stores the contact person's token under token.
                    val completedRequirement = hashMapOf(
                        "requirementID" to requirement.requirementID,
                        "patientName" to requirement.patientName,
                        "contactPersonName" to requirement.contactPersonName,
                        "patientAge" to requirement.patientAge,
                        "bGrp" to requirement.bGrp,
                        "bloodType" to requirement.bloodType,
                        "status" to requirement.status,
                        "units" to requirement.units,
                        "gender" to requirement.gender,
                        "state" to requirement.state,
                        "district" to requirement.district,
                        "city" to requirement.city,
                        "patientMobileNo" to requirement.patientMobileNo,
                        "contactPersonMobileNo" to requirement.contactPersonMobileNo,
                        "hospitalName" to requirement.hospitalName,
                        "additionalDetails" to requirement.additionalDetails,
                        "userName" to requirement.userName,
                        "userMobileNo" to requirement.userMobileNo,
                        "timeStamp" to requirement.timeStamp.toString(),
                        "completedTimeStamp" to Calendar.getInstance().timeInMillis.toString(),
                        "token" to contactPersonToken
                    )

                    // The write merges into the document named by the requirement ID, so existing
                    // fields that are absent from this map remain. Notifications and the deletion
                    // of the completed copy happen only after this write succeeds. If it fails,
                    // the requirement simply stays in completed_requirements.
                    mCurrentReqReference.document(requirement.requirementID.toString()).set(completedRequirement,
                        SetOptions.merge()).addOnSuccessListener {

                            Snackbar.make(holder.itemView,"reference: ${requirement.requirementID} has been set as incomplete",Snackbar.LENGTH_SHORT).show()

                            // s goes to the three people involved. The admin text adds blood
                            // group, location and the contact number for whoever watches the admin
                            // topic.
                            val s = "Your requirement status has been set to incomplete\nRequirement Details:\nPatient name: ${requirement.patientName}\nRequirement ID: ${requirement.requirementID}"
                            val admin = "A requirement status has been set to incomplete\nRequirement Details:\nPatient name: ${requirement.patientName}\nBlood Group: ${requirement.bGrp}\nState: ${requirement.state}\nCity: ${requirement.city}\nContact person number: ${requirement.contactPersonMobileNo}\nRequirement ID: ${requirement.requirementID}"

                            val notification = PushNotification(NotificationData(
                                "Requirement Incomplete",
                                s
                                ),userToken.toString())
                            sendNotification(notification)

                            val notification1 = PushNotification(
                                NotificationData(
                                "Requirement Incomplete",
                                s
                            ),contactPersonToken.toString())
                            sendNotification(notification1)

                            val notification2 = PushNotification(
                                NotificationData(
                                "Requirement Incomplete",
                                s
                            ),patientToken.toString())
                            sendNotification(notification2)

                            // Addressing /topics/admin reaches every device subscribed to that
                            // topic instead of a single device token.
                            val notification3 = PushNotification(
                                NotificationData(
                                "Requirement Incomplete",
                                admin
                            ),"/topics/admin")

                            sendNotification(notification3)

                            // Deleting the completed copy is the last step. If it fails, the
                            // requirement exists in both collections. The progress dialog is
                            // dismissed on either outcome.
                            mCompletedReqReference.document(requirement.requirementID.toString()).delete().addOnSuccessListener {
                                Snackbar.make(holder.itemView,"Requirement status updated successfully",Snackbar.LENGTH_SHORT).show()
                                dialog.dismiss()
                            }.addOnFailureListener {
                                Snackbar.make(holder.itemView,"Please try again!",Snackbar.LENGTH_SHORT).show()
                                dialog.dismiss()
                            }

                        }.addOnFailureListener {
                            Snackbar.make(holder.itemView,"Please try again!",Snackbar.LENGTH_SHORT).show()
                            dialog.dismiss()
                        }
                    }
                }.setNegativeButton(
                    Html.fromHtml("<font color='#000000'>No</font>")
                ) { _, _ ->

                }.show()
        }

        // Both branches are needed because holders are recycled: without the else, a reused row
        // could keep buttons that a previous bind made visible.
        if(editor) {
            holder.btnRequirementInComplete.visibility= View.VISIBLE
            holder.btnDeleteRequirement.visibility= View.VISIBLE
        } else {
            holder.btnRequirementInComplete.visibility= View.GONE
            holder.btnDeleteRequirement.visibility= View.GONE
        }
    }

    /**
     * Each call launches a new coroutine on the IO dispatcher in its own scope, tied to no view or
     * activity, so it keeps running after the row or screen goes away. The returned Job is the
     * only handle to it, and the callers here ignore it. Every exception is caught and only
     * logged, so a failed push never reaches the user.
     */
    internal fun sendNotification(notification: PushNotification): Job = CoroutineScope(Dispatchers.IO).launch {
        try{
            val response = RetroFitInstance.api.postNotification(notification)
            // A successful reply is logged as the whole response serialised with Gson. Any other
            // status logs the error body instead.
            if (response.isSuccessful){
                Log.d("gcm.n.tag","Response: ${Gson().toJson(response)}")
            }else{
                Log.e("gcm.n.tag",response.errorBody().toString())
            }

        }catch (e:Exception){
            Log.e("gcm.n.tag",e.toString())
        }
    }

    /**
     * Reports the current size of the backing list, so rows change only when the owner changes
     * that list and notifies the adapter.
     */
    override fun getItemCount(): Int {
        return completedRequirementsInIndiaList.size
    }


}
