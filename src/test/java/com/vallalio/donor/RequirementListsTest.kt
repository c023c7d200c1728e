/*
 * Checks the requirement lists: current ones for the user's city, state and India, fulfilled ones
 * for the user and for India, failed ones in India, and the actions each row offers. Requirements
 * are seeded as all-text maps into the collections the app reads. Current ones go into
 * patient_requirements and all_requirements, failed ones also into failedRequirements, and
 * fulfilled ones into completed_requirements. Each test signs in and opens a list by drawer, by a
 * notification's fragment extra or by showing the fragment directly. It then clicks a row's
 * button, confirms the dialog and checks which documents remain, which pushes went out and which
 * activity started.
 */
package com.vallalio.donor

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.vallalio.donor.activity.MainActivity
import com.vallalio.donor.fragment.CompletedRequirementsFragment
import com.vallalio.donor.fragment.CompletedRequirementsInIndiaFragment
import com.vallalio.donor.fragment.CurrentRequirementsFragment
import com.vallalio.donor.fragment.CurrentRequirementsInIndiaFragment
import com.vallalio.donor.fragment.CurrentRequirementsInStateFragment
import com.vallalio.donor.fragment.FailedRequirementsInIndiaFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

/** Current requirements (city, state, India), fulfilled requirements (mine, India) and failed requirements in India. */
class RequirementListsTest : AppTest() {
    /**
     * The signed-in user's mobile, which is also the poster of every seeded requirement unless a
     * test overrides userMobileNo.
     */
    private val me = "9876543210"

    /** A requirement's fields as the app stores them (all text). */
    private fun requirement(id: String, vararg fields: Pair<String, String>) = mapOf(
        "requirementID" to id, "patientName" to "Ravi Kumar", "contactPersonName" to "Meera", "patientAge" to "40",
        "bGrp" to "B+ve", "bloodType" to "Whole Blood", "status" to "Urgent", "units" to "2", "gender" to "Male",
        "state" to "Kerala", "district" to "Ernakulam", "city" to "Kochi", "patientMobileNo" to "9111111111",
        "contactPersonMobileNo" to "9222222222", "hospitalName" to "City Hospital", "additionalDetails" to "ICU",
        "userName" to "Asha Nair", "userMobileNo" to me, "timeStamp" to "1700000000000") + fields

    /** A current requirement, as RequirementFragment writes it. */
    private fun current(id: String, vararg fields: Pair<String, String>) {
        // Both collections get the same map, since a current requirement lives in both.
        put("patient_requirements/$id", requirement(id, *fields))
        put("all_requirements/$id", requirement(id, *fields))
    }

    /**
     * completedTimeStamp comes before the extra fields, so a test can override it; with Map plus
     * pairs, later keys win.
     */
    private fun completed(id: String, vararg fields: Pair<String, String>) =
        put("completed_requirements/$id", requirement(id, "completedTimeStamp" to "1700001000000", *fields))

    /**
     * A failed requirement is also current, so it sits in three collections, and deletes must
     * reach all three.
     */
    private fun failed(id: String, vararg fields: Pair<String, String>) {
        current(id, *fields)
        put("failedRequirements/$id", requirement(id, *fields))
    }

    /** The tokens of the poster, the contact person and the patient on their users documents (a sign-in as the poster
     *  replaces the poster's, and the dashboard then stores the device's token there). */
    private fun tokens() {
        put("users/user_$me", mapOf("mobileNo" to me, "donorName" to "Asha Nair", "token" to "tok-asha"))
        put("users/user_9222222222", mapOf("mobileNo" to "9222222222", "donorName" to "Meera", "token" to "tok-contact"))
        put("users/user_9111111111", mapOf("mobileNo" to "9111111111", "donorName" to "Ravi Kumar", "token" to "tok-patient"))
    }

    /** Signed in, with the city and state that the profile saves into currentUserDetails. */
    private fun signInInKochi(mobile: String = me, name: String = "Asha Nair"): MainActivity {
        signIn(mobile, name)
        // The city and state lists read these two preference values.
        prefs("currentUserDetails").edit().putString("city", "Kochi").putString("state", "Kerala").apply()
        return startMain()
    }

