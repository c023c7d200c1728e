/*
 * Shows a list of Donor records in RecyclerView rows, one row per list entry. Each row is filled
 * from the Donor at its position, and a millisecond last-donation value is turned into a short
 * date. Tapping the phone number opens the dialer. The adapter sets Firestore collection
 * references when it creates rows, but it does not read them while binding or handling clicks.
 */
package com.vallalio.donor.adapter

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.vallalio.donor.R
import com.vallalio.donor.data_classes.Donor

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class AllDonorsAdapter(private val allDonorsList: ArrayList<Donor>) :
    RecyclerView.Adapter<AllDonorsAdapter.AllDonorsViewHolder>() {


    val db = Firebase.firestore
    private lateinit var mCallHistoryReference: CollectionReference
    lateinit var mUserReference: CollectionReference


    /**
     * Looks up the six text views once per inflated row, so binding only has to assign text.
     */
    class AllDonorsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val donorName: TextView = itemView.findViewById(R.id.txtDonorName)
        val donorMobileNo: TextView = itemView.findViewById(R.id.txtDonorMobileNumber)
        val donorBGrp: TextView = itemView.findViewById(R.id.txtDonorBloodGroup)
        val donorState: TextView = itemView.findViewById(R.id.txtDonorState)
        val donorCity: TextView = itemView.findViewById(R.id.txtDonorCity)
        val donorLastDonation: TextView = itemView.findViewById(R.id.txtDonorLastDonation)


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AllDonorsViewHolder {

        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_donor, parent, false)
        mUserReference = db.collection("users")
        mCallHistoryReference = db.collection("call_history")
        return AllDonorsViewHolder(view)
    }

    override fun onBindViewHolder(holder: AllDonorsViewHolder, position: Int) {

        val currentItem = allDonorsList[position]


        holder.donorName.text = currentItem.donorName
        holder.donorMobileNo.text = currentItem.mobileNo.toString()
        holder.donorBGrp.text = currentItem.bGrp
        holder.donorState.text = currentItem.state
        holder.donorCity.text = currentItem.city
        val lastDonation: String? = currentItem.lastDonation
        // Only non-blank values longer than ten characters are read as epoch milliseconds and
        // shown as day/month/two-digit year. Blank, null or shorter values clear the field, so a
        // recycled row never keeps the previous donor's date. A longer value must be all digits,
        // because toLong throws otherwise.
        if (!lastDonation.isNullOrBlank()) {
            if (lastDonation.length > 10) {
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = lastDonation.toLong()
                val formatter = SimpleDateFormat("dd/MM/yy", Locale.getDefault())
                holder.donorLastDonation.text = formatter.format(calendar.time)
            } else {
                holder.donorLastDonation.text = null
            }
        } else {
            holder.donorLastDonation.text = null
        }

        // The listener is replaced on every bind, so the dial target always matches the donor the
        // row currently shows. ACTION_DIAL only fills in the dialer; the user still places the
        // call.
        holder.donorMobileNo.setOnClickListener { view ->

            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:${currentItem.mobileNo}")
            ContextCompat.startActivity(view.context, intent, null)

        }
    }


    override fun getItemCount(): Int {

        return allDonorsList.size
    }
}
