/*
 * Lets the user pick a blood group and a state from two spinners, then lists matching donors from
 * the Firestore "users" collection in a RecyclerView. onCreateView binds the views, fills both
 * spinners from string-array resources and stores each choice as text in selectedBGrp and
 * selectedState. The search button checks those texts against placeholder entries, shows the
 * loading overlay and calls loadDataFromFirestore, and a swipe-to-refresh calls the same method.
 * That method runs one of two queries, and its callbacks replace donorList, show the count, attach
 * a fresh DonorAdapter and hide the loading overlay and refresh spinner.
 */
package com.vallalio.donor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatSpinner
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.vallalio.donor.R
import com.vallalio.donor.adapter.DonorAdapter
import com.vallalio.donor.data_classes.Donor

class SearchDonorsFragment : Fragment() {

    /**
     * Holds the text of the current spinner entries. Only the item-selected listeners set these,
     * and both the click handler and the two query branches read them.
     */
    lateinit var selectedBGrp: String
    lateinit var selectedState: String
    private lateinit var mAuth: FirebaseAuth
    lateinit var mUserReference: CollectionReference
    /**
     * Reused across searches. Each success callback clears it before refilling, so results from
     * earlier queries never pile up.
     */
    private lateinit var donorList: ArrayList<Donor>
    private lateinit var txtDonorCount: TextView
    lateinit var spinBGrp: AppCompatSpinner
    lateinit var spinState: AppCompatSpinner
    private lateinit var btnSearchDonors: AppCompatButton
    lateinit var recyclerView: RecyclerView
    lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var loadingScreen : View
    private lateinit var bGrpAdapter : ArrayAdapter<CharSequence>
    private lateinit var stateAdapter : ArrayAdapter<CharSequence>
    private lateinit var donorAdapter : DonorAdapter

