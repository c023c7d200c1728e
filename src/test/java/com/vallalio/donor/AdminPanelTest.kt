/*
 * Drives the admin panel end to end through MainActivity under Robolectric. It uses the AppTest
 * helpers to seed Firestore documents, sign in, open screens from the drawer, and read back
 * documents, snackbars and FCM request bodies. Each test seeds its users and admins documents
 * first and only then calls openPanel, so the main screen starts with that data already present.
 * Editor-only controls are checked by comparing the seeded editor number with an ordinary admin.
 * The add and delete admin flows go through the popup menu, the shared mobile search field, the
 * confirmation dialog, the admins_count counter and the push sent to the affected user.
 */
package com.vallalio.donor

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.vallalio.donor.activity.MainActivity
import com.vallalio.donor.fragment.AddAdminFragment
import com.vallalio.donor.fragment.AdminPanelFragment
import com.vallalio.donor.fragment.BroadcastMessagesFragment
import com.vallalio.donor.fragment.CompletedRequirementsInIndiaFragment
import com.vallalio.donor.fragment.CurrentRequirementsInIndiaFragment
import com.vallalio.donor.fragment.CurrentRequirementsInStateFragment
import com.vallalio.donor.fragment.DeleteAdminFragment
import com.vallalio.donor.fragment.DeleteUserFragment
import com.vallalio.donor.fragment.FailedRequirementsInIndiaFragment
import com.vallalio.donor.fragment.NewDonorFragment
import com.vallalio.donor.fragment.ReportedUsersFragment
import com.vallalio.donor.fragment.SearchDonorsFragment
import com.vallalio.donor.fragment.UpdateUserDetailsFragment
import com.vallalio.donor.fragment.UploadDonationImageFragment
import com.vallalio.donor.fragment.VolunteersListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowPopupMenu

/** The admin panel (drawer → panel), its buttons, the visible-as-admin switch, and adding/removing admins. */
class AdminPanelTest : AppTest() {
    /**
     * The seed data makes this number an editor, so no test writes an editors document for it. The
     * other number used with openPanel, 9876543210, gets only an admins document and so acts as an
     * ordinary admin.
     */
    private val editor = "9000000001" // the seed has editors/admin_9000000001

    /** Signs [mobile] in as an admin (admins/admin_<m> with its username) and opens the panel from the drawer. */
    private fun openPanel(mobile: String, name: String = "Ravi Kumar"): MainActivity {
        // signIn writes the users document and the preferences the main screen reads, so it must
        // run before startMain.
        signIn(mobile, name)
        // Written before startMain so the admins document already exists when the main screen
        // loads for this mobile.
        put("admins/admin_$mobile", mapOf("username" to "user_$mobile"))
        val main = startMain()
        // Reaches the panel through the drawer item, the same path a user takes, not by show().
        drawer(main, R.id.menuAdminPanel)
        return main
    }

    /** The panel's add/delete admin popup, then its [item]. */
    private fun adminsMenu(main: MainActivity, item: Int) {
        click(main, R.id.btnAddDeleteAdmins)
        // The popup is the latest one Robolectric recorded. performIdentifierAction fires the
        // item's handler just as a tap would.
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(item, 0)
        // Lets the fragment transaction started by the menu item commit before the caller checks
        // shown().
        idle()
    }

    /**
     * Seeds a user that the search can find. Its token field makes a push to this user
     * recognisable as token-<mobile> in the FCM request body.
     */
    private fun user(mobile: String, name: String) = put("users/user_$mobile", mapOf(
        "username" to "user_$mobile", "mobileNo" to mobile, "donorName" to name, "token" to "token-$mobile"))

    /**
     * The add and delete admin screens share this field id. The field is returned so the caller
     * can read its error after the search.
     */
    private fun search(main: MainActivity, text: String): EditText {
        val field = main.findViewById<EditText>(R.id.etUserMobile)
        field.setText(text)
        click(main, R.id.btnSearchUser)
        return field
    }

    @Test
    fun editorOnlyButtonsShowOnlyToEditors() {
        // txtEditor, the editor label, is expected to hide and show together with the editor-only
        // buttons.
        val editorOnly = listOf(R.id.btnVolunteers, R.id.btnAddDeleteAdmins, R.id.btnBroadcastMessages,
            R.id.btnDeleteUsers, R.id.txtEditor)
        // An admins document without editor status: the panel opens, but the editor-only controls
        // must be GONE.
        val admin = openPanel("9876543210")
        assertTrue(shown(admin) is AdminPanelFragment)
        editorOnly.forEach { assertEquals(View.GONE, admin.findViewById<View>(it).visibility) }
        // Add Donors stays visible for an ordinary admin, which shows the editor-only views are
        // hidden one by one rather than the whole panel being absent.
        assertEquals(View.VISIBLE, admin.findViewById<View>(R.id.btnAddDonors).visibility)

        // A second activity in the same test; openPanel signs the editor in over the earlier user.
        val main = openPanel(editor)
        editorOnly.forEach { assertEquals(View.VISIBLE, main.findViewById<View>(it).visibility) }
    }

