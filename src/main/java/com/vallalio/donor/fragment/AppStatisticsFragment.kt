/*
 * Shows donor statistics read from two Firestore documents in the "donors_count" collection: one
 * holds national totals and per-blood-group counts, and the other holds per-state counts.
 * onCreateView binds every view and then calls getData, which starts both reads; a
 * swipe-to-refresh repeats both reads. Each read has its own success callback, which fills its
 * views and stops the refresh spinner on its own. The state callback rebuilds one row per state,
 * and sortByState then orders the rows by name with "Other" last.
 */
package com.vallalio.donor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.vallalio.donor.R

class AppStatisticsFragment : Fragment() {

    val db = Firebase.firestore
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var mDonorsCountReference: CollectionReference
    lateinit var txtTotalFulfilledRequirements: TextView
    lateinit var txtTotalDonations: TextView
    lateinit var txtDonors: TextView
    lateinit var txtAPositive: TextView
    lateinit var txtANegative: TextView
    lateinit var txtBPositive: TextView
    lateinit var txtBNegative: TextView
    lateinit var txtOPositive: TextView
    lateinit var txtONegative: TextView
    lateinit var txtABPositive: TextView
    lateinit var txtABNegative: TextView
    lateinit var txtBombayBloodGroup: TextView
    lateinit var txtOtherBloodGroup: TextView
    /**
     * Holds one inflated row per state; getData clears it and rebuilds it on every successful
     * state read.
     */
    lateinit var llState: LinearLayout


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val rootView: View =
            inflater.inflate(R.layout.fragment_app_statistics, container, false)
        // Must be assigned before getData runs at the end of this method, because the lateinit
        // reference is read there.
        mDonorsCountReference = db.collection("donors_count")
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefresh)
        txtTotalFulfilledRequirements = rootView.findViewById(R.id.txtCompletedRequirementsInIndiaCount)
        txtTotalDonations = rootView.findViewById(R.id.txtCompletedDonationsInIndiaCount)
        txtDonors = rootView.findViewById(R.id.txtDonorCountInIndia)
        txtAPositive = rootView.findViewById(R.id.txtAPositiveDonorCountInIndia)
        txtANegative = rootView.findViewById(R.id.txtANegativeDonorCountInIndia)
        txtBPositive = rootView.findViewById(R.id.txtBPositiveDonorCountInIndia)
        txtBNegative = rootView.findViewById(R.id.txtBNegativeDonorCountInIndia)
        txtOPositive = rootView.findViewById(R.id.txtOPositiveDonorCountInIndia)
        txtONegative = rootView.findViewById(R.id.txtONegativeDonorCountInIndia)
        txtABPositive = rootView.findViewById(R.id.txtABPositiveDonorCountInIndia)
        txtABNegative = rootView.findViewById(R.id.txtABNegativeDonorCountInIndia)
        txtBombayBloodGroup = rootView.findViewById(R.id.txtBombayBloodGroupDonorCountInIndia)
        txtOtherBloodGroup = rootView.findViewById(R.id.txtOtherBloodGroupDonorCountInIndia)
        llState = rootView.findViewById(R.id.tableLayout3)
        getData()
        // A refresh reruns both document reads, so each one can clear the spinner when it
        // succeeds.
        swipeRefreshLayout.setOnRefreshListener {
            getData()
        }
        return rootView
    }

    private fun getData() {
        val docRef = mDonorsCountReference.document("statistics")
        docRef.get().addOnSuccessListener { document ->
            if (!isAdded) return@addOnSuccessListener
            if (document.exists()) {
                // A missing field is read as null, and toString turns it into the text "null"
                // rather than throwing.
                txtTotalFulfilledRequirements.text = document.get("total_fulfilled_requirements_in_india").toString()
                txtTotalDonations.text = document.get("total_donations_in_india").toString()
                txtDonors.text = document.get("total_donors_in_india").toString()
                // Shows the total followed by the available count in parentheses, e.g. a_positive
                // 12 and a_positive_available 5 give "12 (5)".
                txtAPositive.text = "${document.get("a_positive")} (${document.get("a_positive_available")})"
                txtANegative.text = "${document.get("a_negative")} (${document.get("a_negative_available")})"
                txtBPositive.text = "${document.get("b_positive")} (${document.get("b_positive_available")})"
                txtBNegative.text = "${document.get("b_negative")} (${document.get("b_negative_available")})"
                txtOPositive.text = "${document.get("o_positive")} (${document.get("o_positive_available")})"
                txtONegative.text = "${document.get("o_negative")} (${document.get("o_negative_available")})"
                txtABPositive.text = "${document.get("ab_positive")} (${document.get("ab_positive_available")})"
                txtABNegative.text = "${document.get("ab_negative")} (${document.get("ab_negative_available")})"
                txtBombayBloodGroup.text = "${document.get("bombay_blood_group")} (${document.get("bombay_blood_group_available")})"
                txtOtherBloodGroup.text = "${document.get("other")} (${document.get("other_available")})"
            } else {
                Toast.makeText(requireContext(), "No Data Found!", Toast.LENGTH_SHORT).show()
            }
            swipeRefreshLayout.isRefreshing = false
        }.addOnFailureListener { e ->
            if (!isAdded) return@addOnFailureListener
            Toast.makeText(requireContext(), "Loading data failed", Toast.LENGTH_SHORT).show()
        }

        val stateWiseCount = mDonorsCountReference.document("state_wise_statistics")
        stateWiseCount.get().addOnSuccessListener { document ->
            if (!isAdded) return@addOnSuccessListener
            // Clears the previous rows so that a refresh does not append a duplicate set.
            llState.removeAllViews()
            if (document.exists()) {
                // The non-null assertion rests on exists() having returned true just above.
                val set = document.data!!.keys
                for (state in set) {
                    // Each state key has a companion key with the "_available" suffix, for example
                    // "kerala" and "kerala_available". Skipping the companions yields one row per
                    // state, and the available count is looked up by appending the suffix.
                    if (state.contains("_available")) continue
                    try {
                        // The row is inflated without being attached and is only added after both
                        // counts parse, so a key that fails adds no partial row.
                        val tableRow = layoutInflater.inflate(
                            R.layout.list_item_state_wise_count,
                            llState,
                            false
                        )
                        val txtState = tableRow.findViewById<TextView>(R.id.txtState)
                        val txtStateDonorCount =
                            tableRow.findViewById<TextView>(R.id.txtStateDonorCountInIndia)

                        // The raw key becomes the label through convertToTitleCase.
                        txtState.text = convertToTitleCase(state.toString())

                        // State Total Donors
                        val donorsCount = String.format("%02d", document.get(state).toString().toInt())
                        // The counts are padded to two digits, so 7 and 3 display as "07(03)".
                        // toInt throws when the stored text is not a plain integer, for example
                        // "null" for a missing companion key.
                        val donorsCountAvailable = String.format("%02d", document.get("${state}_available").toString().toInt())
                        txtStateDonorCount.text = "${donorsCount}(${donorsCountAvailable})"
                        llState.addView(tableRow)
                    } catch (e: Exception) {
                        // A failing key is shown by name, and the loop moves on to the remaining
                        // states.
                        Toast.makeText(requireContext(), state.toString(), Toast.LENGTH_SHORT).show()
                    }
                }
                // Sorting happens once all rows exist, because the map keys arrive in no order
                // that the code relies on.
                sortByState(llState)
            } else {
                Toast.makeText(requireContext(), "No Data Found!", Toast.LENGTH_SHORT).show()
            }
            swipeRefreshLayout.isRefreshing = false
        }.addOnFailureListener { e ->
            if (!isAdded) return@addOnFailureListener
            Toast.makeText(requireContext(), "Loading data failed", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Splits on underscores and upper-cases the first letter of each word, so "andhra_pradesh"
     * becomes "Andhra Pradesh".
     */
    private fun convertToTitleCase(input: String): String {
        val words = input.split("_")
        return words.joinToString(" ") { it.capitalize() }
    }

    /**
     * Only children that are LinearLayouts are collected. Any other child is gone after the
     * removeAllViews below, because only the collected list is added back.
     */
    private fun sortByState(linearLayout: LinearLayout) {
        val childList = mutableListOf<LinearLayout>()
        for (i in 0 until linearLayout.childCount) {
            val child = linearLayout.getChildAt(i)
            if (child is LinearLayout) {
                childList.add(child)
            }
        }

        // Compares the first child of each row as its label. A row labelled "Other", matched
        // case-insensitively, sorts after everything else. Other labels compare in lower case, so
        // "Goa" comes before "Kerala". A row whose first child is not a TextView counts as equal
        // to the row it is compared with.
        childList.sortWith(Comparator { view1, view2 ->
            val textView1 = view1.getChildAt(0) as? TextView
            val textView2 = view2.getChildAt(0) as? TextView

            // Push "Other" to the bottom
            if (textView1?.text.toString().equals("Other", ignoreCase = true)) {
                return@Comparator 1
            } else if (textView2?.text.toString().equals("Other", ignoreCase = true)) {
                return@Comparator -1
            }

            return@Comparator if (textView1 != null && textView2 != null) {
                val text1 = textView2.text.toString().toLowerCase()
                textView1.text.toString().toLowerCase().compareTo(text1)
            } else {
                0
            }
        })

        // The rows are detached first because a view that still has a parent cannot be added
        // again.
        linearLayout.removeAllViews()
        for (childView in childList) {
            linearLayout.addView(childView)
        }
    }

}
