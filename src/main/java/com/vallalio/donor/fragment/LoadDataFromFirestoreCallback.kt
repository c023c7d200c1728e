/*
 * Turns a Firestore query result into the donor list shown by DonorListFragment, keeping only
 * documents that pass availability, health and elapsed-time checks. The callback reads and writes
 * the fragment's fields directly: it refills donorList, builds a fresh DonorAdapter, attaches it
 * to the RecyclerView and updates the count, spinner and refresh indicator. When no donor passes,
 * or the query returned nothing, it saves the patient requirement from the fragment's fields to
 * mFailedReference under the requirement ID. A successful save goes to OnSuccessHandler or
 * OnSuccessEmptyHandler. A failed save opens a contact dialog and a no-donors dialog, and either
 * can lead back to SelectRequirementFragment.
 */
package com.vallalio.donor.fragment

import android.app.Activity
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
 * Implements the function type (QuerySnapshot) -> Unit, so an instance can be passed wherever such
 * a function is expected. currentTime is fixed at construction, so every cutoff in one pass is
 * measured from the same instant.
 */
internal class LoadDataFromFirestoreCallback(private val fragment: DonorListFragment, private val currentTime: Long) : (QuerySnapshot) -> Unit {
    override fun invoke(task: QuerySnapshot) {
        if (!task.isEmpty) {
            // Cleared before refilling so a later query replaces earlier results rather than
            // adding to them.
            fragment.donorList.clear()
            for (document in task) {
                // An isAvailable of exactly true admits the donor with no further checks. Any
                // other value, including a missing field, falls through to the health and date
                // tests.
                if (document["isAvailable"] == true)
                    fragment.donorList.add(document.toObject(Donor::class.java))
                else if (document["health"].toString() == "None" || document["health"] == null) {
                    // Reached only when health is missing or the text None, so any other health
                    // value excludes the donor. The null test matters because toString on a
                    // missing field gives the text null, not None.
                    if (document["lastDonation"] != null && document["lastDonation"].toString().length >= 11) {
                        // The length check only screens out short values. A value of 11 or more
                        // characters that is not a plain number makes toLong throw
                        // NumberFormatException.
                        val lastDonation = document["lastDonation"].toString().toLong()
                        // roughly three months since the last donation; a more recent one rules
                        // the donor out, whatever the unavailableTime
                        if (currentTime - lastDonation > 7884008640L)
                            // For example, a lastDonation 100 days before currentTime gives a gap
                            // of 8640000000, above the cutoff, so the donor is listed. At 60 days
                            // the gap is 5184000000 and the donor is left out.
                            fragment.donorList.add(document.toObject(Donor::class.java))
                    } else {
                        // Consulted only when lastDonation is absent or shorter than 11
                        // characters. If unavailableTime is also absent or short, the donor is not
                        // listed.
                        if (document["unavailableTime"] != null && document["unavailableTime"].toString().length >= 11) {
                            val unavailableTime = document["unavailableTime"].toString().toLong()
                            // 15 days since the donor marked themselves unavailable
                            if (currentTime - unavailableTime > 1296000000L)
                                // An unavailableTime 20 days back gives 1728000000, so the donor
                                // is listed. At 10 days back the gap is 864000000 and the donor is
                                // not listed.
                                fragment.donorList.add(document.toObject(Donor::class.java))
                        }
                    }
                }
            }
            // Hides the loading spinner once results are in. A bar that is already hidden is left
            // as it is.
            if (fragment.progressBar.visibility == View.VISIBLE) fragment.progressBar.visibility = View.GONE
            // A new adapter is built over donorList on each call, so the count shown in
            // txtDonorCount comes from the freshly filtered list.
            fragment.donorAdapter = DonorAdapter(fragment.donorList)
            fragment.recyclerView.adapter = fragment.donorAdapter
            fragment.refreshLayout.isRefreshing = false
            fragment.txtDonorCount.text = fragment.donorAdapter.itemCount.toString()
            // Zero here means every document was filtered out. This case is handled much like the
            // empty query result in the else branch.
            if (fragment.donorAdapter.itemCount == 0) {
                // Every value is stored as a string, and a null property becomes the text null
                // through toString. timeStamp is the current epoch milliseconds written as text.
                val newRequirement = hashMapOf(
                    "requirementID" to fragment.txtRequirementId.text.toString(),
                    "patientName" to fragment.txtPatientName.text.toString(),
                    "contactPersonName" to fragment.contactPersonName.toString(),
                    "patientAge" to fragment.patientAge.toString(),
                    "bGrp" to fragment.txtPatientBGrp.text.toString(),
                    "bloodType" to fragment.bloodType.toString(),
                    "status" to fragment.status.toString(),
                    "units" to fragment.units.toString(),
                    "gender" to fragment.gender.toString(),
                    "state" to fragment.txtPatientState.text.toString(),
                    "district" to fragment.district.toString(),
                    "city" to fragment.txtPatientCity.text.toString(),
                    "patientMobileNo" to fragment.patientMobileNo.toString(),
                    "contactPersonMobileNo" to fragment.contactPersonMobileNo.toString(),
                    "hospitalName" to fragment.hospitalName.toString(),
                    "additionalDetails" to fragment.additionalDetails.toString(),
                    "userName" to fragment.username.toString(),
                    "userMobileNo" to fragment.userMobileNo.toString(),
                    "timeStamp" to Calendar.getInstance().timeInMillis.toString()
                )
                // The document ID is the requirement ID and the write uses merge, so saving the
                // same requirement again updates that document's fields instead of creating
                // another one. The write is asynchronous, and the Snackbar below is shown without
                // waiting for it.
                fragment.mFailedReference.document(fragment.txtRequirementId.text.toString()).set(newRequirement, SetOptions.merge()).addOnSuccessListener { OnSuccessHandler(fragment)(it) }.addOnFailureListener {
                    // On failure, the contact dialog is shown first and the no-donors dialog after
                    // it, so the second sits over the first.
                    AlertDialog.Builder(fragment.requireContext()).setTitle("Contact Us").setMessage("You can mail us your query at support@helpdesk.example\n\nYou'll be contacted by our admins within 24hrs").setNegativeButton(Html.fromHtml("<font color='#000000'>Mail Us</font>")) {
                            _, _ ->
                        try {
                            // The mailto URI with ACTION_VIEW, wrapped in a chooser, lets the user
                            // pick a mail app. The subject carries the requirement ID.
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("mailto:support@helpdesk.example"))
                            intent.putExtra(Intent.EXTRA_SUBJECT, "Failed Requirement ID: ${fragment.txtRequirementId.text}")
                            // The body is built from the fields currently shown or held by the
                            // fragment, so it matches what was sent in the failed write.
                            intent.putExtra(Intent.EXTRA_TEXT, "Failed Requirement\n" +
                                    "Patient name: ${fragment.txtPatientName.text}\n" +
                                    "Patient City: ${fragment.txtPatientCity.text}\n" +
                                    "Patient State: ${fragment.txtPatientState.text}\n" +
                                    "Patient Blood Group: ${fragment.txtPatientBGrp.text}\n" +
                                    "Contact person name: ${fragment.contactPersonName}\n" +
                                    "Username: ${fragment.username}\n" +
                                    "Patient Mobile No: ${fragment.patientMobileNo}\n" +
                                    "Contact person Mobile No: ${fragment.contactPersonMobileNo}\n" +
                                    "User Mobile No: ${fragment.userMobileNo}")
                            // If no app can handle the chooser, ActivityNotFoundException is
                            // caught and nothing opens. The drawer is still closed afterwards.
                            fragment.startActivity(Intent.createChooser(intent, "Send mail"))
                        } catch (e: ActivityNotFoundException) { }
                        fragment.binding_main.drawerLayout.closeDrawers()
                    }.setPositiveButton(Html.fromHtml("<font color='#000000'>Ok</font>")) {
                            // Ok replaces whatever is in R.id.frame with a new
                            // SelectRequirementFragment. actionBar is the framework action bar, so
                            // if the activity has none, the title stays unchanged.
                            _, _ ->
                        fragment.requireActivity().supportFragmentManager.beginTransaction().replace(R.id.frame, SelectRequirementFragment()).commit()
                        fragment.requireActivity().actionBar?.title = "Search for Donors"
                    }.show()
                    // This dialog is not cancelable, so the user can only leave it through Ok,
                    // which returns to SelectRequirementFragment.
                    AlertDialog.Builder(fragment.requireContext()).setCancelable(false).setTitle("No donors found").setMessage("Sorry, we could not find any available ${fragment.txtPatientBGrp.text} donor in ${fragment.txtPatientState.text}\n" +
                            "We are trying to increase the number of donors in ${fragment.txtPatientState.text}").setPositiveButton(Html.fromHtml("<font color='#000000'>Ok</font>")) {
                            _, _ ->
                        fragment.requireActivity().supportFragmentManager.beginTransaction().replace(R.id.frame, SelectRequirementFragment()).commit()
                        fragment.requireActivity().actionBar?.title = "Search for Donors"
                    }.show()
                }
                // Shown whenever the filtered list is empty, right after the write starts and
                // whatever its result. The activity null check comes before the cast and
                // findViewById.
                if (fragment.activity != null) Snackbar.make((fragment.activity as Activity).findViewById(R.id.frame), "No donors found in ${fragment.txtPatientState.text}", Snackbar.LENGTH_SHORT).show()
            }
        } else {
            // An empty query result gets the same reset of list, adapter, count, refresh indicator
            // and spinner as a list that was filtered down to nothing.
            fragment.donorList.clear()
            fragment.donorAdapter = DonorAdapter(fragment.donorList)
            fragment.recyclerView.adapter = fragment.donorAdapter
            fragment.refreshLayout.isRefreshing = false
            fragment.txtDonorCount.text = fragment.donorAdapter.itemCount.toString()
            if (fragment.progressBar.visibility == View.VISIBLE) fragment.progressBar.visibility = View.GONE
            val newRequirement = hashMapOf(
                "requirementID" to fragment.txtRequirementId.text.toString(),
                "patientName" to fragment.txtPatientName.text.toString(),
                "contactPersonName" to fragment.contactPersonName.toString(),
                "patientAge" to fragment.patientAge.toString(),
                "bGrp" to fragment.txtPatientBGrp.text.toString(),
                "bloodType" to fragment.bloodType.toString(),
                "status" to fragment.status.toString(),
                "units" to fragment.units.toString(),
                "gender" to fragment.gender.toString(),
                "state" to fragment.txtPatientState.text.toString(),
                "district" to fragment.district.toString(),
                "city" to fragment.txtPatientCity.text.toString(),
                "patientMobileNo" to fragment.patientMobileNo.toString(),
                "contactPersonMobileNo" to fragment.contactPersonMobileNo.toString(),
                "hospitalName" to fragment.hospitalName.toString(),
                "additionalDetails" to fragment.additionalDetails.toString(),
                "userName" to fragment.username.toString(),
                "userMobileNo" to fragment.userMobileNo.toString(),
                "timeStamp" to Calendar.getInstance().timeInMillis.toString()
            )
            // Same merge write keyed by the requirement ID, but success is handed to
            // OnSuccessEmptyHandler instead of OnSuccessHandler.
            fragment.mFailedReference.document(fragment.txtRequirementId.text.toString()).set(newRequirement, SetOptions.merge()).addOnSuccessListener { OnSuccessEmptyHandler(fragment)(it) }.addOnFailureListener {
                // Returns without any dialog when the fragment has no context, because
                // requireContext would throw IllegalStateException.
                if (fragment.context == null) return@addOnFailureListener
                AlertDialog.Builder(fragment.requireContext()).setTitle("Contact Us").setMessage("You can mail us your query at support@helpdesk.example\n\nYou'll be contacted by our admins within 24hrs").setNegativeButton(Html.fromHtml("<font color='#000000'>Mail Us</font>")) {
                        _, _ ->
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("mailto:support@helpdesk.example"))
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Failed Requirement ID: ${fragment.txtRequirementId.text}")
                        intent.putExtra(Intent.EXTRA_TEXT, "Failed Requirement\n" +
                                "Patient name: ${fragment.txtPatientName.text}\n" +
                                "Patient City: ${fragment.txtPatientCity.text}\n" +
                                "Patient State: ${fragment.txtPatientState.text}\n" +
                                "Patient Blood Group: ${fragment.txtPatientBGrp.text}\n" +
                                "Contact person name: ${fragment.contactPersonName}\n" +
                                "Username: ${fragment.username}\n" +
                                "Patient Mobile No: ${fragment.patientMobileNo}\n" +
                                "Contact person Mobile No: ${fragment.contactPersonMobileNo}\n" +
                                "User Mobile No: ${fragment.userMobileNo}")
                        fragment.startActivity(Intent.createChooser(intent, "Send mail"))
                    } catch (e: ActivityNotFoundException) { }
                    fragment.binding_main.drawerLayout.closeDrawers()
                }.setPositiveButton(Html.fromHtml("<font color='#000000'>Ok</font>")) {
                        _, _ ->
                    fragment.requireActivity().supportFragmentManager.beginTransaction().replace(R.id.frame, SelectRequirementFragment()).commit()
                    fragment.requireActivity().actionBar?.title = "Search for Donors"
                }.show()
                // Created after the contact dialog so it sits over it. Being non-cancelable, it
                // closes only through Ok.
                AlertDialog.Builder(fragment.requireContext()).setCancelable(false).setTitle("No donors found").setMessage("Sorry, we could not find any available ${fragment.txtPatientBGrp.text} donor in ${fragment.txtPatientState.text}\n" +
                        "We are trying to increase the number of donors in ${fragment.txtPatientState.text}").setPositiveButton(Html.fromHtml("<font color='#000000'>Ok</font>")) {
                        _, _ ->
                    fragment.requireActivity().supportFragmentManager.beginTransaction().replace(R.id.frame, SelectRequirementFragment()).commit()
                    fragment.requireActivity().actionBar?.title = "Search for Donors"
                }.show()
            }
            // Shown for every empty query result as soon as the save is started, without waiting
            // for its outcome.
            if (fragment.activity != null) Snackbar.make((fragment.activity as Activity).findViewById(R.id.frame), "No donors found in ${fragment.txtPatientState.text}", Snackbar.LENGTH_SHORT).show()
        }
    }
}
