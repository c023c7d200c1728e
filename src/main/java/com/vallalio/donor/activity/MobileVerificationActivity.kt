/*
 * Verifies a ten-digit mobile number, sent with the +91 prefix, by SMS code through Firebase phone
 * auth. It then signs in with that number and records the user in the Firestore "users" collection
 * and in the "currentUserDetails" preferences before opening MainActivity. The send button starts
 * verification, and the callbacks object reacts to auto-verification, failure or a sent code. The
 * submit button builds a credential from the stored verification id and the typed code. Both
 * routes meet in signInWithPhoneAuthCredential, which branches on the stored "registration" flag
 * between readData and a lookup of the user document. It raises the "all_donors" counter when a
 * profile is created.
 */
package com.vallalio.donor.activity

import android.app.Activity
import android.content.ContentValues.TAG
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.vallalio.donor.R
import java.util.concurrent.TimeUnit

/**
 * Covers the single-argument Html.fromHtml calls and the onBackPressed override, both deprecated
 * on newer API levels.
 */
@Suppress("DEPRECATION")
class MobileVerificationActivity : AppCompatActivity() {
    private lateinit var mAuth: FirebaseAuth
    lateinit var tilOTP: TextInputLayout
    private lateinit var etUserMobile: TextInputEditText
    lateinit var etOTP: EditText
    private lateinit var btnSendOTP: AppCompatButton
    /**
     * Set only in onCodeSent, so reading it before a code has been sent throws because it is
     * uninitialized.
     */
    private lateinit var resendToken: PhoneAuthProvider.ForceResendingToken
    lateinit var btnSubmit: AppCompatButton
    private lateinit var btnLogOut: AppCompatButton
    private lateinit var googleSignInClient: GoogleSignInClient
    lateinit var progress: ProgressBar
    /**
     * Number kept in preferences from an earlier session; filled by getSharedPreferencesData
     * before the input field is set.
     */
    var mobileNo: String? = null
    /**
     * Refreshed by checkReg after each successful sign-in; true sends the flow into readData
     * instead of the user-document lookup.
     */
    private var reg: Boolean = false
    /**
     * Written into a newly created user document; turns "Yes" once a stored mobile number is found
     * and stays so for this activity instance.
     */
    private var emailVerified = "No"
    private val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
    /**
     * Holds the id delivered by onCodeSent; the submit button pairs it with the typed code to
     * build the credential.
     */
    private var storedVerificationId: String = ""
    private val db: FirebaseFirestore = Firebase.firestore
    lateinit var mUserReference: CollectionReference
    /**
     * Points at the collection whose "all_donors" document holds the running "count" of donors.
     */
    internal lateinit var mDonorsCountReference: CollectionReference


