/*
 * Runs the donor's home screen. It fills the profile card from the cached "currentUserDetails"
 * preferences, and when that cache's firstTimeLogin flag is set it listens to the user's Firestore
 * record, refreshing the views and rewriting the cache. available() turns health, last donation
 * and unavailable-since values into the switch state, keeping Firestore, the cache and the switch
 * in step. onCreateView fixes the order: views are looked up, the cache is loaded, the login check
 * opens the preference files, then the token, version and registration lookups start and clicks
 * are wired. Three snapshot listeners sit in fields so onDestroyView can detach them.
 */
package com.vallalio.donor.fragment

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.vallalio.donor.R
import com.vallalio.donor.data_classes.FirebaseService
import com.vallalio.donor.data_classes.HelperFunction
import com.vallalio.donor.data_classes.NotificationData
import com.vallalio.donor.data_classes.PushNotification
import com.vallalio.donor.databinding.ActivityMainBinding
import com.vallalio.donor.databinding.FragmentDashboardBinding
import java.util.Calendar

/**
 * Hosted in an activity whose layout has a drawerLayout root and a frame container. Every
 * navigation here replaces the content of R.id.frame without adding to the back stack.
 */
class DashboardFragment : Fragment() {
    private lateinit var txtNewVersionAvailable: TextView
    private lateinit var txtEstablishedLocation: TextView
    private lateinit var txtHowToUseApp: TextView
    private lateinit var txtDonorName: TextView
    private lateinit var txtDonorId: TextView
    private lateinit var txtDonorEmail: TextView
    private lateinit var txtDonorBloodGroup: TextView
    private lateinit var txtDonorHealth: TextView
    /**
     * Its text is shown to the donor and is also the key of the Firestore document "user_<number>"
     * used by checkFirstTimeLogin and checkVersion. Whatever text it holds when those run picks
     * the document.
     */
    internal lateinit var txtDonorMobileNumber: TextView
    private lateinit var txtDonorState: TextView
    private lateinit var txtDonorDistrict: TextView
    private lateinit var txtDonorCity: TextView
    private lateinit var txtDecision: TextView
    private lateinit var txtVersionName: TextView
    private lateinit var txtRegNoName: TextView
    private lateinit var constraintLayoutAboutUs: ConstraintLayout
    private lateinit var llProfile: LinearLayout
    private lateinit var switchAvailable: SwitchCompat
    private lateinit var btnSearchDonors: AppCompatButton
    private lateinit var btnProfile: AppCompatButton
    private lateinit var btnAdminPanel: AppCompatButton
    private lateinit var btnBloodRequirements: AppCompatButton
    private lateinit var btnCurrentRequirements: AppCompatButton
    private lateinit var btnCompletedRequirements: AppCompatButton

    private lateinit var binding: FragmentDashboardBinding
    private lateinit var binding_main: ActivityMainBinding

    private lateinit var mAuth: FirebaseAuth
    private lateinit var mAdminReference: CollectionReference
    private lateinit var mVersionReference: CollectionReference
    /**
     * Collection "users". Documents here are addressed either as "user_<mobile number>" or by the
     * username shown in txtDonorId, depending on the caller.
     */
    lateinit var mUserReference: CollectionReference
    /**
     * The "currentUserDetails" cache. It is assigned only in checkFirstTimeLogin, so it stays
     * uninitialised until onCreateView has reached that call.
     */
    lateinit var sharedPreferences: SharedPreferences
    /**
     * The "admin" preference file. Its "admin" flag is written by the admins lookup and read by
     * the Admin Panel button.
     */
    lateinit var sharedPreferencesAdmin: SharedPreferences

    /**
     * Defaults to true, so a donor with no cached or fetched value is treated as available.
     * loadData and each user snapshot overwrite it.
     */
    private var isAvailable: Boolean = true
    /**
     * True only when the cache stored firstTimeLogin as true. It decides whether the Firestore
     * user listener, the token refresh and the admin lookup run at all.
     */
    private var firstTimeLogin: Boolean = false
    /**
     * A millisecond timestamp held as a decimal string, or "null" or "-" when unknown. available()
     * parses it with toLong.
     */
    private var lastDonationDate: String? = null
    /**
     * The millisecond time the donor went unavailable, held as a string. Null or blank means no
     * such time, and available() then allows an immediate reset.
     */
    private var unavailableTime:String? = null
    /**
     * Kept so onDestroyView can stop callbacks that would otherwise touch this fragment's views
     * after they are gone.
     */
    private var userSnapshotListener: ListenerRegistration? = null
    private var regNoListener: ListenerRegistration? = null
    private var newVersionListener: ListenerRegistration? = null
    val db = Firebase.firestore

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The returned hierarchy and every view field come from this inflation.
        val view = inflater.inflate(R.layout.fragment_dashboard, container, false)

        binding = FragmentDashboardBinding.inflate(inflater, container, false)
        // Binds to the activity's existing drawer layout, so binding_main.toolbar refers to the
        // live toolbar rather than a new one.
        binding_main = ActivityMainBinding.bind(requireActivity().findViewById(R.id.drawerLayout))
        mAuth = FirebaseAuth.getInstance()
        val currentUser = mAuth.currentUser
        mUserReference = db.collection("users")
        mAdminReference = db.collection("admins")
        mVersionReference = db.collection("version")
        // linkIDs must run before loadData, because loadData writes into the views that linkIDs
        // looks up.
        linkIDs(view)
        loadData()

