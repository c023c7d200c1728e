/*
 * Lets an editor compose a titled push broadcast, with an optional image, and send it either to
 * one blood group or to one state, depending on the "group_type" argument. onCreateView binds the
 * views and reads the editor's details from shared preferences. It then shows the spinner for the
 * active mode and records that spinner's current choice in selectedBGrp or selectedState. The
 * broadcast button validates the title, the message and the selection, then asks for confirmation.
 * Confirming creates one Firestore document id, which is reused in the notification text, the
 * image's storage path and the stored document; the notification, image upload and write are
 * separate calls, and their results appear as snackbars.
 */
package com.vallalio.donor.fragment

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import com.github.chrisbanes.photoview.PhotoView
import com.github.dhaval2404.imagepicker.ImagePicker
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.ktx.storage
import com.vallalio.donor.R
import com.vallalio.donor.data_classes.HelperFunction
import com.vallalio.donor.data_classes.NotificationData
import com.vallalio.donor.data_classes.PushNotification
import java.util.Locale

/**
 * Its only input is the arguments Bundle. The image launcher is created with the instance, the
 * lateinit views are bound in onCreateView, and the lateinit selections are set by the spinner
 * callbacks, so none of these may be read earlier.
 */
class BroadcastGroupWiseFragment : Fragment() {

    private val storage: FirebaseStorage = Firebase.storage
    private var storageMessageReference: StorageReference = storage.reference
    /**
     * Only the adapter for the active mode is created, so the other one stays uninitialized for
     * the life of the fragment.
     */
    private lateinit var stateAdapter: ArrayAdapter<CharSequence>
    private lateinit var bGrpAdapter: ArrayAdapter<CharSequence>
    private lateinit var llBgrp: LinearLayout
    private lateinit var llState: LinearLayout
    /**
     * selectedBGrp is assigned only in blood group mode and selectedState only in state mode, and
     * the broadcast handler reads only the one for the current mode.
     */
    lateinit var spinBGrp: AppCompatSpinner
    lateinit var spinState: AppCompatSpinner
    /**
     * This holds the spinner's current item text, including the first entry. The broadcast handler
     * compares it with placeholder text to decide whether a real choice has been made.
     */
    lateinit var selectedBGrp: String
    lateinit var selectedState: String
    private lateinit var btnBroadcast: Button
    private lateinit var btnChangeImage: FloatingActionButton

    /**
     * It is read from the "group_type" argument. The exact value "bGrp" selects blood group mode;
     * any other value, null included, selects state mode.
     */
    private var groupType: String? = null

    private lateinit var previewImage: PhotoView

    private lateinit var etMessage: EditText
    private lateinit var etTitle: EditText
    /**
     * It is set in onCreateView. Document ids are generated from it on the client before anything
     * is written.
     */
    private lateinit var mMessageReference: CollectionReference

    /**
     * loadData fills these fields. A missing preference leaves null, and toString() later stores
     * that as the text "null" in the message document.
     */
    private var editorName: String? = null
    private var editorUsername: String? = null
    private var editorMobileNo: String? = null

    /**
     * The last picked image. It is not cleared after a broadcast, so it stays attached to every
     * later broadcast from this fragment instance until another image is picked.
     */
    private var imageUri: Uri? = null

    val db: FirebaseFirestore = Firebase.firestore

    /**
     * It is registered as a property initializer so that it exists before the fragment starts,
     * which the Activity Result API requires. The picker's outcome arrives here as an ordinary
     * activity result.
     */
    private val startForProfileImageResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val resultCode = result.resultCode
            val data = result.data

