/*
 * Serializable template layout with one fixed field per step type; ProcessSettingsManager decodes
 * it only as a fallback and repacks it into list-based ProcessSettings.
 */
package com.pellevan.xnconvert.settings

import kotlinx.serialization.Serializable

@Serializable
class ProcessSettings2 {
    var label: String? = null
    var resize: ResizeSettings = ResizeSettings()
    var image: ImageSettings = ImageSettings()
    var text: TextSettings = TextSettings()
    var rotate: RotateSettings = RotateSettings()
    var adjust: AdjustSettings = AdjustSettings()
    var canvas: CanvasSettings = CanvasSettings()
    var output: OutputSettings = OutputSettings()
}
