/*
 * Lets a user set a new password and stores the value from HelperFunction().hashPassword in
 * Firestore. The mobile number comes first from the "currentUserDetails" preferences, then the
 * launching intent, then the signed-in account's phone number. Submitting validates both fields,
 * then reads the saved emailLogin flag: when true, readEmailData creates a Firebase email account
 * and writes the hash to every user document with that email; otherwise only the "user_" plus
 * mobile number document is merged. The plain path opens MainActivity only after its write
 * succeeds, while the email path opens it once the email query returns or when account creation
 * fails.
 */
package com.vallalio.donor.activity

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.vallalio.donor.R
import com.vallalio.donor.data_classes.HelperFunction

class NewPasswordActivity : AppCompatActivity() {
    private lateinit var etNewPassword: EditText
    private lateinit var etConfirmPassword: EditText
    private lateinit var btnSubmit: AppCompatButton

    /**
     * Filled by loadData before the intent is consulted, so a saved number takes precedence over
     * the extra.
     */
    var mobileNo: String? = null
    /**
     * Set by checkEmailLogin on every submit, not in onCreate.
     */
    private var emailLogin: Boolean? = false
    private val db: FirebaseFirestore = Firebase.firestore
    lateinit var mUserReference: CollectionReference
    private lateinit var mAuth: FirebaseAuth

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_password)
        etNewPassword = findViewById(R.id.etNewPassword)
        etConfirmPassword = findViewById(R.id.etConfirmPassword)
        btnSubmit = findViewById(R.id.btnSubmit)

        mAuth = FirebaseAuth.getInstance()
        val currentUser = mAuth.currentUser

        mUserReference = db.collection("users")

        loadData()

        val intent = intent.extras
        // drop(3) removes the first three characters of the account phone number, so for example
        // "+001234567890" becomes "1234567890".
        if (mobileNo == null) mobileNo = intent?.getString("mobileNo") ?: "${currentUser?.phoneNumber}".drop(3)

        btnSubmit.setOnClickListener {
            // Checks run in order: not empty, at least 8 characters, then equal to the
            // confirmation; the first failure sets an error on its field, focuses it and stops the
            // submit.
            if (etNewPassword.text.toString() != "")
                if (etNewPassword.text.length >= 8) {
                    etNewPassword.error = null
                    if (etNewPassword.text.toString() == etConfirmPassword.text.toString()) {
                        etConfirmPassword.error = null
                        // Must run before the branch below, because it refreshes emailLogin from
                        // preferences on each tap.
                        checkEmailLogin()
                        if (emailLogin == true) readEmailData(etConfirmPassword.text.toString()) else {
                            val user = hashMapOf(
                                "password" to HelperFunction().hashPassword(etConfirmPassword.text.toString())
                            )
                            // Merging writes only the password field and keeps the rest of the
                            // user document; the stored value is the hash, never the typed text.
                            mUserReference.document("user_$mobileNo").set(user, SetOptions.merge())
                                .addOnSuccessListener {
                                    Toast.makeText(
                                        this,
                                        "Password Changed Successfully",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    startActivity(Intent(this, MainActivity::class.java))
                                    finish()
                                }
                                .addOnFailureListener {
                                    Toast.makeText(
                                        this,
                                        "There was an error while updating password\nPlease try again\nIf the problem persists, contact the admin\n$it",
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                        }
                    } else {
                        etConfirmPassword.error = "Passwords are not matching"
                        etConfirmPassword.requestFocus()
                        Toast.makeText(
                            this,
                            "Pls make sure that both passwords match",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    etNewPassword.error = "Should have minimum 8 characters"
                    etNewPassword.requestFocus()
                    Toast.makeText(
                        this,
                        "Password must be 8 characters or more",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            else {
                etNewPassword.error = "this field cannot be empty"
                etNewPassword.requestFocus()
                Toast.makeText(this, "Pls enter your new password", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Runs only on the email path; the typed password goes to Firebase Auth while Firestore
     * receives the hash.
     */
    private fun readEmailData(password: String) {
        val donorDetails = getSharedPreferences("currentUserDetails", MODE_PRIVATE)
        val email = donorDetails.getString("email", null)
        // Computed once and reused for every matching document.
        val user = hashMapOf(
            "password" to HelperFunction().hashPassword(password)
        )
        // Signing out first means the account created next becomes the signed-in user.
        mAuth.signOut()
        mAuth.createUserWithEmailAndPassword(
            "$email",
            password
        ).addOnSuccessListener {
            mUserReference.whereEqualTo("email", email).get().addOnSuccessListener {
                // This toast appears as soon as the query returns, before any document write has
                // finished.
                Toast.makeText(
                    this,
                    "Password Changed Successfully",
                    Toast.LENGTH_SHORT
                ).show()
                // Each matching document is addressed by its own mobileNo field, so every account
                // sharing this email receives the new hash.
                for (i in it) {
                    mUserReference.document("user_${i["mobileNo"]}").set(user, SetOptions.merge())
                        .addOnSuccessListener {
                            Toast.makeText(
                                this,
                                "Password Changed Successfully",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        .addOnFailureListener {
                            Toast.makeText(
                                this,
                                "There was an error while updating password\nPlease try again\nIf the problem persists, contact the admin\n$it",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                }
                // MainActivity opens right after the writes are issued, without waiting for their
                // results.
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
            .addOnFailureListener {
                Toast.makeText(
                    this,
                    "There was an error while updating password\nPlease try again\nIf the problem persists, contact the admin\n$it",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
        .addOnFailureListener {
            // When account creation fails, no password is written and the user still moves on to
            // MainActivity.
            Toast.makeText(
                this,
                "There was an error while Email Login\nWe Logged you In with User Id: user_$mobileNo\n$it",
                Toast.LENGTH_LONG
            ).show()
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }

    /**
     * A missing preference counts as false, which selects the plain document write.
     */
    private fun checkEmailLogin() {
        val donorDetails = getSharedPreferences("currentUserDetails", MODE_PRIVATE)
        emailLogin = donorDetails.getBoolean("emailLogin", false)
    }

    private fun loadData() {
        val donorDetails = getSharedPreferences("currentUserDetails", MODE_PRIVATE)
        mobileNo = donorDetails.getString("mobileNo", null)
    }
}
