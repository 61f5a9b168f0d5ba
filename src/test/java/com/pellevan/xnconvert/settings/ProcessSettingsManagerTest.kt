/*
 * Checks that templates kept by ProcessSettingsManager survive being written and then read back by
 * a second manager's load(). After Host.fresh(), load() yields only the built-in "Resize 50%"
 * template. A manager must call load() before labelList(), get() or add(). add() saves at once,
 * since a new manager sees the change. The tests also cover the older JSON layout, which has one
 * field per kind of step, and replacing a template under a label that already exists.
 */
package com.pellevan.xnconvert.settings

import android.content.Context
import com.pellevan.xnconvert.Host
import com.pellevan.xnconvert.ResizeMode
import com.pellevan.xnconvert.RotateMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ProcessSettingsManagerTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun noTemplates() = Host.fresh()

    @Test
    fun templatesSurviveASaveAndLoad() {
        val manager = ProcessSettingsManager(context)
        manager.load()
        assertEquals(listOf("Resize 50%"), manager.labelList())
        val steps = arrayListOf<BaseSettings>(ResizeSettings("640x480", true, ResizeMode.STRETCH), RotateSettings(RotateMode.ROT180))
        manager.add(ProcessSettings("Mine", steps))

        // The added "Mine" comes before "Resize 50%" in labelList, and get(0) returns it, so get
        // indexes in labelList order.
        val loaded = ProcessSettingsManager(context).apply { load() }
        assertEquals(listOf("Mine", "Resize 50%"), loaded.labelList())
        val resize = loaded.get(0).array[0] as ResizeSettings
        assertEquals(Triple("640x480", true, ResizeMode.STRETCH), Triple(resize.size, resize.followOrientation, resize.mode))
        assertEquals(RotateMode.ROT180, (loaded.get(0).array[1] as RotateSettings).mode)
    }

    @Test
    fun olderLayoutIsConvertedToSteps() {
        // The old layout is written straight into the settings so that load() has to convert it.
        // The object has no adjust or image key, yet five steps come out in a fixed order.
        Settings(context).templateList = """[{"label":"Old","resize":{"size":"75%"},"rotate":{"mode":"ROT270"},"text":{"text":"%filename% %width%x%height%"}}]"""
        val manager = ProcessSettingsManager(context).apply { load() }
        val steps = manager.get(0).array
        assertEquals("Old", manager.get(0).label)
        assertEquals(listOf("resize", "rotate", "adjust", "text", "image"), steps.map { it::class.simpleName!!.removeSuffix("Settings").lowercase() })
        assertEquals("75%", (steps[0] as ResizeSettings).size)
        assertEquals(RotateMode.ROT270, (steps[1] as RotateSettings).mode)
        // the long placeholder names are shortened, as in a template of the new layout
        assertEquals("%name% %w%x%h%", (steps[3] as TextSettings).text)
        // saved again in the new layout
        assertTrue(Settings(context).templateList.contains("\"type\""))
    }

    @Test
    fun aTemplateReplacedUnderItsLabelIsSaved() {
        val manager = ProcessSettingsManager(context).apply { load() }
        manager.add(ProcessSettings("Mine", arrayListOf(ResizeSettings("50%"))))
        // A second add under the same label replaces the first instead of adding a row: there are
        // still two labels, and the template holds one step.
        manager.add(ProcessSettings("Mine", arrayListOf(RotateSettings(RotateMode.ROT180))))
        val loaded = ProcessSettingsManager(context).apply { load() }
        assertEquals(listOf("Mine", "Resize 50%"), loaded.labelList())
        assertEquals(RotateMode.ROT180, (loaded.get(0).array.single() as RotateSettings).mode)
    }
}
