/*
 * Runs the login screen, which signs a donor in with Google or sends them to phone verification. A
 * Google sign-in result from onActivityResult supplies an ID token to firebaseAuthWithGoogle,
 * which signs in to Firebase Auth. It then finds the donor's record in the Firestore "users"
 * collection, by phone number if the Firebase user has one and by email otherwise. A found record
 * is marked email-verified and copied into the "currentUserDetails" preferences by
 * isLoggedInGoogle, and the app opens MainActivity or MobileVerificationActivity depending on the
 * record's mobileVerified value. If no record is found, those preferences are cleared and
 * RegisterActivity opens.
 */
package com.vallalio.donor.activity

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.vallalio.donor.R

class LoginActivity : AppCompatActivity() {
    private lateinit var btnGoogle: AppCompatButton
    private lateinit var btnPhone: AppCompatButton
    lateinit var imgLogo: ImageView

    private lateinit var topAnim: Animation
    private lateinit var bottomAnim: Animation
    private lateinit var googleSignInClient: GoogleSignInClient
    private lateinit var mAuth: FirebaseAuth
    /**
     * This is created on first use, after the activity has been attached, so getInstance
     * receives an attached context.
     */
    private val firebaseAnalytics: FirebaseAnalytics by lazy { FirebaseAnalytics.getInstance(this) }
    /**
     * Created with the activity instance, unlike firebaseAnalytics, which waits until first use.
     */
    val db: FirebaseFirestore = Firebase.firestore
    lateinit var progressBar: ProgressBar
    /**
     * The "users" collection, assigned in onCreate; every lookup and update in this class goes
     * through it.
     */
    lateinit var mUserReference: CollectionReference

    companion object {
        /**
         * Request code passed to startActivityForResult in signIn; onActivityResult ignores any
         * result that does not carry it.
         */
        const val RC_SIGN_IN = 123
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_login)

        btnGoogle = findViewById(R.id.btnGoogle)
        btnPhone = findViewById(R.id.btnPhone)
        imgLogo = findViewById(R.id.imgLogo)

        topAnim = AnimationUtils.loadAnimation(this, R.anim.top_animation)
        bottomAnim = AnimationUtils.loadAnimation(this, R.anim.bottom_animation)
        progressBar = findViewById(R.id.progressBar)
        mUserReference = db.collection("users")

        mAuth = FirebaseAuth.getInstance()

        // requestIdToken makes the returned Google account carry the ID token that
        // firebaseAuthWithGoogle turns into a Firebase credential.
        val googleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail().build()
        googleSignInClient = GoogleSignIn.getClient(this, googleSignInOptions)


        imgLogo.animation = topAnim
        imgLogo.animation.duration = 1500

        // Clears saved user details first, then starts the Google flow. signIn hides the progress
        // bar, and this listener shows it again afterwards, so the bar is visible while the
        // sign-in screen is up.
        btnGoogle.setOnClickListener {
            isLoggedOutPartially()
            signIn()
            progressBar.visibility = View.VISIBLE
        }

