/*
 * Runs the app's main screen: a navigation drawer whose items swap one fragment at a time into the
 * frame container, a header filled from the "currentUserDetails" preferences, and Back handling
 * chosen by the type of the fragment in the frame. onCreate binds views and Firestore collections,
 * starts the donor count read and then calls loadData. loadData fills the header and attaches
 * snapshot listeners on the user's own document, the admins query and the editor document, then
 * opens the screen named by the launching intent or the dashboard. The header name text and the
 * admin label's visibility serve as shared state: drawer items read the name as a
 * completed-profile check and the label as the admin-rights check. countDonorsUpdate rebuilds
 * donor totals and per-group and per-state statistics from the whole users collection and writes
 * them to donors_count.
 */
package com.vallalio.donor.activity

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.bumptech.glide.Glide
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.appcheck.FirebaseAppCheck
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.vallalio.donor.R
import com.vallalio.donor.data_classes.FirebaseService
import com.vallalio.donor.fragment.AboutUsFragment
import com.vallalio.donor.fragment.AddAdminFragment
import com.vallalio.donor.fragment.AdminPanelFragment
import com.vallalio.donor.fragment.AdminsListFragment
import com.vallalio.donor.fragment.AppStatisticsFragment
import com.vallalio.donor.fragment.BroadcastGroupWiseFragment
import com.vallalio.donor.fragment.BroadcastMessagesFragment
import com.vallalio.donor.fragment.BroadcastNotificationsFragment
import com.vallalio.donor.fragment.BroadcastUsersFragment
import com.vallalio.donor.fragment.CompletedRequirementsFragment
import com.vallalio.donor.fragment.CompletedRequirementsInIndiaFragment
import com.vallalio.donor.fragment.CurrentRequirementsFragment
import com.vallalio.donor.fragment.CurrentRequirementsInIndiaFragment
import com.vallalio.donor.fragment.CurrentRequirementsInStateFragment
import com.vallalio.donor.fragment.DashboardFragment
import com.vallalio.donor.fragment.DeleteAdminFragment
import com.vallalio.donor.fragment.DeleteUserFragment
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
import com.vallalio.donor.fragment.SearchDonorsFragment
import com.vallalio.donor.fragment.SelectRequirementFragment
import com.vallalio.donor.fragment.UpdateUserDetailsFragment
import com.vallalio.donor.fragment.UploadDonationImageFragment
import com.vallalio.donor.fragment.UploadImageFragment
import com.vallalio.donor.fragment.VolunteerFragment
import com.vallalio.donor.fragment.VolunteersListFragment
import com.vallalio.donor.fragment.YourDonationsFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * Topic path for messages meant for every user; onCreate subscribes with the same text written out
 * as a literal.
 */
const val TOPIC = "/topics/main"
/**
 * Topic path for admins, joined while the admins query matches this username and left when it
 * stops matching.
 */
const val TOPICAdmin = "/topics/admin"

/**
 * Every navigation path here calls replace on R.id.frame and none adds to the back stack, so the
 * frame always holds exactly one fragment and onBackPressed must pick each destination itself.
 */
class MainActivity : AppCompatActivity() {

    private lateinit var drawerLayout: DrawerLayout
    private lateinit var coordinatorLayout: CoordinatorLayout
    private lateinit var toolbar: Toolbar
    private lateinit var frameLayout: FrameLayout
    private lateinit var navigationView: NavigationView

    /**
     * Header name text; besides display it is compared with "null" and the empty string to decide
     * whether the profile is complete before several screens open.
     */
    private lateinit var txtDonorName: TextView
    /**
     * Header username; its text is the Firestore document id watched in loadData and the value
     * matched in the admins query, so it must be filled before those listeners attach.
     */
    lateinit var txtUsername: TextView
    /**
     * Admin label in the header; only the admins snapshot listener shows or hides it, and menu and
     * Back handling read its visibility as the admin-rights flag.
     */
    private lateinit var txtAdmin: TextView

    private lateinit var imgUser: ImageView

    /**
     * Handle to the "currentUserDetails" file; onCreate, loadData and isLoggedOut each reassign
     * it, always to that same file.
     */
    lateinit var sharedPreferences : SharedPreferences

    /**
     * Last drawer item given the highlight, kept so it can be unchecked when another screen item
     * is picked; null until the first such selection.
     */
    private var previousMenuItem: MenuItem? = null

    private lateinit var mAuth: FirebaseAuth
    /**
     * Collection handles are assigned once in onCreate; countDonors, loadData, countDonorsUpdate
     * and isLoggedOut all go through them, so they must be set before any of these run.
     */
    private lateinit var mAdminReference : CollectionReference
    private lateinit var mDonorsCountReference : CollectionReference
    private lateinit var mVersionReference : CollectionReference
    lateinit var mUserReference : CollectionReference
    lateinit var mEditorReference: CollectionReference

    private lateinit var googleSignInClient: GoogleSignInClient

    private var googleLogin = false
    /**
     * Read from preferences in loadData; when true, the remote sync listener is not attached and
     * an unnamed user is sent straight to the profile.
     */
    private var firstTimeLogin = false

    /**
     * Saved profile photo address from preferences; when it is null the header falls back to the
     * signed-in account's photo.
     */
    private var photoUrl: String? = null
    /**
     * Remembers which intent entry opened UploadImageFragment; only onBackPressed reads it, to
     * choose where a cancelled upload returns, and opening the gallery from the intent resets it
     * to null.
     */
    private var flag : String? = null
    /**
     * Copy of lastEdit loaded with the header; the change check in loadData reads the preference
     * again rather than this field.
     */
    private var lastEdit: String? = null

    /**
     * Drawer item whose title shows the donor total; selecting it reports when the count was last
     * updated instead of opening a screen.
     */
    lateinit var menuDonorCountTxt: MenuItem

    /**
     * Mobile number from preferences; it forms the editor document id in loadData and the user
     * document id in isLoggedOut.
     */
    private var mobileNo: String? = null
    /**
     * Text form of epoch milliseconds for the last donor count update; stays null until a count
     * result or countDonorsUpdate fills it.
     */
    var lastUpdate: String? = null

    /**
     * Created on first use; only the invite-friend item logs an event, so no analytics instance is
     * made until that item is chosen.
     */
    private val firebaseAnalytics by lazy { FirebaseAnalytics.getInstance(this) }
    /**
     * Default Firestore instance from which all collection handles in onCreate are built.
     */
    val db = Firebase.firestore

    companion object {
        /**
         * Ties the notification permission request in onCreate to its answer in
         * onRequestPermissionsResult.
         */
        private const val PERMISSION_REQUEST_CODE = 1001
    }

