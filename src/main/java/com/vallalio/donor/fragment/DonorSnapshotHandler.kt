/*
 * Turns each donor query snapshot into the list a DonorListFragment shows, and records the
 * requirement as failed when no donor qualifies. DonorSnapshotHandler takes a QuerySnapshot and
 * filters its documents by availability, health, last donation and unavailable time against the
 * currentTime it was built with. It writes the survivors into the fragment's shared donorList,
 * then rebuilds the adapter and stops the progress and refresh indicators. When the resulting list
 * is empty, whether the snapshot had no documents or every one was filtered out, it merges the
 * requirement's details into the failed-requirements collection. Success hands off to
 * AfterSaveFoundHandler or AfterSaveEmptyHandler, and failure opens dialogs leading back to
 * SelectRequirementFragment or to a mail app. The handler reads and writes fragment fields
 * directly, so the fragment's views and references must be set up before it is invoked.
 */
package com.vallalio.donor.fragment

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.Html
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.SetOptions
import com.vallalio.donor.R
import com.vallalio.donor.adapter.DonorAdapter
import com.vallalio.donor.data_classes.Donor
import java.util.Calendar

/**
 * Callable as a plain function, so an instance fits wherever a (QuerySnapshot) -> Unit callback is
 * expected. currentTime is fixed at construction, so every invocation of one instance measures
 * elapsed time against that same value.
 */
