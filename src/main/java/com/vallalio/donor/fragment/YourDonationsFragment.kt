/*
 * Lists the current user's donations from the Firestore "donations" collection, newest first, with
 * pull-to-refresh. onCreateView builds the views and reads the user's mobile number from shared
 * preferences. It then calls loadData, and the refresh gesture calls it again. Each load replaces
 * the shared list and binds a new adapter, and every outcome hides the loading screen and stops
 * the refresh spinner.
 */
package com.vallalio.donor.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QueryDocumentSnapshot
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.vallalio.donor.R
import com.vallalio.donor.adapter.YourDonationsAdapter
import com.vallalio.donor.data_classes.Requirement

class YourDonationsFragment : Fragment() {

    val db = Firebase.firestore
    lateinit var recyclerView: RecyclerView
    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    private lateinit var mDonationsReference: CollectionReference
    private lateinit var galleryAdapter: YourDonationsAdapter
    private lateinit var galleryList: ArrayList<Requirement>
    lateinit var progressBar: View
    lateinit var userMobileNo: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_your_donations, container, false)

        swipeRefreshLayout = view.findViewById(R.id.swipeRefresh)
        recyclerView = view.findViewById(R.id.recyclerViewGalleryImages)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        progressBar = view.findViewById(R.id.loadingScreen)
        // Stays visible until the first query succeeds or fails; later loads find it already
        // hidden.
        progressBar.isVisible = true
        galleryList = ArrayList<Requirement>()
        mDonationsReference = db.collection("donations")
        // getString returns null when no number is stored, and toString() turns that into the text
        // "null", which is then used as the filter value.
        userMobileNo = requireContext().getSharedPreferences("currentUserDetails", Context.MODE_PRIVATE).getString("mobileNo", null).toString()

        loadData()
        // A pull repeats the same one-shot query, because get() does not listen for later changes.
        swipeRefreshLayout.setOnRefreshListener {
            loadData()
        }
        return view
    }

    private lateinit var reviewStatus : String
    init {
        reviewStatus = "Reviewed"
    }

    private fun loadData(){
            // An equality filter on donorMobileNo combined with ordering by uploadDate needs a
            // composite Firestore index; if the query is rejected, the failure branch below runs.
            mDonationsReference.whereEqualTo("donorMobileNo", userMobileNo)
                .orderBy("uploadDate", Query.Direction.DESCENDING)
                .get()
                .addOnSuccessListener {
                    if (!it.isEmpty) {
                        // Clearing before adding makes each refresh replace the list instead of
                        // appending duplicates of the earlier results.
                        galleryList.clear()
                        for (d: QueryDocumentSnapshot in it) {
                            galleryList.add(d.toObject(Requirement::class.java))
                        }
                        if (progressBar.isVisible) progressBar.isVisible = false
                        galleryAdapter = YourDonationsAdapter(galleryList)
                        recyclerView.adapter = galleryAdapter
                        // Must be reset on every path, or the refresh spinner keeps turning after
                        // the load ends.
                        swipeRefreshLayout.isRefreshing = false
                    } else {
                        if (progressBar.isVisible) progressBar.isVisible = false
                        galleryList.clear()
                        galleryAdapter = YourDonationsAdapter(galleryList)
                        recyclerView.adapter = galleryAdapter
                        swipeRefreshLayout.isRefreshing = false
                        // activity is null once the fragment is detached, so the Snackbar is
                        // skipped rather than crashing; it is anchored to the activity's frame
                        // view.
                        activity?.let { activity ->
                            Snackbar.make(
                                activity.findViewById(R.id.frame),
                                "No Donations found",
                                Snackbar.LENGTH_LONG
                            ).show()
                        }
                    }
                }.addOnFailureListener {
                    // On failure the previous list and adapter are left as they were; only the
                    // message, loading screen and spinner change.
                    activity?.let { activity ->
                    Snackbar.make(activity.findViewById(R.id.frame), "Loading data failed", Snackbar.LENGTH_SHORT).show()
                    }
                    if (progressBar.isVisible)
                        progressBar.isVisible = false
                    swipeRefreshLayout.isRefreshing = false
                }
        }
}
