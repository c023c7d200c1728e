/*
 * Checks MainActivity as a whole: what start-up writes and shows, and which screen each drawer
 * item, intent extra or notification opens. It also covers how the drawer gates incomplete
 * profiles and non-admins, where back leads from each screen, the donor count and statistics kept
 * in donors_count, and the outgoing intents for the tutorial, contact, invite and rating. Each
 * case seeds documents and preferences and signs in with donor(). It then builds the activity with
 * startMain() or Robolectric and inspects the shown fragment, the action bar title, dialogs,
 * toasts and stored documents. Several cases edit currentUserDetails before the activity starts,
 * so that start-up sees the change.
 */
package com.vallalio.donor

import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.navigation.NavigationView
import com.google.firebase.messaging.RemoteMessage
import com.vallalio.donor.activity.MainActivity
import com.vallalio.donor.activity.VideoPlayerActivity
import com.vallalio.donor.data_classes.FirebaseService
import com.vallalio.donor.fragment.AboutUsFragment
import com.vallalio.donor.fragment.AdminPanelFragment
import com.vallalio.donor.fragment.AdminsListFragment
import com.vallalio.donor.fragment.AppStatisticsFragment
import com.vallalio.donor.fragment.BroadcastMessagesFragment
import com.vallalio.donor.fragment.BroadcastNotificationsFragment
import com.vallalio.donor.fragment.BroadcastUsersFragment
import com.vallalio.donor.fragment.CompletedRequirementsFragment
import com.vallalio.donor.fragment.CurrentRequirementsFragment
import com.vallalio.donor.fragment.CurrentRequirementsInIndiaFragment
import com.vallalio.donor.fragment.DashboardFragment
import com.vallalio.donor.fragment.DonorListFragment
import com.vallalio.donor.fragment.FAQsFragment
import com.vallalio.donor.fragment.FailedRequirementsInIndiaFragment
import com.vallalio.donor.fragment.FeedbackFragment
import com.vallalio.donor.fragment.GalleryFragment
import com.vallalio.donor.fragment.NewDonorFragment
import com.vallalio.donor.fragment.ProfileFragment
import com.vallalio.donor.fragment.ReportFragment
import com.vallalio.donor.fragment.ReportedUsersFragment
import com.vallalio.donor.fragment.RequirementFragment
import com.vallalio.donor.fragment.SelectRequirementFragment
import com.vallalio.donor.fragment.UploadDonationImageFragment
import com.vallalio.donor.fragment.UploadImageFragment
import com.vallalio.donor.fragment.VolunteerFragment
import com.vallalio.donor.fragment.YourDonationsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The main screen: start-up, the drawer and its gates, screen routing, back navigation, counts and intents. */
class MainScreenTest : AppTest() {
    /**
     * A getter, so each use calls prefs() afresh instead of keeping one instance.
     */
    private val cud get() = prefs("currentUserDetails")

    /** A verified donor (see signIn) whose phone sign-in the auth stand-in holds too, as the app leaves one. */
    private fun donor(mobile: String = "9876543210", name: String = "Asha Nair", fields: Map<String, Any?> = emptyMap()) {
        signIn(mobile, name, fields)
        signInByPhone(mobile)
    }

    /**
     * Reads a TextView from the first header of the navigation drawer.
     */
    private fun header(main: MainActivity, id: Int) =
        main.findViewById<NavigationView>(R.id.navigationView).getHeaderView(0).findViewById<TextView>(id)

    /**
     * The message of the current appcompat dialog; the !! throws if it has no message view.
     */
    private fun dialogMessage() = compatDialog().findViewById<TextView>(android.R.id.message)!!.text.toString()

    // --- 7. main start-up ---