    private fun text(main: MainActivity, id: Int) = shown(main)!!.requireView().findViewById<TextView>(id).text.toString()

    /**
     * The requirement id of each row, in display order.
     */
    private fun ids(main: MainActivity) = rows(main).map { it.findViewById<TextView>(R.id.txtRequirementID).text.toString() }

    /**
     * Clicks, then runs queued work, so any dialog or write the click starts is in place.
     */
    private fun click(row: View, id: Int) {
        row.findViewById<View>(id).performClick()
        idle()
    }

    /**
     * True when a stored millisecond string is within one minute of now; a value not stored as a
     * String throws ClassCastException.
     */
    private fun recent(millis: Any?) = System.currentTimeMillis() - (millis as String).toLong() < 60_000

    // Current requirements

    @Test
    fun currentRequirementsInMyCityNewestFirst() {
        // K2 is in Thrissur and must be left out; K3 (…200000) is newer than K1 (…100000), so it
        // comes first.
        current("K1", "timeStamp" to "1700000100000")
        current("K2", "timeStamp" to "1700000300000", "city" to "Thrissur")
        current("K3", "timeStamp" to "1700000200000")
        val main = signInInKochi()
        drawer(main, R.id.menuCurrentRequirements)
        assertTrue(shown(main) is CurrentRequirementsFragment)
        assertEquals("Current Requirements in Kochi", text(main, R.id.txtCurrentRequirement))
        assertEquals(listOf("K3", "K1"), ids(main))
        assertEquals("2", text(main, R.id.txtCurrentRequirementInCityCount))
        // Users only look and call here: the list offers no changes.
        val row = rows(main)[0]
        // All four action buttons are hidden on this list.
        for (b in listOf(R.id.btnDeleteRequirement, R.id.btnRequirementComplete, R.id.btnShare, R.id.btnMessage))
            assertEquals(View.GONE, row.findViewById<View>(b).visibility)
    }

    @Test
    fun currentRequirementsInMyStateNewestFirst() {
        // T1 is in another state and left out; the rest sort by timeStamp, newest first: K2, K3,
        // K1.
        current("K1", "timeStamp" to "1700000100000")
        current("K2", "timeStamp" to "1700000300000", "city" to "Thrissur")
        current("T1", "timeStamp" to "1700000400000", "state" to "Tamil Nadu", "city" to "Chennai")
        current("K3", "timeStamp" to "1700000200000")
        val main = signInInKochi().also { show(it, CurrentRequirementsInStateFragment()) }
        assertEquals(listOf("K2", "K3", "K1"), ids(main))
        assertEquals("3", text(main, R.id.txtCurrentRequirementInStateCount))
    }

    @Test
    fun currentRequirementsInIndiaFromTheNotificationNewestFirst() {
        current("K1", "timeStamp" to "1700000100000")
        current("T1", "timeStamp" to "1700000400000", "state" to "Tamil Nadu", "city" to "Chennai")
        current("K2", "timeStamp" to "1700000300000", "city" to "Thrissur")
        signIn()
        // This is the fragment extra a notification's tap intent carries, so the India list opens
        // as it would from a tapped notification.
        val main = startMain("fragment" to "CurrentRequirementInIndiaFragment")
        assertTrue(shown(main) is CurrentRequirementsInIndiaFragment)
        // All states are included: T1 (…400000), K2 (…300000), K1 (…100000).
        assertEquals(listOf("T1", "K2", "K1"), ids(main))
        assertEquals("3", text(main, R.id.txtCurrentRequirementInIndiaCount))
    }

    @Test
    fun indiaDeleteRemovesTheRequirementEverywhere() {
        // Seeded as failed so that one delete can be seen to reach all three collections.
        failed("K1")
        signIn()
        val main = startMain("fragment" to "CurrentRequirementInIndiaFragment")
        click(rows(main).single(), R.id.btnDeleteRequirement)
        press(dialog())
        assertNull(doc("patient_requirements/K1"))
        assertNull(doc("all_requirements/K1"))
        assertNull(doc("failedRequirements/K1"))
    }

