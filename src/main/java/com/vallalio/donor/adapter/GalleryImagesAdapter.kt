/*
 * Shows donation images from a list of Requirement records in a RecyclerView and lets users act on
 * them through dialogs. onCreateViewHolder inflates each row, points the shared Firestore
 * collection references at their collections, reads the current user's name and mobile number from
 * shared preferences, and starts an async query that may set the shared admin flag.
 * onBindViewHolder looks up the image's Storage download URL, loads it with Glide while a progress
 * view is shown, prints the upload date and wires the details button. That button opens a details
 * dialog. Regular users can report the image there, and admins can change its review status or
 * delete it, with push notifications sent through sendNotification. Per-row state lives in the
 * holder, while user and admin state is shared by every row.
 */
package com.vallalio.donor.adapter

import android.app.AlertDialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.github.chrisbanes.photoview.PhotoView
import com.google.android.gms.tasks.Tasks
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.StorageReference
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
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Keeps the caller's list by reference and never changes it. getItemCount and onBindViewHolder
 * read it directly, so a caller that edits the list must notify the adapter itself.
 */
class GalleryImagesAdapter(private val galleryList: ArrayList<Requirement>) :
    RecyclerView.Adapter<GalleryImagesAdapter.GalleryImagesViewHolder>() {

    /**
     * Assigned in every onCreateViewHolder call, so it can only be used after at least one row has
     * been created; reading it earlier throws UninitializedPropertyAccessException. The review
     * flow reads user documents from it, keyed as "user_" plus a mobile number.
     */
    lateinit var mUserReference: CollectionReference
    /**
     * Donation documents are addressed by requirementID followed directly by donorMobileNo, and
     * every report, move and delete action below uses that key.
     */
    private lateinit var mDonationsReference: CollectionReference
    /**
     * Used only for the admin check, where a document whose username field matches the current
     * username marks the user as admin.
     */
    private lateinit var mAdminReference: CollectionReference
    val db = Firebase.firestore
    var token: String?= null
    /**
     * Starts false and becomes true only when the async admin query returns at least one document;
     * nothing sets it back to false. Every row's details button reads it at click time, so a click
     * before the query answers gets the regular-user dialog.
     */
    var admin = false

    /**
     * Filled from shared preferences in onCreateViewHolder. It is the lookup key for the admin
     * query and is quoted in report notifications.
     */
    var username: String? = null
    /**
     * Written as ReportedBy or ReviewedBy when the current user changes a donation's status.
     */
    var mobileNo: String? = null
    private val storage = Firebase.storage
    /**
     * Root Storage reference; each row builds its image path beneath it.
     */
    private var storageDonationReference: StorageReference = storage.reference

    // View holder for a gallery image item
    class GalleryImagesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imgDonation: PhotoView = itemView.findViewById(R.id.imgDonationImage)
        var txtUploadDate: TextView = itemView.findViewById(R.id.txtUploadDate)
        /**
         * Typed as a plain View so only its visibility is used. It is shown at bind time and
         * hidden once the image loads or fails.
         */
        var progressBar: View = itemView.findViewById(R.id.lottieAnimationView)
        var btnDetails: AppCompatButton = itemView.findViewById(R.id.btnDetails)
    }


    // inflating layout for recycler view
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryImagesViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.list_item_gallery_image, parent, false)

        // These three assignments repeat for every holder created, but they always point to the
        // same collection paths.
        mUserReference = db.collection("users")
        mDonationsReference = db.collection("donations")
        mAdminReference = db.collection("admins")
        val sharedPref3 = view.context.getSharedPreferences("currentUserDetails", Context.MODE_PRIVATE)
        // Kotlin's toString on a null String? returns the text "null", so a missing preference
        // leaves username (and mobileNo below) as "null" rather than Kotlin null. The admin query
        // then searches for that text.
        username = sharedPref3.getString("username", null).toString()
        mobileNo = sharedPref3.getString("mobileNo", null).toString()
        // The query runs again for each view holder created, which is a handful per screen. Each
        // success can only set admin to true, so repeated answers agree.
        val adminCheck = mAdminReference.whereEqualTo("username", username).get()
        adminCheck.addOnSuccessListener {
            if(!it.isEmpty){
                admin = true
            }
        }

        // The row's views carry no item data yet; onBindViewHolder fills them.
        return GalleryImagesViewHolder(view)
    }

    // binding data to the views
    override fun onBindViewHolder(holder1: GalleryImagesViewHolder, position: Int) {
        // RecyclerView passes a position between 0 and getItemCount() - 1, so the list lookup
        // stays in range while the list is unchanged.
        val currentItem = galleryList[position]

        // The holder may be recycled from another row. Showing the loader and wiping the image
        // first keeps the previous row's picture from lingering until the new one arrives.
        holder1.progressBar.visibility = View.VISIBLE
        // Cancels any Glide request still attached to this view, so a load started for the
        // previous binding cannot finish into it.
        Glide.with(holder1.itemView).clear(holder1.imgDonation)
        holder1.imgDonation.setImageDrawable(null)

        // The path is "donations/" plus requirementID plus donorMobileNo with no separator. For
        // example, "R12" and "9876" give "donations/R129876". The same concatenation, without the
        // prefix, forms the Firestore document ID used by the dialog actions.
        val storageRef =
            storageDonationReference.child("donations/" + currentItem.requirementID + currentItem.donorMobileNo)
        // The tag records which image this holder is waiting for, and both URL callbacks compare
        // against it.
        holder1.itemView.tag = storageRef.path

        // The URL lookup is async, so the holder may have been rebound by the time it returns.
        // Suppose a holder is bound to item A and then rebound to item B. Its tag is now B's path,
        // so A's late callback returns without touching the view.
        storageRef.downloadUrl.addOnSuccessListener { uri ->
            if (holder1.itemView.tag != storageRef.path) return@addOnSuccessListener

            // Glide.with(view) ties the request to the lifecycle of the screen hosting the view,
            // so the load stops when that screen is destroyed.
            Glide
                // pass context
                .with(holder1.itemView)
                // load image at given URL
                .load(uri)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean,
                    ): Boolean {
                        // on below line we are setting the image file in image view if it fail to load.
                        holder1.imgDonation.setImageResource(R.drawable.logo_light_2_svg)
                        // The progress view is hidden on failure as well as on success, so it
                        // never stays visible after a load ends.
                        holder1.progressBar.visibility = View.GONE
                        // Returning false lets Glide continue its own failure handling after this
                        // listener runs.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean,
                    ): Boolean {
                        // on below line we are making our progress bar as gone.
                        holder1.progressBar.visibility = View.GONE
                        // Returning false lets Glide put the drawable into imgDonation. Returning
                        // true would mean the listener had handled it, and the view would stay
                        // empty.
                        return false
                    }
                })
                .into(holder1.imgDonation)

        }
            .addOnFailureListener {
                // The same stale-binding check applies when the URL lookup fails, for example when
                // no object exists at that path.
                if (holder1.itemView.tag != storageRef.path) return@addOnFailureListener
                // The progress view is hidden and the fallback logo is shown, matching Glide's
                // failure path above.
                if (holder1.progressBar.visibility == View.VISIBLE) {
                    holder1.progressBar.visibility = View.GONE
                }
                holder1.imgDonation.setImageResource(R.drawable.logo_light_2_svg)
            }

        // Output looks like "05/03/24 14:07", with a two-digit year and 24-hour time. The locale
        // is fixed, so the text does not change with the device language.
        var sdf = SimpleDateFormat(
            "dd/MM/yy HH:mm",
            Locale.ENGLISH
        )

        // Each bind creates its own Calendar, and the click listener below captures it. Rows
        // therefore never share a date.
        val calendar = Calendar.getInstance()
        // Dates are stored as epoch milliseconds, and toString().toLong() accepts either a number
        // or a numeric string. A non-numeric value, including null (which becomes "null"), throws
        // NumberFormatException during the bind.
        calendar.timeInMillis = currentItem.uploadDate.toString().toLong()
        // This must be formatted before the next line reuses the calendar; otherwise the row would
        // show the donation date.
        holder1.txtUploadDate.text = "Upload Date: ${sdf.format(calendar.time)}"
        // From here on the calendar holds the donation date. Every dialog formats calendar.time
        // when clicked, so the "Donation Date" line shows this value.
        calendar.timeInMillis = currentItem.donationDate.toString().toLong()

        // The listener is replaced on each bind, so a recycled holder's button always acts on its
        // current item.
        holder1.btnDetails.setOnClickListener {
            // Regular users get the details with a Report option. Admins get actions that depend
            // on the item's current uploadStatus.
            if (!admin) {
                AlertDialog.Builder(it.context)
                    .setTitle("Donation Details")
                    .setMessage("Requirement ID: ${currentItem.requirementID}\nPatient name: ${currentItem.patientName}\nDonor name: ${currentItem.donorName}\nDonor Mobile number: ${currentItem.donorMobileNo}\nContact Person Mobile number: ${currentItem.contactPersonMobileNo}\nBlood Group: ${currentItem.bGrp}\nCity: ${currentItem.city}\nUpload Status: ${currentItem.uploadStatus}\nDonation Date: ${sdf.format(calendar.time)}")
                    .setPositiveButton(Html.fromHtml("<font color='#000000'>Ok</font>")) { _, _ ->

                    }
                    .setNegativeButton(Html.fromHtml("<font color='#000000'>Report</font>")) { _, _ ->
                        AlertDialog.Builder(it.context).setTitle("Report User")
                            .setCancelable(false)
                            .setMessage("Are you sure you want to report ${currentItem.donorName}")
                            .setPositiveButton(Html.fromHtml("<font color='#000000'>Yes</font>")) { _, _ ->
                                val updateRef = mDonationsReference.document(currentItem.requirementID.toString() + currentItem.donorMobileNo.toString())
                                    .update(
                                        "uploadStatus", "Reported",
                                        "ReportedBy", mobileNo.toString()
                                    )
                                // The Firestore document changes, but the row's displayed item
                                // does not. The list shows the old status until it is reloaded,
                                // which is why the message asks for a refresh.
                                updateRef.addOnSuccessListener {
                                    val notificationTitle = "Reported Image"
                                    // The two parts are joined with no separator, so the reporter
                                    // text follows the donor name directly.
                                    val notificationMessage = "Donor name: ${currentItem.donorName}" + "Reporter userId: $username"
                                    // Sent to the "/topics/admin" topic rather than to a device
                                    // token, and sendNotification returns without waiting for
                                    // delivery.
                                    val notification = PushNotification(NotificationData(notificationTitle, notificationMessage), "/topics/admin")
                                    sendNotification(notification)
                                    Snackbar.make(
                                        holder1.itemView,
                                        "Reported User Image Successfully\nPlease refresh the page",
                                        Snackbar.LENGTH_LONG
                                    ).show()
                                }
                                // If the update fails, no notification is sent and only the error
                                // snackbar appears.
                                updateRef.addOnFailureListener {
                                    Snackbar.make(
                                        holder1.itemView,
                                        "Failed to Report User Image\nPlease try again later",
                                        Snackbar.LENGTH_LONG
                                    ).show()
                                }
                            }
                            .setNegativeButton(Html.fromHtml("<font color='#000000'>No</font>")) { _, _ -> }
                            .show()
                    }
                    .show()
            } else {
                // For "Reviewed" items the admin can move the item back. "Not Reviewed" and every
                // other status, such as "Reported" or null, offer a move to Reviewed. All three
                // branches offer Delete.
                when(currentItem.uploadStatus){
                    "Reviewed" -> {
                        // Ok only dismisses, the neutral button moves and the negative button
                        // deletes. Each change needs a second confirmation dialog that cannot be
                        // dismissed with back or an outside tap.
                        AlertDialog.Builder(it.context)
                            .setTitle("Donation Details")
                            .setMessage("Requirement ID: ${currentItem.requirementID}\nPatient name: ${currentItem.patientName}\nDonor name: ${currentItem.donorName}\nDonor Mobile number: ${currentItem.donorMobileNo}\nContact Person Mobile number: ${currentItem.contactPersonMobileNo}\nBlood Group: ${currentItem.bGrp}\nCity: ${currentItem.city}\nUpload Status: ${currentItem.uploadStatus}\nDonation Date: ${sdf.format(calendar.time)}")
                            .setPositiveButton(Html.fromHtml("<font color='#000000'>Ok</font>")) { _, _ ->

                            }
                            .setNeutralButton(Html.fromHtml("<font color='#000000'>Move to Not Reviewed?</font>")) { _, _ ->
                                AlertDialog.Builder(it.context).setTitle("Move to Not Reviewed?")
                                    .setCancelable(false)
                                    .setMessage("Are you sure you want to move this donation to Not Reviewed Section?")
                                    .setPositiveButton(Html.fromHtml("<font color='#000000'>Yes</font>")) { _, _ ->
                                        val updateRef = mDonationsReference.document(
                                            currentItem.requirementID.toString() + currentItem.donorMobileNo.toString()
                                        ).update("uploadStatus", "Not Reviewed")
                                        // Only uploadStatus changes, so an earlier ReviewedBy
                                        // value remains in the document. No notifications are sent
                                        // in this direction.
                                        updateRef.addOnSuccessListener {
                                            Snackbar.make(
                                                holder1.itemView,
                                                "User Image moved to Not Reviewed section Successfully\nPlease refresh the page",
                                                Snackbar.LENGTH_LONG
                                            ).show()
                                        }
                                        updateRef.addOnFailureListener {
                                            Snackbar.make(
                                                holder1.itemView,
                                                "Failed to Move User Donation Image\nPlease try again later",
                                                Snackbar.LENGTH_LONG
                                            ).show()
                                        }
                                    }
                                    .setNegativeButton(Html.fromHtml("<font color='#000000'>No</font>")) { _, _ -> }
                                    .show()
                            }
                            .setNegativeButton(Html.fromHtml("<font color='#000000'>Delete</font>")) { _, _ ->
                                AlertDialog.Builder(it.context)
                                    .setTitle("Delete User Donation Image")
                                    .setCancelable(false)
                                    .setMessage("Are you sure you want delete User Donation Image?")
                                    .setPositiveButton(Html.fromHtml("<font color='#000000'>Yes</font>")) { _, _ ->
                                        val updateRef = mDonationsReference.document(
                                            currentItem.requirementID.toString() + currentItem.donorMobileNo.toString()
                                        ).delete()
                                        // Only the Firestore document is removed; the Storage
                                        // object at the matching path is not touched by this call.
                                        // Firestore reports success even if the document was
                                        // already gone.
                                        updateRef.addOnSuccessListener {
                                            Snackbar.make(
                                                holder1.itemView,
                                                "User Donation Image deleted Successfully\nPlease refresh the page",
                                                Snackbar.LENGTH_LONG
                                            ).show()
                                        }
                                        updateRef.addOnFailureListener {
                                            Snackbar.make(
                                                holder1.itemView,
                                                "Failed to delete User Donation Image\nPlease try again",
                                                Snackbar.LENGTH_LONG
                                            ).show()
                                        }
                                    }
                                    .setNegativeButton(Html.fromHtml("<font color='#000000'>No</font>")) { _, _ -> }
                                    .show()
                            }
                            .show()
                    }
                    "Not Reviewed" -> {
                        // This branch offers the same actions as the else branch further down,
                        // which handles any other status.
                        AlertDialog.Builder(it.context)
                            .setTitle("Donation Details")
                            .setMessage("Requirement ID: ${currentItem.requirementID}\nPatient name: ${currentItem.patientName}\nDonor name: ${currentItem.donorName}\nDonor Mobile number: ${currentItem.donorMobileNo}\nContact Person Mobile number: ${currentItem.contactPersonMobileNo}\nBlood Group: ${currentItem.bGrp}\nCity: ${currentItem.city}\nUpload Status: ${currentItem.uploadStatus}\nDonation Date: ${sdf.format(calendar.time)}")
                            .setPositiveButton(Html.fromHtml("<font color='#000000'>Ok</font>")) { _, _ ->

                            }
                            .setNeutralButton(Html.fromHtml("<font color='#000000'>Move to Reviewed?</font>")) { _, _ ->
                                AlertDialog.Builder(it.context).setTitle("Move to Reviewed?")
                                    .setCancelable(false)
                                    .setMessage("Are you sure you want to move this donation to Reviewed Section?")
                                    .setPositiveButton(Html.fromHtml("<font color='#000000'>Yes</font>")) { _, _ ->
                                        var donorToken: String? = null
                                        var patientToken: String? = null
                                        var contactPersonToken: String? = null
                                        // Three user reads start in parallel with the status
                                        // update. Each token stays null if its read fails. A
                                        // missing document or missing token field gives the text
                                        // "null", because get returns null and toString converts
                                        // it.
                                        val donorTask = mUserReference.document("user_${currentItem.donorMobileNo}")
                                            .get().addOnSuccessListener { document ->
                                                donorToken = document.get("token").toString()
                                            }

                                        val patientTask = mUserReference.document("user_${currentItem.patientMobileNo}")
                                            .get().addOnSuccessListener { document ->
                                                patientToken = document.get("token").toString()
                                            }

                                        val contactPersonTask = mUserReference.document("user_${currentItem.contactPersonMobileNo}")
                                            .get().addOnSuccessListener { document ->
                                                contactPersonToken = document.get("token").toString()
                                            }

                                        // The new status and the reviewer's mobile number are
                                        // written in a single update.
                                        val updateRef = mDonationsReference.document(
                                            currentItem.requirementID.toString() + currentItem.donorMobileNo.toString()
                                        ).update(
                                            "uploadStatus", "Reviewed",
                                            "ReviewedBy", mobileNo.toString()
                                        )
                                        // Notifications and the lastDonation write happen only
                                        // after the status update succeeds. If it fails, the token
                                        // reads simply finish unused.
                                        updateRef.addOnSuccessListener {

                                            // whenAllComplete finishes once all three reads have
                                            // finished, whether they succeeded or failed. One
                                            // failed read therefore does not block notifications
                                            // to the other recipients.
                                            Tasks.whenAllComplete(donorTask, patientTask, contactPersonTask).addOnCompleteListener {

                                                // The donor gets a thank-you message. The patient
                                                // and the contact person both get the same "Donation
                                                // Image Reviewed" text.
                                                val notificationTitle1 = "Thank you ${currentItem.donorName}"
                                                val notificationMessage1 = "Thank you for your Blood Donation\nDonor name: ${currentItem.donorName}\nPatient name: ${currentItem.patientName}\nRequirement ID: ${currentItem.requirementID}"
                                                val notificationMessage2 = "Donor name: ${currentItem.donorName}\nPatient name: ${currentItem.patientName}\nRequirement ID: ${currentItem.requirementID}"

                                                // Each recipient is notified only if its token was
                                                // read. Each notification is its own fire-and-forget
                                                // request, so one failure does not stop the others.
                                                if (donorToken != null) {
                                                    val notification1 = PushNotification(
                                                        NotificationData(notificationTitle1, notificationMessage1),
                                                        donorToken.toString()
                                                    )
                                                    sendNotification(notification1)
                                                }
                                                if (contactPersonToken != null) {
                                                    val notification2 = PushNotification(
                                                        NotificationData("Donation Image Reviewed", notificationMessage2),
                                                        contactPersonToken.toString()
                                                    )
                                                    sendNotification(notification2)
                                                }
                                                if (patientToken != null) {
                                                    val notification2 = PushNotification(
                                                        NotificationData("Donation Image Reviewed", notificationMessage2),
                                                        patientToken.toString()
                                                    )
                                                    sendNotification(notification2)
                                                }
                                            }

                                            // lastDonation on the donor's user document is set to
                                            // the donation's date value. This write is not
                                            // awaited, and the snackbar below shows regardless of
                                            // its outcome.
                                            mUserReference.document("user_${currentItem.donorMobileNo}")
                                                .update("lastDonation", currentItem.donationDate.toString())
                                            // Shown as soon as the status update succeeds, before
                                            // the notifications go out.
                                            Snackbar.make(
                                                holder1.itemView,
                                                "User Image moved to Reviewed section Successfully\nPlease refresh the page",
                                                Snackbar.LENGTH_LONG
                                            ).show()
                                        }

                                        // On failure nothing is notified and lastDonation is left
                                        // unchanged.
                                        updateRef.addOnFailureListener {
                                            Snackbar.make(
                                                holder1.itemView,
                                                "Failed to Move User Donation Image\nPlease try again later",
                                                Snackbar.LENGTH_LONG
                                            ).show()
                                        }
                                    }
                                    .setNegativeButton(Html.fromHtml("<font color='#000000'>No</font>")) { _, _ -> }
                                    .show()
                            }
                            .setNegativeButton(Html.fromHtml("<font color='#000000'>Delete</font>")) { _, _ ->
                                AlertDialog.Builder(it.context)
                                    .setTitle("Delete User Donation Image")
                                    .setCancelable(false)
                                    .setMessage("Are you sure you want delete User Donation Image?")
                                    .setPositiveButton(Html.fromHtml("<font color='#000000'>Yes</font>")) { _, _ ->
                                        val updateRef = mDonationsReference.document(
                                            currentItem.requirementID.toString() + currentItem.donorMobileNo.toString()
                                        ).delete()
                                        // Deleting the document does not remove the item from
                                        // galleryList, so the row stays until the list is
                                        // reloaded.
                                        updateRef.addOnSuccessListener {
                                            Snackbar.make(
                                                holder1.itemView,
                                                "User Donation Image deleted Successfully\nPlease refresh the page",
                                                Snackbar.LENGTH_LONG
                                            ).show()
                                        }
                                        updateRef.addOnFailureListener {
                                            Snackbar.make(
                                                holder1.itemView,
                                                "Failed to delete User Donation Image\nPlease try again",
                                                Snackbar.LENGTH_LONG
                                            ).show()
                                        }
                                    }
                                    .setNegativeButton(Html.fromHtml("<font color='#000000'>No</font>")) { _, _ -> }
                                    .show()
                            }
                            .show()
                    }
                    else -> {
                        // Reached for any status other than "Reviewed" and "Not Reviewed",
                        // including null or "Reported". It behaves exactly like the "Not Reviewed"
                        // branch.
                        AlertDialog.Builder(it.context)
                            .setTitle("Donation Details")
                            .setMessage("Requirement ID: ${currentItem.requirementID}\nPatient name: ${currentItem.patientName}\nDonor name: ${currentItem.donorName}\nDonor Mobile number: ${currentItem.donorMobileNo}\nContact Person Mobile number: ${currentItem.contactPersonMobileNo}\nBlood Group: ${currentItem.bGrp}\nCity: ${currentItem.city}\nUpload Status: ${currentItem.uploadStatus}\nDonation Date: ${sdf.format(calendar.time)}")
                            .setPositiveButton(Html.fromHtml("<font color='#000000'>Ok</font>")) { _, _ ->

                            }
                            .setNeutralButton(Html.fromHtml("<font color='#000000'>Move to Reviewed?</font>")) { _, _ ->
                                AlertDialog.Builder(it.context).setTitle("Move to Reviewed?")
                                    .setCancelable(false)
                                    .setMessage("Are you sure you want to move this donation to Reviewed Section?")
                                    .setPositiveButton(Html.fromHtml("<font color='#000000'>Yes</font>")) { _, _ ->
                                        var donorToken: String? = null
                                        var patientToken: String? = null
                                        var contactPersonToken: String? = null
                                        // This is the same three-read, update-then-notify sequence
                                        // as in the "Not Reviewed" branch, keyed by the same user_
                                        // document IDs.
                                        val donorTask = mUserReference.document("user_${currentItem.donorMobileNo}")
                                            .get().addOnSuccessListener { document ->
                                                donorToken = document.get("token").toString()
                                            }

                                        val patientTask = mUserReference.document("user_${currentItem.patientMobileNo}")
                                            .get().addOnSuccessListener { document ->
                                                patientToken = document.get("token").toString()
                                            }

                                        val contactPersonTask = mUserReference.document("user_${currentItem.contactPersonMobileNo}")
                                            .get().addOnSuccessListener { document ->
                                                contactPersonToken = document.get("token").toString()
                                            }

                                        val updateRef = mDonationsReference.document(
                                            currentItem.requirementID.toString() + currentItem.donorMobileNo.toString()
                                        ).update(
                                            "uploadStatus", "Reviewed",
                                            "ReviewedBy", mobileNo.toString()
                                        )
                                        updateRef.addOnSuccessListener {

                                            // Notifications again wait for all three reads,
                                            // whether or not they succeeded, and each is sent only
                                            // for a token that was read.
                                            Tasks.whenAllComplete(donorTask, patientTask, contactPersonTask).addOnCompleteListener {

                                                val notificationTitle1 = "Thank you ${currentItem.donorName}"
                                                val notificationMessage1 = "Thank you for your Blood Donation\nDonor name: ${currentItem.donorName}\nPatient name: ${currentItem.patientName}\nRequirement ID: ${currentItem.requirementID}"
                                                val notificationMessage2 = "Donor name: ${currentItem.donorName}\nPatient name: ${currentItem.patientName}\nRequirement ID: ${currentItem.requirementID}"

                                                if (donorToken != null) {
                                                    val notification1 = PushNotification(
                                                        NotificationData(notificationTitle1, notificationMessage1),
                                                        donorToken.toString()
                                                    )
                                                    sendNotification(notification1)
                                                }
                                                if (contactPersonToken != null) {
                                                    val notification2 = PushNotification(
                                                        NotificationData("Donation Image Reviewed", notificationMessage2),
                                                        contactPersonToken.toString()
                                                    )
                                                    sendNotification(notification2)
                                                }
                                                if (patientToken != null) {
                                                    val notification2 = PushNotification(
                                                        NotificationData("Donation Image Reviewed", notificationMessage2),
                                                        patientToken.toString()
                                                    )
                                                    sendNotification(notification2)
                                                }
                                            }

                                            // As in the other branch, lastDonation is written
                                            // without being awaited.
                                            mUserReference.document("user_${currentItem.donorMobileNo}")
                                                .update("lastDonation", currentItem.donationDate.toString())
                                            Snackbar.make(
                                                holder1.itemView,
                                                "User Image moved to Reviewed section Successfully\nPlease refresh the page",
                                                Snackbar.LENGTH_LONG
                                            ).show()
                                        }
                                        updateRef.addOnFailureListener {
                                            Snackbar.make(
                                                holder1.itemView,
                                                "Failed to Move User Donation Image\nPlease try again later",
                                                Snackbar.LENGTH_LONG
                                            ).show()
                                        }
                                    }
                                    .setNegativeButton(Html.fromHtml("<font color='#000000'>No</font>")) { _, _ -> }
                                    .show()
                            }
                            .setNegativeButton(Html.fromHtml("<font color='#000000'>Delete</font>")) { _, _ ->
                                AlertDialog.Builder(it.context)
                                    .setTitle("Delete User Donation Image")
                                    .setCancelable(false)
                                    .setMessage("Are you sure you want delete User Donation Image?")
                                    .setPositiveButton(Html.fromHtml("<font color='#000000'>Yes</font>")) { _, _ ->
                                        val updateRef = mDonationsReference.document(
                                            currentItem.requirementID.toString() + currentItem.donorMobileNo.toString()
                                        ).delete()
                                        // Only the Firestore document is deleted here; the list
                                        // and the Storage image are left as they are.
                                        updateRef.addOnSuccessListener {
                                            Snackbar.make(
                                                holder1.itemView,
                                                "User Donation Image deleted Successfully\nPlease refresh the page",
                                                Snackbar.LENGTH_LONG
                                            ).show()
                                        }
                                        updateRef.addOnFailureListener {
                                            Snackbar.make(
                                                holder1.itemView,
                                                "Failed to delete User Donation Image\nPlease try again",
                                                Snackbar.LENGTH_LONG
                                            ).show()
                                        }
                                    }
                                    .setNegativeButton(Html.fromHtml("<font color='#000000'>No</font>")) { _, _ -> }
                                    .show()
                            }
                            .show()
                    }
                }
            }

        }

    }

    /**
     * Each call launches on a fresh scope on the IO dispatcher that is tied to no view or screen,
     * so a request keeps running after the screen closes. The returned Job is ignored by every
     * caller shown.
     */
    fun sendNotification(notification: PushNotification) =
        CoroutineScope(Dispatchers.IO).launch {
            // Every exception from the request is caught and logged, so a failed send never
            // reaches the UI or stops the dialog flow that started it.
            try {
                val response = RetroFitInstance.api.postNotification(notification)
                // isSuccessful is true for HTTP status codes 200 to 299; other codes go to the
                // error log.
                if (response.isSuccessful) {
                    // Gson serializes the whole Response object for the debug log, not only the
                    // body.
                    Log.d("gcm.n.tag", "Response: ${Gson().toJson(response)}")
                } else {
                    Log.e("gcm.n.tag", response.errorBody().toString())
                }
            } catch (e: Exception) {
                Log.e("gcm.n.tag", e.toString())
            }
        }

    /**
     * The count is the list size, so an empty list shows no rows and never triggers a bind.
     */
    override fun getItemCount(): Int {
        return galleryList.size
    }

}
