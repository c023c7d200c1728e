/*
 * Shows a list of Requirement records as tappable cards and, when one is tapped, saves all of its
 * fields into a private SharedPreferences file named "uploadImageRequirementDetails". The adapter
 * shares one piece of state between binding and clicks, the selected position. The click listener
 * updates it and calls notifyItemChanged on both the old and the new row. onBindViewHolder then
 * reads it to color each card, so at most one card shows the selected color.
 */
package com.vallalio.donor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.vallalio.donor.R
import com.vallalio.donor.data_classes.Requirement

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class UploadImageRequirementsAdapter(
    private val requirementsList: ArrayList<Requirement>,
) : RecyclerView.Adapter<UploadImageRequirementsAdapter.UploadImageRequirementsViewHolder>() {
    val db = Firebase.firestore
    /**
     * Assigned to the "all_requirements" collection each time a view holder is created; stays null
     * before the first one.
     */
    private var allRequirementsReference: CollectionReference? = null

    // Position of the currently selected item
    private var position1: Int? = null

    /**
     * Looks up each row's views once, so rebinding only sets text and colors.
     */
    class UploadImageRequirementsViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val requirementId: TextView = itemView.findViewById(R.id.txtRequirementID)
        val patientName: TextView = itemView.findViewById(R.id.txtPatientName)
        val bGrp: TextView = itemView.findViewById(R.id.txtPatientBloodGroup)
        val city: TextView = itemView.findViewById(R.id.txtPatientCity)
        val donationDate: TextView = itemView.findViewById(R.id.txtDonationDate)
        val llUploadImageRequirement: LinearLayout =
            itemView.findViewById(R.id.llUploadImageRequirement)
        val cardView: CardView = itemView.findViewById(R.id.cardUploadImageRequirement)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): UploadImageRequirementsViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_upload_image_requirements, parent, false)

        allRequirementsReference = db.collection("all_requirements")

        return UploadImageRequirementsViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: UploadImageRequirementsViewHolder,
        position: Int,
    ) {
        val requirement = requirementsList[position]

        holder.requirementId.text = requirement.requirementID
        holder.patientName.text = requirement.patientName
        holder.bGrp.text = requirement.bGrp
        holder.city.text = requirement.city

        // Locale.ENGLISH keeps the digits in the date text ASCII whatever the device locale is.
        val simpleDateFormat = SimpleDateFormat("dd/MM/yy", Locale.ENGLISH)
        val calendar = Calendar.getInstance()
        // timeStamp goes through its string form to a Long of epoch milliseconds; a non-integer
        // string throws NumberFormatException here during binding.
        calendar.timeInMillis = requirement.timeStamp.toString().toLong()

        holder.donationDate.text = simpleDateFormat.format(calendar.time)

        holder.llUploadImageRequirement.setOnClickListener {
            // Rebinds the previously selected row so it returns to the unselected color.
            if (position1 != null) {
                notifyItemChanged(position1!!)
            }
            // Reads the holder's current position at tap time rather than the bound position,
            // which may be stale after list changes.
            position1 = holder.bindingAdapterPosition
            notifyItemChanged(holder.bindingAdapterPosition)
            // Every tap overwrites the same keys, so the file only ever holds the most recently
            // tapped requirement.
            val sharedPreferences =
                it.context.getSharedPreferences(
                    "uploadImageRequirementDetails",
                    Context.MODE_PRIVATE,
                )
            val editor = sharedPreferences.edit()

            editor.putString("requirementID", requirement.requirementID)
            editor.putString("patientName", requirement.patientName)
            editor.putString("contactPersonName", requirement.contactPersonName)
            editor.putString("patientAge", requirement.patientAge)
            editor.putString("bGrp", requirement.bGrp)
            editor.putString("bloodType", requirement.bloodType)
            editor.putString("status", requirement.status)
            editor.putString("units", requirement.units)
            editor.putString("gender", requirement.gender)
            editor.putString("state", requirement.state)
            editor.putString("district", requirement.district)
            editor.putString("city", requirement.city)
            editor.putString("patientMobileNo", requirement.patientMobileNo)
            editor.putString("contactPersonMobileNo", requirement.contactPersonMobileNo)
            editor.putString("hospitalName", requirement.hospitalName)
            editor.putString("additionalDetails", requirement.additionalDetails)
            editor.putString("userName", requirement.userName)
            editor.putString("userMobileNo", requirement.userMobileNo)
            // Stores raw epoch milliseconds rather than the dd/MM/yy text shown on the card.
            editor.putString("donationDate", calendar.timeInMillis.toString())

            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            editor.apply()
        }
        // Runs on every bind, so after a tap both rebinds land here: the new row gets
        // buttonBackground and the old row gets colorPrimaryDark.
        if (position1 == null || position1 != holder.bindingAdapterPosition) {
            holder.cardView.setCardBackgroundColor(
                holder.itemView.resources.getColor(
                    R.color.colorPrimaryDark,
                ),
            )
        } else {
            holder.cardView.setCardBackgroundColor(
                holder.itemView.resources.getColor(
                    R.color.buttonBackground,
                ),
            )
        }
    }

    override fun getItemCount(): Int {
        return requirementsList.size
    }
}
