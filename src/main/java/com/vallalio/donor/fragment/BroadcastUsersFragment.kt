/*
 * Lets an editor write a titled message, optionally attach an image, and broadcast it either to
 * every user or only to admins. When the view is created it binds the views, reads the editor's
 * identity from shared preferences and reads the "user_type" argument. The image button opens
 * ImagePicker, and its result sets imageUri through startForProfileImageResult. The broadcast
 * button checks both fields and asks for confirmation. On confirm it takes a new id in the
 * "messages" collection, then starts three things without waiting on any of them: a topic push
 * notification, an optional image upload stored under that id, and the write of the message
 * document.
 */
package com.vallalio.donor.fragment

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import com.github.chrisbanes.photoview.PhotoView
import com.github.dhaval2404.imagepicker.ImagePicker
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.ktx.storage
import com.vallalio.donor.R
import com.vallalio.donor.data_classes.HelperFunction
import com.vallalio.donor.data_classes.NotificationData
import com.vallalio.donor.data_classes.PushNotification

class BroadcastUsersFragment : Fragment() {
    /**
     * Shows the image picked by the user; it is updated only when the picker result is RESULT_OK.
     */
    private lateinit var previewImage: PhotoView
    private lateinit var btnChangeImage: FloatingActionButton
    private lateinit var etTitle: EditText
    private lateinit var etMessage: EditText
    private lateinit var btnBroadcast: AppCompatButton
    /**
     * Points at the "messages" collection; it is assigned in onCreateView and used only inside the
     * confirm handlers.
     */
    private lateinit var mMessageReference: CollectionReference
    /**
     * Set from the "user_type" argument; only the exact value "all_users" picks the all-users
     * branch, and null or any other value falls to the admins branch.
     */
    private var userType: String? = null
    private val storage = Firebase.storage
    private var storageMessageReference = storage.reference
    /**
     * Stays null until the picker returns RESULT_OK; nothing clears it after a broadcast, so a
     * later broadcast from the same view uploads the same image again under the new id.
     */
    private var imageUri: Uri? = null

