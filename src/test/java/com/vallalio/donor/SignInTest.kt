/*
 * Drives the app's sign-in screens under Robolectric and checks where each one routes, what it
 * writes to the users documents and what it caches in the currentUserDetails preferences. Private
 * helpers build each screen, type into its fields, tap its buttons and call idle() so queued work
 * finishes before a test asserts. Google sign-in is simulated by handing LoginActivity a crafted
 * result intent. Phone sign-in uses the code returned by lastOtp(). Each started activity is read
 * once from the shadow's queue, so a test checks routes in the order they were started.
 */
package com.vallalio.donor

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.vallalio.donor.activity.LoginActivity
import com.vallalio.donor.activity.MainActivity
import com.vallalio.donor.activity.MobileVerificationActivity
import com.vallalio.donor.activity.NewPasswordActivity
import com.vallalio.donor.activity.RegisterActivity
import com.vallalio.donor.activity.SplashScreenActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Base64
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

/** Start routing, Google and phone sign-in, registration, log out and a new password. */
class SignInTest : AppTest() {
    /**
     * A getter rather than a stored value, so every use fetches the current instance and sees
     * sign-ins and sign-outs made earlier in the same test.
     */
    private val auth get() = FirebaseAuth.getInstance()
    /**
     * Re-read on each access; tests write flags with commit() so the next screen built in the test
     * can read them.
     */
    private val cud get() = prefs("currentUserDetails")

    /** The screen the splash routes to after its delay. */
    private fun splashRoute(): Intent {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        // The wait of 3000 must cover the splash delay; a shorter wait would leave
        // nextStartedActivity null and fail the caller's assertion.
        idle(3000)
        // Each call builds a new splash, so one test can change the preferences or documents and
        // route again.
        return shadowOf(splash).nextStartedActivity
    }

    /** A Google id token: a JWT whose payload carries the email. */
    private fun idToken(email: String): String {
        // JWT segments are base64url without padding, so the encoder is set up to match before
        // both segments are encoded.
        val b64 = Base64.getUrlEncoder().withoutPadding()
        val payload = "{\"email\":\"$email\",\"name\":\"Asha Nair\"}"
        // Header with alg none, the encoded payload and the literal "sig" as the third segment,
        // joined by dots in the header.payload.signature form.
        return b64.encodeToString("{\"alg\":\"none\"}".toByteArray()) + "." +
            b64.encodeToString(payload.toByteArray()) + ".sig"
    }

