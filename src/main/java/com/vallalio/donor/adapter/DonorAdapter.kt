/*
 * Shows donors in RecyclerView rows, and when a donor's number is tapped it records the call,
 * notifies the donor and opens the dialer. Creating a row loads the current user's name and number
 * from the "currentUserDetails" preferences into adapter fields, which the click handler reads
 * later. A tap starts three independent steps. First, a Firestore lookup of the donor's user
 * document, whose token feeds a push notification sent on an IO coroutine. Second, a merge write
 * into call_history. Third, the dial intent. The dialer opens without waiting for either network
 * step.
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

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.vallalio.donor.R
import com.vallalio.donor.data_classes.Donor
import com.vallalio.donor.data_classes.NotificationData
import com.vallalio.donor.data_classes.PushNotification
import com.vallalio.donor.data_classes.RetroFitInstance

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DonorAdapter(private val donorList: ArrayList<Donor>) :
    RecyclerView.Adapter<DonorAdapter.DonorViewHolder>() {

    /**
     * Set in onCreateViewHolder, so they hold values only after at least one row has been created;
     * every row's click handler shares them.
     */
    var mobileNo: String? = null
    var username: String? = null

    val db = Firebase.firestore
    private lateinit var mCallHistoryReference: CollectionReference
    lateinit var mUserReference: CollectionReference

    class DonorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val donorName: TextView = itemView.findViewById(R.id.txtDonorName)
        val donorMobileNo: TextView = itemView.findViewById(R.id.txtDonorMobileNumber)
        val donorBGrp: TextView = itemView.findViewById(R.id.txtDonorBloodGroup)
        val donorState: TextView = itemView.findViewById(R.id.txtDonorState)
        val donorCity: TextView = itemView.findViewById(R.id.txtDonorCity)
        val donorLastDonation: TextView = itemView.findViewById(R.id.txtDonorLastDonation)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DonorViewHolder {

        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_donor, parent, false)
        mUserReference = db.collection("users")
        mCallHistoryReference = db.collection("call_history")

        // Reread each time a row view is inflated, so rows created later pick up any change to
        // these preferences.
        val sharedPreferences: SharedPreferences = view.context.getSharedPreferences("currentUserDetails", Context.MODE_PRIVATE)
        username = sharedPreferences.getString("donorName", null).toString()
        mobileNo = sharedPreferences.getString("mobileNo", null).toString()
        return DonorViewHolder(view)
    }

    override fun onBindViewHolder(holder: DonorViewHolder, position: Int) {


        val currentItem = donorList[position]
        holder.donorName.text = currentItem.donorName
        holder.donorMobileNo.text = currentItem.mobileNo.toString()
        holder.donorBGrp.text = currentItem.bGrp
        holder.donorState.text = currentItem.state
        holder.donorCity.text = currentItem.city
        val lastDonation: String? = currentItem.lastDonation
        // Values longer than ten characters are parsed as epoch milliseconds and shown as
        // day/month/two-digit year. Blank, null or shorter values clear the field, so a recycled
        // row never shows a stale date.
        if (!lastDonation.isNullOrBlank()) {
            if (lastDonation.length > 10) {
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = lastDonation.toLong()
                val formatter = SimpleDateFormat("dd/MM/yy", Locale.getDefault())
                holder.donorLastDonation.text = formatter.format(calendar.time)
            } else {
                holder.donorLastDonation.text = null
            }
        } else {
            holder.donorLastDonation.text = null
        }


        holder.donorMobileNo.setOnClickListener { view ->


            val formatter = SimpleDateFormat("dd/MM/yy HH:mm", Locale.ENGLISH)
            // The call record time uses a fixed English locale and includes hours and minutes,
            // unlike the display date above.
            val now: Long = System.currentTimeMillis()
            // Each field joins caller and callee with "->", caller first, as in "<user's
            // number>-><donor's number>". The donor side is read from the row's text views, so it
            // is whatever the row showed at tap time.
            val data = hashMapOf("mobileNo" to mobileNo + "->" + holder.donorMobileNo.text,
                "donorName" to username + "->" + holder.donorName.text,
                "Time" to formatter.format(now)
            )

            // Look up the called donor's device token and notify them about the call
            val user_id = "user_" + holder.donorMobileNo.text
            // The donor's document ID is "user_" followed by the displayed number, so it must
            // match exactly how numbers are stored in users. The notification is sent only if this
            // read succeeds, since no failure listener is attached.
            mUserReference.document(user_id)
                .get()
                .addOnSuccessListener { snapshot ->
                    val token = snapshot.get("token").toString()
                    val PUSH_NOTIFICATION_TITLE = "Call from $username"
                    val PUSH_NOTIFICATION_MESSAGE =
                        "You're about to receive a call from $username " +
                                "for a blood requirement\n" +
                                "You can upload your donation image in the gallery for motivating other donors \uD83D\uDE07"
                    val notification = PushNotification(
                        NotificationData(PUSH_NOTIFICATION_TITLE, PUSH_NOTIFICATION_MESSAGE),
                        token
                    )

                    sendNotification(notification)
                }

            // Document IDs are the tap time in milliseconds, so two taps in the same millisecond
            // land on one document. The merge option keeps any fields already stored that this map
            // does not set.
            mCallHistoryReference.document(now.toString())
                .set(
                    data,
                    SetOptions.merge()
                )

            // Runs as soon as the two Firestore calls are queued, not after they finish.
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:${currentItem.mobileNo}")
            ContextCompat.startActivity(view.context, intent, null)
        }
    }

    /**
     * Returns the launched Job at once, and the caller does not wait for it. Every outcome is only
     * logged: success logs the response as JSON, a non-successful response logs its error body,
     * and any exception from the request is caught, so no failure reaches the UI.
     */
    internal fun sendNotification(notification: PushNotification) =
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = RetroFitInstance.api.postNotification(notification)
                if (response.isSuccessful) {
                    Log.d("gcm.n.tag", "Response: ${Gson().toJson(response)}")
                } else {
                    Log.e("gcm.n.tag", response.errorBody().toString())
                }
            } catch (e: Exception) {
                Log.e("gcm.n.tag", e.toString())
            }
        }


    override fun getItemCount(): Int {

        return donorList.size
    }
}
