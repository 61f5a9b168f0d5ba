/*
 * Shows an image held in native memory in a crop view and returns the chosen crop as a rectangle
 * scaled to fractions of the image size. onCreate builds a custom toolbar with OK and Cancel
 * buttons and connects the ratio list to the crop mode. It then calls setBitmap, which records the
 * bitmap's pixel size; the OK handler later divides by that size. OK returns RESULT_OK with the
 * rectangle under "rect", and Cancel finishes without setting a result.
 */
package com.pellevan.xnconvert.activities

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar

import com.isseiaoki.simplecropview.CropImageView
import com.pellevan.xnconvert.JniLibrary
import com.pellevan.xnconvert.R
import com.pellevan.xnconvert.databinding.ActivityCropBinding

class CropActivity : BaseActivity() {
    private lateinit var binding: ActivityCropBinding

    /**
     * Pixel width and height of the bitmap shown, set by setBitmap; they must be set before OK is
     * pressed, or the division yields infinity or NaN.
     */
    private var bitmapWidth = 0
    private var bitmapHeight = 0
    private var aspectX = 0
    private var aspectY = 0

    companion object {
        const val IMAGE_ID = "image_id"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCropBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(false)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        val customToolbar = LayoutInflater.from(this).inflate(R.layout.layout_actionbar_crop, null)
        supportActionBar?.setCustomView(customToolbar, Toolbar.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT))
        supportActionBar?.setDisplayShowCustomEnabled(true)

        val buttonOk = customToolbar.findViewById<View>(R.id.button_ok)
        buttonOk.setOnClickListener {
            // Example: on a 400x200 bitmap, a crop from 100,50 to 300,150 becomes 0.25,0.25 to
            // 0.75,0.75.
            val rect = binding.cropImageView.actualCropRect
            val newRect = RectF(
                rect.left / bitmapWidth, rect.top / bitmapHeight,
                rect.right / bitmapWidth, rect.bottom / bitmapHeight
            )
            val returnIntent = Intent()
            returnIntent.putExtra("rect", newRect)
            setResult(RESULT_OK, returnIntent)
            finish()
        }

        val buttonCancel = customToolbar.findViewById<View>(R.id.button_cancel)
        buttonCancel.setOnClickListener { finish() }

        // An x of 0 selects free cropping; any other pair fixes the crop to an x:y ratio.
        binding.listView.callback = { x, y ->
            if (x == 0) {
                binding.cropImageView.cropMode = CropImageView.CropMode.FREE
            } else {
                binding.cropImageView.cropMode = CropImageView.CropMode.CUSTOM
                binding.cropImageView.setCustomRatio(x, y)
            }
        }

        // Both an absent key and absent extras end up as ID 0 in setBitmap.
        val imageID = intent.extras?.getLong(IMAGE_ID)
        val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
        setBitmap(bitmap, imageID ?: 0)
    }

    private fun setBitmap(bitmap: Bitmap, bitmapID: Long) {
        val jniLibrary = JniLibrary()
        // The displayed image is the one the native layer holds under bitmapID, and its size
        // defines the coordinate space of the crop rectangle.
        val scaledBitmap = jniLibrary.invokeGetBitmap(bitmapID)
        binding.cropImageView.setImageBitmap(scaledBitmap)
        bitmapWidth = scaledBitmap.width
        bitmapHeight = scaledBitmap.height
        aspectX = 1
        aspectY = 1
    }
}