        btnPhone.setOnClickListener {

            // Clears saved user details before handing off to phone verification; finish takes
            // this screen off the back stack.
            isLoggedOutPartially()

            startActivity(Intent(this, MobileVerificationActivity::class.java))
            finish()

        }

    }

    /**
     * Launches the Google account picker; the outcome comes back through onActivityResult with
     * RC_SIGN_IN.
     */
    private fun signIn() {
        if (progressBar.visibility == View.VISIBLE) {
            progressBar.visibility = View.GONE
        }
        val signInIntent: Intent = googleSignInClient.getSignInIntent()
        startActivityForResult(signInIntent, RC_SIGN_IN)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            // Read before the branch so the failure path below can log and show it.
            val e = task.exception
            if (task.isSuccessful) {
                try {
                    // Google Sign In was successful, authenticate with Firebase
                    val account = task.getResult(ApiException::class.java)!!
                    Log.d("LoginActivity", "firebaseAuthWithGoogle:" + account.id)
                    val idToken = account.idToken!!
                    // Starts an asynchronous Firebase sign-in, so the toast and progress bar below
                    // show while it is still pending.
                    firebaseAuthWithGoogle(idToken)
                    Toast.makeText(
                        this,
                        getString(R.string.email_verified_searching_for_user_account),
                        Toast.LENGTH_SHORT
                    ).show()

                    progressBar.visibility = View.VISIBLE

                } catch (e: ApiException) {
                    // Google Sign In failed, update UI appropriately
                    Log.w("LoginActivity", "Google sign in failed", e)
                    if (progressBar.visibility == View.VISIBLE) {
                        progressBar.visibility = View.GONE
                    }
                    Toast.makeText(
                        this,
                        getString(R.string.an_error_occurred_please_try_again) + e,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                // Shows the task's exception, or "null" if it has none, with the generic error
                // text.
                Log.w("LoginActivity", e.toString())
                if (progressBar.visibility == View.VISIBLE) {
                    progressBar.visibility = View.GONE
                }
                Toast.makeText(
                    this,
                    getString(R.string.an_error_occurred_please_try_again) + e,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Exchanges the Google ID token for a Firebase credential, signs in, and then routes the user
     * based on their Firestore record. Every found-record path ends by calling isLoggedInGoogle,
     * starting the next activity and finishing this one.
     */
    private fun firebaseAuthWithGoogle(idToken: String) {
        val credential = GoogleAuthProvider.getCredential(idToken, null)
        mAuth.signInWithCredential(credential).addOnCompleteListener(this) { task ->
            if (task.isSuccessful) {
                // Update UI with the signed-in user's information
                Log.d("LoginActivity", "signInWithCredential:success")

                val firebaseUser = task.result.user
                // Assigned in each branch below, inside the Firestore callbacks, before being
                // passed to isLoggedInGoogle.
                var mobileVerified: String
                // toString on a null value gives the text "null", so a user with no email or photo
                // stores the string "null" rather than an empty value.
                val email = firebaseUser?.email.toString()
                val displayPicUrl = firebaseUser?.photoUrl.toString()

                // A non-blank phone number on the Firebase user selects a direct document lookup;
                // otherwise the email query below is used.
                if (!firebaseUser?.phoneNumber.isNullOrBlank()) {

                    // The document id is "user_" plus the phone number without its first three
                    // characters, e.g. "+911234567890" gives "user_1234567890".
                    mUserReference.document("user_" + firebaseUser!!.phoneNumber.toString().drop(3)).get()

                        .addOnSuccessListener { docSnap ->
                            if (docSnap.exists()) {

                                // The update is not awaited; navigation below goes ahead whether
                                // or not it succeeds.
                                mUserReference.document("user_" + firebaseUser.phoneNumber.toString().drop(3)).update("emailVerified", "Yes")
                                // Compares against the string "Yes", so a field stored as a
                                // boolean or any other text takes the unverified branch.
                                if (docSnap.get("mobileVerified") == "Yes") {

                                    mobileVerified = "Yes"
                                    Toast.makeText(
                                        this,
                                        "user id found: user_" + firebaseUser.phoneNumber.toString().drop(3) + getString(R.string.verified_mobile_number),
                                        Toast.LENGTH_LONG
                                    ).show()

                                    // The verified path takes mobileNo from the document, while
                                    // the unverified path below derives it from the Firebase phone
                                    // number.
                                    isLoggedInGoogle(
                                        mobileVerified,
                                        docSnap.get("mobileNo").toString(),
                                        email,
                                        displayPicUrl,
                                        docSnap.get("username").toString(),
                                        docSnap.get("donorName").toString(),
                                        docSnap.get("isAvailable").toString()
                                    )

                                    if (progressBar.visibility == View.VISIBLE) {
                                        progressBar.visibility = View.GONE
                                    }
                                    startActivity(
                                        Intent(
                                            this,
                                            MainActivity::class.java
                                        )
                                    )
                                    finish()

                                } else {
                                    Toast.makeText(
                                        this,
                                        getString(R.string.user_id_found) + "${firebaseUser.phoneNumber.toString().drop(3)}" + getString(R.string.please_verify_your_mobile_number),
                                        Toast.LENGTH_LONG
                                    ).show()

                                    mobileVerified = "No"
                                    isLoggedInGoogle(
                                        mobileVerified,
                                        firebaseUser.phoneNumber.toString().drop(3),
                                        email,
                                        displayPicUrl,
                                        docSnap.get("username").toString(),
                                        docSnap.get("donorName").toString(),
                                        docSnap.get("isAvailable").toString()
                                    )

                                    if (progressBar.visibility == View.VISIBLE) {
                                        progressBar.visibility = View.GONE
                                    }
                                    startActivity(
                                        Intent(
                                            this,
                                            MobileVerificationActivity::class.java
                                        )
                                    )
                                    finish()
                                }

                            } else {

                                Toast.makeText(
                                    this,
                                    getString(R.string.welcome_new_user_please_register_yourself),
                                    Toast.LENGTH_LONG
                                ).show()

                                // Clears saved user details, so RegisterActivity starts with no
                                // stored login state.
                                isLoggedOutPartially()

                                if (progressBar.visibility == View.VISIBLE) {
                                    progressBar.visibility = View.GONE
                                }
                                startActivity(Intent(this, RegisterActivity::class.java))
                                finish()
                            }

                        }
                        .addOnFailureListener {
                            // Only shows the error; the progress bar is not hidden on this path.
                            Toast.makeText(this, it.toString(), Toast.LENGTH_SHORT).show()
                        }

                } else {

                    // Matches records whose "email" field equals the Firebase user's email
                    // exactly, as text.
                    mUserReference
                        .whereEqualTo("email", firebaseUser!!.email.toString()).get()
                        .addOnSuccessListener { documents ->
                            if (!documents.isEmpty) {
                                // Each matching document runs the full update, preference write
                                // and navigation. With duplicates, the last document's values end
                                // up in preferences, because each apply overwrites the same keys.
                                for (document in documents) {

                                    // The id is rebuilt from the record's mobileNo field; if that
                                    // field is missing, concatenation gives "user_null".
                                    mUserReference.document("user_"+document.get("mobileNo")).update("emailVerified", "Yes")

                                    // As with the phone path, only the exact string "Yes" counts
                                    // as verified.
                                    if (document.get("mobileVerified") == "Yes") {

                                        Toast.makeText(
                                            this,
                                            getString(R.string.user_id_found) + "${document.get("username")}" + getString(R.string.verified_mobile_number),
                                            Toast.LENGTH_LONG
                                        ).show()

                                        mobileVerified = "Yes"
                                        isLoggedInGoogle(
                                            mobileVerified,
                                            document.get("mobileNo").toString(),
                                            email,
                                            displayPicUrl,
                                            document.get("username").toString(),
                                            document.get("donorName").toString(),
                                            document.get("isAvailable").toString()
                                        )

                                        if (progressBar.visibility == View.VISIBLE) {
                                            progressBar.visibility = View.GONE
                                        }
                                        startActivity(
                                            Intent(
                                                this,
                                                MainActivity::class.java
                                            )
                                        )
                                        finish()

                                    } else {
                                        Toast.makeText(
                                            this,
                                            getString(R.string.user_id_found) +"${document.get("username")}"+ getString(R.string.please_verify_your_mobile_number),
                                            Toast.LENGTH_LONG
                                        ).show()

                                        mobileVerified = "No"
                                        isLoggedInGoogle(
                                            mobileVerified,
                                            document.get("mobileNo").toString(),
                                            email,
                                            displayPicUrl,
                                            document.get("username").toString(),
                                            document.get("donorName").toString(),
                                            document.get("isAvailable").toString()
                                        )

                                        if (progressBar.visibility == View.VISIBLE) {
                                            progressBar.visibility = View.GONE
                                        }
                                        startActivity(
                                            Intent(
                                                this,
                                                MobileVerificationActivity::class.java
                                            )
                                        )
                                        finish()
                                    }
                                }
                            } else {
                                // An empty query result is treated as a new user, just like a
                                // missing document in the phone path.
                                Toast.makeText(
                                    this,
                                    getString(R.string.welcome_new_user_please_register_yourself),
                                    Toast.LENGTH_LONG
                                ).show()

                                isLoggedOutPartially()
                                if (progressBar.visibility == View.VISIBLE) {
                                    progressBar.visibility = View.GONE
                                }
                                startActivity(Intent(this, RegisterActivity::class.java))
                                finish()
                            }
                        }
                        .addOnFailureListener {
                            // As in the phone path, only a toast is shown and the progress bar
                            // stays as it was.
                            Toast.makeText(this, it.toString(), Toast.LENGTH_SHORT).show()
                        }
                }


            } else {
                // If sign in fails, display a message to the user.
                Log.w("LoginActivity", "signInWithCredential:failure", task.exception)
                // Shown when Firebase rejects the credential; the user stays on this screen and
                // can try again.
                Toast.makeText(this, task.exception.toString(), Toast.LENGTH_SHORT).show()
                if (progressBar.visibility == View.VISIBLE) {
                    progressBar.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Removes every key from "currentUserDetails". apply writes to disk in the background, while
     * reads in this process see the cleared values at once.
     */
    internal fun isLoggedOutPartially() {
        val login: SharedPreferences =
            getSharedPreferences("currentUserDetails", MODE_PRIVATE)
        val editor = login.edit()
        editor.clear()
        editor.apply()
    }

    /**
     * Saves the signed-in donor's details to "currentUserDetails" and logs a login analytics
     * event. All values arrive as strings taken from Firestore fields or Firebase user data.
     */
    internal fun isLoggedInGoogle(
        mobileVerified: String,
        mobileNo: String,
        email: String,
        photoUrl: String,
        username: String,
        donorName: String,
        isAvailable: String
    ) {

        // Anything other than the exact text "false" counts as available. A missing field arrives
        // as "null", giving true; a boolean false arrives as "false", giving false.
        val flag= isAvailable != "false"
        if(flag== true){
            // Writes a real boolean to Firestore, not the string received. The write is made only
            // when the donor counts as available, so a "false" value is never written back.
            mUserReference.document("user_"+mobileNo).update("isAvailable", true)
        }

        val login: SharedPreferences =
            getSharedPreferences("currentUserDetails", MODE_PRIVATE)
        val editor = login.edit()
        // These keys are the state that later screens read; emailVerified is always "Yes" here
        // because only Google sign-in reaches this method.
        editor.putBoolean("isLoggedIn", true)
        editor.putString("mobileVerified", mobileVerified)
        editor.putString("emailVerified", "Yes")
        editor.putString("email", email)
        editor.putString("mobileNo", mobileNo)
        editor.putString("photoUrl", photoUrl)
        editor.putString("username", username)
        editor.putString("donorName", donorName)
        // Set to true on every Google login, not only the first.
        editor.putBoolean("firstTimeLogin", true)
        editor.putBoolean("googleLogin", true)
        editor.putBoolean("isAvailable",flag)
        editor.apply()

        val bundle = Bundle()
        // Uses the analytics "login" event name with a "method" parameter identifying Google
        // sign-in.
        bundle.putString("method", "Google Login")
        firebaseAnalytics.logEvent("login", bundle)

    }

}
