/*
 * Bottom sheet for output quality and a keep-metadata flag, seeded by newInstance and reported to
 * the callback as (quality, 1 or 0) when the sheet is cancelled. While the thumb moves, the
 * seekbar listener keeps the quality field and its label in step. onCancel takes quality from that
 * field and the metadata flag straight from the switch.
 */
package com.pellevan.xnconvert.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pellevan.xnconvert.OutputFormat
import com.pellevan.xnconvert.databinding.FragmentOutputSettingsDialogBinding

class OutputSettingsDialogFragment : BottomSheetDialogFragment() {

    private var _binding: FragmentOutputSettingsDialogBinding? = null
    private val binding get() = _binding!!

    private var callback: ((Int, Int) -> Unit)? = null
    private var quality = 90
    private var keepMetadata = 1
    private var format: OutputFormat = OutputFormat.JPEG

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentOutputSettingsDialogBinding.inflate(inflater, container, false)
        return binding.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The bar spans 0..60 and is offset by 40, so quality runs from 40 to 100; a starting
        // quality of 90 puts the thumb at 50.
        binding.seekbarQuality.setMax(60)
        binding.seekbarQuality.setProgress(quality - 40)
        binding.textQualityLabel.text = quality.toString()

        binding.seekbarQuality.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // fromUser is ignored, so every progress change rewrites quality; a thumb at 0
                // gives 40 and one at 60 gives 100.
                quality = 40 + progress
                binding.textQualityLabel.setText(quality.toString())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })

        // For WEBP only the row is hidden; the switch keeps its seeded value, and onCancel still
        // reports it.
        if (format == OutputFormat.WEBP)
            binding.layoutMetadata.setVisibility(View.GONE)

        // Only 1 counts as checked; any other stored number shows the switch off and comes back
        // from onCancel as 0.
        binding.switchMetadata.isChecked = (keepMetadata == 1)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        callback?.invoke(quality, if (binding.switchMetadata.isChecked) 1 else 0)
    }

    companion object {
        fun newInstance(format: OutputFormat, quality: Int, metadata: Int, callback: (Int, Int) -> Unit) = OutputSettingsDialogFragment().apply {
            this.callback = callback
            this.format = format
            this.quality = quality
            this.keepMetadata = metadata
        }
    }
}
