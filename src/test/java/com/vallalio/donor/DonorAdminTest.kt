/*
 * Robolectric tests of three admin panel jobs: adding a donor, editing a found user's details, and
 * deleting a donor into deleted_users. Each test seeds users through donor, signs an admin in,
 * opens the panel from the drawer and presses one of its buttons. It then fills the form through
 * the views and checks the user documents, the donors_count counter, field errors, toasts and
 * snackbars. The counter is read only after the main screen has started, so each before value is a
 * baseline for an exact +1 or -1.
 */
package com.vallalio.donor

import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.vallalio.donor.activity.MainActivity
import com.vallalio.donor.fragment.AdminPanelFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** The admin panel's donor jobs: register a new donor, update a user's details, delete a donor. */
class DonorAdminTest : AppTest() {
    /** Signs [mobile] in as an admin (the seed makes 9000000001 an editor too) and opens [button] of the panel. */
    private fun openFromPanel(button: Int, mobile: String = "9000000001"): MainActivity {
        signIn(mobile, "Ravi Kumar")
        // The admins/admin_<mobile> document, pointing at the user's username, is what this helper
        // adds to a plain sign-in.
        put("admins/admin_$mobile", mapOf("username" to "user_$mobile"))
        val main = startMain()
        drawer(main, R.id.menuAdminPanel)
        click(main, button)
        return main
    }

    private fun type(main: MainActivity, id: Int, text: String) = main.findViewById<EditText>(id).setText(text)

    /** donors_count/all_donors.count (the main screen sets it to the number of users when it starts). */
    private fun donorCount() = doc("donors_count/all_donors")!!["count"].toString().toInt()

    /**
     * Returns the EditText's error text, or null when the field shows none.
     */
    private fun error(main: MainActivity, id: Int) = main.findViewById<EditText>(id).error?.toString()

    /**
     * Seeds a complete, verified, available user with a token; the email defaults to empty.
     */
    private fun donor(mobile: String, name: String, email: String = "") = put("users/user_$mobile", mapOf(
        "username" to "user_$mobile", "mobileNo" to mobile, "donorName" to name, "email" to email, "age" to "40",
        "gender" to "Male", "bGrp" to "B+ve", "state" to "Kerala", "district" to "Kozhikode", "city" to "Kozhikode",
        "token" to "token-$mobile", "mobileVerified" to "Yes", "isAvailable" to true))

    /** The new-donor form filled with a valid donor, before the button is pressed. */
    private fun fillNewDonor(main: MainActivity, mobile: String) {
        type(main, R.id.etName, "Lakshmi Menon")
        type(main, R.id.etUserAge, "27")
        type(main, R.id.etUserMobile, mobile)
        choose(main, R.id.spinGender, "Female", 100)
        choose(main, R.id.spinBGrp, "A-ve", 100)
        choose(main, R.id.spinState, "Kerala", 100)
        choose(main, R.id.spinDistrict, "Ernakulam", 100)
        choose(main, R.id.spinCity, "Kochi", 100)
    }

    @Test
    fun adminRegistersANewDonor() {
        val main = openFromPanel(R.id.btnAddDonors, "9876543210")
        val before = donorCount()
        // The form turns "+91 91234 56780" into the ten digits 9123456780, which become both
        // mobileNo and the document id.
        fillNewDonor(main, "+91 91234 56780")
        type(main, R.id.etUserEmail, "lakshmi@example.org")
        click(main, R.id.btnAddNewDonor)

        val user = doc("users/user_9123456780")!!
        assertEquals("Lakshmi Menon", user["donorName"])
        assertEquals("27", user["age"])
        assertEquals("lakshmi@example.org", user["email"])
        assertEquals(listOf("Female", "A-ve", "Kerala", "Ernakulam", "Kochi"),
            listOf(user["gender"], user["bGrp"], user["state"], user["district"], user["city"]))
        assertEquals("9123456780", user["mobileNo"])
        assertEquals("user_9123456780", user["username"])
        // A successful add raises the counter by exactly one.
        assertEquals(before + 1, donorCount())
        // Compared by prefix, so the toast may carry more text after the resource string.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(context.getString(R.string.new_user_created_successfully)))
        // After adding, the panel is shown again.
        assertTrue(shown(main) is AdminPanelFragment)
    }