class DonorSnapshotHandler(private val fragment: DonorListFragment, private val currentTime: Long) : Function1<QuerySnapshot, Unit> {
    override fun invoke(value: QuerySnapshot) {
        // An empty snapshot goes to the else branch, which does the same UI reset and failure
        // write but passes success to AfterSaveEmptyHandler instead of AfterSaveFoundHandler.
        if (!value.isEmpty) {
            // donorList is the fragment's own list and the adapter wraps it directly, so it is
            // cleared first; otherwise each delivery would append to the previous results and
            // duplicate donors.
            fragment.donorList.clear()
            for (dc in value) {
                // Comparing to true accepts only a stored boolean true. A missing field or any
                // other value falls through to the health checks, and a document whose health is
                // neither "None" nor absent is dropped. Interpolating a null health gives "null",
                // so the null check is what admits a missing field.
                if (dc.get("isAvailable") == true) {
                    fragment.donorList.add(dc.toObject(Donor::class.java))
                } else if ("${dc.get("health")}" == "None" || dc.get("health") == null) {
                    // A missing lastDonation, or one whose text has fewer than 11 characters,
                    // counts as no usable donation time, so the donor can only be admitted through
                    // unavailableTime. A null renders as "null", four characters, so it meets both
                    // conditions.
                    if (dc.get("lastDonation") == null || "${dc.get("lastDonation")}".length < 11) {
                        // unavailableTime must be present, at least 11 characters as text, and
                        // more than 1_296_000_000 behind currentTime. Example: currentTime
                        // 1_700_000_000_000 and unavailableTime 1_698_000_000_000 differ by
                        // 2_000_000_000, so the donor is added; 1_699_000_000_000 differs by
                        // 1_000_000_000 and is skipped. A long enough value that is not numeric
                        // makes toLong throw NumberFormatException out of invoke.
                        if (dc.get("unavailableTime") != null && "${dc.get("unavailableTime")}".length >= 11 && (currentTime - "${dc.get("unavailableTime")}".toLong()) > 1_296_000_000L) {
                            fragment.donorList.add(dc.toObject(Donor::class.java))
                        }
                    } else if ((currentTime - "${dc.get("lastDonation")}".toLong()) > 7_884_008_640L) {
                        // Reached when lastDonation has 11 or more characters; the donor qualifies
                        // once currentTime exceeds it by more than 7_884_008_640. With currentTime
                        // 1_700_000_000_000, a lastDonation of 1_690_000_000_000 differs by
                        // 10_000_000_000 and passes.
                        fragment.donorList.add(dc.toObject(Donor::class.java))
                    } else if (dc.get("unavailableTime") != null && "${dc.get("unavailableTime")}".length >= 11 && (currentTime - "${dc.get("unavailableTime")}".toLong()) > 1_296_000_000L) {
                        // A recent lastDonation does not exclude the donor by itself, because the
                        // same unavailableTime test can still admit them.
                        fragment.donorList.add(dc.toObject(Donor::class.java))
                    }
                }
            }

            // Runs on every non-empty delivery, so a bar shown for a reload is hidden even when no
            // donor qualifies.
            if(fragment.progressBar.visibility == View.VISIBLE)
                fragment.progressBar.visibility = View.GONE

            // A fresh DonorAdapter is built over the same donorList on each delivery and assigned
            // to both the fragment field and the RecyclerView, so the count read below comes from
            // the new adapter.
            fragment.donorAdapter = DonorAdapter(fragment.donorList)
            fragment.recyclerView.adapter = fragment.donorAdapter

            fragment.refreshLayout.isRefreshing = false

            // The shown count is the number of filtered donors: 5 documents with 2 qualifying
            // shows "2".
            fragment.txtDonorCount.text = fragment.donorAdapter.itemCount.toString()

            // Zero can occur here even though the snapshot had documents, when all of them failed
            // the filters above. That case is recorded as failed just like an empty snapshot.
            if (fragment.donorAdapter.itemCount == 0) {

                //Upload no donors found details to Failed Requirements
                val failedItem = hashMapOf(
                    "requirementID" to "${fragment.txtRequirementId.text}",
                    "patientName" to "${fragment.txtPatientName.text}",
                    "contactPersonName" to "${fragment.contactPersonName}",
                    "patientAge" to "${fragment.patientAge}",
                    "bGrp" to "${fragment.txtPatientBGrp.text}",
                    "bloodType" to "${fragment.bloodType}",
                    "status" to "${fragment.status}",
                    "units" to "${fragment.units}",
                    "gender" to "${fragment.gender}",
                    "state" to "${fragment.txtPatientState.text}",
                    "district" to "${fragment.district}",
                    "city" to "${fragment.txtPatientCity.text}",
                    "patientMobileNo" to "${fragment.patientMobileNo}",
                    "contactPersonMobileNo" to "${fragment.contactPersonMobileNo}",
                    "hospitalName" to "${fragment.hospitalName}",
                    "additionalDetails" to "${fragment.additionalDetails}",
                    "userName" to "${fragment.username}",
                    "userMobileNo" to "${fragment.userMobileNo}",
                    "timeStamp" to "${Calendar.getInstance().timeInMillis}"
                )

                // The document ID is the displayed requirement ID, and merge keeps fields the
                // document already has. Repeating a failed search for one requirement therefore
                // overwrites these fields, timeStamp included, in a single document. Every value
                // is stored as a string, and a null fragment property becomes "null". The
                // callbacks run later, after the Snackbar below is already shown.
                fragment.mFailedReference.document(fragment.txtRequirementId.text.toString())
                    .set(failedItem, SetOptions.merge())
                    .addOnSuccessListener { AfterSaveFoundHandler(fragment)(it) }
                    .addOnFailureListener {
                        // On failure two dialogs open in sequence: this cancelable contact dialog,
                        // then the non-cancelable no-donors dialog. requireContext throws
                        // IllegalStateException if the fragment is no longer attached when the
                        // callback runs.
                        AlertDialog.Builder(fragment.requireContext())
                            .setTitle("Contact Us")
                            .setMessage("You can mail us your query at helpdesk@mailbox.example\n\nYou'll be contacted by our admins within 24hrs")
                            .setNegativeButton(
                                Html.fromHtml(
                                    "<font color='#000000'>Mail Us</font>"
                                )
                            ) { _, _ ->
                                try {
                                    // ACTION_VIEW with a mailto URI is aimed at mail apps; the
                                    // subject and body extras let the requirement be identified
                                    // from the message.
                                    val emailIntent = Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("mailto:helpdesk@mailbox.example")
                                    )
                                    emailIntent.putExtra(
                                        Intent.EXTRA_SUBJECT,
                                        "Failed Requirement ID: ${fragment.txtRequirementId.text}"
                                    )
                                    // The body repeats the patient, contact and user details, read
                                    // from the fragment at the moment the button is pressed.
                                    emailIntent.putExtra(
                                        Intent.EXTRA_TEXT,
                                        "Failed Requirement\nPatient name: ${fragment.txtPatientName.text}\nPatient City: ${fragment.txtPatientCity.text}\nPatient State: ${fragment.txtPatientState.text}\nPatient Blood Group: ${fragment.txtPatientBGrp.text}\nContact person name: ${fragment.contactPersonName}\nUsername: ${fragment.username}\nPatient Mobile No: ${fragment.patientMobileNo}\nContact person Mobile No: ${fragment.contactPersonMobileNo}\nUser Mobile No: ${fragment.userMobileNo}"
                                    )
                                    // The chooser lets the user pick an app; if none can handle
                                    // the intent, ActivityNotFoundException is caught and nothing
                                    // else happens.
                                    fragment.startActivity(
                                        Intent.createChooser(
                                            emailIntent,
                                            "Send mail"
                                        )
                                    )
                                } catch (e: ActivityNotFoundException) {
                                    //TODO: Handle case where no email app is available

                                }
                                // Runs after the try block whether or not a mail app opened.
                                fragment.binding_main.drawerLayout.closeDrawers()
                            }
                            .setPositiveButton(
                                Html.fromHtml(
                                    "<font color='#000000'>Ok</font>"
                                )
                            ) { _, _ ->
                                fragment.requireActivity().supportFragmentManager.beginTransaction()
                                    .replace(
                                        R.id.frame,
                                        SelectRequirementFragment()
                                    )
                                    .commit()
                                // actionBar is the platform action bar and may be null, in which
                                // case the title is left unchanged.
                                fragment.requireActivity().actionBar?.title =
                                    "Search for Donors"
                            }
                            .show()

                        // setCancelable(false) stops back presses and outside touches from
                        // dismissing this dialog. Its Ok button is the way out and returns to
                        // SelectRequirementFragment like the contact dialog's Ok.
                        AlertDialog.Builder(fragment.requireContext())
                            .setCancelable(false)
                            .setTitle("No donors found")
                            .setMessage("Sorry, we could not find any available ${fragment.txtPatientBGrp.text} donor in ${fragment.txtPatientState.text}\nWe are trying to increase the number of donors in ${fragment.txtPatientState.text}")
                            .setPositiveButton(Html.fromHtml("<font color='#000000'>Ok</font>")) { _, _ ->
                                fragment.requireActivity().supportFragmentManager.beginTransaction()
                                    .replace(R.id.frame, SelectRequirementFragment())
                                    .commit()
                                fragment.requireActivity().actionBar?.title = "Search for Donors"
                            }
                            .show()
                    }

                // Shown as soon as the write starts, whatever its outcome. activity?.let skips it
                // when the fragment is detached, and the snackbar is anchored on the R.id.frame
                // container.
                fragment.activity?.let {
                    Snackbar.make(
                        it.findViewById(R.id.frame),
                        "No donors found in ${fragment.txtPatientState.text}",
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
            }
        } else {
            // With no documents the list is cleared and an empty adapter installed, so donors from
            // an earlier delivery disappear.
            fragment.donorList.clear()

            fragment.donorAdapter = DonorAdapter(fragment.donorList)
            fragment.recyclerView.adapter = fragment.donorAdapter

            fragment.refreshLayout.isRefreshing = false

            // Always "0" here, since donorList was just cleared.
            fragment.txtDonorCount.text = fragment.donorAdapter.itemCount.toString()

            if(fragment.progressBar.visibility == View.VISIBLE)
                fragment.progressBar.visibility = View.GONE

            //Upload no donors found details to Failed Requirements
            val failedItem = hashMapOf(
                "requirementID" to "${fragment.txtRequirementId.text}",
                "patientName" to "${fragment.txtPatientName.text}",
                "contactPersonName" to "${fragment.contactPersonName}",
                "patientAge" to "${fragment.patientAge}",
                "bGrp" to "${fragment.txtPatientBGrp.text}",
                "bloodType" to "${fragment.bloodType}",
                "status" to "${fragment.status}",
                "units" to "${fragment.units}",
                "gender" to "${fragment.gender}",
                "state" to "${fragment.txtPatientState.text}",
                "district" to "${fragment.district}",
                "city" to "${fragment.txtPatientCity.text}",
                "patientMobileNo" to "${fragment.patientMobileNo}",
                "contactPersonMobileNo" to "${fragment.contactPersonMobileNo}",
                "hospitalName" to "${fragment.hospitalName}",
                "additionalDetails" to "${fragment.additionalDetails}",
                "userName" to "${fragment.username}",
                "userMobileNo" to "${fragment.userMobileNo}",
                "timeStamp" to "${Calendar.getInstance().timeInMillis}"
            )

            // The same merge write as the filtered-out case; only the success path differs, going
            // to AfterSaveEmptyHandler.
            fragment.mFailedReference.document(fragment.txtRequirementId.text.toString())
                .set(failedItem, SetOptions.merge())
                .addOnSuccessListener { AfterSaveEmptyHandler(fragment)(it) }
                .addOnFailureListener {
                    // The dialogs and mail intent here match those in the non-empty branch text
                    // for text, so a change to one copy has to be repeated in the other to keep
                    // both paths alike.
                    AlertDialog.Builder(fragment.requireContext())
                        .setTitle("Contact Us")
                        .setMessage("You can mail us your query at helpdesk@mailbox.example\n\nYou'll be contacted by our admins within 24hrs")
                        .setNegativeButton(
                            Html.fromHtml(
                                "<font color='#000000'>Mail Us</font>"
                            )
                        ) { _, _ ->
                            try {
                                val emailIntent = Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("mailto:helpdesk@mailbox.example")
                                )
                                emailIntent.putExtra(
                                    Intent.EXTRA_SUBJECT,
                                    "Failed Requirement ID: ${fragment.txtRequirementId.text}"
                                )
                                emailIntent.putExtra(
                                    Intent.EXTRA_TEXT,
                                    "Failed Requirement\nPatient name: ${fragment.txtPatientName.text}\nPatient City: ${fragment.txtPatientCity.text}\nPatient State: ${fragment.txtPatientState.text}\nPatient Blood Group: ${fragment.txtPatientBGrp.text}\nContact person name: ${fragment.contactPersonName}\nUsername: ${fragment.username}\nPatient Mobile No: ${fragment.patientMobileNo}\nContact person Mobile No: ${fragment.contactPersonMobileNo}\nUser Mobile No: ${fragment.userMobileNo}"
                                )
                                fragment.startActivity(
                                    Intent.createChooser(
                                        emailIntent,
                                        "Send mail"
                                    )
                                )
                            } catch (e: ActivityNotFoundException) {
                                //TODO: Handle case where no email app is available

                            }
                            fragment.binding_main.drawerLayout.closeDrawers()
                        }
                        .setPositiveButton(
                            Html.fromHtml(
                                "<font color='#000000'>Ok</font>"
                            )
                        ) { _, _ ->
                            fragment.requireActivity().supportFragmentManager.beginTransaction()
                                .replace(R.id.frame, SelectRequirementFragment())
                                .commit()
                            fragment.requireActivity().actionBar?.title = "Search for Donors"
                        }
                        .show()

                    // Built after the contact dialog, as in the other branch; its Ok button also
                    // replaces the content of R.id.frame with SelectRequirementFragment.
                    AlertDialog.Builder(fragment.requireContext())
                        .setCancelable(false)
                        .setTitle("No donors found")
                        .setMessage("Sorry, we could not find any available ${fragment.txtPatientBGrp.text} donor in ${fragment.txtPatientState.text}\nWe are trying to increase the number of donors in ${fragment.txtPatientState.text}")
                        .setPositiveButton(Html.fromHtml("<font color='#000000'>Ok</font>")) { _, _ ->
                            fragment.requireActivity().supportFragmentManager.beginTransaction()
                                .replace(R.id.frame, SelectRequirementFragment())
                                .commit()
                            fragment.requireActivity().actionBar?.title = "Search for Donors"
                        }
                        .show()
                }

            // As in the other branch, the Snackbar appears immediately, before the write
            // completes.
            fragment.activity?.let {
                Snackbar.make(
                    it.findViewById(R.id.frame),
                    "No donors found in ${fragment.txtPatientState.text}",
                    Snackbar.LENGTH_SHORT
                ).show()
            }

        }
    }

}
