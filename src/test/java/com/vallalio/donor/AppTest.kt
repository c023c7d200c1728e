package com.vallalio.donor

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.google.android.material.navigation.NavigationView
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QueryDocumentSnapshot
import com.google.firebase.provider.FirebaseInitProvider
import com.vallalio.donor.activity.MainActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.TimeUnit

/**
 * Base of the app's Robolectric tests: a fresh stand-in backend (seed data only), no signed-in user, and the FCM
 * stand-in (a MockWebServer on this machine that the app's fcm.base.url setting points at).
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * Created once, the first time the companion is used. It serves every test in the process, and
     * the property is set before any app code reads fcm.base.url.
     */
    companion object {
        /** Stand-in for the FCM send endpoint: records each request and answers as the server does. */
        val fcm = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                // Every request gets a success body, so each send the app makes looks accepted.
                override fun dispatch(request: RecordedRequest) = MockResponse().setBody("{\"success\":1}")
            }
            start()
            System.setProperty("fcm.base.url", url("/").toString())
        }
    }

    val db: FirebaseFirestore get() = FirebaseFirestore.getInstance()
    val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun freshBackend() {
        // Android creates the manifest's content providers at start; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.vallalio.donor.firebaseinitprovider")
        // This has to follow the provider setup: FirebaseFirestore.getInstance needs the default
        // FirebaseApp that the provider initialises.
        db.clearForTests()
        FirebaseAuth.getInstance().signOut()
        // Drains pushes left over from earlier tests, so nextPush only sees this test's pushes. A
        // zero timeout returns null at once when the queue is empty.
        while (fcm.takeRequest(0, TimeUnit.MILLISECONDS) != null) Unit
    }

    @After
    fun dropProcessState() {
        // Drops this test's default app, so the next test's provider initialises a new one instead
        // of finding this one.
        FirebaseApp.clearInstancesForTest()
        // Material's snackbar queue outlives the test's activity; an entry left showing would hold back the next test's.
        Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
            .apply { isAccessible = true }.set(null, null)
    }

    /** Runs what is due on the main thread, then lets [millis] pass. */
    fun idle(millis: Long = 0) {
        // Runs tasks that are due now. idleFor then moves the clock forward so that delayed tasks
        // in that window also run.
        shadowOf(Looper.getMainLooper()).idle()
        if (millis > 0) shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS)
    }

    /** The fields of the document at [path] ("collection/id"), or null when it doesn't exist. */
    fun doc(path: String): Map<String, Any>? {
        // "users/user_1" splits into collection "users" and document "user_1".
        val task = db.collection(path.substringBefore('/')).document(path.substringAfter('/')).get()
        idle()
        // task.result throws if the task hasn't completed, so the idle call above must come first.
        return task.result.data
    }

    /** The documents of [collection]. */
    fun docs(collection: String): List<QueryDocumentSnapshot> {
        val task = db.collection(collection).get()
        idle()
        return task.result.toList()
    }

    fun put(path: String, fields: Map<String, Any?>) {
        // set without merge replaces the whole document, and any field not listed is removed.
        db.collection(path.substringBefore('/')).document(path.substringAfter('/')).set(fields)
        idle()
    }

    fun prefs(name: String): SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /** The last code the phone-auth stand-in "sent by SMS". */
    fun lastOtp(): String = ShadowLog.getLogsForTag("PhoneAuthProvider").last().msg.takeLast(6)

    /** The body of the next push the app sent to the FCM stand-in, or null if none came within a few seconds. */
    fun nextPush(): String? = fcm.takeRequest(5, TimeUnit.SECONDS)?.body?.readUtf8()

    /** The next [n] pushes, each as "recipient | title" (they go out in parallel, so in no set order). */
    fun pushes(n: Int): Set<String> = (1..n).map {
        // Because the results form a set, two pushes with the same recipient and title count as
        // one entry, leaving fewer than n entries.
        val push = JSONObject(nextPush() ?: error("push $it of $n did not come"))
        push.getString("to") + " | " + push.getJSONObject("data").getString("title")
    }.toSet()

    fun str(id: Int) = context.getString(id)

    /**
     * A verified donor as phone sign-in and the first dashboard visit leave one: the users/user_<m> document, the
     * currentUserDetails preferences that the main screen reads, and the cached FCM token.
     */
    fun signIn(mobile: String = "9876543210", name: String = "Asha Nair", fields: Map<String, Any?> = emptyMap()) {
        // The fields are added last, so any key in them overrides the default of the same name.
        put("users/user_$mobile", mapOf(
            "username" to "user_$mobile", "mobileNo" to mobile, "donorName" to name, "mobileVerified" to "Yes",
            "emailVerified" to "No", "isAvailable" to true, "age" to "30", "gender" to "Female", "bGrp" to "O+ve",
            "state" to "Kerala", "district" to "Ernakulam", "city" to "Kochi") + fields)
        prefs("currentUserDetails").edit().putBoolean("isLoggedIn", true).putString("mobileVerified", "Yes")
            .putString("username", "user_$mobile").putString("mobileNo", mobile).putString("donorName", name)
            .putBoolean("isAvailable", true).apply()
        prefs("token").edit().putString("token", "device-token-$mobile").apply()
    }

    /** Signs the auth stand-in in with a phone number, as a past phone sign-in leaves it. */
    fun signInByPhone(mobile: String) {
        var verificationId = ""
        PhoneAuthProvider.verifyPhoneNumber(PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance())
            .setPhoneNumber("+91$mobile")
            .setCallbacks(object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                override fun onVerificationCompleted(credential: PhoneAuthCredential) = Unit
                override fun onVerificationFailed(e: FirebaseException) = Unit
                override fun onCodeSent(id: String, token: PhoneAuthProvider.ForceResendingToken) {
                    verificationId = id
                }
            }).build())
        // This lets onCodeSent run and the code be logged before lastOtp reads it.
        idle()
        FirebaseAuth.getInstance().signInWithCredential(PhoneAuthProvider.getCredential(verificationId, lastOtp()))
        idle()
    }

    /** The main screen as the app starts it, with [extras] in its intent (e.g. "fragment"). */
    fun startMain(vararg extras: Pair<String, String>): MainActivity {
        val intent = Intent(context, MainActivity::class.java)
        extras.forEach { intent.putExtra(it.first, it.second) }
        // setup takes the activity through create, start and resume. Idle then runs whatever work
        // those steps posted.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { idle() }
    }

    /** Shows [fragment] in the main screen's frame, as the drawer does. */
    fun <F : Fragment> show(main: MainActivity, fragment: F): F {
        // commitNow attaches the fragment before returning, so its views exist when idle runs.
        main.supportFragmentManager.beginTransaction().replace(R.id.frame, fragment).commitNow()
        idle()
        return fragment
    }

    /** The fragment shown in the main screen's frame. */
    fun shown(main: MainActivity): Fragment? = main.supportFragmentManager.findFragmentById(R.id.frame)

    /** Takes the drawer's [item]. */
    fun drawer(main: MainActivity, item: Int) {
        main.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(item, 0)
        idle()
    }

    fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    /** Selects the entry [item] of [spinner] and lets its listener run (and [millis] pass). */
    fun choose(spinner: Spinner, item: String, millis: Long = 0) {
        // first throws NoSuchElementException when no entry has the text [item].
        spinner.setSelection((0 until spinner.adapter.count).first { spinner.adapter.getItem(it).toString() == item })
        idle(millis)
    }

    fun choose(activity: Activity, spinner: Int, item: String, millis: Long = 0) =
        choose(activity.findViewById<Spinner>(spinner), item, millis)

    /** The rows of [list]: it must take up room on the screen; then it is laid out tall enough to bind them all. */
    fun rows(list: RecyclerView): List<View> {
        idle()
        // A list with no height binds no rows, and this assertion names that cause instead of
        // letting the row count come up short.
        assertTrue("the list is given no height", list.height > 0)
        // At 1080 by 40000 pixels every row is bound. findViewHolderForAdapterPosition returns
        // null for an unbound row, which would fail the !! below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 40000)
        return (0 until (list.adapter?.itemCount ?: 0)).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /** The rows of the list on the screen shown in the main screen's frame. */
    fun rows(main: MainActivity): List<View> = rows(findList(shown(main)!!.requireView())!!)

    /**
     * Searches depth-first and returns the first RecyclerView it reaches.
     */
    private fun findList(v: View): RecyclerView? = v as? RecyclerView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findList(g.getChildAt(it)) } }

    /** The texts of the Snackbars showing in [activity]'s window. */
    fun snackbars(activity: Activity): List<String> {
        val found = mutableListOf<String>()
        fun walk(v: View) {
            // Matches Material's own snackbar_text id, so other TextViews in the window are
            // ignored.
            if (v.id == com.google.android.material.R.id.snackbar_text && v is TextView) found += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return found
    }

    /** The text of the Snackbar showing in [activity]'s window, or null. */
    fun snackbar(activity: Activity): String? = snackbars(activity).firstOrNull()

    /** Whether a Snackbar with [text] comes up within a few seconds (time enough for the one before it to go). */
    fun showsSnackbar(activity: Activity, text: String): Boolean {
        // Forty rounds of 100 ms allow up to 4 s of looper time.
        repeat(40) {
            if (text in snackbars(activity)) return true
            idle(100)
        }
        return false
    }

    /** The newest platform AlertDialog shown (android.app.AlertDialog, DatePickerDialog). */
    fun dialog(): android.app.AlertDialog = ShadowAlertDialog.getLatestAlertDialog()

    /** The newest dialog shown, an androidx AlertDialog. */
    fun compatDialog() = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog

    /** Presses [which] on [dialog], then runs what it started. */
    fun press(dialog: android.app.AlertDialog, which: Int = DialogInterface.BUTTON_POSITIVE) {
        dialog.getButton(which).performClick()
        idle()
    }

    fun press(dialog: androidx.appcompat.app.AlertDialog, which: Int = DialogInterface.BUTTON_POSITIVE) {
        dialog.getButton(which).performClick()
        idle()
    }
}
