/*
 * Binds each HomeFunction into a cell with an icon and a name. Taps go to the fragment's
 * openActivity overload, keyed by the item's name rather than by a class.
 */
package com.evtevan.tradeunion.mvp.main.spring

import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.HomeFunction

class FunctionAdapter(list: List<HomeFunction>, private val fragment:SpringFragment)
    :BaseQuickAdapter<HomeFunction, BaseViewHolder>(R.layout.item_home_function,list){

    override fun convert(holder: BaseViewHolder, item: HomeFunction) {
        // A non-empty iconPath is loaded as an image path; otherwise picId is loaded, so each
        // entry needs one of the two to show an icon.
        if (item.iconPath.isNotEmpty()){
            Glide.with(fragment.activity).load(item.iconPath).into(holder.getView<ImageView>(R.id.ivFunction))
        } else {
            Glide.with(fragment.activity).load(item.picId).into(holder.getView<ImageView>(R.id.ivFunction))
        }
        holder.setText(R.id.actvFunction,item.name)
        holder.getView<RelativeLayout>(R.id.rlItem).setOnClickListener {
            fragment.openActivity(item.name)
        }
    }

}