        (activity as? AppCompatActivity)?.supportActionBar?.title = "Dashboard"
        // Must follow loadData, since it reads firstTimeLogin and the cached number and username.
        // It also initialises both SharedPreferences fields that the click handlers read.
        checkFirstTimeLogin(currentUser, requireContext())
        updateToken()
        // Runs before the phone-number fallback below, so its user-document update uses the cached
        // number only.
        checkVersion()
        checkRegNo()
        // Falls back to the sign-in phone number when no number is cached, dropping its first
        // three characters; for example, "+447123456789" becomes "7123456789". The lookups above
        // have already chosen their document keys, so this value only affects what is displayed.
        if ((txtDonorMobileNumber.text.isEmpty() || txtDonorMobileNumber.text.isBlank()) && currentUser?.phoneNumber!=null) txtDonorMobileNumber.text = "${currentUser.phoneNumber}".drop(3)
        setOnClicks()
        return view
    }

    /**
     * Detaches all three snapshot listeners. Each is null-checked because it is only set if its
     * starting method got that far.
     */
    override fun onDestroyView() {
        userSnapshotListener?.remove()
        regNoListener?.remove()
        newVersionListener?.remove()
        super.onDestroyView()
    }

    /**
     * Shows the organisation's reg_no field live. A literal backslash followed by n in the stored
     * text becomes a line break, so "A\nB" stored as four characters shows on two lines. A missing
     * field hides the label, while a missing document or an error leaves the label as it was.
     */
    private fun checkRegNo() {
        regNoListener = mVersionReference.document("organisation_data").addSnapshotListener { value, _ ->
            when {
                value != null && value.exists() -> {
                    if (value.get("reg_no")!=null) {
                        txtRegNoName.visibility = View.VISIBLE
                        txtRegNoName.text = "${value.get("reg_no")}".replace("\\n","\n")
                    } else txtRegNoName.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Wires every click handler. It is called last in onCreateView because the handlers read
     * sharedPreferencesAdmin and the text views filled earlier.
     */
    private fun setOnClicks() {
        /**
         * New version text on click open the app's Play Store page
         */
        txtNewVersionAvailable.setOnClickListener {
            val url = "https://play.google.com/store/apps/details?id=com.vallalio.donor"
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(url)
            startActivity(i)
        }

        /**
         * About Us on click open about us fragment
         */
        constraintLayoutAboutUs.setOnClickListener {
            requireActivity().supportFragmentManager.beginTransaction()
                .replace(R.id.frame, AboutUsFragment()).commit()
            (activity as? AppCompatActivity)?.supportActionBar?.title = "About Us"
        }

        /**
         * Profile on click open profile fragment
         */
        llProfile.setOnClickListener {
            requireActivity().supportFragmentManager.beginTransaction()
                .replace(R.id.frame, ProfileFragment()).commit()
            (activity as? AppCompatActivity)?.supportActionBar?.title = "Profile"
        }

        /**
         * Address on click open google maps
         */
        txtEstablishedLocation.setOnClickListener {
            val i = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://goo.gl/maps/fE46VtvHGawbeHcZA")
            )
            startActivity(i)
        }

        /**
         * Tutorial text on click open youtube video (tutorial how to use the app)
         */
        txtHowToUseApp.setOnClickListener {
            openTutorial()
        }

        /**
         * Available switch on click check if the donor is available or not
         */
        switchAvailable.setOnClickListener {
            // The switch has already toggled when this runs, so isChecked is the state the donor
            // asked for.
            switchAvailableDecision()
        }

        /**
         * Search Donors on click open select requirement fragment
         */
        btnSearchDonors.setOnClickListener {
            // A name of "" or the literal text "null" counts as an incomplete profile, and the
            // dialog then sends the donor to the profile instead of searching.
            if (txtDonorName.text.toString() == "null" || txtDonorName.text.toString() == "") {
                AlertDialog.Builder(requireContext())
                    .setTitle("Complete Profile")
                    .setMessage("Please complete your profile\nIf this problem persists, please re-install the app")
                    .setPositiveButton(
                        Html.fromHtml("<font color='#000000'>Ok</font>")
                    ) { _, _ ->
                        requireActivity().supportFragmentManager.beginTransaction()
                            .replace(R.id.frame, ProfileFragment()).commit()
                        // binding_main is bound to the activity's views, so this title change is
                        // visible; the other paths set the title through supportActionBar instead.
                        binding_main.toolbar?.title = "Profile"
                    }.show()
            } else {
                requireActivity().supportFragmentManager.beginTransaction()
                    .replace(R.id.frame, SelectRequirementFragment()).commit()
                (activity as? AppCompatActivity)?.supportActionBar?.title = "Select requirement"
                // Empties the "selectedRequirement" preference file each time this path is taken,
                // so no earlier selection is left in it.
                val sharedPref = requireActivity().getSharedPreferences("selectedRequirement", MODE_PRIVATE)
                sharedPref.edit().clear().apply()
            }
        }

        /**
         * Directly opens the profile fragment
         */
        btnProfile.setOnClickListener {
            requireActivity().supportFragmentManager.beginTransaction()
                .replace(R.id.frame, ProfileFragment()).commit()
            (activity as? AppCompatActivity)?.supportActionBar?.title = "Profile"
        }

        /**
         * Admin Panel on click open admin control panel if the user is an admin
         */
        btnAdminPanel.setOnClickListener {
            // The progress dialog is shown and dismissed within the same click. The decision needs
            // no network call, because it reads only the admin flag cached by checkFirstTimeLogin.
            val progressDialog = ProgressDialog(requireContext())
            progressDialog.setMessage("Checking Admin list")
            progressDialog.show()
            // The flag defaults to false, so a donor whose admin lookup never ran is refused.
            if (sharedPreferencesAdmin.getBoolean("admin", false)) {
                progressDialog.dismiss()
                requireActivity().supportFragmentManager.beginTransaction()
                    .replace(R.id.frame, AdminPanelFragment()).commit()
                (activity as? AppCompatActivity)?.supportActionBar?.title = "Admin Control Panel"
            } else {
                progressDialog.dismiss()
                AlertDialog.Builder(requireContext())
                    .setTitle("Admin rights required")
                    .setMessage("You need to have admin rights to open this panel")
                    .setPositiveButton(
                        Html.fromHtml("<font color='#000000'>Ok</font>")
                    ) { _, _ -> }.show()
            }
        }

        /**
         * Blood Requirement on click open requirement fragment
         */
        btnBloodRequirements.setOnClickListener {
            if (txtDonorName.text.toString() == "null" || txtDonorName.text.toString() == "") {
                AlertDialog.Builder(requireContext())
                    .setTitle("Complete Profile")
                    .setMessage("Please complete your profile\nIf this problem persists, please restart the app")
                    .setPositiveButton(
                        Html.fromHtml("<font color='#000000'>Ok</font>")
                    ) { _, _ ->
                        requireActivity().supportFragmentManager.beginTransaction()
                            .replace(R.id.frame, ProfileFragment()).commit()
                        binding_main.toolbar?.title = "Profile"
                    }.show()
            } else {
                requireActivity().supportFragmentManager.beginTransaction()
                    .replace(R.id.frame, RequirementFragment()).commit()
                (activity as? AppCompatActivity)?.supportActionBar?.title = "Blood Requirement"
                val sharedPref = requireActivity().getSharedPreferences("selectedRequirement", MODE_PRIVATE)
                sharedPref.edit().clear().apply()
            }
        }
        /**
         * Current Requirements on click open current requirements fragment
         */
        btnCurrentRequirements.setOnClickListener {
            // Uses the same profile gate as Search Donors, but unlike the two handlers above it
            // leaves the selectedRequirement preferences alone.
            if (txtDonorName.text.toString() == "null" || txtDonorName.text.toString() == "") {
                AlertDialog.Builder(requireContext())
                    .setTitle("Complete Profile")
                    .setMessage("Please complete your profile\nIf this problem persists, please restart the app")
                    .setPositiveButton(
                        Html.fromHtml("<font color='#000000'>Ok</font>")
                    ) { _, _ ->
                        requireActivity().supportFragmentManager.beginTransaction()
                            .replace(R.id.frame, ProfileFragment()).commit()
                        binding_main.toolbar?.title = "Profile"
                    }.show()
            } else {
                requireActivity().supportFragmentManager.beginTransaction()
                    .replace(R.id.frame, CurrentRequirementsFragment()).commit()
                (activity as? AppCompatActivity)?.supportActionBar?.title = "Current Requirements"
            }
        }
        /**
         * Completed Requirements on click open completed requirements fragment
         */
        btnCompletedRequirements.setOnClickListener {
            if (txtDonorName.text.toString() == "null" || txtDonorName.text.toString() == "") {
                AlertDialog.Builder(requireContext())
                    .setTitle("Complete Profile")
                    .setMessage("Please complete your profile\nIf this problem persists, please restart the app")
                    .setPositiveButton(
                        Html.fromHtml("<font color='#000000'>Ok</font>")
                    ) { _, _ ->
                        requireActivity().supportFragmentManager.beginTransaction()
                            .replace(R.id.frame, ProfileFragment()).commit()
                        binding_main.toolbar?.title = "Profile"
                    }.show()
            } else {
                requireActivity().supportFragmentManager.beginTransaction()
                    .replace(R.id.frame, CompletedRequirementsFragment()).commit()
                (activity as? AppCompatActivity)?.supportActionBar?.title = "Completed Requirements"
            }
        }
    }

    /**
     * Asks before leaving the app. On Yes it fetches the link at click time instead of relying on
     * a cached value.
     */
    private fun openTutorial() {
        AlertDialog.Builder(requireContext())
            .setTitle("How to use the app")
            .setMessage("Do you want to check out our youtube video on how to use our app?")
            .setPositiveButton(Html.fromHtml("<font color='#000000'>Yes</font>")) { _, _ ->
                var uri = Uri.parse("https://youtu.be/YxJAMLrBFJ4")
                // Starts from a built-in link and swaps in the "tutorial_link" field of the
                // youtube document when that field is present. If the read fails nothing opens,
                // because only a success listener is attached.
                mVersionReference.document("youtube").get().addOnSuccessListener tutorialLinkHandler@{
                    if (it != null && it.exists()) {
                        val tempUri = it.get("tutorial_link")
                        if (tempUri != null) uri = Uri.parse("$tempUri")
                    }
                    // The read completes after the dialog has closed and possibly after the
                    // fragment is detached. startActivity on a detached fragment throws, so in
                    // that case the result is dropped.
                    if (!isAdded) return@tutorialLinkHandler
                    val i = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(i)
                }
            }
            .setNegativeButton(Html.fromHtml("<font color='#000000'>Later</font>")) { _, _ ->
            }.show()
    }

    /**
     * Shows the installed version, keeps a live watch on the published version, and stamps the
     * user's record. Any exception in these steps is caught, and the remaining steps are skipped.
     */
    private fun checkVersion() {
        try {
            val packageInfo = requireContext().packageManager.getPackageInfo(requireContext().packageName, 0)
            txtVersionName.text = "version: ${packageInfo.versionName}"
            newVersionListener = mVersionReference.document("new_version").addSnapshotListener { value, _ ->
                if (value!=null && value.exists()) {
                    val version = value.get("app_version")
                    // Any difference counts as a new version, not only a higher one. A stored
                    // "2.0" with "2.1" installed still shows the banner, and so does a stored
                    // number 2.1, because a number never equals the string "2.1".
                    if (version!="${packageInfo.versionName}")    txtNewVersionAvailable.visibility = View.VISIBLE
                    else txtNewVersionAvailable.visibility = View.GONE
                }
            }
            // Writes to the document keyed by the mobile number as it stands now, before the
            // phone-number fallback in onCreateView. No failure listener is attached, so an update
            // to a document that does not exist changes nothing and is not reported.
            mUserReference.document("user_${txtDonorMobileNumber.text}").update(
                "lastUsedAppVersion", "${packageInfo.versionName}",
                "lastLoginTime", "${System.currentTimeMillis()}"
            )
        } catch (e: Exception) {}
    }

    private fun updateToken() {
        // Waits one second on the main thread, then fetches the messaging token and caches it
        // under "token". checkFirstTimeLogin has already read that file by then, so it uses the
        // token stored on an earlier run.
        Handler(Looper.getMainLooper()).postDelayed({
            val task = FirebaseMessaging.getInstance().token
            // activity is null once the fragment is detached, and the token is then not saved.
            task.addOnSuccessListener tokenUpdateHandler@{ token ->
                activity?.getSharedPreferences("token", MODE_PRIVATE)?.edit()
                    ?.putString("token", token)?.apply()
            }
        }, 1000)
    }

    /**
     * Looks up every view field from the inflated layout. Each lateinit view must be set here
     * before any other method touches it.
     */
    private fun linkIDs(view: View) {
        txtNewVersionAvailable = view.findViewById(R.id.txtNewVersionAvailable)
        txtEstablishedLocation = view.findViewById(R.id.txtEstablishedLocation)
        txtHowToUseApp = view.findViewById(R.id.txtHowToUseApp)
        txtDonorName = view.findViewById(R.id.txtDonorName)
        txtDonorId = view.findViewById(R.id.txtDonorId)
        txtDonorEmail = view.findViewById(R.id.txtDonorEmail)
        txtDonorBloodGroup = view.findViewById(R.id.txtDonorBloodGroup)
        txtDonorHealth = view.findViewById(R.id.txtDonorHealth)
        txtDonorMobileNumber = view.findViewById(R.id.txtDonorMobileNumber)
        txtDonorState = view.findViewById(R.id.txtDonorState)
        txtDonorDistrict = view.findViewById(R.id.txtDonorDistrict)
        txtDonorCity = view.findViewById(R.id.txtDonorCity)
        txtDecision = view.findViewById(R.id.txtDecision)
        txtVersionName = view.findViewById(R.id.txtVersionName)
        txtRegNoName = view.findViewById(R.id.txtRegNo)
        constraintLayoutAboutUs = view.findViewById(R.id.constraintLayoutAboutUs)
        llProfile = view.findViewById(R.id.llDonorDetails)
        switchAvailable = view.findViewById(R.id.switchAvailable)
        btnSearchDonors = view.findViewById(R.id.btnSearchDonors)
        btnProfile = view.findViewById(R.id.btnProfile)
        btnAdminPanel = view.findViewById(R.id.btnAdminPanel)
        btnBloodRequirements = view.findViewById(R.id.btnBloodRequirement)
        btnCurrentRequirements = view.findViewById(R.id.btnCurrentRequirements)
        btnCompletedRequirements = view.findViewById(R.id.btnCompletedRequirements)
        // The new-version banner starts hidden and appears only when the version listener reports
        // a mismatch.
        txtNewVersionAvailable.visibility = View.GONE
    }

    /**
     * Opens the two preference files. It then either derives availability from cached values only
     * or, on a first login, listens to the user's Firestore record and refreshes the token and the
     * admin state.
     */
    private fun checkFirstTimeLogin(currentUser: FirebaseUser?, context: Context) {
        /** Load Shared Pref **/
        sharedPreferences = requireActivity().getSharedPreferences(
            "currentUserDetails", MODE_PRIVATE)
        sharedPreferencesAdmin = requireActivity().getSharedPreferences(
            "admin", MODE_PRIVATE)

        // firstTimeLogin came from the cache in loadData. When it is false, nothing is fetched and
        // the switch reflects cached values.
        if (firstTimeLogin) {
            // Without a cached number, the user's record is found by the account email; with one,
            // the document "user_<number>" is watched directly.
            if (txtDonorMobileNumber.text.isNullOrBlank()) {
                // A null user interpolates to the string "null", so the query then matches only
                // records whose email is that literal text.
                userSnapshotListener = mUserReference.whereEqualTo("email","${currentUser?.email}")
                    .addSnapshotListener userSnapshotListener@{ value, _ ->
                        if (value != null) {
                            // Each matching record rewrites the views and the cache in turn, so
                            // when several records match, the last one wins.
                            for (documentSnapshot in value) {
                                // Interpolating a missing field gives "null", and these checks
                                // keep the previous text in that case. Username, mobile number and
                                // last donation below are copied without the check, so they can
                                // become "null".
                                if ("${documentSnapshot.get("donorName")}" != "null") txtDonorName.text =
                                    "${documentSnapshot.get("donorName")}"
                                if ("${documentSnapshot.get("email")}" != "null") txtDonorEmail.text =
                                    "${documentSnapshot.get("email")}"
                                if ("${documentSnapshot.get("bGrp")}" != "null") txtDonorBloodGroup.text =
                                    "${documentSnapshot.get("bGrp")}"
                                if ("${documentSnapshot.get("health")}" != "null") txtDonorHealth.text =
                                    "${documentSnapshot.get("health")}"
                                if ("${documentSnapshot.get("state")}" != "null") txtDonorState.text =
                                    "${documentSnapshot.get("state")}"
                                if ("${documentSnapshot.get("district")}" != "null") txtDonorDistrict.text =
                                    "${documentSnapshot.get("district")}"
                                if ("${documentSnapshot.get("city")}" != "null") txtDonorCity.text =
                                    "${documentSnapshot.get("city")}"
                                txtDonorId.text = "${documentSnapshot.get("username")}"
                                txtDonorMobileNumber.text = "${documentSnapshot.get("mobileNo")}"
                                lastDonationDate = "${documentSnapshot.get("lastDonation")}"
                                // toBoolean gives true only for "true", ignoring case. A missing
                                // or non-boolean field therefore makes the donor unavailable here.
                                isAvailable = "${documentSnapshot.get("isAvailable")}".toBoolean()
                                // Kept as a real null rather than "null", so available() sees that
                                // no unavailable time is set.
                                unavailableTime = documentSnapshot.get("unavailableTime")?.toString()

                                // Rebuilt here because the city may have changed; loadData builds
                                // the same text from the cached city.
                                btnCurrentRequirements.text = "Current Requirements \nin ${txtDonorCity.text}"
                                // Decides the switch from the values just read. available() may
                                // itself write back to Firestore and the cache.
                                available(context)
                                // The cache is written from the views, so a field skipped above
                                // keeps its older displayed value. firstTimeLogin is stored as
                                // false, so the next start takes the cache-only path.
                                with(sharedPreferences.edit()) {
                                    putString("donorName", txtDonorName.text.toString())
                                    putString("age", "${documentSnapshot.get("age")}")
                                    putString("bGrp", txtDonorBloodGroup.text.toString())
                                    putString("health", txtDonorHealth.text.toString())
                                    putString("gender", "${documentSnapshot.get("gender")}")
                                    putString("state", txtDonorState.text.toString())
                                    putString("district", txtDonorDistrict.text.toString())
                                    putString("city", txtDonorCity.text.toString())
                                    putString("email", txtDonorEmail.text.toString())
                                    putString("mobileNo", txtDonorMobileNumber.text.toString())
                                    putString("username", txtDonorId.text.toString())
                                    putString("lastDonation", lastDonationDate.toString())
                                    putString("unavailableTime", unavailableTime)
                                    putBoolean("firstTimeLogin", false)
                                    putBoolean("isAvailable", isAvailable)
                                    apply()
                                }
                                // The listener stays attached until the view goes, so later
                                // snapshots keep refreshing the views and cache even after this
                                // flag is cleared.
                                firstTimeLogin = false
                            }
                        } else {
                            // A null value means the listener reported an error. The Snackbar
                            // needs the fragment's root view, so nothing shows once that view is
                            // gone.
                            view?.let {
                                Snackbar.make(it,
                                    "An error occurred\nPlease re-open the app",
                                    Snackbar.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
            } else {
                // The document snapshot is non-null even when the record does not exist. Every
                // field then reads as null: the checked views keep their text and the unchecked
                // ones become "null".
                userSnapshotListener = mUserReference.document("user_${txtDonorMobileNumber.text}")
                    .addSnapshotListener userSnapshotListener@{ value, _ ->
                        if (value != null) {
                            if ("${value.get("donorName")}" != "null") txtDonorName.text =
                                "${value.get("donorName")}"
                            if ("${value.get("email")}" != "null") txtDonorEmail.text =
                                "${value.get("email")}"
                            if ("${value.get("bGrp")}" != "null") txtDonorBloodGroup.text =
                                "${value.get("bGrp")}"
                            if ("${value.get("health")}" != "null") txtDonorHealth.text =
                                "${value.get("health")}"
                            if ("${value.get("state")}" != "null") txtDonorState.text =
                                "${value.get("state")}"
                            if ("${value.get("district")}" != "null") txtDonorDistrict.text =
                                "${value.get("district")}"
                            if ("${value.get("city")}" != "null") txtDonorCity.text =
                                "${value.get("city")}"
                            // Unlike the email path, the mobile number is not copied back, because
                            // it is the key of this document.
                            txtDonorId.text = "${value.get("username")}"
                            lastDonationDate = "${value.get("lastDonation")}"
                            isAvailable = "${value.get("isAvailable")}".toBoolean()
                            unavailableTime = value.get("unavailableTime")?.toString()

                            btnCurrentRequirements.text = "Current Requirements \nin ${txtDonorCity.text}"
                            available(context)
                            with(sharedPreferences.edit()) {
                                putString("donorName", txtDonorName.text.toString())
                                putString("age", "${value.get("age")}")
                                putString("bGrp", txtDonorBloodGroup.text.toString())
                                putString("health", txtDonorHealth.text.toString())
                                putString("gender", "${value.get("gender")}")
                                putString("state", txtDonorState.text.toString())
                                putString("district", txtDonorDistrict.text.toString())
                                putString("city", txtDonorCity.text.toString())
                                putString("email", txtDonorEmail.text.toString())
                                putString("mobileNo", txtDonorMobileNumber.text.toString())
                                putString("username", txtDonorId.text.toString())
                                putString("lastDonation", lastDonationDate.toString())
                                putString("unavailableTime", unavailableTime)
                                putBoolean("firstTimeLogin", false)
                                putBoolean("isAvailable", isAvailable)
                                apply()
                            }
                            firstTimeLogin = false
                        } else {
                            view?.let {
                                Snackbar.make(it,
                                    "An error occurred\nPlease re-open the app",
                                    Snackbar.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
            }

            /**
             * Updating Token on online server database
             */
            val sharedPref = requireActivity().getSharedPreferences("token", MODE_PRIVATE)
            // Read synchronously, so this is the value updateToken stored on an earlier run, or
            // null on the very first run.
            val token = sharedPref.getString("token", null)
            Log.d("FirebaseService", "Current sharedPref token: $token")
            // The snapshot callbacks above arrive later, so txtDonorId here still holds the
            // username from loadData. Without a cached username, the token and admin steps are
            // skipped.
            if (token != null && txtDonorId.text.isNotBlank()) {
                // Here the user record is addressed by username, not by "user_<number>".
                mUserReference.document(txtDonorId.text.toString()).update("token", token.toString())
                    .addOnSuccessListener {
                        // The update can finish after the fragment is detached, and requireContext
                        // would then throw.
                        if (!isAdded) return@addOnSuccessListener
                        Toast.makeText(requireContext(),
                            "Token updated successfully", Toast.LENGTH_SHORT
                        ).show()
                    }
                // Whether this username appears in "admins" decides both the topic subscription
                // and the cached admin flag that the Admin Panel button reads.
                mAdminReference.whereEqualTo("username", txtDonorId.text.toString())
                    .get().addOnSuccessListener tokenUpdater@{
                        val currentTopicRawName = "admin"
                        val currentTopicName = "/topics/$currentTopicRawName"
                        Log.d("FirebaseService", "Current token: ${FirebaseService.token}")
                        // A non-empty result means the user is an admin: the device joins the
                        // admin topic, receives a welcome push at its own token, and is flagged as
                        // admin.
                        if (!it.isEmpty) {
                            FirebaseMessaging.getInstance().subscribeToTopic(currentTopicName)
                            val title = if (txtDonorName.text.toString()!="null") "Welcome ${txtDonorName.text} (Admin)"
                                else "Welcome Admin"
                            PushNotification(
                                NotificationData(
                                    title,
                                    "Thank you for being a member of SAVE HUMAN LIFE Group"
                                ), token.toString()
                            ).also { message ->
                                HelperFunction().sendNotification(message)
                            }
                            sharedPreferencesAdmin.edit().putBoolean("admin", true).apply()
                        } else {
                            // Otherwise the device leaves the admin topic, receives the ordinary
                            // welcome push, and the flag is cleared, so admin rights lapse once
                            // the username is removed from the collection.
                            FirebaseMessaging.getInstance().unsubscribeFromTopic(currentTopicName)
                            val title = if (txtDonorName.text.toString()!="null") "Welcome ${txtDonorName.text}"
                                else "Welcome User"
                            PushNotification(
                                NotificationData(
                                    title,
                                    "Thank you for joining SAVE HUMAN LIFE Group\n" +
                                            "Please share this app with all your friends \uD83D\uDE07"
                                ), token.toString()
                            ).also { message ->
                                HelperFunction().sendNotification(message)
                            }
                            sharedPreferencesAdmin.edit().putBoolean("admin", false).apply()
                        }
                    }
            }

            // The tutorial prompt appears only on this first-login path.
            openTutorial()
        } else {
            // Cache-only path: availability comes from loadData's values, and Firestore is
            // contacted only if available() resets the donor.
            available(context)
        }
    }

    /**
     * Acts on the switch's new state. Checking it marks the donor available at once; unchecking it
     * opens a dialog that asks why, then marks the donor unavailable from now. Cancel only
     * rechecks the switch and writes nothing.
     */
    private fun switchAvailableDecision() {
        if (switchAvailable.isChecked) {
            // Two separate updates keyed by username, each sent on its own with no listener to
            // confirm it.
            mUserReference.document(txtDonorId.text.toString()).update(
                "isAvailable", true)
            mUserReference.document(txtDonorId.text.toString()).update(
                "unavailableTime", null)
            // The cache mirrors Firestore, so the next start, through loadData, shows the same
            // state.
            val sharedPref =  requireActivity().getSharedPreferences(
                "currentUserDetails", MODE_PRIVATE
            )
            txtDecision.text = "Available"
            txtDecision.setTextColor(ContextCompat.getColor(requireContext(), R.color.green))
            with(sharedPref.edit()) {
                putBoolean("isAvailable", true)
                putString("unavailableTime", null)
                apply()
            }
            activity?.let {
                Snackbar.make(it.findViewById(R.id.frame),
                    "Your status is set to Available",
                    Snackbar.LENGTH_SHORT).show()
            }
        } else {
            // Not cancelable, so the donor must give a reason or press Cancel; the switch cannot
            // be left off without a decision.
            AlertDialog.Builder(requireContext())
                .setMessage("Have you donated recently?")
                .setCancelable(false)
                .setPositiveButton(HtmlCompat.fromHtml("<font color='#000000'>Yes</font>",0)) {
                        _, _ ->
                    AlertDialog.Builder(requireContext())
                        .setMessage("Please update your last donation date in the Profile\n" +
                                "Your status has been set unavailable for 15 days")
                        .setCancelable(false)
                        .setPositiveButton(HtmlCompat.fromHtml("<font color='#000000'>Go to Profile</font>",0)) { _, _ ->
                            requireActivity().supportFragmentManager
                                .beginTransaction()
                                .replace(R.id.frame, ProfileFragment())
                                .commit()
                            (activity as? AppCompatActivity)?.supportActionBar?.title = "Profile"
                        }.show()
                    // Stamps the current time as the unavailable time. available() later resets
                    // the donor after 1296000000 ms, the 15 days the dialog mentions.
                    mUserReference.document(txtDonorId.text.toString()).update(
                        "isAvailable", false,
                        "unavailableTime", Calendar.getInstance().timeInMillis.toString())
                    val sharedPref =  requireActivity().getSharedPreferences(
                        "currentUserDetails",
                        MODE_PRIVATE
                    )
                    // Anchored on the activity's frame container rather than on this fragment's
                    // view.
                    activity?.let {
                        Snackbar.make(
                            it.findViewById(R.id.frame),
                            "Your status is set to Unavailable",
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }
                    txtDecision.text = "Unavailable"
                    txtDecision.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                    with(sharedPref.edit()) {
                        putBoolean("isAvailable", false)
                        putString("unavailableTime", Calendar.getInstance().timeInMillis.toString())
                        apply()
                    }
                }
                .setNegativeButton(HtmlCompat.fromHtml("<font color='#000000'>No</font>",0)) { _, _ ->
                    AlertDialog.Builder(requireContext())
                        .setMessage("Please select appropriate reason (health issue) for not being available\n" +
                                "Your status has been set unavailable for 15 days")
                        .setCancelable(false)
                        .setPositiveButton(HtmlCompat.fromHtml("<font color='#000000'>Go to Profile</font>",0)) { _, _ ->
                            requireActivity().supportFragmentManager
                                .beginTransaction()
                                .replace(R.id.frame, ProfileFragment())
                                .commit()
                            (activity as? AppCompatActivity)?.supportActionBar?.title = "Profile"
                        }.show()
                    // Makes the same writes as the Yes branch; the two answers differ only in the
                    // message shown.
                    mUserReference.document(txtDonorId.text.toString()).update(
                        "isAvailable", false,
                        "unavailableTime", Calendar.getInstance().timeInMillis.toString())
                    val sharedPref =  requireActivity().getSharedPreferences(
                        "currentUserDetails",
                        MODE_PRIVATE
                    )
                    activity?.let {
                        Snackbar.make(
                            it.findViewById(R.id.frame),
                            "Your status is set to Unavailable",
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }
                    txtDecision.text = "Unavailable"
                    txtDecision.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                    with(sharedPref.edit()) {
                        putBoolean("isAvailable", false)
                        putString("unavailableTime", Calendar.getInstance().timeInMillis.toString())
                        apply()
                    }
                }
                .setNeutralButton(HtmlCompat.fromHtml("<font color='#000000'>Cancel</font>",0)) { _, _ ->
                    switchAvailable.isChecked = true
                }.show()
        }
    }

    /**
     * Turns the current fields into the switch and label. A donor marked available stays
     * available, and a health entry other than None or "null" keeps the donor unavailable.
     * Otherwise the donor is reset to available once both waits pass: 7884008640 ms (about 91.25
     * days) since the last donation when that date is known, and 1296000000 ms (15 days) since
     * going unavailable when that time is set. A reset writes Firestore and the cache; staying
     * unavailable only changes the views.
     */
    private fun available(context: Context) {
        if (isAvailable) {
            switchAvailable.isChecked = true
            txtDecision.text = "Available"
            txtDecision.setTextColor(context.getColor(R.color.green))
        } else {
            // Any other health text, including an empty label, keeps the donor unavailable with no
            // timer.
            if (txtDonorHealth.text.toString()=="None" || txtDonorHealth.text.toString()=="null") {
                val lastDonationDateValue = lastDonationDate
                // A missing, "null" or "-" date skips the donation wait and goes straight to the
                // unavailable-time check.
                if (lastDonationDateValue!=null && lastDonationDateValue != "null" && lastDonationDateValue != "-") {
                    // Both stored values must be decimal millisecond strings, because toLong
                    // throws NumberFormatException on anything else. For example, a donation 100
                    // days ago is 8640000000 ms ago, past 7884008640, so the unavailable time is
                    // checked next; one 30 days ago (2592000000 ms) keeps the donor unavailable.
                    if (Calendar.getInstance().timeInMillis - lastDonationDateValue.toLong() >= 7884008640) {
                        val unavailableTimeValue = unavailableTime
                        if (unavailableTimeValue != null && unavailableTimeValue.isNotBlank()) {
                            // For example, going unavailable 10 days ago gives 864000000 ms, under
                            // 1296000000, so the donor stays unavailable; 16 days gives 1382400000
                            // ms and resets them.
                            if (Calendar.getInstance().timeInMillis - unavailableTimeValue.toLong() >= 1296000000) {
                                mUserReference.document(txtDonorId.text.toString()).update(
                                    "isAvailable", true
                                )
                                mUserReference.document(txtDonorId.text.toString()).update(
                                    "unavailableTime", null
                                )
                                // Setting isChecked from code does not fire the click listener, so
                                // this reset does not reopen the decision dialog.
                                switchAvailable.isChecked = true
                                val sharedPref = context.getSharedPreferences(
                                    "currentUserDetails", MODE_PRIVATE
                                )
                                txtDecision.text = "Available"
                                txtDecision.setTextColor(ContextCompat.getColor(context, R.color.green))
                                with(sharedPref.edit()) {
                                    putBoolean("isAvailable", true)
                                    putString("unavailableTime",null)
                                    apply()
                                }
                            } else {
                                switchAvailable.isChecked = false
                                txtDecision.text = "Unavailable"
                                txtDecision.setTextColor(ContextCompat.getColor(context,  R.color.colorPrimary))
                            }
                        } else {
                            // The donation is old enough and no unavailable time is recorded, so
                            // the donor is reset at once.
                            mUserReference.document(txtDonorId.text.toString()).update(
                                "isAvailable", true
                            )
                            mUserReference.document(txtDonorId.text.toString()).update(
                                "unavailableTime", null
                            )
                            switchAvailable.isChecked = true
                            val sharedPref = requireActivity().getSharedPreferences(
                                "currentUserDetails", MODE_PRIVATE
                            )
                            txtDecision.text = "Available"
                            txtDecision.setTextColor(ContextCompat.getColor(requireContext(), R.color.green))
                            with(sharedPref.edit()) {
                                putBoolean("isAvailable", true)
                                putString("unavailableTime",null)
                                apply()
                            }
                        }
                    } else {
                        // The donation is too recent, so the donor stays unavailable whatever the
                        // unavailable time is.
                        switchAvailable.isChecked = false
                        txtDecision.text = "Unavailable"
                        txtDecision.setTextColor(ContextCompat.getColor(context,  R.color.colorPrimary))
                    }
                } else {
                    // The donation date is unknown, so only the 15-day unavailable wait applies.
                    val unavailableTimeValue = unavailableTime
                    if (unavailableTimeValue != null && unavailableTimeValue.isNotBlank()) {
                        if (Calendar.getInstance().timeInMillis - unavailableTimeValue.toLong() >= 1296000000) {
                            mUserReference.document(txtDonorId.text.toString()).update(
                                "isAvailable", true
                            )
                            mUserReference.document(txtDonorId.text.toString()).update(
                                "unavailableTime", null
                            )
                            switchAvailable.isChecked = true
                            val sharedPref = requireActivity().getSharedPreferences(
                                "currentUserDetails", MODE_PRIVATE
                            )
                            txtDecision.text = "Available"
                            txtDecision.setTextColor(ContextCompat.getColor(requireContext(), R.color.green))
                            with(sharedPref.edit()) {
                                putBoolean("isAvailable", true)
                                putString("unavailableTime",null)
                                apply()
                            }
                        } else {
                            switchAvailable.isChecked = false
                            txtDecision.text = "Unavailable"
                            txtDecision.setTextColor(ContextCompat.getColor(requireContext(),  R.color.colorPrimary))
                        }
                    } else {
                        // Neither date is known, so nothing holds the donor back and they are
                        // reset to available.
                        mUserReference.document(txtDonorId.text.toString()).update(
                            "isAvailable", true
                        )
                        mUserReference.document(txtDonorId.text.toString()).update(
                            "unavailableTime", null
                        )
                        switchAvailable.isChecked = true
                        val sharedPref = requireActivity().getSharedPreferences(
                            "currentUserDetails", MODE_PRIVATE
                        )
                        txtDecision.text = "Available"
                        txtDecision.setTextColor(ContextCompat.getColor(requireContext(), R.color.green))
                        with(sharedPref.edit()) {
                            putBoolean("isAvailable", true)
                            putString("unavailableTime",null)
                            apply()
                        }
                    }
                }
            } else {
                switchAvailable.isChecked = false
                txtDecision.text = "Unavailable"
                txtDecision.setTextColor(ContextCompat.getColor(context,  R.color.colorPrimary))
            }
        }
    }

    /**
     * Restores the last known profile from the cache before any network result. The card shows at
     * once, and later steps have a username and number to use as keys.
     */
    private fun loadData() {
        val sharedPreferences: SharedPreferences = requireActivity().getSharedPreferences(
                "currentUserDetails", MODE_PRIVATE)
        // Each text is set only when the key exists and is not the string "null", which the
        // listener stores for missing fields; otherwise the layout's text stays.
        if (sharedPreferences.getString("donorName", null)!=null
            && sharedPreferences.getString("donorName", null)!="null") txtDonorName.text =
            sharedPreferences.getString("donorName", null)
        if (sharedPreferences.getString("email", null)!=null
            && sharedPreferences.getString("email", null)!="null") txtDonorEmail.text =
            sharedPreferences.getString("email", null)
        if (sharedPreferences.getString("bGrp", null)!=null
            && sharedPreferences.getString("bGrp", null)!="null") txtDonorBloodGroup.text =
            sharedPreferences.getString("bGrp", null)
        // Health defaults to "None" rather than null, so a donor with no cached health counts as
        // healthy in available().
        if (sharedPreferences.getString("health", "None")!=null
            && sharedPreferences.getString("health", "None")!="null") txtDonorHealth.text =
            sharedPreferences.getString("health", "None")
        if (sharedPreferences.getString("state", null)!=null
            && sharedPreferences.getString("state", null)!="null") txtDonorState.text =
            sharedPreferences.getString("state", null)
        if (sharedPreferences.getString("district", null)!=null
            && sharedPreferences.getString("district", null)!="null") txtDonorDistrict.text =
            sharedPreferences.getString("district", null)
        if (sharedPreferences.getString("city", null)!=null
            && sharedPreferences.getString("city", null)!="null") txtDonorCity.text =
            sharedPreferences.getString("city", null)
        // Copied without the "null" check. A missing key gives null, which a TextView shows as
        // empty, and an empty number makes checkFirstTimeLogin query by email.
        txtDonorId.text = sharedPreferences.getString("username", null)
        txtDonorMobileNumber.text = sharedPreferences.getString("mobileNo", null)
        unavailableTime = sharedPreferences.getString("unavailableTime", null)
        lastDonationDate = sharedPreferences.getString("lastDonation", null)
        // Defaults to false, so unless true was stored, the Firestore listener is never attached
        // and only cached values are used.
        firstTimeLogin = sharedPreferences.getBoolean("firstTimeLogin", false)
        // Defaults to true, matching the field's initial value.
        isAvailable = sharedPreferences.getBoolean("isAvailable", true)

        btnCurrentRequirements.text = "Current Requirements \nin ${txtDonorCity.text}"
    }
}
