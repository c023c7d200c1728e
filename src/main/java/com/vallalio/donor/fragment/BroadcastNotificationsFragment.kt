/*
 * Shows one broadcast message, taking its title and text from the fragment arguments. Its image is
 * fetched from Firebase Storage under messages/<messageId> and drawn with Glide into a zoomable
 * PhotoView. A progress bar covers the download-URL lookup. The app logo is shown instead when
 * there is no messageId or the lookup fails.
 */
package com.vallalio.donor.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.ktx.storage

import com.vallalio.donor.R

class BroadcastNotificationsFragment : Fragment() {

    private lateinit var txtTitle: TextView
    private lateinit var txtMessage: TextView
    private lateinit var imgNotification: PhotoView
    lateinit var progressBar: ProgressBar
    private var messageId: String? = null

    private val storage = Firebase.storage
    private lateinit var storageMessagesReference: StorageReference

    /**
     * Points at the Storage root, and the message path is added with child() when the view is
     * built.
     */
    init { // Firebase Storage Reference
        storageMessagesReference = storage.reference
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view: View = inflater.inflate(R.layout.fragment_broadcast_notifications, container, false)

        txtTitle = view.findViewById(R.id.txtNotificationTitle)
        txtMessage = view.findViewById(R.id.txtNotificationMessage)
        imgNotification = view.findViewById(R.id.imgNotificationImage)
        progressBar = view.findViewById(R.id.progressBar)
        // A missing messageId skips the Storage lookup entirely.
        messageId = arguments?.getString("messageId")

        // The first 11 characters of the title are dropped, so the title must be at least 11
        // characters long. A 16-character title shows only its last 5 characters.
        txtTitle.text = "Title: ${arguments?.getString("title").toString().substring(11)}"
        // A missing message shows as "Message: null" through string templating.
        txtMessage.text = "Message: ${arguments?.getString("message")}"

        if (messageId != null) {
            progressBar.visibility = View.VISIBLE
            // Downloads the message image from Firebase Storage
            storageMessagesReference.child("messages/${messageId}").downloadUrl
                    .addOnSuccessListener { imageUri: Uri ->
                        context?.let {
                            Glide.with(it)
                                    .load(imageUri)
                                    .into(imgNotification)
                        }
                        // Glide loads asynchronously, so the bar is hidden once the URL is known,
                        // possibly before the image appears.
                        if (progressBar.visibility == View.VISIBLE) {
                            progressBar.visibility = View.GONE
                        }
                    }.addOnFailureListener {
                        if (progressBar.visibility == View.VISIBLE) {
                            progressBar.visibility = View.GONE
                        }
                        imgNotification.setImageResource(R.drawable.logo_light_2_svg)
                    }
        } else {
            imgNotification.setImageResource(R.drawable.logo_light_2_svg)
        }

        return view
    }
}
