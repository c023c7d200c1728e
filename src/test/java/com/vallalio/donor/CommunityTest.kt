/*
 * Covers reporting a user and how admins handle reports, then the volunteer application and the
 * editor's review, all through MainActivity with seeded Firestore documents. A report starts on
 * the drawer's report screen: a mobile number is searched, a reason is typed and Report is
 * pressed, which writes a reported_users document and pushes to the admin topic. The admin tests
 * then open Reported Users from the admin panel and act on its single row. They read back users,
 * reported_users, deleted_users, donors_count and call_history. The volunteer tests use the apply
 * button, its androidx confirmation dialogs and the volunteer collection, and the editor's accept
 * and reject buttons on the volunteers list.
 */
package com.vallalio.donor

import android.content.DialogInterface
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vallalio.donor.activity.MainActivity
import com.vallalio.donor.fragment.ReportFragment
import com.vallalio.donor.fragment.ReportedUsersFragment
import com.vallalio.donor.fragment.VolunteerFragment
import com.vallalio.donor.fragment.VolunteersListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Reporting users and the admins' reported-users list; applying as a volunteer and the editor's volunteer list. */
class CommunityTest : AppTest() {
    /**
     * The reported user's mobile. reportedUser gives this user a device token, so a push to this
     * user can be matched.
     */
    private val reported = "9123456789"

    private fun reportedUser() = put("users/user_$reported", mapOf(
        "username" to "user_$reported", "mobileNo" to reported, "donorName" to "Ravi Kumar", "age" to "41",
        "bGrp" to "B+ve", "state" to "Goa", "district" to "North Goa", "city" to "Panaji", "gender" to "Male",
        "mobileVerified" to "Yes", "emailVerified" to "No", "isAvailable" to true, "token" to "device-token-$reported"))

    /** The report screen from the drawer, with [mobile] typed and searched. */
    private fun searchToReport(main: MainActivity, mobile: String): View {
        // Opens the report screen from the drawer; the fragment's own view is returned so callers
        // can read field errors and user details.
        drawer(main, R.id.menuReportUser)
        val view = (shown(main) as ReportFragment).requireView()
        view.findViewById<EditText>(R.id.etUserMobile).setText(mobile)
        // click idles, so the lookup has finished and its result is shown before the caller checks
        // it.
        click(main, R.id.btnSearchUser)
        return view
    }

    private fun fileReport(main: MainActivity, mobile: String, reason: String) {
        val view = searchToReport(main, mobile)
        view.findViewById<AutoCompleteTextView>(R.id.autoCompleteReason).setText(reason)
        click(main, R.id.btnReport)
    }

    private fun reportedUsersList(main: MainActivity): RecyclerView {
        drawer(main, R.id.menuAdminPanel)
        click(main, R.id.btnReportedUsers)
        // recyclerView is read straight from the fragment instead of searching the view tree.
        return (shown(main) as ReportedUsersFragment).recyclerView
    }