    @Test
    fun mainStartUpShowsTheDonorSyncsTheTokenAndOpensTheDashboard() {
        donor()
        val main = startMain()
        idle(1000)

        assertEquals("user_9876543210", header(main, R.id.txtUsername).text.toString())
        assertEquals("Asha Nair", header(main, R.id.txtDonorName).text.toString())
        // Start-up writes the device token into the user's document.
        assertEquals("device-token-9876543210", doc("users/user_9876543210")!!["token"])
        assertTrue(ShadowToast.showedToast(str(R.string.your_profile_has_been_updated_at_our_server)))
        assertTrue(shown(main) is DashboardFragment)
        assertEquals(str(R.string.dashboard), main.supportActionBar?.title)
        assertEquals(View.GONE, header(main, R.id.txtAdmin).visibility)
        // The defaults passed are true, so a missing key would fail: both flags must be stored as
        // false.
        assertFalse(prefs("admin").getBoolean("admin", true))
        assertFalse(prefs("editor").getBoolean("editor", true))
    }

    @Test
    fun adminsAndEditorsAreRecognisedAndTheAdminPanelOpens() {
        donor("9000000001")
        put("admins/admin_9000000001", mapOf("username" to "user_9000000001", "visible" to true))
        val main = startMain()

        assertEquals(View.VISIBLE, header(main, R.id.txtAdmin).visibility)
        // Here the defaults are false, so only stored true values pass; one admin record sets both
        // the admin and the editor flags.
        assertTrue(prefs("admin").getBoolean("admin", false))
        assertTrue(prefs("admin").getBoolean("visible", false))
        assertTrue(prefs("editor").getBoolean("editor", false))
        drawer(main, R.id.menuAdminPanel)
        assertTrue(shown(main) is AdminPanelFragment)
        assertEquals(str(R.string.admin_control_panel), main.supportActionBar?.title)
    }

    @Test
    fun aDonorWithoutANameIsSentToTheProfile() {
        // The string "null" counts as no name.
        donor(name = "null")
        cud.edit().putBoolean("firstTimeLogin", true).commit()
        // With firstTimeLogin set, the user is sent to the profile; once it is cleared, the
        // dashboard opens with a reminder toast.
        val first = startMain()
        assertTrue(ShadowToast.showedToast(str(R.string.please_complete_your_profile)))
        assertTrue(shown(first) is ProfileFragment)

        cud.edit().putBoolean("firstTimeLogin", false).commit()
        val later = startMain()
        assertTrue(ShadowToast.showedToast(str(R.string.please_update_your_name_in_the_profile_section)))
        assertTrue(shown(later) is DashboardFragment)
    }

    @Test
    fun aRemoteEditOfTheDetailsIsTakenIn() {
        donor(fields = mapOf("lastEdit" to "1700000000001", "city" to "Thrissur"))
        // No cached token: the reload adds listeners, and ones holding two different tokens would rewrite it in turn.
        prefs("token").edit().clear().apply()
        startMain()
        idle(1000)

        // The city and lastEdit from the user document are copied into currentUserDetails, and a
        // dialog says so.
        assertEquals(str(R.string.your_details_have_been_updated), dialogMessage())
        assertEquals("Thrissur", cud.getString("city", null))
        assertEquals("1700000000001", cud.getString("lastEdit", null))
    }

    // --- 8. drawer, gates, "fragment" extra, back navigation ---

    @Test
    fun drawerItemsOpenTheirScreens() {
        donor()
        val main = startMain()
        // Each item paired with the fragment class it must show and the action bar title it must
        // set; the loop opens them one after another on one activity.
        val items = listOf(
            Triple(R.id.menuAppStatistics, AppStatisticsFragment::class.java, R.string.app_statistics),
            Triple(R.id.menuProfile, ProfileFragment::class.java, R.string.profile),
            Triple(R.id.menuRequirement, RequirementFragment::class.java, R.string.blood_requirement),
            Triple(R.id.menuCurrentRequirements, CurrentRequirementsFragment::class.java, R.string.current_requirements),
            Triple(R.id.menuSearchDonors, SelectRequirementFragment::class.java, R.string.search_for_donors),
            Triple(R.id.menuCompletedRequirements, CompletedRequirementsFragment::class.java, R.string.completed_requirements),
            Triple(R.id.menuYourDonations, YourDonationsFragment::class.java, R.string.your_donations),
            Triple(R.id.menuWantToVolunteer, VolunteerFragment::class.java, R.string.become_a_volunteer),
            Triple(R.id.menuAbout, AboutUsFragment::class.java, R.string.about_us),
            Triple(R.id.menuGallery, GalleryFragment::class.java, R.string.gallery),
            Triple(R.id.menuFAQ, FAQsFragment::class.java, R.string.faqs),
            Triple(R.id.menuFeedback, FeedbackFragment::class.java, R.string.feedback),
            Triple(R.id.menuReportUser, ReportFragment::class.java, R.string.report_user),
            Triple(R.id.menuDashboard, DashboardFragment::class.java, R.string.dashboard),
        )
        for ((item, screen, title) in items) {
            drawer(main, item)
            assertEquals(screen, shown(main)!!.javaClass)
            assertEquals(str(title), main.supportActionBar?.title)
        }
    }

