/*
 * Shows a list of blood requirements as read-only cards and turns a tap on any of the three phone
 * numbers into a logged, announced call. onCreateViewHolder inflates a row and also sets the
 * shared Firestore references and the current user's name and number from shared preferences.
 * onBindViewHolder copies one Requirement into the row and attaches the tap handlers, which read
 * that shared state. Each tap writes a record to "call_history", looks up the callee's "users"
 * document for a token, and passes a push notification to sendNotification on an IO coroutine. The
 * dialer then opens without waiting for either Firestore call.
 */
package com.vallalio.donor.adapter

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.ktx.Firebase
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.ktx.firestore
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
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The list is kept by reference, not copied, so whoever owns it must call the notify methods after
 * changing it.
 */
class CurrentRequirementAdapter(private val currentRequirementsList: ArrayList<Requirement>) : RecyclerView.Adapter<CurrentRequirementAdapter.CurrentRequirementViewHolder>() {
    /**
     * Looks up every row view once per inflated layout, so binding a recycled row only sets text
     * and listeners.
     */
    class CurrentRequirementViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val requirementId: TextView = itemView.findViewById(R.id.txtRequirementID)
        val status: TextView = itemView.findViewById(R.id.txtStatus)
        val patientName: TextView = itemView.findViewById(R.id.txtPatientName)
        val patientAge: TextView = itemView.findViewById(R.id.txtPatientAge)
        val patientMobileNo: TextView = itemView.findViewById(R.id.txtPatientMobileNo)
        val contactPersonName: TextView = itemView.findViewById(R.id.txtContactPersonName)
        val contactPersonMobileNo: TextView = itemView.findViewById(R.id.txtContactPersonMobileNo)
        val bGrp: TextView = itemView.findViewById(R.id.txtPatientBloodGroup)
        val bloodType: TextView = itemView.findViewById(R.id.txtBloodGroupType)
        val units: TextView = itemView.findViewById(R.id.txtUnitsRequired)
        val state: TextView = itemView.findViewById(R.id.txtPatientState)
        val district: TextView = itemView.findViewById(R.id.txtPatientDistrict)
        val city: TextView = itemView.findViewById(R.id.txtPatientCity)
        val hospitalName: TextView = itemView.findViewById(R.id.txtHospitalName)
        val additionalDetails: TextView = itemView.findViewById(R.id.txtAdditionalDetails)
        val date: TextView = itemView.findViewById(R.id.txtCompletionTimestamp)
        val username: TextView = itemView.findViewById(R.id.txtUsername)
        val userMobileNumber: TextView = itemView.findViewById(R.id.txtUserMobileNumber)

