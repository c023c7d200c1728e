/*
 * Lists Requirement records in a RecyclerView and lets the user act on each one against Cloud
 * Firestore. onCreateViewHolder sets up the collection references and reads the current user's
 * name and number from shared preferences. The click handlers bound in onBindViewHolder rely on
 * those values. The delete and fulfil buttons first confirm in a dialog, then run chained
 * Firestore writes in which each step starts only after the previous one succeeds, and a blocking
 * progress dialog closes on every outcome. Tapping a phone number logs the call, pushes a
 * notification to that number's stored device token through a Retrofit API and opens the dialer,
 * while the share button sends a plain-text summary.
 */
package com.vallalio.donor.adapter

import android.app.AlertDialog
import android.app.ProgressDialog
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
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.Snackbar.LENGTH_SHORT
import com.google.gson.Gson
import com.vallalio.donor.R
import com.vallalio.donor.data_classes.NotificationData
import com.vallalio.donor.data_classes.PushNotification
import com.vallalio.donor.data_classes.Requirement
import com.vallalio.donor.data_classes.RetroFitInstance
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Reads the given list by position only and never adds to or removes from it, so items deleted or
 * fulfilled in Firestore stay on screen until the caller changes the list and notifies the
 * adapter.
 */
class FailedRequirementsInIndiaAdapter(private val failedRequirementsInIndiaList: ArrayList<Requirement>) :
    RecyclerView.Adapter<FailedRequirementsInIndiaAdapter.FailedRequirementsInIndiaViewHolder>() {

    /**
     * Shared Firestore instance from which every collection reference below is built.
     */
    val db = Firebase.firestore
    /**
     * These references are lateinit and are assigned only in onCreateViewHolder. RecyclerView
     * always creates a holder before binding one, so the click handlers set up in onBindViewHolder
     * find them initialised.
     */
    private lateinit var mCompletedReqReference:CollectionReference
    private lateinit var mAllRequirementsReference:CollectionReference
    private lateinit var mCallHistoryReference:CollectionReference
    lateinit var mUserReference:CollectionReference
    private lateinit var mFailedReqReference:CollectionReference
    private lateinit var mPatientReference:CollectionReference
    /**
     * Caller's own number and name, read from preferences when a holder is created and read again
     * at click time. They form the left side of call-history entries and appear in call
     * notifications.
     */
    var mobileNo:String?=null
    var username:String?=null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FailedRequirementsInIndiaViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_current_requirement_in_india, parent, false)
        // Runs on every holder creation, so the references and user details are reassigned each
        // time. The later values apply to all rows, because these fields belong to the adapter.
        mUserReference=db.collection("users")
        mFailedReqReference=db.collection("failedRequirements")
        mPatientReference=db.collection("patient_requirements")
        mCompletedReqReference=db.collection("completed_requirements")
        mAllRequirementsReference=db.collection("all_requirements")
        mCallHistoryReference=db.collection("call_history")
        // Mode 0 is Context.MODE_PRIVATE.
        val sharedPreferences=view.context.getSharedPreferences("currentUserDetails",0)
        username=sharedPreferences.getString("donorName",null).toString()
        mobileNo=sharedPreferences.getString("mobileNo",null).toString()
        return FailedRequirementsInIndiaViewHolder(view)
    }

    override fun onBindViewHolder(holder: FailedRequirementsInIndiaViewHolder, position: Int) {
        // Every listener below captures this item, so a click acts on the requirement that was
        // bound when the listener was set.
        val currentReq = failedRequirementsInIndiaList[position]
        holder.requirementId.text = currentReq.requirementID
        holder.status.text = currentReq.status
        holder.patientName.text = currentReq.patientName
        holder.patientAge.text = currentReq.patientAge
        holder.patientMobileNo.text = currentReq.patientMobileNo
        holder.contactPersonName.text = currentReq.contactPersonName
        holder.contactPersonMobileNo.text = currentReq.contactPersonMobileNo
        holder.bGrp.text = currentReq.bGrp
        holder.bloodType.text = currentReq.bloodType
        holder.units.text = currentReq.units
        holder.state.text = currentReq.state
        holder.district.text = currentReq.district
        holder.city.text = currentReq.city
        holder.hospitalName.text = currentReq.hospitalName
        holder.additionalDetails.text = currentReq.additionalDetails
        holder.username.text=currentReq.userName
        holder.userMobileNumber.text=currentReq.userMobileNo
        // Formats epoch milliseconds as day/month/two-digit year and 24-hour time in the device
        // time zone, e.g. a timeStamp of 0 shows as 01/01/70 00:00 when the zone is UTC.
        val sdf = SimpleDateFormat("dd/MM/yy HH:mm", Locale.ENGLISH)
        val cal = Calendar.getInstance()
        // timeStamp must render as a whole number of milliseconds, since its text form is parsed
        // with toLong.
        cal.timeInMillis = currentReq.timeStamp.toString().toLong()
        holder.date.text=sdf.format(cal.time)
        // Delete flow: asks for confirmation, then removes the requirement's document from three
        // collections under the same requirementID.
        holder.btnDeleteRequirement.setOnClickListener{
            val dialogBuilder=AlertDialog.Builder(it.context)
            dialogBuilder
                .setTitle("Delete Requirement?")
                .setMessage("Are you sure you want to delete requirement of"+currentReq.units+"\n units of "+currentReq.bGrp+ " blood for "+currentReq.patientName)
                .setPositiveButton(Html.fromHtml("<font color='#000000'>Yes</font>")) { _, _ ->
                    val progressDialog= ProgressDialog(it.context)
                    // The dialog cannot be dismissed by the user, so every branch of the chain
                    // below has to dismiss it.
                    progressDialog.setTitle("Deleting requirement....")
                    progressDialog.setCancelable(false)
                    progressDialog.show()
                    // The deletes run in order: failedRequirements, then all_requirements, then
                    // patient_requirements, each starting only from the previous success listener.
                    // The first failure shows a retry message and stops the chain, leaving the
                    // remaining documents in place.
                    mFailedReqReference.document(currentReq.requirementID.toString()).delete().addOnSuccessListener { _ ->
                        mAllRequirementsReference.document(currentReq.requirementID.toString()).delete().addOnSuccessListener { _ ->
                            mPatientReference.document(currentReq.requirementID.toString()).delete().addOnSuccessListener { _ ->
                                Snackbar.make(it,"Requirement Deleted successfully",LENGTH_SHORT).show()
                                // Dismissing only after the last delete keeps the user blocked
                                // until the whole chain finishes.
                                progressDialog.dismiss()
                            }.addOnFailureListener { _ ->
                                Snackbar.make(it,"Failed to delete Requirement\nPlease try again",LENGTH_SHORT).show()
                                progressDialog.dismiss()
                            }
                        }.addOnFailureListener { _ ->
                            Snackbar.make(it,"Failed to delete Requirement\nPlease try again",LENGTH_SHORT).show()
                            progressDialog.dismiss()
                        }
                    }.addOnFailureListener { _ ->
                        Snackbar.make(it,"Failed to delete Requirement\nPlease try again",LENGTH_SHORT).show()
                        progressDialog.dismiss()
                    }
                }
                .setNegativeButton(Html.fromHtml("<font color='#000000'>No</font>")) { _, _->

                }
                .show()
        }
        // Fulfil flow: copies the requirement into completed_requirements, notifies the people
        // involved, then removes it from the failed and patient collections.
        holder.btnRequirementCompleted.setOnClickListener{
            val dialogBuilder=AlertDialog.Builder(it.context)
            dialogBuilder
                .setTitle("Requirement fulfilled?")
                .setMessage("Is the requirement of "+currentReq.patientName+" for "+currentReq.units+" units of "+currentReq.bGrp+" fulfilled?")
                .setPositiveButton(Html.fromHtml("<font color='#000000'>Yes</font>")) { _, _ ->
                    val progressDialog= ProgressDialog(it.context)
                    progressDialog.setTitle("Updating requirement status....")
                    progressDialog.setCancelable(false)
                    progressDialog.show()
                    // Carries every field of the requirement, with timeStamp stored as text and
                    // completedTimeStamp added as the current epoch milliseconds in text form,
                    // e.g. "1700000000000".
                    val data = hashMapOf(
                        "requirementID" to currentReq.requirementID,
                        "patientName" to currentReq.patientName,
                        "contactPersonName" to currentReq.contactPersonName,
                        "patientAge" to currentReq.patientAge,
                        "bGrp" to currentReq.bGrp,
                        "bloodType" to currentReq.bloodType,
                        "status" to currentReq.status,
                        "units" to currentReq.units,
                        "gender" to currentReq.gender,
                        "state" to currentReq.state,
                        "district" to currentReq.district,
                        "city" to currentReq.city,
                        "patientMobileNo" to currentReq.patientMobileNo,
                        "contactPersonMobileNo" to currentReq.contactPersonMobileNo,
                        "hospitalName" to currentReq.hospitalName,
                        "additionalDetails" to currentReq.additionalDetails,
                        "userName" to currentReq.userName,
                        "userMobileNo" to currentReq.userMobileNo,
                        "timeStamp" to currentReq.timeStamp.toString(),
                        "completedTimeStamp" to Calendar.getInstance().timeInMillis.toString()
                    )
                    // merge keeps any other fields already stored on a completed document with the
                    // same ID, while the keys in data are overwritten.
                    mCompletedReqReference.document(currentReq.requirementID.toString()).set(data, SetOptions.merge()).addOnSuccessListener { _ ->
                        Snackbar.make(it,"reference: "+currentReq.requirementID+" has been added to completed requirements",LENGTH_SHORT).show()
                        // The fulfilment date in both messages is read from the card's date view,
                        // which onBindViewHolder filled from the requirement's timeStamp.
                        val userMessage="Your requirement is fulfilled successfully\nRequirement Details:\nPatient name: "+currentReq.patientName+"\nFulfilment date: "+holder.date.text+"\nRequirement ID: "+currentReq.requirementID
                        val contactPersonAndPatientMessage="We are happy for being able to help you\nMay you keep this 'chain' going and help others in future\nRequirement Details:\nPatient name: "+currentReq.patientName+"\nFulfilment date: "+holder.date.text+"\nRequirement ID: "+currentReq.requirementID
                        // Fire-and-forget: the three notifications are neither awaited nor
                        // checked, so their outcome does not affect the deletes that follow.
                        sendNotificationToUser(currentReq.userMobileNo,"Requirement Fulfilled",userMessage)
                        sendNotificationToUser(currentReq.contactPersonMobileNo,"Requirement Fulfilled",contactPersonAndPatientMessage)
                        sendNotificationToUser(currentReq.patientMobileNo,"Requirement Fulfilled",contactPersonAndPatientMessage)
                        // Runs only after the completed copy is written. This flow deletes from
                        // failedRequirements and patient_requirements but leaves the
                        // all_requirements document in place.
                        mFailedReqReference.document(currentReq.requirementID.toString()).delete().addOnSuccessListener { _ ->
                            mPatientReference.document(currentReq.requirementID.toString()).delete().addOnSuccessListener { _ ->
                                Snackbar.make(it,"Process is a success",LENGTH_SHORT).show()
                                progressDialog.dismiss()
                            }.addOnFailureListener { _ ->
                                Snackbar.make(it,"Please try again",LENGTH_SHORT).show()
                                progressDialog.dismiss()
                            }
                        }.addOnFailureListener { _ ->
                            Snackbar.make(it,"Please try again!",LENGTH_SHORT).show()
                            progressDialog.dismiss()
                        }
                    }.addOnFailureListener { _ ->
                        Snackbar.make(it,"Please try again!",LENGTH_SHORT).show()
                        progressDialog.dismiss()
                    }
                }
                .setNegativeButton(Html.fromHtml("<font color='#000000'>No</font>")) { _, _->

                }
                .show()
        }
        // Call flow for the contact person: logs the call, notifies the callee and opens the
        // dialer. The same three steps repeat for the patient and user numbers below.
        holder.contactPersonMobileNo.setOnClickListener {
            val sdf1 = SimpleDateFormat("dd/MM/yy HH:mm", Locale.ENGLISH)
            val timeStamp = System.currentTimeMillis()
            // Pairs both sides with an arrow, e.g. a caller name A calling contact B stores "A->B"
            // under donorName, and the same pattern applies to mobileNo.
            val callerData= hashMapOf(
                "mobileNo" to mobileNo+"->"+currentReq.contactPersonMobileNo,
                "donorName" to username+"->"+currentReq.contactPersonName,
                "Time" to sdf1.format(timeStamp).toString()
            )
            // User documents are keyed as "user_" plus the mobile number. The lookup is
            // asynchronous, so the dialer opens without waiting for the notification.
            mUserReference.document("user_"+currentReq.contactPersonMobileNo).get().addOnSuccessListener {
                val token=it.get("token").toString()
                val pushNotification= PushNotification(NotificationData("Call from $username","You're about to receive a call from $username for a blood requirement\nYou can upload your donation image in the gallery for motivating other donors \ud83d\ude07"),token)
                sendNotification(pushNotification)
            }
            // The document ID is the current epoch milliseconds, so two calls logged in the same
            // millisecond share one document and are merged.
            mCallHistoryReference.document(timeStamp.toString()).set(callerData, SetOptions.merge())
            // ACTION_DIAL only fills in the dialer and needs no call permission; the user still
            // places the call.
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:"+currentReq.contactPersonMobileNo)
            startActivity(it.context,intent,null)
        }
        holder.patientMobileNo.setOnClickListener {
            // A blank patient number ends the click with no log, notification or dialer. The !!
            // operator requires the number to be non-null.
            if (currentReq.patientMobileNo!!.isBlank()){
                return@setOnClickListener
            }else{
                val sdf1 = SimpleDateFormat("dd/MM/yy HH:mm", Locale.ENGLISH)
                val timeStamp = System.currentTimeMillis()
                val callerData= hashMapOf(
                    "mobileNo" to mobileNo+"->"+currentReq.patientMobileNo,
                    "donorName" to username+"->"+currentReq.patientName,
                    "Time" to sdf1.format(timeStamp).toString()
                )
                mUserReference.document("user_"+currentReq.patientMobileNo).get().addOnSuccessListener {
                    val token=it.get("token").toString()
                    val pushNotification= PushNotification(NotificationData("Call from $username","You're about to receive a call from $username for a blood requirement\nYou can upload your donation image in the gallery for motivating other donors \ud83d\ude07"),token)
                    sendNotification(pushNotification)
                }
                mCallHistoryReference.document(timeStamp.toString()).set(callerData, SetOptions.merge())
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:"+currentReq.patientMobileNo)
                startActivity(it.context,intent,null)
            }
        }
        // Same call flow, aimed at the user who posted the requirement.
        holder.userMobileNumber.setOnClickListener {
            val sdf1 = SimpleDateFormat("dd/MM/yy HH:mm", Locale.ENGLISH)
            val timeStamp = System.currentTimeMillis()
            val callerData= hashMapOf(
                "mobileNo" to mobileNo+"->"+currentReq.userMobileNo,
                "donorName" to username+"->"+currentReq.userName,
                "Time" to sdf1.format(timeStamp).toString()
            )
            mUserReference.document("user_"+currentReq.userMobileNo).get().addOnSuccessListener {
                val token=it.get("token").toString()
                val pushNotification= PushNotification(NotificationData("Call from $username","You're about to receive a call from $username for a blood requirement\nYou can upload your donation image in the gallery for motivating other donors \ud83d\ude07"),token)
                sendNotification(pushNotification)
            }
            mCallHistoryReference.document(timeStamp.toString()).set(callerData, SetOptions.merge())
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:"+currentReq.userMobileNo)
            startActivity(it.context,intent,null)
        }
        // Builds a shareable text summary from the requirement. The date uses the formatter and
        // calendar already prepared for this row.
        holder.btnShare.setOnClickListener {
            val shareIntent=Intent()
            shareIntent.action= Intent.ACTION_SEND
            shareIntent.putExtra(Intent.EXTRA_TEXT,"*SAVE HUMAN LIFE Blood Donation Group*\n\n*Failed Requirement in ${currentReq.state}*\n\n*Date:* ${sdf.format(cal.time)}\n*Patient name:* ${currentReq.patientName}\n*Age:* ${currentReq.patientAge}\n*Gender:* ${currentReq.gender}\n*Blood Group:* ${currentReq.bGrp}\n*Component of blood required:* ${currentReq.bloodType}\n*Units required:* ${currentReq.units}\n*Status:* ${currentReq.status}\n*Hospital:* ${currentReq.hospitalName}\n*State:* ${currentReq.state}\n*District:* ${currentReq.district}\n*City:* ${currentReq.city}\n*Relative name:* ${currentReq.contactPersonName}\n*Relative contact:* ${currentReq.contactPersonMobileNo}\n*Additional details:* ${currentReq.additionalDetails}\n\n" +
                    "Posted By: \nUser name: ${currentReq.userName}\nUser mobile no: ${currentReq.userMobileNo}\n\n" +
                    "Please Share the app to help more people in need\n" +
                    "https://play.google.com/store/apps/details?id=com.vallalio.donor")
            // Declaring text/plain lets the chooser offer apps that accept plain text, and the
            // chooser shows even when a default app exists.
            shareIntent.type="text/plain"
            startActivity(it.context,Intent.createChooser(shareIntent,"Share to: "),null)
        }
    }

    /**
     * Looks up the device token stored on the user document for the given number and sends one
     * push notification. If the document has no token field, the send is skipped. No failure
     * listener is attached, so a failed lookup sends nothing.
     */
    private fun sendNotificationToUser(userMobileNo: String?, title: String, message: String) {
        mUserReference.document("user_"+userMobileNo).get().addOnSuccessListener {
            val token=it.get("token")?.toString() ?: return@addOnSuccessListener
            sendNotification(PushNotification(NotificationData(title,message),token))
        }
    }

    /**
     * Starts a new coroutine on the IO dispatcher for each notification and returns its Job, which
     * callers ignore. The network call therefore never blocks the main thread.
     */
    private fun sendNotification(notification: PushNotification)= CoroutineScope(Dispatchers.IO).launch {
        try{
            // postNotification is a suspend call on the shared Retrofit API. Its response reports
            // the HTTP outcome without throwing on non-2xx codes.
            val response=RetroFitInstance.api.postNotification(notification)
            if(response.isSuccessful){
                // On success the whole response is logged as JSON. A non-success response logs the
                // error body.
                Log.d("gcm.n.tag", "Response: ${Gson().toJson(response)}")
            }else{
                Log.e("gcm.n.tag", response.errorBody().toString())
            }
        }catch(e:Exception){
            // Any exception, such as a network error, is caught and only logged, so a failed send
            // never reaches the UI.
            Log.e("gcm.n.tag", e.toString())
        }
    }

    /**
     * Size of the backing list at call time; it changes only if the caller changes the list.
     */
    override fun getItemCount(): Int {
        return failedRequirementsInIndiaList.size
    }

    /**
     * Looks up each view once per created item view, so binding only assigns text and listeners.
     */
    class FailedRequirementsInIndiaViewHolder(itemView: View) :RecyclerView.ViewHolder(itemView){
        val requirementId:TextView=itemView.findViewById(R.id.txtRequirementID)
        val status:TextView=itemView.findViewById(R.id.txtStatus)
        val patientName:TextView=itemView.findViewById(R.id.txtPatientName)
        val patientAge:TextView=itemView.findViewById(R.id.txtPatientAge)
        val patientMobileNo:TextView=itemView.findViewById(R.id.txtPatientMobileNo)
        val contactPersonName:TextView=itemView.findViewById(R.id.txtContactPersonName)
        val contactPersonMobileNo:TextView=itemView.findViewById(R.id.txtContactPersonMobileNo)
        val bGrp:TextView=itemView.findViewById(R.id.txtPatientBloodGroup)
        val bloodType:TextView=itemView.findViewById(R.id.txtBloodGroupType)
        val units:TextView=itemView.findViewById(R.id.txtUnitsRequired)
        val state:TextView=itemView.findViewById(R.id.txtPatientState)
        val district:TextView=itemView.findViewById(R.id.txtPatientDistrict)
        val city:TextView=itemView.findViewById(R.id.txtPatientCity)
        val hospitalName:TextView=itemView.findViewById(R.id.txtHospitalName)
        val additionalDetails:TextView=itemView.findViewById(R.id.txtAdditionalDetails)
        val date:TextView=itemView.findViewById(R.id.txtCompletionTimestamp)
        val username:TextView=itemView.findViewById(R.id.txtUsername)
        val userMobileNumber:TextView=itemView.findViewById(R.id.txtUserMobileNumber)
        val btnDeleteRequirement:AppCompatButton=itemView.findViewById(R.id.btnDeleteRequirement)
        val btnRequirementCompleted:AppCompatButton=itemView.findViewById(R.id.btnRequirementComplete)
        val btnShare:AppCompatButton=itemView.findViewById(R.id.btnShare)
    }
}