    @Test
    fun eachPanelButtonOpensItsScreen() {
        val main = openPanel(editor)
        // Maps each panel button to the exact fragment class it must put in the frame. The add and
        // delete admin screens open from a popup instead, so they are checked after the loop.
        val screens = mapOf(
            R.id.btnCurrentRequirementsInIndia to CurrentRequirementsInIndiaFragment::class,
            R.id.btnCurrentRequirementsInYourState to CurrentRequirementsInStateFragment::class,
            R.id.btnCompletedRequirements to CompletedRequirementsInIndiaFragment::class,
            R.id.btnAddVoluntaryDonationImage to UploadDonationImageFragment::class,
            R.id.btnFailedRequirementsInIndia to FailedRequirementsInIndiaFragment::class,
            R.id.btnSearchDonors to SearchDonorsFragment::class,
            R.id.btnReportedUsers to ReportedUsersFragment::class,
            R.id.btnAddDonors to NewDonorFragment::class,
            R.id.btnUpdateUserDetails to UpdateUserDetailsFragment::class,
            R.id.btnDeleteUsers to DeleteUserFragment::class,
            R.id.btnVolunteers to VolunteersListFragment::class,
            R.id.btnBroadcastMessages to BroadcastMessagesFragment::class)
        // Each click replaces the panel in the frame, so the drawer reopens the panel before the
        // next button; without that step the next button would not be on screen.
        for ((button, fragment) in screens) {
            click(main, button)
            // Compares exact classes, so a subclass shown in its place would fail.
            assertEquals(fragment, shown(main)!!::class)
            drawer(main, R.id.menuAdminPanel)
        }
        adminsMenu(main, R.id.menuAddAdmin)
        assertTrue(shown(main) is AddAdminFragment)
        drawer(main, R.id.menuAdminPanel)
        adminsMenu(main, R.id.menuDeleteAdmin)
        assertTrue(shown(main) is DeleteAdminFragment)
    }

    @Test
    fun visibleAsAdminSwitchUpdatesTheAdminDocument() {
        val main = openPanel("9876543210")
        val switch = main.findViewById<SwitchCompat>(R.id.switchVisibleAsAdmin)
        val decision = main.findViewById<TextView>(R.id.txtDecision)
        // A fresh admins document without a visible field starts out showing the not-visible text.
        assertEquals(context.getString(R.string.not_visible), decision.text.toString())

        // Setting isChecked fires the switch's change listener just as a tap would; idle then lets
        // the Firestore write and the text update run.
        switch.isChecked = true
        idle()
        assertEquals(true, doc("admins/admin_9876543210")!!["visible"])
        assertEquals(context.getString(R.string.visible), decision.text.toString())
        // The choice is also saved on the device in the "admin" preferences under "visible".
        assertEquals(true, prefs("admin").getBoolean("visible", false))
        drawer(main, R.id.menuAdminPanel) // the panel opens again with the saved state
        assertTrue(main.findViewById<SwitchCompat>(R.id.switchVisibleAsAdmin).isChecked)
        assertEquals(context.getString(R.string.visible), main.findViewById<TextView>(R.id.txtDecision).text.toString())

        // Unchecking writes visible=false into the document; the field is not removed.
        main.findViewById<SwitchCompat>(R.id.switchVisibleAsAdmin).isChecked = false
        idle()
        assertEquals(false, doc("admins/admin_9876543210")!!["visible"])
        assertEquals(context.getString(R.string.not_visible), main.findViewById<TextView>(R.id.txtDecision).text.toString())
    }