    @Test
    fun drawerGatesAskForACompleteProfileAndAdminRights() {
        donor()
        // Removing the cached name makes the profile incomplete without touching the stored user.
        cud.edit().remove("donorName").commit()
        val main = startMain()
        val gated = listOf(R.id.menuRequirement, R.id.menuCurrentRequirements, R.id.menuSearchDonors,
            R.id.menuCompletedRequirements, R.id.menuYourDonations, R.id.menuGallery, R.id.menuReportUser)
        // Each gated item shows the same dialog and leaves the dashboard in place; the dialog is
        // dismissed before the next item is tried.
        for (item in gated) {
            drawer(main, item)
            assertEquals(str(R.string.please_complete_your_profile_if_this_problem_persists_please_restart_the_app), dialogMessage())
            assertTrue(shown(main) is DashboardFragment)
            compatDialog().dismiss()
        }
        drawer(main, R.id.menuRequirement)
        // Accepting the dialog opens the profile.
        press(compatDialog())
        assertTrue(shown(main) is ProfileFragment)

        // A non-admin gets a refusal and stays on the profile.
        drawer(main, R.id.menuAdminPanel)
        assertEquals(str(R.string.you_need_to_have_admin_rights_to_open_this_panel), dialogMessage())
        assertTrue(shown(main) is ProfileFragment)
    }

    @Test
    fun theFragmentExtraOpensTheScreenItNames() {
        donor()
        // The extras are matched as the given strings, which in places differ from the class
        // names, e.g. FailedRequirementInIndiaFragment opens FailedRequirementsInIndiaFragment.
        val routes = listOf(
            "ProfileFragment" to ProfileFragment::class.java,
            "CompletedRequirementsFragment" to CompletedRequirementsFragment::class.java,
            "FailedRequirementInIndiaFragment" to FailedRequirementsInIndiaFragment::class.java,
            "CurrentRequirementInIndiaFragment" to CurrentRequirementsInIndiaFragment::class.java,
            "ReportedUsersFragment" to ReportedUsersFragment::class.java,
            "GalleryFragment" to GalleryFragment::class.java,
        )
        // The extra is passed as the assertion message, so a failing route names itself.
        for ((extra, screen) in routes) assertEquals(extra, screen, shown(startMain("fragment" to extra))!!.javaClass)

        // The broadcast and upload routes also pass their other extras on as fragment arguments.
        val broadcast = shown(startMain("fragment" to "BroadcastNotificationFragment", "messageId" to "m1",
            "title" to "Broadcast: Camp on Sunday", "message" to "Blood donation camp at the town hall"))
        assertTrue(broadcast is BroadcastNotificationsFragment)
        assertEquals("m1", broadcast!!.requireArguments().getString("messageId"))
        assertEquals("Blood donation camp at the town hall", broadcast.requireArguments().getString("message"))

        val upload = shown(startMain("fragment" to "UploadImageFragment1", "userMobileNo" to "9123456789"))
        assertTrue(upload is UploadImageFragment)
        assertEquals("9123456789", upload!!.requireArguments().getString("userMobileNo"))
    }

    @Test
    fun aDetailsUpdatedPushOpensTheProfile() {
        donor()
        val service = Robolectric.setupService(FirebaseService::class.java)
        // A message titled Details updated posts a notification; its tap intent is taken from the
        // last notification posted.
        service.onMessageReceived(RemoteMessage.Builder("server@fcm.googleapis.com")
            .addData("title", "Details updated").addData("message", "An admin updated your details").build())
        val notifications = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val tapped = shadowOf(shadowOf(notifications).allNotifications.last().contentIntent).savedIntent

        // Launching MainActivity with that intent lands on the profile.
        val main = Robolectric.buildActivity(MainActivity::class.java, tapped).setup().get()
        idle()
        assertTrue(shown(main) is ProfileFragment)
        assertEquals(str(R.string.profile), main.supportActionBar?.title)
    }

