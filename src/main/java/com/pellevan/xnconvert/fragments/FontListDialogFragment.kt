/*
 * A bottom-sheet grid of font samples, two per row. Each cell shows "ABC" in the typeface loaded
 * from the FONT asset at that position. Tapping a sample passes its position to listener and
 * dismisses the sheet, so the caller maps the index back into FONT. The host sets listener after
 * newInstance, and it is cleared on detach.
 */
package com.pellevan.xnconvert.fragments

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pellevan.xnconvert.R
import com.pellevan.xnconvert.databinding.FragmentFontListDialogBinding

const val ARG_ITEM_COUNT = "item_count"

class FontListDialogFragment : BottomSheetDialogFragment() {
    private var _binding: FragmentFontListDialogBinding? = null
    private val binding get() = _binding!!

    /**
     * Display names paired by index with FONT; both hold 40 entries in the same order, so a new
     * font needs an entry in each at the same position.
     */
    val FONT_NAME = arrayOf("Alex Brush", "Amatic", "Archistico", "Blackout",
            "BlackJar", "Boycott", "Caviar Dreams", "Cute Love", "DrSugiyama",
            "Elsie", "Goudy", "Grand Hotel", "JacquesFrancois", "Jenna Sue",
            "League Gothic", "Leckerli One", "Lime", "Lobster", "Mathlete Bulky",
            "Mathilde", "Monoton", "New Rocker", "Open Sans", "Ostrich",
            "Pacifico", "Parisienne", "Permanent Marker", "Pixie", "Pusab",
            "Quicksand", "Roboto", "RockSalt", "Seaside", "Sofia",
            "Sonsie One", "Elite", "Spilt Ink", "Sprinkles Colors", "Trajan Pro",
            "Zambajoun")

    var listener: ((Int) -> Unit)? = null

    interface Listener {
        fun onFontClicked(position: Int)
    }

    companion object {
        /**
         * Asset file names passed to Typeface.createFromAsset; the index reported to listener
         * points into this array, and its size sets the grid's item count.
         */
        val FONT = arrayOf("AlexBrush-Regular.ttf", "AmaticSC-Regular.ttf", "Archistico_Bold.ttf",
                "Blackout-Midnight.ttf", "BLACKJAR.TTF", "BOYCOTT_.TTF", "CaviarDreams.ttf",
                "CuteLove.ttf", "DrSugiyama-Regular.ttf", "ElsieSwashCaps-Regular.ttf",
                "goudy_bookletter_1911.ttf", "GrandHotel-Regular.ttf",
                "JacquesFrancoisShadow-Regular.ttf", "JennaSue.ttf", "LeagueGothic-Regular.ttf",
                "LeckerliOne-Regular.ttf", "Limelight-Regular.ttf", "Lobster 1.4.ttf",
                "Mathlete-Bulky.ttf", "mathilde.ttf", "Monoton-Regular.ttf",
                "NewRocker-Regular.ttf", "OpenSans-Regular.ttf", "ostrich-regular.ttf",
                "Pacifico.ttf", "Parisienne-Regular.ttf", "PermanentMarker.ttf",
                "PixieFont.ttf", "PUSAB___.TTF", "Quicksand-Regular.ttf",
                "Roboto-Regular.ttf", "RockSalt.ttf", "SEASRN__.ttf",
                "Sofia-Regular.ttf", "SonsieOne-Regular.ttf", "SpecialElite.ttf",
                "spilt-ink.ttf", "Sprinklescolors.ttf", "TrajanProRegular.ttf",
                "Zambajoun.ttf")

        fun newInstance(itemCount: Int): FontListDialogFragment =
            FontListDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_ITEM_COUNT, itemCount)
                }
            }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFontListDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.list.layoutManager = GridLayoutManager(context, 2)
        // Two columns; a new adapter is attached each time the view is created.
        binding.list.adapter = FontAdapter()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        parentFragment
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    private inner class ViewHolder internal constructor(inflater: LayoutInflater, parent: ViewGroup) :
            RecyclerView.ViewHolder(inflater.inflate(R.layout.fragment_font_list_dialog_item, parent, false)) {
        val text: TextView = itemView.findViewById(R.id.text)

        init {
            // adapterPosition is read at tap time, so it reflects where the holder sits now; the
            // callback runs before dismiss, so the host gets the index before the sheet closes.
            text.setOnClickListener {
                listener?.invoke(adapterPosition)
                dismiss()
            }
        }
    }

    private inner class FontAdapter : RecyclerView.Adapter<ViewHolder>(){
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context), parent)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Every cell shows the same sample text, so the typeface is the only thing that tells
            // cells apart.
            holder.text.text = "ABC"
            try {
                // A new Typeface is loaded from assets on every bind; any exception, such as a
                // missing file, is only logged and the cell keeps the typeface its TextView
                // already had.
                val typeFace: Typeface = Typeface.createFromAsset(context?.assets, FONT[position])
                holder.text.typeface = typeFace
            } catch (ex: Exception) {
                Log.d("PelleVan", ex.message ?: "")
            }
        }

        override fun getItemCount(): Int {
            // Tied to FONT, so adding a file there adds a cell.
            return FONT.size
        }
    }
}
