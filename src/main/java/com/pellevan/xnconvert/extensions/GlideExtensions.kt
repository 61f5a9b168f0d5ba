/*
 * Three Glide loaders for album thumbnails that share one options builder. They differ only in
 * decode format, or in asking for a Bitmap. Callers pick the loader by file type.
 */
package com.pellevan.xnconvert.extensions

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey

/**
 * Thumbnail loads of the album. The signature changes when the file changes, so a stale cached
 * thumbnail is not reused. cropThumbnail true fills the view (centre crop), false fits the whole
 * image in it.
 */
private fun thumbnailOptions(signature: ObjectKey, cropThumbnail: Boolean): RequestOptions {
    // RESOURCE caches only the transformed thumbnail on disk, not the source file, so the crop and
    // fit variants are cached separately.
    val options = RequestOptions()
        .signature(signature)
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
    return if (cropThumbnail) options.centerCrop() else options.fitCenter()
}

/** JPEG and the other opaque formats: RGB_565 halves the memory of a thumbnail. */
fun Context.loadJpg(uri: Uri, signature: ObjectKey, target: ImageView, cropThumbnail: Boolean) {
    // Glide.with ties the request to the lifecycle of an activity or fragment only when this
    // context is one; an application context loads for the app's whole lifetime.
    Glide.with(this)
        .load(uri)
        .apply(thumbnailOptions(signature, cropThumbnail).format(DecodeFormat.PREFER_RGB_565))
        .into(target)
}

/** PNG keeps its alpha channel. */
fun Context.loadPng(uri: Uri, signature: ObjectKey, target: ImageView, cropThumbnail: Boolean) {
    Glide.with(this)
        .load(uri)
        .apply(thumbnailOptions(signature, cropThumbnail).format(DecodeFormat.PREFER_ARGB_8888))
        .into(target)
}

/**
 * TIFF is decoded as a Bitmap, which is the resource TiffDecoder produces; it is decoded only
 * when TiffDecoder is registered with Glide.
 */
fun Context.loadTif(uri: Uri, signature: ObjectKey, target: ImageView, cropThumbnail: Boolean) {
    // asBitmap asks for a Bitmap, the resource type for which TiffGlideModule registered
    // TiffDecoder.
    Glide.with(this)
        .asBitmap()
        .load(uri)
        .apply(thumbnailOptions(signature, cropThumbnail))
        .into(target)
}