    @Test
    fun editorAppointsAnAdmin() {
        user("9123456780", "Meera Das")
        val main = openPanel(editor, "Ravi Kumar")
        adminsMenu(main, R.id.menuAddAdmin)
        // Typed with a +91 prefix and spaces, yet the details of 9123456780 appear, so the search
        // reduces the input to ten digits before the lookup.
        search(main, "+91 91234 56780")
        assertEquals("Meera Das", main.findViewById<TextView>(R.id.txtUserName).text.toString())
        // The number typed after the search isn't the user who was found and is named in the dialog.
        main.findViewById<EditText>(R.id.etUserMobile).setText("9555555555")
        // click idles, so the confirmation dialog exists by the time dialog() fetches the latest
        // one.
        click(main, R.id.btnAddAdmin)
        // press confirms with the positive button and idles, so the writes and the push finish
        // before the checks.
        press(dialog())

        // Nothing is written for the number left in the field; the appointment goes to the user
        // the search found.
        assertNull(doc("admins/admin_9555555555"))
        val admin = doc("admins/admin_9123456780")!!
        assertEquals("user_9123456780", admin["username"])
        // The editor's name and number come from the signed-in editor, who was given that name in
        // openPanel.
        assertEquals("Ravi Kumar", admin["editorName"])
        assertEquals(editor, admin["editorMobileNo"])
        // Read as text and then parsed, so the check passes whether the count is stored as a
        // number or a string. The seeded count is 0, and one appointment makes it 1.
        assertEquals(1, doc("donors_count/admins")!!["admins_count"].toString().toInt())
        assertEquals("Successfully registered Meera Das as a new Admin", snackbar(main))
        // nextPush waits up to five seconds for the FCM request; the body holds both the
        // recipient's token and the message text.
        val push = nextPush()!!
        assertTrue(push, push.contains("token-9123456780") && push.contains("appointed as the Admin of our app by Ravi Kumar"))
    }

    @Test
    fun addAdminRefusesBadNumbersUnknownUsersAndExistingAdmins() {
        user("9123456780", "Meera Das")
        // 9123456780 is both a user and an admin, which sets up the "already exists" refusal
        // below.
        put("admins/admin_9123456780", mapOf("username" to "user_9123456780"))
        val main = openPanel(editor)
        adminsMenu(main, R.id.menuAddAdmin)

        // Five digits fail the length check before any lookup.
        assertEquals("Mobile number should have 10 digits", search(main, "91234").error)
        // Ten digits with no users document: the field shows an error, and a snackbar shows the
        // same text.
        assertEquals("No user found", search(main, "9999999999").error)
        assertEquals("No user found", snackbar(main))

        // A search for an existing admin still succeeds; the refusal comes only when Add Admin is
        // pressed.
        val field = search(main, "9123456780")
        click(main, R.id.btnAddAdmin)
        assertEquals("Admin already exists", field.error)
        // No confirmation dialog opened, and the counter below is still at its seeded 0, so
        // nothing was written.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(0, doc("donors_count/admins")!!["admins_count"].toString().toInt())
    }

    @Test
    fun editorRemovesAnAdmin() {
        user("9123456780", "Meera Das")
        put("admins/admin_9123456780", mapOf("username" to "user_9123456780"))
        put("admins/admin_9555555555", mapOf("username" to "user_9555555555"))
        // The counter is seeded at 3 so the decrement is visible: removing one admin must leave 2.
        put("donors_count/admins", mapOf("admins_count" to 3))
        val main = openPanel(editor, "Ravi Kumar")
        adminsMenu(main, R.id.menuDeleteAdmin)
        // The field is changed after the search. The removal still applies to the user found,
        // 9123456780, and the other admin document must stay.
        search(main, "9123456780").setText("9555555555")
        click(main, R.id.btnDeleteAdmin)
        press(dialog())

        assertNull(doc("admins/admin_9123456780"))
        assertNotNull(doc("admins/admin_9555555555"))
        // 3 − 1 = 2.
        assertEquals(2, doc("donors_count/admins")!!["admins_count"].toString().toInt())
        assertEquals("Successfully removed Meera Das from Admins", snackbar(main))
        val push = nextPush()!!
        assertTrue(push, push.contains("token-9123456780") && push.contains("Ravi Kumar"))
    }

    @Test
    fun deleteAdminRefusesUnknownUsersAndNonAdmins() {
        user("9123456780", "Meera Das")
        val main = openPanel(editor)
        adminsMenu(main, R.id.menuDeleteAdmin)

        // The delete screen runs the same length and lookup checks as the add screen.
        assertEquals("Mobile number should have 10 digits", search(main, "91234").error)
        assertEquals("No user found", search(main, "9999999999").error)
        val field = search(main, "9123456780")
        click(main, R.id.btnDeleteAdmin)
        // A known user without an admins document is refused at Delete Admin; no dialog opens, and
        // the count stays at 0.
        assertEquals("No admin found", field.error)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(0, doc("donors_count/admins")!!["admins_count"].toString().toInt())
    }
}
