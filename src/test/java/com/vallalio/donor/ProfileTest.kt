/*
 * Opens the profile screen as a signed-in donor, edits fields and presses Save, then checks the
 * users document, the currentUserDetails preferences, the shown fragment and the messaging topic
 * queue. openProfile seeds the preferences that fill the form and creates an auth account before
 * starting MainActivity, so every test starts from a filled form. Validation is checked one field
 * at a time: each save is retried after the failing field is fixed, and lastEdit stays unset until
 * a save passes every check. The freshTopicStore rule must run before each test so that
 * topicOperations reads the queue of this test's app.
 */
package com.vallalio.donor

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import com.google.firebase.auth.FirebaseAuth
import com.vallalio.donor.activity.MainActivity
import com.vallalio.donor.fragment.DashboardFragment
import com.vallalio.donor.fragment.ProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runners.model.Statement
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

/** Editing one's own profile: the checks, the email check, the users document, topics and the donation date. */
class ProfileTest : AppTest() {
    private fun edit(main: MainActivity, id: Int) = main.findViewById<EditText>(id)

    private fun text(main: MainActivity, id: Int) = main.findViewById<TextView>(id).text.toString()

    /**
     * Clicks Save and lets the resulting writes and screen changes run before any assertion.
     */
    private fun save(main: MainActivity) {
        main.findViewById<View>(R.id.btnSave).performClick()
        idle()
    }

    /**
     * The messaging library keeps its topic queue in one process-wide store bound to the first app it saw; this
     * rule unbinds it before each test (and its app) starts, so that [topicOperations] reads this test's queue.
     */
    @get:Rule
    val freshTopicStore = TestRule { test, _ ->
        object : Statement() {
            override fun evaluate() {
                // Reflection clears a private static field of the messaging library; if the
                // library renames that field, getDeclaredField throws and every test in this class
                // fails before its body runs.
                Class.forName("com.google.firebase.messaging.TopicsStore")
                    .getDeclaredField("topicsStoreWeakReference").apply { isAccessible = true }.set(null, null)
                test.evaluate()
            }
        }
    }

    /**
     * The topic changes the messaging library has queued for this device ("S!topic," subscribe, "U!topic,"
     * unsubscribe), once [expected] are among them or after a few seconds (the library queues them in the background).
     */
    private fun topicOperations(vararg expected: String): String {
        var queue = ""
        // Polls up to 50 times with 100 ms sleeps, about five seconds in all; on timeout it
        // returns the last queue it read, so the caller's assertion prints the actual queue.
        for (i in 1..50) {
            // The queue is a single string of entries that each end in a comma, which is why
            // callers match "S!kerala," with its comma rather than a bare topic name.
            queue = prefs("com.google.android.gms.appid").getString("topic_operation_queue", "")!!
            if (expected.all { queue.contains(it) }) break
            Thread.sleep(100)
            // The sleep gives the library's background thread time to write, and idle runs any
            // main-looper work it posted.
            idle()
        }
        return queue
    }

    /** A signed-in donor with a saved profile, on the profile screen as the dashboard's Profile button opens it. */
    private fun openProfile(email: String? = null): MainActivity {
        // signIn adds a health field to the users document; the preferences below hold the rest of
        // the saved profile that the form reads.
        signIn(fields = mapOf("health" to "None"))
        prefs("currentUserDetails").edit().putString("age", "30").putString("gender", "Female")
            .putString("bGrp", "O+ve").putString("health", "None").putString("state", "Kerala")
            .putString("district", "Ernakulam").putString("city", "Kochi").putString("email", email).apply()
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("asha@example.com", "secret")
        val main = startMain()
        main.findViewById<View>(R.id.btnProfile).performClick()
        idle(1000)
        return main
    }

    @Test
    fun savingMergesTheUsersDocumentMovesTheTopicsAndShowsTheDashboard() {
        val main = openProfile()
        assertEquals("Asha Nair", edit(main, R.id.etName).text.toString())
        assertEquals("Kochi", main.findViewById<AppCompatSpinner>(R.id.spinCity).selectedItem)
        edit(main, R.id.etName).setText("Asha N")
        // Changing O+ve to A+ve moves the blood-group topic: "A+ve" becomes the topic apositiveve,
        // and the old opositiveve is unsubscribed.
        choose(main, R.id.spinBGrp, "A+ve")
        save(main)

        val user = doc("users/user_9876543210")!!
        assertEquals("Asha N", user["donorName"])
        assertEquals("A+ve", user["bGrp"])
        assertEquals("Ernakulam", user["district"])
        // mobileVerified is written as "Yes" although the test never set it, and the users
        // document and the preferences must hold the same lastEdit value.
        assertEquals("Yes", user["mobileVerified"])
        assertEquals(user["lastEdit"], prefs("currentUserDetails").getString("lastEdit", null))
        assertEquals("A+ve", prefs("currentUserDetails").getString("bGrp", null))
        assertEquals("Asha N", prefs("currentUserDetails").getString("donorName", null))
        assertEquals("Details updated successfully", snackbar(main))
        assertTrue(shown(main) is DashboardFragment)
        // State and city are unchanged, so they are subscribed again but never unsubscribed.
        val topics = topicOperations("S!apositiveve,", "U!opositiveve,", "S!kerala,", "S!kochi,")
        assertTrue(topics, topics.contains("S!apositiveve,") && topics.contains("U!opositiveve,"))
        assertTrue(topics, topics.contains("S!kerala,") && topics.contains("S!kochi,"))
        assertFalse(topics, topics.contains("U!kerala,") || topics.contains("U!kochi,"))
    }

