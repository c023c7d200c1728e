/*
 * Shows the donor count stored in a document in the activity's menu, then checks it against a
 * server-side aggregate count of mUserReference; the shared IntRef carries the displayed value
 * into that later comparison.
 */
package com.vallalio.donor.activity

import com.google.firebase.firestore.AggregateQuerySnapshot
import com.google.firebase.firestore.AggregateSource
import com.google.firebase.firestore.DocumentSnapshot
import kotlin.jvm.internal.Ref

internal class CountDonorsCallback (
    private val count: Ref.IntRef,
    private val activity: MainActivity
) : Function1<DocumentSnapshot?, Unit> {

  override fun invoke(response: DocumentSnapshot?) {
    if (response != null) {
      // String templating turns a missing field into "null", which toIntOrNull rejects, so the
      // previous count stays; "42" becomes 42.
      count.element = "${response["count"]}".toIntOrNull() ?: count.element
      activity.lastUpdate = "${response["lastUpdate"]}"
      activity.menuDonorCountTxt.title = "Total available Donors: ${count.element}"
      val countDown = activity.mUserReference.count().get(AggregateSource.SERVER)
      // Refresh the stored count when the server's actual count differs from it
      countDown.addOnCompleteListener { task ->
        if (task.isSuccessful) {
          val snapshot: AggregateQuerySnapshot = task.result
          if (snapshot.count.toInt() != count.element) {
            activity.countDonorsUpdate()
          }
        }
      }
    }
  }
}
