/*
 * Acts as a callback on a Firestore document. It reads the document's link field, stores the
 * parsed URI in the shared ref, and opens VideoPlayerActivity from the given fragment with that
 * URI passed as the video_url extra.
 */
package com.vallalio.donor.fragment

import android.content.Intent
import android.net.Uri
import com.google.firebase.firestore.DocumentSnapshot
import com.vallalio.donor.activity.VideoPlayerActivity
import kotlin.jvm.internal.Ref

internal class DashboardFragmentOpenTutorialCallback(
    private var youtubeIntentUri: Ref.ObjectRef<Uri?>,
    private val fragment: DashboardFragment
) : (DocumentSnapshot) -> Unit {
    override fun invoke(snapshot: DocumentSnapshot) {
        youtubeIntentUri.element = Uri.parse(snapshot.get("link").toString())

        val intent = Intent(fragment.requireContext(), VideoPlayerActivity::class.java)
        intent.putExtra("video_url", youtubeIntentUri.element.toString())
        fragment.startActivity(intent)
    }
}