    @Test
    fun reportingAUserFromTheDrawerFilesTheComplaintAndTellsTheAdmins() {
        signIn()
        reportedUser()
        val main = startMain()

        // Typed with +91 and spaces; the search still finds 9123456789.
        val view = searchToReport(main, "+91 91234 56789")
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.llUserDetails).visibility)
        assertEquals("Ravi Kumar", view.findViewById<TextView>(R.id.txtUserName).text.toString())
        view.findViewById<AutoCompleteTextView>(R.id.autoCompleteReason).setText("Fake profile")
        click(main, R.id.btnReport)

        val report = docs("reported_users").single()
        // complaintID stored in the document equals the document's own id.
        assertEquals(report.id, report["complaintID"])
        assertEquals("Fake profile", report["reason"])
        assertEquals("Asha Nair", report["reporterName"])
        assertEquals("9876543210", report["reporterMobileNo"])
        assertEquals(reported, report["mobileNo"])
        assertEquals("user_$reported", report["username"])
        assertEquals("B+ve", report["bGrp"])
        // Parsed from text, so the check passes whether reportTime is stored as a number or a
        // string; it must be positive.
        assertTrue(report["reportTime"].toString().toLong() > 0)
        assertEquals("Successfully reported Ravi Kumar", snackbar(main))
        val push = nextPush()!!
        // A report notifies the admin topic rather than any device token.
        assertTrue(push, push.contains("New User reported") && push.contains("/topics/admin"))
    }

    @Test
    fun aReportNeedsTenDigitsAKnownUserAndAReason() {
        signIn()
        reportedUser()
        val main = startMain()
        // Empty input gives the empty-field error before any length check.
        val view = searchToReport(main, "")
        val mobile = view.findViewById<EditText>(R.id.etUserMobile)
        assertEquals("This field cannot be empty", mobile.error)

        // Eight digits fail the ten-digit check.
        mobile.setText("91234567")
        click(main, R.id.btnSearchUser)
        assertEquals("Mobile number should have 10 digits", mobile.error)

        // Ten digits, but no users document exists for this number.
        mobile.setText("9000000009")
        click(main, R.id.btnSearchUser)
        assertEquals("No user found", mobile.error)
        view.findViewById<AutoCompleteTextView>(R.id.autoCompleteReason).setText("Other")
        // Reporting after a failed search is refused, and the error lands on the mobile field, not
        // on the reason field.
        click(main, R.id.btnReport)
        assertEquals("Please search the user first", mobile.error)

        mobile.setText(reported)
        click(main, R.id.btnSearchUser)
        // A user was found but the reason is empty: the reason field gets the error and no report
        // is written.
        view.findViewById<AutoCompleteTextView>(R.id.autoCompleteReason).setText("")
        click(main, R.id.btnReport)
        assertEquals("Please select a reason", view.findViewById<AutoCompleteTextView>(R.id.autoCompleteReason).error)
        assertTrue(docs("reported_users").isEmpty())
    }

    @Test
    fun anAdminDeletesAReportedUserWhoIsArchived() {
        signIn()
        // The reporter is made an admin as well, so Reported Users can be opened in the same
        // session.
        put("admins/admin_9876543210", mapOf("username" to "user_9876543210", "visible" to true))
        reportedUser()
        val main = startMain()
        fileReport(main, reported, "Asked for money")
        val complaintID = docs("reported_users").single().id
        // Read after the report and before the deletion, so the check below sees only the
        // decrement caused by deleting.
        val before = doc("donors_count/all_donors")!!["count"].toString().toInt()

        val row = rows(reportedUsersList(main)).single()
        assertEquals("Ravi Kumar", row.findViewById<TextView>(R.id.txtDonorName).text.toString())
        // The screen's count reads 1, matching the single row.
        assertEquals("1", (shown(main)!!.requireView().findViewById<TextView>(R.id.txtReportedUsersCountInIndia)).text)
        // The row's delete button asks for confirmation, and press accepts it.
        row.findViewById<View>(R.id.btnReportedUsers).performClick()
        press(dialog())

        assertNull(doc("users/user_$reported"))
        assertNull(doc("reported_users/$complaintID"))
        // The archive entry is keyed by the complaint id and records the reason, the deleted
        // username and the admin who deleted.
        val archived = doc("deleted_users/$complaintID")!!
        assertEquals("Asked for money", archived["reason"])
        assertEquals("user_$reported", archived["username"])
        assertEquals("Asha Nair", archived["adminName"])
        assertEquals("9876543210", archived["adminMobileNo"])
        // Compared as text: if before is N, the count must now read N − 1.
        assertEquals((before - 1).toString(), doc("donors_count/all_donors")!!["count"].toString())
    }

    @Test
    fun notSpamRemovesOnlyTheReport() {
        signIn()
        put("admins/admin_9876543210", mapOf("username" to "user_9876543210", "visible" to true))
        reportedUser()
        val main = startMain()
        fileReport(main, reported, "Not responding")

        // Not Spam removes only the report: the user stays, and nothing goes into deleted_users.
        rows(reportedUsersList(main)).single().findViewById<View>(R.id.btnNotSpam).performClick()
        press(dialog())

        assertTrue(docs("reported_users").isEmpty())
        assertNotNull(doc("users/user_$reported"))
        assertTrue(docs("deleted_users").isEmpty())
    }

    @Test
    fun callingTheReporterLogsTheCallToTheReporter() {
        signIn()
        put("admins/admin_9876543210", mapOf("username" to "user_9876543210", "visible" to true))
        reportedUser()
        val main = startMain()
        fileReport(main, reported, "Not responding")
        // Clears the activities started so far, so nextStartedActivity is the one this click
        // starts.
        shadowOf(main).clearNextStartedActivities()

        rows(reportedUsersList(main)).single().findViewById<View>(R.id.txtReporterMobileNo).performClick()
        idle()

        // mobileNo has the form caller->callee. Here the signed-in admin is also the reporter, so
        // both sides are 9876543210.
        assertEquals("9876543210->9876543210", docs("call_history").single()["mobileNo"])
        // The dial intent carries a tel: Uri with the reporter's number.
        assertEquals("tel:9876543210", shadowOf(main).nextStartedActivity.data.toString())
    }

    @Test
    fun aDonorAppliesToVolunteerAndWithdraws() {
        signIn()
        val main = startMain()
        drawer(main, R.id.menuWantToVolunteer)
        // The button is kept from the fragment so every later check reads the same view.
        val apply = (shown(main) as VolunteerFragment).btnApply
        assertEquals(context.getString(R.string.apply), apply.text.toString())

        apply.performClick()
        idle()
        // Volunteer documents are keyed user<mobile>, without the underscore that
        // users/user_<mobile> has.
        val application = doc("volunteer/user9876543210")!!
        assertEquals("Applied", application["status"])
        assertEquals("user_9876543210", application["username"])
        assertEquals(context.getString(R.string.applied), apply.text.toString())
        // Two pushes arrive, one to the applicant's device token and one to the admin topic; their
        // order is not fixed, so each is found with any().
        val pushes = listOf(nextPush()!!, nextPush()!!)
        assertTrue(pushes.toString(), pushes.any { it.contains("Application Submitted!") && it.contains("device-token-9876543210") })
        assertTrue(pushes.toString(), pushes.any { it.contains("New Volunteer registered") && it.contains("/topics/admin") })

        // Withdrawing goes through two androidx dialogs: the first is answered with its negative
        // button and the newer one with its positive button. After that the document is gone and
        // the button reads apply again.
        apply.performClick()
        idle()
        press(compatDialog(), DialogInterface.BUTTON_NEGATIVE)
        press(compatDialog())
        assertNull(doc("volunteer/user9876543210"))
        assertEquals(context.getString(R.string.apply), apply.text.toString())
    }

    @Test
    fun aVolunteerScreenThatWasLeftNoLongerFollowsTheApplication() {
        signIn()
        val main = startMain()
        drawer(main, R.id.menuWantToVolunteer)
        // Leaving for the dashboard and returning makes a new volunteer screen, and the
        // application is made from that one.
        drawer(main, R.id.menuDashboard)
        drawer(main, R.id.menuWantToVolunteer)
        (shown(main) as VolunteerFragment).btnApply.performClick()
        idle()
        assertEquals("Applied", doc("volunteer/user9876543210")!!["status"])
        // Two requests are taken. If either repeated the other, the set would hold one entry and
        // fail to match.
        assertEquals(setOf("/topics/admin | New Volunteer registered", "device-token-9876543210 | Application Submitted!"),
            pushes(2))
    }

    @Test
    fun anAdminCannotApplyAgain() {
        signIn()
        put("admins/admin_9876543210", mapOf("username" to "user_9876543210", "visible" to true))
        val main = startMain()
        drawer(main, R.id.menuWantToVolunteer)
        val apply = (shown(main) as VolunteerFragment).btnApply
        // An admin sees the selected label instead of apply.
        assertEquals(context.getString(R.string.selected), apply.text.toString())
        apply.performClick()
        idle()
        // Pressing it only shows a toast, and no volunteer document is written.
        assertEquals("Thanks for being the Admin of our App!", ShadowToast.getTextOfLatestToast())
        assertNull(doc("volunteer/user9876543210"))
    }

    @Test
    fun theEditorAcceptsOneVolunteerAndRejectsAnother() {
        signIn("9000000001", "Editor Meera")
        put("admins/admin_9000000001", mapOf("username" to "user_9000000001", "visible" to true))
        // Three users with device tokens, so the acceptance push can be matched by token.
        for ((mobile, name) in listOf("9111111111" to "Anu", "9222222222" to "Binu", "9333333333" to "Cinu")) {
            put("users/user_$mobile", mapOf("username" to "user_$mobile", "mobileNo" to mobile, "donorName" to name,
                "state" to "Kerala", "city" to "Kochi", "token" to "device-token-$mobile"))
        }
        // timeStamp values are strings of epoch milliseconds, and the first applicant has the
        // earliest.
        put("volunteer/user9111111111", mapOf("username" to "user_9111111111", "timeStamp" to "1700000000000", "status" to "Applied"))
        put("volunteer/user9222222222", mapOf("username" to "user_9222222222", "timeStamp" to "1700000500000", "status" to "Applied"))
        // Already an admin: not listed.
        put("volunteer/user9333333333", mapOf("username" to "user_9333333333", "timeStamp" to "1700000900000", "status" to "Applied"))
        // An admins document for the third applicant keeps that entry out of the list.
        put("admins/admin_9333333333", mapOf("username" to "user_9333333333", "visible" to true))
        val main = startMain()
        drawer(main, R.id.menuAdminPanel)
        click(main, R.id.btnVolunteers)

        val fragment = shown(main) as VolunteersListFragment
        // Three applications minus the one already an admin gives 2.
        assertEquals("2", fragment.requireView().findViewById<TextView>(R.id.txtVolunteersCount).text.toString())
        // The two rows are destructured, and the first is checked to belong to 9111111111.
        val (anu, binu) = rows(fragment.recyclerView)
        assertEquals("Anu", anu.findViewById<TextView>(R.id.txtAdminName).text.toString())

        // Rejecting marks the application Rejected and writes no admins document.
        binu.findViewById<View>(R.id.btnRejectVolunteer).performClick()
        press(dialog())
        assertEquals("Rejected", doc("volunteer/user9222222222")!!["status"])
        assertNull(doc("admins/admin_9222222222"))

        // The row kept from before the rejection still works. Accepting writes a visible admins
        // document that records the editor, and marks the application Accepted.
        anu.findViewById<View>(R.id.btnAcceptVolunteer).performClick()
        press(dialog())
        val admin = doc("admins/admin_9111111111")!!
        assertEquals("user_9111111111", admin["username"])
        assertEquals(true, admin["visible"])
        assertEquals("Editor Meera", admin["editorName"])
        assertEquals("9000000001", admin["editorMobileNo"])
        assertEquals("Accepted", doc("volunteer/user9111111111")!!["status"])
        // The acceptance push goes to the accepted user's device token.
        val push = nextPush()!!
        assertTrue(push, push.contains("Thank you Anu!") && push.contains("device-token-9111111111"))
    }
}
