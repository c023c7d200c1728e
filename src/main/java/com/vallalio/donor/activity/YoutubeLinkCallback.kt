package com.vallalio.donor.activity

import android.content.Intent
import android.net.Uri
import androidx.core.net.toUri
import com.google.firebase.firestore.DocumentSnapshot
import kotlin.jvm.internal.Ref

/**
 * Callback that extracts a YouTube link and initiates video playback.
 *
 * This class processes a [DocumentSnapshot] containing a "link" field, converts it
 * to a [Uri], and then launches the [VideoPlayerActivity] with that URL.
 *
 * @property youtubeIntentUri Reference to store the parsed video URL.
 * @property activity Host activity used for opening the video player.
 */
internal class YoutubeLinkCallback (
    private val youtubeIntentUri: Ref.ObjectRef<Uri?>,
    private val activity: MainActivity
) : Function1<DocumentSnapshot, Unit> {

  override fun invoke(adDetails: DocumentSnapshot) {
    // A missing link field gives the string "null", which is still passed on as the video URL.
    val link = "${adDetails["link"]}"
    youtubeIntentUri.element = link.toUri()
    val intent = Intent(activity, VideoPlayerActivity::class.java)
    // The player receives the URL as a string extra named video_url, not as the intent data.
    intent.putExtra("video_url", youtubeIntentUri.element.toString())
    activity.startActivity(intent)
  }
}