    /**
     * Order matters here: Firestore handles and the token preferences come before any reads, views
     * and the toolbar come before loadData writes into the header or opens a fragment, and the
     * drawer listener is attached after the first screen has already been chosen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        // Request notification permission
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
            != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous; setup below continues at once and the answer arrives
            // later in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                PERMISSION_REQUEST_CODE
            )
        }

        mAuth = FirebaseAuth.getInstance()
        // Captured once here and used only as the photo fallback; it is null when nobody is signed
        // in.
        val firebaseUser: FirebaseUser? = mAuth.currentUser

        // Initialize Firestore references
        mUserReference = db.collection("users")
        mAdminReference = db.collection("admins")
        mDonorsCountReference = db.collection("donors_count")
        mEditorReference = db.collection("editors")
        mVersionReference = db.collection("version")

        // FirebaseService reads the stored messaging token through this shared preference file, so
        // it must be set before any token work.
        FirebaseService.sharedPreferences = getSharedPreferences("token", Context.MODE_PRIVATE)

        // Every user receives messages on the main topic regardless of role.
        FirebaseMessaging.getInstance().subscribeToTopic("/topics/main")

        // Views must be bound before loadData, because loadData writes into the header and may
        // replace the fragment in the frame.
        drawerLayout = findViewById(R.id.drawerLayout)
        toolbar = findViewById(R.id.toolbar)
        frameLayout = findViewById(R.id.frame)
        navigationView = findViewById(R.id.navigationView)
        coordinatorLayout = findViewById(R.id.coordinatorLayout)

        // The header views belong to the navigation view's first header, not the activity layout,
        // so they are found through getHeaderView(0).
        txtDonorName =
            navigationView.getHeaderView(0).findViewById(R.id.txtDonorName)
        txtUsername =
            navigationView.getHeaderView(0).findViewById(R.id.txtUsername)
        txtAdmin = navigationView.getHeaderView(0).findViewById(R.id.txtAdmin)

        imgUser = navigationView.getHeaderView(0).findViewById(R.id.imgUser)
        // Kept so the item's title can be rewritten with the donor total once a count is
        // available.
        menuDonorCountTxt = navigationView.menu.findItem(R.id.menuDonorCountTxt)

        // Installs the toolbar as the action bar before the drawer toggle and the per-screen
        // titles use it.
        setUpToolbar()

        // Also assigned here so the field is already set before loadData reassigns it.
        sharedPreferences = getSharedPreferences("currentUserDetails", Context.MODE_PRIVATE)

        // The donor count is loaded asynchronously; the menu title updates when countDonorsResult
        // runs.
        countDonors()

        // loadData must run before the photo is chosen, because it fills photoUrl from
        // preferences.
        loadData()

        // The photo saved in preferences wins over the Firebase account photo.
        if (photoUrl != null){
            // Glide loads the image asynchronously and crops it to a circle before placing it in
            // the header view.
            Glide
                .with(this)
                .load(photoUrl.toString().toUri())
                .circleCrop()
                .into(imgUser)
        } else {
            // With no signed-in user the address passed to Glide is null.
            Glide
                .with(this)
                .load(firebaseUser?.photoUrl)
                .circleCrop()
                .into(imgUser)
        }

        // Requests an ID token for the web client id plus the email; in this class the resulting
        // client is used only to sign out during logout.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build()

        googleSignInClient = GoogleSignIn.getClient(this, gso)

        // The toggle ties the drawer to the toolbar's home icon; syncState makes the icon match
        // the drawer's current open or closed state.
        val actionBarDrawerToggle = ActionBarDrawerToggle(
            this,
            drawerLayout,
            R.string.open_drawer,
            R.string.close_drawer
        )
        // Registered as a listener so the icon follows the drawer while it slides.
        drawerLayout.addDrawerListener(actionBarDrawerToggle)
        actionBarDrawerToggle.syncState()

        // Each selection first settles which item keeps the highlight, then runs that item's
        // branch; returning true tells the navigation view the selection was handled, even for the
        // empty else branch.
        navigationView.setNavigationItemSelectedListener {

            // Items that only show info, start another app or share do not stay checked, so the
            // highlight stays on the last real screen.
            if (it.itemId != R.id.menuDonorCountTxt && it.itemId != R.id.menuInviteFriend && it.itemId != R.id.menuHowToUse && it.itemId != R.id.menuRateApp) {
                if (previousMenuItem != null) {
                    previousMenuItem?.isChecked = false
                }
                it.isCheckable = true
                it.isChecked = true
                previousMenuItem = it
            } else {
                it.isCheckable = false
                it.isChecked = false
            }

            when (it.itemId) {
                R.id.menuDonorCountTxt -> {
                    // lastUpdate is filled only after countDonorsUpdate succeeds or
                    // countDonorsResult sets it; until then the user is asked to try later.
                    if (lastUpdate != null) {
                        // The English locale keeps the digits and separators in Latin form
                        // whatever the device language; the time zone comes from the default
                        // Calendar.
                        val sdf = SimpleDateFormat("dd/MM/yy HH:mm", Locale.ENGLISH)
                        val calendar = (Calendar.getInstance())
                        // lastUpdate holds epoch milliseconds as a string; a non-numeric value
                        // would throw here.
                        calendar.timeInMillis = lastUpdate!!.toLong()
                        val date = sdf.format(calendar.time)
                        Toast.makeText(this, "Last Updated $date", Toast.LENGTH_LONG)
                            .show()
                    } else {
                        Toast.makeText(
                            this,
                            getString(R.string.please_try_again_after_some_time),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                // Statistics open without the profile check that the requirement screens need.
                R.id.menuAppStatistics -> {
                    supportFragmentManager.beginTransaction()
                        .replace(
                            R.id.frame,
                            AppStatisticsFragment()
                        )
                        .commit()
                    supportActionBar?.title = getString(R.string.app_statistics)
                    drawerLayout.closeDrawers()
                }
                R.id.menuDashboard -> {
                    // openDashboard also marks the dashboard item itself, matching what the
                    // listener has just done.
                    openDashboard()
                    drawerLayout.closeDrawers()
                }
                // The profile has no check, so it is always reachable and is the target of every
                // complete-profile dialog below.
                R.id.menuProfile -> {
                    supportFragmentManager.beginTransaction()
                        .replace(
                            R.id.frame,
                            ProfileFragment()
                        )
                        .commit()
                    supportActionBar?.title = getString(R.string.profile)
                    drawerLayout.closeDrawers()
                }
                R.id.menuAdminPanel -> {
                    // The admin label's visibility, set by the admins snapshot listener, acts as
                    // the admin-rights check for this panel.
                    if (txtAdmin.visibility == View.VISIBLE) {
                        supportFragmentManager.beginTransaction()
                            .replace(
                                R.id.frame,
                                AdminPanelFragment()
                            )
                            .commit()
                        supportActionBar?.title = getString(R.string.admin_control_panel)
                        drawerLayout.closeDrawers()
                    } else {
                        // Without admin rights only an information dialog appears and the frame
                        // keeps its current fragment.
                        val alertDialog = AlertDialog.Builder(this)
                        alertDialog.setTitle(getString(R.string.admin_rights_required))
                        alertDialog.setMessage(getString(R.string.you_need_to_have_admin_rights_to_open_this_panel))
                        // Html.fromHtml renders the button label in black; the same pattern styles
                        // the dialog buttons throughout this class.
                        alertDialog.setPositiveButton(Html.fromHtml("<font color='#000000'>Ok</font>")) { _, _ ->
                        }
                        alertDialog.show()
                    }
                }
                R.id.menuRequirement -> {
                    // The donor name is read from preferences into the header; getString returning
                    // null puts the text "null" there, so both "null" and empty count as an
                    // incomplete profile.
                    if (txtDonorName.text.toString() != "null" && txtDonorName.text.toString() != "") {
                        supportFragmentManager.beginTransaction()
                            .replace(
                                R.id.frame,
                                RequirementFragment()
                            )
                            .commit()
                        toolbar.title = getString(R.string.blood_requirement)
                        drawerLayout.closeDrawers()
                        // Clearing the saved selection makes the requirement form start empty each
                        // time it is opened from the menu.
                        getSharedPreferences("selectedRequirement", Context.MODE_PRIVATE).edit()
                            .clear().apply()
                    } else {
                        // Ok opens the profile so the missing name can be filled; dismissing the
                        // dialog any other way leaves the screen unchanged.
                        val alertDialog = AlertDialog.Builder(this)
                        alertDialog.setTitle(getString(R.string.complete_profile))
                        alertDialog.setMessage(getString(R.string.please_complete_your_profile_if_this_problem_persists_please_restart_the_app))
                        alertDialog.setPositiveButton(Html.fromHtml("<font color='#000000'>Ok</font>")) { _, _ ->
                            supportFragmentManager.beginTransaction()
                                .replace(
                                    R.id.frame,
                                    ProfileFragment()
                                )
                                .commit()
                            toolbar.title = getString(R.string.profile)
                            drawerLayout.closeDrawers()
                        }
                        alertDialog.show()
                    }
                }
                // Current requirements, search, completed requirements, donations, gallery and
                // report user all repeat this name check and this profile redirect.
                R.id.menuCurrentRequirements -> {
                    if (txtDonorName.text.toString() != "null" && txtDonorName.text.toString() != "") {
                        supportFragmentManager.beginTransaction()
                            .replace(
                                R.id.frame,
                                CurrentRequirementsFragment()
                            )
                            .commit()
                        toolbar.title = getString(R.string.current_requirements)
                        drawerLayout.closeDrawers()
                    } else {
                        val alertDialog = AlertDialog.Builder(this)
                        alertDialog.setTitle(getString(R.string.complete_profile))
                        alertDialog.setMessage(getString(R.string.please_complete_your_profile_if_this_problem_persists_please_restart_the_app))
                        alertDialog.setPositiveButton(Html.fromHtml("<font color='#000000'>Ok</font>")) { _, _ ->
                            supportFragmentManager.beginTransaction()
                                .replace(
                                    R.id.frame,
                                    ProfileFragment()
                                )
                                .commit()
                            supportActionBar?.title = getString(R.string.profile)
                            drawerLayout.closeDrawers()
                        }
                        alertDialog.show()
                    }
                }
                // The user search starts at SelectRequirementFragment; Back from DonorListFragment
                // later returns here.
                R.id.menuSearchDonors -> {
                    if (txtDonorName.text.toString() != "null" && txtDonorName.text.toString() != "") {
                        supportFragmentManager.beginTransaction()
                            .replace(
                                R.id.frame,
                                SelectRequirementFragment()
                            )
                            .commit()
                        supportActionBar?.title = getString(R.string.search_for_donors)
                        drawerLayout.closeDrawers()
                    } else {
                        val alertDialog = AlertDialog.Builder(this)
                        alertDialog.setTitle(getString(R.string.complete_profile))
                        alertDialog.setMessage(getString(R.string.please_complete_your_profile_if_this_problem_persists_please_restart_the_app))
                        alertDialog.setPositiveButton(Html.fromHtml("<font color='#000000'>Ok</font>")) { _, _ ->
                            supportFragmentManager.beginTransaction()
                                .replace(
                                    R.id.frame,
                                    ProfileFragment()
                                )
                                .commit()
                            supportActionBar?.title = getString(R.string.profile)
                            drawerLayout.closeDrawers()
                        }
                        alertDialog.show()
                    }
                }
                R.id.menuCompletedRequirements -> {
                    if (txtDonorName.text.toString() != "null" && txtDonorName.text.toString() != "") {
                        supportFragmentManager.beginTransaction()
                            .replace(
                                R.id.frame,
                                CompletedRequirementsFragment()
                            )
                            .commit()
                        supportActionBar?.title = getString(R.string.completed_requirements)
                        drawerLayout.closeDrawers()
                    } else {
                        val alertDialog = AlertDialog.Builder(this)
                        alertDialog.setTitle(getString(R.string.complete_profile))
                        alertDialog.setMessage(getString(R.string.please_complete_your_profile_if_this_problem_persists_please_restart_the_app))
                        alertDialog.setPositiveButton(Html.fromHtml("<font color='#000000'>Ok</font>")) { _, _ ->
                            supportFragmentManager.beginTransaction()
                                .replace(
                                    R.id.frame,
                                    ProfileFragment()
                                )
                                .commit()
                            supportActionBar?.title = getString(R.string.profile)
                            drawerLayout.closeDrawers()
                        }
                        alertDialog.show()
                    }
                }
                R.id.menuYourDonations -> {
                    if (txtDonorName.text.toString() != "null" && txtDonorName.text.toString() != "") {
                        supportFragmentManager.beginTransaction()
                            .replace(
                                R.id.frame,
                                YourDonationsFragment()
                            )
                            .commit()
                        supportActionBar?.title = getString(R.string.your_donations)
                        drawerLayout.closeDrawers()
                    } else {
                        val alertDialog = AlertDialog.Builder(this)
                        alertDialog.setTitle(getString(R.string.complete_profile))
                        alertDialog.setMessage(getString(R.string.please_complete_your_profile_if_this_problem_persists_please_restart_the_app))
                        alertDialog.setPositiveButton(Html.fromHtml("<font color='#000000'>Ok</font>")) { _, _ ->
                            supportFragmentManager.beginTransaction()
                                .replace(
                                    R.id.frame,
                                    ProfileFragment()
                                )
                                .commit()
                            supportActionBar?.title = getString(R.string.profile)
                            drawerLayout.closeDrawers()
                        }
                        alertDialog.show()
                    }
                }
                // Volunteering, about, FAQs and feedback open without the profile check.
                R.id.menuWantToVolunteer -> {
                    supportFragmentManager.beginTransaction()
                        .replace(
                            R.id.frame,
                            VolunteerFragment()
                        )
                        .commit()
                    supportActionBar?.title = getString(R.string.become_a_volunteer)
                    drawerLayout.closeDrawers()
                }
                R.id.menuAbout -> {
                    supportFragmentManager.beginTransaction()
                        .replace(
                            R.id.frame,
                            AboutUsFragment()
                        )
                        .commit()
                    supportActionBar?.title = getString(R.string.about_us)
                    drawerLayout.closeDrawers()
                }
                R.id.menuGallery -> {
                    if (txtDonorName.text.toString() != "null" && txtDonorName.text.toString() != "") {
                        supportFragmentManager.beginTransaction()
                            .replace(
                                R.id.frame,
                                GalleryFragment()
                            )
                            .commit()
                        supportActionBar?.title = getString(R.string.gallery)
                        drawerLayout.closeDrawers()
                    } else {
                        val alertDialog = AlertDialog.Builder(this)
                        alertDialog.setTitle(getString(R.string.complete_profile))
                        alertDialog.setMessage(getString(R.string.please_complete_your_profile_if_this_problem_persists_please_restart_the_app))
                        alertDialog.setPositiveButton(Html.fromHtml("<font color='#000000'>Ok</font>")) { _, _ ->
                            supportFragmentManager.beginTransaction()
                                .replace(
                                    R.id.frame,
                                    ProfileFragment()
                                )
                                .commit()
                            supportActionBar?.title = getString(R.string.profile)
                            drawerLayout.closeDrawers()
                        }
                        alertDialog.show()
                    }
                }
                R.id.menuFAQ -> {
                    supportFragmentManager.beginTransaction()
                        .replace(
                            R.id.frame,
                            FAQsFragment()
                        )
                        .commit()
                    supportActionBar?.title = getString(R.string.faqs)
                    drawerLayout.closeDrawers()
                }
                // Mail Us composes a message and Call Us shows the admins list; the drawer is
                // closed only inside these two handlers, so dismissing the dialog leaves it open.
                R.id.menuContactUs -> {
                    val alertDialogBuilder = AlertDialog.Builder(this)
                    alertDialogBuilder.setTitle(getString(R.string.contact_us))
                    alertDialogBuilder.setMessage(getString(R.string.you_can_mail_us_your_query_at_savehumanlifeblooddonation_gmail_com_you_ll_be_contacted_by_our_admins_within_24hrs))
                    alertDialogBuilder.setPositiveButton(Html.fromHtml("<font color='#000000'>Mail Us</font>")) { _, _ ->
                        try {
                            // A mailto address with ACTION_VIEW is answered by mail apps; the
                            // subject and body carry the header's username and donor name so the
                            // query can be matched to the account.
                            val intent = Intent(
                                Intent.ACTION_VIEW,
                                "mailto:support@donorapp.example".toUri()
                            )
                            intent.putExtra(Intent.EXTRA_SUBJECT, "App Contact: ${txtUsername.text}")
                            intent.putExtra(Intent.EXTRA_TEXT, "App Query\nDonor name: ${txtDonorName.text}\nUser ID: ${txtUsername.text}")
                            // createChooser shows a picker of mail apps even when one could handle
                            // the intent directly.
                            startActivity(
                                Intent.createChooser(
                                    intent,
                                    "Send mail"
                                )
                            )
                        } catch (e: ActivityNotFoundException) {
                            // No mail app available; ignored
                        }
                        // Runs whether or not a mail app was found, since the catch above only
                        // swallows the exception.
                        drawerLayout.closeDrawers()
                    }
                        .setNegativeButton(
                            Html.fromHtml("<font color='#000000'>Call Us</font>")
                        ) { _, _ ->
                            supportFragmentManager.beginTransaction().replace(
                                R.id.frame,
                                AdminsListFragment()
                            )
                                .commit()
                            // Call Us shows the admins list in the frame under the contact title.
                            supportActionBar?.title = getString(R.string.contact_us)
                            drawerLayout.closeDrawers()
                        }
                        .show()
                }
                R.id.menuHowToUse -> {
                    val alertDialog = AlertDialog.Builder(this)
                    alertDialog.setTitle(getString(R.string.how_to_use_the_app))
                    alertDialog.setMessage(getString(R.string.do_you_want_to_check_out_our_youtube_video_on_how_to_use_our_app))
                    alertDialog.setPositiveButton(Html.fromHtml("<font color='#000000'>Yes</font>")) { _, _ ->

                        val uri = Ref.ObjectRef<Uri?>()
                        uri.element = "https://video.example/how-to-use".toUri()

                        // The video opens only after the Firestore read succeeds; on failure
                        // nothing is opened.
                        mVersionReference.document("youtube").get().addOnSuccessListener(
                            youtubeLinkHandler(uri, this))
                    }
                        .setNegativeButton(
                            Html.fromHtml("<font color='#000000'>Later</font>")
                        ) { _, _ ->

                        }
                        .show()
                    // Runs as soon as the dialog is shown, not after Yes or Later is chosen.
                    drawerLayout.closeDrawers()
                }
                R.id.menuInviteFriend -> {
                    // The Snackbar and analytics event below fire right after the chooser is
                    // started, whether or not anything is actually shared.
                    val shareIntent = Intent().apply {
                        action = Intent.ACTION_SEND
                        putExtra(
                            Intent.EXTRA_TEXT,
                            "Save Human Life - Blood Donation App" +
                                    "\n\nDonate blood, donate life!\nDonate blood, save life!\nDonate blood, give a smile to someone!\nDonate blood and gift someone a precious life." +
                                    "\n\nBlood donation helps in many ways like" +
                                    "\n❤️ Experience the feeling of Joy" +
                                    "\n❤️ Reduces risk of heart attack" +
                                    "\n❤️ Increase your mental and physical health" +
                                    "\n\nDownload and refer this app to 10 more people to *Save Human Life*" +
                                    "\nhttps://play.google.com/store/apps/details?id=com.vallalio.donor&hl=en&gl=IN"
                        )
                        type = "text/plain"
                    }
                    // With null options this starts the chooser the same way a plain startActivity
                    // call would.
                    ContextCompat.startActivity(this, Intent.createChooser(shareIntent, "Share to: "), null)
                    Snackbar.make(
                        findViewById(R.id.frame),
                        getString(R.string.thank_you_for_sharing_this_app),
                        Snackbar.LENGTH_LONG
                    ).show()

                    drawerLayout.closeDrawers()
                    val bundle = Bundle()
                    // Logged under the name "share" with a content type that marks it as the
                    // invite action.
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "invite friend")
                    firebaseAnalytics.logEvent("share", bundle)
                }
                R.id.menuRateApp -> {
                    // ACTION_VIEW on the store listing address lets the store app or a browser
                    // open it.
                    val uri = "https://play.google.com/store/apps/details?id=com.vallalio.donor".toUri()
                    startActivity(Intent(Intent.ACTION_VIEW, uri))
                    drawerLayout.closeDrawers()
                }
                R.id.menuFeedback -> {
                    supportFragmentManager.beginTransaction()
                        .replace(
                            R.id.frame,
                            FeedbackFragment()
                        )
                        .commit()
                    supportActionBar?.title = getString(R.string.feedback)
                    drawerLayout.closeDrawers()
                }
                R.id.menuReportUser -> {
                    if (txtDonorName.text.toString() != "null" && txtDonorName.text.toString() != "") {
                        supportFragmentManager.beginTransaction()
                            .replace(
                                R.id.frame,
                                ReportFragment()
                            )
                            .commit()
                        supportActionBar?.title = getString(R.string.report_user)
                        drawerLayout.closeDrawers()
                    } else {
                        val alertDialog = AlertDialog.Builder(this)
                        alertDialog.setTitle(getString(R.string.complete_profile))
                        alertDialog.setMessage(getString(R.string.please_complete_your_profile_if_this_problem_persists_please_restart_the_app))
                        alertDialog.setPositiveButton(
                            Html.fromHtml("<font color='#000000'>Ok</font>")
                        ) { _, _ ->
                            supportFragmentManager.beginTransaction()
                                .replace(
                                    R.id.frame,
                                    ProfileFragment()
                                )
                                .commit()
                            supportActionBar?.title = getString(R.string.profile)
                            drawerLayout.closeDrawers()
                        }
                        alertDialog.show()
                    }
                }
                // Logout asks for confirmation first; No leaves the session and stored details
                // untouched.
                R.id.menuLogOut -> {
                    val alertDialogBuilder = AlertDialog.Builder(this)
                    alertDialogBuilder.setTitle(Html.fromHtml("<font color='#000000'>Log Out</font>"))
                    alertDialogBuilder.setMessage(Html.fromHtml("<font color='#000000'>Are you sure you want to log out</font>"))
                    // Sign-out runs before the stored user details are cleared, and the Google
                    // client is signed out too so the next login shows the account picker again.
                    alertDialogBuilder.setPositiveButton(Html.fromHtml("<font color='#000000'>Yes</font>")) { _, _ ->
                        mAuth.signOut()
                        isLoggedOut()
                        googleSignInClient.signOut()
                        // The login screen is started before finish so the user lands there rather
                        // than on an empty task.
                        val logoutIntent = Intent(this, LoginActivity::class.java)
                        startActivity(logoutIntent)
                        // Finishing removes this activity from the back stack so Back from the
                        // login screen cannot return to a signed-in session.
                        finish()
                    }
                        .setNegativeButton(
                            Html.fromHtml("<font color='#000000'>No</font>")
                        ) { _, _ ->
                        }
                        .show()
                }
                else -> {}
            }
            return@setNavigationItemSelectedListener true
        }
        
        // Initialize Firebase App Check
        FirebaseApp.initializeApp(this)
        // App Check is set up after the Firestore reads above have been started; initializeApp
        // runs first so an app instance exists for getInstance.
        val firebaseAppCheck = FirebaseAppCheck.getInstance()
        firebaseAppCheck.installAppCheckProviderFactory(
            PlayIntegrityAppCheckProviderFactory.getInstance()
        )
    }

    /**
     * Only logs the outcome; denial changes nothing else, and an empty grantResults array, as
     * returned for a cancelled request, is counted as denied.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("Permissions", "Notification permission granted.")
            } else {
                Log.d("Permissions", "Notification permission denied.")
            }
        }
    }

    /**
     * Reads the all_donors document once with only a success listener, so a failed read leaves the
     * menu title and lastUpdate as they were.
     */
    private fun countDonors(){

        // IntRef lets the success handler write the count into a shared holder.
        val donorsCount = Ref.IntRef()

        // The same fixed document is rewritten by countDonorsUpdate, so this read shows the totals
        // from its last run.
        mDonorsCountReference.document("all_donors").get().addOnSuccessListener(
            countDonorsResult(donorsCount, this))
    }

