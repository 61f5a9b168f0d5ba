/*
 * Hooks TiffDecoder into Glide through the older manifest module mechanism, so that album loads
 * can decode TIFF files.
 */
package com.pellevan.xnconvert

import android.content.Context
import android.graphics.Bitmap

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.module.GlideModule

/**
 * Glide's set-up: declared in the manifest's meta-data (value "GlideModule"), which Glide reads
 * when no generated AppGlideModule exists. Registers TiffDecoder so TIFF files get thumbnails.
 */
@Suppress("DEPRECATION")
class TiffGlideModule : GlideModule {
    /**
     * No builder option is changed, so Glide keeps its defaults.
     */
    override fun applyOptions(context: Context, builder: GlideBuilder) {
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // prepend puts TiffDecoder ahead of Glide's own decoders for any model type that yields a
        // Bitmap, and its handles method decides which sources it takes.
        registry.prepend(Any::class.java, Bitmap::class.java, TiffDecoder(context))
    }
}
