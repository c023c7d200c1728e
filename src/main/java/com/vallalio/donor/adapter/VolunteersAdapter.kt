/*
 * Shows pending volunteer applications in a RecyclerView and lets the signed-in user call, accept
 * or reject each applicant. Each row subscribes to the applicant's document in "users" and fills
 * its views, photo and call action from every snapshot. Tapping the phone number logs the call
 * under "call_history", notifies the applicant and opens the dialer. Accepting writes an "admins"
 * entry, marks the "volunteer" document "Accepted" and notifies the applicant, while rejecting
 * only marks it "Rejected". Notifications are posted through `RetroFitInstance` on an IO
 * coroutine.
 */
package com.vallalio.donor.adapter

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.vallalio.donor.R
import com.vallalio.donor.data_classes.NotificationData
import com.vallalio.donor.data_classes.PushNotification
import com.vallalio.donor.data_classes.RetroFitInstance
import com.vallalio.donor.data_classes.Volunteer
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class VolunteersAdapter(private val volunteerList: ArrayList<Volunteer>) :
    RecyclerView.Adapter<VolunteersAdapter.VolunteersViewHolder>() {
    val db = Firebase.firestore
    private var editor = false
    /**
     * Assigned in onCreateViewHolder, which runs before any bind, so the references are set before
     * onClicks uses them.
     */
    lateinit var mVolunteerReference: CollectionReference
    private lateinit var mUserReference: CollectionReference
    private lateinit var mAdminReference: CollectionReference
    private lateinit var mCallHistoryReference: CollectionReference
    /**
     * The current user's name and number, read from shared preferences and used to label call
     * history and admin edits.
     */
    var username: String? = null
    var mobileNo: String? = null
    /**
     * Overwritten by whichever row's snapshot arrives last, so it does not belong to any one row;
     * per-row code uses its own captured token.
     */
    var token: String? = null
    var num = 0

    class VolunteersViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.txtAdminName)
        val state: TextView = itemView.findViewById(R.id.txtAdminState)
        val city: TextView = itemView.findViewById(R.id.txtAdminCity)
        val phone: TextView = itemView.findViewById(R.id.txtCall)
        val image: ImageView = itemView.findViewById(R.id.imgAdmin)
        val btnAccept: MaterialButton = itemView.findViewById(R.id.btnAcceptVolunteer)
        val btnReject: MaterialButton = itemView.findViewById(R.id.btnRejectVolunteer)
        val txtDate: TextView = itemView.findViewById(R.id.txtDate)
        /**
         * Kept on the holder so that a recycled row can detach from the previous applicant's
         * document before it listens to a new one.
         */
        var userListener: ListenerRegistration? = null
    }

    /**
     * Collection references and preference values are reassigned every time a holder is created,
     * not once per adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VolunteersViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_volunteer, parent, false)
        // Assign the reference for other tables
        mUserReference = db.collection("users")
        mAdminReference = db.collection("admins")
        mVolunteerReference = db.collection("volunteer")
        mCallHistoryReference = db.collection("call_history")
            .document("1_volunteers")
            .collection("call_history")

        // Retrieving the data from the shared preferences
        val sharedPreferenceEditor =
            itemView.context.getSharedPreferences("editor", Context.MODE_PRIVATE)
        editor = sharedPreferenceEditor.getBoolean("editor", false)

        val getCurrentDetails =
            itemView.context.getSharedPreferences("currentUserDetails", Context.MODE_PRIVATE)
        // A missing preference gives null, and null.toString() yields the text "null", so username
        // and mobileNo are never null after this.
        username = getCurrentDetails.getString("donorName", null).toString()
        mobileNo = getCurrentDetails.getString("mobileNo", null).toString()
        return VolunteersViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: VolunteersViewHolder, position: Int) {
        val currentVolunteer = volunteerList[position]
        // A recycled view may have been set GONE by a past accept, so each bind makes it visible
        // again.
        holder.itemView.visibility = View.VISIBLE
        // Binding the volunteer's details and button actions
        onClicks(holder, currentVolunteer)
    }

    // Function to do all onClicks
    private fun onClicks(holder: VolunteersViewHolder, volunteerDetails: Volunteer) {
        // Token of this item's volunteer, used for the acceptance notification
        var volunteerToken: String? = null

        // Loading the volunteer's details and setting up the call action
        holder.userListener?.remove()
        // If username is null, toString() makes the document id the text "null".
        holder.userListener = mUserReference.document(volunteerDetails.username.toString())
            .addSnapshotListener { value, error ->
                if (value != null && value.exists()) {

                    // A missing field reads as null, which toString() turns into the text "null"
                    // in the view.
                    holder.name.text = value.get("donorName").toString()
                    holder.state.text = value.get("state").toString()
                    holder.city.text = value.get("city").toString()
                    holder.phone.text = value.get("mobileNo").toString()

                    // Check if the photo link is valid or not
                    if (URLUtil.isValidUrl(value.get("photoUrl").toString())) {
                        Glide.with(holder.itemView).load(
                            Uri.parse(value.get("photoUrl").toString())
                        ).into(holder.image)
                        holder.image.setPadding(0, 0, 0, 0)
                    } else {
                        Glide.with(holder.itemView).load(R.drawable.ic_outline_person_24)
                            .into(holder.image)
                        holder.image.setPadding(3, 3, 3, 3)
                    }

                    token = value.get("token").toString()
                    // Captured per bind so that the accept handler of this row sends to this
                    // applicant, even after the shared token field changes.
                    volunteerToken = token

                    // Re-set on every snapshot, so a tap always uses the most recent data for the
                    // phone number and token.
                    holder.phone.setOnClickListener {
                        // The check runs on the text after toString(), so a missing field ("null")
                        // still passes.
                        if (value.get("mobileNo").toString().isNotBlank()) {
                            // Creating a Call History
                            val sfd = SimpleDateFormat("dd/MM/yy HH:mm", Locale.ENGLISH)
                            // The same millisecond value is used for the stored time and as the
                            // call-history document id; two calls in one millisecond would merge
                            // into one document.
                            val currentTime = System.currentTimeMillis()
                            val dateTime = sfd.format(currentTime)

                            // Create call status
                            val callDetails = hashMapOf(
                                "mobileNo" to "$mobileNo->${value.get("mobileNo")}",
                                "donorName" to "$username->${value.get("donorName")}",
                                "Time" to dateTime.toString()
                            )

                            val title = "Call from $username"
                            val body =
                                "You're about to receive a call from $username related to your application to become a volunteer\uD83E\uDD1D"
                            PushNotification(
                                NotificationData(title, body),
                                value.get("token").toString()
                            ).also {
                                // Sent before the Firestore write and the dialer launch, and runs
                                // on its own without waiting for either.
                                sendNotification(it)
                            }

                            // Uploading details to firestore database
                            mCallHistoryReference.document(currentTime.toString())
                                .set(callDetails, SetOptions.merge())

                            // Creating intent to call people
                            val intent = Intent(Intent.ACTION_DIAL)
                            // ACTION_DIAL only opens the dialer with the number filled in; the
                            // user still places the call.
                            intent.data = Uri.parse("tel:${value.get("mobileNo")}")
                            ContextCompat.startActivity(it.context, intent, null)
                        }
                    }

                }
            }

        // Setting up the date
        val sfd = SimpleDateFormat("dd/MM/yy HH:mm", Locale.ENGLISH)
        // timeStamp must be non-null and hold a number of epoch milliseconds; otherwise !! or
        // toLong() throws while binding.
        val dateTime = sfd.format(volunteerDetails.timeStamp!!.toLong())
        holder.txtDate.text = "Date: $dateTime"

        // Accept Button Click
        holder.btnAccept.setOnClickListener {
            // Both dialogs colour their button labels black through HTML font tags.
            AlertDialog.Builder(it.context)
                .setTitle("Accept Admin Request")
                .setMessage("Are you sure you want to accept the request?")
                .setPositiveButton(Html.fromHtml("<font color='#000000'>" + "Yes" + "</font>")) { _, _ ->
                    // Adding request to database for donor to be admin
                    val admin = hashMapOf(
                        "username" to volunteerDetails.username,
                        "editorMobileNo" to mobileNo.toString(),
                        "editorName" to username,
                        "editTime" to System.currentTimeMillis().toString(),
                        "visible" to true
                    )
                    // substring(5) drops the first five characters of the username, so "abcdeXYZ"
                    // gives the admin id "admin_XYZ" and the volunteer id "userXYZ"; a username
                    // shorter than five characters throws.
                    mAdminReference.document("admin_${volunteerDetails.username!!.substring(5)}")
                        .set(admin, SetOptions.merge())
                        .addOnSuccessListener {
                            // Hiding the item from recycler view
                            holder.itemView.visibility = View.GONE
                            Toast.makeText(
                                holder.itemView.context, "Admin Added successfully",
                                Toast.LENGTH_SHORT
                            ).show()

                            // Changing the request status to accepted
                            mVolunteerReference.document("user${volunteerDetails.username!!.substring(5)}")
                                .update("status", "Accepted")

                            // Creating a push notification
                            val title = "Thank you ${holder.name.text}!"
                            val msg =
                                "We're grateful for your commitment to the role of Admin within our blood donation organization!\n" +
                                        "Welcome to this vital cause!"
                            // If no snapshot has arrived for this row yet, volunteerToken is null
                            // and the token sent is the text "null".
                            val notification = PushNotification(
                                NotificationData(title, msg),
                                volunteerToken.toString()
                            )
                            sendNotification(notification)

                        }.addOnFailureListener {
                            Toast.makeText(
                                holder.itemView.context,
                                "Failed to add Admin\nTry again!",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                }.setNegativeButton(Html.fromHtml("<font color='#000000'>" + "No" + "</font>")) { _, _ -> }.show()

        }

        // Rejecting only changes the status; the row stays visible and nothing is sent to the
        // applicant.
        holder.btnReject.setOnClickListener {
            AlertDialog.Builder(it.context)
                .setTitle("Reject Admin Request")
                .setMessage("Are you sure you want to reject the request?")
                .setPositiveButton(Html.fromHtml("<font color='#000000'>" + "Yes" + "</font>")) { _, _ ->
                    mVolunteerReference.document("user${volunteerDetails.username!!.substring(5)}")
                        .update("status", "Rejected").addOnSuccessListener {
                            Toast.makeText(
                                holder.itemView.context,
                                "Successfully rejected admin request!",
                                Toast.LENGTH_SHORT
                            ).show()
                        }.addOnFailureListener {
                            Toast.makeText(
                                holder.itemView.context,
                                "Failed to reject admin request!",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                }.setNegativeButton(Html.fromHtml("<font color='#000000'>" + "No" + "</font>")) { _, _ -> }.show()
        }


    }

    /**
     * Each call makes a new scope that nothing cancels, so the request keeps running after the
     * adapter or screen is gone; callers ignore the returned Job.
     */
    private fun sendNotification(notification: PushNotification): Job =
        CoroutineScope(Dispatchers.IO).launch {
            // Network and other exceptions are caught and logged, so a failed notification never
            // reaches the UI.
            try {
                val response = RetroFitInstance.api.postNotification(notification)
                if (response.isSuccessful) {
                    Log.d("gcm.n.tag", "Response: ${Gson().toJson(response)}")
                } else {
                    // errorBody() is logged through toString(), which gives the body object rather
                    // than its text.
                    Log.e("gcm.n.tag", response.errorBody().toString())
                }
            } catch (e: Exception) {
                Log.e("gcm.n.tag", e.toString())
            }
        }

    override fun getItemCount(): Int {
        // Counts rows hidden after acceptance too, since they are never removed from the list.
        return volunteerList.size
    }
}
