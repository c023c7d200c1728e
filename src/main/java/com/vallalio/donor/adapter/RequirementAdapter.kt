/*
 * Lists a user's blood requirements as cards and runs the actions on each card: delete, search
 * donors, edit and mark as fulfilled. Deleting and completing chain Firestore calls in callbacks,
 * each step starting only after the previous one succeeds, while a non-cancelable progress dialog
 * stays up until a final callback dismisses it. Searching and editing copy the row into the
 * "selectedRequirement" shared preferences and then swap the fragment in R.id.frame, so the opened
 * screen gets its data from that file rather than from arguments. Completing also sends push
 * notifications through sendNotification, which posts on a background coroutine.
 */
package com.vallalio.donor.adapter

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.tasks.Tasks
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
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
import com.vallalio.donor.fragment.DonorListFragment
import com.vallalio.donor.fragment.RequirementFragment
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The adapter holds the caller's list and never changes it; getItemCount and onBindViewHolder both
 * index it directly.
 */
class RequirementAdapter (private val requirementList: ArrayList<Requirement>)
    : RecyclerView.Adapter<RequirementAdapter.RequirementViewHolder>() {


    /**
     * These lateinit references are only assigned in onCreateViewHolder; the click handlers can
     * use them because RecyclerView always creates a holder before it binds one.
     */
    lateinit var mPatientReference: CollectionReference
    lateinit var mFailedReqReference: CollectionReference
    lateinit var mAllRequirementsReference: CollectionReference
    private lateinit var mUserReference: CollectionReference
    private lateinit var mCompletedReqReference: CollectionReference
    /**
     * All five collection references come from this single Firestore instance.
     */
    val db = Firebase.firestore

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RequirementViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself; passing the
        // parent still lets the layout's params be used.
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.list_item_requirements,
            parent,
            false
        )
        // This block runs again for every new holder and reassigns the same collection names, so
        // the references keep the same targets whatever the number of holders.
        mUserReference = db.collection("users")
        mPatientReference = db.collection("patient_requirements")
        mCompletedReqReference = db.collection("completed_requirements")
        mAllRequirementsReference = db.collection("all_requirements")
        mFailedReqReference = db.collection("failedRequirements")
        return RequirementViewHolder(itemView)
    }

    /**
     * Each listener captures currentItem at bind time, so when a recycled holder is bound again
     * its listeners are replaced and act on the new row.
     */
    override fun onBindViewHolder(holder: RequirementViewHolder, position: Int) {
        // binding the item data to the view
        val currentItem = requirementList[position]

        holder.requirementId.text = currentItem.requirementID
        holder.status.text = currentItem.status
        holder.patientName.text = currentItem.patientName
        holder.contactPersonMobileNo.text = currentItem.contactPersonMobileNo
        holder.bGrp.text = currentItem.bGrp
        holder.state.text = currentItem.state
        holder.district.text = currentItem.district
        holder.city.text = currentItem.city

        // Deleting a requirement
        holder.btnDeleteRequirement.setOnClickListener {
            // The prompt shows units, blood group and patient name so the user can confirm the
            // right row before anything is removed.
            val builder = AlertDialog.Builder(it.context)
                .setTitle("Delete requirement")
                .setMessage("Are you sure you want to delete requirement of ${currentItem.units} units of ${currentItem.bGrp} for ${currentItem.patientName}")

            // Deletion order is pending list, then all_requirements, then failedRequirements; a
            // failure at any step stops the chain and leaves the documents already deleted
            // removed.
            builder.setPositiveButton(Html.fromHtml("<font color='#000000'>Yes</font>")){
                _,_ ->
                val dialog = ProgressDialog(it.context)
                dialog.setTitle("Deleting requirement....")
                dialog.setCancelable(false)
                dialog.show()
                // The requirement ID is used as the document ID in every collection, so one ID
                // reaches the same requirement in each of them.
                mPatientReference.document(currentItem.requirementID.toString()).delete()
                    .addOnSuccessListener { _ -> // deletes from patients requirement list
                        mAllRequirementsReference.document(currentItem.requirementID.toString()).delete()
                            .addOnSuccessListener { _ -> // deletes from all requirement
                                mFailedReqReference.document(currentItem.requirementID.toString()).get()
                                    .addOnSuccessListener { snapshot ->
                                        if(snapshot.exists()) {
                                            // This delete only runs when the get showed the
                                            // document exists, so a requirement that never failed
                                            // ends with the same success message as one that did.
                                            mFailedReqReference.document(currentItem.requirementID.toString())
                                                .delete()
                                                .addOnSuccessListener { _ ->
                                                    val str =
                                                        "reference: ${currentItem.requirementID} " + "deleted"
                                                    Snackbar.make(it, str, Snackbar.LENGTH_SHORT).show()
                                                    dialog.dismiss()
                                                }
                                                .addOnFailureListener { _ ->
                                                    val str =
                                                        "Failed to delete reference: ${currentItem.requirementID}" + "Please try again!"
                                                    Snackbar.make(it, str, Snackbar.LENGTH_SHORT).show()
                                                    dialog.dismiss()
                                                }
                                        }else{
                                            // No failed-list document means nothing is left to
                                            // remove, so this branch reports success, e.g. ID R12
                                            // gives "reference: R12 deleted".
                                            val str =
                                                "reference: ${currentItem.requirementID} " + "deleted"
                                            Snackbar.make(it, str, Snackbar.LENGTH_SHORT).show()
                                            dialog.dismiss()
                                        }
                                    }
                                    .addOnFailureListener { _ ->
                                        val str = "Please try again!"
                                        // By this point the pending and all-requirements documents
                                        // are already gone; only the failed-list lookup did not
                                        // finish.
                                        Snackbar.make(it, str, Snackbar.LENGTH_SHORT).show()
                                        dialog.dismiss()
                                    }
                            }
                            .addOnFailureListener { _ ->
                                val str =
                                    "Failed to delete reference: ${currentItem.requirementID}" + "Please try again!"
                                Snackbar.make(it, str, Snackbar.LENGTH_SHORT).show()
                                dialog.dismiss()
                            }
                    }
                    .addOnFailureListener { _ ->
                        val str =
                            "Failed to delete reference: ${currentItem.requirementID}" + "Please try again!"
                        Snackbar.make(it, str, Snackbar.LENGTH_SHORT).show()
                        dialog.dismiss()
                    }
            }

            // The No button has an empty handler; the dialog closes itself and no Firestore call
            // is made.
            builder.setNegativeButton(Html.fromHtml("<font color='#000000'>No</font>")) { _, _ -> }
            builder.show()
        }

        // Searching for donors
        holder.btnSearchDonors.setOnClickListener {
            // creating the variable
            var editor = holder.itemView.context.getSharedPreferences(
                "selectedRequirement",
                Context.MODE_PRIVATE
            ).edit()
            // assigning all data to the variable
            editor.putString("requirementID", currentItem.requirementID)
            // The search and edit buttons write these same keys into the same preference file, so
            // whichever screen opens reads one layout.
            editor.putString("patientName", currentItem.patientName)
            editor.putString("contactPersonName", currentItem.contactPersonName)
            editor.putString("patientAge", currentItem.patientAge)
            editor.putString("bGrp", currentItem.bGrp)
            editor.putString("bloodType", currentItem.bloodType)
            editor.putString("status", currentItem.status)
            editor.putString("units", currentItem.units)
            editor.putString("gender", currentItem.gender)
            editor.putString("state", currentItem.state)
            editor.putString("district", currentItem.district)
            editor.putString("city", currentItem.city)
            editor.putString("patientMobileNo", currentItem.patientMobileNo)
            editor.putString("contactPersonMobileNo", currentItem.contactPersonMobileNo)
            editor.putString("hospitalName", currentItem.hospitalName)
            editor.putString("additionalDetails", currentItem.additionalDetails)
            // The key is the lowercase "username" here, while the completion map below uses
            // "userName".
            editor.putString("username", currentItem.userName)
            editor.putString("userMobileNo", currentItem.userMobileNo)
            // Shared preferences only store the value as text here, so the time stamp is saved
            // through toString().
            editor.putString("timeStamp", currentItem.timeStamp.toString())
            // apply() updates the in-memory preferences at once and writes to disk later, so the
            // fragment committed next can already read these values.
            editor.apply()

            // creating the donor fragment var
            val donorListFragment = DonorListFragment()
            // setting it to the screen/
            (it.context as AppCompatActivity).supportFragmentManager
                .beginTransaction()
                .replace(R.id.frame, donorListFragment)
                .commit()
            // setting the top title
            val actionBar = (it.context as AppCompatActivity).actionBar
            // actionBar is the platform action bar of the activity and can be null, so the title
            // is only set when one exists.
            if (actionBar != null) {
                actionBar.title = "Find Donors"
            }
        }

        // editing of the requirement
        holder.btnEdit.setOnClickListener {
            // creating the variable
            var editor = holder.itemView.context.getSharedPreferences(
                "selectedRequirement",
                Context.MODE_PRIVATE
            ).edit()
            // assigning all data to the variable
            editor.putString("requirementID", currentItem.requirementID)
            editor.putString("patientName", currentItem.patientName)
            editor.putString("contactPersonName", currentItem.contactPersonName)
            editor.putString("patientAge", currentItem.patientAge)
            editor.putString("bGrp", currentItem.bGrp)
            editor.putString("bloodType", currentItem.bloodType)
            editor.putString("status", currentItem.status)
            editor.putString("units", currentItem.units)
            editor.putString("gender", currentItem.gender)
            editor.putString("state", currentItem.state)
            editor.putString("district", currentItem.district)
            editor.putString("city", currentItem.city)
            editor.putString("patientMobileNo", currentItem.patientMobileNo)
            editor.putString("contactPersonMobileNo", currentItem.contactPersonMobileNo)
            editor.putString("hospitalName", currentItem.hospitalName)
            editor.putString("additionalDetails", currentItem.additionalDetails)
            editor.putString("username", currentItem.userName)
            editor.putString("userMobileNo", currentItem.userMobileNo)
            editor.putString("timeStamp", currentItem.timeStamp.toString())
            // This flag is what the edit path adds on top of the data the search path writes.
            editor.putBoolean("edit", true)
            editor.apply()

            // creating the requirement fragment var
            val requirementFragment = RequirementFragment()
            // setting it to the screen/
            (it.context as AppCompatActivity).supportFragmentManager
                .beginTransaction()
                .replace(R.id.frame, requirementFragment)
                .commit()
            // setting the top title
            val actionBar = (it.context as AppCompatActivity).actionBar
            if (actionBar != null) {
                actionBar.title = "Edit Requirement"
            }

        }

        // Completing copies the row into completed_requirements, removes it from the pending list
        // and from failedRequirements if it is there, then notifies three people and offers rating
        // or sharing. This flow does not touch the all_requirements document.
        holder.btnRequirementComplete.setOnClickListener {
            val builder = AlertDialog.Builder(it.context)
                .setTitle("Requirement fulfilled?")
                .setMessage("Is the requirement of ${currentItem.patientName} for ${currentItem.units} units of ${currentItem.bGrp} fulfilled?")

            builder.setPositiveButton(Html.fromHtml("<font color='#000000'>Yes</font>")){
                _,_ ->
                val dialog = ProgressDialog(it.context)
                dialog.setTitle("Updating requirement status....")
                dialog.setCancelable(false)
                dialog.show()

                // The map mirrors the row's fields and adds completedTimeStamp, the current epoch
                // milliseconds as a string. It is written with SetOptions.merge(), so confirming
                // the same requirement twice updates the one completed document by ID and does not
                // create a second one.
                val resultMap = hashMapOf(
                    "requirementID" to currentItem.requirementID,
                    "patientName" to currentItem.patientName,
                    "contactPersonName" to currentItem.contactPersonName,
                    "patientAge" to currentItem.patientAge,
                    "bGrp" to currentItem.bGrp,
                    "bloodType" to currentItem.bloodType,
                    "status" to currentItem.status,
                    "units" to currentItem.units,
                    "gender" to currentItem.gender,
                    "state" to currentItem.state,
                    "district" to currentItem.district,
                    "city" to currentItem.city,
                    "patientMobileNo" to currentItem.patientMobileNo,
                    "contactPersonMobileNo" to currentItem.contactPersonMobileNo,
                    "hospitalName" to currentItem.hospitalName,
                    "additionalDetails" to currentItem.additionalDetails,
                    "userName" to currentItem.userName,
                    "userMobileNo" to currentItem.userMobileNo,
                    "timeStamp" to currentItem.timeStamp,
                    "completedTimeStamp" to Calendar.getInstance().timeInMillis.toString(),
                )
                // The three token lookups start without waiting and run alongside the
                // completed-list write below; the notifications further down wait for these three
                // lookups of this row to complete.
                val contactPersonTokenTask = mUserReference.document("user_${currentItem.contactPersonMobileNo}").get()
                // Users are looked up by a document ID built from a mobile number, e.g. number
                // 9876543210 gives "user_9876543210".
                val userTokenTask = mUserReference.document("user_${currentItem.userMobileNo}").get()
                val patientTokenTask = mUserReference.document("user_${currentItem.patientMobileNo}").get()
                // writes to the completed requirement list
                mCompletedReqReference.document(currentItem.requirementID.toString()).set(resultMap, SetOptions.merge())
                    .addOnSuccessListener { _ ->
                        val str = "reference: ${currentItem.requirementID} " + "is fulfilled"
                        // This message appears once the completed copy is written, before the
                        // pending document is removed.
                        Snackbar.make(it, str, Snackbar.LENGTH_SHORT).show()

                        // deletes the requirement from the pending list
                        mPatientReference.document(currentItem.requirementID.toString()).delete()
                            .addOnSuccessListener { _ ->
                                // deletes from the failed request list
                                mFailedReqReference.document(currentItem.requirementID.toString()).get()
                                    .addOnSuccessListener { snapshot ->
                                        if(snapshot.exists()) {
                                            // As in the delete flow, the failed-list document is
                                            // removed only when it exists; this callback or the
                                            // else branch dismisses the progress dialog.
                                            mFailedReqReference.document(currentItem.requirementID.toString())
                                                .delete()
                                                .addOnSuccessListener { _ ->
                                                    val str = currentItem.requirementID + " is a success"
                                                    Snackbar.make(it, str, Snackbar.LENGTH_SHORT).show()
                                                    dialog.dismiss()
                                                }
                                                .addOnFailureListener { _ ->
                                                    val str = "Please try again!"
                                                    Snackbar.make(it, str, Snackbar.LENGTH_SHORT).show()
                                                    dialog.dismiss()
                                                }
                                        }else{
                                            // With no failed-list entry the completion is already
                                            // done, so success is shown and the progress dialog is
                                            // closed.
                                            val str = currentItem.requirementID + " is a success"
                                            Snackbar.make(it, str, Snackbar.LENGTH_SHORT).show()
                                            dialog.dismiss()
                                        }
                                    }
                                    .addOnFailureListener { _ ->
                                        val str = "Please try again!"
                                        Snackbar.make(it, str, Snackbar.LENGTH_SHORT).show()
                                        dialog.dismiss()
                                    }

                                // The code below runs right after the failed-list lookup is
                                // started, without waiting for it, so the notifications and the
                                // rating dialog can start while the progress dialog is still on
                                // screen. statusMessage1 goes to the account that posted the
                                // requirement, statusMessage2 to the contact person and the
                                // patient.
                                val statusTitle = "Requirement Fulfilled"
                                val statusMessage1 = "Your requirement is fulfilled successfully\nRequirement Details:\n" +
                                        "Patient name: ${currentItem.patientName}\nRequirement date: ${currentItem.timeStamp}\nRequirement ID: ${currentItem.requirementID}"

                                val statusMessage2 = "We are happy for being able to help you\n" +
                                        "May you keep this 'chain' going and help others in future\n"+
                                        "Requirement Details:\n" +
                                        "Patient name: ${currentItem.patientName}\nRequirement date: ${currentItem.timeStamp}\nRequirement ID: ${currentItem.requirementID}"

                                // whenAllComplete finishes once all three lookups end, whether
                                // each succeeded or failed, so the three sends are attempted in
                                // every case; each token is whatever HelperFunction().tokenOf
                                // returns for its task.
                                Tasks.whenAllComplete(userTokenTask, contactPersonTokenTask, patientTokenTask)
                                    .addOnCompleteListener { _ ->
                                        // creating the notification body
                                        val userNotification = PushNotification(
                                            NotificationData(statusTitle, statusMessage1),
                                            HelperFunction().tokenOf(userTokenTask).toString()
                                        )

                                        // The contact person and the patient get the same title
                                        // and text and differ only in the token taken from their
                                        // own lookup.
                                        val contactPersonNotification = PushNotification(
                                            NotificationData(statusTitle, statusMessage2),
                                            HelperFunction().tokenOf(contactPersonTokenTask).toString()
                                        )

                                        val patientNotification = PushNotification(
                                            NotificationData(statusTitle, statusMessage2),
                                            HelperFunction().tokenOf(patientTokenTask).toString()
                                        )

                                        // sending the push notification
                                        sendNotification(userNotification)
                                        // Each call starts its own coroutine, so the three sends
                                        // run independently and one failing does not stop the
                                        // others.
                                        sendNotification(contactPersonNotification)
                                        sendNotification(patientNotification)
                                    }
                                // creating the dialogbox
                                val builder = AlertDialog.Builder(it.context)
                                    .setTitle("Requirement fulfilled")
                                    .setMessage("We are happy that we could help you\nIt would be helpful to us if you can take 2 minutes to rate us \uD83D\uDE07")
                                // adding options
                                builder.setPositiveButton(Html.fromHtml("<font color='#000000'>Rate Us</font>"))
                                {_, _ ->
                                    val uri =
                                        Uri.parse("https://play.google.com/store/apps/details?id=com.vallalio.donor")
                                    // The rating dialog is not cancelable, so it closes only
                                    // through one of its three buttons; Rate Us opens the store
                                    // page through an ACTION_VIEW intent from the row's context.
                                    val intent = Intent(Intent.ACTION_VIEW, uri)
                                    it.context.startActivity(intent)
                                }
                                    .setNegativeButton(Html.fromHtml("<font color='#000000'>Later</font>"))
                                    {_, _ ->}
                                    .setNeutralButton(Html.fromHtml("<font color='#000000'>Share App</font>"))
                                    {_, _ ->
                                        val shareIntent = Intent()
                                        // Share App sends a plain-text ACTION_SEND through a
                                        // chooser, so the user picks the target app.
                                        shareIntent.action = Intent.ACTION_SEND
                                        shareIntent.putExtra(
                                            Intent.EXTRA_TEXT,
                                            "Save Human Life - Blood Donation App\n\n" +
                                                    "Donate blood, donate life!\n" +
                                                    "Donate blood, save life!\n" +
                                                    "Donate blood, give a smile to someone!\n" +
                                                    "Donate blood and gift someone a precious life.\n\n" +
                                                    "Blood donation helps in many ways like\n" +
                                                    "❤️ Experience the feeling of Joy\n" +
                                                    "❤️ Reduces risk of heart attack\n" +
                                                    "❤️ Increase your mental and physical health\n\n" +
                                                    "Download and refer this app to 10 more people to *Save Human Life*\n" +
                                                    "https://play.google.com/store/apps/details?id=com.vallalio.donor&hl=en&gl=IN"
                                        )
                                        shareIntent.type = "text/plain"
                                        val showshare = Intent.createChooser(shareIntent, "Share to: ")
                                        ContextCompat.startActivity(it.context, showshare, null)
                                        // The thank-you message and the analytics event run as
                                        // soon as the chooser is started, whether or not the user
                                        // finishes sharing.
                                        Snackbar.make(it, "Thank you for sharing this app \uD83D\uDE07", Snackbar.LENGTH_LONG).show()
                                        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(it.context)
                                        val bundle = Bundle()
                                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "invite friend")
                                        // This logs the standard SHARE event with content type
                                        // "invite friend".
                                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, bundle)
                                    }
                                    .setCancelable(false)
                                    .show()

                            }
                            .addOnFailureListener { _ ->
                                val str = "Please try again!"
                                // Here the completed copy exists but the pending document is still
                                // present, so the requirement appears in both collections until
                                // the user tries again.
                                Snackbar.make(it, str, Snackbar.LENGTH_SHORT).show()
                                dialog.dismiss()
                            }
                    }
                    .addOnFailureListener { _ ->
                        val str = "Please try again!"
                        // Nothing was written; the three user lookups started earlier still run,
                        // but their results are not used on this path.
                        Snackbar.make(it, str, Snackbar.LENGTH_SHORT).show()
                        dialog.dismiss()
                    }
            }

            // Declining closes the dialog without any writes.
            builder.setNegativeButton(Html.fromHtml("<font color='#000000'>No</font>")) { _, _ -> }
            builder.show()
        }
    }

    override fun getItemCount(): Int {
        // The count comes from the list size at call time.
        return requirementList.size
    }

    /**
     * Each view is looked up once when the holder is created, so binding only sets text and
     * listeners.
     */
    class RequirementViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val requirementId: TextView = itemView.findViewById(R.id.txtRequirementID)
        val status: TextView = itemView.findViewById(R.id.txtStatus)
        val patientName: TextView = itemView.findViewById(R.id.txtPatientName)
        val contactPersonMobileNo: TextView = itemView.findViewById(R.id.txtContactPersonMobileNo)
        val bGrp: TextView = itemView.findViewById(R.id.txtPatientBloodGroup)
        val state: TextView = itemView.findViewById(R.id.txtPatientState)
        val district: TextView = itemView.findViewById(R.id.txtPatientDistrict)
        val city: TextView = itemView.findViewById(R.id.txtPatientCity)
        /**
         * The three action buttons and the edit image button get new listeners on every bind.
         */
        val btnDeleteRequirement: AppCompatButton = itemView.findViewById(R.id.btnDeleteRequirement)
        val btnSearchDonors: AppCompatButton = itemView.findViewById(R.id.btnSearchDonors)
        val btnRequirementComplete: AppCompatButton = itemView.findViewById(R.id.btnRequirementComplete)
        val btnEdit: ImageButton = itemView.findViewById(R.id.btnEdit)
    }

    /**
     * The function returns the launched Job without waiting for it. CoroutineScope(Dispatchers.IO)
     * builds a fresh scope with no parent job, so the post runs off the main thread and is not
     * cancelled by the screen.
     */
    fun sendNotification(notification: PushNotification) =
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // The Retrofit call returns an HTTP response; isSuccessful is true for 2xx status
                // codes and sends the whole response, serialized with Gson, to the debug log.
                val response = RetroFitInstance.api.postNotification(notification)
                if (response.isSuccessful) {
                    Log.d(
                        "gcm.n.tag", "Response: ${
                            Gson().toJson(response)
                        }"
                    )
                } else {
                    // Non-2xx replies are only logged under the same tag; no retry is made and the
                    // caller is not told.
                    Log.e(
                        "gcm.n.tag", response.errorBody().toString()
                    )
                }
            } catch (e: Exception) {
                // Exceptions such as network errors are caught and logged, so a failed send never
                // reaches the click handler that called it.
                Log.e(
                    "gcm.n.tag",
                    e.toString()
                )
            }
        }
}