    val db = Firebase.firestore
    /**
     * Filled by loadData and may be null if the key is absent; the message map calls toString() on
     * these, so a null is stored as the text "null".
     */
    var editorName: String? = null
    var editorUsername: String? = null
    var editorMobileNo: String? = null
    /**
     * Listeners are attached here and only run on later clicks, so userType, editor details and
     * mMessageReference are all set before any handler reads them.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_broadcast_users, container, false)
        previewImage = view.findViewById(R.id.imgNotificationImage)
        btnChangeImage = view.findViewById(R.id.btnChangeImage)
        etTitle = view.findViewById(R.id.etTitle)
        etMessage = view.findViewById(R.id.etMessage)
        btnBroadcast = view.findViewById(R.id.btnBroadcast)
        mMessageReference = db.collection("messages")

        // Reads preferences through requireActivity, which works here because the fragment is
        // attached while its view is being created.
        loadData()
        // Keyboard is hidden first so it does not cover the picker; the resulting intent is
        // launched through the launcher registered at construction.
        btnChangeImage.setOnClickListener {
            hideKeyboard(it)
            //Image Picker here
            ImagePicker.with(this)
                .crop()                    //Crop image
                .compress(1024)            //Final image size will be less than 1 MB
                .maxResultSize(1080, 1080)    //Final image resolution will be less than 1080 x 1080
                .createIntent { intent ->
                    startForProfileImageResult.launch(intent)
                }

        }



        // Missing arguments leave userType null, which sends broadcasts to admins.
        arguments?.let { args ->
            userType = args.getString("user_type")

        }

        btnBroadcast.setOnClickListener{
            hideKeyboard(it)
            // Title is checked before message, so only the first empty field gets an error;
            // isNotBlank also rejects whitespace-only input such as "   ".
            if(etTitle.text.isNotBlank()){
                etTitle.error = null
                if(etMessage.text.isNotBlank()){
                    etMessage.error = null
                    // Both branches build the same flow and differ only in the "type" field and
                    // the notification topic.
                    if(userType == "all_users"){
                        AlertDialog.Builder(requireContext())
                            .setTitle("Broadcast to all users")
                            .setMessage("Title: ${etTitle.text}\nMessage: ${etMessage.text}")
                            .setPositiveButton(HtmlCompat.fromHtml("<font color='#000000'>Broadcast</font>", HtmlCompat.FROM_HTML_MODE_LEGACY)){ dialog, which ->
                                val mNewMessageReference = mMessageReference.document()
                                // timeStamp is epoch milliseconds from the device clock, not from
                                // the server.
                                val message = hashMapOf(
                                    "title" to etTitle.text.toString(),
                                    "message" to etMessage.text.toString(),
                                    "id" to mNewMessageReference.id,
                                    "type" to "all_users",
                                    "editorName" to editorName.toString(),
                                    "editorUsername" to editorUsername.toString(),
                                    "editorMobileNo" to editorMobileNo.toString(),
                                    "timeStamp" to System.currentTimeMillis()
                                )

                                //Send Notifications
                                val notificationTitle = "Broadcast: ${etTitle.text}"
                                // For title "Drive" and message "Tomorrow 9am" the notification
                                // reads "Broadcast: Drive" with body "Tomorrow 9am", a blank line,
                                // then "Message Id: <new id>".
                                val notificationMessage = "${etMessage.text}\n\nMessage Id: ${mNewMessageReference.id}"
                                val notificationData = NotificationData(notificationTitle, notificationMessage)
                                // "/topics/main" addresses the all-users audience; the admins
                                // branch uses "/topics/admin".
                                val pushNotification = PushNotification(notificationData, "/topics/main")
                                // Called before the upload and the document write start, and its
                                // outcome is not checked here.
                                HelperFunction().sendNotification(pushNotification)

                                // The upload runs only when an image was picked; without one, only
                                // the notification and the document are sent.
                                if(imageUri != null){
                                    // The dialog cannot be cancelled, so it blocks the screen
                                    // until the success or failure listener dismisses it.
                                    val progressDialog = ProgressDialog(requireContext())
                                    progressDialog.setTitle("Uploading Image....")
                                    progressDialog.setCancelable(false)
                                    progressDialog.show()
                                    // Stored object name is the bare document id, with no file
                                    // extension.
                                    val imageReference = storageMessageReference.child("messages/${mNewMessageReference.id}")
                                    val uploadTask = imageReference.putFile(imageUri!!)
                                    // Upload and document write run in parallel, so their two
                                    // snackbars can appear in either order.
                                    uploadTask.addOnSuccessListener {
                                        progressDialog.dismiss()
                                        // activity?.let skips the snackbar if the fragment was
                                        // detached before the task finished; R.id.frame must exist
                                        // in the host activity's layout.
                                        activity?.let { hostActivity ->
                                            Snackbar.make(hostActivity.findViewById(R.id.frame), "Image uploaded successfully", Snackbar.LENGTH_SHORT).show()
                                        }
                                    } .addOnFailureListener {
                                        progressDialog.dismiss()
                                        activity?.let { hostActivity ->
                                            Snackbar.make(hostActivity.findViewById(R.id.frame), "Image upload failed", Snackbar.LENGTH_SHORT).show()
                                        }
                                    }.addOnProgressListener {
                                        // Integer division truncates: 512000 of 1048576 bytes
                                        // shows "Progress: 500KB/1024KB".
                                        progressDialog.setMessage("Progress: ${it.bytesTransferred / 1024}KB/${it.totalByteCount / 1024}KB")
                                    }
                                }

                                // The write does not wait for the upload, so the document can
                                // exist before its image does, or without it if the upload fails.
                                mNewMessageReference.set(message)
                                    .addOnSuccessListener {
                                        activity?.let { hostActivity ->
                                            Snackbar.make(hostActivity.findViewById(R.id.frame), "Message Broadcast was a success", Snackbar.LENGTH_SHORT).show()
                                        }
                                    }
                                    .addOnFailureListener {
                                        activity?.let { hostActivity ->
                                            Snackbar.make(hostActivity.findViewById(R.id.frame), "Message Broadcast has failed\nPlease try again later", Snackbar.LENGTH_SHORT).show()
                                        }
                                    }
                            }
                            .setNegativeButton(HtmlCompat.fromHtml("<font color='#000000'>Cancel</font>", HtmlCompat.FROM_HTML_MODE_LEGACY)){dialog, which -> }
                            .show()
                    }
                    else{
                        // Same flow as the all-users branch, but the document type is "admins" and
                        // the notification goes to "/topics/admin".
                        AlertDialog.Builder(requireContext())
                            .setTitle("Broadcast to all admins")
                            .setMessage("Title: ${etTitle.text}\nMessage: ${etMessage.text}")
                            .setPositiveButton(HtmlCompat.fromHtml("<font color='#000000'>Broadcast</font>", HtmlCompat.FROM_HTML_MODE_LEGACY)){ dialog, which ->
                                val mNewMessageReference = mMessageReference.document()
                                // Matches the all-users map except that "type" is "admins".
                                val message = hashMapOf(
                                    "title" to etTitle.text.toString(),
                                    "message" to etMessage.text.toString(),
                                    "id" to mNewMessageReference.id,
                                    "type" to "admins",
                                    "editorName" to editorName.toString(),
                                    "editorUsername" to editorUsername.toString(),
                                    "editorMobileNo" to editorMobileNo.toString(),
                                    "timeStamp" to System.currentTimeMillis()
                                )

                                //Send Notifications
                                val notificationTitle = "Broadcast: ${etTitle.text}"
                                val notificationMessage = "${etMessage.text}\n\nMessage Id: ${mNewMessageReference.id}"
                                val notificationData = NotificationData(notificationTitle, notificationMessage)
                                // The admin topic limits the push to subscribers of
                                // "/topics/admin".
                                val pushNotification = PushNotification(notificationData, "/topics/admin")
                                HelperFunction().sendNotification(pushNotification)

                                // Same optional upload and path scheme as the all-users branch.
                                if(imageUri != null){
                                    val progressDialog = ProgressDialog(requireContext())
                                    progressDialog.setTitle("Uploading Image....")
                                    progressDialog.setCancelable(false)
                                    progressDialog.show()
                                    val imageReference = storageMessageReference.child("messages/${mNewMessageReference.id}")
                                    val uploadTask = imageReference.putFile(imageUri!!)
                                    uploadTask.addOnSuccessListener {
                                        progressDialog.dismiss()
                                        activity?.let { hostActivity ->
                                            Snackbar.make(hostActivity.findViewById(R.id.frame), "Image uploaded successfully", Snackbar.LENGTH_SHORT).show()
                                        }
                                    } .addOnFailureListener {
                                        progressDialog.dismiss()
                                        activity?.let { hostActivity ->
                                            Snackbar.make(hostActivity.findViewById(R.id.frame), "Image upload failed", Snackbar.LENGTH_SHORT).show()
                                        }
                                    }.addOnProgressListener {
                                        progressDialog.setMessage("Progress: ${it.bytesTransferred / 1024}KB/${it.totalByteCount / 1024}KB")
                                    }
                                }

                                // Success or failure here reports only the document write, not the
                                // notification or the upload.
                                mNewMessageReference.set(message)
                                    .addOnSuccessListener {
                                        activity?.let { hostActivity ->
                                            Snackbar.make(hostActivity.findViewById(R.id.frame), "Message Broadcast was a success", Snackbar.LENGTH_SHORT).show()
                                        }
                                    }
                                    .addOnFailureListener {
                                        activity?.let { hostActivity ->
                                            Snackbar.make(hostActivity.findViewById(R.id.frame), "Message Broadcast has failed\nPlease try again later", Snackbar.LENGTH_SHORT).show()
                                        }
                                    }
                            }
                            .setNegativeButton(HtmlCompat.fromHtml("<font color='#000000'>Cancel</font>", HtmlCompat.FROM_HTML_MODE_LEGACY)){dialog, which -> }
                            .show()
                    }


                }
                else{
                    // Reached only once the title is non-blank, so the title error was already
                    // cleared above.
                    etMessage.error = "Message cannot be empty"
                    etMessage.requestFocus()
                }
            }

            else{
                // Title error is shown even if the message is empty too; the message is checked
                // only after the title passes.
                etTitle.error = "Title cannot be empty"
                etTitle.requestFocus()
            }
        }

        return view
    }

    /**
     * Reads from the private "currentUserDetails" preferences; each missing key yields null.
     */
    private fun loadData() {
        val donorDetailsReference = requireActivity().getSharedPreferences("currentUserDetails", Context.MODE_PRIVATE)
        editorName = donorDetailsReference.getString("donorName", null)
        editorUsername = donorDetailsReference.getString("username", null)
        editorMobileNo = donorDetailsReference.getString("mobileNo", null)
    }
    /**
     * Registered as a property initializer, so it exists when the fragment is constructed, before
     * it starts; the callback runs when the picker activity returns.
     */
    private val startForProfileImageResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            val resultCode = result.resultCode
            val data = result.data
            when (resultCode) {
                Activity.RESULT_OK -> {
                    //Image Uri will not be null for RESULT_OK
                    val fileUri = data?.data!!
                    // Replaces any earlier pick; only the latest image is uploaded on the next
                    // broadcast.
                    imageUri = fileUri
                    previewImage.setImageURI(fileUri)
                }
                // ImagePicker.getError pulls the error text out of the returned intent for the
                // snackbar.
                ImagePicker.RESULT_ERROR -> {
                    activity?.let {
                        Snackbar.make(
                            it.findViewById(R.id.frame),
                            ImagePicker.getError(data),
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }
                }
                else -> {
                    activity?.let {
                        Snackbar.make(it.findViewById(R.id.frame), "Task Cancelled", Snackbar.LENGTH_SHORT).show()
                    }
                }
            }
        }
    /**
     * Uses the clicked view's window token; flag 0 asks for no special hide behaviour.
     */
    fun hideKeyboard(view: View) {
        val inputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)

    }
}