            when (resultCode) {
                Activity.RESULT_OK -> {
                    //Image Uri will not be null for RESULT_OK
                    imageUri = data?.data!!

                    // The preview shows the picked file at once, but the upload waits until a
                    // broadcast is confirmed.
                    previewImage.setImageURI(imageUri)
                }
                // ImagePicker.getError reads the error text that the library put into the result
                // intent.
                ImagePicker.RESULT_ERROR -> {
                    activity?.findViewById<View>(R.id.frame)?.let { view ->
                        Snackbar.make(
                            view,
                            ImagePicker.getError(data),
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }
                }
                else -> {
                    // Any other result code, such as a cancel, only shows a notice and leaves
                    // imageUri at its previous value. If the fragment has no activity at that
                    // moment, activity?.findViewById yields null and no snackbar appears, here and
                    // below.
                    activity?.findViewById<View>(R.id.frame)?.let { view ->
                        Snackbar.make(
                            view,
                            "Task Cancelled",
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }
                }
            }

        }

    /**
     * Binds the views, loads the editor's details, configures the spinner for the active mode and
     * wires both buttons. All broadcasting happens later, in the click handlers set up here.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_broadcast_group_wise, container, false)
        llBgrp = view.findViewById(R.id.llBGrp)
        llState = view.findViewById(R.id.llState)
        spinBGrp = view.findViewById(R.id.spinBGrp)
        spinState = view.findViewById(R.id.spinState)
        btnBroadcast = view.findViewById(R.id.btnBroadcast)
        previewImage = view.findViewById(R.id.imgNotificationImage)
        btnChangeImage = view.findViewById(R.id.btnChangeImage)
        etTitle = view.findViewById(R.id.etTitle)
        etMessage = view.findViewById(R.id.etMessage)
        mMessageReference = db.collection("messages")

        // The arguments are read before the mode branch below, so groupType is set when that
        // branch chooses which spinner to configure.
        arguments?.let {
            groupType = it.getString("group_type")
        }

        loadData()

        // Hiding the keyboard first keeps it off the picker and crop screens. The intent is
        // launched through the registered launcher so that the result reaches the callback above.
        btnChangeImage.setOnClickListener { view ->
            view.hideKeyboard()

            //Pick an image for the notification
            ImagePicker.with(this)
                .crop()                    //Crop image
                .compress(1024)            //Final image size will be less than 1 MB
                .maxResultSize(1080, 1080)    //Final image resolution will be less than 1080 x 1080
                .createIntent { intent ->
                    startForProfileImageResult.launch(intent)
                }
        }

        // Only the layout for the active mode is made visible. The other keeps whatever visibility
        // the layout file gives it.
        if (groupType == "bGrp") {
            llBgrp.visibility = View.VISIBLE

            //Blood Group
            bGrpAdapter = ArrayAdapter.createFromResource(
                view.context,
                R.array.array_blood_groups,
                R.layout.spinner_layout
            )

            // spinner_layout styles the closed spinner, while the platform's dropdown item styles
            // the open list.
            bGrpAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spinBGrp.adapter = bGrpAdapter
            // Android calls onItemSelected once for the initial item after the adapter is set and
            // laid out. That call is what first assigns selectedBGrp, normally to the first array
            // entry.
            spinBGrp.onItemSelectedListener = object :
                AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    selectedView: View?,
                    position: Int,
                    id: Long
                ) {
                    // The text of the selected item is stored, not its position, so the checks and
                    // the topic below work on the entry's text.
                    val text: String = spinBGrp.selectedItem.toString()
                    selectedBGrp = text
                    spinBGrp.hideKeyboard()
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                    TODO("Not yet implemented")
                }

            }
        } else {
            // Any groupType other than "bGrp" reaches this branch, which gives the state picker
            // backed by the array_indian_states resource.
            llState.visibility = View.VISIBLE

            //State
            stateAdapter =
                ArrayAdapter.createFromResource(
                    view.context,
                    R.array.array_indian_states,
                    R.layout.spinner_layout
                )
            stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spinState.adapter = stateAdapter
            // As with the blood group spinner, the initial callback assigns selectedState. Until
            // the user picks, the placeholder test in the broadcast handler sees the first entry.
            spinState.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    selectedView: View?,
                    position: Int,
                    id: Long
                ) {
                    val text: String = spinState.selectedItem.toString()
                    selectedState = text
                    spinState.hideKeyboard()
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                    TODO("Not yet implemented")
                }

            }

        }

        // The checks run in order: title, then message, then the selection for the mode. The first
        // failure sets an inline error or shows a snackbar and stops, so nothing is sent.
        btnBroadcast.setOnClickListener { view ->
            view.hideKeyboard()
            // isNotBlank treats text made only of whitespace as empty. Clearing the error removes
            // any message left from an earlier attempt.
            if (etTitle.text.isNotBlank()) {
                etTitle.error = null
                if (etMessage.text.isNotBlank()) {
                    etMessage.error = null
                    // Only the exact value "bGrp" goes to the blood group branch; every other or
                    // missing group type sends by state, matching the picker shown.
                    if (groupType != "bGrp") {
                        // The comparison uses the exact placeholder text, so it must match the
                        // array resource's entry character for character.
                        if (selectedState != "Select Your State") {
                            // The dialog repeats the title and message. Only the positive button
                            // sends anything; Cancel just closes the dialog.
                            AlertDialog.Builder(requireContext())
                                .setTitle("Broadcast to all users in $selectedState")
                                .setMessage("Title: ${etTitle.text}\nMessage: ${etMessage.text}")
                                .setPositiveButton(HtmlCompat.fromHtml("<font color='#000000'>Broadcast</font>", HtmlCompat.FROM_HTML_MODE_LEGACY)) { _, _ ->

                                    val documentReference = mMessageReference.document()
                                    // document() produces the id before any write, so that same id
                                    // can go into the map, the notification text and the image
                                    // path. timeStamp is the device clock in milliseconds.
                                    val message = hashMapOf(
                                        "title" to etTitle.text.toString(),
                                        "message" to etMessage.text.toString(),
                                        "id" to documentReference.id,
                                        "group" to "state",
                                        "state" to selectedState,
                                        "editorName" to editorName.toString(),
                                        "editorUsername" to editorUsername.toString(),
                                        "editorMobileNo" to editorMobileNo.toString(),
                                        "timeStamp" to System.currentTimeMillis()
                                    )

                                    //Broadcast Using FCM
                                    val topic =
                                        "/topics/" + selectedState.lowercase(Locale.ROOT)
                                            .replace(" ", "")
                                    val title = "Broadcast: ${etTitle.text}"
                                    // The body is the message, then a blank line, then the
                                    // document id. This lets a received notification be matched to
                                    // its stored document and image.
                                    val notification =
                                        "${etMessage.text}" + "\n\nMessage Id: ${documentReference.id}"

                                    // The state topic is lowercased and stripped of spaces, so
                                    // "Tamil Nadu" gives "/topics/tamilnadu". The send starts
                                    // before the Firestore write and does not depend on it, so it
                                    // goes out even if the write later fails.
                                    PushNotification(
                                        NotificationData(title, notification),
                                        topic
                                    ).also {
                                        HelperFunction().sendNotification(it)
                                    }

                                    if (imageUri != null) {
                                        // This progress dialog cannot be cancelled, so it blocks
                                        // the screen until the upload's success or failure
                                        // listener dismisses it.
                                        val imageProgressDialog = ProgressDialog(requireContext())
                                        imageProgressDialog.run {
                                            setTitle("Uploading Image....")
                                            setCancelable(false)
                                            show()
                                        }
                                        val storageReference =
                                            storageMessageReference.child("messages/" + documentReference.id)

                                        // imageUri was just checked for null, and nothing in
                                        // between reassigns it.
                                        storageReference.putFile(imageUri!!)
                                            .addOnSuccessListener {
                                                imageProgressDialog.dismiss()
                                                activity?.findViewById<View>(R.id.frame)
                                                    ?.let { view ->
                                                        Snackbar.make(
                                                            view,
                                                            "Image uploaded successfully",
                                                            Snackbar.LENGTH_SHORT
                                                        ).show()
                                                    }
                                            }
                                            .addOnFailureListener {
                                                imageProgressDialog.dismiss()
                                                activity?.findViewById<View>(R.id.frame)
                                                    ?.let { view ->
                                                        Snackbar.make(
                                                            view,
                                                            "Image upload failed",
                                                            Snackbar.LENGTH_SHORT
                                                        ).show()
                                                    }
                                            }.addOnProgressListener {
                                                // Integer division drops partial kilobytes, so 1,500
                                                // of 3,000 bytes shows "Progress: 1KB/2KB".
                                                imageProgressDialog.setMessage("Progress: ${it.bytesTransferred / 1024}KB/${it.totalByteCount / 1024}KB")
                                            }

                                    }

                                    // The write starts right after the upload begins, not after it
                                    // finishes. The broadcast snackbar and the image snackbar can
                                    // therefore appear in either order.
                                    documentReference.set(message)
                                        .addOnSuccessListener {
                                            activity?.findViewById<View>(R.id.frame)
                                                ?.let { view ->
                                                    Snackbar.make(
                                                        view,
                                                        "Message Broadcast was a success",
                                                        Snackbar.LENGTH_SHORT
                                                    ).show()
                                                }
                                        }
                                        .addOnFailureListener {
                                            activity?.findViewById<View>(R.id.frame)
                                                ?.let { view ->
                                                    Snackbar.make(
                                                        view,
                                                        "Message Broadcast has failed\nPlease try again later",
                                                        Snackbar.LENGTH_SHORT
                                                    ).show()
                                                }
                                        }
                                }
                                .setNegativeButton(HtmlCompat.fromHtml("<font color='#000000'>Cancel</font>", HtmlCompat.FROM_HTML_MODE_LEGACY)) { _, _ ->
                                }
                                .show()
                        } else {
                            activity?.findViewById<View>(R.id.frame)?.let { view ->
                                Snackbar.make(
                                    view,
                                    "Select a state",
                                    Snackbar.LENGTH_SHORT
                                ).show()
                            }
                        }
                    } else {
                        // The same placeholder rule applies here: the text must match the blood
                        // group array's first entry exactly.
                        if (selectedBGrp != "Select Your Blood Group") {
                            AlertDialog.Builder(requireContext())
                                .setTitle("Broadcast to all users with $selectedBGrp blood Group")
                                .setMessage("Title: ${etTitle.text}\nMessage: ${etMessage.text}")
                                .setPositiveButton(HtmlCompat.fromHtml("<font color='#000000'>Broadcast</font>", HtmlCompat.FROM_HTML_MODE_LEGACY)) { _, _ ->

                                    val documentReference = mMessageReference.document()
                                    // The fields match the state map, except that "group" is
                                    // "bGrp" and the chosen blood group is stored under the key
                                    // "bGrp" instead of "state".
                                    val message = hashMapOf(
                                        "title" to etTitle.text.toString(),
                                        "message" to etMessage.text.toString(),
                                        "id" to documentReference.id,
                                        "group" to "bGrp",
                                        "bGrp" to selectedBGrp,
                                        "editorName" to editorName.toString(),
                                        "editorUsername" to editorUsername.toString(),
                                        "editorMobileNo" to editorMobileNo.toString(),
                                        "timeStamp" to System.currentTimeMillis()
                                    )

                                    //Broadcast Using FCM
                                    val topic =
                                        "/topics/" + selectedBGrp.lowercase(Locale.ROOT)
                                            .replace(" ", "")
                                            .replace("+", "positive")
                                            .replace("-", "negative")
                                    val title = "Broadcast: ${etTitle.text}"
                                    val notification =
                                        "${etMessage.text}" + "\n\nMessage Id: ${documentReference.id}"

                                    // The topic is built by lowercasing, removing spaces, then
                                    // replacing "+" with "positive" and "-" with "negative", so
                                    // "AB+" gives "/topics/abpositive" and "O-" gives
                                    // "/topics/onegative". Locale.ROOT keeps the lowercasing
                                    // independent of the device language.
                                    PushNotification(
                                        NotificationData(title, notification),
                                        topic
                                    ).also {
                                        HelperFunction().sendNotification(it)
                                    }

                                    if (imageUri != null) {
                                        val imageProgressDialog = ProgressDialog(requireContext())
                                        imageProgressDialog.run {
                                            setTitle("Uploading Image....")
                                            setCancelable(false)
                                            show()
                                        }
                                        val storageReference =
                                            storageMessageReference.child("messages/" + documentReference.id)

                                        // imageUri was null-checked just above and is not
                                        // reassigned in between.
                                        storageReference.putFile(imageUri!!)
                                            .addOnSuccessListener {
                                                imageProgressDialog.dismiss()
                                                activity?.findViewById<View>(R.id.frame)
                                                    ?.let { view ->
                                                        Snackbar.make(
                                                            view,
                                                            "Image uploaded successfully",
                                                            Snackbar.LENGTH_SHORT
                                                        ).show()
                                                    }
                                            }
                                            .addOnFailureListener {
                                                imageProgressDialog.dismiss()
                                                activity?.findViewById<View>(R.id.frame)
                                                    ?.let { view ->
                                                        Snackbar.make(
                                                            view,
                                                            "Image upload failed",
                                                            Snackbar.LENGTH_SHORT
                                                        ).show()
                                                    }
                                            }.addOnProgressListener {
                                                // This uses the same whole-kilobyte progress text as
                                                // the state branch.
                                                imageProgressDialog.setMessage("Progress: ${it.bytesTransferred / 1024}KB/${it.totalByteCount / 1024}KB")
                                            }

                                    }

                                    // The write stores the map at the pre-generated id. The
                                    // success and failure snackbars report only this write, not
                                    // the notification send or the upload.
                                    documentReference.set(message)
                                        .addOnSuccessListener {
                                            activity?.findViewById<View>(R.id.frame)
                                                ?.let { view ->
                                                    Snackbar.make(
                                                        view,
                                                        "Message Broadcast was a success",
                                                        Snackbar.LENGTH_SHORT
                                                    ).show()
                                                }
                                        }
                                        .addOnFailureListener {
                                            activity?.findViewById<View>(R.id.frame)
                                                ?.let { view ->
                                                    Snackbar.make(
                                                        view,
                                                        "Message Broadcast has failed\nPlease try again later",
                                                        Snackbar.LENGTH_SHORT
                                                    ).show()
                                                }
                                        }
                                }
                                .setNegativeButton(HtmlCompat.fromHtml("<font color='#000000'>Cancel</font>", HtmlCompat.FROM_HTML_MODE_LEGACY)) { _, _ ->
                                }
                                .show()
                        } else {
                            activity?.findViewById<View>(R.id.frame)?.let { view ->
                                Snackbar.make(
                                    view,
                                    "Select Blood Group",
                                    Snackbar.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                } else {
                    // This is reached only with a non-blank title. The error appears inline and
                    // focus moves to the field that needs fixing.
                    etMessage.error = "Message cannot be empty"
                    etMessage.requestFocus()
                }
            } else {
                // The title is checked first, so when both fields are empty only the title error
                // is shown.
                etTitle.error = "Title cannot be empty"
                etTitle.requestFocus()
            }
        }

        // The returned root is the view whose children the listeners above captured.
        return view
    }

    /**
     * Reads the editor's name, username and mobile number from the private preferences file
     * "currentUserDetails". requireActivity throws if the fragment is not attached, which is why
     * it runs from onCreateView. Missing keys leave the fields null.
     */
    private fun loadData() {
        requireActivity().getSharedPreferences("currentUserDetails", Context.MODE_PRIVATE)
            .run {
                editorName = getString("donorName", null)
                editorUsername = getString("username", null)
                editorMobileNo = getString("mobileNo", null)
            }
    }

    /**
     * As a member extension, this can only be called inside this fragment. It hides the soft
     * keyboard for the window that the receiver view belongs to.
     */
    fun View.hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag 0 sets no restriction, so the keyboard is hidden even if it was opened explicitly.
        imm.hideSoftInputFromWindow(windowToken, 0)
    }


}
