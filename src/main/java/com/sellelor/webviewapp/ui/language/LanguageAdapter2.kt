/*
 * Shows languages as tiles and keeps the selection both in each DataLang's isSelected flag and in
 * index. Binding picks the selected or normal background from the flag. A tap sets index, clears
 * every other flag, redraws all tiles and then reports the chosen language and its position.
 * updateList swaps in a new list and redraws.
 */
package com.sellelor.webviewapp.ui.language

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.webviewapp.R

/**
 * Language grid of tiles; the selected tile (isSelected) gets the selected background. A tap
 * selects that language only, remembers its position in index and reports it.
 */
class LanguageAdapter2(
    var list: ArrayList<DataLang>,
    var index: Int,
    val onClick: (DataLang, Int) -> Unit
) : RecyclerView.Adapter<LanguageAdapter2.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val langLayout: LinearLayout = view.findViewById(R.id.langLayout)
        val tvlang: TextView = view.findViewById(R.id.tvlang)
    }

    /**
     * index is not reset here, so the highlight comes only from the new list's isSelected flags.
     */
    fun updateList(newList: ArrayList<DataLang>) {
        list = newList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_item_language_2, parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        holder.tvlang.text = item.name
        holder.langLayout.setBackgroundResource(
            if (item.isSelected) R.drawable.shape_language_tile_selected else R.drawable.shape_language_tile
        )
        holder.langLayout.setOnClickListener {
            // Reading the position at tap time gives the tile's current place even after the list
            // changed.
            index = holder.bindingAdapterPosition
            // For a tap on tile 1 of three, the flags become false, true, false.
            list.forEachIndexed { i, lang -> lang.isSelected = i == index }
            notifyDataSetChanged()
            // The callback sees the list after the change, with only the tapped item selected.
            onClick(list[index], index)
        }
    }
}
