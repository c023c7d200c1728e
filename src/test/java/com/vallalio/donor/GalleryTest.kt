/*
 * Exercises the donation-photo features end to end: gallery lists filtered by review status,
 * reporting and admin review, the two upload screens, the user's own donations, and the about, FAQ
 * and feedback screens. Donation documents live under donations/ with an id made of the
 * requirement id followed by the donor's number. Each uploaded photo is stored in Firebase Storage
 * at that same path, which stored() reads back for a byte-for-byte comparison with PNG.
 * pickImage() answers the image picker's activity request with a content Uri backed by a cache
 * file, so uploads run without a real picker. Every admin case writes asAdmin() before
 * startMain().
 */
package com.vallalio.donor

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.storage.FirebaseStorage
import com.vallalio.donor.activity.MainActivity
import com.vallalio.donor.fragment.GalleryFragment
import com.vallalio.donor.fragment.UploadDonationImageFragment
import com.vallalio.donor.fragment.UploadImageFragment
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import java.io.File
import java.util.Calendar

/** The gallery of donation photos, the two upload flows, my donations and the information screens. */
class GalleryTest : AppTest() {
    /**
     * The signed-in user; donor, contact and patient are the three parties a donation record
     * names, each seeded as a user with its own token when pushes are checked.
     */
    private val me = "9876543210"
    private val donor = "9800000001"
    private val contact = "9800000002"
    private val patient = "9800000003"

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    /** Presses [button] and hands the ImagePicker launcher a content Uri of a small image in the cache dir. */
    private fun pickImage(main: MainActivity, button: Int) {
        click(main, button)
        // The click must come first: it starts the picker for a result, and that request's intent
        // is what receiveResult answers.
        val request = shadowOf(main).nextStartedActivityForResult
        val file = File(context.cacheDir, "donation.png").apply { writeBytes(PNG) }
        val uri = Uri.parse("content://com.vallalio.donor.test/donation.png")
        // Registered before the result is delivered, so the app can open the Uri and read the PNG
        // bytes from the cache file.
        shadowOf(context.contentResolver).registerInputStreamSupplier(uri) { file.inputStream() }
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        idle()
    }

    private fun stored(path: String): ByteArray? {
        // The download Uri is found only if an object exists at path; idle lets the task finish
        // before it is read.
        val task = FirebaseStorage.getInstance().reference.child(path).downloadUrl
        idle()
        // The Uri's path is read as a local file to get the bytes for comparison; a failed lookup,
        // e.g. when nothing was uploaded, yields null.
        return if (task.isSuccessful) File(task.result.path!!).readBytes() else null
    }

    private fun storeImage(path: String) {
        val file = File(context.cacheDir, "stored.png").apply { writeBytes(PNG) }
        // Uploads the same PNG, so a screen that loads a photo from this path gets a real image in
        // place of its placeholder.
        FirebaseStorage.getInstance().reference.child(path).putFile(Uri.fromFile(file))
        idle()
    }

    private fun awaitImage(view: ImageView) {
        // Polls up to 100 times, sleeping 50 ms and running pending work each time, so about five
        // seconds at most; on timeout it returns quietly and the caller's drawable assertion then
        // fails.
        repeat(100) {
            if (view.drawable != null) return
            Thread.sleep(50)
            idle()
        }
    }

    /**
     * The resource id a drawable was created from, which tells the placeholder logo apart from a
     * loaded photo.
     */
    private fun resId(view: ImageView) = shadowOf(view.drawable).createdFromResId

    /**
     * Every user gets the token token-<mobile>, which reviewOne matches against the push targets.
     */
    private fun user(mobile: String, name: String, fields: Map<String, Any?> = emptyMap()) = put("users/user_$mobile",
        mapOf("username" to "user_$mobile", "mobileNo" to mobile, "donorName" to name, "bGrp" to "B+ve",
            "state" to "Kerala", "city" to "Kochi", "token" to "token-$mobile") + fields)

    /** A donation record as the upload screens write it: donations/<requirementID><donorMobileNo>. */
    private fun donation(req: String, status: String, uploadDate: String = "1700000000000", donorNo: String = donor) =
        put("donations/$req$donorNo", mapOf("requirementID" to req, "donorMobileNo" to donorNo, "donorName" to "Vikram Rao",
            "patientName" to "Meena", "patientMobileNo" to patient, "contactPersonMobileNo" to contact, "bGrp" to "B+ve",
            "city" to "Kochi", "uploadStatus" to status, "uploadDate" to uploadDate, "donationDate" to "1699000000000"))