    @Test
    fun backGoesToEachScreensParent() {
        donor()
        val main = startMain()
        // Shows a screen, presses back and returns the fragment the activity ends up showing.
        fun back(from: Fragment): Fragment? {
            show(main, from)
            main.onBackPressed()
            idle()
            return shown(main)
        }
        assertTrue(back(DonorListFragment()) is SelectRequirementFragment)
        assertTrue(back(ReportedUsersFragment()) is AdminPanelFragment)
        assertTrue(back(FAQsFragment()) is DashboardFragment)

        // Back from these screens asks first: the screen stays until the dialog is accepted.
        assertTrue(back(NewDonorFragment()) is NewDonorFragment)
        press(compatDialog())
        assertTrue(shown(main) is AdminPanelFragment)

        // A pending image Uri is cleared on leaving the donation upload.
        prefs("uploadImage").edit().putString("imageUri", "content://image/1").commit()
        back(UploadDonationImageFragment())
        press(compatDialog())
        assertTrue(shown(main) is AdminPanelFragment)
        assertTrue(prefs("uploadImage").all.isEmpty())

        back(BroadcastUsersFragment())
        press(compatDialog())
        assertTrue(shown(main) is BroadcastMessagesFragment)

        // Back on the dashboard asks before exiting; accepting finishes the activity and clears
        // the selected requirement.
        prefs("selectedRequirement").edit().putString("bGrp", "O+ve").commit()
        back(DashboardFragment())
        assertFalse(main.isFinishing)
        press(compatDialog())
        assertTrue(main.isFinishing)
        assertTrue(prefs("selectedRequirement").all.isEmpty())
    }

    @Test
    fun backFromAnImageUploadReturnsWhereTheUploadCameFrom() {
        donor()
        // Opened by the extra route, the upload returns to completed requirements; opened over the
        // gallery, it returns to the gallery.
        val main = startMain("fragment" to "UploadImageFragment1", "userMobileNo" to "9123456789")
        main.onBackPressed()
        idle()
        press(compatDialog())
        assertTrue(shown(main) is CompletedRequirementsFragment)

        val fromGallery = startMain("fragment" to "GalleryFragment")
        show(fromGallery, UploadImageFragment())
        fromGallery.onBackPressed()
        idle()
        press(compatDialog())
        assertTrue(shown(fromGallery) is GalleryFragment)
    }

    // --- 9. donor count and statistics ---