        val btnDeleteRequirement: AppCompatButton = itemView.findViewById(R.id.btnDeleteRequirement)
        val btnRequirementCompleted: AppCompatButton = itemView.findViewById(R.id.btnRequirementComplete)
        val btnShare: AppCompatButton = itemView.findViewById(R.id.btnShare)
        val btnMessage: AppCompatButton = itemView.findViewById(R.id.btnMessage)
    }

    /**
     * These fields are shared by all rows; the tap handlers read them when they run, not when they
     * are bound.
     */
    val db: FirebaseFirestore = Firebase.firestore
    private lateinit var mCallHistoryReference: CollectionReference


    lateinit var mUserReference: CollectionReference
    var mobileNo: String? = null
    var username: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CurrentRequirementViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.list_item_current_requirement_in_india, parent, false);

        // Reassigned on each new view holder, always to the same collections; they are lateinit,
        // so they must be set before any tap handler runs, which holds because a row is created
        // before it is bound.
        mUserReference = db.collection("users")
        mCallHistoryReference = db.collection("call_history")

        // The donor's own name and number come from this preferences file; if a key is missing,
        // getString returns null and toString() makes it the text "null", which then shows up in
        // call records and notification titles.
        val sharedPreferences: SharedPreferences = view.context.getSharedPreferences("currentUserDetails", Context.MODE_PRIVATE)
        username = sharedPreferences.getString("donorName", null).toString()
        mobileNo = sharedPreferences.getString("mobileNo", null).toString()

        return CurrentRequirementViewHolder(view);
    }

    override fun onBindViewHolder(holder: CurrentRequirementViewHolder, position: Int) {
        // The position indexes straight into the shared list, so it must match the list's current
        // size.
        val currentRequirement = currentRequirementsList[position]

        holder.requirementId.text = currentRequirement.requirementID
        holder.status.text = currentRequirement.status
        holder.patientName.text = currentRequirement.patientName
        holder.patientAge.text = currentRequirement.patientAge
        holder.patientMobileNo.text = currentRequirement.patientMobileNo
        holder.contactPersonName.text = currentRequirement.contactPersonName
        holder.contactPersonMobileNo.text = currentRequirement.contactPersonMobileNo
        holder.bGrp.text = currentRequirement.bGrp
        holder.bloodType.text = currentRequirement.bloodType
        holder.units.text = currentRequirement.units
        holder.state.text = currentRequirement.state
        holder.district.text = currentRequirement.district
        holder.city.text = currentRequirement.city
        holder.hospitalName.text = currentRequirement.hospitalName
        holder.additionalDetails.text = currentRequirement.additionalDetails
        holder.username.text = currentRequirement.userName
        holder.userMobileNumber.text = currentRequirement.userMobileNo

        // Day/month/two-digit-year with a 24-hour clock, formatted in the device's default time
        // zone through Calendar.
        val formatter = SimpleDateFormat("dd/MM/yy HH:mm", Locale.ENGLISH)
        val calendar: Calendar = Calendar.getInstance()
        // The timestamp goes through its string form, so it must print as a whole count of epoch
        // milliseconds; any other text makes toLong throw while binding.
        calendar.timeInMillis = currentRequirement.timeStamp.toString().toLong()
        holder.date.text = formatter.format(calendar.time)


        // The record links caller to callee with "->"; with own number "111" and contact "222",
        // mobileNo is stored as "111->222" and donorName as "<own name>-><contact name>".
        holder.contactPersonMobileNo.setOnClickListener { view ->
            val dateFormat = SimpleDateFormat("dd/MM/yy HH:mm", Locale.ENGLISH)
            val mTimeStamp = System.currentTimeMillis()
            val call = hashMapOf("mobileNo" to "$mobileNo->${currentRequirement.contactPersonMobileNo}",
                "donorName" to "$username->${currentRequirement.contactPersonName}",
                "Time" to dateFormat.format(mTimeStamp))

            // The callee is found by the document id "user_" plus their number, so the number must
            // be stored exactly as it was written into the users collection.
            val docRef = mUserReference.document("user_${currentRequirement.contactPersonMobileNo}")
            // The success listener also runs when no such document exists; a missing "token" field
            // then gets passed on as the text "null".
            docRef.get()
                .addOnSuccessListener { document ->
                    val token = document.get("token").toString()
                    val title = "Call from $username"
                    val message = "You're about to receive a call from $username for a blood requirement\nYou can upload your donation image in the gallery for motivating other donors \uD83D\uDE07"
                    val pushNotification = PushNotification(NotificationData(title=title, message=message), token)
                    sendNotification(pushNotification)
                }

            // The document id is the tap time in milliseconds, and merge means two taps in the
            // same millisecond write into one record instead of failing.
            mCallHistoryReference.document(mTimeStamp.toString()).set(call, SetOptions.merge())
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call, so no call permission is needed.
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:${currentRequirement.contactPersonMobileNo}")
            ContextCompat.startActivity(view.context, intent, null)
        }
        // Same flow as the contact-person handler, but it runs only when the patient number is
        // present and not blank.
        holder.patientMobileNo.setOnClickListener { view ->
            if(currentRequirement.patientMobileNo!!.isNotBlank()){
                val dateFormat = SimpleDateFormat("dd/MM/yy HH:mm", Locale.ENGLISH)
                val mTimeStamp = System.currentTimeMillis()
                val call = hashMapOf("mobileNo" to "$mobileNo->${currentRequirement.patientMobileNo}",
                    "donorName" to "$username->${currentRequirement.patientName}",
                    "Time" to dateFormat.format(mTimeStamp))

                val docRef = mUserReference.document("user_${currentRequirement.patientMobileNo}")
                docRef.get()
                    .addOnSuccessListener { document ->
                        val token = document.get("token").toString()
                        val title = "Call from $username"
                        val message = "You're about to receive a call from $username for a blood requirement\nYou can upload your donation image in the gallery for motivating other donors \uD83D\uDE07"
                        val pushNotification = PushNotification(NotificationData(title=title, message=message), token)
                        sendNotification(pushNotification)
                    }

                mCallHistoryReference.document(mTimeStamp.toString()).set(call, SetOptions.merge())
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:${currentRequirement.patientMobileNo}")
                ContextCompat.startActivity(view.context, intent, null)
            }
        }
        // Same flow again, aimed at the user who posted the requirement.
        holder.userMobileNumber.setOnClickListener { view ->
            val dateFormat = SimpleDateFormat("dd/MM/yy HH:mm", Locale.ENGLISH)
            val mTimeStamp = System.currentTimeMillis()
            val call = hashMapOf("mobileNo" to "$mobileNo->${currentRequirement.userMobileNo}",
                "donorName" to "$username->${currentRequirement.userName}",
                "Time" to dateFormat.format(mTimeStamp))

            val docRef = mUserReference.document("user_${currentRequirement.userMobileNo}")
            docRef.get()
                .addOnSuccessListener { document ->
                    val token = document.get("token").toString()
                    val title = "Call from $username"
                    val message = "You're about to receive a call from $username for a blood requirement\nYou can upload your donation image in the gallery for motivating other donors \uD83D\uDE07"
                    val pushNotification = PushNotification(NotificationData(title=title, message=message), token)
                    sendNotification(pushNotification)
                }

            mCallHistoryReference.document(mTimeStamp.toString()).set(call, SetOptions.merge())
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:${currentRequirement.userMobileNo}")
            ContextCompat.startActivity(view.context, intent, null)
        }

        // Set visibility to GONE to hide buttons
        holder.btnDeleteRequirement.visibility = View.GONE
        // Hidden on every bind, so recycled rows never show these actions and no listeners are set
        // on them here.
        holder.btnRequirementCompleted.visibility = View.GONE
        holder.btnShare.visibility = View.GONE
        holder.btnMessage.visibility = View.GONE
    }

    // Sending notification
    private fun sendNotification(notification: PushNotification): Job = CoroutineScope(Dispatchers.IO).launch {
        try {
            // Runs on the IO dispatcher because the Retrofit call is a network request.
            val response = RetroFitInstance.api.postNotification(notification)
            // A non-2xx HTTP reply does not throw; it only takes this branch and gets logged.
            if(response.isSuccessful) {
                Log.d("gcm.n.tag", "Response: ${Gson().toJson(response)}")
            } else {
                Log.e("gcm.n.tag", response.errorBody().toString())
            }
        } catch(e: Exception) {
            // Network and parsing failures are caught and only logged, so a failed notification
            // never affects the call record or the dialer.
            Log.e("gcm.n.tag", e.toString())
        }
    }

    /**
     * Reads the size of the live list on each call, so it stays correct only while the owner
     * notifies the adapter of changes.
     */
    override fun getItemCount() = currentRequirementsList.size
}
