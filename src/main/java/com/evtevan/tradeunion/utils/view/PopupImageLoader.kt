/*
 * Loads images for an XPopup image viewer through Glide. On error it shows the head image when
 * type is 1 and the erro image otherwise.
 */
package com.evtevan.tradeunion.utils.view

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.evtevan.tradeunion.R
import com.lxj.xpopup.interfaces.XPopupImageLoader
import java.io.File

class PopupImageLoader(var type: Int, var isCache: Boolean = true) : XPopupImageLoader {
    override fun loadImage(position: Int, uri: Any, imageView: ImageView) {
        val error_iv = if (type == 1) {
            R.mipmap.head
        } else {
            R.mipmap.erro
        }
        if (isCache) {
            Glide.with(imageView)
                    .load(uri)
                    .error(error_iv)
                    .into(imageView)
        } else {
            // With isCache false, both the memory and disk caches are bypassed, so every call
            // fetches the uri afresh.
            Glide.with(imageView)
                    .load(uri)
                    .error(error_iv)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imageView)
        }
    }

    override fun getImageFile(context: Context, uri: Any): File? {
        try {
            // get() blocks the calling thread until the download ends; any failure is printed and
            // null is returned.
            return Glide.with(context).downloadOnly()
                    .load(uri)
                    .error(R.mipmap.erro)
                    .submit()
                    .get()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