    /**
     * Wraps CountDonorsCallback, built from the shared count holder and this activity, as the
     * success listener for the all_donors read.
     */
    private fun countDonorsResult(count: Ref.IntRef, activity: MainActivity) = OnSuccessListener<DocumentSnapshot>(CountDonorsCallback(count, activity))

    /**
     * Wraps YoutubeLinkCallback, built from the address holder and this activity, as the success
     * listener for the version document read.
     */
    private fun youtubeLinkHandler(uri: Ref.ObjectRef<Uri?>, activity: MainActivity) = OnSuccessListener<DocumentSnapshot>(YoutubeLinkCallback(uri, activity))

    /**
     * Wraps ProfileUpdatedCallback as the success listener for the token update made in loadData.
     */
    private fun tokenUpdateHandler(activity: MainActivity) = OnSuccessListener<Void>(ProfileUpdatedCallback(activity))

    /**
     * Reloads all header fields from preferences; called again after remote edits so the header
     * reflects the new values.
     */
    private fun loadData(){
        // Assigned again so loadData reads the current file whether it is called from onCreate or
        // from its own listener after a remote edit.
        sharedPreferences = getSharedPreferences("currentUserDetails", Context.MODE_PRIVATE)

        // The username is loaded first because the user listener, the admins query and, through
        // mobileNo, the editor listener all key on values read here.
        txtUsername.text = sharedPreferences.getString("username", null)
        txtDonorName.text = sharedPreferences.getString("donorName", null)
        googleLogin = sharedPreferences.getBoolean("googleLogin", false)
        firstTimeLogin = sharedPreferences.getBoolean("firstTimeLogin", false)
        photoUrl = sharedPreferences.getString("photoUrl", null)
        lastEdit = sharedPreferences.getString("lastEdit", null)
        mobileNo = sharedPreferences.getString("mobileNo", null)

        // Remote sync is skipped on first login, when the user document may not exist yet.
        if (!firstTimeLogin) {
            // Read once per loadData call, so every snapshot of this listener compares against
            // this captured token; a snapshot delivered with an error arrives as a null document
            // and is ignored.
            val tokenFCM = getSharedPreferences("token", Context.MODE_PRIVATE).getString("token", null)

            // The user document is keyed by the username shown in the header; an empty username
            // would point at an unusable path.
            mUserReference.document(txtUsername.text.toString()).addSnapshotListener { doc, _ ->

                if (doc != null) {

                    // The stored token is pushed only when a local token exists and differs from
                    // the one in the document, avoiding a write on every snapshot.
                    if (tokenFCM != null && doc.get("token").toString() != tokenFCM.toString()) {
                        mUserReference.document(txtUsername.text.toString())
                            .update("token", tokenFCM.toString()).addOnSuccessListener(
                                tokenUpdateHandler(this))
                    }

                    // The one-second delay lets the first snapshot settle before comparing
                    // lastEdit; the comparison uses the document captured when the snapshot
                    // arrived.
                    val handler = Handler(Looper.getMainLooper())
                    // A change is detected when the remote lastEdit differs from the locally saved
                    // one; a missing remote lastEdit never triggers an update.
                    handler.postDelayed({ if (doc.get("lastEdit").toString() != "null" && doc.get("lastEdit").toString() != "${sharedPreferences.getString("lastEdit", null)}") {
                        // The dialog only informs; the resubscriptions and preference writes below
                        // run at once, not when Ok is pressed.
                        val alertDialog = AlertDialog.Builder(this)
                        alertDialog.setTitle(getString(R.string.details_updated))
                        alertDialog.setMessage(getString(R.string.your_details_have_been_updated))
                        alertDialog.setPositiveButton(Html.fromHtml("<font color='#000000'>Ok</font>")) { _, _ ->
                        }
                        alertDialog.show()
                        // Old topics come from preferences, falling back to the new remote value;
                        // when nothing was saved, the device unsubscribes and resubscribes to the
                        // same topic.
                        FirebaseMessaging.getInstance()
                            .unsubscribeFromTopic(
                                sharedPreferences.getString(
                                    "bGrp",
                                    doc.get("bGrp").toString()
                                ).toString()
                            )
                        // For example, with saved bGrp "A+ve" and remote "B+ve" the device leaves
                        // "A+ve" and joins "B+ve"; state and city follow the same steps.
                        FirebaseMessaging.getInstance()
                            .subscribeToTopic(doc.get("bGrp").toString())
                        FirebaseMessaging.getInstance()
                            .unsubscribeFromTopic(
                                sharedPreferences.getString(
                                    "state",
                                    doc.get("state").toString()
                                ).toString()
                            )
                        FirebaseMessaging.getInstance()
                            .subscribeToTopic(doc.get("state").toString())
                        FirebaseMessaging.getInstance()
                            .unsubscribeFromTopic(
                                sharedPreferences.getString(
                                    "city",
                                    doc.get("city").toString()
                                ).toString()
                            )
                        FirebaseMessaging.getInstance()
                            .subscribeToTopic(doc.get("city").toString())
                        // Saving the new lastEdit here makes the next comparison equal, so the
                        // dialog is not shown again for the same edit.
                        val editor = sharedPreferences.edit()
                        // Each field goes through toString, so a field missing from the document
                        // is saved as the text "null".
                        editor.putString("donorName", doc.get("donorName").toString())
                        editor.putString("age", doc.get("age").toString())
                        editor.putString("bGrp", doc.get("bGrp").toString())
                        editor.putString("health", doc.get("health").toString())
                        editor.putString("gender", doc.get("gender").toString())
                        editor.putString("state", doc.get("state").toString())
                        editor.putString("district", doc.get("district").toString())
                        editor.putString("city", doc.get("city").toString())
                        editor.putString("email", doc.get("email").toString())
                        editor.putString("mobileNo", doc.get("mobileNo").toString())
                        editor.putString("username", doc.get("username").toString())
                        editor.putString("lastDonation", doc.get("lastDonation").toString())
                        editor.putString("lastEdit", doc.get("lastEdit").toString())
                        // apply writes to disk in the background but updates the in-memory values
                        // at once, so loadData right after already sees the new details.
                        editor.apply()
                        // Reloading also registers new snapshot listeners each time, and these add
                        // to the existing ones.
                        loadData()
                    } }, 1000
                    )

                }
            }
        }

        // Role flags live in their own preference files, which isLoggedOut does not clear.
        val sharedPreferencesEditor = getSharedPreferences("editor", Context.MODE_PRIVATE)
        val sharedPreferencesAdmin = getSharedPreferences("admin", Context.MODE_PRIVATE)

        // Admin status follows live changes in the admins collection, so removing a user from it
        // hides the admin label and unsubscribes from the admin topic.
        mAdminReference.whereEqualTo("username",txtUsername.text.toString()).addSnapshotListener { value, _ ->

            if (value != null && !value.isEmpty) {

                // Showing the label is what lets the admin panel item open and what routes an
                // admin's upload cancel to completed requirements in India.
                txtAdmin.visibility = View.VISIBLE

                FirebaseMessaging.getInstance().subscribeToTopic("/topics/admin")
                // The admin flag is stored for other screens to read; it is reset to false when no
                // matching document exists.
                sharedPreferencesAdmin.edit().putBoolean("admin",true).apply()
                // Only the first matching admin document decides visibility
                val documents = value.iterator()
                if (documents.hasNext()) {
                    val data = documents.next()
                    // Compared as text, so both a boolean true and the string "true" count as
                    // visible; a missing field counts as not visible.
                    if (data.get("visible").toString() == "true"){
                        sharedPreferencesAdmin.edit().putBoolean("visible",true).apply()
                    } else {
                        sharedPreferencesAdmin.edit().putBoolean("visible",false).apply()
                    }
                }
            } else {

                // Reached both when no admin document has this username and when the listener
                // reports an error with a null value, so an error also hides the label and clears
                // the flag.
                txtAdmin.visibility = View.GONE
                FirebaseMessaging.getInstance().unsubscribeFromTopic("/topics/admin")
                sharedPreferencesAdmin.edit().putBoolean("admin",false).apply()
            }
        }

        // Editor status is keyed by mobile number; if none is saved, the document id becomes
        // "admin_null".
        mEditorReference.document("admin_$mobileNo").addSnapshotListener { doc, _ ->
            if (doc != null) {
                // exists tells a removed or never-created editor document from a listener error,
                // which arrives as null and changes nothing.
                if (doc.exists()) {
                    // The editor topic is joined on every snapshot in which the document exists.
                    FirebaseMessaging.getInstance().subscribeToTopic("/topics/editor")
                    sharedPreferencesEditor.edit().putBoolean("editor", true).apply()
                } else {
                    // When the editor document is removed, the flag becomes false but the editor
                    // topic subscription is kept.
                    sharedPreferencesEditor.edit().putBoolean("editor", false).apply()
                }
            }
        }

        if (firstTimeLogin) {

            // On first login an unfilled name sends the user straight to the profile and skips any
            // requested fragment and the dashboard.
            if (txtDonorName.text.toString() == "null"){
                Toast.makeText(this,getString(R.string.please_complete_your_profile),Toast.LENGTH_SHORT).show()
                openProfile()
                return
            }

        }

        // The "fragment" extra, for example from a notification, selects the opening screen;
        // unknown values fall through to the dashboard.
        val intent = intent.getStringExtra("fragment")
        // Each recognised name returns early, so the dashboard below opens only when no extra is
        // present or its value matches none of these names.
        if (intent != null) {
            when(intent) {
                "ProfileFragment" -> {
                    openProfile()
                    return
                }
                "CompletedRequirementsFragment" -> {
                    openCompletedRequirements()
                    return
                }
                "BroadcastNotificationFragment" -> {
                    openBroadcastNotification()
                    return
                }
                "FailedRequirementInIndiaFragment" -> {
                    openFailedRequirementInIndia()
                    return
                }
                "CurrentRequirementInIndiaFragment" -> {
                    openCurrentRequirementInIndia()
                    return
                }
                "ReportedUsersFragment" -> {
                    openReportedUsersFragment()
                    return
                }
                "UploadImageFragment"-> {
                    openUploadImageFragment()
                    // flag records which upload entry was used, so Back from UploadImageFragment
                    // returns to the matching list.
                    flag = "UploadImageFragment"
                    return
                }
                "UploadImageFragment1" -> {
                    openUploadImageFragment()
                    // This entry differs from the one above only in the flag value it leaves for
                    // Back handling.
                    flag = "UploadImageFragment1"
                    return
                }
                "GalleryFragment" -> {
                    openGallery()
                    // With flag cleared, a later upload cancel in this activity ends at the
                    // gallery unless another intent entry sets it again.
                    flag = null
                    return
                }
            }
        }

        // Unlike the first-login path, an unnamed user here gets only a reminder and still lands
        // on the dashboard.
        if (txtDonorName.text.toString() == "null"){
            Toast.makeText(this,getString(R.string.please_update_your_name_in_the_profile_section),Toast.LENGTH_LONG).show()
        }

        openDashboard()

    }