    /** Taps "Sign in with Google" and answers the sign-in screen as play-services-auth does. */
    private fun signInWithGoogle(email: String, success: Boolean = true): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.btnGoogle).performClick()
        idle()
        // The intent LoginActivity started for the Google sign-in screen; its request intent is
        // echoed back below so the result can be matched to the request.
        val request = shadowOf(login).nextStartedActivityForResult
        val result = Intent()
        if (success) {
            // The email given here is also the one inside idToken(email), so the account and the
            // token agree on who signed in.
            val account = GoogleSignInAccount.zaa("1001", idToken(email), email, "Asha Nair", "Asha", "Nair",
                null, 0L, "1001", emptySet())
            // The result is read under these two extra keys; on failure only the cancelled status
            // is put, with no account.
            result.putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS)
        } else {
            result.putExtra("googleSignInStatus", Status.RESULT_CANCELED)
        }
        // Sends the result back through the shadow, with RESULT_OK on success and RESULT_CANCELED
        // otherwise, and idle() then runs the activity's follow-up work.
        shadowOf(login).receiveResult(request.intent, if (success) Activity.RESULT_OK else Activity.RESULT_CANCELED, result)
        idle()
        return login
    }

    /**
     * Signs in directly with a Google credential from the same token form, skipping LoginActivity,
     * so tests can start other screens as an already signed-in Google user.
     */
    private fun signInByGoogleAccount(email: String) {
        // The second argument, the access token, is null; only the id token is given.
        auth.signInWithCredential(GoogleAuthProvider.getCredential(idToken(email), null))
        idle()
    }

    /**
     * With a null intent the screen starts with no mobileNo extra, as when it is opened directly.
     */
    private fun verificationScreen(intent: Intent? = null): MobileVerificationActivity =
        Robolectric.buildActivity(MobileVerificationActivity::class.java, intent).setup().get()

    private fun sendOtp(screen: Activity, mobile: String) {
        screen.findViewById<EditText>(R.id.etUserMobile).setText(mobile)
        screen.findViewById<View>(R.id.btSendOTP).performClick()
        idle()
    }

    private fun submitOtp(screen: Activity, code: String) {
        screen.findViewById<EditText>(R.id.etOTP).setText(code)
        screen.findViewById<View>(R.id.btnSubmit).performClick()
        idle()
    }

    /**
     * Returns the class name of the next started activity, or null if none was started; each call
     * takes one entry off the queue.
     */
    private fun started(activity: Activity) = shadowOf(activity).nextStartedActivity?.component?.className

    // --- 1. start and splash routing ---

    @Test
    fun splashTrustsTheCachedLoginFlags() {
        // Both cached flags set: the splash goes to the main screen without reading any document.
        cud.edit().putBoolean("isLoggedIn", true).putString("mobileVerified", "Yes").commit()
        assertEquals(MainActivity::class.java.name, splashRoute().component?.className)

        // Logged in but with mobileVerified gone, the splash sends the user to verify the number
        // instead.
        cud.edit().putBoolean("isLoggedIn", true).remove("mobileVerified").commit()
        assertEquals(MobileVerificationActivity::class.java.name, splashRoute().component?.className)

        // A splash that is left during its delay routes nowhere.
        val left = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().pause().stop().destroy().get()
        idle(3000)
        assertNull(shadowOf(left).nextStartedActivity)
    }

    @Test
    fun splashChecksTheSignedInPhoneUsersDocument() {
        signInByPhone("9876543210")
        // The splash decides from the users document, not the cache: "Yes" leads to the main
        // screen.
        put("users/user_9876543210", mapOf("mobileNo" to "9876543210", "mobileVerified" to "Yes"))
        assertEquals(MainActivity::class.java.name, splashRoute().component?.className)

        put("users/user_9876543210", mapOf("mobileNo" to "9876543210", "mobileVerified" to "No"))
        val unverified = splashRoute()
        assertEquals(MobileVerificationActivity::class.java.name, unverified.component?.className)
        // An unverified phone user is sent on with the mobileNo extra, so the number arrives
        // filled in.
        assertEquals("9876543210", unverified.getStringExtra("mobileNo"))

        // With the document deleted, the splash shows an error toast, signs the user out and
        // returns to login.
        db.collection("users").document("user_9876543210").delete()
        idle()
        assertEquals(LoginActivity::class.java.name, splashRoute().component?.className)
        assertEquals("An error occurred\nPlease login again", ShadowToast.getTextOfLatestToast())
        assertNull(auth.currentUser)
    }

    @Test
    fun splashFindsAGoogleUserByEmail() {
        // The users document id is built from the mobile number, so a Google user can only be
        // matched by the email field inside it.
        signInByGoogleAccount("asha@example.com")
        put("users/user_9876543210", mapOf("mobileNo" to "9876543210", "email" to "asha@example.com",
            "mobileVerified" to "Yes"))
        assertEquals(MainActivity::class.java.name, splashRoute().component?.className)

        // No mobileVerified field at all counts as unverified, the same as "No".
        put("users/user_9876543210", mapOf("mobileNo" to "9876543210", "email" to "asha@example.com"))
        val unverified = splashRoute()
        assertEquals(MobileVerificationActivity::class.java.name, unverified.component?.className)
        assertEquals("9876543210", unverified.getStringExtra("mobileNo"))
    }

    // --- 2. Google sign-in ---

    @Test
    fun googleSignInOfAVerifiedDonorOpensTheMainScreen() {
        put("users/user_9876543210", mapOf("username" to "user_9876543210", "mobileNo" to "9876543210",
            "email" to "asha@example.com", "donorName" to "Asha Nair", "mobileVerified" to "Yes", "isAvailable" to false))
        val login = signInWithGoogle("asha@example.com")

        assertEquals(MainActivity::class.java.name, started(login))
        assertEquals("asha@example.com", auth.currentUser?.email)
        // A Google sign-in marks emailVerified "Yes" on the matched document; the cached fields
        // below are copied from that document.
        assertEquals("Yes", doc("users/user_9876543210")!!["emailVerified"])
        assertTrue(cud.getBoolean("isLoggedIn", false))
        assertTrue(cud.getBoolean("googleLogin", false))
        assertEquals("Yes", cud.getString("mobileVerified", null))
        assertEquals("9876543210", cud.getString("mobileNo", null))
        assertEquals("user_9876543210", cud.getString("username", null))
        assertEquals("Asha Nair", cud.getString("donorName", null))
        assertFalse(cud.getBoolean("isAvailable", true))
    }

    @Test
    fun googleSignInSendsTheUnverifiedToVerificationAndTheUnknownToRegister() {
        put("users/user_9876543210", mapOf("username" to "user_9876543210", "mobileNo" to "9876543210",
            "email" to "asha@example.com", "mobileVerified" to "No"))
        assertEquals(MobileVerificationActivity::class.java.name, started(signInWithGoogle("asha@example.com")))
        assertEquals("No", cud.getString("mobileVerified", null))
        // isAvailable was missing from the document and is true after the sign-in.
        assertEquals(true, doc("users/user_9876543210")!!["isAvailable"])

        // An email with no document goes to registration with a welcome toast; the Firebase user
        // stays signed in, but isLoggedIn is not cached.
        assertEquals(RegisterActivity::class.java.name, started(signInWithGoogle("ravi@example.com")))
        assertEquals(str(R.string.welcome_new_user_please_register_yourself), ShadowToast.getTextOfLatestToast())
        assertEquals("ravi@example.com", auth.currentUser?.email)
        assertFalse(cud.contains("isLoggedIn"))
    }

    @Test
    fun aCancelledGoogleSignInStaysOnLogin() {
        val login = signInWithGoogle("asha@example.com", success = false)
        // Takes every queued started activity until the queue is empty, so none of the app's own
        // activities can hide behind an earlier entry.
        val next = generateSequence { shadowOf(login).nextStartedActivity }.map { it.component?.className }.toList()
        assertFalse(next.any { it!!.startsWith("com.vallalio.donor.activity") })
        assertNull(auth.currentUser)
        // Only the prefix is compared, so any text after the error message does not affect the
        // check.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(str(R.string.an_error_occurred_please_try_again)))
        assertEquals(View.GONE, login.findViewById<View>(R.id.progressBar).visibility)
    }

    // --- 3. phone sign-in / sign-up ---

    @Test
    fun phoneSignUpCreatesTheDonorAndCountsIt() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.btnPhone).performClick()
        // The intent the phone button started is passed to the verification screen, as the real
        // flow would.
        val screen = verificationScreen(shadowOf(login).nextStartedActivity)

        // Spaces in the number are accepted; the document below is keyed by the ten digits alone.
        sendOtp(screen, "98765 43210")
        // The submit button becomes visible only after an OTP has been sent.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.btnSubmit).visibility)
        assertTrue(ShadowToast.showedToast(str(R.string.otp_sent_successfully)))
        submitOtp(screen, lastOtp())

        assertEquals(MainActivity::class.java.name, started(screen))
        val user = doc("users/user_9876543210")!!
        assertEquals("Yes", user["mobileVerified"])
        assertEquals("user_9876543210", user["username"])
        assertEquals("9876543210", user["mobileNo"])
        assertEquals(true, user["isAvailable"])
        assertEquals("No", user["emailVerified"])
        // A new donor raises the count from 0 to 1, stored under donors_count/all_donors.
        assertEquals("1", doc("donors_count/all_donors")!!["count"].toString())
        assertEquals("9876543210", cud.getString("mobileNo", null))
        assertEquals("Yes", cud.getString("mobileVerified", null))
        assertEquals("user_9876543210", cud.getString("username", null))
    }

    @Test
    fun phoneSignInOfAKnownDonorKeepsTheirDocument() {
        // A known donor with fields already set: verification changes mobileVerified but keeps
        // name and availability.
        put("users/user_9876543210", mapOf("username" to "user_9876543210", "mobileNo" to "9876543210",
            "donorName" to "Asha Nair", "mobileVerified" to "No", "isAvailable" to false))
        val screen = verificationScreen()
        sendOtp(screen, "9876543210")
        submitOtp(screen, lastOtp())

        assertEquals(MainActivity::class.java.name, started(screen))
        val user = doc("users/user_9876543210")!!
        assertEquals("Yes", user["mobileVerified"])
        assertEquals(false, user["isAvailable"])
        assertEquals("Asha Nair", user["donorName"])
        // Signing in an existing donor leaves the count at 0.
        assertEquals("0", doc("donors_count/all_donors")!!["count"].toString())
        assertEquals("Asha Nair", cud.getString("donorName", null))
        assertFalse(cud.getBoolean("isAvailable", true))
    }

    @Test
    fun otpRulesRefuseBadNumbersAndCodes() {
        // A mobileNo extra fills in the number field when the screen opens.
        val screen = verificationScreen(Intent().putExtra("mobileNo", "9876543210"))
        assertEquals("9876543210", screen.findViewById<EditText>(R.id.etUserMobile).text.toString())

        // Nine digits are refused before any OTP is sent, so the submit button stays hidden.
        sendOtp(screen, "987654321")
        assertEquals(str(R.string.enter_correct_phone_number), ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, screen.findViewById<View>(R.id.btnSubmit).visibility)

        // Letters get a different message from a wrong length.
        sendOtp(screen, "98765abcde")
        assertEquals(str(R.string.invalid_request), ShadowToast.getTextOfLatestToast())

        // A +91 prefix and spaces are removed, leaving the ten digits in the field.
        sendOtp(screen, "+91 98765 43210")
        assertEquals("9876543210", screen.findViewById<EditText>(R.id.etUserMobile).text.toString())
        val code = lastOtp()
        // A five-digit code is refused as incorrect; a six-digit code that does not match gets the
        // invalid-code message.
        submitOtp(screen, code.take(5))
        assertEquals(str(R.string.incorrect_otp), ShadowToast.getTextOfLatestToast())
        // Chooses a six-digit code that surely differs from the one sent, so the wrong-code path
        // is taken whatever code was issued.
        submitOtp(screen, if (code == "000000") "111111" else "000000")
        assertEquals(str(R.string.the_verification_code_entered_was_invalid), ShadowToast.getTextOfLatestToast())

        // None of the failures signed anyone in, wrote a document or left the screen.
        assertNull(auth.currentUser)
        assertNull(doc("users/user_9876543210"))
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    // --- 4. register, then verify the mobile number ---

    @Test
    fun registerThenVerifyCreatesTheDonor() {
        signInByGoogleAccount("ravi@example.com")
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        idle()
        // The signed-in Google email is filled into the form after idle().
        assertEquals("ravi@example.com", register.findViewById<EditText>(R.id.etUserEmail).text.toString())
        register.findViewById<EditText>(R.id.etName).setText("Ravi Kumar")
        register.findViewById<EditText>(R.id.etUserAge).setText("28")
        // Entered with a space; the cached mobileNo below holds the ten digits without it.
        register.findViewById<EditText>(R.id.etUserMobile).setText("91234 56789")
        choose(register.findViewById(R.id.spinGender), "Male")
        choose(register.findViewById(R.id.spinBGrp), "B+ve")
        choose(register.findViewById(R.id.spinState), "Kerala")
        choose(register.findViewById(R.id.spinCity), "Kochi")
        register.findViewById<View>(R.id.btnRegister).performClick()
        idle()

        val next = shadowOf(register).nextStartedActivity
        assertEquals(MobileVerificationActivity::class.java.name, next.component?.className)
        // Registration does not create the document yet: it caches the registration flag and
        // number and goes on to verification.
        assertTrue(cud.getBoolean("registration", false))
        assertEquals("9123456789", cud.getString("mobileNo", null))

        val screen = verificationScreen(next)
        // The number arrives through the intent passed from the register screen.
        assertEquals("9123456789", screen.findViewById<EditText>(R.id.etUserMobile).text.toString())
        sendOtp(screen, "9123456789")
        submitOtp(screen, lastOtp())

        assertEquals(MainActivity::class.java.name, started(screen))
        val user = doc("users/user_9123456789")!!
        assertEquals("Ravi Kumar", user["donorName"])
        // Age is stored as the string typed, not as a number.
        assertEquals("28", user["age"])
        assertEquals("Male", user["gender"])
        assertEquals("B+ve", user["bGrp"])
        assertEquals("Kerala", user["state"])
        assertEquals("Kochi", user["city"])
        assertEquals("ravi@example.com", user["email"])
        assertEquals("Yes", user["mobileVerified"])
        // The donor document is written only after the OTP is accepted, and the count rises from 0
        // to 1.
        assertEquals("1", doc("donors_count/all_donors")!!["count"].toString())
        // The registration flag is reset to false once the donor is created, and the session is
        // marked logged in.
        assertFalse(cud.getBoolean("registration", true))
        assertTrue(cud.getBoolean("isLoggedIn", false))
        assertEquals("user_9123456789", cud.getString("username", null))
    }

    @Test
    fun registerFormChecksEachField() {
        signInByGoogleAccount("ravi@example.com")
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        idle()
        val mobile = register.findViewById<EditText>(R.id.etUserMobile)
        val name = register.findViewById<EditText>(R.id.etName)
        val age = register.findViewById<EditText>(R.id.etUserAge)
        // Each tap checks one more field; the order tested is mobile, name, age, gender, blood
        // group, state, then city.
        fun tap() {
            register.findViewById<View>(R.id.btnRegister).performClick()
            idle()
        }

        // A letter among ten characters is refused with the ten-digit message.
        mobile.setText("91234a6789")
        tap()
        assertEquals("Mobile Number should have 10 digits", mobile.error)
        mobile.setText("9123456789")
        tap()
        assertEquals("This field can't be empty", name.error)
        name.setText("Ravi Kumar")
        age.setText("2a")
        tap()
        assertEquals("This field can only contain digits", age.error)
        age.setText("28")
        tap()
        // Spinner choices are reported by toast, text fields by their error property.
        assertEquals("Please select your Gender", ShadowToast.getTextOfLatestToast())
        choose(register.findViewById(R.id.spinGender), "Male")
        tap()
        assertEquals("Please select your Blood Group", ShadowToast.getTextOfLatestToast())
        choose(register.findViewById(R.id.spinBGrp), "B+ve")
        tap()
        assertEquals("Please select a State", ShadowToast.getTextOfLatestToast())
        choose(register.findViewById(R.id.spinState), "Kerala")
        tap()
        assertEquals("Please select a City", ShadowToast.getTextOfLatestToast())
        // With the city still unchosen nothing is started and the registration flag is never
        // written.
        assertNull(shadowOf(register).nextStartedActivity)
        assertFalse(cud.contains("registration"))
    }

    @Test
    fun registerRefusesAnExistingMobileOrEmail() {
        signInByGoogleAccount("ravi@example.com")
        // One document takes the mobile number to be entered first; the other takes the signed-in
        // email under a different id, so each clash can be hit alone.
        put("users/user_9123456789", mapOf("mobileNo" to "9123456789"))
        put("users/user_9000000000", mapOf("mobileNo" to "9000000000", "email" to "ravi@example.com"))
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        idle()
        register.findViewById<EditText>(R.id.etName).setText("Ravi Kumar")
        register.findViewById<EditText>(R.id.etUserAge).setText("28")
        choose(register.findViewById(R.id.spinGender), "Male")
        choose(register.findViewById(R.id.spinBGrp), "B+ve")
        choose(register.findViewById(R.id.spinState), "Kerala")
        choose(register.findViewById(R.id.spinCity), "Kochi")
        val mobile = register.findViewById<EditText>(R.id.etUserMobile)

        mobile.setText("9123456789")
        register.findViewById<View>(R.id.btnRegister).performClick()
        idle(1000) // a snackbar still current from an earlier test in this JVM is dismissed before this one shows
        assertEquals("Existing User", mobile.error)
        val snackbar = register.window.decorView
            .findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        // A mobile clash shows a snackbar and marks the sign-in link with an error.
        assertTrue(snackbar.text.startsWith("User with same mobile number already exists"))
        assertEquals("Click here", register.findViewById<TextView>(R.id.txtSignIn).error)

        // A free number moves the check on to the email, which clashes with the second document.
        mobile.setText("9123456780")
        register.findViewById<View>(R.id.btnRegister).performClick()
        idle()
        assertEquals("Existing User", register.findViewById<EditText>(R.id.etUserEmail).error)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("User with same email already exists"))
        assertNull(shadowOf(register).nextStartedActivity)
        assertFalse(cud.contains("registration"))
    }

    // --- 5. log out ---

    @Test
    fun logOutFromTheDrawerSignsOutAndClearsTheSession() {
        // The document starts with a device token, so the listener below can show it being
        // removed.
        signIn(fields = mapOf("token" to "device-token-9876543210"))
        signInByPhone("9876543210")
        val main = startMain()
        val tokens = mutableListOf<Any?>()
        // Records the token on every snapshot; a null among them shows log out cleared the field.
        db.collection("users").document("user_9876543210").addSnapshotListener { d, _ -> tokens += d?.get("token") }
        drawer(main, R.id.menuLogOut)
        // Log out needs the confirming dialog before anything happens.
        press(compatDialog())

        assertEquals(LoginActivity::class.java.name, started(main))
        assertTrue(main.isFinishing)
        assertNull(auth.currentUser)
        // Every cached key is removed, not only the login flags.
        assertTrue(cud.all.isEmpty())
        assertTrue(null in tokens)
    }

    @Test
    fun logOutFromVerificationAndRegisterSignsOut() {
        signInByGoogleAccount("ravi@example.com")
        // A Google user in the middle of registering, with the flag and number cached.
        cud.edit().putString("mobileNo", "9123456789").putBoolean("registration", true).commit()
        val screen = verificationScreen()
        screen.findViewById<View>(R.id.btnLogOut).performClick()
        idle()
        // The verification screen's log out button asks for confirmation first.
        press(compatDialog())
        assertEquals(LoginActivity::class.java.name, started(screen))
        assertNull(auth.currentUser)
        assertTrue(cud.all.isEmpty())

        signInByGoogleAccount("ravi@example.com")
        cud.edit().putString("mobileNo", "9123456789").commit()
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        // The register screen's sign-in link signs out and clears the cache with no dialog
        // pressed.
        register.findViewById<View>(R.id.txtSignIn).performClick()
        idle()
        assertEquals(LoginActivity::class.java.name, started(register))
        assertNull(auth.currentUser)
        assertTrue(cud.all.isEmpty())
    }

    // --- 6. new password ---

    @Test
    fun newPasswordIsCheckedAndMergedIntoTheUsersDocument() {
        signIn()
        // With the cached number removed, the mobileNo extra is the only source of the number
        // shown in this test.
        cud.edit().remove("mobileNo").commit()
        val intent = Intent(context, NewPasswordActivity::class.java).putExtra("mobileNo", "9876543210")
        val screen = Robolectric.buildActivity(NewPasswordActivity::class.java, intent).setup().get()
        val password = screen.findViewById<EditText>(R.id.etNewPassword)
        val confirm = screen.findViewById<EditText>(R.id.etConfirmPassword)
        fun submit() {
            screen.findViewById<View>(R.id.btnSubmit).performClick()
            idle()
        }

        // Checks run in order: empty, fewer than 8 characters, then mismatch with the
        // confirmation.
        submit()
        assertEquals("this field cannot be empty", password.error)
        password.setText("short")
        submit()
        assertEquals("Should have minimum 8 characters", password.error)
        password.setText("donate-blood")
        confirm.setText("donate-bloot")
        submit()
        assertEquals("Passwords are not matching", confirm.error)
        // While any check fails no password field is written.
        assertNull(doc("users/user_9876543210")!!["password"])

        confirm.setText("donate-blood")
        submit()
        assertEquals("Password Changed Successfully", ShadowToast.getTextOfLatestToast())
        assertEquals(MainActivity::class.java.name, started(screen))
        val user = doc("users/user_9876543210")!!
        // Kept as "salt:hash" (PBKDF2), not as typed.
        val (salt, hash) = (user["password"] as String).split(":").map { Base64.getDecoder().decode(it) }
        // Recomputes PBKDF2 with the stored salt, 120000 iterations and a 160-bit key; byte-equal
        // arrays show the typed password was hashed this way.
        assertArrayEquals(hash, SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
            .generateSecret(PBEKeySpec("donate-blood".toCharArray(), salt, 120000, 160)).encoded)
        // The password is merged in, so the other fields of the document are kept.
        assertEquals("Asha Nair", user["donorName"])
    }
}