    @Test
    fun indiaMarkFulfilledMovesItToCompletedAndTellsEveryone() {
        failed("K1")
        tokens()
        signIn()
        val main = startMain("fragment" to "CurrentRequirementInIndiaFragment")
        click(rows(main).single(), R.id.btnRequirementComplete)
        press(dialog())
        // The completed copy keeps the original timeStamp and adds a fresh completedTimeStamp and
        // the contact person's token.
        val done = doc("completed_requirements/K1")!!
        assertEquals("Ravi Kumar", done["patientName"])
        assertEquals("1700000000000", done["timeStamp"])
        assertTrue(recent(done["completedTimeStamp"]))
        assertEquals("tok-contact", done["token"])
        assertNull(doc("patient_requirements/K1"))
        assertNull(doc("failedRequirements/K1"))
        // One push each goes to the poster's device, the contact and the patient, all with the
        // same title.
        assertEquals(setOf("device-token-$me | Requirement Fulfilled", "tok-contact | Requirement Fulfilled",
            "tok-patient | Requirement Fulfilled"), pushes(3))
    }

    @Test
    fun stateDeleteRemovesTheRequirementEverywhere() {
        failed("K1")
        val main = signInInKochi().also { show(it, CurrentRequirementsInStateFragment()) }
        click(rows(main).single(), R.id.btnDeleteRequirement)
        press(dialog())
        assertNull(doc("patient_requirements/K1"))
        assertNull(doc("all_requirements/K1"))
        assertNull(doc("failedRequirements/K1"))
    }

    @Test
    fun stateMarkFulfilledMovesItToCompletedAndTellsEveryone() {
        failed("K1")
        tokens()
        // Shown directly, after the city and state preferences are set.
        val main = signInInKochi().also { show(it, CurrentRequirementsInStateFragment()) }
        // Yes is pressed before the token lookups that the tap starts have returned.
        rows(main).single().findViewById<View>(R.id.btnRequirementComplete).performClick()
        press(dialog())
        val done = doc("completed_requirements/K1")!!
        assertEquals("Ravi Kumar", done["patientName"])
        assertTrue(recent(done["completedTimeStamp"]))
        assertEquals("tok-contact", done["token"])
        assertNull(doc("patient_requirements/K1"))
        assertNull(doc("failedRequirements/K1"))
        assertEquals(setOf("device-token-$me | Requirement Fulfilled", "tok-contact | Requirement Fulfilled",
            "tok-patient | Requirement Fulfilled"), pushes(3))
    }

    @Test
    fun shareSendsTheRequirementAsText() {
        current("K1")
        signIn()
        val main = startMain("fragment" to "CurrentRequirementInIndiaFragment")
        click(rows(main).single(), R.id.btnShare)
        // The share button starts a chooser that wraps an ACTION_SEND intent.
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val text = send.getStringExtra(Intent.EXTRA_TEXT)!!
        // Labels are wrapped in asterisks, which chat apps render as bold.
        assertTrue(text, "*Current Requirement in India*" in text && "*Patient name:* Ravi Kumar" in text &&
            "*Relative contact:* 9222222222" in text)
    }

    @Test
    fun messageOpensWhatsAppToTheChosenPerson() {
        current("K1")
        signIn()
        val main = startMain("fragment" to "CurrentRequirementInIndiaFragment")
        click(rows(main).single(), R.id.btnMessage)
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // The popup's listener is called directly with the message-editor item, as a tap on that
        // item would call it.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.menuMessageEditor))
        val url = shadowOf(main).nextStartedActivity.data.toString()
        // The link targets the poster's mobile with the +91 prefix, and the greeting is
        // URL-encoded, so spaces become + while the comma and apostrophe are percent-escaped.
        assertTrue(url, url.startsWith("https://wa.me/+91$me?text=Hello+Asha+Nair%2C+I%27m+Asha+Nair"))
    }

    @Test
    fun whenTheContactIsThePosterTheMessageGoesStraightToThem() {
        current("K1", "contactPersonMobileNo" to me)
        signIn()
        val main = startMain("fragment" to "CurrentRequirementInIndiaFragment")
        // No popup appears: when the contact's number equals the poster's, the link opens at once
        // and greets the contact person by name.
        click(rows(main).single(), R.id.btnMessage)
        val url = shadowOf(main).nextStartedActivity.data.toString()
        assertTrue(url, url.startsWith("https://wa.me/+91$me?text=Hello+Meera%2C"))
    }

