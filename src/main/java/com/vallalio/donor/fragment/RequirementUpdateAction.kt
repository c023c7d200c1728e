/*
 * Handles a looked-up requirement snapshot. If the document exists, the form's details map is
 * merged into the document keyed by requirementId in the fragment's mFailedReference collection;
 * if it does not exist, nothing is written. Either way a dialog that cannot be cancelled offers to
 * search for donors. Yes copies the fragment's current form values into the selectedRequirement
 * shared preferences, swaps DonorListFragment into the frame container and retitles the toolbar.
 * Snackbars report the outcome, and every value is read from the fragment passed in, with no state
 * of its own.
 */
package com.vallalio.donor.fragment

import android.app.AlertDialog
import android.content.Context
import android.text.Html
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.SetOptions
import com.vallalio.donor.R
import java.util.HashMap

/**
 * Implements the function type (DocumentSnapshot) -> Unit, so an instance can be passed directly
 * wherever such a callback is expected. details is the field map to merge, and view anchors the
 * snackbars.
 */
internal class RequirementUpdateAction(
    private val fragment: RequirementFragment,
    private val details: HashMap<String, String>,
    private val view: View
) : (DocumentSnapshot) -> Unit {

    /**
     * Every UI call goes through fragment.requireContext() or requireActivity(), which throw if
     * the fragment is no longer attached when this callback or a later button tap runs.
     */
    override fun invoke(snapshot: DocumentSnapshot) {
        // exists() picks the branch: only a snapshot backed by a stored document leads to the
        // merge write.
        if (snapshot.exists()) {
            // If already exists, merge and show actions
            fragment.mFailedReference.document(fragment.requirementId.toString()).set(details, SetOptions.merge())
                .addOnSuccessListener {
                    // The dialog is built only after the merge succeeds, so on failure the user
                    // sees just the error snackbar and no search offer.
                    val alertDialog = AlertDialog.Builder(fragment.requireContext())
                        .setTitle(fragment.getString(R.string.search_for_donors))
                        .setMessage(fragment.getString(R.string.updated_requirement_successfully_click_yes_to_search_for_donors))
                        .setPositiveButton(
                            Html.fromHtml("<font color='#000000'>Yes</font>")
                        ) { dialog, which ->

                            val pref = fragment.requireContext().getSharedPreferences("selectedRequirement", Context.MODE_PRIVATE)
                            // Values are read from the fragment's widgets and selections at the
                            // moment Yes is tapped, not from details, so edits made while the
                            // dialog was open are what gets stored. Unlike the upload path, no
                            // requirementID, username or timestamp key is written here.
                            val editor = pref.edit()
                            editor.putString("patientName", fragment.etPatientName.text.toString())
                            editor.putString("contactPersonName", fragment.etContactPersonName.text.toString())
                            editor.putString("patientAge", fragment.etPatientAge.text.toString())
                            editor.putString("bGrp", fragment.selectedBGrp)
                            editor.putString("bloodType", fragment.selectedType)
                            editor.putString("status", fragment.selectedStatus)
                            editor.putString("units", fragment.etUnitsRequired.text.toString())
                            editor.putString("gender", fragment.selectedGender)
                            editor.putString("state", fragment.selectedState)
                            editor.putString("district", fragment.selectedDistrict)
                            editor.putString("city", fragment.selectedCity)
                            editor.putString("patientMobileNo", fragment.etPatientMobileNumber.text.toString())
                            editor.putString("contactPersonMobileNo", fragment.etContactPersonMobileNumber.text.toString())
                            editor.putString("hospitalName", fragment.etHospitalName.text.toString())
                            editor.putString("additionalDetails", fragment.etAdditionalDetails.text.toString())
                            // apply() updates the in-memory preferences at once and writes to disk
                            // in the background, so the values are already visible in memory
                            // before the fragment swap below is committed.
                            editor.apply()

                            // replace removes whatever fragment sits in R.id.frame, including the
                            // form, and commit() schedules the change rather than running it
                            // immediately.
                            fragment.requireActivity().supportFragmentManager.beginTransaction()
                                .replace(R.id.frame, DonorListFragment()).commit()

                            fragment.binding_main.toolbar.title = fragment.getString(R.string.find_donors)
                        }
                        .setNegativeButton(
                            Html.fromHtml(
                                "<font color='#000000'>No</font>"
                            )
                        ) { dialog, which ->

                        }
                        .setCancelable(false)
                    // Because setCancelable(false) is set above, back presses and outside taps
                    // cannot dismiss the dialog. Only Yes or No closes it, and No does nothing
                    // beyond closing it.
                    alertDialog.show()

                    // Shown at the same time as the dialog, not after the user answers.
                    Snackbar.make(
                        view,
                        fragment.getString(R.string.successfully_uploaded_the_requirement),
                        Snackbar.LENGTH_SHORT
                    ).show()
                }.addOnFailureListener {
                    // When the merge fails, the stored requirement is left as it was and no dialog
                    // appears.
                    Snackbar.make(
                        view,
                        fragment.getString(R.string.an_error_occurred_while_updating_requirement_please_try_again),
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
        } else {
            // If not existing, offer to search for donors right away
            val alertDialog = AlertDialog.Builder(fragment.requireContext())
                .setTitle(fragment.getString(R.string.search_for_donors))
                .setMessage(fragment.getString(R.string.updated_requirement_successfully_click_yes_to_search_for_donors))
                .setPositiveButton(
                    Html.fromHtml("<font color='#000000'>Yes</font>")
                ) { dialog, which ->

                    val pref = fragment.requireContext().getSharedPreferences("selectedRequirement", Context.MODE_PRIVATE)
                    // Same preference keys as the merge branch, but this branch makes no Firestore
                    // write before offering the search.
                    val editor = pref.edit()
                    editor.putString("patientName", fragment.etPatientName.text.toString())
                    editor.putString("contactPersonName", fragment.etContactPersonName.text.toString())
                    editor.putString("patientAge", fragment.etPatientAge.text.toString())
                    editor.putString("bGrp", fragment.selectedBGrp)
                    editor.putString("bloodType", fragment.selectedType)
                    editor.putString("status", fragment.selectedStatus)
                    editor.putString("units", fragment.etUnitsRequired.text.toString())
                    editor.putString("gender", fragment.selectedGender)
                    editor.putString("state", fragment.selectedState)
                    editor.putString("district", fragment.selectedDistrict)
                    editor.putString("city", fragment.selectedCity)
                    editor.putString("patientMobileNo", fragment.etPatientMobileNumber.text.toString())
                    editor.putString("contactPersonMobileNo", fragment.etContactPersonMobileNumber.text.toString())
                    editor.putString("hospitalName", fragment.etHospitalName.text.toString())
                    editor.putString("additionalDetails", fragment.etAdditionalDetails.text.toString())
                    editor.apply()

                    fragment.requireActivity().supportFragmentManager.beginTransaction()
                        .replace(R.id.frame, DonorListFragment()).commit()

                    fragment.binding_main.toolbar.title = fragment.getString(R.string.find_donors)
                }
                .setNegativeButton(
                    Html.fromHtml(
                        "<font color='#000000'>No</font>"
                    )
                ) { dialog, which ->

                }
                .setCancelable(false)
            alertDialog.show()

            // The text here is a literal rather than a string resource, unlike the other messages.
            Snackbar.make(
                view,
                "Successfully Uploaded the requirement",
                Snackbar.LENGTH_SHORT
            ).show()
        }
    }
}
