/*
 * Robolectric tests that start MainActivity for a signed-in donor and check what the dashboard
 * shows and writes. The areas covered are the profile card from the cached "currentUserDetails"
 * preferences, the version and registration lines, the device token, the first-login copy of the
 * users document into that cache, the profile gate on the requirement buttons, and the
 * availability switch with its time rules. Each test seeds the users/user_<mobile> document and
 * the preferences, starts the main screen, runs the looper, and then asserts on views,
 * preferences, documents, toasts, dialogs and pushed messages.
 */
package com.vallalio.donor

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.google.firebase.auth.FirebaseAuth
import com.vallalio.donor.activity.MainActivity
import com.vallalio.donor.fragment.CompletedRequirementsFragment
import com.vallalio.donor.fragment.CurrentRequirementsFragment
import com.vallalio.donor.fragment.DashboardFragment
import com.vallalio.donor.fragment.ProfileFragment
import com.vallalio.donor.fragment.RequirementFragment
import com.vallalio.donor.fragment.SelectRequirementFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The dashboard: profile card, first-login sync, version and reg no, token, profile gate, availability. */
class DashboardTest : AppTest() {
    /**
     * Milliseconds in one day (24 × 60 × 60 × 1000), used to place donation and unavailability
     * times a whole number of days before now.
     */
    private val day = 86_400_000L

    private fun text(main: MainActivity, id: Int) = main.findViewById<TextView>(id).text.toString()

    /**
     * An AlertDialog puts its body text in the platform message view, so reading that view gives
     * the text the donor sees.
     */
    private fun dialogMessage(dialog: AlertDialog) =
        dialog.findViewById<TextView>(android.R.id.message).text.toString()

    /** The cached availability the dashboard starts from, with the same fields in users/user_<m>. */
    private fun unavailable(health: String, lastDonation: Long?, unavailableSince: Long?) {
        // Times are stored as decimal strings of epoch milliseconds, and a null argument stays
        // null in both copies; that is how cases with no last donation or no unavailable time are
        // built.
        val fields = mapOf("isAvailable" to false, "health" to health,
            "lastDonation" to lastDonation?.toString(), "unavailableTime" to unavailableSince?.toString())
        signIn(fields = fields)
        // apply() writes to disk later but updates the in-memory preferences at once, so a
        // startMain right after already reads these values.
        prefs("currentUserDetails").edit().putBoolean("isAvailable", false).putString("health", health)
            .putString("lastDonation", lastDonation?.toString())
            .putString("unavailableTime", unavailableSince?.toString()).apply()
    }

    @Test
    fun dashboardShowsTheSavedUserVersionRegNoAndCachesTheToken() {
        // Only signIn's defaults are seeded in the document; the email, blood group and place
        // below exist only in the cache, so the card must be reading the preferences.
        signIn()
        prefs("currentUserDetails").edit().putString("email", "asha@example.com").putString("bGrp", "O+ve")
            .putString("state", "Kerala").putString("district", "Ernakulam").putString("city", "Kochi").apply()
        val main = startMain()
        // Runs the looper past the one-second mark so that the token step checked below has
        // already happened.
        idle(1000)

        assertTrue(shown(main) is DashboardFragment)
        assertEquals("Asha Nair", text(main, R.id.txtDonorName))
        assertEquals("user_9876543210", text(main, R.id.txtDonorId))
        assertEquals("asha@example.com", text(main, R.id.txtDonorEmail))
        assertEquals("O+ve", text(main, R.id.txtDonorBloodGroup))
        assertEquals("Kochi", text(main, R.id.txtDonorCity))
        assertEquals("9876543210", text(main, R.id.txtDonorMobileNumber))
        // The button label puts the cached city after a line break.
        assertEquals("Current Requirements \nin Kochi", text(main, R.id.btnCurrentRequirements))
        assertEquals("version: 1.0.0", text(main, R.id.txtVersionName))
        assertEquals(View.GONE, main.findViewById<View>(R.id.txtNewVersionAvailable).visibility)
        assertEquals("Reg. No. 112/2021\nBlood Donors Trust", text(main, R.id.txtRegNo))
        // Starting the dashboard records the running version name in the users document.
        assertEquals("1.0.0", doc("users/user_9876543210")!!["lastUsedAppVersion"])
        // The FCM token a second after start replaces the one cached before.
        val token = prefs("token").getString("token", null)
        // Fails on a null or empty token and on the value device-token-9876543210, so the cached
        // token must have been replaced.
        assertFalse(token.isNullOrEmpty() || token == "device-token-9876543210")

        // Both banners follow the version documents live.
        put("version/new_version", mapOf("app_version" to "1.1.0"))
        put("version/organisation_data", mapOf("name" to "Blood Donors Trust"))
        // With new_version at 1.1.0 against the running 1.0.0 the update notice appears, and a
        // name in organisation_data hides the registration line.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.txtNewVersionAvailable).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.txtRegNo).visibility)
    }

