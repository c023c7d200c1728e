/*
 * Lists the donor documents from the Firestore "users" collection in a RecyclerView and shows how
 * many were returned. onCreateView wires the views, shows a loading overlay and starts the first
 * query, and a swipe-to-refresh gesture reruns the same query. Each load clears and refills the
 * one donor list, then hands it to a fresh adapter. The success and failure paths both stop the
 * overlay and the refresh spinner.
 */
package com.vallalio.donor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.snackbar.Snackbar
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.firestore.ktx.toObject
import com.google.firebase.ktx.Firebase
import com.vallalio.donor.R
import com.vallalio.donor.adapter.AllDonorsAdapter
import com.vallalio.donor.data_classes.Donor

class AllDonorsFragment : Fragment() {

    private lateinit var mUsersReference: CollectionReference
    /**
     * Filled only by loadDataFromFirestore and passed by reference to each new adapter, so it must
     * be cleared before it is refilled.
     */
    private lateinit var allDonorsList: ArrayList<Donor>
    private lateinit var allDonorsAdapter: AllDonorsAdapter
    lateinit var recyclerView: RecyclerView
    lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var progressBar: View
    private lateinit var txtDonorCount: TextView
    val db = Firebase.firestore

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_all_donors, container, false)

        // RecyclerView
        recyclerView = view.findViewById(R.id.recyclerViewAllDonorsInIndia)

        val linearLayoutManager = LinearLayoutManager(view.context)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.setHasFixedSize(true)

        // Refresh the recyclerView here
        refreshLayout = view.findViewById(R.id.swipeRefresh)

        // Loading Screen
        progressBar = view.findViewById(R.id.loadingScreen)
        // The overlay is shown only here, so later refreshes show just the swipe spinner.
        progressBar.visibility = View.VISIBLE

        // Donor Counter
        txtDonorCount = view.findViewById(R.id.txtDonorCountInIndia)

        // Data about all donors in India
        allDonorsList = ArrayList()

        // Firebase Instance Initialisation
        mUsersReference = db.collection("users")

        // Loads Data from the Firestore
        loadDataFromFirestore()

        // Pull-to-refresh reruns the full query, and the spinner is switched off inside both query
        // listeners.
        refreshLayout.setOnRefreshListener {
            loadDataFromFirestore()
        }

        return view
    }

    private fun loadDataFromFirestore() {
        // Sorts by city, then bGrp, then donorName, so donors with the same city and bGrp appear
        // alphabetically. Firestore needs a composite index for this multi-field ordering, and it
        // leaves out documents that lack any ordered field, so those donors are neither listed nor
        // counted.
        mUsersReference.orderBy("city", Query.Direction.ASCENDING)
                .orderBy("bGrp", Query.Direction.ASCENDING)
                .orderBy("donorName", Query.Direction.ASCENDING)
                .get()
                .addOnSuccessListener { snapshot ->
                    run {
                        // The count is the number of returned documents, so 37 matches show "37".
                        // It is set before the list is rebuilt.
                        txtDonorCount.text = snapshot.size().toString()
                        // Clearing first keeps a refresh from appending the same donors a second
                        // time.
                        allDonorsList.clear()

                        // Populate the ArrayList with the Data stored in Firestore
                        for (user in snapshot) {
                            val donor = user.toObject<Donor>()
                            allDonorsList.add(donor)
                        }

                        // Only the first load finds the overlay visible, and later loads leave it
                        // hidden.
                        if (progressBar.visibility == View.VISIBLE) {
                            progressBar.visibility = View.GONE
                        }

                        // Populate the RecyclerView with the Data stored in ArrayList
                        allDonorsAdapter = AllDonorsAdapter(allDonorsList)
                        // A new adapter is attached on every load rather than the old one being
                        // told about the changes.
                        recyclerView.adapter = allDonorsAdapter

                        // This also runs on an empty result, so the loading overlay and the
                        // refresh spinner always stop.
                        refreshLayout.isRefreshing = false

                    }
                }
                .addOnFailureListener {
                    if (progressBar.visibility == View.VISIBLE) {
                        progressBar.visibility = View.GONE
                    }
                    refreshLayout.isRefreshing = false
                    // activity is null once the fragment is detached, so a failure that arrives
                    // then shows no Snackbar; otherwise the Snackbar is attached to the activity's
                    // frame view.
                    activity?.let { it1 ->
                        Snackbar.make(it1.findViewById(R.id.frame),
                                "Loading data failed",
                                Snackbar.LENGTH_SHORT).show()
                    }
                }
    }
}