    @Test
    fun callingTheContactLogsTheCallTellsThemAndOpensTheDialer() {
        current("K1")
        tokens()
        signIn()
        val main = startMain("fragment" to "CurrentRequirementInIndiaFragment")
        click(rows(main).single(), R.id.txtContactPersonMobileNo)
        // One call is logged, and its fields join caller and callee with "->".
        val call = docs("call_history").single()
        assertEquals("$me->9222222222", call["mobileNo"])
        assertEquals("Asha Nair->Meera", call["donorName"])
        val dial = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:9222222222", dial.data.toString())
        // Only the contact person is notified, through the token on their users document.
        assertEquals(setOf("tok-contact | Call from Asha Nair"), pushes(1))
    }

    @Test
    fun aBlankPatientNumberIsNeitherLoggedNorDialled() {
        current("K1", "patientMobileNo" to "")
        signIn()
        val main = startMain("fragment" to "CurrentRequirementInIndiaFragment")
        // Clears the activities started during startup, so the null check below sees only what the
        // click starts.
        shadowOf(main).clearNextStartedActivities()
        click(rows(main).single(), R.id.txtPatientMobileNo)
        assertTrue(docs("call_history").isEmpty())
        assertNull(shadowOf(main).nextStartedActivity)
    }

    // Fulfilled requirements

    @Test
    fun myFulfilledRequirementsNewestFirst() {
        // C1 keeps the default completedTimeStamp (…1000000), which is later than C2's (…900000),
        // yet C2 comes first, so the order follows timeStamp. C3 belongs to another poster and is
        // left out.
        completed("C1", "timeStamp" to "1700000100000")
        completed("C2", "timeStamp" to "1700000300000", "completedTimeStamp" to "1700000900000")
        completed("C3", "timeStamp" to "1700000500000", "userMobileNo" to "9000000002")
        val main = signInInKochi()
        drawer(main, R.id.menuCompletedRequirements)
        assertTrue(shown(main) is CompletedRequirementsFragment)
        assertEquals(listOf("C2", "C1"), ids(main))
        assertEquals("2", text(main, R.id.txtCompletedRequirementsCount))
        for (row in rows(main)) for (b in listOf(R.id.btnDeleteRequirement, R.id.btnRequirementInComplete))
            assertEquals(View.GONE, row.findViewById<View>(b).visibility)
    }

    @Test
    fun fulfilledInIndiaCountsRequirementsAndUnitsIntoTheStatistics() {
        completed("C1", "units" to "2", "timeStamp" to "1700000100000")
        completed("C2", "units" to "3", "timeStamp" to "1700000300000")
        completed("C3", "units" to "two", "timeStamp" to "1700000200000")   // a unit count that is not a number counts 1
        val main = signInInKochi().also { show(it, CompletedRequirementsInIndiaFragment()) }
        assertEquals(listOf("C2", "C3", "C1"), ids(main))
        assertEquals("3", text(main, R.id.txtCompletedRequirementsInIndiaCount))
        // Donations sum the units, with the non-numeric entry counted as one: 2 + 3 + 1 = 6.
        assertEquals("6", text(main, R.id.txtCompletedDonationsInIndiaCount))
        // Opening the list writes its totals back into the statistics document as strings.
        val statistics = doc("donors_count/statistics")!!
        assertEquals("3", statistics["total_fulfilled_requirements_in_india"])
        assertEquals("6", statistics["total_donations_in_india"])
        // Only editors may change fulfilled requirements.
        for (row in rows(main)) for (b in listOf(R.id.btnDeleteRequirement, R.id.btnRequirementInComplete))
            assertEquals(View.GONE, row.findViewById<View>(b).visibility)
    }

    /** Signed in as the editor of the seed data (editors/admin_9000000001), with fulfilled requirements in India open. */
    private fun editorOnFulfilledInIndia(): MainActivity {
        val main = signInInKochi("9000000001", "Vani Editor")
        // Checked before the list opens, since the rows of this list hide the editor-only buttons
        // from non-editors.
        assertTrue(prefs("editor").getBoolean("editor", false))
        show(main, CompletedRequirementsInIndiaFragment())
        return main
    }

