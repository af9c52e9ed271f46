/*
 * Shows a person's pictures in a list, one image view per ProfileImage. addImages appends to what
 * is already held instead of replacing it. Each bind loads the picture's file path, with the
 * avatar drawable as placeholder.
 */
package com.alberia.imoviedata.screen.people.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.alberia.imoviedata.R
import com.alberia.imoviedata.base.ContextAdapter
import com.alberia.imoviedata.data.model.api.people.ProfileImage
import com.alberia.imoviedata.ui.ImageLoader

/**
 * The pictures of a person, one per item.
 */
class PeopleImageAdapter(context: Context) : ContextAdapter<PeopleImageAdapter.ImageViewHolder>(context) {

    private val images = ArrayList<ProfileImage>()

    // A null list is ignored.
    fun addImages(images: List<ProfileImage>?) {
        if (images == null) return
        // Appends, keeping any earlier images, e.g. 3 images and then 4 more give 7 items.
        this.images.addAll(images)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_people_image, parent, false)
        return ImageViewHolder(view)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        holder.bind(images[position])
    }

    override fun getItemCount() = images.size

    class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val imageView: ImageView = view.findViewById(R.id.image_people)

        fun bind(image: ProfileImage) {
            // A null file path is passed as an empty string.
            ImageLoader.loadImage(imageView, image.filePath ?: "", R.drawable.ic_avatar_man, true)
        }
    }
}