    @Test
    fun firstLoginCopiesTheUsersDocumentUploadsTheTokenAndWelcomesTheDonor() {
        signIn(fields = mapOf("email" to "asha@example.com", "health" to "None", "lastDonation" to "-"))
        // The firstTimeLogin flag makes the dashboard copy the users document into the cache,
        // which is why city and age appear below although only three fields were passed to signIn
        // here.
        prefs("currentUserDetails").edit().putBoolean("firstTimeLogin", true).apply()
        val main = startMain()

        val user = prefs("currentUserDetails")
        assertEquals("asha@example.com", user.getString("email", null))
        assertEquals("Kochi", user.getString("city", null))
        assertEquals("30", user.getString("age", null))
        // The flag is read with default true, so the assert only passes if the copy wrote false
        // back.
        assertFalse(user.getBoolean("firstTimeLogin", true))
        assertEquals("Kochi", text(main, R.id.txtDonorCity))
        assertEquals("device-token-9876543210", doc("users/user_9876543210")!!["token"])
        assertTrue(ShadowToast.showedToast("Token updated successfully"))
        // With no admins document the user is cached as a non-admin; the default true makes the
        // assert fail if the key was never written.
        assertFalse(prefs("admin").getBoolean("admin", true))
        // The welcome push is checked as raw JSON text: its title names the donor and its to field
        // is the device token uploaded above.
        val push = nextPush()!!
        assertTrue(push, push.contains("\"title\":\"Welcome Asha Nair\""))
        assertTrue(push, push.contains("\"to\":\"device-token-9876543210\""))
        assertEquals("Do you want to check out our youtube video on how to use our app?", dialogMessage(dialog()))
    }

    @Test
    fun firstLoginOfAnAdminWithoutACachedNumberFindsTheUserByEmail() {
        signIn(fields = mapOf("email" to "asha@example.com"))
        put("admins/admin_9876543210", mapOf("username" to "user_9876543210", "visible" to "true"))
        // Removing mobileNo leaves the signed-in email as the only way back to the number, so an
        // auth user with that email is created and the admins document points to the user.
        prefs("currentUserDetails").edit().putBoolean("firstTimeLogin", true).remove("mobileNo").apply()
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("asha@example.com", "secret")
        idle()
        val main = startMain()

        assertEquals("9876543210", prefs("currentUserDetails").getString("mobileNo", null))
        assertEquals("9876543210", text(main, R.id.txtDonorMobileNumber))
        // The admin flag read with default false must have been written as true.
        assertTrue(prefs("admin").getBoolean("admin", false))
        val push = nextPush()!!
        assertTrue(push, push.contains("\"title\":\"Welcome Asha Nair (Admin)\""))
        assertTrue(push, push.contains("Thank you for being a member of SAVE HUMAN LIFE Group"))
    }

    @Test
    fun aMissingUnavailableTimeStaysMissingAtFirstLoginAndTheSwitchRecordsIt() {
        // Marked unavailable with no time: the first login reads no time, so the 15 days count as passed.
        signIn(fields = mapOf("isAvailable" to false))
        prefs("currentUserDetails").edit().putBoolean("firstTimeLogin", true).apply()
        val main = startMain()
        assertEquals("Available", text(main, R.id.txtDecision))
        // The copy leaves the missing time null rather than writing a placeholder string.
        assertNull(prefs("currentUserDetails").getString("unavailableTime", null))

        // Clicking the checked switch turns it off and opens the question dialog.
        main.findViewById<SwitchCompat>(R.id.switchAvailable).performClick()
        idle()
        press(dialog()) // Yes
        assertEquals(false, doc("users/user_9876543210")!!["isAvailable"])
        val since = prefs("currentUserDetails").getString("unavailableTime", null)!!
        // The stored time must lie within a minute of now, so it was written by this click.
        assertTrue(System.currentTimeMillis() - since.toLong() < 60_000)
        // The next start reads the stored time.
        assertEquals("Unavailable", text(startMain(), R.id.txtDecision))
    }

    @Test
    fun theFirstLoginListenerEndsWithItsDashboard() {
        // Unavailable for one day only, well inside the 15 days, so the status must stay
        // Unavailable.
        unavailable("None", null, System.currentTimeMillis() - day)
        prefs("currentUserDetails").edit().putBoolean("firstTimeLogin", true).apply()
        val main = startMain()
        // Reopening the dashboard writes lastUsedAppVersion; the left one no longer follows the document.
        show(main, DashboardFragment())
        assertEquals("Unavailable", text(main, R.id.txtDecision))

        // Nor, once the log-out has closed the main screen, does it refill the details that the log-out clears.
        prefs("currentUserDetails").edit().putBoolean("firstTimeLogin", true).apply()
        // A second MainActivity starts with the flag set again, so its first-login work is still
        // pending when the log-out is confirmed.
        val next = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        drawer(next.get(), R.id.menuLogOut)
        compatDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The activity is destroyed before the looper runs, so any reply that arrives afterwards
        // must not write the cleared details back.
        next.pause().stop().destroy()
        idle()
        assertTrue(prefs("currentUserDetails").all.isEmpty())
    }

