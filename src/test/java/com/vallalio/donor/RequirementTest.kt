/*
 * Drives the requirement form through the main activity under Robolectric and checks what is
 * stored, which push goes out and which screen follows. Each test signs in and seeds documents
 * with put before startMain, so the activity sees that state when it starts. The helpers fill in
 * and submit the form by view id, and each click that starts work is followed by idle() before any
 * assertion reads views or documents. Stored results are read back with doc() and db queries, and
 * the current page with shown().
 */
package com.vallalio.donor

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import com.vallalio.donor.activity.MainActivity
import com.vallalio.donor.fragment.DashboardFragment
import com.vallalio.donor.fragment.DonorListFragment
import com.vallalio.donor.fragment.RequirementFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** Creating a blood requirement from the dashboard, and editing one from the list of one's requirements. */
class RequirementTest : AppTest() {
    private fun edit(main: MainActivity, id: Int) = main.findViewById<EditText>(id)

    private fun text(main: MainActivity, id: Int) = main.findViewById<TextView>(id).text.toString()

    /**
     * Clicks submit and then idles, so the validation, the writes and any dialog have run before
     * the caller asserts.
     */
    private fun submit(main: MainActivity) {
        main.findViewById<View>(R.id.btnSubmit).performClick()
        idle()
    }

    /** The form filled in as a user would, with the contact number in the form the contact picker gives. */
    private fun fillIn(main: MainActivity) {
        edit(main, R.id.etPatientName).setText("Ravi Kumar")
        edit(main, R.id.etPatientAge).setText("45")
        choose(main, R.id.spinGender, "Male")
        choose(main, R.id.spinBGrp, "B+ve")
        choose(main, R.id.spinBGrpType, "Whole Blood")
        edit(main, R.id.etUnitsRequired).setText("2")
        choose(main, R.id.spinStatus, "Emergency")
        choose(main, R.id.spinState, "Kerala")
        choose(main, R.id.spinDistrict, "Ernakulam")
        choose(main, R.id.spinCity, "Kochi")
        edit(main, R.id.etHospital).setText("City Hospital")
        edit(main, R.id.etContactPersonName).setText("Meena")
        edit(main, R.id.etContactPersonMobileNumber).setText("+91 98765 00001")
    }

    /** A requirement of this user as the create job stores it. */
    private fun requirement(id: String, timeStamp: String) = mapOf(
        "requirementID" to id, "patientName" to "Lakshmi", "contactPersonName" to "Meena", "patientAge" to "60",
        "bGrp" to "A+ve", "bloodType" to "Platelets", "status" to "Within 24 Hours", "units" to "2",
        "gender" to "Female", "state" to "Kerala", "district" to "Ernakulam", "city" to "Kochi",
        "patientMobileNo" to "", "contactPersonMobileNo" to "9876500001", "hospitalName" to "City Hospital",
        "additionalDetails" to "", "userName" to "Asha Nair", "userMobileNo" to "9876543210", "timeStamp" to timeStamp)

    /** Presses the edit button of the row showing [patient] in the list of one's requirements. */
    private fun editRow(main: MainActivity, patient: String) {
        click(main, R.id.btnSearchDonors)
        // first throws if no row shows the patient, so a missing row fails the test here rather
        // than at a later assertion.
        val row = rows(main).first { row -> row.findViewById<TextView>(R.id.txtPatientName).text.toString() == patient }
        row.findViewById<View>(R.id.btnEdit).performClick()
        idle(1000)
    }

    @Test
    fun newRequirementIsStoredAnnouncedToAdminsAndOpensTheDonorSearch() {
        signIn()
        // A requirement opened for editing earlier must not turn the new one into an edit.
        prefs("selectedRequirement").edit().putBoolean("edit", true).putString("requirementID", "old").apply()
        val main = startMain()
        main.findViewById<View>(R.id.btnBloodRequirement).performClick()
        idle()
        assertTrue(shown(main) is RequirementFragment)
        fillIn(main)
        submit(main)

        // The query's task is read only after idle(), once it has completed.
        val stored = db.collection("patient_requirements").get().also { idle() }.result.documents
        // Exactly one document is expected, under its generated id, which the next lines check is
        // also stored in requirementID.
        assertEquals(1, stored.size)
        val id = stored[0].id
        val saved = stored[0].data!!
        assertEquals(id, saved["requirementID"])
        assertEquals("Ravi Kumar", saved["patientName"])
        assertEquals("B+ve", saved["bGrp"])
        assertEquals("Kochi", saved["city"])
        assertEquals("Kerala", saved["state"])
        // Worked example: "+91 98765 00001" from fillIn is stored as "9876500001", with the
        // country code and spaces dropped.
        assertEquals("9876500001", saved["contactPersonMobileNo"])
        // This number is not typed in the form, so it is expected from the sign-in done by
        // signIn().
        assertEquals("9876543210", saved["userMobileNo"])
        // timeStamp is stored as a string of epoch milliseconds and must fall less than 60_000 ms,
        // one minute, before now.
        assertTrue(System.currentTimeMillis() - saved["timeStamp"].toString().toLong() < 60_000)
        // The copy under all_requirements must equal the first map, field for field.
        assertEquals(saved, doc("all_requirements/$id"))
        val push = nextPush()!!
        // push is passed as the assertion message, so a failure prints the whole payload.
        assertTrue(push, push.contains("\"title\":\"Current Requirement in India\"") && push.contains("Requirement ID: $id"))
        assertTrue(push, push.contains("\"to\":\"/topics/admin\""))

        press(dialog()) // Yes, search for donors
        assertTrue(shown(main) is DonorListFragment)
        // The donor search opens on the new requirement, identified by its generated id and its
        // patient details.
        assertEquals(id, text(main, R.id.txtRequirementID))
        assertEquals("Ravi Kumar", text(main, R.id.txtPatientName))
        assertEquals("Kochi", text(main, R.id.txtPatientCity))
    }