    @Test
    fun fieldsAreCheckedInOrderAndNothingIsSavedUntilAllPass() {
        val main = openProfile()
        // The blank name fails first and stops the checks, so the age field, though invalid, has
        // no error yet.
        edit(main, R.id.etName).setText(" ")
        // "3O" ends with the letter O, not a zero, so it fails the digit check.
        edit(main, R.id.etUserAge).setText("3O")
        choose(main, R.id.spinGender, "Select Your Gender")
        choose(main, R.id.spinBGrp, "Select Your Blood Group")
        choose(main, R.id.spinState, "Select Your State")

        save(main)
        assertEquals("This field can't be empty", edit(main, R.id.etName).error)
        assertNull(edit(main, R.id.etUserAge).error)
        edit(main, R.id.etName).setText("Asha N")
        save(main)
        assertEquals("This field can only contain digits", edit(main, R.id.etUserAge).error)
        // An empty age passes the check and is later saved as an empty string.
        edit(main, R.id.etUserAge).setText("")
        save(main)
        assertEquals("Please select your Gender", ShadowToast.getTextOfLatestToast())
        choose(main, R.id.spinGender, "Female")
        save(main)
        assertEquals("Please select your Blood Group", ShadowToast.getTextOfLatestToast())
        choose(main, R.id.spinBGrp, "O+ve")
        save(main)
        assertEquals("Please select a State", ShadowToast.getTextOfLatestToast())
        choose(main, R.id.spinState, "Kerala")
        save(main)
        assertEquals("Please select a City", ShadowToast.getTextOfLatestToast())
        // No failed save has set lastEdit, so none of them wrote the document.
        assertNull(doc("users/user_9876543210")!!["lastEdit"])

        choose(main, R.id.spinCity, "Kochi")
        save(main)
        assertEquals("", doc("users/user_9876543210")!!["age"])
    }

    @Test
    fun anEmailAlreadyUsedByAnotherUserIsRefused() {
        // A stored email changed to a taken one, then no stored email and a taken one typed.
        for (stored in listOf("asha@example.com", null)) {
            // Seeds, on each pass, another user who already holds the address typed below.
            put("users/user_9000000002", mapOf("username" to "user_9000000002", "email" to "ravi@example.com"))
            val main = openProfile(email = stored)
            edit(main, R.id.etUserEmail).setText("ravi@example.com")
            save(main)
            // The refusal puts an error on the field and shows a snackbar; the profile screen
            // stays and nothing is written.
            assertEquals("A User Id already exists with this email", edit(main, R.id.etUserEmail).error)
            assertEquals("Please enter another email-id or leave the space empty", snackbar(main))
            assertTrue(shown(main) is ProfileFragment)
            assertNull(doc("users/user_9876543210")!!["lastEdit"])

            // A free address passes, and the save goes through to the dashboard.
            edit(main, R.id.etUserEmail).setText("asha.n@example.com")
            save(main)
            assertEquals("asha.n@example.com", doc("users/user_9876543210")!!["email"])
            assertTrue(shown(main) is DashboardFragment)
            db.clearForTests()
        }
    }

    @Test
    fun lastDonationDateIsSavedAsMillisAndClearedToNull() {
        val main = openProfile()
        // Tapping the date text opens a DatePickerDialog, and its positive button commits the
        // chosen day.
        main.findViewById<View>(R.id.txtLastDonationDate).performClick()
        idle()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(2024, Calendar.JANUARY, 15)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("15/01/24", text(main, R.id.txtLastDonationDate))
        // The next available donation is shown 90 days after the chosen day.
        assertEquals("14/04/24", text(main, R.id.txtNextAvailableDonation))
        save(main)

        // lastDonation is stored as a millisecond string, and read back through Calendar in the
        // default time zone it must fall on the chosen day.
        val saved = doc("users/user_9876543210")!!["lastDonation"].toString()
        val date = Calendar.getInstance().apply { timeInMillis = saved.toLong() }
        assertEquals(listOf(2024, Calendar.JANUARY, 15),
            listOf(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)))
        assertEquals(saved, prefs("currentUserDetails").getString("lastDonation", null))

        // Opened again, the saved date shows; clearing it saves no date.
        main.findViewById<View>(R.id.btnProfile).performClick()
        idle(1000)
        assertEquals("15/01/24", text(main, R.id.txtLastDonationDate))
        // Tapping the next-available text opens a dialog; once it is pressed, the date returns to
        // its placeholder.
        main.findViewById<View>(R.id.txtNextAvailableDonation).performClick()
        idle()
        press(compatDialog())
        assertEquals("DD/MM/YYYY", text(main, R.id.txtLastDonationDate))
        save(main)
        // The key stays, holding null, instead of being removed, and the preferences hold the
        // string "null".
        assertTrue(doc("users/user_9876543210")!!.containsKey("lastDonation"))
        assertNull(doc("users/user_9876543210")!!["lastDonation"])
        assertEquals("null", prefs("currentUserDetails").getString("lastDonation", null))
    }
}
