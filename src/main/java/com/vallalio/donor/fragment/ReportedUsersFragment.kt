/*
 * Shows the Firestore reported_users collection as a list, newest report first, with a count of
 * its entries. onCreateView binds the views, shows the loading screen and loads once, and each
 * swipe-to-refresh repeats the same load. loadDataFromFirestore refills the one shared list and
 * puts a new adapter over it. On success, on an empty result and on failure, it hides the loading
 * screen and stops the refresh spinner.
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
import com.google.firebase.ktx.Firebase
import com.vallalio.donor.R
import com.vallalio.donor.adapter.ReportedUsersAdapter
import com.vallalio.donor.data_classes.ReportedUsers
import java.util.ArrayList

class ReportedUsersFragment : Fragment() {
    private lateinit var reportedUserAdapter: ReportedUsersAdapter
    val db = Firebase.firestore
    private lateinit var mReportedUsersReference: CollectionReference
    private lateinit var txtReportedUsersCount: TextView
    lateinit var progressBar: View
    lateinit var recyclerView: RecyclerView
    lateinit var refreshLayout: SwipeRefreshLayout
    /**
     * The same list is reused across reloads.
     */
    private lateinit var reportedUsersList: ArrayList<ReportedUsers>
    /**
     * Every view, the list and the collection reference are set before the first load, because the
     * load's callbacks use all of them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_reported_users, container, false)
        recyclerView = view.findViewById(R.id.recyclerViewReportedUsers)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.setHasFixedSize(true)
        refreshLayout = view.findViewById(R.id.swipeRefresh)
        progressBar = view.findViewById(R.id.loadingScreen)
        progressBar.visibility = View.VISIBLE
        reportedUsersList = ArrayList()
        txtReportedUsersCount = view.findViewById(R.id.txtReportedUsersCountInIndia)
        mReportedUsersReference = db.collection("reported_users")
        loadDataFromFirestore()
        // A refresh runs the whole query again instead of fetching only newer documents.
        refreshLayout.setOnRefreshListener { loadDataFromFirestore()
        }
        return view
    }

    private fun loadDataFromFirestore() {
        // Sorting by reportTime descending puts the latest report at position 0 of the list.
        mReportedUsersReference.orderBy("reportTime", Query.Direction.DESCENDING).get()
            .addOnSuccessListener { documents ->
                if (!documents.isEmpty) {
                    // Clearing first keeps a reload from duplicating rows, so 3 shown reports plus
                    // 3 fetched still give 3.
                    reportedUsersList.clear()
                    for (role in documents) {
                        reportedUsersList.add(role.toObject(ReportedUsers::class.java))
                    }
                    // This check makes hiding the loading screen a no-op on every load after the
                    // first.
                    if (progressBar.visibility == View.VISIBLE) {
                        progressBar.visibility = View.GONE
                    }
                    txtReportedUsersCount.text = reportedUsersList.size.toString()
                    // A fresh adapter is attached on each load rather than notifying the existing
                    // one.
                    reportedUserAdapter = ReportedUsersAdapter(reportedUsersList)
                    recyclerView.adapter = reportedUserAdapter
                    refreshLayout.isRefreshing = false
                } else {
                    // An empty result still clears the list and resets the adapter, so previously
                    // shown reports disappear and the count reads 0.
                    reportedUsersList.clear()
                    if (progressBar.visibility == View.VISIBLE) {
                        progressBar.visibility = View.GONE
                    }
                    txtReportedUsersCount.text = reportedUsersList.size.toString()
                    reportedUserAdapter = ReportedUsersAdapter(reportedUsersList)
                    recyclerView.adapter = reportedUserAdapter
                    refreshLayout.isRefreshing = false
                    // activity is null when the fragment is not attached, and then no snackbar is
                    // shown.
                    activity?.let {
                        Snackbar.make(
                            it.findViewById(R.id.frame),
                            "No reported users found",
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }

                }
            }
            .addOnFailureListener { exception ->
                if (progressBar.visibility == View.VISIBLE) {
                    progressBar.visibility = View.GONE
                }
                // On failure the list, adapter and count keep whatever the last successful load
                // set.
                refreshLayout.isRefreshing = false
                activity?.let {
                    Snackbar.make(
                        it.findViewById(R.id.frame),
                        "Loading data failed \n$exception",
                        Snackbar.LENGTH_SHORT
                    )
                        .show()
                }
            }
    }
}