    @Test
    fun requirementButtonsAskForACompleteProfileFirst() {
        signIn()
        // Without donorName the profile counts as incomplete.
        prefs("currentUserDetails").edit().remove("donorName").apply()
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("asha@example.com", "secret")
        val main = startMain()
        // Each button is tried from a fresh dashboard, because confirming the dialog leaves the
        // profile screen shown.
        for (button in listOf(R.id.btnBloodRequirement, R.id.btnSearchDonors, R.id.btnCurrentRequirements,
                R.id.btnCompletedRequirements)) {
            show(main, DashboardFragment())
            main.findViewById<View>(button).performClick()
            idle()
            assertEquals("Complete Profile", shadowOf(dialog()).title.toString())
            press(dialog())
            assertTrue(shown(main) is ProfileFragment)
        }

        // With a name, each button opens its screen.
        prefs("currentUserDetails").edit().putString("donorName", "Asha Nair").apply()
        val screens = mapOf(R.id.btnBloodRequirement to RequirementFragment::class.java,
            R.id.btnSearchDonors to SelectRequirementFragment::class.java,
            R.id.btnCurrentRequirements to CurrentRequirementsFragment::class.java,
            R.id.btnCompletedRequirements to CompletedRequirementsFragment::class.java)
        for ((button, screen) in screens) {
            show(main, DashboardFragment())
            main.findViewById<View>(button).performClick()
            idle()
            assertEquals(screen, shown(main)!!.javaClass)
        }
    }

    @Test
    fun availabilitySwitchRecordsTheChoiceInTheUserDocument() {
        signIn()
        val main = startMain()
        val switch = main.findViewById<SwitchCompat>(R.id.switchAvailable)

        // The switch starts checked for a freshly signed-in donor, so this click turns it off and
        // asks the question.
        switch.performClick()
        idle()
        assertEquals("Have you donated recently?", dialogMessage(dialog()))
        // Confirming sets isAvailable false with a current unavailableTime in the document, false
        // in the cache, the Unavailable label, and a second dialog that mentions the 15 days.
        press(dialog())
        val off = doc("users/user_9876543210")!!
        assertEquals(false, off["isAvailable"])
        assertTrue(System.currentTimeMillis() - off["unavailableTime"].toString().toLong() < 60_000)
        assertFalse(prefs("currentUserDetails").getBoolean("isAvailable", true))
        assertEquals("Unavailable", text(main, R.id.txtDecision))
        assertTrue(dialogMessage(dialog()).contains("unavailable for 15 days"))

        // Turning the switch back on asks nothing: the document gets isAvailable true and
        // unavailableTime is removed.
        switch.performClick()
        idle()
        val on = doc("users/user_9876543210")!!
        assertEquals(true, on["isAvailable"])
        assertNull(on["unavailableTime"])
        assertEquals("Available", text(main, R.id.txtDecision))
        assertEquals("Your status is set to Available", snackbar(main))

        // Cancel turns the switch back on and writes nothing.
        switch.performClick()
        idle()
        // The neutral button cancels the question.
        press(dialog(), DialogInterface.BUTTON_NEUTRAL)
        assertTrue(switch.isChecked)
        assertEquals(true, doc("users/user_9876543210")!!["isAvailable"])
    }

    @Test
    fun unavailableDonorIsSwitchedBackOnlyAfter15DaysAnd91DaysWithoutHealthIssues() {
        val now = System.currentTimeMillis()
        // health, last donation, unavailable since -> available again?
        val cases = listOf(
            Triple("None", null, now - 16 * day) to true,
            Triple("None", null, now - 14 * day) to false,
            Triple("None", now - 92 * day, null) to true,
            Triple("None", now - 60 * day, now - 20 * day) to false,
            Triple("None", now - 92 * day, now - 10 * day) to false,
            Triple("Diabetes", null, now - 30 * day) to false)
        // Traced: 16 days unavailable with no donation passes; 14 days does not; a donation 92
        // days ago with no unavailable time passes; a donation 60 days ago fails even after 20
        // days unavailable; 92 days since donating fails while only 10 days unavailable; health
        // Diabetes keeps the donor unavailable after 30 days.
        for ((case, expected) in cases) {
            unavailable(case.first, case.second, case.third)
            val main = startMain()
            val msg = "case $case"
            assertEquals(msg, expected, main.findViewById<SwitchCompat>(R.id.switchAvailable).isChecked)
            assertEquals(msg, expected, doc("users/user_9876543210")!!["isAvailable"])
            // The default is the opposite of the expected value, so a missing key fails the
            // assert.
            assertEquals(msg, expected, prefs("currentUserDetails").getBoolean("isAvailable", !expected))
            assertEquals(msg, if (expected) "Available" else "Unavailable", text(main, R.id.txtDecision))
            // A donor who is switched back also loses the stored unavailable time in the document.
            if (expected) assertNull(msg, doc("users/user_9876543210")!!["unavailableTime"])
        }
    }
}
