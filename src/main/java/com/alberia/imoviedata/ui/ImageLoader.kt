/*
 * Loads an image path into an ImageView through Glide from a fixed w500 prefix, showing the
 * placeholder while loading and on error.
 */
package com.alberia.imoviedata.ui

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

object ImageLoader {

    fun loadImage(imageView:ImageView, url: String, imagePlaceHolder: Int, crop: Boolean = false) {

        val options = RequestOptions().placeholder(imagePlaceHolder).error(imagePlaceHolder)
        if (crop) {
            options.centerCrop()
        }
        // Every slash is stripped, so /abc.jpg becomes abc.jpg; nested paths lose their
        // separators.
        val imageUrl = String.format("https://image.tmdb.org/t/p/w500/%s", url.replace("/", ""))

        Glide.with(imageView.context).load(imageUrl).apply(options).into(imageView)

    }
}
