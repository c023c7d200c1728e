/*
 * Exercises broadcasting through MainActivity. An editor signs in, opens Broadcast Messages from
 * the admin panel, picks an audience button, may supply an image through a faked content picker,
 * types a title and message, and confirms the dialog. Each sending test then reads back the single
 * messages document, the image stored under messages/<id> in Firebase Storage, and the FCM request
 * body, whose "to" topic depends on the audience. The last test starts MainActivity with the
 * extras a broadcast notification carries. It checks that the receiving screen loads the stored
 * image, or shows the logo when nothing is stored under that id.
 */
package com.vallalio.donor

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import com.google.firebase.storage.FirebaseStorage
import com.vallalio.donor.activity.MainActivity
import com.vallalio.donor.fragment.BroadcastNotificationsFragment
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

/** Broadcasts: an editor sends them from the admin panel; a receiver opens one from its notification. */
class BroadcastTest : AppTest() {
    /**
     * The seed data makes this number an editor; openBroadcastMenu also gives it a visible admins
     * document, so the editor-only Broadcast Messages button is shown.
     */
    private val editor = "9000000001" // seeded as an editor

    /** The broadcast menu as an editor reaches it: drawer, admin panel, "Broadcast Messages". */
    private fun openBroadcastMenu(): MainActivity {
        // signIn must run before startMain so the main screen finds the user and its preferences.
        signIn(editor, "Ravi Kumar")
        put("admins/admin_$editor", mapOf("username" to "user_$editor", "visible" to true))
        val main = startMain()
        drawer(main, R.id.menuAdminPanel)
        // click idles, so the broadcast screen is committed before the caller looks up its
        // buttons.
        click(main, R.id.btnBroadcastMessages)
        return main
    }

    /** A small image file in the cache dir, handed back as the ImagePicker launcher's result. */
    private fun pickImage(main: MainActivity, bytes: ByteArray = PNG) {
        // The change-image button launches the picker. Robolectric records the launch instead of
        // opening another app, and the request is read back from the activity's shadow.
        main.findViewById<View>(R.id.btnChangeImage).performClick()
        val request = shadowOf(main).nextStartedActivityForResult
        // ACTION_GET_CONTENT confirms that the button started a content picker.
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        // The bytes go into a real file so the content resolver can hand them to the app.
        val file = File(context.cacheDir, "picked.png").apply { writeBytes(bytes) }
        // The picker hands back a content Uri; this one is served from the file in the cache dir.
        val uri = Uri.parse("content://com.vallalio.donor.test/picked.png")
        // Robolectric's content resolver serves this Uri from the file, so the app reads a content
        // Uri without any provider being registered.
        shadowOf(context.contentResolver).registerInputStreamSupplier(uri) { file.inputStream() }
        // Delivering RESULT_OK with the Uri as data runs the launcher's callback as if the user
        // had picked the file; idle lets the callback finish.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        idle()
    }

    private fun type(main: MainActivity, title: String, message: String) {
        main.findViewById<EditText>(R.id.etTitle).setText(title)
        main.findViewById<EditText>(R.id.etMessage).setText(message)
    }

    /** Presses "Broadcast" and confirms the dialog; returns the dialog's title. */
    private fun broadcastAndConfirm(main: MainActivity): String {
        // click idles, so the confirmation dialog exists when dialog() fetches the latest one.
        click(main, R.id.btnBroadcast)
        // The title is read before the button is pressed; it names the audience the broadcast will
        // go to.
        val title = shadowOf(dialog()).title.toString()
        press(dialog())
        return title
    }

    /**
     * data!! holds because every document in a query result exists.
     */
    private fun messages(): List<Map<String, Any>> = docs("messages").map { it.data!! }

    /** The bytes stored at [path] in the storage stand-in, read back through its download URL. */
    private fun stored(path: String): ByteArray? {
        // Asking for a download URL tests whether anything is stored at path: the task fails when
        // nothing is there, and null is returned.
        val task = FirebaseStorage.getInstance().reference.child(path).downloadUrl
        idle()
        // The returned URL's path is read as a local file to get the stored bytes.
        return if (task.isSuccessful) File(task.result.path!!).readBytes() else null
    }

    private fun push(): JSONObject = JSONObject(nextPush()!!)

