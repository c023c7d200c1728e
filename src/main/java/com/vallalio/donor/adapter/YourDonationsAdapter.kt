/*
 * Shows a list of Requirement records as cards, each holding text fields, a donation image fetched
 * from Firebase Storage, and two formatted dates. onCreateViewHolder sets up the Firestore
 * collection references and reads the current user's name and mobile number from shared
 * preferences. Binding always comes after holder creation, so those values are ready before any
 * click handler reads them. Tapping one of three phone number views does three things and waits
 * for none of them: it writes a "call_history" entry, looks up the callee's "token" in "users" and
 * sends a push notification through sendNotification, and opens the dialer. Image callbacks check
 * a path tag on the item view so that late results for a recycled holder are dropped.
 */
package com.vallalio.donor.adapter

import android.annotation.SuppressLint
import android.content.Context.MODE_PRIVATE
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat.startActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.github.chrisbanes.photoview.PhotoView
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.ktx.storage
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
 * galleryList is read by position and its size is the item count; it is held by reference, so
 * callers must notify the adapter after changing it.
 */
class YourDonationsAdapter(private val galleryList: ArrayList<Requirement>) : RecyclerView.Adapter<YourDonationsAdapter.YourDonationsViewHolder>() {
    val db = Firebase.firestore
    private val storage = Firebase.storage
    /**
     * Root of the storage bucket; onBindViewHolder builds each donation image path under it.
     */
    private var storageDonationReference = storage.reference
    /**
     * Assigned in onCreateViewHolder; reading it before the first holder is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mUserReference: CollectionReference
    private lateinit var mDonationsReference: CollectionReference
    /**
     * Each phone click writes one document here, keyed by the click time in milliseconds.
     */
    @SuppressLint("SimpleDateFormat")
    private lateinit var mCallHistoryReference: CollectionReference
    /**
     * Filled from shared preferences with toString(), so a missing key yields the text "null"
     * rather than null, and that text then appears in call entries and notification titles.
     */
    var username: String? = null
    var mobileNo: String? = null
    /**
     * Looks up every child view once per inflated item, so binding only has to set text and
     * listeners.
     */
    class YourDonationsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        //Donation image and upload date views
        @SuppressLint("SimpleDateFormat")
        var imgDonation: PhotoView = itemView.findViewById(R.id.imgDonationImage)
        var txtUploadDate: TextView = itemView.findViewById(R.id.txtUploadDate)
        /**
         * Typed as View because only its visibility is ever changed.
         */
        var progressBar: View = itemView.findViewById(R.id.lottieAnimationView)

