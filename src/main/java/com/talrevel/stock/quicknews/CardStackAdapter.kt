/*
 * Shows a list of ADLinkData as cards in a RecyclerView. onCreateViewHolder inflates
 * item_quicknews_getgold and the ViewHolder looks up its child views once per card.
 * onBindViewHolder then fills in the name, description and image for the item at a position.
 */
package com.talrevel.stock.quicknews

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.ADLinkData
import com.talrevel.stock.data.manager.RequestManager2

class CardStackAdapter(var items: List<ADLinkData> = emptyList()) : RecyclerView.Adapter<CardStackAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The RecyclerView passes only positions below getItemCount, so items[position] stays in
        // range.
        val item=items[position]

        holder.nameView.text= item.name.toString()
        holder.descriptionView.text=item.description
        Glide.with(RequestManager2.activity).load(item.url).into(holder.itemImage);
        // A new listener is set on every bind and replaces the previous one, so a recycled card
        // toasts its current item's name.
        holder.itemView.setOnClickListener { Toast.makeText(it.context, item.name, Toast.LENGTH_SHORT).show() }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context);
        // attachToRoot is false because the RecyclerView adds the view itself. Passing parent
        // still lets the layout's params apply.
        val view = inflater.inflate(R.layout.item_quicknews_getgold, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView = view.findViewById(R.id.name)
        val tagView: TextView = view.findViewById(R.id.tag)
        var itemImage: ImageView =view.findViewById(R.id.item_image);
        val updateTimeView: TextView = view.findViewById(R.id.updateTime)
        val descriptionView: TextView = view.findViewById(R.id.description)
    }
}