    @Test
    fun newDonorFormRefusesTakenMobileAndEmailAndIncompleteFields() {
        donor("9123456780", "Meera Das", "meera@example.org")
        val main = openFromPanel(R.id.btnAddDonors, "9876543210")
        val before = donorCount()

        // A number already in users blocks the add and leaves the existing document unchanged.
        fillNewDonor(main, "9123456780")
        click(main, R.id.btnAddNewDonor)
        assertEquals("A User Id already exists with this mobile number", error(main, R.id.etUserMobile))
        assertEquals("A user already exists with 9123456780", snackbar(main))
        assertEquals("Meera Das", doc("users/user_9123456780")!!["donorName"])

        // Five digits fail the ten-digit check.
        type(main, R.id.etUserMobile, "91234")
        click(main, R.id.btnAddNewDonor)
        assertEquals("Mobile Number should have 10 digits", error(main, R.id.etUserMobile))

        type(main, R.id.etUserMobile, "9555555555")
        // A name of only a space counts as empty.
        type(main, R.id.etName, " ")
        click(main, R.id.btnAddNewDonor)
        assertEquals("This field can't be empty", error(main, R.id.etName))

        type(main, R.id.etName, "Lakshmi Menon")
        type(main, R.id.etUserAge, "2x")
        click(main, R.id.btnAddNewDonor)
        assertEquals("This field can only contain digits", error(main, R.id.etUserAge))

        type(main, R.id.etUserAge, "27")
        // Putting a spinner back on its prompt item is refused with a toast rather than a field
        // error.
        choose(main, R.id.spinGender, "Select Your Gender", 100)
        click(main, R.id.btnAddNewDonor)
        assertEquals("Please select your Gender", ShadowToast.getTextOfLatestToast())

        choose(main, R.id.spinGender, "Female", 100)
        choose(main, R.id.spinCity, "Select Your City", 100)
        click(main, R.id.btnAddNewDonor)
        assertEquals("Please select a City", ShadowToast.getTextOfLatestToast())

        choose(main, R.id.spinCity, "Kochi", 100)
        // The email belongs to the seeded user, so the form refuses it as taken.
        type(main, R.id.etUserEmail, "meera@example.org")
        click(main, R.id.btnAddNewDonor)
        assertEquals("A User Id already exists with this email", error(main, R.id.etUserEmail))

        // None of the refused attempts may create the donor or move the counter.
        assertNull(doc("users/user_9555555555"))
        assertEquals(before, donorCount())
    }