    /**
     * An admin record keyed by the signed-in number and marked visible.
     */
    private fun asAdmin() = put("admins/admin_$me", mapOf("username" to "user_$me", "visible" to true))

    // 5. Gallery

    @Test
    fun everyoneSeesTheReviewedDonations() {
        signIn(me)
        // One record in each status; only the Reviewed one may appear to a user without admin
        // rights.
        donation("R1", "Reviewed")
        donation("R2", "Not Reviewed")
        donation("R3", "Reported")
        val main = startMain()
        drawer(main, R.id.menuGallery)
        assertTrue(shown(main) is GalleryFragment)

        val row = rows(main.findViewById<RecyclerView>(R.id.recyclerViewGalleryImages)).single()
        assertTrue(text(row, R.id.txtUploadDate).startsWith("Upload Date: "))
        // No photo in storage for it: the logo stands in.
        assertEquals(R.drawable.logo_light_2_svg, resId(row.findViewById(R.id.imgDonationImage)))
        // Only admins may switch to the other lists.
        click(main, R.id.btnReviewStatus)
        assertNull(ShadowPopupMenu.getLatestPopupMenu())
    }

    @Test
    fun aUserReportsADonationImage() {
        signIn(me)
        donation("R1", "Reviewed")
        val main = startMain()
        drawer(main, R.id.menuGallery)
        rows(main.findViewById<RecyclerView>(R.id.recyclerViewGalleryImages)).single().findViewById<View>(R.id.btnDetails).performClick()
        idle()
        assertEquals("Donation Details", shadowOf(dialog()).title.toString())
        // In the details dialog the negative button reports; the next press confirms.
        press(dialog(), DialogInterface.BUTTON_NEGATIVE) // Report
        press(dialog()) // Yes

        val reported = doc("donations/R1$donor")!!
        assertEquals("Reported", reported["uploadStatus"])
        // The reporter's number is stored under ReportedBy, with a capital R.
        assertEquals(me, reported["ReportedBy"])
        // The push is parsed as JSON, with the target under to and the title inside data.
        val push = JSONObject(nextPush()!!)
        assertEquals("/topics/admin", push.getString("to"))
        assertEquals("Reported Image", push.getJSONObject("data").getString("title"))
        assertTrue(showsSnackbar(main, "Reported User Image Successfully\nPlease refresh the page"))
    }

    /**
     * An admin moves the one donation with [status], found in the review [list], to Reviewed: its date becomes the
     * donor's last donation, and the donor, the contact person and the patient are told.
     */
    private fun reviewOne(status: String, list: Int): MainActivity {
        signIn(me)
        asAdmin()
        user(donor, "Vikram Rao")
        user(contact, "Lakshmi")
        user(patient, "Meena")
        // The only donation is R2 in the given status, so the default list of Reviewed donations
        // starts empty.
        donation("R2", status)
        val main = startMain()
        drawer(main, R.id.menuGallery)
        assertTrue(rows(main.findViewById<RecyclerView>(R.id.recyclerViewGalleryImages)).isEmpty())

        click(main, R.id.btnReviewStatus)
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // The popup's listener is invoked directly with the menu item of the list to open.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(list))
        idle()
        rows(main.findViewById<RecyclerView>(R.id.recyclerViewGalleryImages)).single().findViewById<View>(R.id.btnDetails).performClick()
        idle()
        // The neutral button moves the donation; the next press confirms.
        press(dialog(), DialogInterface.BUTTON_NEUTRAL) // Move to Reviewed?
        press(dialog()) // Yes
        // Waits before the stored results and pushes are read.
        idle(700)

        assertEquals("Reviewed", doc("donations/R2$donor")!!["uploadStatus"])
        assertEquals(me, doc("donations/R2$donor")!!["ReviewedBy"])
        // The donor's lastDonation becomes the record's donationDate, not the time of the review.
        assertEquals("1699000000000", doc("users/user_$donor")!!["lastDonation"])
        // Three pushes, keyed by target so their arrival order does not matter: a thank-you to the
        // donor and a notice to the contact and the patient.
        val pushes = List(3) { JSONObject(nextPush()!!) }.associate { it.getString("to") to it.getJSONObject("data").getString("title") }
        assertEquals(mapOf("token-$donor" to "Thank you Vikram Rao", "token-$contact" to "Donation Image Reviewed",
            "token-$patient" to "Donation Image Reviewed"), pushes)
        return main
    }

