/*
 * Shows an animated splash screen and, after a fixed delay, sends the user to the main screen,
 * mobile verification or login. onCreate first reads cached login flags through loadData, then
 * posts two callbacks on one main-thread Handler: one shows the progress bar at 2000 ms and one
 * routes at 3000 ms. When the cached flag says logged in, routing uses only the cached
 * mobileVerified value. Otherwise it takes the Firebase current user and looks up its record in
 * the Firestore "users" collection, by phone number first and email second. Branches that find no
 * usable record clear the cached flag through isLoggedOut and sign out of Firebase and Google, and
 * onDestroy drops any callbacks still pending.
 */
package com.vallalio.donor.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.vallalio.donor.R

class SplashScreenActivity : AppCompatActivity() {
    private lateinit var topAnim : Animation
    private lateinit var bottomAnim : Animation
    private lateinit var txtLogo: TextView
    private lateinit var txtLogo2: TextView
    /**
     * Starts as "No" and is replaced in loadData; routing matches only the exact string "Yes", so
     * null or any other text counts as unverified.
     */
    private var mobileVerified : String? = "No"
    lateinit var imgLogo : ImageView
    lateinit var imgLogoLabel : ImageView
    private lateinit var progressBar: ProgressBar
    lateinit var mUserReference : CollectionReference
    private lateinit var mAuth : FirebaseAuth
    private lateinit var googleSignInClient: GoogleSignInClient
    /**
     * Cached flag read in loadData; only when it is true does routing skip every Firebase lookup.
     */
    private var isLoggedIn = false
    private val db: FirebaseFirestore = Firebase.firestore
    /**
     * Tied to the main looper so both delayed callbacks run on the UI thread; onDestroy must use
     * this same instance to cancel them.
     */
    private val handler = Handler(Looper.getMainLooper())
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)
        topAnim = AnimationUtils.loadAnimation(this,R.anim.top_animation)
        bottomAnim = AnimationUtils.loadAnimation(this,R.anim.bottom_animation)
        imgLogo = findViewById(R.id.imgLogo)
        imgLogoLabel = findViewById(R.id.imgLogoLabel)
        txtLogo = findViewById(R.id.txtLogo)
        txtLogo2 = findViewById(R.id.txtLogo2)
        progressBar = findViewById(R.id.progressBar)
        // imgLogoLabel, txtLogo and txtLogo2 share one bottomAnim object, so setting a duration
        // through any of them changes it for all three.
        imgLogo.animation = topAnim
        imgLogoLabel.animation = bottomAnim
        txtLogo.animation = bottomAnim
        txtLogo2.animation = bottomAnim

        imgLogo.animation.duration = 2000
        imgLogoLabel.animation.duration = 1500
        txtLogo.animation.duration = 1500
        txtLogo2.animation.duration = 1500

        mUserReference = db.collection("users")
        mAuth = FirebaseAuth.getInstance()
        // Captured once here; the 3000 ms callback uses this value and does not read the auth
        // state again.
        val currentUser = mAuth.currentUser
        // The client built from these options is used in this class only to sign out of Google
        // alongside Firebase.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build()
        googleSignInClient = GoogleSignIn.getClient(this,gso)
        // Runs synchronously before the callbacks are posted, so isLoggedIn and mobileVerified are
        // set by the time routing reads them.
        loadData()

        // The progress bar appears 1000 ms before routing; each routing branch hides it only if it
        // is visible.
        handler.postDelayed({
            progressBar.visibility = View.VISIBLE
        },2000)

        handler.postDelayed({
            // Cached path: the decision rests entirely on shared preferences, with no network
            // call.
            if(isLoggedIn){
                if(mobileVerified == "Yes"){
                    if(progressBar.visibility == View.VISIBLE){
                        progressBar.visibility = View.GONE
                    }
                    startActivity(Intent(this@SplashScreenActivity,MainActivity::class.java))
                    finish()
                }else{
                    if(progressBar.visibility == View.VISIBLE){
                        progressBar.visibility = View.GONE
                    }
                    startActivity(Intent(this@SplashScreenActivity,MobileVerificationActivity::class.java))
                    finish()
                }
            }else{
                // No cached login, so the Firebase session decides; without one the user goes
                // straight to login and the cached flags are left alone.
                if(currentUser != null){
                    // A non-blank phone number takes precedence, so email is checked only when the
                    // phone is null or blank.
                    if(!currentUser.phoneNumber.isNullOrBlank()){
                        // user documents are keyed by the phone number without its first three characters
                        mUserReference.document("user_${currentUser.phoneNumber?.drop(3)}").get().addOnSuccessListener {
                            // drop(3) removes the first three characters, so "abc5551234" gives
                            // the ID "user_5551234".
                            if(it.exists()){
                                // get returns Any?, and only a stored String equal to "Yes"
                                // passes; a missing or non-string field leads to verification.
                                if(it.get("mobileVerified") == "Yes"){
                                    if(progressBar.visibility == View.VISIBLE){
                                        progressBar.visibility = View.GONE
                                    }
                                    startActivity(Intent(this@SplashScreenActivity,MainActivity::class.java))
                                    finish()
                                }else{
                                    Toast.makeText(this@SplashScreenActivity,"Logged in with" +
                                            " '${currentUser.phoneNumber?.drop(3)}'" + "\n Please verify your mobile number",Toast.LENGTH_LONG).show()
                                    if(progressBar.visibility == View.VISIBLE){
                                        progressBar.visibility = View.GONE
                                    }
                                    val intent = Intent(this@SplashScreenActivity,MobileVerificationActivity::class.java)
                                    // Passes the same trimmed number that formed the document ID
                                    // to the verification screen.
                                    intent.putExtra("mobileNo","${currentUser.phoneNumber?.drop(3)}")
                                    startActivity(intent)
                                    finish()
                                }
                            }else{
                                // No record for this phone: the cached flag is cleared and both
                                // sessions are signed out, so the next launch starts from login.
                                isLoggedOut()
                                mAuth.signOut()
                                googleSignInClient.signOut()
                                Toast.makeText(this@SplashScreenActivity,"An error occurred\nPlease login again",Toast.LENGTH_SHORT).show()
                                if(progressBar.visibility == View.VISIBLE){
                                    progressBar.visibility = View.GONE
                                }
                                startActivity(Intent(this@SplashScreenActivity,LoginActivity::class.java))
                                finish()
                            }
                        }.addOnFailureListener {
                            // When the read fails, the cached flag is cleared but neither session
                            // is signed out, and the progress bar is not hidden.
                            Toast.makeText(this@SplashScreenActivity,"An error occurred while loading data",Toast.LENGTH_SHORT).show()
                                isLoggedOut()
                            startActivity(Intent(this@SplashScreenActivity,LoginActivity::class.java))
                            finish()
                        }
                    }else if(!currentUser.email.isNullOrBlank()){
                        // limit(1) means at most one snapshot, so the loop below starts at most
                        // one activity and calls finish at most once.
                        mUserReference.whereEqualTo("email","${currentUser.email}").limit(1).get().addOnSuccessListener {
                            if(!it.isEmpty){
                                for(snapshot in it){
                                    // Unlike the phone path, the value goes through a string
                                    // template, so a missing field becomes "null" and does not
                                    // match.
                                    if("${snapshot.get("mobileVerified")}" == "Yes"){
                                        if(progressBar.visibility == View.VISIBLE){
                                            progressBar.visibility = View.GONE
                                        }
                                        startActivity(Intent(this@SplashScreenActivity,MainActivity::class.java))
                                        finish()
                                    }else{
                                        Toast.makeText(this@SplashScreenActivity,"Logged in with" +
                                                " '${currentUser.email}'" + "\n Please verify your mobile number",Toast.LENGTH_LONG).show()
                                        if(progressBar.visibility == View.VISIBLE){
                                            progressBar.visibility = View.GONE
                                        }
                                        val intent = Intent(this@SplashScreenActivity,MobileVerificationActivity::class.java)
                                        // The number comes from the record itself; a missing field
                                        // is sent as the text "null".
                                        intent.putExtra("mobileNo","${snapshot.get("mobileNo")}")
                                        startActivity(intent)
                                        finish()
                                    }
                                }
                            }else{
                                // No record has this email, so the user is signed out and sent to
                                // login, as in the phone path.
                                isLoggedOut()
                                mAuth.signOut()
                                googleSignInClient.signOut()
                                Toast.makeText(this@SplashScreenActivity,"An error occurred\nPlease login again",Toast.LENGTH_SHORT).show()
                                if(progressBar.visibility == View.VISIBLE){
                                    progressBar.visibility = View.GONE
                                }
                                startActivity(Intent(this@SplashScreenActivity,LoginActivity::class.java))
                                finish()
                            }
                        }.addOnFailureListener {
                            // Failure here hides the progress bar and clears the cached flag but
                            // keeps both sign-in sessions.
                            if(progressBar.visibility == View.VISIBLE){
                                progressBar.visibility = View.GONE
                            }
                            Toast.makeText(this@SplashScreenActivity,"An error occurred while loading data",Toast.LENGTH_SHORT).show()
                            isLoggedOut()
                            startActivity(Intent(this@SplashScreenActivity,LoginActivity::class.java))
                            finish()
                        }
                    }else{
                        // A user with neither a phone number nor an email cannot be looked up, so
                        // the session is ended.
                        isLoggedOut()
                        mAuth.signOut()
                        googleSignInClient.signOut()
                        Toast.makeText(this@SplashScreenActivity,"An error occurred\nPlease login again",Toast.LENGTH_SHORT).show()
                        if(progressBar.visibility == View.VISIBLE){
                            progressBar.visibility = View.GONE
                        }
                        startActivity(Intent(this@SplashScreenActivity,LoginActivity::class.java))
                        finish()
                    }
                }else{
                    if(progressBar.visibility == View.VISIBLE){
                        progressBar.visibility = View.GONE
                    }
                    startActivity(Intent(this@SplashScreenActivity,LoginActivity::class.java))
                    finish()
                }
            }
        }, 3000)
    }

    override fun onDestroy() {
        // A null token removes every pending runnable on this handler, so closing the screen
        // within 3000 ms stops both the progress bar change and the routing.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
    /**
     * Sets only "isLoggedIn" to false in the "currentUserDetails" file and leaves "mobileVerified"
     * unchanged; apply writes in the background without reporting errors.
     */
    private fun isLoggedOut(){
        val sharedPreferences = getSharedPreferences("currentUserDetails", MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putBoolean("isLoggedIn",false)
        editor.apply()
    }

    /**
     * Reads the file that isLoggedOut writes. A missing key gives false and "No", and getString's
     * nullable result is why mobileVerified is a String?.
     */
    private fun loadData() {
        val sharedPreferences = getSharedPreferences("currentUserDetails", MODE_PRIVATE)
        isLoggedIn = sharedPreferences.getBoolean("isLoggedIn",false)
        mobileVerified = sharedPreferences.getString("mobileVerified","No")
    }
}