    @Test
    fun formIsRefusedUntilNamesUnitsAndNumbersAreRight() {
        signIn()
        val main = startMain()
        main.findViewById<View>(R.id.btnBloodRequirement).performClick()
        idle()
        fillIn(main)

        // Each step breaks one rule, submits, checks the error, then puts that rule right before
        // the next, so only one check fails at a time.
        edit(main, R.id.etPatientName).setText("98765 43210")
        submit(main)
        assertEquals(main.getString(R.string.this_field_should_contain_patient_name_not_phone_number),
            edit(main, R.id.etPatientName).error)
        edit(main, R.id.etPatientName).setText("Ravi Kumar")
        // 15 is refused and 14, set next, passes, so a requirement may have at most 14 units.
        edit(main, R.id.etUnitsRequired).setText("15")
        submit(main)
        assertEquals(main.getString(R.string.this_field_requires_the_number_of_blood_bags_you_require_less_than_15_per_requirement),
            edit(main, R.id.etUnitsRequired).error)
        edit(main, R.id.etUnitsRequired).setText("14")
        // Five digits are refused; the message asks for ten.
        edit(main, R.id.etContactPersonMobileNumber).setText("98765")
        submit(main)
        assertEquals(main.getString(R.string.mobile_number_should_contain_10_digits),
            edit(main, R.id.etContactPersonMobileNumber).error)
        // The city is reset to its prompt entry, which counts as no city chosen; that refusal
        // comes as a toast, not as a field error.
        choose(main, R.id.spinCity, "Select Your City")
        // "098765 00001" loses its leading 0 and its space to become "9876500001", and that value
        // is written back into the field even though the submit is refused for the city.
        edit(main, R.id.etContactPersonMobileNumber).setText("098765 00001")
        submit(main)
        assertEquals(main.getString(R.string.please_select_a_city), ShadowToast.getTextOfLatestToast())
        assertEquals("9876500001", edit(main, R.id.etContactPersonMobileNumber).text.toString())
        // None of the refused submits stored anything.
        assertEquals(0, db.collection("patient_requirements").get().also { idle() }.result.size())
    }

    @Test
    fun editedRequirementIsMergedEverywhereItIsHeldThenOpensTheDonorSearch() {
        signIn()
        // req1 is held in three collections, the failed copy with its own later timeStamp; req2 is
        // held in two and never failed.
        put("patient_requirements/req1", requirement("req1", "1700000000000"))
        put("all_requirements/req1", requirement("req1", "1700000000000"))
        put("failedRequirements/req1", requirement("req1", "1700000000000") + ("timeStamp" to "1700000500000"))
        put("patient_requirements/req2", requirement("req2", "1700000900000") + ("patientName" to "Gopal"))
        put("all_requirements/req2", requirement("req2", "1700000900000") + ("patientName" to "Gopal"))
        val main = startMain()

        editRow(main, "Lakshmi")
        assertTrue(shown(main) is RequirementFragment)
        assertEquals("Lakshmi", edit(main, R.id.etPatientName).text.toString())
        // The spinners are set from the stored values, not left at their prompts.
        assertEquals("Kochi", main.findViewById<AppCompatSpinner>(R.id.spinCity).selectedItem)
        assertEquals("Platelets", main.findViewById<AppCompatSpinner>(R.id.spinBGrpType).selectedItem)
        edit(main, R.id.etUnitsRequired).setText("4")
        submit(main)
        // The new units reach all three copies, and userMobileNo is still present in each after
        // the merge.
        for (collection in listOf("patient_requirements", "all_requirements", "failedRequirements")) {
            val merged = doc("$collection/req1")!!
            assertEquals(collection, "4", merged["units"])
            assertEquals(collection, "9876543210", merged["userMobileNo"])
        }
        // Each copy keeps its own timeStamp, 1700000000000 in patient_requirements and
        // 1700000500000 in failedRequirements, so the edit merges fields without rewriting the
        // time.
        assertEquals("1700000000000", doc("patient_requirements/req1")!!["timeStamp"])
        assertEquals("1700000500000", doc("failedRequirements/req1")!!["timeStamp"])
        press(dialog()) // Yes, search for donors
        assertTrue(shown(main) is DonorListFragment)
        assertEquals("req1", text(main, R.id.txtRequirementID))

        // A requirement that never failed is not added to the failed ones.
        show(main, DashboardFragment())
        editRow(main, "Gopal")
        edit(main, R.id.etUnitsRequired).setText("1")
        submit(main)
        assertEquals("1", doc("all_requirements/req2")!!["units"])
        // Editing req2 must not create a failedRequirements document, since it had none.
        assertNull(doc("failedRequirements/req2"))
        // An alert dialog is still shown after this second edit.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
    }

    @Test
    fun addFromTheFulfilledListStartsANewRequirementAfterAnUnsavedEdit() {
        signIn()
        put("patient_requirements/req1", requirement("req1", "1700000000000"))
        val main = startMain()
        // Opens req1 in the form for editing, without submitting it.
        editRow(main, "Lakshmi")
        drawer(main, R.id.menuCompletedRequirements)
        // Adding from the fulfilled list must start a blank form, not carry over the unsaved req1
        // edit.
        click(main, R.id.btnAddPatientDetails)
        assertTrue(shown(main) is RequirementFragment)
        // An empty patient name shows that the form was not prefilled with Lakshmi.
        assertEquals("", edit(main, R.id.etPatientName).text.toString())
    }
}
