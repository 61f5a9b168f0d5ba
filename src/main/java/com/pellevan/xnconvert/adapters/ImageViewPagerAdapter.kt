/*
 * Pages through image files by path, inflating one view per position and giving its MyImageView
 * that filename. The pager reports the page on screen through setPrimaryItem, which stores it as
 * currentView so callers can reach the visible image through getCurrentImageView. The views field
 * records each inflated page by position, and destroyItem drops it again.
 */
package com.pellevan.xnconvert.adapters

import android.content.Context
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.pellevan.xnconvert.R
import com.pellevan.xnconvert.views.MyImageView

class ImageViewPagerAdapter(private val context: Context, private val images: ArrayList<String>) : PagerAdapter() {
    private var views = SparseArray<View>()
    private var currentView: View? = null

    fun getCurrentView(): View? {
        return currentView
    }

    fun setCurrentView(currentView: View?) {
        this.currentView = currentView
    }

    /**
     * Returns null until the pager has set a primary item, and the lookup relies on the image_view
     * id in the page layout.
     */
    fun getCurrentImageView(): MyImageView? {
        val view = currentView
        if (view != null) {
            return view.findViewById(R.id.image_view)
        } else
            return null
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView = LayoutInflater.from(context).inflate(R.layout.view_pager_item, container, false)

        val imageView = itemView.findViewById<MyImageView>(R.id.image_view)
        val filename = images[position]
        imageView.setFilename(filename)

        container.addView(itemView)

        Log.d("Xn", "instantiateItem " + position + " " + itemView.findViewById<View>(R.id.image_view))
        views.put(position, itemView)
        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
        views.remove(position)
    }

    override fun getCount(): Int {
        return images.size
    }

    /**
     * The pager passes the object returned by instantiateItem, which is the page view itself, so
     * the cast holds.
     */
    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        currentView = `object` as View
        Log.d("Xn", "setPrimaryItem " + position)
    }

    /**
     * POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping the existing
     * ones.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    /**
     * instantiateItem returns the view itself as the key, so comparing identity is enough.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }
}
