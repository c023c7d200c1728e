/*
 * Turns a Firestore query result into the donor list shown by DonorListFragment, keeping a donor
 * if they are marked available or if enough time has passed since their last donation or since
 * they were marked unavailable. After filtering, it rebuilds the adapter on the fragment's shared
 * donorList, updates the count, and stops the progress and refresh indicators. When nothing is
 * left, it merges a record of the request into mFailedReference and shows a Snackbar. If that
 * write fails, it also opens dialogs that lead back to SelectRequirementFragment. All state is
 * read from and written to the fragment, so the fragment's views and fields must be set up before
 * the handler runs.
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
 * Implements the function type (QuerySnapshot) -> Unit, so an instance can be called as
 * handler(snapshot). currentTime is fixed at construction, and every elapsed-time check uses it,
 * so an instance reused later compares against that older time.
 */
internal class QuerySnapshotHandler(
    private val donorListFragment: DonorListFragment,
    private val currentTime: Long
) : (QuerySnapshot) -> Unit {
    /**
     * Both branches clear and refill the same fragment-owned donorList, replace the adapter, show
     * the count and hide the indicators. The failed-requirement write happens when the snapshot is
     * empty, or when no document passes the filter.
     */
    override fun invoke(snapshot: QuerySnapshot) {
        if (!snapshot.isEmpty) {
            // Clearing first makes each new snapshot replace the previous list instead of adding
            // duplicates to it.
            donorListFragment.donorList.clear()
            for (documentSnapshot in snapshot) {
                // Only a stored Boolean true matches; a string "true" or a missing field falls
                // through to the time-based checks below.
                if (documentSnapshot["isAvailable"] == true){
                    donorListFragment.donorList.add(documentSnapshot.toObject(Donor::class.java))
                } else {
                    // A donor with any other health value is never listed. For a missing field,
                    // toString() yields "null", so the first test fails and the explicit null test
                    // is what admits it.
                    if (documentSnapshot["health"].toString() == "None" || documentSnapshot["health"] == null) {
                        // The length check skips short or missing values before toLong() is
                        // called. A value of 11 or more characters that is not numeric would still
                        // throw NumberFormatException here.
                        if (documentSnapshot["lastDonation"] != null && documentSnapshot["lastDonation"].toString().length >= 11) {
                            val lastDonationTime =
                                documentSnapshot["lastDonation"].toString().toLong()
                            // Example: if currentTime − lastDonationTime is 8,000,000,000, that
                            // exceeds 7,884,008,640 and the donor is added. At 5,000,000,000, the
                            // else-if checks unavailableTime instead.
                            if (currentTime - lastDonationTime
                                > 7884008640L
                            ) { //about 91.25 days in milliseconds
                                donorListFragment.donorList.add(
                                    documentSnapshot.toObject(
                                        Donor::class.java
                                    )
                                )
                            } else if (documentSnapshot["unavailableTime"] != null
                                && documentSnapshot["unavailableTime"].toString().length >= 11
                            ) {
                                // Reached only when the last donation is too recent. A donor whose
                                // unavailableTime is more than 1,296,000,000 ms before currentTime
                                // is still listed. For example, a gap of 1,300,000,000 is added,
                                // while 1,000,000,000 is not.
                                val unavailableTime =
                                    documentSnapshot["unavailableTime"].toString().toLong()
                                if (currentTime - unavailableTime
                                    > 1296000000L
                                ) { //15 days in milliseconds
                                    donorListFragment.donorList.add(
                                        documentSnapshot.toObject(
                                            Donor::class.java
                                        )
                                    )
                                }
                            }
                        } else if (documentSnapshot["unavailableTime"] != null
                            && documentSnapshot["unavailableTime"].toString().length >= 11
                        ) {
                            // Same 15-day unavailableTime test, used when lastDonation is missing
                            // or shorter than 11 characters. Without a usable unavailableTime,
                            // such a donor is dropped.
                            val unavailableTime =
                                documentSnapshot["unavailableTime"].toString().toLong()
                            if (currentTime - unavailableTime
                                > 1296000000L
                            ) { //15 days in milliseconds
                                donorListFragment.donorList.add(
                                    documentSnapshot.toObject(
                                        Donor::class.java
                                    )
                                )
                            }
                        }
                    }
                }
            }

            // Hides the loading indicator once results have been processed. The same happens in
            // the empty branch, only after the count is shown.
            if (donorListFragment.progressBar.visibility == View.VISIBLE) {
                donorListFragment.progressBar.visibility = View.GONE
            }

            // A new DonorAdapter is built over the same list object on every snapshot, rather than
            // the existing adapter being notified.
            donorListFragment.donorAdapter = DonorAdapter(donorListFragment.donorList)
            donorListFragment.recyclerView.adapter = donorListFragment.donorAdapter
            // Stops the pull-to-refresh spinner, whether this snapshot came from the first load or
            // a refresh.
            donorListFragment.refreshLayout.isRefreshing = false

            // display the number of donors found
            donorListFragment.txtDonorCount.text = donorListFragment.donorAdapter.itemCount.toString()

            // if no donors found, save the query for future reference
            if (donorListFragment.donorAdapter.itemCount == 0) {

                // Every value is stored as a String, including numbers and the fragment fields
                // converted with toString(). timeStamp comes from the clock at the moment of
                // saving, not from currentTime.
                val t = hashMapOf(
                    "requirementID" to donorListFragment.txtRequirementId.text.toString(),
                    "patientName" to donorListFragment.txtPatientName.text.toString(),
                    "contactPersonName" to donorListFragment.contactPersonName.toString(),
                    "patientAge" to donorListFragment.patientAge.toString(),
                    "bGrp" to donorListFragment.txtPatientBGrp.text.toString(),
                    "bloodType" to donorListFragment.bloodType.toString(),
                    "status" to donorListFragment.status.toString(),
                    "units" to donorListFragment.units.toString(),
                    "gender" to donorListFragment.gender.toString(),
                    "state" to donorListFragment.txtPatientState.text.toString(),
                    "district" to donorListFragment.district.toString(),
                    "city" to donorListFragment.txtPatientCity.text.toString(),
                    "patientMobileNo" to donorListFragment.patientMobileNo.toString(),
                    "contactPersonMobileNo" to donorListFragment.contactPersonMobileNo.toString(),
                    "hospitalName" to donorListFragment.hospitalName.toString(),
                    "additionalDetails" to donorListFragment.additionalDetails.toString(),
                    "userName" to donorListFragment.username.toString(),
                    "userMobileNo" to donorListFragment.userMobileNo.toString(),
                    "timeStamp" to Calendar.getInstance().timeInMillis.toString()
                )

                // The document id is the requirement ID text, so repeating a search for the same
                // ID writes to the same document. SetOptions.merge() updates these fields and
                // keeps any others already stored. The write is asynchronous, and on success the
                // result is passed to SaveRequirementHandler.
                donorListFragment.mFailedReference.document(donorListFragment.txtRequirementId.text.toString())
                    .set(
                        t,
                        SetOptions.merge()
                    ).addOnSuccessListener { SaveRequirementHandler(donorListFragment)(it) }.addOnFailureListener {

                        // On a failed write, two dialogs are built and shown one after the other:
                        // a "Contact Us" dialog and a non-cancelable "No donors found" dialog.
                        // Both dialogs' OK buttons lead back to SelectRequirementFragment.
                        AlertDialog.Builder(donorListFragment.requireContext()).setTitle("Contact Us")
                            .setMessage("You can mail us your query at helpdesk@mail.example\n\nYou'll be contacted by our admins within 24hrs")
                            .setNegativeButton(
                                Html.fromHtml(
                                    "<font color='#000000'>Mail Us</font>"
                                )
                            ) { dialog, which ->
                                try {
                                    // ACTION_VIEW with a mailto: URI targets mail apps. The
                                    // subject and body are filled from the requirement's displayed
                                    // fields so the message carries the request details.
                                    val intent = Intent(Intent.ACTION_VIEW)
                                    val data =
                                        Uri.parse("mailto:helpdesk@mail.example")
                                    intent.data = data
                                    intent.putExtra(Intent.EXTRA_SUBJECT,"Failed Requirement ID: ${donorListFragment.txtRequirementId.text}")
                                    intent.putExtra(Intent.EXTRA_TEXT,"Failed Requirement\n" + "Patient name: ${donorListFragment.txtPatientName.text}\nPatient City: ${donorListFragment.txtPatientCity.text}\nPatient State: ${donorListFragment.txtPatientState.text}\nPatient Blood Group: ${donorListFragment.txtPatientBGrp.text}\n" + "Contact person name: ${donorListFragment.contactPersonName}\n" + "Username: ${donorListFragment.username}\n" + "Patient Mobile No: ${donorListFragment.patientMobileNo}\n" +
                                            "Contact person Mobile No: ${donorListFragment.contactPersonMobileNo}\n" + "User Mobile No: ${donorListFragment.userMobileNo}")

                                    // Wrapping the intent in a chooser lets the user pick an app.
                                    // An ActivityNotFoundException is caught and ignored, and the
                                    // drawer still closes afterwards.
                                    donorListFragment.startActivity(Intent.createChooser(intent, "Send mail"))
                                } catch (e: ActivityNotFoundException) {

                                }

                                // Runs after the mail attempt whether or not an activity was
                                // started.
                                donorListFragment.binding_main.drawerLayout.closeDrawers()

                            }.setPositiveButton(
                                Html.fromHtml(
                                    "<font color='#000000'>Ok</font>"
                                )
                            ) { dialog, which ->
                                donorListFragment.requireActivity().supportFragmentManager.beginTransaction()
                                    .replace(R.id.frame, SelectRequirementFragment()).commit()
                                // actionBar is the platform action bar and may be null; the safe
                                // call then skips setting the title.
                                donorListFragment.requireActivity().actionBar?.title =
                                    "Search for Donors"
                            }.show()
                        // setCancelable(false) means this dialog can only be closed with its OK
                        // button, which always replaces the current fragment.
                        AlertDialog.Builder(donorListFragment.requireContext())
                            .setCancelable(false)
                            .setTitle("No donors found")
                            .setMessage("Sorry, we could not find any available ${donorListFragment.txtPatientBGrp.text} donor in ${donorListFragment.txtPatientState.text}\nWe are trying to increase the number of donors in ${donorListFragment.txtPatientState.text}")
                            .setPositiveButton(
                                Html.fromHtml(
                                    "<font color='#000000'>Ok</font>"
                                )
                            ) { dialog, which ->
                                donorListFragment.requireActivity().supportFragmentManager.beginTransaction()
                                    .replace(R.id.frame, SelectRequirementFragment()).commit()

                                donorListFragment.requireActivity().actionBar?.title =
                                    "Search for Donors"
                            }
                            .show()
                    }

                // notify user about search status
                donorListFragment.activity?.let {
                    // Shown right away, without waiting for the asynchronous save to finish. It is
                    // shown only when the activity is still attached; activity is null otherwise.
                    Snackbar.make(
                        it.findViewById(R.id.frame), "No donors found in " + donorListFragment.txtPatientState.text, Snackbar.LENGTH_SHORT
                    ).show()
                }
            }
        } else {
            // Taken when the query matched no documents at all. The list is cleared and an empty
            // adapter is set, so the count shows 0.
            donorListFragment.donorList.clear()
            donorListFragment.donorAdapter = DonorAdapter(donorListFragment.donorList)
            donorListFragment.recyclerView.adapter = donorListFragment.donorAdapter
            donorListFragment.refreshLayout.isRefreshing = false

            // display the number of donors found
            donorListFragment.txtDonorCount.text = donorListFragment.donorAdapter.itemCount.toString()

            // Here the indicator is hidden after the count is set; the order has no effect on the
            // result.
            if (donorListFragment.progressBar.visibility == View.VISIBLE) {
                donorListFragment.progressBar.visibility = View.GONE
            }

            // if no donors found, save the query for future reference

            val t = hashMapOf(
                "requirementID" to donorListFragment.txtRequirementId.text.toString(),
                "patientName" to donorListFragment.txtPatientName.text.toString(),
                "contactPersonName" to donorListFragment.contactPersonName.toString(),
                "patientAge" to donorListFragment.patientAge.toString(),
                "bGrp" to donorListFragment.txtPatientBGrp.text.toString(),
                "bloodType" to donorListFragment.bloodType.toString(),
                "status" to donorListFragment.status.toString(),
                "units" to donorListFragment.units.toString(),
                "gender" to donorListFragment.gender.toString(),
                "state" to donorListFragment.txtPatientState.text.toString(),
                "district" to donorListFragment.district.toString(),
                "city" to donorListFragment.txtPatientCity.text.toString(),
                "patientMobileNo" to donorListFragment.patientMobileNo.toString(),
                "contactPersonMobileNo" to donorListFragment.contactPersonMobileNo.toString(),
                "hospitalName" to donorListFragment.hospitalName.toString(),
                "additionalDetails" to donorListFragment.additionalDetails.toString(),
                "userName" to donorListFragment.username.toString(),
                "userMobileNo" to donorListFragment.userMobileNo.toString(),
                "timeStamp" to Calendar.getInstance().timeInMillis.toString()
            )

            // Same merge write keyed by the requirement ID, but success is handed to
            // SaveRequirementEmptyHandler instead of SaveRequirementHandler.
            donorListFragment.mFailedReference.document(donorListFragment.txtRequirementId.text.toString())
                .set(
                    t,
                    SetOptions.merge()
                ).addOnSuccessListener { SaveRequirementEmptyHandler(donorListFragment)(it) }.addOnFailureListener {

                    // Failure handling is the same as in the non-empty branch: a "Contact Us"
                    // dialog with a mail option, followed by a non-cancelable "No donors found"
                    // dialog.
                    AlertDialog.Builder(donorListFragment.requireContext()).setTitle("Contact Us")
                        .setMessage("You can mail us your query at helpdesk@mail.example\n\nYou'll be contacted by our admins within 24hrs")
                        .setNegativeButton(
                            Html.fromHtml(
                                "<font color='#000000'>Mail Us</font>"
                            )
                        ) { dialog, which ->
                            try {
                                // Builds the same mailto: intent and subject/body extras as in the
                                // non-empty branch.
                                val intent = Intent(Intent.ACTION_VIEW)
                                val data = Uri.parse("mailto:helpdesk@mail.example")
                                intent.data = data
                                intent.putExtra(Intent.EXTRA_SUBJECT,"Failed Requirement ID: ${donorListFragment.txtRequirementId.text}")
                                intent.putExtra(Intent.EXTRA_TEXT,"Failed Requirement\n" + "Patient name: ${donorListFragment.txtPatientName.text}\nPatient City: ${donorListFragment.txtPatientCity.text}\nPatient State: ${donorListFragment.txtPatientState.text}\nPatient Blood Group: ${donorListFragment.txtPatientBGrp.text}\n" + "Contact person name: ${donorListFragment.contactPersonName}\n" + "Username: ${donorListFragment.username}\n" + "Patient Mobile No: ${donorListFragment.patientMobileNo}\n" +
                                        "Contact person Mobile No: ${donorListFragment.contactPersonMobileNo}\n" + "User Mobile No: ${donorListFragment.userMobileNo}")

                                donorListFragment.startActivity(Intent.createChooser(intent, "Send mail"))
                            } catch (e: ActivityNotFoundException) {

                            }

                            donorListFragment.binding_main.drawerLayout.closeDrawers()

                        }.setPositiveButton(
                            Html.fromHtml(
                                "<font color='#000000'>Ok</font>"
                            )
                        ) { dialog, which ->
                            donorListFragment.requireActivity().supportFragmentManager.beginTransaction()
                                .replace(R.id.frame, SelectRequirementFragment()).commit()
                            donorListFragment.requireActivity().actionBar?.title = "Search for Donors"
                        }.show()
                    // As above, OK is the only way to close this dialog, and it returns the user
                    // to SelectRequirementFragment.
                    AlertDialog.Builder(donorListFragment.requireContext())
                        .setCancelable(false)
                        .setTitle("No donors found")
                        .setMessage("Sorry, we could not find any available ${donorListFragment.txtPatientBGrp.text} donor in ${donorListFragment.txtPatientState.text}\nWe are trying to increase the number of donors in ${donorListFragment.txtPatientState.text}")
                        .setPositiveButton(
                            Html.fromHtml(
                                "<font color='#000000'>Ok</font>"
                            )
                        ) { dialog, which ->
                            donorListFragment.requireActivity().supportFragmentManager.beginTransaction()
                                .replace(R.id.frame, SelectRequirementFragment()).commit()
                            donorListFragment.requireActivity().actionBar?.title = "Search for Donors"
                        }
                        .show()
                }

            // notify user about search status
            donorListFragment.activity?.let {
                // In this branch the Snackbar is always shown when the activity is attached,
                // because an empty snapshot always means no donors.
                Snackbar.make(
                    it.findViewById(R.id.frame), "No donors found in " + donorListFragment.txtPatientState.text, Snackbar.LENGTH_SHORT
                ).show()
            }
        }
    }
}
