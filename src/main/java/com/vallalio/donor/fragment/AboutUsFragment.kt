/*
 * Shows the documents of the "about_us" Firestore collection as a list. The query runs once when
 * the view is created and again on each swipe-to-refresh. A non-empty result rebuilds the shared
 * aboutUsList and installs a new adapter. An empty result or a failed query goes through
 * loadingFailed, which ends the spinner and refresh indicator and shows a Snackbar.
 */
package com.vallalio.donor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.vallalio.donor.R
import com.vallalio.donor.adapter.AboutUsAdapter
import com.vallalio.donor.data_classes.AboutUs

class AboutUsFragment : Fragment() {

    //About Us
    lateinit var recyclerView: RecyclerView
    val db = Firebase.firestore
    private lateinit var mAboutUsReference: CollectionReference
    private lateinit var aboutUsAdapter: AboutUsAdapter
    private lateinit var aboutUsList: ArrayList<AboutUs>
    lateinit var progressBar: View
    lateinit var swipeRefreshLayout: SwipeRefreshLayout


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_about_us, container, false)

        swipeRefreshLayout = view.findViewById(R.id.swipeRefresh)
        progressBar = view.findViewById(R.id.loadingScreen)
        recyclerView = view.findViewById(R.id.recyclerViewAboutUs)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.setHasFixedSize(true)
        progressBar.visibility = View.VISIBLE

        // Must be assigned before loadData runs, since the query is built from this reference.
        mAboutUsReference = db.collection("about_us")

        // Created once and reused for every load; each load clears it before refilling, so
        // refreshes never stack duplicate entries.
        aboutUsList = arrayListOf()

        loadData()

        // A refresh re-runs the same query; both the success and the failure paths turn the
        // refresh indicator off again.
        swipeRefreshLayout.setOnRefreshListener {
            loadData()
        }

        return view
    }

    /**
     * A failed query hides the spinner and refresh indicator and shows a message.
     */
    private fun loadData() {
        // A query that returns no documents is handled like a failure: the list is emptied and
        // shown empty, then the failure message appears.
        mAboutUsReference.get().addOnSuccessListener { querySnapshot ->
            if(!querySnapshot.isEmpty) {
                aboutUsList.clear()
                for (documentSnapshot in querySnapshot) {
                    // Each document is mapped to an AboutUs object by Firestore's toObject, which
                    // matches document fields to property names.
                    aboutUsList.add(documentSnapshot.toObject(AboutUs::class.java))
                }
                if (progressBar.visibility == View.VISIBLE)
                    progressBar.visibility = View.GONE
                // A new adapter is built on every load instead of notifying the old one, so the
                // list shown is exactly the latest query's result.
                aboutUsAdapter = AboutUsAdapter(aboutUsList)
                recyclerView.adapter = aboutUsAdapter
                swipeRefreshLayout.isRefreshing = false
            }   else   {
                // Clearing and resetting the adapter removes rows left over from an earlier
                // successful load.
                aboutUsList.clear()
                aboutUsAdapter = AboutUsAdapter(aboutUsList)
                recyclerView.adapter = aboutUsAdapter
                loadingFailed()
            }
        }.addOnFailureListener { loadingFailed() }
    }

    private fun loadingFailed() {
        swipeRefreshLayout.isRefreshing = false
        if (progressBar.visibility == View.VISIBLE)
            progressBar.visibility = View.GONE
        // activity is null once the fragment is detached, and then no Snackbar is shown; otherwise
        // the message is anchored to the activity's R.id.frame view.
        this.activity?.let {
            Snackbar.make(
                it.findViewById(R.id.frame),
                "Loading data failed!",
                Snackbar.LENGTH_SHORT
            ).show()
        }
    }
}
