/*
 * Pins OutputFormat's numeric lookup and, in declaration order, each format's default extension
 * and native format code.
 */
package com.pellevan.xnconvert

import org.junit.Assert.assertEquals
import org.junit.Test

class OutputFormatTest {

    @Test
    fun valuesMapToExtensionAndNativeFormat() {
        assertEquals(OutputFormat.HEIC, OutputFormat.valueOf(4))
        assertEquals(listOf("jpg", "png", "webp", "jpg", "heic"), OutputFormat.values().map { it.defaultExtension() })
        assertEquals(listOf(0, 1, 2, 0, 0), OutputFormat.values().map { it.ndkFormat() })
    }
}
