/*
 * Drives the blood-requirement list and the donor search through the running app. Each case seeds
 * requirement and user documents with requirement() and donor(), signs in and opens the screen
 * from the drawer. It then clicks rows and dialog buttons and reads back the stored documents, the
 * pushes sent and the rows listed. requirement() writes one map to two collections, so deletes and
 * completions can be checked in both. The eligibility cases pin each threshold by straddling it: a
 * donation 90 days back is out and 92 days back is in, and unavailability since 14 days is out
 * while 16 days is in.
 */
package com.vallalio.donor

import android.app.AlertDialog
import android.view.View
import android.widget.TextView
import com.vallalio.donor.activity.MainActivity
import com.vallalio.donor.fragment.DonorListFragment
import com.vallalio.donor.fragment.SelectRequirementFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** My blood requirements (SelectRequirementFragment + RequirementAdapter) and the donor search (DonorListFragment). */
class DonorSearchTest : AppTest() {
    /**
     * Milliseconds in one day, 24 × 3600 × 1000; ago() scales it by a day count.
     */
    private val day = 86_400_000L
    /**
     * The signed-in user's mobile number as the helpers use it: requirement() files each
     * requirement under it and myToken is built from it, so a requirement with another
     * userMobileNo belongs to someone else.
     */
    private val me = "9876543210"

    /** A requirement as RequirementFragment stores it: in patient_requirements and all_requirements. */
    private fun requirement(id: String, vararg fields: Pair<String, String>) {
        // Later pairs override the defaults because Map plus keeps the right-hand value for a
        // repeated key, e.g. passing bGrp replaces B+ve while every other field stays.
        val doc = mapOf(
            "requirementID" to id, "patientName" to "Ravi Kumar", "contactPersonName" to "Meera", "patientAge" to "40",
            "bGrp" to "B+ve", "bloodType" to "Whole Blood", "status" to "Urgent", "units" to "2", "gender" to "Male",
            "state" to "Kerala", "district" to "Ernakulam", "city" to "Kochi", "patientMobileNo" to "9111111111",
            "contactPersonMobileNo" to "9222222222", "hospitalName" to "City Hospital", "additionalDetails" to "ICU",
            "userName" to "Asha Nair", "userMobileNo" to me, "timeStamp" to "1700000000000") + fields
        // Both collections get the identical map, so a case can check that a delete or completion
        // reaches each one.
        put("patient_requirements/$id", doc)
        put("all_requirements/$id", doc)
    }

    /**
     * The defaults make an available B+ve donor in the same state and city as the default
     * requirement; a pair passed in overrides any of them, and its value may be null or a string
     * such as "null".
     */
    private fun donor(mobile: String, name: String, vararg fields: Pair<String, Any?>) = put("users/user_$mobile", mapOf(
        "username" to "user_$mobile", "mobileNo" to mobile, "donorName" to name, "bGrp" to "B+ve", "state" to "Kerala",
        "city" to "Kochi", "isAvailable" to true) + fields)

    /**
     * Returns a millisecond timestamp string the given number of days back, e.g. ago(30.0) is now
     * minus 2,592,000,000 ms; fractions are allowed and the product is truncated by toLong.
     */
    private fun ago(days: Double) = (System.currentTimeMillis() - (days * day).toLong()).toString()

    /** The FCM token that the dashboard stores on the signed-in user's document. */
    private val myToken = "device-token-$me"

    /** Signs in and opens "Search Donors" from the drawer. */
    private fun myRequirements(): MainActivity {
        signIn()
        val main = startMain()
        drawer(main, R.id.menuSearchDonors)
        return main
    }

    /** The search as the app starts it: "Search donors" on the requirement's row in my requirements. */
    private fun searchDonors(): MainActivity {
        val main = myRequirements()
        // single() throws unless exactly one requirement row is listed, so callers seed just one
        // requirement owned by me.
        rows(main).single().findViewById<View>(R.id.btnSearchDonors).performClick()
        idle()
        return main
    }

    private fun texts(main: MainActivity, id: Int) = rows(main).map { it.findViewById<TextView>(id).text.toString() }

    /**
     * The !! throws if no fragment is shown, since the count is read from the shown fragment's
     * view.
     */
    private fun donorCount(main: MainActivity) = shown(main)!!.requireView().findViewById<TextView>(R.id.txtDonorCount).text.toString()

    private fun title(d: AlertDialog) = shadowOf(d).title.toString()

    @Test
    fun myRequirementsListsTheUsersOwnNewestFirst() {
        requirement("R1", "timeStamp" to "1700000000000")
        requirement("R2", "timeStamp" to "1700000500000")
        requirement("R3", "userMobileNo" to "9000000002", "timeStamp" to "1700000900000")
        val main = myRequirements()
        assertTrue(shown(main) is SelectRequirementFragment)
        // R3 has another userMobileNo and is left out; R2 leads because its timeStamp is 500,000
        // ms later than R1's.
        assertEquals(listOf("R2", "R1"), texts(main, R.id.txtRequirementID))
    }