    @Test
    fun adminUpdatesAUsersDetails() {
        donor("9123456780", "Meera Das", "meera@example.org")
        val main = openFromPanel(R.id.btnUpdateUserDetails, "9876543210")
        // The +91 prefix is dropped before the lookup.
        type(main, R.id.etDonorMobileNumber, "+91 9123456780")
        click(main, R.id.btnSearchDonor)
        // Gives the lookup just over a second before the profile section is checked.
        idle(1100)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.llProfile).visibility)
        assertEquals("Meera Das", main.findViewById<EditText>(R.id.etName).text.toString())
        assertEquals("Kozhikode", main.findViewById<Spinner>(R.id.spinCity).selectedItem.toString())

        type(main, R.id.etName, "Meera Nair")
        type(main, R.id.etUserEmail, "meera.nair@example.org")
        choose(main, R.id.spinHealth, "Diabetes")
        choose(main, R.id.spinCity, "Kochi", 100)
        click(main, R.id.btnUpdateUserDetails)

        val user = doc("users/user_9123456780")!!
        assertEquals("Meera Nair", user["donorName"])
        assertEquals("meera.nair@example.org", user["email"])
        // State and district keep the stored values and only the city changes, so the update sends
        // the whole form.
        assertEquals(listOf("Kerala", "Kozhikode", "Kochi"), listOf(user["state"], user["district"], user["city"]))
        assertEquals("B+ve", user["bGrp"])
        assertEquals("token-9123456780", user["token"]) // merged: fields the form lacks are kept
        assertEquals("Details updated successfully", snackbar(main))

        // The next user found has no gender, health, district or city: the form shows none of Meera's.
        put("users/user_9234567810", mapOf("username" to "user_9234567810", "mobileNo" to "9234567810",
            "donorName" to "Arun Pillai", "bGrp" to "A+ve", "state" to "Kerala"))
        type(main, R.id.etDonorMobileNumber, "9234567810")
        click(main, R.id.btnSearchDonor)
        idle(1100)
        // Position 0 on each spinner means the form was reset and did not keep the previous user's
        // choices.
        for (spinner in listOf(R.id.spinGender, R.id.spinHealth, R.id.spinDistrict, R.id.spinCity))
            assertEquals(0, main.findViewById<Spinner>(spinner).selectedItemPosition)
    }

    @Test
    fun updateUserDetailsChecksTheNumberAndKeepsEmailsUnique() {
        donor("9123456780", "Meera Das", "meera@example.org")
        donor("9234567810", "Arun Pillai", "arun@example.org")
        val main = openFromPanel(R.id.btnUpdateUserDetails, "9876543210")

        type(main, R.id.etDonorMobileNumber, "91234")
        click(main, R.id.btnSearchDonor)
        assertEquals("Mobile Number should have 10 digits", error(main, R.id.etDonorMobileNumber))
        type(main, R.id.etDonorMobileNumber, "9999999999")
        click(main, R.id.btnSearchDonor)
        assertEquals("No user found", error(main, R.id.etDonorMobileNumber))
        // A failed search keeps the profile section hidden.
        assertEquals(View.GONE, main.findViewById<View>(R.id.llProfile).visibility)

        type(main, R.id.etDonorMobileNumber, "9123456780")
        click(main, R.id.btnSearchDonor)
        idle(1100)
        // The email belongs to the other seeded user, so the update is refused and the stored
        // email stays as it was.
        type(main, R.id.etUserEmail, "arun@example.org")
        click(main, R.id.btnUpdateUserDetails)
        assertEquals("A User Id already exists with this email", error(main, R.id.etUserEmail))
        assertEquals("meera@example.org", doc("users/user_9123456780")!!["email"])

        // A user with no email yet goes through the other check.
        put("users/user_9123456780", doc("users/user_9123456780")!! - "email")
        click(main, R.id.btnSearchDonor)
        idle(1100)
        type(main, R.id.etUserEmail, "arun@example.org")
        click(main, R.id.btnUpdateUserDetails)
        assertEquals("A User Id already exists with this email", error(main, R.id.etUserEmail))
        assertNull(doc("users/user_9123456780")!!["email"])
    }

    @Test
    fun editorDeletesADonorAndArchivesIt() {
        donor("9123456780", "Meera Das", "meera@example.org")
        // The default number is used here, which the seed makes an editor.
        val main = openFromPanel(R.id.btnDeleteUsers)
        val before = donorCount()
        // A number with a space inside it is still found.
        type(main, R.id.etUserMobile, "91234 56780")
        click(main, R.id.btnSearchUser)
        assertEquals("Meera Das", main.findViewById<TextView>(R.id.txtUserName).text.toString())
        click(main, R.id.btnDeleteDonor)
        press(dialog())

        assertNull(doc("users/user_9123456780"))
        val archived = doc("deleted_users/user_9123456780")!!
        assertEquals("Meera Das", archived["donorName"])
        assertEquals("meera@example.org", archived["email"])
        // The archived copy keeps the user's fields and adds the signed-in editor's name and
        // number and a complaintID.
        assertEquals("Ravi Kumar", archived["editorName"])
        assertEquals("9000000001", archived["editorMobileNo"])
        assertNotNull(archived["complaintID"])
        // A delete lowers the counter by exactly one.
        assertEquals(before - 1, donorCount())
        assertEquals("Successfully removed Meera Das from Donors list", snackbar(main))
    }

    @Test
    fun deleteDonorNeedsAFoundUser() {
        donor("9123456780", "Meera Das")
        val main = openFromPanel(R.id.btnDeleteUsers)
        type(main, R.id.etUserMobile, "9123456780")
        // The first search finds the user and shows the delete button.
        click(main, R.id.btnSearchUser)

        type(main, R.id.etUserMobile, "9999999999")
        click(main, R.id.btnSearchUser)
        assertEquals("No user found", error(main, R.id.etUserMobile))
        assertEquals("No user found", snackbar(main))
        click(main, R.id.btnDeleteDonor) // still shown from the first search
        // Delete compares the field with the last found user; after a failed search it refuses
        // with this error.
        assertEquals("This field is either empty or has changed", error(main, R.id.etUserMobile))

        type(main, R.id.etUserMobile, "9123456780")
        click(main, R.id.btnSearchUser)
        type(main, R.id.etUserMobile, "9123456781")
        click(main, R.id.btnDeleteDonor)
        // With the field changed to an unknown number after a good search, delete answers No user
        // found, opens no confirmation dialog and leaves the user in place.
        assertEquals("No user found", error(main, R.id.etUserMobile))
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertNotNull(doc("users/user_9123456780"))
    }
}
