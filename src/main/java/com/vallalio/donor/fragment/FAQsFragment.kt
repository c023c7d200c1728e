/*
 * Shows FAQ entries read from the Firestore "faqs" collection, with a loading screen for the first
 * read and pull-to-refresh to read again. onCreateView binds the views and prepares the list and
 * collection reference before it starts the first read. Each read replaces the shared list's
 * contents and installs a new adapter over it. An empty result ends in the same message as a
 * failed read.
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
import com.vallalio.donor.adapter.FAQsAdapter
import com.vallalio.donor.data_classes.FAQs

class FAQsFragment : Fragment() {
    lateinit var recyclerView : RecyclerView
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var progressBar : View
    private lateinit var faqsList: ArrayList<FAQs>
    private lateinit var faqsAdapter: FAQsAdapter
    private lateinit var mFAQsReference: CollectionReference
    val db: FirebaseFirestore = Firebase.firestore

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_f_a_qs, container, false)

        swipeRefreshLayout = view.findViewById(R.id.swipeRefresh)

        recyclerView = view.findViewById(R.id.recyclerViewFAQs)
        recyclerView.layoutManager = LinearLayoutManager(view.context)

        progressBar = view.findViewById(R.id.loadingScreen)
        // The loading screen is shown only here, so it covers the first read alone; refreshes are
        // marked by the spinner.
        progressBar.visibility = View.VISIBLE

        mFAQsReference = db.collection("faqs")
        faqsList = ArrayList()

        loadData()
        swipeRefreshLayout.setOnRefreshListener {
            loadData()
        }

        return view
    }

    private fun loadData() {
        // A failed read hides the loading screen and refresh spinner and reports the failure.
        mFAQsReference.get().addOnSuccessListener { documents ->
            if(!documents.isEmpty){
                // Clearing first makes a refresh replace earlier entries rather than append, so 3
                // stored FAQs stay 3 after any number of refreshes.
                faqsList.clear()
                for (document in documents) {
                    val faq: FAQs = document.toObject(FAQs::class.java)
                    faqsList.add(faq)
                }
                faqsAdapter = FAQsAdapter(faqsList)
                recyclerView.adapter = faqsAdapter

                swipeRefreshLayout.isRefreshing = false
                progressBar.visibility = View.GONE
            }else {
                // An empty collection also empties the shown list, so entries from an earlier read
                // disappear before the failure message.
                faqsList.clear()
                faqsAdapter = FAQsAdapter(faqsList)
                recyclerView.adapter = faqsAdapter

                loadingFailed()
            }
        }.addOnFailureListener { loadingFailed() }

    }

    private fun loadingFailed() {
        swipeRefreshLayout.isRefreshing = false
        progressBar.visibility = View.GONE
        // With no attached activity the message is skipped; the Snackbar anchors to the activity's
        // frame view, not this fragment's layout.
        activity?.let {
            Snackbar.make(
                it.findViewById(R.id.frame),
                "Loading data failed", Snackbar.LENGTH_SHORT
            )
                .show()
        }
    }

}
