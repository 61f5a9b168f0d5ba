package com.pellevan.xnconvert.activities

import android.os.Bundle
import com.pellevan.xnconvert.Host
import com.pellevan.xnconvert.R
import com.pellevan.xnconvert.SortingMode
import com.pellevan.xnconvert.settings.Settings
import com.pellevan.xnconvert.views.AlbumView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startsAndListsTheImagesOfTheDevice() {
        val pictures = Host.pictures()
        Host.image(pictures, "a.jpg", 40, 30, modified = 3_000_000)
        Host.image(pictures, "b.png", 30, 40, modified = 2_000_000)
        Host.prepare()
        val activity = Host.startLauncher().get()
        val names = Host.shownNames(activity.findViewById<AlbumView>(R.id.album_view))
        assertEquals(listOf("a.jpg", "b.png"), names)
    }

    @Test
    fun sortingModeSurvivesSettingsAndSavedState() {
        val app = Host.app
        Settings(app).sortingMode = SortingMode.SIZE
        assertEquals(SortingMode.SIZE, Settings(app).sortingMode)

        Host.prepare()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().findViewById<AlbumView>(R.id.album_view).sortingMode = SortingMode.PATH
        val state = Bundle()
        controller.saveInstanceState(state)
        // restored in onCreate; onResume then takes the stored settings again
        val restored = Robolectric.buildActivity(MainActivity::class.java).create(state).get()
        assertEquals(SortingMode.PATH, restored.findViewById<AlbumView>(R.id.album_view).sortingMode)
    }
}
