/*
 * Binds each HomeFunction tile to an icon and a label, and sends every tap back to the fragment by
 * name. A non-empty remote iconPath takes priority over the local picId resource. Which screen
 * opens is decided entirely by openActivity(String) from the item's name.
 */
package com.evtevan.tradeunion.mvp.main.spring5

import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.HomeFunction

class HomeFunctionAdapter(list: List<HomeFunction>, private val spring5Fragment: Spring5Fragment) : BaseQuickAdapter<HomeFunction, BaseViewHolder>(R.layout.item_home_function, list) {
    override fun convert(holder: BaseViewHolder, item: HomeFunction) {
        // If iconPath is empty, e.g. "", the tile falls back to picId, so each item needs at least
        // one of the two.
        if (item.iconPath.isNotEmpty()) {
            Glide.with(spring5Fragment.activity).load(item.iconPath).into(holder.getView(R.id.ivFunction))
        } else {
            Glide.with(spring5Fragment.activity).load(item.picId).into(holder.getView(R.id.ivFunction))
        }
        holder.setText(R.id.actvFunction, item.name)
        val rlItem = holder.getView<RelativeLayout>(R.id.rlItem)
        rlItem.setOnClickListener {
            // Two items with the same name lead to the same destination, because name is the only
            // thing passed.
            spring5Fragment.openActivity(item.name)
        }
    }
}