    /**
     * Rebuilds every total from one full read of the users collection rather than adjusting
     * counts, so the results reflect the collection as read; only a success listener is attached,
     * so a failed read changes nothing.
     */
    fun countDonorsUpdate(){
        // The handler keeps twenty counters: slots 0 to 9 count all donors per group in the order
        // A+ve, A-ve, B+ve, B-ve, O+ve, O-ve, AB+ve, AB-ve, Bombay (HH), other, and slots 10 to 19
        // count available donors in the same order, so each available slot is its total slot plus
        // 10.
        mUserReference.get().addOnSuccessListener(
            OnSuccessListener { doc ->
                val donorList = arrayListOf(0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0)
                // An empty or missing result writes nothing, so the stored count, statistics and
                // state-wise documents keep their previous values.
                if (doc != null && doc.size() > 0){
                    // Both toasts appear as soon as the writes are issued; neither waits for a
                    // write to finish.
                    Toast.makeText(this,
                        getString(R.string.updating_donors_list),Toast.LENGTH_SHORT).show()
                    // The count is stored as a string, matching how countDonorsResult and the
                    // statistics document hold numbers.
                    mDonorsCountReference.document("all_donors").update("count", doc.size().toString())
                    // The title is changed locally right away rather than waiting for the stored
                    // count to be read back.
                    menuDonorCountTxt.title = "Total available Donors: ${doc.size()} ✨"
                    // One timestamp is used for both the stored lastUpdate and every availability
                    // comparison, so all donors are judged against the same instant.
                    val currentDateTime = System.currentTimeMillis()
                    mDonorsCountReference.document("all_donors").update("lastUpdate",currentDateTime.toString())
                    Toast.makeText(this,
                        getString(R.string.donors_count_updated),Toast.LENGTH_SHORT).show()
                    // Kept in memory as well, so the donor count item can report the time without
                    // another read.
                    lastUpdate = currentDateTime.toString()

                    // Keys are normalised state names, for example "Tamil Nadu" becomes
                    // "tamil_nadu" and "Jammu-Kashmir" becomes "jammu_kashmir"; available donors
                    // go under the same key with "_available" appended.
                    val rand = HashMap<String, Int>()

                    // Each document is examined twice, once for totals and once for availability,
                    // so one donor can add to both a total slot and an available slot.
                    for (donor in doc.documents){

                        // Only existing documents feed the per-group and per-state totals, but the
                        // availability block below runs for every document.
                        if (donor.exists()) {
                            // Groups must match these strings exactly; any other value, including
                            // a missing bGrp, lands in the other slot.
                            when(donor.get("bGrp")){
                                "A+ve" -> {
                                    donorList[0]++
                                }
                                "A-ve" -> {
                                    donorList[1]++
                                }
                                "B+ve" -> {
                                    donorList[2]++
                                }
                                "B-ve" -> {
                                    donorList[3]++
                                }
                                "O+ve" -> {
                                    donorList[4]++
                                }
                                "O-ve" -> {
                                    donorList[5]++
                                }
                                "AB+ve" -> {
                                    donorList[6]++
                                }
                                "AB-ve" -> {
                                    donorList[7]++
                                }
                                "Bombay Blood Group (HH)" -> {
                                    donorList[8]++
                                }
                                else -> {
                                    donorList[9]++
                                }
                            }
                            val state: String
                            if (donor.get("state") != null) {
                                // Lowercasing uses the device default locale, so the same state
                                // can produce different keys on devices with different locales.
                                state = donor.get("state").toString().replace(" ", "_").replace("-", "_").lowercase(
                                    Locale.getDefault())
                            } else {
                                state = "other"
                            }
                            // A state seen for the first time starts from 0, so the first donor
                            // yields 1.
                            rand[state] = (rand[state] ?: 0) + 1
                        }

                        // An explicit isAvailable of true overrides the health and date checks;
                        // otherwise the donor must have health "None" or no health field at all
                        // before the dates are considered.
                        if (donor.get("isAvailable") == true ||
                            ((donor.get("health").toString() == "None" || donor.get("health") == null) &&
                                    (if (donor.get("lastDonation") != null && donor.get("lastDonation").toString().length >= 11) {
                                        // A donor counts as available when lastDonation is a
                                        // millisecond timestamp (at least 11 digits) more than
                                        // 7884008640 ms old, about 91.25 days, whatever the
                                        // unavailableTime. Shorter strings are treated as missing
                                        // rather than parsed, so a value like "0" never makes a
                                        // donor available.
                                        currentDateTime - donor.get("lastDonation").toString().toLong() > 7884008640
                                    } else {
                                        // With no usable lastDonation, availability rests only on
                                        // unavailableTime being at least 15 days (1296000000 ms)
                                        // in the past; a null or short unavailableTime leaves the
                                        // donor unavailable.
                                        donor.get("unavailableTime") != null && donor.get("unavailableTime").toString().length >= 11 && currentDateTime - donor.get("unavailableTime").toString().toLong() > 1296000000
                                    }))){

                            // For example, a donor with health "None", bGrp "O+ve" and a
                            // lastDonation 100 days before currentDateTime passes the date test,
                            // so slot 14 rises by one and the state's "_available" key gains one.
                            when(donor.get("bGrp")){
                                "A+ve" -> {
                                    donorList[10]++
                                }
                                "A-ve" -> {
                                    donorList[11]++
                                }
                                "B+ve" -> {
                                    donorList[12]++
                                }
                                "B-ve" -> {
                                    donorList[13]++
                                }
                                "O+ve" -> {
                                    donorList[14]++
                                }
                                "O-ve" -> {
                                    donorList[15]++
                                }
                                "AB+ve" -> {
                                    donorList[16]++
                                }
                                "AB-ve" -> {
                                    donorList[17]++
                                }
                                "Bombay Blood Group (HH)" -> {
                                    donorList[18]++
                                }
                                else -> {
                                    donorList[19]++
                                }
                            }

                            val state: String
                            if (donor.get("state") != null) {
                                state = donor.get("state").toString().replace(" ", "_").replace("-", "_").lowercase(
                                    Locale.getDefault()) + "_available"
                            } else {
                                state = "other_available"
                            }
                            // Totals and available counts share one map, so a state yields two
                            // keys, such as "kerala" and "kerala_available".
                            rand[state] = (rand[state] ?: 0) + 1
                        }

                    }

                    // total_donors_in_india uses the size of the whole query, which also includes
                    // any documents skipped by the exists check.
                    val donors = hashMapOf(
                        "total_donors_in_india" to doc.count().toString(),
                        "a_positive" to donorList[0].toString(),
                        "a_positive_available" to donorList[10].toString(),
                        "a_negative" to donorList[1].toString(),
                        "a_negative_available" to donorList[11].toString(),
                        "b_positive" to donorList[2].toString(),
                        "b_positive_available" to donorList[12].toString(),
                        "b_negative" to donorList[3].toString(),
                        "b_negative_available" to donorList[13].toString(),
                        "o_positive" to donorList[4].toString(),
                        "o_positive_available" to donorList[14].toString(),
                        "o_negative" to donorList[5].toString(),
                        "o_negative_available" to donorList[15].toString(),
                        "ab_positive" to donorList[6].toString(),
                        "ab_positive_available" to donorList[16].toString(),
                        "ab_negative" to donorList[7].toString(),
                        "ab_negative_available" to donorList[17].toString(),
                        "bombay_blood_group" to donorList[8].toString(),
                        "bombay_blood_group_available" to donorList[18].toString(),
                        "other" to donorList[9].toString(),
                        "other_available" to donorList[19].toString(),
                    )

                    // Merge keeps any other fields already in the statistics document; the
                    // state-wise document below is overwritten whole, so states with no donors
                    // disappear from it.
                    mDonorsCountReference.document("statistics").set(donors, SetOptions.merge())
                    mDonorsCountReference.document("state_wise_statistics").set(rand)

                }
            }
        )
    }