        //Requirement variables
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
        /**
         * Filled from the requirement's donationDate, formatted like the upload date.
         */
        val date: TextView = itemView.findViewById(R.id.txtCompletionTimestamp)
        val username: TextView = itemView.findViewById(R.id.txtUsername)
        val userMobileNumber: TextView = itemView.findViewById(R.id.txtUserMobileNumber)
    }

    @SuppressLint("ResourceType")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): YourDonationsViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.list_item_your_donations, parent, false)
        // These are reassigned for every new holder, but the paths never change, so each
        // assignment is equivalent.
        mUserReference = db.collection("users")
        mDonationsReference = db.collection("donations")
        mCallHistoryReference = db.collection("call_history")
        // The preferences are read again for each holder, and the latest values serve every click
        // handler bound afterwards.
        val shared = itemView.context!!.getSharedPreferences("currentUserDetails", MODE_PRIVATE)
        username = shared.getString("donorName", null).toString()
        mobileNo = shared.getString("mobileNo", null).toString()
        return YourDonationsViewHolder(itemView)
    }

    @SuppressLint("SimpleDateFormat")
    override fun onBindViewHolder(holder: YourDonationsViewHolder, position: Int) {
        // Click lambdas capture currentItem, so a tap acts on the item bound at that moment;
        // rebinding replaces the listeners.
        val currentItem = galleryList[position]
        holder.requirementId.text = currentItem.requirementID
        holder.status.text = currentItem.status
        holder.patientName.text = currentItem.patientName
        holder.patientAge.text = currentItem.patientAge
        holder.patientMobileNo.text = currentItem.patientMobileNo
        holder.contactPersonName.text = currentItem.contactPersonName
        holder.contactPersonMobileNo.text = currentItem.contactPersonMobileNo
        holder.bGrp.text = currentItem.bGrp
        holder.bloodType.text = currentItem.bloodType
        holder.units.text = currentItem.units
        holder.state.text = currentItem.state
        holder.district.text = currentItem.district
        holder.city.text = currentItem.city
        holder.hospitalName.text = currentItem.hospitalName
        holder.additionalDetails.text = currentItem.additionalDetails
        holder.username.text = currentItem.userName
        holder.userMobileNumber.text = currentItem.userMobileNo

        // The spinner is shown and the image cleared first, so a recycled holder never shows the
        // previous item's picture while the new one loads.
        holder.progressBar.visibility = View.VISIBLE
        holder.imgDonation.setImageDrawable(null)
        // The ID and number are joined with no separator, e.g. requirementID "R12" and
        // donorMobileNo "98765" give "donations/R1298765".
        val imgDonationRef =
            storageDonationReference.child("donations/" + currentItem.requirementID + currentItem.donorMobileNo)
        // The success and failure callbacks compare this tag with their own path and return early
        // if the holder has since been bound to another item.
        holder.itemView.tag = imgDonationRef.path
        // Resolving the download URL is asynchronous; Glide loads the image only after it
        // succeeds.
        val getDownloadTask = imgDonationRef.downloadUrl
        getDownloadTask
            .addOnSuccessListener { uri ->
                if (holder.itemView.tag != imgDonationRef.path) return@addOnSuccessListener
                //Load the donation image from its download URL
                Glide.with(holder.itemView)
                    .load(uri)
                    .listener(object : RequestListener<Drawable> {
                        // Shows the launcher icon and hides the spinner; returning false still
                        // lets Glide apply its default failure handling to the target.
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            holder.imgDonation.setImageResource(R.mipmap.ic_launcher)
                            holder.progressBar.visibility = View.GONE
                            return false
                        }

                        // Returning false lets Glide place the drawable into imgDonation itself;
                        // this callback only hides the spinner.
                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            holder.progressBar.visibility = View.GONE
                            return false
                        }
                    })
                    .into(holder.imgDonation)
            }
            .addOnFailureListener {
                // Runs when no download URL can be resolved for the path; a logo replaces the
                // image and the spinner is hidden.
                if (holder.itemView.tag != imgDonationRef.path) return@addOnFailureListener
                if (holder.progressBar.visibility == View.VISIBLE) {
                    holder.progressBar.visibility = View.GONE
                }
                holder.imgDonation.setImageResource(R.drawable.logo_light_2_svg)
            }
        // Two-digit day, month and year with 24-hour time, in English and the device's default
        // time zone; the click handlers reuse it for the call time.
        val sdf = SimpleDateFormat("dd/MM/yy HH:mm", Locale.ENGLISH)
        val calendar = Calendar.getInstance()
        // uploadDate must print as whole epoch milliseconds; otherwise toLong throws a
        // NumberFormatException while the row is binding.
        calendar.timeInMillis = currentItem.uploadDate.toString().toLong()
        holder.txtUploadDate.text = "Upload Date: " + sdf.format(calendar.time)
        calendar.timeInMillis = currentItem.donationDate.toString().toLong()
        holder.date.text = sdf.format(calendar.time)
        // Calls the contact person; the notification and the history write are not awaited before
        // the dialer opens.
        holder.contactPersonMobileNo.setOnClickListener {

            // This value is both the history document ID and the formatted "Time", so two clicks
            // in the same millisecond target the same document.
            val time = System.currentTimeMillis().toLong()
            // Each field joins caller and callee with "->", e.g. the caller's number "->" the
            // contact's number.
            val call = hashMapOf(
                "mobileNo" to this.mobileNo + "->" + currentItem.contactPersonMobileNo,
                "donorName" to this.username + "->" + currentItem.contactPersonName,
                "Time" to sdf.format(time).toString()
            )
            // User documents are keyed "user_" plus the mobile number, so the lookup finds nothing
            // when the stored number differs in format.
            var usersRef = mUserReference.document("user_" + currentItem.contactPersonMobileNo)
            usersRef.get().addOnSuccessListener { documentSnapshot ->
                val recipientToken = documentSnapshot.get("token")
                val notificationTitle = "Call from " + this.username
                val notificationMessage =
                    "You're about to receive a call from " + this.username + " regarding their donation to your requirement"
                // The token is converted with toString(), so a missing field becomes the text
                // "null" and is still sent.
                val notification = PushNotification(
                    NotificationData(notificationTitle, notificationMessage),
                    recipientToken.toString()
                )
                // Runs on an IO coroutine; failures are only logged, and the click flow never sees
                // them.
                sendNotification(notification)
            }
            // merge keeps any fields already on a document with the same timestamp ID instead of
            // replacing it.
            mCallHistoryReference
                .document(time.toString())
                .set(call, SetOptions.merge())
            // ACTION_DIAL only opens the dialer with the number filled in, so it places no call
            // and needs no call permission.
            val intent = Intent(Intent.ACTION_DIAL).apply {
                data = Uri.parse("tel:${currentItem.contactPersonMobileNo}")
            }
            startActivity(it.context, intent, null)

        }

        holder.patientMobileNo.setOnClickListener {
            // A blank patient number makes the tap do nothing; a null one throws because of the
            // non-null assertion.
            if (currentItem.patientMobileNo!!.isNotBlank()) {
                val time = System.currentTimeMillis().toLong()
                val call = hashMapOf(
                    "mobileNo" to this.mobileNo + "->" + currentItem.patientMobileNo,
                    "donorName" to this.username + "->" + currentItem.patientName,
                    "Time" to sdf.format(time).toString()
                )
                var usersRef = mUserReference.document("user_" + currentItem.patientMobileNo)
                usersRef.get().addOnSuccessListener { documentSnapshot ->
                    val recipientToken = documentSnapshot.get("token")
                    val notificationTitle = "Call from " + this.username
                    val notificationMessage =
                        "You're about to receive a call from " + this.username + " regarding their donation to your requirement"
                    val notification = PushNotification(
                        NotificationData(notificationTitle, notificationMessage),
                        recipientToken.toString()
                    )
                    sendNotification(notification)
                }
                mCallHistoryReference
                    .document(time.toString())
                    .set(call, SetOptions.merge())
                val intent = Intent(Intent.ACTION_DIAL).apply {
                    data = Uri.parse("tel:${currentItem.patientMobileNo}")
                }
                startActivity(it.context, intent, null)
            }
        }

        // Same flow as the contact person handler, aimed at the requirement's creator through
        // userMobileNo and userName.
        holder.userMobileNumber.setOnClickListener {

            val time = System.currentTimeMillis().toLong()
            val call = hashMapOf(
                "mobileNo" to this.mobileNo + "->" + currentItem.userMobileNo,
                "donorName" to this.username + "->" + currentItem.userName,
                "Time" to sdf.format(time).toString()
            )
            var usersRef = mUserReference.document("user_" + currentItem.userMobileNo)
            usersRef.get().addOnSuccessListener { documentSnapshot ->
                val recipientToken = documentSnapshot.get("token")
                val notificationTitle = "Call from " + this.username
                val notificationMessage =
                    "You're about to receive a call from " + this.username + " regarding their donation to your requirement"
                val notification = PushNotification(
                    NotificationData(notificationTitle, notificationMessage),
                    recipientToken.toString()
                )
                sendNotification(notification)
            }
            mCallHistoryReference
                .document(time.toString())
                .set(call, SetOptions.merge())
            val intent = Intent(Intent.ACTION_DIAL).apply {
                data = Uri.parse("tel:${currentItem.userMobileNo}")
            }
            startActivity(it.context, intent, null)

        }

    }

    /**
     * Counts the list at each call, so additions appear once the adapter is notified.
     */
    override fun getItemCount() = galleryList.size

    /**
     * Each call creates a new scope that no lifecycle owns, so the request keeps running even
     * after the view is gone; the returned Job is ignored by every caller here.
     */
    private fun sendNotification(notification: PushNotification) = CoroutineScope(Dispatchers.IO).launch {
        try {
            val response = RetroFitInstance.api.postNotification(notification)
            // A non-2xx response is logged as an error and not retried.
            if (response.isSuccessful) {
                Log.d("gcm.n.tag", "Response: ${Gson().toJson(response)}")
            } else {
                Log.e("gcm.n.tag", response.errorBody().toString())
            }
        } catch (e: Exception) {
            // Exceptions such as network errors are caught here, so nothing reaches the caller or
            // the UI.
            Log.e("gcm.n.tag", e.toString())
        }
    }
}