    @Test
    fun theDonorCountIsRecountedIntoTheStatistics() {
        donor()
        // There is a lastUpdate but no count, so start-up recounts.
        put("donors_count/all_donors", mapOf("lastUpdate" to "1700000000000")) // no count yet
        val now = System.currentTimeMillis()
        // Worked case: this donor is unavailable but donated 100 days back, 8,640,000,000 ms, so
        // counts as available; the next one donated 10 days back and stays unavailable although
        // marked so 20 days ago. With the signed-in user that makes three donors.
        put("users/user_9123456789", mapOf("bGrp" to "A-ve", "state" to "Tamil Nadu", "isAvailable" to false,
            "health" to "None", "lastDonation" to (now - 100L * 24 * 3600 * 1000).toString()))
        put("users/user_9123456780", mapOf("bGrp" to "B+ve", "state" to "Kerala", "isAvailable" to false,
            "health" to "None", "lastDonation" to (now - 10L * 24 * 3600 * 1000).toString(),
            "unavailableTime" to (now - 20L * 24 * 3600 * 1000).toString()))
        val main = startMain()

        val count = doc("donors_count/all_donors")!!
        // count covers all three users, available or not, and after a recount the menu shows it
        // with a trailing sparkle.
        assertEquals("3", count["count"])
        val menu = main.findViewById<NavigationView>(R.id.navigationView).menu
        assertEquals("Total available Donors: 3 ✨", menu.findItem(R.id.menuDonorCountTxt).title.toString())
        val stats = doc("donors_count/statistics")!!
        assertEquals("3", stats["total_donors_in_india"])
        // The O+ve pair comes from the signed-in user; B+ve is 1 with 0 available, from the donor
        // who gave 10 days back.
        assertEquals("1", stats["o_positive"])
        assertEquals("1", stats["o_positive_available"])
        assertEquals("1", stats["a_negative_available"])
        assertEquals("1", stats["b_positive"])
        assertEquals("0", stats["b_positive_available"])
        val states = doc("donors_count/state_wise_statistics")!!
        // State figures are stored as numbers and group figures as strings; kerala holds the
        // signed-in user and the B+ve donor, one of them available.
        assertEquals(2, states["kerala"])
        assertEquals(1, states["kerala_available"])
        assertEquals(1, states["tamil_nadu_available"])

        // Tapping the count item toasts the lastUpdate written by the recount, formatted dd/MM/yy
        // HH:mm.
        drawer(main, R.id.menuDonorCountTxt)
        val date = SimpleDateFormat("dd/MM/yy HH:mm", Locale.ENGLISH).format(Date(count["lastUpdate"].toString().toLong()))
        assertEquals("Last Updated $date", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aCurrentCountIsNotRecounted() {
        donor()
        // A count already present means no recount: lastUpdate is untouched, the statistics are
        // not rebuilt, and the menu shows the stored 1 without the sparkle.
        put("donors_count/all_donors", mapOf("count" to "1", "lastUpdate" to "1700000000000"))
        val main = startMain()
        assertEquals("1700000000000", doc("donors_count/all_donors")!!["lastUpdate"])
        assertEquals("0", doc("donors_count/statistics")!!["o_positive_available"])
        val menu = main.findViewById<NavigationView>(R.id.navigationView).menu
        assertEquals("Total available Donors: 1", menu.findItem(R.id.menuDonorCountTxt).title.toString())
    }

    // --- 10. how to use, contact, invite, rate ---

    @Test
    fun howToUseOpensTheTutorialVideo() {
        donor()
        val main = startMain()
        drawer(main, R.id.menuHowToUse)
        // The dialog's positive button starts VideoPlayerActivity with the tutorial address in
        // video_url.
        press(compatDialog())

        val video = shadowOf(main).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, video.component?.className)
        assertEquals("https://video.example/how-to-use.mp4", video.getStringExtra("video_url"))
        val player = Robolectric.buildActivity(VideoPlayerActivity::class.java, video).setup().get()
        assertFalse(player.isFinishing)
        // The player loads exactly one media item.
        assertEquals(1, player.simpleExoPlayer.mediaItemCount)

        // Without the extra, the player finishes at once with a toast.
        val noUrl = Robolectric.buildActivity(VideoPlayerActivity::class.java).setup().get()
        assertTrue(noUrl.isFinishing)
        assertEquals("Please check the video url and try again!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun contactInviteAndRateSendTheirIntents() {
        donor()
        val main = startMain()

        drawer(main, R.id.menuContactUs)
        // Accepting starts a chooser whose EXTRA_INTENT is a mailto view carrying the username in
        // the subject and the donor name in the body.
        press(compatDialog())
        val mail = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, mail.action)
        assertEquals("mailto", mail.data?.scheme)
        assertEquals("App Contact: user_9876543210", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Donor name: Asha Nair"))
        drawer(main, R.id.menuContactUs)
        // The negative button opens the list of admins instead.
        press(compatDialog(), DialogInterface.BUTTON_NEGATIVE)
        assertTrue(shown(main) is AdminsListFragment)

        drawer(main, R.id.menuInviteFriend)
        idle(1000) // a snackbar still current from an earlier test in this JVM is dismissed before this one shows
        // Invite starts a chooser around a send intent whose text holds the store listing.
        val share = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!
            .contains("https://play.google.com/store/apps/details?id=com.vallalio.donor"))
        val snackbar = main.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals(str(R.string.thank_you_for_sharing_this_app), snackbar.text.toString())

        drawer(main, R.id.menuRateApp)
        // Rate opens the store listing directly as a view intent, with no chooser.
        val rate = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, rate.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.vallalio.donor", rate.dataString)
    }
}