    @Test
    fun deleteRemovesTheRequirementEverywhere() {
        requirement("R1")
        put("failedRequirements/R1", mapOf("requirementID" to "R1", "timeStamp" to "1700000000000"))
        val main = myRequirements()
        rows(main).single().findViewById<View>(R.id.btnDeleteRequirement).performClick()
        idle()
        // press confirms the dialog raised by the delete button; the failed-requirement copy
        // seeded above must go too.
        press(dialog())
        assertNull(doc("patient_requirements/R1"))
        assertNull(doc("all_requirements/R1"))
        assertNull(doc("failedRequirements/R1"))
    }

    @Test
    fun markCompleteMovesTheRequirementToCompletedAndTellsEveryone() {
        requirement("R1")
        put("failedRequirements/R1", mapOf("requirementID" to "R1", "timeStamp" to "1700000000000"))
        // These users carry the requirement's contactPersonMobileNo and patientMobileNo, which is
        // how their tokens come to receive the push.
        donor("9222222222", "Meera", "token" to "tok-contact")
        donor("9111111111", "Ravi Kumar", "token" to "tok-patient")
        val main = myRequirements()
        rows(main).single().findViewById<View>(R.id.btnRequirementComplete).performClick()
        idle()
        press(dialog())
        val completed = doc("completed_requirements/R1")!!
        assertEquals("Ravi Kumar", completed["patientName"])
        // The completed copy keeps the original timeStamp and adds completedTimeStamp, which must
        // be within one minute of now.
        assertEquals("1700000000000", completed["timeStamp"])
        assertTrue(System.currentTimeMillis() - (completed["completedTimeStamp"] as String).toLong() < 60_000)
        assertNull(doc("patient_requirements/R1"))
        assertNull(doc("failedRequirements/R1"))
        // One push each to the signed-in user's token and the two tokens seeded above; compared as
        // a set, so their order does not matter.
        assertEquals(setOf("$myToken | Requirement Fulfilled", "tok-contact | Requirement Fulfilled",
            "tok-patient | Requirement Fulfilled"), pushes(3))
        assertEquals("Requirement fulfilled", title(dialog()))
    }

    @Test
    fun searchDonorsListsTheEligibleDonorsInTheCity() {
        requirement("R1")
        donor("9300000001", "Kiran")
        val main = searchDonors()
        assertTrue(shown(main) is DonorListFragment)
        val header = shown(main)!!.requireView()
        assertEquals("R1", header.findViewById<TextView>(R.id.txtRequirementID).text.toString())
        assertEquals("Kochi", header.findViewById<TextView>(R.id.txtPatientCity).text.toString())
        // Only the seeded donor is listed, as the signed-in user's own group is not B+ve.
        assertEquals(listOf("Kiran"), texts(main, R.id.txtDonorName))
        assertEquals("1", donorCount(main))
        // The search takes the requirement once: the selection is cleared behind it.
        assertTrue(prefs("selectedRequirement").all.isEmpty())
    }

    @Test
    fun nobodyInCityOrStateSavesAFailedRequirementTellsUserAndAdminsAndGoesBack() {
        requirement("R1")
        // Unavailable, with a donation only 30 days back, this donor fails both the city rule and
        // the state rule, so the search ends in failure.
        donor("9300000001", "Kiran", "isAvailable" to false, "lastDonation" to ago(30.0))
        val main = searchDonors()
        assertEquals("No Available Donors found in Kochi", title(dialog()))
        press(dialog())
        // Pressing the first dialog stores the failed requirement with a fresh timeStamp; the
        // other fields are copied from the requirement.
        val failed = doc("failedRequirements/R1")!!
        assertEquals("Ravi Kumar", failed["patientName"])
        assertEquals(me, failed["userMobileNo"])
        assertEquals("9222222222", failed["contactPersonMobileNo"])
        assertTrue(System.currentTimeMillis() - (failed["timeStamp"] as String).toLong() < 60_000)
        assertEquals("No Available donors found", title(dialog()))
        press(dialog())
        // Only the admin topic and the user are told here; in the last case, where no donor is
        // seeded at all, the editor topic is told as well.
        assertEquals(setOf("/topics/admin | Failed Requirement in India", "$myToken | Your requirement is noted Asha Nair"),
            pushes(2))
        assertTrue(shown(main) is SelectRequirementFragment)
    }