    /**
     * Resolved when the fragment object is constructed, before onCreateView runs.
     */
    val db : FirebaseFirestore = Firebase.firestore

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_search_donors, container, false)

        mAuth = FirebaseAuth.getInstance()
        // Every query in loadDataFromFirestore starts from this collection reference.
        mUserReference = db.collection("users")

        spinBGrp = view.findViewById(R.id.spinBGrp)
        spinState = view.findViewById(R.id.spinState)
        btnSearchDonors = view.findViewById(R.id.btnSearchDonors)
        refreshLayout = view.findViewById(R.id.swipeRefresh)
        recyclerView = view.findViewById(R.id.recyclerViewDonors)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.setHasFixedSize(true)
        txtDonorCount = view.findViewById(R.id.txtDonorCount)
        loadingScreen = view.findViewById(R.id.loadingScreen)
        donorList = arrayListOf()

        // Both spinners take their entries from string-array resources. R.layout.spinner_layout
        // draws the closed spinner, and the platform layout set below draws the drop-down rows.
        bGrpAdapter =
            ArrayAdapter.createFromResource(view.context, R.array.array_blood_groups, R.layout.spinner_layout)
        stateAdapter =
            ArrayAdapter.createFromResource(view.context, R.array.array_indian_states, R.layout.spinner_layout)

        bGrpAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        spinBGrp.adapter = bGrpAdapter
        spinState.adapter = stateAdapter

        spinBGrp.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                selectedView: View?,
                position: Int,
                id: Long
            ) {
                // Stores the displayed text rather than the position, so the placeholder and
                // replacement checks elsewhere work only if the array entries match those strings
                // exactly.
                selectedBGrp = spinBGrp.selectedItem.toString()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                TODO("Not yet implemented")
            }
        }

        spinState.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                selectedView: View?,
                position: Int,
                id: Long
            ) {
                selectedState = spinState.selectedItem.toString()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                TODO("Not yet implemented")
            }
        }

        // A swipe reruns the query with the current selections. It skips the placeholder checks
        // and the loading overlay and relies on the refresh spinner instead.
        refreshLayout.setOnRefreshListener{
            loadDataFromFirestore()
        }

        btnSearchDonors.setOnClickListener {
            // The spinner reports its first entry through the listener when it is laid out, so
            // these fields hold text before the first click. Choosing a placeholder entry shows a
            // Toast and runs no query.
            if (selectedBGrp != "Select Your Blood Group") {
                if (selectedState != "Select Your State") {
                    // The overlay is shown only on this path, and the query callbacks hide it
                    // again.
                    loadingScreen.visibility = View.VISIBLE
                    loadDataFromFirestore()
                } else {
                    Toast.makeText(context, "Please select a State", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(context, "Please select your Blood Group", Toast.LENGTH_SHORT)
                    .show()
            }
        }

        return view
    }

    private fun loadDataFromFirestore() {

        // The replacement entry accepts any blood group, so this branch drops the bGrp filter and
        // sorts by bGrp instead. Any other entry filters on both fields.
        if(selectedBGrp != "Replacement (Any Blood Group)") {
            // Results come with the earliest lastDonation first, and ties are broken by city and
            // then by donorName. For example, two donors with equal lastDonation in Agra and Pune
            // list Agra first. Firestore serves equality filters combined with these orderBy
            // fields only through a matching composite index.
            mUserReference
                .whereEqualTo("bGrp", selectedBGrp)
                .whereEqualTo("state", selectedState)
                .orderBy("lastDonation", Query.Direction.ASCENDING)
                .orderBy("city", Query.Direction.ASCENDING)
                .orderBy("donorName", Query.Direction.ASCENDING)
                .get()
                .addOnSuccessListener { result ->

                    if (!result.isEmpty) {
                        // toObject maps each document's fields onto Donor properties by name.
                        donorList.clear()
                        for (document in result) {
                            donorList.add(document.toObject(Donor::class.java))
                        }
                        if (loadingScreen.visibility == View.VISIBLE) {
                            loadingScreen.visibility = View.GONE
                        }

                        // The count comes from the snapshot, which equals donorList.size here
                        // because every document is added.
                        txtDonorCount.text = result.size().toString()
                        // A new adapter is built for each result rather than notifying the old
                        // one, so the list redraws from the top.
                        donorAdapter = DonorAdapter(donorList)
                        recyclerView.adapter = donorAdapter
                        refreshLayout.isRefreshing = false
                    } else {
                        // On an empty result the list is cleared and an empty adapter is attached,
                        // so rows from a previous search disappear.
                        donorList.clear()

                        txtDonorCount.text = "0"
                        if (loadingScreen.visibility == View.VISIBLE) {
                            loadingScreen.visibility = View.GONE
                        }
                        donorAdapter = DonorAdapter(donorList)
                        recyclerView.adapter = donorAdapter
                        refreshLayout.isRefreshing = false
                        // The Snackbar is anchored to the host activity's frame view. When the
                        // fragment has no activity, activity is null and no message appears.
                        activity?.let {
                            Snackbar.make(
                                it.findViewById(R.id.frame),
                                "No Donors found in $selectedState",
                                Snackbar.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
                .addOnFailureListener { exception ->
                    if (loadingScreen.visibility == View.VISIBLE) {
                        // On failure the list and the count keep the previous search's content,
                        // and only the progress indicators are cleared.
                        loadingScreen.visibility = View.GONE
                    }
                    refreshLayout.isRefreshing = false
                    activity?.let {
                        Snackbar.make(
                            it.findViewById(R.id.frame),
                            "Loading data failed",
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }
                    // This second Snackbar carries the exception text and is anchored on the
                    // RecyclerView, so it needs no activity lookup.
                    Snackbar.make(
                        recyclerView,
                        exception.toString(),
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
        }
        else{
            // Any blood group: filter by state only
            mUserReference
                .whereEqualTo("state", selectedState)
                .orderBy("lastDonation", Query.Direction.ASCENDING)
                .orderBy("city", Query.Direction.ASCENDING)
                .orderBy("bGrp", Query.Direction.ASCENDING)
                .orderBy("donorName", Query.Direction.ASCENDING)
                .get()
                .addOnSuccessListener { result ->

                    if (!result.isEmpty) {
                        // Handled the same way as the filtered branch, except that results now mix
                        // blood groups, ordered by bGrp only after lastDonation and city.
                        donorList.clear()
                        for (document in result) {
                            donorList.add(document.toObject(Donor::class.java))
                        }
                        if (loadingScreen.visibility == View.VISIBLE) {
                            loadingScreen.visibility = View.GONE
                        }

                        txtDonorCount.text = result.size().toString()
                        donorAdapter = DonorAdapter(donorList)
                        recyclerView.adapter = donorAdapter
                        refreshLayout.isRefreshing = false
                    } else {
                        donorList.clear()

                        txtDonorCount.text = "0"
                        if (loadingScreen.visibility == View.VISIBLE) {
                            loadingScreen.visibility = View.GONE
                        }
                        donorAdapter = DonorAdapter(donorList)
                        recyclerView.adapter = donorAdapter
                        refreshLayout.isRefreshing = false
                        // The message names only the state, because this query applied no blood
                        // group filter.
                        activity?.let {
                            Snackbar.make(
                                it.findViewById(R.id.frame),
                                "No Donors found in $selectedState",
                                Snackbar.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
                .addOnFailureListener { exception ->
                    if (loadingScreen.visibility == View.VISIBLE) {
                        loadingScreen.visibility = View.GONE
                    }
                    refreshLayout.isRefreshing = false
                    activity?.let {
                        Snackbar.make(
                            it.findViewById(R.id.frame),
                            "Loading data failed",
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }
                    Snackbar.make(
                        recyclerView,
                        exception.toString(),
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
        }
    }
}
