/*
 * Fills a RecyclerView with about-us entries, each with a title, a body text and a zoomable image.
 * The image is found in Firebase Storage by turning the title into a file name under about_us. The
 * adapter asks Storage for that file's download URL and hands the URL to Glide. A loading view
 * stays visible until the image arrives or a fallback icon takes its place.
 */
package com.vallalio.donor.adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.github.chrisbanes.photoview.PhotoView
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.ktx.storage
import com.vallalio.donor.R
import com.vallalio.donor.data_classes.AboutUs

// it will show title and information, with an image fetched from about_us in the storage
class AboutUsAdapter(private val aboutUsList: ArrayList<AboutUs>) :
    RecyclerView.Adapter<AboutUsAdapter.AboutUsViewHolder>() {
    private val storage: FirebaseStorage = Firebase.storage
    /**
     * Root of the default bucket, reused by every row to look up its image.
     */
    private var storageAboutUsReference: StorageReference = storage.getReference()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AboutUsViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_about_us, parent, false)
        return AboutUsViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: AboutUsViewHolder, position: Int) {
        val currentItem = aboutUsList[position]

        holder.aboutUsTitle.text = currentItem.title.toString()
        holder.aboutUsInformation.text = currentItem.information.toString()
        holder.progressBar.visibility = View.VISIBLE
        // Clears the old image so a recycled row doesn't show another entry's picture while the
        // new one loads.
        holder.imgAboutUs.setImageDrawable(null)

        // The file name is the title in lower case with spaces and question marks removed, so "Who
        // Are We?" becomes "whoarewe" and the path becomes about_us/whoarewe.jpeg.
        var title : String = holder.aboutUsTitle.text.toString().lowercase().replace(" ","").replace("?","")
        var imageRef = storageAboutUsReference.child("about_us/$title.jpeg")
        // There are two async steps: the Storage URL lookup, then Glide's download. Each has its
        // own failure branch that hides the loading view and sets the launcher icon.
        imageRef.downloadUrl.addOnSuccessListener { Uri ->
            Glide.with(holder.itemView)
                .load(Uri)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, t: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        holder.imgAboutUs.setImageResource(R.mipmap.ic_launcher)
                        kotlin.run {
                            holder.progressBar.visibility = View.GONE
                        }
                        return false
                    }

                    // Returning false lets Glide put the drawable into the image view itself; this
                    // listener only hides the loading view.
                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        kotlin.run {
                            holder.progressBar.visibility = View.GONE
                        }
                        return false
                    }
                })
                .into(holder.imgAboutUs)
        }.addOnFailureListener {
            if (holder.progressBar.visibility == View.VISIBLE) {
                holder.progressBar.visibility = View.GONE
            }
            holder.imgAboutUs.setImageResource(R.mipmap.ic_launcher)
        }

    }

    override fun getItemCount(): Int {
        return aboutUsList.size
    }

    class AboutUsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val aboutUsTitle: TextView = itemView.findViewById(R.id.txtFAQsQuestion)
        val aboutUsInformation: TextView = itemView.findViewById(R.id.txtFAQsAnswer)
        val imgAboutUs : PhotoView = itemView.findViewById(R.id.imgAboutUs)
        val progressBar : View = itemView.findViewById(R.id.lottieAnimationView)
    }
}