    /**
     * Assigned at the end of onCreate; the send button reads it only when clicked, which is after
     * onCreate has returned.
     */
    private lateinit var callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mobile_verification)

        // The ID token request uses the web client id so Google sign-in can later be exchanged for
        // Firebase; the client built here is used only to sign out.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build()

        googleSignInClient = GoogleSignIn.getClient(this, gso)

        mAuth = FirebaseAuth.getInstance()

        etUserMobile = findViewById(R.id.etUserMobile)
        etOTP = findViewById(R.id.etOTP)
        tilOTP = findViewById(R.id.tilOTP)
        btnSendOTP = findViewById(R.id.btSendOTP)
        btnSubmit = findViewById(R.id.btnSubmit)
        btnLogOut = findViewById(R.id.btnLogOut)
        progress = findViewById(R.id.progressBar)

        mUserReference = db.collection("users")
        mDonorsCountReference = db.collection("donors_count")

        val intent: Intent = intent
        val bundle = intent.extras
        // A number saved in preferences takes priority; the intent extra "mobileNo" is used only
        // when none is stored.
        getSharedPreferencesData()
        if (mobileNo.isNullOrBlank()) {
            if (bundle != null) {
                etUserMobile.setText(bundle.getString("mobileNo").toString())
            }
        } else {
            etUserMobile.setText(mobileNo)
        }

        btnSendOTP.setOnClickListener {
            // Normalizes the typed number: spaces are removed, then anything longer than ten
            // characters keeps only its last ten. For example "+91 12345 67890" becomes
            // "+911234567890" (13 characters) and then "1234567890".
            etUserMobile.setText(etUserMobile.text.toString().replace(" ", "", true))
            if (etUserMobile.text!!.length > 10) {
                etUserMobile.setText(
                    (etUserMobile.text.toString())
                        .substring(etUserMobile.text!!.length - 10)
                )
            }
            // Only an exact ten-character result starts verification; shorter input shows the
            // error toast and nothing is sent.
            if (etUserMobile.text!!.length == 10) {
                // mobile auth
                val options = PhoneAuthOptions.newBuilder(mAuth)
                    .setPhoneNumber("+91" + etUserMobile.text)       // Phone number to verify
                    .setTimeout(90L, TimeUnit.SECONDS) // Timeout and unit
                    .setActivity(this)      // Activity (for callback binding)
                    .setCallbacks(callbacks)    // OnVerificationStateChangedCallbacks
                    .build()
                PhoneAuthProvider.verifyPhoneNumber(options)

                Toast.makeText(
                    this,
                    getString(R.string.please_wait_for_otp), Toast.LENGTH_SHORT
                ).show()
                progress.visibility = View.VISIBLE
                progress.requestFocus()
                hideKeyboard(etUserMobile)
            } else {
                Toast.makeText(
                    this,
                    getString(R.string.enter_correct_phone_number),
                    Toast.LENGTH_SHORT
                ).show()
            }

        }

        // Send the verification SMS in the app's language
        mAuth.useAppLanguage()

        btnLogOut.setOnClickListener {
            hideKeyboard(it)
            // Confirming logs out of both Firebase and Google, wipes the stored details, and
            // returns to LoginActivity; "No" just closes the dialog.
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.log_out))
                .setMessage(getString(R.string.are_you_sure_you_want_to_log_out))
                .setPositiveButton(
                    Html.fromHtml("<font color='#000000'>Yes</font>")
                ) { _, _ ->
                    isLoggedOut()
                    startActivity(Intent(this, LoginActivity::class.java))
                    finish()
                }
                .setNegativeButton(
                    Html.fromHtml("<font color='#000000'>No</font>")
                ) { _, _ -> }
                .show()
        }

        // Submit btn
        btnSubmit.setOnClickListener {

            // Accepts only a six-character code; it is not checked for digits here, so the sign-in
            // call rejects a wrong code.
            if (etOTP.text.length == 6) {
                val credential = PhoneAuthProvider.getCredential(
                    storedVerificationId, etOTP.text.toString()
                )
                // The current user is read before sign-in so that its email survives after the
                // phone credential takes over the session.
                signInWithPhoneAuthCredential(credential, mAuth.currentUser)
                progress.visibility = View.VISIBLE
                hideKeyboard(it)
            } else {
                Toast.makeText(
                    this,
                    getString(R.string.incorrect_otp),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        callbacks = object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            // Runs when the provider verifies without manual entry; the SMS code is null when no
            // SMS was involved, so the field is filled only when one exists.
            override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                Toast.makeText(
                    this@MobileVerificationActivity,
                    getString(R.string.auto_verified), Toast.LENGTH_SHORT
                ).show()
                if (credential.smsCode != null) {
                    etOTP.setText(credential.smsCode)
                }
                Log.d(TAG, "onVerificationCompleted:$credential")

                signInWithPhoneAuthCredential(credential, mAuth.currentUser)
            }

            // Only invalid-request and quota errors get a toast and hide the progress bar; any
            // other failure is just logged and the bar stays visible.
            override fun onVerificationFailed(e: FirebaseException) {
                Log.w(TAG, "onVerificationFailed", e)

                if (e is FirebaseAuthInvalidCredentialsException) {
                    Toast.makeText(
                        this@MobileVerificationActivity,
                        getString(R.string.invalid_request),
                        Toast.LENGTH_SHORT
                    ).show()
                    if (progress.visibility == View.VISIBLE) {
                        progress.visibility = View.GONE
                    }
                } else if (e is FirebaseTooManyRequestsException) {
                    Toast.makeText(
                        this@MobileVerificationActivity,
                        getString(R.string.the_server_is_busy_at_this_moment_please_try_again_after_some_time),
                        Toast.LENGTH_SHORT
                    ).show()
                    if (progress.visibility == View.VISIBLE) {
                        progress.visibility = View.GONE
                    }
                }
            }

            // Reveals the code field and submit button only now, so a code can be entered only
            // after a verification id exists.
            override fun onCodeSent(
                verificationId: String,
                token: PhoneAuthProvider.ForceResendingToken
            ) {
                Log.d(TAG, "onCodeSent:$verificationId")

                tilOTP.visibility = View.VISIBLE
                btnSubmit.visibility = View.VISIBLE
                etOTP.requestFocus()
                if (progress.visibility == View.VISIBLE) {
                    progress.visibility = View.GONE
                }
                Toast.makeText(
                    this@MobileVerificationActivity,
                    getString(R.string.otp_sent_successfully), Toast.LENGTH_SHORT
                ).show()
                storedVerificationId = verificationId
                resendToken = token
            }
        }
    }

    private fun getSharedPreferencesData() {
        // Reads the same "currentUserDetails" file that sign-in, logout and readData write to.
        val cud = getSharedPreferences("currentUserDetails", MODE_PRIVATE)
        mobileNo = cud.getString("mobileNo", null)
    }

    /**
     * Signs out of Firebase and Google and clears every stored detail, including the registration
     * flag and the saved number.
     */
    private fun isLoggedOut() {
        val cud = getSharedPreferences("currentUserDetails", Context.MODE_PRIVATE)
        mAuth.signOut()
        googleSignInClient.signOut()
        // apply writes in the background, so the clear is visible in memory right away but reaches
        // disk later.
        cud.edit().clear().apply()
    }


    /**
     * Signs in with a phone credential and, on success, either completes a pending registration or
     * finds or creates the user's Firestore profile. In both cases it records the details locally
     * and opens MainActivity. currentUser is the account signed in before this call, which
     * supplies the email and display name.
     */
    private fun signInWithPhoneAuthCredential(
        credential: PhoneAuthCredential,
        currentUser: FirebaseUser?
    ) {
        mAuth.signInWithCredential(credential)
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    val user = task.result?.user
                    // Sign in succeeded
                    Log.d(TAG, "signInWithCredential:success")
                    // Must run before the branch below, since reg is only updated here.
                    checkReg()
                    if (reg) {
                        readData(user, currentUser?.email.toString())
                    } else {
                        var isAvailable = true
                        // The signed-in number is "+91" plus ten digits, so dropping three
                        // characters leaves the ten-digit number that also names the document
                        // "user_<number>".
                        val mobileNo = user!!.phoneNumber.toString().drop(3)

                        val cud = getSharedPreferences("currentUserDetails", MODE_PRIVATE)
                        // A stored number marks a user who had verified before, so the new
                        // document records the email as verified.
                        if (cud.getString("mobileNo", null) != null) {
                            emailVerified = "Yes"
                        }

                        val newUser = hashMapOf(
                            "mobileVerified" to "Yes",
                            "username" to "user_" + user.phoneNumber.toString().drop(3),
                            "mobileNo" to user.phoneNumber.toString().drop(3),
                            "isAvailable" to true,
                            "emailVerified" to emailVerified
                        )


                        mUserReference.document("user_" + user.phoneNumber.toString().drop(3)).get()
                            .addOnSuccessListener {
                                if (it.exists()) {

                                    // Only an explicit false in the stored document keeps the user
                                    // unavailable; a missing field leaves isAvailable true.
                                    if (it.get("isAvailable") == false) {
                                        isAvailable = false
                                    }

                                    mUserReference.document("user_" + user.phoneNumber.toString().drop(3))
                                        .update(
                                            "mobileVerified", "Yes",
                                            "isAvailable", isAvailable
                                        )

                                    val loginBundle = Bundle()
                                    // Here the analytics method parameter carries the mobile
                                    // number itself.
                                    loginBundle.putString(FirebaseAnalytics.Param.METHOD, mobileNo)
                                    firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, loginBundle)

                                    // finish only schedules the close, so mobileVerifiedData below
                                    // still runs and saves the profile fields read from the
                                    // document.
                                    startActivity(Intent(this, MainActivity::class.java))
                                    finish()

                                    mobileVerifiedData(
                                        mobileNo,
                                        currentUser?.email.toString(),
                                        isAvailable,
                                        it.get("donorName").toString(),
                                        it.get("username").toString(),
                                        it.get("photoUrl").toString()
                                    )
                                } else {
                                    // A missing document means a first sign-in with this number,
                                    // so a fresh profile is written from newUser.
                                    val dbResult =
                                        mUserReference.document("user_" + user.phoneNumber.toString()
                                            .drop(3)).set(newUser)
                                    dbResult.addOnSuccessListener {
                                        Toast.makeText(this, getString(R.string.new_user_created_successfully)  + "\nuser id: user_" + user.phoneNumber.toString().drop(3), Toast.LENGTH_LONG).show()

                                        // The count is bumped only after the profile write
                                        // succeeds. A missing or non-numeric count makes
                                        // toIntOrNull return null, and the update is skipped.
                                        mDonorsCountReference.document("all_donors").get()
                                            .addOnSuccessListener { snapShot ->

                                                val donorCount =
                                                    ((snapShot["count"].toString().toIntOrNull() ?: return@addOnSuccessListener) + 1)

                                                mDonorsCountReference.document("all_donors")
                                                    .update("count", donorCount)
                                            }

                                        val loginBundle = Bundle()
                                        loginBundle.putString(
                                            FirebaseAnalytics.Param.METHOD,
                                            "Mobile Verification $mobileNo"
                                        )
                                        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, loginBundle)

                                    }
                                    dbResult.addOnFailureListener {
                                        Toast.makeText(this, getString(R.string.error_creating_new_user_files), Toast.LENGTH_LONG).show()
                                    }


                                    // Navigation does not wait for the document write; its outcome
                                    // is reported only through the toasts above.
                                    startActivity(
                                        Intent(
                                            this,
                                            MainActivity::class.java
                                        )
                                    )
                                    finish()

                                    // With no document to read from, the display name and photo
                                    // come from the signed-in accounts, and the username is built
                                    // from the number.
                                    mobileVerifiedData(
                                        mobileNo,
                                        currentUser?.email.toString(),
                                        isAvailable,
                                        currentUser?.displayName.toString(),
                                        "user_" + user.phoneNumber.toString().drop(3),
                                        user.photoUrl.toString()
                                    )
                                }
                            }
                            .addOnFailureListener { e ->
                                Toast.makeText(this, e.toString(), Toast.LENGTH_LONG)
                                    .show()
                            }
                    }
                } else {
                    Log.w(TAG, "signInWithCredential:failure", task.exception)

                    // Sign in failed, display a message and update the UI
                    if (task.exception is FirebaseAuthInvalidCredentialsException) {
                        if (progress.visibility == View.VISIBLE) {
                            progress.visibility = View.GONE
                        }
                        Toast.makeText(
                            this,
                            getString(R.string.the_verification_code_entered_was_invalid),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
    }

    /**
     * Reads the "registration" flag into reg; a missing flag counts as false.
     */
    private fun checkReg() {
        val cud = getSharedPreferences("currentUserDetails", MODE_PRIVATE)
        reg = cud.getBoolean("registration", false)
    }

    /**
     * Finishes a registration whose profile fields were saved to preferences earlier. It marks the
     * user verified and logged in locally, merges the full profile into "user_<number>", raises
     * the donor count and opens MainActivity without waiting for either write.
     */
    private fun readData(user: FirebaseUser?, currentUserEmail: String) {
        val currentUserDetails =
            getSharedPreferences("currentUserDetails", MODE_PRIVATE)
        val name = currentUserDetails.getString("donorName", null)
        // Same three-character drop as in sign-in, turning "+91" plus ten digits into the
        // ten-digit number.
        val mobileNo = user!!.phoneNumber.toString().drop(3)
        val age = currentUserDetails.getString("age", null)
        val gender = currentUserDetails.getString("gender", null)
        val bGrp = currentUserDetails.getString("bGrp", null)
        val email = currentUserDetails.getString("email", null)
        val state = currentUserDetails.getString("state", null)
        val district = currentUserDetails.getString("district", null)
        val city = currentUserDetails.getString("city", null)

        val userData = currentUserDetails.edit()
        // Clearing the flag means the next sign-in takes the document-lookup path instead of
        // coming back here.
        userData.putBoolean("registration", false)
        userData.putBoolean("isLoggedIn", true)
        userData.putString("mobileVerified", "Yes")
        userData.putString("username", "user_$mobileNo")
        userData.putString("emailVerified", "Yes")
        userData.putString("mobileNo", mobileNo)
        userData.putBoolean("firstTimeLogin", true)
        userData.putBoolean("isAvailable", true)
        // A blank email from the prior session falls back to the one stored in preferences.
        if (currentUserEmail.isBlank()) {
            userData.putString("email", email)
        } else {
            userData.putString("email", currentUserEmail)
        }
        userData.apply()

        val dataMap = hashMapOf(
            "donorName" to name,
            "age" to age,
            "bGrp" to bGrp,
            "email" to email,
            "gender" to gender,
            "state" to state,
            "district" to district,
            "city" to city,
            "mobileNo" to mobileNo,
            "mobileVerified" to "Yes",
            "emailVerified" to "Yes",
            "username" to "user_$mobileNo",
            "isAvailable" to true
        )

        // Merge keeps any fields already in the document that the map does not name.
        mUserReference.document("user_$mobileNo")
            .set(dataMap, SetOptions.merge())
            .addOnSuccessListener {
                Toast.makeText(
                    this,
                    getString(R.string.successfully_registered)+"User Id: user_$mobileNo",
                    Toast.LENGTH_LONG
                ).show()

                val loginBundle = Bundle()
                loginBundle.putString(
                    FirebaseAnalytics.Param.METHOD,
                    "Google -> Mobile Verification $mobileNo"
                )
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, loginBundle)

            }
            .addOnFailureListener { e ->
                Toast.makeText(
                    this,
                    e.toString(),
                    Toast.LENGTH_LONG
                ).show()
            }

        // Runs regardless of whether the profile write succeeds, and skips the increment when the
        // count field is absent.
        mDonorsCountReference.document("all_donors").get()
            .addOnSuccessListener { snapShot ->

                if (snapShot["count"].toString() != "null") {
                    val donorCount =
                        (Integer.parseInt(snapShot["count"].toString()) + 1)

                    mDonorsCountReference.document("all_donors")
                        .update("count", donorCount)

                }

            }


        if (progress.visibility == View.VISIBLE) {
            progress.visibility = View.GONE
        }

        // Reached right after the writes are started, so the toasts above may appear after
        // MainActivity is already open.
        startActivity(Intent(this@MobileVerificationActivity, MainActivity::class.java))
        finish()
    }

    // Stores the verified user's details in the local preferences
    fun mobileVerifiedData(
        mobileNo: String,
        email: String,
        isAvailable: Boolean,
        donorName: String,
        username: String,
        photoUrl: String
    ) {
        // Called after the activity has asked to finish; the writes still complete because apply
        // does not depend on the activity staying open.
        val currentUserDetails =
            getSharedPreferences("currentUserDetails", MODE_PRIVATE)
        val userData = currentUserDetails.edit()
        userData.putString("mobileNo", mobileNo)
        userData.putString("mobileVerified", "Yes")
        userData.putString("email", email)
        userData.putString("donorName", donorName)
        userData.putString("username", username)
        userData.putString("photoUrl", photoUrl)
        // Set on every verified sign-in, from both the existing-user and new-user paths.
        userData.putBoolean("firstTimeLogin", true)
        userData.putBoolean("isAvailable", isAvailable)
        userData.apply()

        if (progress.visibility == View.VISIBLE) {
            progress.visibility = View.GONE
        }
    }

    /**
     * Back always asks first. The neutral button logs out and opens LoginActivity, the positive
     * button logs out and then closes normally, and "No" keeps the user here.
     */
    override fun onBackPressed() {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.log_out))
            .setMessage(getString(R.string.are_you_sure_you_want_to_exit))
            .setNeutralButton(
                Html.fromHtml("<font color='#000000'>Login with Google</font>")
            ) { _, _ ->
                isLoggedOut()
                startActivity(Intent(this, LoginActivity::class.java))
                finish()
            }
            .setPositiveButton(
                Html.fromHtml("<font color='#000000'>Yes</font>")
            ) { _, _ ->
                isLoggedOut()
                super.onBackPressed()
            }
            .setNegativeButton(
                Html.fromHtml("<font color='#000000'>No</font>")
            ) { _, _ -> }
            .show()
    }

    /**
     * Uses the given view's window token, so any view attached to this window works; 0 passes no
     * hide flags.
     */
    fun hideKeyboard(it: View) {
        val inputMethodManager = it.context.getSystemService(
            Activity.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
    }
}