    @Test
    fun anAdminReviewsANotReviewedDonation() {
        val main = reviewOne("Not Reviewed", R.id.menuNotReviewedImages)
        // The selector button takes the name of the list now shown.
        assertEquals("Not Reviewed Images", main.findViewById<TextView>(R.id.btnReviewStatus).text.toString())

        // Nothing reported: the list empties and says so.
        click(main, R.id.btnReviewStatus)
        val menu2 = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu2).onMenuItemClickListener.onMenuItemClick(menu2.menu.findItem(R.id.menuReportedImages))
        idle()
        assertTrue(rows(main.findViewById<RecyclerView>(R.id.recyclerViewGalleryImages)).isEmpty())
        assertTrue(showsSnackbar(main, "No Donations found"))
    }

    @Test
    fun anAdminReviewsAReportedDonationAsANotReviewedOne() {
        // The same path works from the Reported list and ends in the same three pushes.
        reviewOne("Reported", R.id.menuReportedImages)
    }

    @Test
    fun anAdminMovesAReviewedDonationBackAndDeletesAnother() {
        signIn(me)
        asAdmin()
        donation("R1", "Reviewed", "1700000000000")
        donation("R4", "Reviewed", "1700000900000")
        val main = startMain()
        drawer(main, R.id.menuGallery)
        // Rows come newest first by uploadDate: R4's 1700000900000 is later than R1's
        // 1700000000000, so R1 is rows[1].
        val rows = rows(main.findViewById<RecyclerView>(R.id.recyclerViewGalleryImages))
        assertEquals(2, rows.size)

        rows[1].findViewById<View>(R.id.btnDetails).performClick() // the older one: R1
        idle()
        // For a Reviewed record the neutral button moves it back; the next press confirms.
        press(dialog(), DialogInterface.BUTTON_NEUTRAL) // Move to Not Reviewed?
        press(dialog())
        assertEquals("Not Reviewed", doc("donations/R1$donor")!!["uploadStatus"])

        rows[0].findViewById<View>(R.id.btnDetails).performClick() // the newest: R4
        idle()
        // The negative button deletes the record, and the next press confirms.
        press(dialog(), DialogInterface.BUTTON_NEGATIVE) // Delete
        press(dialog())
        assertNull(doc("donations/R4$donor"))
        assertTrue(showsSnackbar(main, "User Donation Image deleted Successfully\nPlease refresh the page"))
    }

    // 6. Upload a donation photo for a requirement

    private fun requirement(id: String, bGrp: String = "B+ve") = put("all_requirements/$id", mapOf(
        "requirementID" to id, "patientName" to "Meena", "bGrp" to bGrp, "city" to "Kochi", "state" to "Kerala",
        "userMobileNo" to contact, "userName" to "Lakshmi", "contactPersonMobileNo" to contact,
        "patientMobileNo" to patient, "timeStamp" to "1699000000000"))

    /**
     * Fills both numbers and presses search; each case then reads the field errors or the list of
     * requirements.
     */
    private fun search(main: MainActivity, donorNo: String, contactNo: String) {
        main.findViewById<EditText>(R.id.etDonorMobileNumber).setText(donorNo)
        main.findViewById<EditText>(R.id.etContactPersonMobileNo).setText(contactNo)
        click(main, R.id.btnSearchDonor)
    }

    @Test
    fun aDonorUploadsAPhotoForARequirementFromTheGallery() {
        signIn(me)
        user(donor, "Vikram Rao")
        user(contact, "Lakshmi")
        requirement("REQ1")
        val main = startMain()
        drawer(main, R.id.menuGallery)
        pickImage(main, R.id.btnAddImageToGallery)
        assertTrue(shown(main) is UploadImageFragment)

        // The number, with its +91 prefix and spaces, is reduced to the donor's ten digits, as the
        // next line checks.
        search(main, "+91 98000 00001", contact)
        assertEquals(donor, main.findViewById<EditText>(R.id.etDonorMobileNumber).text.toString())
        val choice = rows(main.findViewById<RecyclerView>(R.id.recyclerViewRequirementIDs)).single()
        assertEquals("REQ1", text(choice, R.id.txtRequirementID))
        // The row is picked, then Load Data fills the form from it; uploading without a pick is
        // refused in the next case.
        choice.findViewById<View>(R.id.llUploadImageRequirement).performClick()
        click(main, R.id.btnLoadData)
        assertEquals("REQ1", main.findViewById<TextView>(R.id.txtRequirementID).text.toString())
        click(main, R.id.btnUploadImage)
        // Accepting the appcompat confirmation dialog starts the upload.
        press(compatDialog())

        // The photo and the record share the path donations/REQ1 followed by the donor number.
        assertArrayEquals(PNG, stored("donations/REQ1$donor"))
        val saved = doc("donations/REQ1$donor")!!
        assertEquals("REQ1", saved["requirementID"])
        assertEquals("Meena", saved["patientName"])
        assertEquals("Vikram Rao", saved["donorName"])
        assertEquals(donor, saved["donorMobileNo"])
        // userMobileNo is the requirement's poster, and donationDate is the requirement's
        // timeStamp.
        assertEquals(contact, saved["userMobileNo"])
        assertEquals("1699000000000", saved["donationDate"])
        assertEquals("Not Reviewed", saved["uploadStatus"])
        assertTrue(shown(main) is GalleryFragment)
        // The saved image Uri is cleared from preferences after a successful upload.
        assertNull(prefs("uploadImage").getString("image_uri", null))
    }

    @Test
    fun uploadFromARequirementChecksTheNumbersAndTheChoice() {
        signIn(me)
        user(donor, "Vikram Rao")
        user(contact, "Lakshmi")
        requirement("REQ2", bGrp = "O-ve")
        // As the fulfilled-requirements list opens it, with the poster's number.
        val main = startMain("fragment" to "UploadImageFragment1", "userMobileNo" to contact)
        assertTrue(shown(main) is UploadImageFragment)
        val donorField = main.findViewById<EditText>(R.id.etDonorMobileNumber)
        val contactField = main.findViewById<EditText>(R.id.etContactPersonMobileNo)
        // The extra prefills the contact field.
        assertEquals(contact, contactField.text.toString())

        // The checks come in order: ten digits first, then a user with the donor number, then a
        // user with the contact number, then a requirement that fits.
        search(main, "98000", contact)
        assertEquals("Mobile Number should have 10 digits", donorField.error)
        search(main, "9811111111", contact)
        assertEquals("No Donor Found", donorField.error)
        search(main, donor, "9822222222")
        assertEquals("No User Found", contactField.error)
        search(main, donor, contact) // the only requirement is for another blood group
        assertTrue(showsSnackbar(main, "No requirement found"))
        assertTrue(rows(main.findViewById<RecyclerView>(R.id.recyclerViewRequirementIDs)).isEmpty())

        click(main, R.id.btnUploadImage)
        assertTrue(showsSnackbar(main, "Please Select a Requirement to upload Image"))
        // No confirmation dialog was built, so nothing was uploaded.
        assertTrue(ShadowDialog.getLatestDialog() !is androidx.appcompat.app.AlertDialog)
        assertNull(doc("donations/REQ2$donor"))
    }

    // 7. Admin records a voluntary donation

    private fun openVoluntaryDonation(): MainActivity {
        // The signed-in name becomes the contactPersonName of the recorded donation.
        signIn(me, "Ravi Kumar")
        asAdmin()
        val main = startMain()
        drawer(main, R.id.menuAdminPanel)
        click(main, R.id.btnAddVoluntaryDonationImage)
        assertTrue(shown(main) is UploadDonationImageFragment)
        return main
    }

    private fun pickDate(main: MainActivity, year: Int, month: Int, day: Int) {
        // Tapping the date field opens a DatePickerDialog; updateDate takes a zero-based month, as
        // Calendar does, and the press accepts the date.
        click(main, R.id.txtDonationDate)
        val picker = dialog() as DatePickerDialog
        picker.updateDate(year, month, day)
        press(dialog())
    }

    @Test
    fun anAdminRecordsAVoluntaryDonationWithAPhoto() {
        user(donor, "Vikram Rao")
        val main = openVoluntaryDonation()
        main.findViewById<EditText>(R.id.etDonorMobileNumber).setText(donor)
        click(main, R.id.btnSearchDonor)
        // Waits for the donor lookup before the name and the spinners are checked.
        idle(1000)
        assertEquals("Vikram Rao", main.findViewById<TextView>(R.id.txtDonorName).text.toString())
        // The state and city spinners are set from the donor's profile.
        assertEquals("Kerala", main.findViewById<Spinner>(R.id.spinState).selectedItem.toString())
        assertEquals("Kochi", main.findViewById<Spinner>(R.id.spinCity).selectedItem.toString())
        pickImage(main, R.id.btnChangeImage)
        pickDate(main, 2024, 0, 15)
        click(main, R.id.btnUploadImage)
        press(compatDialog())

        // The record's id is generated, so the single document in donations is read.
        val task = db.collection("donations").get()
        idle()
        val saved = task.result.documents.single()
        val f = saved.data!!
        val uploadDate = f["uploadDate"] as String
        // The upload time serves as the requirement id, and the document id is that time followed
        // by the donor number.
        assertEquals(uploadDate + donor, saved.id)
        assertEquals(uploadDate, f["requirementID"])
        // patientName is Voluntary, and the signed-in admin is recorded as the contact person.
        assertEquals("Voluntary", f["patientName"])
        assertEquals("Vikram Rao", f["donorName"])
        assertEquals("B+ve", f["bGrp"])
        assertEquals("Kerala", f["state"])
        assertEquals("Kochi", f["city"])
        assertEquals("Ravi Kumar", f["contactPersonName"])
        assertEquals(me, f["contactPersonMobileNo"])
        assertEquals("Not Reviewed", f["uploadStatus"])
        // donationDate is read back through a local Calendar, so the year, zero-based month and
        // day picked above must survive the round trip through milliseconds.
        val date = Calendar.getInstance().apply { timeInMillis = (f["donationDate"] as String).toLong() }
        assertEquals(listOf(2024, 0, 15), listOf(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)))
        // The photo is stored under the same generated id.
        assertArrayEquals(PNG, stored("donations/${saved.id}"))

        assertEquals("Go to Gallery", shadowOf(dialog()).title.toString())
        press(dialog())
        assertTrue(shown(main) is GalleryFragment)
    }

    @Test
    fun aVoluntaryDonationNeedsADonorAnImageAndADate() {
        user(donor, "Vikram Rao")
        // A user with a number and a group but no donorName.
        put("users/user_$contact", mapOf("mobileNo" to contact, "bGrp" to "A+ve"))
        val main = openVoluntaryDonation()
        val number = main.findViewById<EditText>(R.id.etDonorMobileNumber)
        // With no donor searched yet, the upload stops at the first check.
        click(main, R.id.btnUploadImage)
        assertTrue(showsSnackbar(main, "No User selected!"))

        number.setText("12345")
        click(main, R.id.btnSearchDonor)
        assertEquals("Mobile Number should have 10 digits", number.error)
        number.setText("9811111111")
        click(main, R.id.btnSearchDonor)
        assertEquals("No Donor Found", number.error)
        // A donor without a name may still be recorded, as "User", once the admin agrees.
        number.setText(contact)
        click(main, R.id.btnSearchDonor)
        assertEquals("Donor Profile Incomplete", shadowOf(dialog()).title.toString())
        press(dialog())
        assertEquals("User", main.findViewById<TextView>(R.id.txtDonorName).text.toString())

        // After the donor, the image and then the date are demanded, one for each press.
        click(main, R.id.btnUploadImage)
        assertTrue(showsSnackbar(main, "Please Select an Image to upload"))
        pickImage(main, R.id.btnChangeImage)
        click(main, R.id.btnUploadImage)
        assertTrue(showsSnackbar(main, "Please Select Donation Date"))
        // No confirmation dialog was created at any step.
        assertTrue(ShadowDialog.getLatestDialog() !is androidx.appcompat.app.AlertDialog)
    }

    // 8. My donations

    @Test
    fun myDonationsListsMineNewestFirst() {
        signIn(me)
        // Two records are mine and the third is another donor's; only mine are listed, R2 first
        // because its uploadDate is later.
        donation("R1", "Reviewed", "1700000000000", donorNo = me)
        donation("R2", "Not Reviewed", "1700000500000", donorNo = me)
        donation("R3", "Reviewed", "1700000900000")
        // Only R2 gets a stored photo, so R1 keeps the placeholder logo.
        storeImage("donations/R2$me")
        val main = startMain()
        drawer(main, R.id.menuYourDonations)

        val rows = rows(main.findViewById<RecyclerView>(R.id.recyclerViewGalleryImages))
        assertEquals(listOf("R2", "R1"), rows.map { text(it, R.id.txtRequirementID) })
        assertEquals("Meena", text(rows[0], R.id.txtPatientName))
        val withPhoto = rows[0].findViewById<ImageView>(R.id.imgDonationImage)
        // The photo loads asynchronously, so the check waits for a drawable first.
        awaitImage(withPhoto)
        assertTrue(resId(withPhoto) != R.drawable.logo_light_2_svg)
        assertEquals(R.drawable.logo_light_2_svg, resId(rows[1].findViewById(R.id.imgDonationImage)))
    }

    @Test
    fun myDonationsSaysSoWhenThereAreNone() {
        signIn(me)
        donation("R3", "Reviewed")
        val main = startMain()
        drawer(main, R.id.menuYourDonations)
        assertTrue(rows(main.findViewById<RecyclerView>(R.id.recyclerViewGalleryImages)).isEmpty())
        assertTrue(showsSnackbar(main, "No Donations found"))
    }

    // 9. About us, FAQs, feedback

    @Test
    fun aboutUsShowsEachEntryWithItsStoredImage() {
        signIn(me)
        // Only the first entry has an image in storage; the other keeps the launcher icon.
        storeImage("about_us/whoarewe.jpeg")
        val main = startMain()
        drawer(main, R.id.menuAbout)
        // Rows are keyed by their heading text, so their order does not matter.
        val rows = rows(main.findViewById<RecyclerView>(R.id.recyclerViewAboutUs)).associateBy { text(it, R.id.txtFAQsQuestion) }
        assertEquals(setOf("Who Are We?", "Our Mission"), rows.keys)
        val image = rows.getValue("Who Are We?").findViewById<ImageView>(R.id.imgAboutUs)
        awaitImage(image)
        assertTrue(resId(image) != R.mipmap.ic_launcher)
        assertEquals(R.mipmap.ic_launcher, resId(rows.getValue("Our Mission").findViewById(R.id.imgAboutUs)))
    }

    @Test
    fun faqsListsTheQuestions() {
        signIn(me)
        val main = startMain()
        drawer(main, R.id.menuFAQ)
        val rows = rows(main.findViewById<RecyclerView>(R.id.recyclerViewFAQs))
        assertEquals(3, rows.size)
        // Three questions are listed, and this one is found by its text.
        val first = rows.single { text(it, R.id.txtFAQsQuestion) == "How often can I donate?" }
        assertEquals("Once every three months.", text(first, R.id.txtFAQsAnswer))
    }

    @Test
    fun feedbackIsRefusedWhenEmptyAndStoredOtherwise() {
        signIn(me)
        val main = startMain()
        drawer(main, R.id.menuFeedback)
        val field = main.findViewById<EditText>(R.id.etFeedback)
        // An empty field is refused with an error, and nothing is saved.
        click(main, R.id.btnSubmit)
        assertEquals("This Field cannot be empty", field.error)

        field.setText("Please add a map of blood banks")
        click(main, R.id.btnSubmit)
        // The feedback id is generated, so the single stored document is read.
        val task = db.collection("feedbacks").get()
        idle()
        val saved = task.result.documents.single()
        val f = saved.data!!
        // The document's own id is also stored inside it as feedbackId.
        assertEquals(saved.id, f["feedbackId"])
        assertEquals("Please add a map of blood banks", f["feedback"])
        // The name, number and username are taken from the signed-in user.
        assertEquals("Asha Nair", f["donorName"])
        assertEquals(me, f["mobileNo"])
        assertEquals("user_$me", f["username"])
        assertEquals("Feedback Sent", shadowOf(dialog()).title.toString())
    }

    /**
     * PNG is the one image body every pick and upload writes, so stored photos are compared with
     * it byte for byte.
     */
    companion object {
        /** A 1×1 PNG. */
        private val PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==")
    }
}