    @Test
    fun theCityListKeepsOnlyEligibleDonorsInNameOrder() {
        requirement("R1")
        // The donors straddle each rule: 92 days since donating passes even when unavailable but
        // 90 does not; unavailableTime 16 days back passes but 14 does not; no unavailableTime, a
        // health issue, another group or another city keep a donor out.
        donor("9300000009", "Anil", "health" to "None", "isAvailable" to false, "lastDonation" to ago(92.0))
        donor("9300000008", "Bala", "lastDonation" to ago(90.0))                   // donated too lately, available or not
        donor("9300000007", "Chitra", "health" to "Diabetes")                      // a health issue rules out
        donor("9300000006", "Deepa")                                               // never donated, available
        donor("9300000005", "Eshan", "isAvailable" to false, "unavailableTime" to ago(16.0))
        donor("9300000004", "Farah", "isAvailable" to false, "unavailableTime" to ago(14.0))
        donor("9300000003", "Gita", "isAvailable" to false)
        donor("9300000002", "Hari", "lastDonation" to "null")                      // no date: availability decides
        donor("9300000001", "Ira", "bGrp" to "A+ve")
        donor("9300000000", "Jay", "city" to "Thrissur")
        val main = searchDonors()
        // Sorted by name, the four that pass are the 92-day donor, the one who never donated, the
        // one unavailable for 16 days and the one whose lastDonation is the string "null".
        assertEquals(listOf("Anil", "Deepa", "Eshan", "Hari"), texts(main, R.id.txtDonorName))
        assertEquals("4", donorCount(main))
    }

    @Test
    fun anyBloodGroupMatchesEveryGroupOrderedByGroupThenName() {
        // With this group the blood-group filter is dropped, so donors of every group in the city
        // are listed.
        requirement("R1", "bGrp" to "Replacement (Any Blood Group)")
        donor("9300000003", "Zoya", "bGrp" to "A+ve")
        donor("9300000002", "Kiran", "bGrp" to "B+ve")
        donor("9300000001", "Anil", "bGrp" to "B+ve")
        donor("9300000000", "Bala", "bGrp" to "AB-ve", "city" to "Thrissur")
        val main = searchDonors()
        // The signed-in user (O+ve, Kochi, available) is a donor too.
        assertEquals(listOf("Zoya", "Anil", "Kiran", "Asha Nair"), texts(main, R.id.txtDonorName))
    }

    @Test
    fun anyBloodGroupFallsBackToTheStateOrderedByCityGroupThenName() {
        // No donor is in Aluva, so after a dialog the search widens to the whole state.
        requirement("R1", "bGrp" to "Replacement (Any Blood Group)", "city" to "Aluva")
        donor("9300000003", "Zoya", "bGrp" to "A+ve", "city" to "Thrissur")
        donor("9300000002", "Kiran", "bGrp" to "A+ve", "city" to "Angamaly")
        donor("9300000001", "Anil", "bGrp" to "B+ve", "city" to "Thrissur")
        val main = searchDonors()
        press(dialog())
        // Order is city, then group, then name: Angamaly first, then Kochi with the signed-in
        // user, then Thrissur, where A+ve precedes B+ve.
        assertEquals(listOf("Kiran", "Asha Nair", "Zoya", "Anil"), texts(main, R.id.txtDonorName))
    }

    @Test
    fun anEmptyCityFallsBackToTheStateListedByTheCallbacksRuleOrderedByCityThenName() {
        requirement("R1")
        donor("9300000003", "Kiran", "city" to "Thrissur")
        donor("9300000002", "Lata", "city" to "Aluva")
        // Marked available: listed in the state whatever the last donation.
        donor("9300000001", "Anil", "city" to "Thrissur", "lastDonation" to ago(10.0))
        // Unavailable, with a donation ten days back, this donor is left out of the state list.
        donor("9300000004", "Bala", "city" to "Aluva", "isAvailable" to false, "lastDonation" to ago(10.0))
        // A recent donation outweighs an old unavailableTime.
        donor("9300000005", "Nila", "city" to "Aluva", "isAvailable" to false, "lastDonation" to ago(30.0), "unavailableTime" to ago(20.0))
        // In another state, so never listed.
        donor("9300000000", "Mani", "city" to "Chennai", "state" to "Tamil Nadu")
        val main = searchDonors()
        assertEquals("No Available Donors found in Kochi", title(dialog()))
        press(dialog())
        // The state list sorts by city then name, Aluva before Thrissur; because donors were
        // found, no failed requirement is written.
        assertEquals(listOf("Lata", "Anil", "Kiran"), texts(main, R.id.txtDonorName))
        assertEquals("3", donorCount(main))
        assertNull(doc("failedRequirements/R1"))
    }

    @Test
    fun aStateWithNoDonorsAtAllAlsoAppealsToTheEditors() {
        // No donor is seeded besides the signed-in user; unlike the case with one ineligible
        // donor, this failure also pushes to the editor topic.
        requirement("R1")
        searchDonors()
        press(dialog())
        assertEquals("Ravi Kumar", doc("failedRequirements/R1")!!["patientName"])
        press(dialog())
        assertEquals(setOf("/topics/admin | Failed Requirement in India", "$myToken | Your requirement is noted Asha Nair",
            "/topics/editor | Failed Requirement in India"), pushes(3))
    }
}