    /**
     * Installs the toolbar as the action bar with the home icon shown; onOptionsItemSelected turns
     * that icon into a drawer opener.
     */
    private fun setUpToolbar() {
        setSupportActionBar(toolbar)
        // This starting title is replaced by a screen title as soon as loadData opens a fragment.
        supportActionBar?.title = "SAVE HUMAN LIFE"
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * The open helpers used at startup also mark the matching drawer item, because no drawer tap
     * has set a highlight yet.
     */
    private fun openProfile() {
        val fragment = ProfileFragment()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frame, fragment)
        transaction.commit()
        navigationView.setCheckedItem(R.id.menuProfile)
        supportActionBar?.title = getString(R.string.profile)
    }

    private fun openDashboard() {
        val fragment = DashboardFragment()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frame, fragment)
        transaction.commit()
        // Index 1 is assumed to be the dashboard item; setCheckedItem below selects it by id as
        // well.
        navigationView.menu.getItem(1).isChecked = true
        navigationView.setCheckedItem(R.id.menuDashboard)
        supportActionBar?.title = getString(R.string.dashboard)
    }

    private fun openCompletedRequirements() {
        val fragment = CompletedRequirementsFragment()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frame, fragment)
        transaction.commit()
        navigationView.setCheckedItem(R.id.menuCompletedRequirements)
        supportActionBar?.title = getString(R.string.completed_requirements)
    }

    /**
     * This helper and the ones for failed and current requirements in India, reported users and
     * image upload mark the dashboard item rather than one of their own.
     */
    private fun openBroadcastNotification() {
        val fragment = BroadcastNotificationsFragment()
        val bundle = Bundle()
        // Notification details are passed from the launching intent to the fragment; missing
        // extras arrive as null.
        bundle.putString("messageId",intent.getStringExtra("messageId"))
        bundle.putString("title",intent.getStringExtra("title"))
        bundle.putString("message",intent.getStringExtra("message"))
        fragment.arguments = bundle
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frame, fragment)
        transaction.commit()
        navigationView.setCheckedItem(R.id.menuDashboard)
        supportActionBar?.title = getString(R.string.broadcast_notification)
    }

    private fun openFailedRequirementInIndia() {
        val fragment = FailedRequirementsInIndiaFragment()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frame, fragment)
        transaction.commit()
        navigationView.setCheckedItem(R.id.menuDashboard)
        supportActionBar?.title = getString(R.string.failed_requirement_in_india)
    }

    private fun openCurrentRequirementInIndia() {
        val fragment = CurrentRequirementsInIndiaFragment()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frame, fragment)
        transaction.commit()
        navigationView.setCheckedItem(R.id.menuDashboard)
        supportActionBar?.title = getString(R.string.current_requirement_in_india)
    }

    private fun openReportedUsersFragment() {
        val fragment = ReportedUsersFragment()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frame, fragment)
        transaction.commit()
        navigationView.setCheckedItem(R.id.menuDashboard)
        supportActionBar?.title = getString(R.string.reported_users)
    }

    /**
     * The mobile number extra is forwarded unchanged; a missing extra gives the fragment a null
     * argument.
     */
    private fun openUploadImageFragment(){
        val fragment = UploadImageFragment()
        val bundle = Bundle()
        bundle.putString("userMobileNo",intent.getStringExtra("userMobileNo"))
        fragment.arguments = bundle
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frame, fragment)
        transaction.commit()
        navigationView.setCheckedItem(R.id.menuDashboard)
        supportActionBar?.title = getString(R.string.upload_donation_image)
    }

    private fun openGallery(){
        val fragment = GalleryFragment()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frame, fragment)
        transaction.commit()
        navigationView.setCheckedItem(R.id.menuGallery)
        supportActionBar?.title = getString(R.string.gallery)
    }

    /**
     * Runs after signOut and before the Google sign-out; the Firestore update is not awaited, so
     * the preferences are cleared straight away.
     */
    private fun isLoggedOut(){
        sharedPreferences = getSharedPreferences("currentUserDetails", Context.MODE_PRIVATE)
        // The token is cleared on the "user_" + mobile number document, not the username-keyed
        // document that loadData writes to.
        mUserReference.document("user_$mobileNo").update("token",null)
        // All saved user details are removed, so the next launch behaves as a fresh login.
        sharedPreferences.edit().clear().apply()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button opens the drawer instead of going up.
        if (item.itemId == android.R.id.home) {
            drawerLayout.openDrawer(GravityCompat.START)
        }
        // The item still goes to super, so the returned value comes from the base class even for
        // the home icon.
        return super.onOptionsItemSelected(item)
    }

    /**
     * With no back stack in use, this override fully decides what Back does; the default behaviour
     * is reached only through the dashboard's exit dialog.
     */
    override fun onBackPressed() {

        // Back navigates by the current fragment type instead of the back stack; sub-screens
        // return to their parent screen and the rest go to the dashboard.
        when (supportFragmentManager.findFragmentById(R.id.frame)) {
            is DonorListFragment -> {
                // The donor list belongs to the user search and returns to the requirement picker,
                // not the admin panel.
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame,
                        SelectRequirementFragment()
                    )
                    .commit()
                supportActionBar?.title = getString(R.string.search_for_donors)
                drawerLayout.closeDrawers()
            }
            is ReportedUsersFragment -> {
                // Admin sub-screens return to AdminPanelFragment without rechecking admin rights.
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame,
                        AdminPanelFragment()
                    )
                    .commit()
                supportActionBar?.title = getString(R.string.admin_control_panel)
                drawerLayout.closeDrawers()
            }
            is UpdateUserDetailsFragment -> {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame,
                        AdminPanelFragment()
                    )
                    .commit()
                supportActionBar?.title = getString(R.string.admin_control_panel)
                drawerLayout.closeDrawers()
            }
            is SearchDonorsFragment -> {
                // SearchDonorsFragment returns to the admin panel, unlike the drawer search, which
                // starts at SelectRequirementFragment.
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame,
                        AdminPanelFragment()
                    )
                    .commit()
                supportActionBar?.title = getString(R.string.admin_control_panel)
                drawerLayout.closeDrawers()
            }
            is NewDonorFragment -> {
                // Screens holding unfinished input ask before leaving; No keeps the current screen
                // and whatever was entered.
                val alertDialog = AlertDialog.Builder(this)
                alertDialog.setTitle(getString(R.string.cancel_registration))
                alertDialog.setMessage(getString(R.string.are_you_sure_you_want_to_cancel_the_registration_process))
                alertDialog.setPositiveButton(Html.fromHtml("<font color='#000000'>Yes</font>")) { _, _ ->
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.frame,
                            AdminPanelFragment()
                        )
                        .commit()
                    supportActionBar?.title = getString(R.string.admin_control_panel)
                    drawerLayout.closeDrawers()
                }
                    .setNegativeButton(
                        Html.fromHtml("<font color='#000000'>No</font>")
                    ) { _, _ ->
                    }
                    .show()
            }
            is DeleteAdminFragment -> {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame,
                        AdminPanelFragment()
                    )
                    .commit()
                supportActionBar?.title = getString(R.string.admin_control_panel)
                drawerLayout.closeDrawers()
            }
            is FailedRequirementsInIndiaFragment -> {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame,
                        AdminPanelFragment()
                    )
                    .commit()
                supportActionBar?.title = getString(R.string.admin_control_panel)
                drawerLayout.closeDrawers()
            }
            is CompletedRequirementsInIndiaFragment -> {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame,
                        AdminPanelFragment()
                    )
                    .commit()
                supportActionBar?.title = getString(R.string.admin_control_panel)
                drawerLayout.closeDrawers()
            }
            is AddAdminFragment -> {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame,
                        AdminPanelFragment()
                    )
                    .commit()
                supportActionBar?.title = getString(R.string.admin_control_panel)
                drawerLayout.closeDrawers()
            }
            is DeleteUserFragment -> {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame,
                        AdminPanelFragment()
                    )
                    .commit()
                supportActionBar?.title = getString(R.string.admin_control_panel)
                drawerLayout.closeDrawers()
            }
            is CurrentRequirementsInIndiaFragment -> {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame,
                        AdminPanelFragment()
                    )
                    .commit()
                supportActionBar?.title = getString(R.string.admin_control_panel)
                drawerLayout.closeDrawers()
            }
            is CurrentRequirementsInStateFragment -> {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame,
                        AdminPanelFragment()
                    )
                    .commit()
                supportActionBar?.title = getString(R.string.admin_control_panel)
                drawerLayout.closeDrawers()
            }
            is UploadDonationImageFragment -> {
                // Yes also clears the uploadImage preferences, so a new upload does not start with
                // the abandoned data.
                val alertDialog = AlertDialog.Builder(this)
                alertDialog.setTitle(getString(R.string.cancel_upload))
                alertDialog.setMessage(getString(R.string.are_you_sure_you_want_to_cancel_the_upload_process))
                alertDialog.setPositiveButton(Html.fromHtml("<font color='#000000'>Yes</font>")) { _, _ ->

                    getSharedPreferences("uploadImage", Context.MODE_PRIVATE).edit().clear().apply()
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.frame,
                            AdminPanelFragment()
                        )
                        .commit()
                    supportActionBar?.title = getString(R.string.admin_control_panel)
                    drawerLayout.closeDrawers()
                }
                    .setNegativeButton(
                        Html.fromHtml("<font color='#000000'>No</font>")
                    ) { _, _ ->
                    }
                    .show()
            }
            is BroadcastMessagesFragment -> {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame,
                        AdminPanelFragment()
                    )
                    .commit()
                supportActionBar?.title = getString(R.string.admin_control_panel)
                drawerLayout.closeDrawers()
            }
            is BroadcastUsersFragment -> {
                // Broadcast composing screens return one level up to the broadcast messages list
                // rather than the admin panel.
                val alertDialog = AlertDialog.Builder(this)
                alertDialog.setTitle(getString(R.string.exit_broadcast))
                alertDialog.setMessage(getString(R.string.are_you_sure_you_want_to_cancel_the_broadcast_process))
                alertDialog.setPositiveButton(Html.fromHtml("<font color='#000000'>Yes</font>")) { _, _ ->
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.frame,
                            BroadcastMessagesFragment()
                        )
                        .commit()
                    supportActionBar?.title = getString(R.string.broadcast_messages)
                    drawerLayout.closeDrawers()
                }
                    .setNegativeButton(
                        Html.fromHtml("<font color='#000000'>No</font>")
                    ) { _, _ ->
                    }
                    .show()
            }
            is BroadcastGroupWiseFragment -> {
                val alertDialog = AlertDialog.Builder(this)
                alertDialog.setTitle(getString(R.string.exit_broadcast))
                alertDialog.setMessage(getString(R.string.are_you_sure_you_want_to_cancel_the_broadcast_process))
                alertDialog.setPositiveButton(Html.fromHtml("<font color='#000000'>Yes</font>")) { _, _ ->
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.frame,
                            BroadcastMessagesFragment()
                        )
                        .commit()
                    supportActionBar?.title = getString(R.string.broadcast_messages)
                    drawerLayout.closeDrawers()
                }
                    .setNegativeButton(
                        Html.fromHtml("<font color='#000000'>No</font>")
                    ) { _, _ ->
                    }
                    .show()
            }
            is VolunteersListFragment -> {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.frame,
                        AdminPanelFragment()
                    )
                    .commit()
                supportActionBar?.title = getString(R.string.admin_control_panel)
                drawerLayout.closeDrawers()
            }
            is UploadImageFragment -> {
                // Yes clears both upload preference files and then lets flag choose the
                // destination.
                val alertDialog = AlertDialog.Builder(this)
                alertDialog.setTitle(getString(R.string.cancel_upload))
                alertDialog.setMessage(getString(R.string.are_you_sure_you_want_to_cancel_the_upload_process))
                alertDialog.setPositiveButton(Html.fromHtml("<font color='#000000'>Yes</font>")) { _, _ ->

                    getSharedPreferences("uploadImageRequirementDetails", Context.MODE_PRIVATE).edit().clear().apply()
                    getSharedPreferences("uploadImage", Context.MODE_PRIVATE).edit().clear().apply()

                    // An admin arriving from the first upload entry returns to completed
                    // requirements in India; the second entry returns to completed requirements;
                    // anything else goes to the gallery.
                    if (txtAdmin.visibility == View.VISIBLE && flag == "UploadImageFragment") {
                        supportFragmentManager.beginTransaction()
                            .replace(R.id.frame,
                                CompletedRequirementsInIndiaFragment()
                            )
                            .commit()
                        supportActionBar?.title = getString(R.string.completed_requirements_in_india)
                        drawerLayout.closeDrawers()
                    } else if (flag == "UploadImageFragment1")  {
                        supportFragmentManager.beginTransaction()
                            .replace(R.id.frame,
                                CompletedRequirementsFragment()
                            )
                            .commit()
                        supportActionBar?.title = getString(R.string.fulfilled_requirements)
                        drawerLayout.closeDrawers()
                    } else{
                        // The gallery is the fallback, reached for example by a non-admin whose
                        // flag is "UploadImageFragment", or when flag is null.
                        supportFragmentManager.beginTransaction()
                            .replace(R.id.frame,
                                GalleryFragment()
                            )
                            .commit()
                        supportActionBar?.title = getString(R.string.gallery)
                        drawerLayout.closeDrawers()
                    }
                }
                    .setNegativeButton(
                        Html.fromHtml("<font color='#000000'>No</font>")
                    ) { _, _ ->
                    }
                    .show()
            }
            is DashboardFragment -> {
                val alertDialog = AlertDialog.Builder(this)
                alertDialog.setTitle(getString(R.string.exit))
                alertDialog.setMessage(getString(R.string.are_you_sure_you_want_to_exit))
                alertDialog.setPositiveButton(
                    Html.fromHtml("<font color='#000000'>Yes</font>")
                ) { _, _ ->
                    getSharedPreferences("selectedRequirement", Context.MODE_PRIVATE).edit().clear().apply()
                    // Only leaving from the dashboard clears the saved requirement selection and
                    // exits the activity.
                    super.onBackPressed()
                }
                    .setNegativeButton(
                        Html.fromHtml("<font color='#000000'>No</font>")
                    ) { _, _ ->
                    }
                    .show()
            }
            else -> {
                // Any other screen goes back to the dashboard rather than closing the app.
                openDashboard()
            }
        }
    }
}
