/*
 * Shows a vertical list of languages with a radio button per row, keeping the selection in each
 * DataLang's isSelected flag. Binding copies the flag to the radio button. A tap on the row or on
 * the button clears every other flag, sets the tapped one and rebinds everything. After that, the
 * tap reports the chosen language and its position.
 */
package com.sellelor.webviewapp.ui.language

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.webviewapp.R

/** Language list with radio buttons; a tap selects that language only and reports it. */
class LanguageAdapter(
    val list: ArrayList<DataLang>,
    val onClick: (DataLang, Int) -> Unit
) : RecyclerView.Adapter<LanguageAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val langLayout: LinearLayout = view.findViewById(R.id.langLayout)
        val radioLang: RadioButton = view.findViewById(R.id.radioLang)
        val tvlang: TextView = view.findViewById(R.id.tvlang)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_item_language, parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        holder.tvlang.text = item.name
        // Setting the checked state from the model on every bind keeps recycled rows from showing
        // a stale check.
        holder.radioLang.isChecked = item.isSelected
        // The row and its radio button share one listener, so tapping either one selects the
        // language.
        val select = View.OnClickListener {
            val index = holder.bindingAdapterPosition
            // For a tap on position 2 of four rows, the flags become false, false, true, false.
            list.forEachIndexed { i, lang -> lang.isSelected = i == index }
            // Every row is redrawn because the previously checked row, wherever it is, must lose
            // its check.
            notifyDataSetChanged()
            // The callback runs after the flags changed, so it receives the item with isSelected
            // already true.
            onClick(list[index], index)
        }
        holder.langLayout.setOnClickListener(select)
        holder.radioLang.setOnClickListener(select)
    }
}