    @Test
    fun anEditorMarksAFulfilledRequirementIncomplete() {
        completed("C1")
        tokens()
        val main = editorOnFulfilledInIndia()
        click(rows(main).single(), R.id.btnRequirementInComplete)
        press(dialog())
        // Marking it incomplete moves the requirement back to patient_requirements with its
        // original timeStamp and removes the completed copy.
        val back = doc("patient_requirements/C1")!!
        assertEquals("Ravi Kumar", back["patientName"])
        assertEquals("1700000000000", back["timeStamp"])
        assertNull(doc("completed_requirements/C1"))
        // Four pushes go out: to the poster's stored token (left unchanged because the editor is
        // the one signed in), the contact, the patient and the admin topic.
        assertEquals(setOf("tok-asha | Requirement Incomplete", "tok-contact | Requirement Incomplete",
            "tok-patient | Requirement Incomplete", "/topics/admin | Requirement Incomplete"), pushes(4))
    }

    @Test
    fun anEditorDeletesAFulfilledRequirement() {
        completed("C1")
        val main = editorOnFulfilledInIndia()
        click(rows(main).single(), R.id.btnDeleteRequirement)
        press(dialog())
        assertNull(doc("completed_requirements/C1"))
    }

    @Test
    fun addingTheDonorOpensTheUploadScreenForThePoster() {
        completed("C1")
        val main = signInInKochi().also { show(it, CompletedRequirementsInIndiaFragment()) }
        // Starts a new MainActivity on the upload screen and passes it the poster's mobile.
        click(rows(main).single(), R.id.btnAddDonorPhoneNo)
        val next = shadowOf(main).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertEquals("UploadImageFragment", next.getStringExtra("fragment"))
        assertEquals(me, next.getStringExtra("userMobileNo"))
    }

    // Failed requirements

    @Test
    fun failedRequirementsInIndiaFromTheNotificationOldestFirst() {
        // This list is oldest first, so F2 (…100000) comes before F1 (…300000).
        failed("F1", "timeStamp" to "1700000300000")
        failed("F2", "timeStamp" to "1700000100000")
        signIn()
        val main = startMain("fragment" to "FailedRequirementInIndiaFragment")
        assertTrue(shown(main) is FailedRequirementsInIndiaFragment)
        assertEquals(listOf("F2", "F1"), ids(main))
        assertEquals("2", text(main, R.id.txtFailedRequirementsInIndiaCount))
    }

    @Test
    fun deletingAFailedRequirementRemovesItEverywhere() {
        failed("F1")
        signIn()
        val main = startMain("fragment" to "FailedRequirementInIndiaFragment")
        click(rows(main).single(), R.id.btnDeleteRequirement)
        press(dialog())
        assertNull(doc("failedRequirements/F1"))
        assertNull(doc("all_requirements/F1"))
        assertNull(doc("patient_requirements/F1"))
        // The message only has to be among the snackbar texts shown, not the last one.
        assertTrue("Requirement Deleted successfully" in snackbars(main))
    }

    @Test
    fun aFailedRequirementMarkedFulfilledMovesToCompleted() {
        failed("F1")
        tokens()
        signIn()
        val main = startMain("fragment" to "FailedRequirementInIndiaFragment")
        click(rows(main).single(), R.id.btnRequirementComplete)
        press(dialog())
        // As on the current list, the completed copy gets a fresh completedTimeStamp and the other
        // copies are removed.
        val done = doc("completed_requirements/F1")!!
        assertEquals("Ravi Kumar", done["patientName"])
        assertTrue(recent(done["completedTimeStamp"]))
        assertNull(doc("failedRequirements/F1"))
        assertNull(doc("patient_requirements/F1"))
        assertEquals(setOf("device-token-$me | Requirement Fulfilled", "tok-contact | Requirement Fulfilled",
            "tok-patient | Requirement Fulfilled"), pushes(3))
        assertTrue("Process is a success" in snackbars(main))
    }
}
