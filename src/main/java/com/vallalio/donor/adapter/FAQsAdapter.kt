/*
 * Shows question-and-answer pairs from a list of FAQs in RecyclerView rows, one row per entry.
 * Binding simply copies the two fields into the row's text views.
 */
package com.vallalio.donor.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.vallalio.donor.R
import com.vallalio.donor.data_classes.FAQs

class FAQsAdapter(private val faqsList: ArrayList<FAQs>) :
    RecyclerView.Adapter<FAQsAdapter.FAQsViewHolder>() {

    class FAQsViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        val faqsQuestion: TextView = itemView.findViewById(R.id.txtFAQsQuestion)
        val faqsAnswer: TextView = itemView.findViewById(R.id.txtFAQsAnswer)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FAQsViewHolder {

        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_faqs, parent, false)
        return FAQsViewHolder(view)
    }

    override fun onBindViewHolder(holder: FAQsViewHolder, position: Int) {

        val qs = faqsList[position]

        // Both fields pass through toString before display, so they do not have to be strings.
        holder.faqsQuestion.text = qs.question.toString()
        holder.faqsAnswer.text = qs.answer.toString()
    }

    override fun getItemCount(): Int {
       // One row per list entry; an empty list shows no rows.
       return faqsList.size
    }
}
