package com.obtevia.user.adapter

import androidx.recyclerview.widget.RecyclerView
import com.obtevia.user.bean.CityBean

/**
 * Holds the cities a list shows; subclasses make and fill the rows.
 */
abstract class CityListAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    private val items = ArrayList<CityBean>()

    /**
     * Throws for a position outside 0 until getItemCount().
     */
    fun getItem(position: Int): CityBean = items[position]

    /**
     * Appends the cities and refreshes the list; a missing list adds nothing.
     */
    fun addAll(cities: Collection<CityBean>?) {
        if (cities == null) return
        // Duplicates are kept: adding the same cities twice lists each of them twice. The list
        // only grows.
        items.addAll(cities)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size
}
