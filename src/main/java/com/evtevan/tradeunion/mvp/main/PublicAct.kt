/*
 * Shows a titled screen with a vertical list and an empty-state view. init reads the "bundle"
 * extra from the intent and picks the title from its "type" value. It then wires the back button
 * and builds the adapter. The adapter starts with no rows; each row it binds would load the same
 * fixed image.
 */
package com.evtevan.tradeunion.mvp.main

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.mvp.basemvp.BaseActivity
import com.evtevan.tradeunion.utils.view.RecyManager
import kotlinx.android.synthetic.main.act_main_public.*

class PublicAct : BaseActivity() {

    @SuppressLint("NewApi")
    public override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        val data = intent.getBundleExtra("bundle")
        // data!! throws if the intent carries no "bundle" extra. A missing "type" reads as 0,
        // which selects the first title. Any value outside 0 to 2 leaves the layout's own title
        // text in place.
        val type = data!!.getInt("type")
        when (type) {
            0 -> tvTitle.text = "民主管理"
            1 -> tvTitle.text = "电子书屋"
            2 -> tvTitle.text = "创新科技"
        }
        onClick()
        initAdapter()
    }

    @SuppressLint("WrongConstant")
    fun initAdapter() {
        RecyManager.setBaseVertical(activity as Context, rcv)
        // The backing list starts empty, so convert runs only for items added to the adapter
        // later.
        val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_activity, ArrayList()) {
            @SuppressLint("ObsoleteSdkInt")
            override fun convert(holder: BaseViewHolder, item: String) {
                // The item string is not used; every row gets the same drawable.
                Glide.with(activity as FragmentActivity).load(R.mipmap.home_top).into(holder.getView<View>(R.id.imagLbt1) as ImageView)
            }
        }
        rcv.adapter = adapter
        adapter.emptyView = emptyView
    }

    @SuppressLint("WrongConstant")
    fun onClick() {
        ivBack.setOnClickListener { finish() }
    }

    // Each access inflates a fresh view. It is inflated against rcv for layout params but not
    // attached, since the adapter places it.
    private val emptyView: View
        get() = layoutInflater.inflate(R.layout.layout_empty, rcv, false)

    override fun initViewId(): Int = R.layout.act_main_public
}
