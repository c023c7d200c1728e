/*
 * Shows completed blood requirements as cards in a RecyclerView and lets the current user call any
 * of the three numbers on a card. onCreateViewHolder sets up the Firestore collection references
 * and reads the caller's name and number from shared preferences. onBindViewHolder fills each card
 * and attaches click handlers that depend on those fields. Each call handler fetches the callee's
 * user document to send a push notification through sendNotification, writes a call-history record
 * and opens the dialer, all without waiting for one another.
 */
package com.vallalio.donor.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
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
import com.google.firebase.messaging.Constants.MessageNotificationKeys.TAG
import com.google.gson.Gson
import com.vallalio.donor.R
import com.vallalio.donor.activity.MainActivity
import com.vallalio.donor.data_classes.NotificationData
import com.vallalio.donor.data_classes.PushNotification
import com.vallalio.donor.data_classes.Requirement
import com.vallalio.donor.data_classes.RetroFitInstance
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The adapter reads the list it is given but never changes it, so item positions stay stable
 * unless the owner alters the list and notifies the adapter.
 */
class CompletedRequirementAdapter(private val completedRequirementList:ArrayList<Requirement>):
    RecyclerView.Adapter<CompletedRequirementAdapter.CompletedRequirementViewHolder>() {


    /**
     * The caller's display name, filled from shared preferences whenever a view holder is created;
     * it is used in call-history records and notification titles.
     */
    var username: String?= null
    /**
     * Both collection references are lateinit and are first assigned in onCreateViewHolder, so
     * click handlers can rely on them because a bound holder always comes from that method.
     */
    lateinit var mUserReference: CollectionReference
    private lateinit var mCallHistoryReference: CollectionReference
    val db = Firebase.firestore
    /**
     * The caller's own number, used as the left side of the "from->to" strings in call-history
     * records.
     */
    var mobileNo:String?= null

    /**
     * Besides inflating the card layout, this method sets the shared Firestore references and
     * caller details, so they are refreshed each time RecyclerView creates a new holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompletedRequirementViewHolder {
        val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)
        val view: View = layoutInflater.inflate(R.layout.list_item_completed_requirement, parent, false)

        mUserReference = db.collection("users")
        mCallHistoryReference = db.collection("call_history")
        // The preferences are read from the view's context because the adapter holds no context of
        // its own.
        val sp = view.context.getSharedPreferences("currentUserDetails", Context.MODE_PRIVATE)
        username = sp.getString("donorName",null).toString()
        mobileNo = sp.getString("mobileNo",null).toString()

        return CompletedRequirementViewHolder(view)
    }

    /**
     * Fills one card and attaches its click handlers. The handlers capture this position's
     * requirement, so a recycled holder gets fresh handlers on every bind.
     */
    override fun onBindViewHolder(holder: CompletedRequirementViewHolder, position: Int) {

        val requirement = completedRequirementList[position]

        holder.requirementId.text = requirement.requirementID
        holder.patientName.text = requirement.patientName
        holder.patientAge.text = requirement.patientAge
        holder.patientMobileNo.text = requirement.patientMobileNo
        holder.contactPersonName.text = requirement.contactPersonName
        holder.contactPersonMobileNo.text = requirement.contactPersonMobileNo
        holder.bGrp.text = requirement.bGrp
        holder.bloodType.text = requirement.bloodType
        holder.state.text = requirement.state
        holder.district.text = requirement.district
        holder.city.text = requirement.city
        holder.hospitalName.text = requirement.hospitalName
        holder.additionalDetails.text = requirement.additionalDetails
        holder.username.text = requirement.userName
        holder.userMobileNumber.text = requirement.userMobileNo

        // One formatter with a fixed English locale is shared by both timestamps so the two dates
        // on a card look alike.
        val sdf = SimpleDateFormat("dd/MM/yy HH:mm", Locale.ENGLISH)
        val calendar: Calendar = Calendar.getInstance()
        // The stored value is taken as epoch milliseconds, turned into text and parsed as a Long.
        // For example, 86400000 formats as 02/01/70 00:00 when the device time zone is UTC.
        calendar.timeInMillis = requirement.completedTimeStamp.toString().toLong()
        val completionTimeStamp = sdf.format(calendar.time)

        holder.completionDate.text = completionTimeStamp

        // The same Calendar is reused; setting timeInMillis again replaces the completion time
        // entirely before the second format call.
        calendar.timeInMillis = requirement.timeStamp.toString().toLong()
        val requiremetTimeStamp = sdf.format(calendar.time)

        holder.requirementDate.text = requiremetTimeStamp


        // Tapping the contact person's number runs three independent steps: it notifies the
        // contact through a lookup, records the call, and opens the dialer. The dialer opens at
        // once, without waiting for the lookup or the write to finish.
        holder.contactPersonMobileNo.setOnClickListener {

            val s = SimpleDateFormat("dd/MM/yy HH:mm", Locale.ENGLISH)
            val currentTimeMillis = System.currentTimeMillis()
            val dateString = s.format(currentTimeMillis).toString()

            // Each field joins caller and callee with "->". For example, caller 111 dialing 222
            // stores mobileNo as "111->222".
            val calldetails = hashMapOf(
                "mobileNo" to mobileNo + "->" + requirement.contactPersonMobileNo,
                "donorName" to username + "->" + requirement.contactPersonName,
                "Time" to dateString
            )

            // User documents are keyed as "user_" plus the mobile number, so a number with no
            // account finds no document. In that case no useful token is read, but the dial still
            // happens.
            val reftest=mUserReference.document("user_${requirement.contactPersonMobileNo}").get()
            reftest.addOnSuccessListener {
                // The listener runs later on the main thread. The notification itself is posted
                // from sendNotification's IO coroutine, not from here.
                val token: String = it.get("token").toString()
                val title: String = "Call from $username"
                val message: String = "You're about to receive a call from $username for a blood requirement\nYou can upload your donation image in the gallery for motivating other donors \uD83D\uDE07"
                PushNotification(
                    NotificationData(title, message), token).also {
                    sendNotification(it)
                }
            }
            // The document ID is the tap time in milliseconds. Because the write uses merge, two
            // taps in the same millisecond update one document instead of failing.
            mCallHistoryReference.document(currentTimeMillis.toString()).set(calldetails, SetOptions.merge())

            // ACTION_DIAL only fills in the number in the phone app; the user still has to press
            // call, so no call permission is needed.
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:${requirement.contactPersonMobileNo}")
            startActivity(
                it.context, intent, null
            )
        }

        holder.patientMobileNo.setOnClickListener {
            // The whole flow runs only when the patient number holds non-whitespace text, so a
            // blank number makes the tap do nothing.
            if (requirement.patientMobileNo!!.isNotBlank()) {
                val s = SimpleDateFormat("dd/MM/yy HH:mm", Locale.ENGLISH)
                val currentTimeMillis = System.currentTimeMillis()
                val dateString = s.format(currentTimeMillis).toString()

                val calldetails = hashMapOf(
                    "mobileNo" to mobileNo + "->" + requirement.patientMobileNo,
                    "donorName" to username + "->" + requirement.patientName,
                    "Time" to dateString
                )

                val reftest=mUserReference.document("user_${requirement.patientMobileNo}").get()
                reftest.addOnSuccessListener {
                    val token: String = it.get("token").toString()
                    val title: String = "Call from $username"
                    val message: String = "You're about to receive a call from $username for a blood requirement\nYou can upload your donation image in the gallery for motivating other donors \uD83D\uDE07"
                    PushNotification(
                        NotificationData(title, message), token).also {
                        sendNotification(it)
                    }
                }

                mCallHistoryReference.document(currentTimeMillis.toString())
                    .set(calldetails, SetOptions.merge())

                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:${requirement.patientMobileNo}")
                startActivity(
                    it.context, intent, null
                )
            }
        }

        // This handler repeats the contact-person flow, but its target is the user who posted the
        // requirement.
        holder.userMobileNumber.setOnClickListener{

            val s = SimpleDateFormat("dd/MM/yy HH:mm", Locale.ENGLISH)
            val currentTimeMillis = System.currentTimeMillis()
            val dateString = s.format(currentTimeMillis).toString()

            val calldetails = hashMapOf(
                "mobileNo" to mobileNo + "->" + requirement.userMobileNo,
                "donorName" to username + "->" + requirement.userName,
                "Time" to dateString
            )

            val reftest=mUserReference.document("user_${requirement.userMobileNo}").get()
            reftest.addOnSuccessListener {
                val token: String = it.get("token").toString()
                val title: String = "Call from $username"
                val message: String = "You're about to receive a call from $username for a blood requirement\nYou can upload your donation image in the gallery for motivating other donors \uD83D\uDE07"
                PushNotification(
                    NotificationData(title, message), token).also {
                    sendNotification(it)
                }
            }

            mCallHistoryReference.document(currentTimeMillis.toString()).set(calldetails, SetOptions.merge())

            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:${requirement.userMobileNo}")
            startActivity(
                it.context, intent, null
            )
        }

        // Opens MainActivity and passes the poster's number and a fragment name as string extras.
        holder.btnAddDonorDetails.setOnClickListener {
            val intent = Intent(it.context, MainActivity::class.java)
            intent.putExtra("userMobileNo", requirement.userMobileNo.toString())
            intent.putExtra("fragment", "UploadImageFragment1")
            it.context.startActivity(intent)
        }


        // Both buttons are hidden on every bind, so completed cards never show them, even when a
        // recycled holder last showed another layout state.
        holder.btnDeleteRequirement.visibility = View.GONE
        holder.btnRequirementInComplete.visibility = View.GONE
    }

    /**
     * Starts a coroutine on the IO dispatcher in a new scope that is tied to no lifecycle and
     * returns its Job. Failures, whether an HTTP error or an exception, are only logged and never
     * reach the caller.
     */
    fun sendNotification(notification: PushNotification) = CoroutineScope(Dispatchers.IO).launch {
        try {
            val response = RetroFitInstance.api.postNotification(notification)
            // A successful response is serialized with Gson only to log it; the response body is
            // not read otherwise.
            if(response.isSuccessful) {
                Log.d(TAG, "Response: ${Gson().toJson(response)}")
            } else {
                Log.e(TAG, response.errorBody().toString())
            }
        } catch(e: Exception) {
            Log.e(TAG, e.toString())
        }
    }

    /**
     * The count comes straight from the backing list, so the list's owner must notify the adapter
     * after any change to it.
     */
    override fun getItemCount(): Int {
        return completedRequirementList.size
    }


    /**
     * Looks up every view once per holder, so binding only sets text, listeners and visibility.
     */
    class   CompletedRequirementViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {


        val requirementId: TextView = itemView.findViewById(R.id.txtRequirementID)
        val patientName: TextView = itemView.findViewById(R.id.txtPatientName)
        val patientAge: TextView = itemView.findViewById(R.id.txtPatientAge)
        val patientMobileNo: TextView = itemView.findViewById(R.id.txtPatientMobileNo)
        val contactPersonName: TextView = itemView.findViewById(R.id.txtContactPersonName)
        val contactPersonMobileNo: TextView = itemView.findViewById(R.id.txtContactPersonMobileNo)
        val bGrp: TextView = itemView.findViewById(R.id.txtPatientBloodGroup)
        val bloodType: TextView = itemView.findViewById(R.id.txtBloodGroupType)
        val state: TextView = itemView.findViewById(R.id.txtPatientState)
        val district: TextView = itemView.findViewById(R.id.txtPatientDistrict)
        val city: TextView = itemView.findViewById(R.id.txtPatientCity)
        val hospitalName: TextView = itemView.findViewById(R.id.txtHospitalName)
        val additionalDetails: TextView = itemView.findViewById(R.id.txtAdditionalDetails)
        val completionDate: TextView = itemView.findViewById(R.id.txtCompletionTimestamp)
        val requirementDate: TextView = itemView.findViewById(R.id.txtRequirementTimeStamp)
        val username: TextView = itemView.findViewById(R.id.txtUsername)
        val userMobileNumber: TextView = itemView.findViewById(R.id.txtUserMobileNumber)
        val btnAddDonorDetails: AppCompatButton = itemView.findViewById(R.id.btnAddDonorPhoneNo)
        val btnDeleteRequirement : AppCompatButton = itemView.findViewById(R.id.btnDeleteRequirement)
        val btnRequirementInComplete : AppCompatButton = itemView.findViewById(R.id.btnRequirementInComplete)

    }

}
