/*
 * Turns a Firestore query result into the donor list shown by the owning fragment, and records the
 * blood requirement in a separate collection when no donor qualifies. The handler is a function
 * object over QuerySnapshot, so it can be passed straight in as a snapshot callback. Each call
 * clears and refills the fragment's shared donorList, builds a fresh DonorAdapter over it,
 * attaches that adapter to the RecyclerView, stops the refresh spinner, hides the progress bar and
 * writes the count. When the snapshot is empty or nothing passes the filter, it merges a record of
 * the requirement into mFailedReference. If that write succeeds it hands off to a success handler;
 * if it fails it shows contact and no-donor dialogs.
 */
package com.vallalio.donor.fragment

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.Html
import android.view.View
import androidx.core.view.isVisible
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.SetOptions
import com.vallalio.donor.R
import com.vallalio.donor.adapter.DonorAdapter
import com.vallalio.donor.data_classes.Donor
import java.util.Calendar

/**
 * currentTime is fixed when the handler is built, so every snapshot delivered to the same instance
 * measures elapsed times against that one instant, not against the clock at delivery.
 */
class DonorListSnapshotHandler(
    private val listFragment: DonorListFragment,
    private val currentTime: Long
    ) :
    (QuerySnapshot) -> Unit {
    override fun invoke(snapshot: QuerySnapshot) {
        // An empty snapshot goes to the else branch at the bottom, which resets the UI the same
        // way and always records the failed requirement.
        if (!snapshot.isEmpty) {
            // The list is cleared before refilling, so each snapshot fully replaces the previous
            // donors instead of appending duplicates.
            listFragment.donorList.clear()
            // Per document, in order: isAvailable true means the donor is listed. Otherwise a
            // health value other than "None" excludes the donor; a missing health field turns into
            // "null" through toString, so only the explicit null check lets it fall through. Next,
            // a usable lastDonation is tested against its threshold. Failing that, unavailableTime
            // older than 15 days still admits the donor.
            for (document in snapshot) {
                // The comparison is with Boolean true, so a string "true" or a missing field does
                // not match and falls through to the later checks.
                if (document.get("isAvailable") == true) {
                    listFragment.donorList.add((document.toObject(Donor::class.java)))
                } else if (document.get("health").toString() != "None" && document.get("health") != null) {
                    // donors with a reported health issue are skipped
                } else if (document.get("lastDonation") != null && document.get("lastDonation")
                        .toString().length >= 11
                ) {
                    // Only values whose text is at least 11 characters reach toLong; null or
                    // shorter values take the final else branch instead.
                    val strTime = document.get("lastDonation").toString()
                    val actualTime = strTime.toLong()
                    val diff = currentTime - actualTime
                    // A donor whose last donation lies further back than this threshold from
                    // currentTime is listed; otherwise the unavailableTime rule below still gets a
                    // chance.
                    if (diff > 7884008640L) {
                        listFragment.donorList.add((document.toObject(Donor::class.java)))
                    }
                    else{
                        // This is the same 15-day unavailableTime rule as the final else branch,
                        // applied when the last donation is too recent.
                        if (document.get("unavailableTime") != null &&
                            document.get("unavailableTime").toString().length >= 11
                        ) {
                            val strTime2 = document.get("unavailableTime").toString()
                            val actualTime2 = strTime2.toLong()
                            val diff2 = currentTime - actualTime2
                            // 15*24*60*60*1000 is computed as an Int, 1,296,000,000, which is
                            // below Int's maximum, and then widened. Example: currentTime
                            // 2,000,000,000,000 and unavailableTime 1,998,000,000,000 give diff2
                            // 2,000,000,000, so the donor is added.
                            if (diff2 > (15 * 24 * 60 * 60 * 1000).toLong()) {
                                listFragment.donorList.add((document.toObject(Donor::class.java)))
                            }
                        }
                    }
                }
                else{
                    // This branch is reached when isAvailable is not true, health is null or
                    // "None", and lastDonation is absent or shorter than 11 characters. Such a
                    // donor is listed only if it has a usable unavailableTime older than 15 days.
                    if (document.get("unavailableTime") != null &&
                        document.get("unavailableTime").toString().length >= 11
                    ) {
                        val strTime2 = document.get("unavailableTime").toString()
                        val actualTime2 = strTime2.toLong()
                        val diff2 = currentTime - actualTime2
                        if (diff2 > (15 * 24 * 60 * 60 * 1000).toLong())
                            listFragment.donorList.add((document.toObject(Donor::class.java)))
                    }
                }
            }
            if (listFragment.progressBar.isVisible)
                listFragment.progressBar.visibility = View.GONE
            // A new adapter is created on every snapshot rather than notifying the old one, so the
            // displayed count is read from the adapter, which wraps donorList.
            listFragment.donorAdapter = DonorAdapter(listFragment.donorList)
            listFragment.recyclerView.adapter = listFragment.donorAdapter
            listFragment.refreshLayout.isRefreshing = false
            listFragment.txtDonorCount.text = listFragment.donorAdapter.itemCount.toString()
            // Zero here means the query returned documents but none passed the availability
            // filter.
            if (listFragment.donorAdapter.itemCount == 0) {
                // Every value is stored as text. TextView fields are read through text, and the
                // other fragment properties through toString. timeStamp uses the clock at the
                // moment of writing, not currentTime.
                val failedRequirement = hashMapOf(
                    "requirementID" to listFragment.txtRequirementId.text.toString(),
                    "patientName" to listFragment.txtPatientName.text.toString(),
                    "contactPersonName" to listFragment.contactPersonName.toString(),
                    "patientAge" to listFragment.patientAge.toString(),
                    "bGrp" to listFragment.txtPatientBGrp.text.toString(),
                    "bloodType" to listFragment.bloodType.toString(),
                    "status" to listFragment.status.toString(),
                    "units" to listFragment.units.toString(),
                    "gender" to listFragment.gender.toString(),
                    "state" to listFragment.txtPatientState.text.toString(),
                    "district" to listFragment.district.toString(),
                    "city" to listFragment.txtPatientCity.text.toString(),
                    "patientMobileNo" to listFragment.patientMobileNo.toString(),
                    "contactPersonMobileNo" to listFragment.contactPersonMobileNo.toString(),
                    "hospitalName" to listFragment.hospitalName.toString(),
                    "additionalDetails" to listFragment.additionalDetails.toString(),
                    "userName" to listFragment.username.toString(),
                    "userMobileNo" to listFragment.userMobileNo.toString(),
                    "timeStamp" to Calendar.getInstance().timeInMillis.toString()
                )
                // The document ID is the requirement ID, so repeated failures for one requirement
                // update the same document. SetOptions.merge() overwrites only the listed fields
                // and keeps any others already stored.
                listFragment.mFailedReference.document(listFragment.txtRequirementId.text.toString())
                    .set(failedRequirement, SetOptions.merge())
                    .addOnSuccessListener(
                        { FailedSaveSuccessHandler(listFragment)(it) }
                    )
                    .addOnFailureListener {
                        // On write failure two dialogs are built, this one first. It offers a mail
                        // option and an Ok that returns to requirement selection.
                        AlertDialog.Builder(listFragment.requireContext())
                            .setTitle("Contact Us")
                            .setMessage("You can mail us your query at helpdesk@mailhost.example\n\n" +
                                    "You'll be contacted by our admins within 24hrs"
                            )
                            .setNegativeButton(
                                Html.fromHtml("<font color='#000000'>Mail Us</font>"))
                            { _, _ ->
                                try {
                                    // The mailto view intent opens a mail app addressed to the
                                    // help desk. The subject and body are then filled from the
                                    // fragment's requirement fields.
                                    val intent = Intent(Intent.ACTION_VIEW,
                                        Uri.parse("mailto:helpdesk@mailhost.example"))

                                    intent.putExtra(Intent.EXTRA_SUBJECT,
                                        "Failed Requirement ID: ${listFragment.txtRequirementId.text}")

                                    intent.putExtra(Intent.EXTRA_TEXT,
                                        "Failed Requirement\n" +
                                                "Patient name: ${listFragment.txtPatientName.text}\n" +
                                                "Patient City: ${listFragment.txtPatientCity.text}\n" +
                                                "Patient State: ${listFragment.txtPatientState.text}\n" +
                                                "Patient Blood Group: ${listFragment.txtPatientBGrp.text}\n" +
                                                "Contact person name: ${listFragment.contactPersonName}\n" +
                                                "Username: ${listFragment.username}\n" +
                                                "Patient Mobile No: ${listFragment.patientMobileNo}\n" +
                                                "Contact person Mobile No: ${listFragment.contactPersonMobileNo}\n" +
                                                "User Mobile No: ${listFragment.userMobileNo}")
                                    // The chooser lets the user pick a mail app. An
                                    // ActivityNotFoundException is caught and nothing else
                                    // happens, so the dialog just closes.
                                    listFragment.startActivity(
                                        Intent.createChooser(intent,
                                            "Send mail"))
                                } catch (e: ActivityNotFoundException) {
                                }
                                // The drawer is closed whether or not a mail app was started.
                                listFragment.binding_main.drawerLayout.closeDrawers()
                            }.setPositiveButton(
                                Html.fromHtml("<font color='#000000'>Ok</font>"))
                            { _, _ ->
                                listFragment.requireActivity().supportFragmentManager.beginTransaction()
                                    .replace(R.id.frame, SelectRequirementFragment())
                                    .commit()
                                // actionBar is the framework action bar, so the ?. call sets the
                                // title only when one exists.
                                listFragment.requireActivity().actionBar?.title = "Search for Donors"
                            }.show()
                        // setCancelable(false) means the only way out is Ok, which always replaces
                        // the frame with SelectRequirementFragment.
                        AlertDialog.Builder(listFragment.requireContext())
                            .setCancelable(false)
                            .setTitle("No donors found")
                            .setMessage("Sorry, we could not find any available " +
                                    "${listFragment.txtPatientBGrp.text} donor in " +
                                    "${listFragment.txtPatientState.text}" +
                                    "\nWe are trying to increase the number of donors " +
                                    "in ${listFragment.txtPatientState.text}")
                            .setPositiveButton(
                                Html.fromHtml("<font color='#000000'>Ok</font>"))
                            { _, _ ->
                                listFragment.requireActivity().supportFragmentManager.beginTransaction()
                                    .replace(R.id.frame, SelectRequirementFragment())
                                    .commit()
                                listFragment.requireActivity().actionBar?.title = "Search for Donors"
                            }.show()
                    }
                // set() completes asynchronously, so this Snackbar is shown right away, before
                // either listener above runs. activity?.run skips it when the fragment is no
                // longer attached.
                listFragment.activity?.run {
                    Snackbar.make(findViewById(R.id.frame),
                        "No donors found in ${listFragment.txtPatientState.text}",
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
            }
        } else {
            // The empty-snapshot branch repeats the reset above, but it hides the progress bar
            // after writing the count of zero.
            listFragment.donorList.clear()
            listFragment.donorAdapter = DonorAdapter(listFragment.donorList)
            listFragment.recyclerView.adapter = listFragment.donorAdapter
            listFragment.refreshLayout.isRefreshing = false
            listFragment.txtDonorCount.text = listFragment.donorAdapter.itemCount.toString()
            if (listFragment.progressBar.isVisible)
                listFragment.progressBar.visibility = View.GONE
            // The record mirrors the one built for the zero-match case, with the same keys and
            // text conversion.
            val failedRequirement = hashMapOf(
                "requirementID" to listFragment.txtRequirementId.text.toString(),
                "patientName" to listFragment.txtPatientName.text.toString(),
                "contactPersonName" to listFragment.contactPersonName.toString(),
                "patientAge" to listFragment.patientAge.toString(),
                "bGrp" to listFragment.txtPatientBGrp.text.toString(),
                "bloodType" to listFragment.bloodType.toString(),
                "status" to listFragment.status.toString(),
                "units" to listFragment.units.toString(),
                "gender" to listFragment.gender.toString(),
                "state" to listFragment.txtPatientState.text.toString(),
                "district" to listFragment.district.toString(),
                "city" to listFragment.txtPatientCity.text.toString(),
                "patientMobileNo" to listFragment.patientMobileNo.toString(),
                "contactPersonMobileNo" to listFragment.contactPersonMobileNo.toString(),
                "hospitalName" to listFragment.hospitalName.toString(),
                "additionalDetails" to listFragment.additionalDetails.toString(),
                "userName" to listFragment.username.toString(),
                "userMobileNo" to listFragment.userMobileNo.toString(),
                "timeStamp" to Calendar.getInstance().timeInMillis.toString()
            )
            // This is the same merge write keyed by requirement ID, but success is handed to
            // FailedSaveSuccessHandlerNoDonors rather than FailedSaveSuccessHandler.
            listFragment.mFailedReference.document(listFragment.txtRequirementId.text.toString())
                .set(failedRequirement, SetOptions.merge())
                .addOnSuccessListener(
                    { FailedSaveSuccessHandlerNoDonors(listFragment)(it) }
                )
                .addOnFailureListener {
                    // The failure path is identical to the zero-match case: a contact dialog with
                    // mail and Ok buttons.
                    AlertDialog.Builder(listFragment.requireContext())
                        .setTitle("Contact Us")
                        .setMessage("You can mail us your query at helpdesk@mailhost.example\n\n" +
                                "You'll be contacted by our admins within 24hrs"
                        )
                        .setNegativeButton(
                            Html.fromHtml("<font color='#000000'>Mail Us</font>"))
                        { _, _ ->
                            try {
                                val intent = Intent(Intent.ACTION_VIEW,
                                    Uri.parse("mailto:helpdesk@mailhost.example"))

                                intent.putExtra(Intent.EXTRA_SUBJECT,
                                    "Failed Requirement ID: ${listFragment.txtRequirementId.text}")

                                intent.putExtra(Intent.EXTRA_TEXT,
                                    "Failed Requirement\n" +
                                            "Patient name: ${listFragment.txtPatientName.text}\n" +
                                            "Patient City: ${listFragment.txtPatientCity.text}\n" +
                                            "Patient State: ${listFragment.txtPatientState.text}\n" +
                                            "Patient Blood Group: ${listFragment.txtPatientBGrp.text}\n" +
                                            "Contact person name: ${listFragment.contactPersonName}\n" +
                                            "Username: ${listFragment.username}\n" +
                                            "Patient Mobile No: ${listFragment.patientMobileNo}\n" +
                                            "Contact person Mobile No: ${listFragment.contactPersonMobileNo}\n" +
                                            "User Mobile No: ${listFragment.userMobileNo}")
                                listFragment.startActivity(
                                    Intent.createChooser(intent,
                                        "Send mail"))
                            } catch (e: ActivityNotFoundException) {
                            }
                            listFragment.binding_main.drawerLayout.closeDrawers()
                        }.setPositiveButton(
                            Html.fromHtml("<font color='#000000'>Ok</font>"))
                        { _, _ ->
                            listFragment.requireActivity().supportFragmentManager.beginTransaction()
                                .replace(R.id.frame, SelectRequirementFragment())
                                .commit()
                            listFragment.requireActivity().actionBar?.title = "Search for Donors"
                        }.show()
                    // This non-cancelable notice names the requested blood group and state. Its Ok
                    // navigates back to SelectRequirementFragment.
                    AlertDialog.Builder(listFragment.requireContext())
                        .setCancelable(false)
                        .setTitle("No donors found")
                        .setMessage("Sorry, we could not find any available " +
                                "${listFragment.txtPatientBGrp.text} donor in " +
                                "${listFragment.txtPatientState.text}" +
                                "\nWe are trying to increase the number of donors " +
                                "in ${listFragment.txtPatientState.text}")
                        .setPositiveButton(
                            Html.fromHtml("<font color='#000000'>Ok</font>"))
                        { _, _ ->
                            listFragment.requireActivity().supportFragmentManager.beginTransaction()
                                .replace(R.id.frame, SelectRequirementFragment())
                                .commit()
                            listFragment.requireActivity().actionBar?.title = "Search for Donors"
                        }.show()
                }
            // As above, the Snackbar appears immediately, regardless of how the Firestore write
            // later turns out.
            listFragment.activity?.run {
                Snackbar.make(findViewById(R.id.frame),
                    "No donors found in ${listFragment.txtPatientState.text}",
                    Snackbar.LENGTH_SHORT
                ).show()
            }
        }
    }
}
