/*
 * Shows the drill's questions in a RecyclerView, one text row per MathQesModel. Each bind writes
 * the row text from the model and compares its position with the activity's current index to pick
 * the highlighted or plain look.
 */
package com.telvonor.games.add.subtract.multiply.divide.child.multiplicationtable

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvonor.games.add.subtract.multiply.divide.R
import com.telvonor.games.add.subtract.multiply.divide.model.MathQesModel

/**
 * The rows of the table drill, one per question: "1 x 7 = ?" until it is answered, then
 * "1 x 7 = 7". The row being asked (ChildMultiplicationTableActivity.currentIndex()) is marked.
 */
class MultiplicationTableAdapter(private val items: List<MathQesModel>) :
    RecyclerView.Adapter<MultiplicationTableAdapter.RowHolder>() {

    /**
     * The TextView is found once per holder and reused every time the row is rebound.
     */
    class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rowText: TextView = view.findViewById(R.id.tableRowText)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_multiplication_table, parent, false)
        return RowHolder(view)
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val item = items[position]
        holder.rowText.text = "${item.number1} ${item.opreator} ${item.number2} = ${item.total}"
        // currentIndex() is read at bind time, so the highlight moves only when rows are rebound
        // after the index changes.
        val asked = position == ChildMultiplicationTableActivity.currentIndex()
        // Both branches set the background and the text colour, so a recycled holder never keeps
        // an earlier row's highlight.
        holder.rowText.setBackgroundResource(if (asked) R.drawable.slot_current else R.drawable.option_default_bg)
        holder.rowText.setTextColor(if (asked) Color.WHITE else Color.parseColor("#212121"))
    }

    override fun getItemCount(): Int = items.size
}