    @Test
    fun editorBroadcastsToAllUsersWithAnImage() {
        val main = openBroadcastMenu()
        // Picks the audience first, then the image and the text, in the order a user would.
        main.findViewById<View>(R.id.btnBroadcastAllUsers).performClick()
        idle()
        pickImage(main)
        type(main, "Camp on Sunday", "Town hall, 9 am")

        assertEquals("Broadcast to all users", broadcastAndConfirm(main))

        // single() fails the test if the broadcast wrote no messages document or more than one.
        val message = messages().single()
        // The generated document id also names the stored image and ends the pushed message text.
        val id = message["id"] as String
        assertEquals("Camp on Sunday", message["title"])
        assertEquals("Town hall, 9 am", message["message"])
        assertEquals("all_users", message["type"])
        assertEquals("Ravi Kumar", message["editorName"])
        assertEquals("user_$editor", message["editorUsername"])
        assertEquals(editor, message["editorMobileNo"])
        // timeStamp must be stored as a number (Long), not as text.
        assertTrue(message["timeStamp"] is Long)
        // The stored object must equal the picked bytes exactly.
        assertArrayEquals(PNG, stored("messages/$id"))
        val sent = push()
        // A broadcast to all users goes to the main topic.
        assertEquals("/topics/main", sent.getString("to"))
        assertEquals("Broadcast: Camp on Sunday", sent.getJSONObject("data").getString("title"))
        // The pushed message is the typed text, two newlines, then "Message Id: " and the document
        // id.
        assertEquals("Town hall, 9 am\n\nMessage Id: $id", sent.getJSONObject("data").getString("message"))
        // showsSnackbar polls 40 times, 100 ms apart, about four seconds, because the message can
        // queue behind an earlier snackbar.
        assertTrue(showsSnackbar(main, "Message Broadcast was a success"))
    }

    @Test
    fun broadcastToAdminsNeedsTitleAndMessageAndGoesToTheAdminTopic() {
        val main = openBroadcastMenu()
        main.findViewById<View>(R.id.btnBroadcastAdmins).performClick()
        idle()
        val title = main.findViewById<EditText>(R.id.etTitle)
        val message = main.findViewById<EditText>(R.id.etMessage)

        // A lone space counts as an empty title, so the title is trimmed before the check.
        type(main, " ", "Hello")
        main.findViewById<View>(R.id.btnBroadcast).performClick()
        idle()
        assertEquals("Title cannot be empty", title.error)
        // With the title filled in, its error is cleared and the empty message is flagged instead.
        type(main, "Meeting", "")
        main.findViewById<View>(R.id.btnBroadcast).performClick()
        idle()
        assertNull(title.error)
        assertEquals("Message cannot be empty", message.error)
        // No dialog and no document: validation stops the broadcast before the confirmation step.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertTrue(messages().isEmpty())

        type(main, "Meeting", "Admins meet at 6 pm")
        assertEquals("Broadcast to all admins", broadcastAndConfirm(main))
        val stored = messages().single()
        assertEquals("admins", stored["type"])
        // Without a picked image nothing is uploaded, so stored() returns null.
        assertNull("no image picked, none stored", stored("messages/${stored["id"]}"))
        val sent = push()
        // A broadcast to admins goes to the admin topic.
        assertEquals("/topics/admin", sent.getString("to"))
        assertEquals("Broadcast: Meeting", sent.getJSONObject("data").getString("title"))
    }

    @Test
    fun broadcastByBloodGroupGoesToTheGroupTopicOnceAGroupIsPicked() {
        val main = openBroadcastMenu()
        main.findViewById<View>(R.id.btnBroadcastBloodGroupWise).performClick()
        idle()
        val spinner = main.findViewById<Spinner>(R.id.spinBGrp)
        // Choosing the blood-group audience shows the blood-group row with its spinner.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.llBGrp).visibility)
        type(main, "Urgent", "AB- needed at City Hospital")

        // Broadcasting before a group is chosen shows a snackbar and opens no dialog.
        main.findViewById<View>(R.id.btnBroadcast).performClick()
        idle()
        assertTrue(showsSnackbar(main, "Select Blood Group"))
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        // Position 8 is AB-ve in this spinner, as the dialog title checked below confirms.
        spinner.setSelection(8) // AB-ve
        idle()
        pickImage(main)
        assertEquals("Broadcast to all users with AB-ve blood Group", broadcastAndConfirm(main))
        val stored = messages().single()
        // group names the field that holds the audience value, here bGrp = AB-ve.
        assertEquals("bGrp", stored["group"])
        assertEquals("AB-ve", stored["bGrp"])
        // With an image picked, it is uploaded under the message id for this audience too.
        assertTrue(stored("messages/${stored["id"]}") != null)
        // The topic a donor of that group subscribes to from the profile.
        assertEquals("/topics/abnegativeve", push().getString("to"))
    }

