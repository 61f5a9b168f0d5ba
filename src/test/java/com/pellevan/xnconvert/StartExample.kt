/*
 * A manual run that copies a folder of images into the device Pictures folder, starts the
 * launcher, and prints the main screen's header, title and item labels.
 */
package com.pellevan.xnconvert

import androidx.appcompat.app.AppCompatActivity
import android.widget.TextView
import com.pellevan.xnconvert.views.AlbumView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The start: runs the launcher activity under Robolectric on the image files of the folder that
 * -Dimages names (README), and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {

    @Test
    fun start() {
        val folder = File(System.getProperty("images") ?: error("name a folder of images with -Dimages=<folder>"))
        // The files are copied before prepare and launch, overwriting any of the same name, so
        // they exist when the activity starts.
        folder.listFiles()!!.filter { it.isFile }.forEach { it.copyTo(File(Host.pictures(), it.name), true) }
        Host.prepare()
        val activity = Host.startLauncher().get() as AppCompatActivity
        println("header: " + activity.findViewById<TextView>(R.id.textview_header).text)
        // Falls back to the activity title when there is no support action bar.
        println("title: " + (activity.supportActionBar?.title ?: activity.title))
        Host.shownNames(activity.findViewById<AlbumView>(R.id.album_view)).forEach { println("item: $it") }
    }
}