    @Test
    fun broadcastByStateGoesToTheStateTopicOnceAStateIsPicked() {
        val main = openBroadcastMenu()
        main.findViewById<View>(R.id.btnBroadcastStateWise).performClick()
        idle()
        val spinner = main.findViewById<Spinner>(R.id.spinState)
        type(main, "Camp", "Chennai camp on Monday")

        main.findViewById<View>(R.id.btnBroadcast).performClick()
        idle()
        // Without a chosen state the snackbar asks for one, and no dialog opens.
        assertTrue(showsSnackbar(main, "Select a state"))
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        val adapter = spinner.adapter
        // Selects by label rather than by position, so the order of the state list does not
        // matter.
        spinner.setSelection((0 until adapter.count).first { adapter.getItem(it).toString() == "Tamil Nadu" })
        idle()
        assertEquals("Broadcast to all users in Tamil Nadu", broadcastAndConfirm(main))
        val stored = messages().single()
        assertEquals("state", stored["group"])
        assertEquals("Tamil Nadu", stored["state"])
        // The state Tamil Nadu maps to the topic tamilnadu.
        assertEquals("/topics/tamilnadu", push().getString("to"))
    }

    /** Polls while Glide decodes off the main thread. */
    private fun awaitImage(view: ImageView) {
        // Up to 100 rounds of 50 ms, about five seconds. On timeout it returns without failing and
        // leaves the report to the assertions that follow.
        repeat(100) {
            if (view.drawable != null) return
            // Sleeping gives Glide's background decode time; idle then runs the main-thread
            // callback that sets the drawable.
            Thread.sleep(50)
            idle()
        }
    }

    @Test
    fun receivedBroadcastShowsItsStoredImageOrTheLogo() {
        // The image is uploaded under the message id that the intent below carries, before the
        // activity starts.
        val file = File(context.cacheDir, "broadcast.png").apply { writeBytes(PNG) }
        signIn()
        FirebaseStorage.getInstance().reference.child("messages/4Rp7tdAeKWH6cF4UGujx").putFile(Uri.fromFile(file))
        idle()
        // The extras FirebaseService puts on the intent that the notification opens.
        var main = startMain("fragment" to "BroadcastNotificationFragment", "messageId" to "4Rp7tdAeKWH6cF4UGujx",
            "title" to "Broadcast: Camp on Sunday", "message" to "Town hall")
        // The "fragment" extra picks the screen shown at start.
        assertTrue(shown(main) is BroadcastNotificationsFragment)
        // The screen drops the "Broadcast: " prefix: "Broadcast: Camp on Sunday" is shown as
        // "Title: Camp on Sunday".
        assertEquals("Title: Camp on Sunday", main.findViewById<TextView>(R.id.txtNotificationTitle).text.toString())
        assertEquals("Message: Town hall", main.findViewById<TextView>(R.id.txtNotificationMessage).text.toString())
        val image = main.findViewById<ImageView>(R.id.imgNotificationImage)
        awaitImage(image)
        // The progress bar is hidden once the image has loaded.
        assertEquals(View.GONE, main.findViewById<View>(R.id.progressBar).visibility)
        // createdFromResId separates a resource drawable from a decoded image, so the stored
        // picture must not be the logo.
        assertFalse("the stored image, not the logo", shadowOf(image.drawable).createdFromResId == R.drawable.logo_light_2_svg)

        // A second start with an id that has nothing in storage.
        main = startMain("fragment" to "BroadcastNotificationFragment", "messageId" to "NoImageForThisMessage",
            "title" to "Broadcast: Plain", "message" to "Text only")
        val logo = main.findViewById<ImageView>(R.id.imgNotificationImage)
        // With no stored image, the screen shows the logo resource.
        assertEquals(R.drawable.logo_light_2_svg, shadowOf(logo.drawable).createdFromResId)
    }

    /**
     * Shared by the tests: the default bytes pickImage supplies, and the bytes expected back from
     * storage.
     */
    companion object {
        /** A 1×1 PNG. */
        private val PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==")
    }
}
