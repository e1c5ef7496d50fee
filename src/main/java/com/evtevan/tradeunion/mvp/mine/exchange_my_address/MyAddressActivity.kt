/*
 * Lists the user's delivery addresses and lets the user pick one for the calling screen. init
 * reads the chosen addressId, wires the buttons, sets up the adapter with a loading placeholder
 * and asks MyAddressPresenter for the list, which comes back through setData. Adding or editing
 * opens AddressEditAct for a result, and every return from it starts a fresh query. Tapping a row
 * puts that Address in the result intent and closes the screen.
 */
package com.evtevan.tradeunion.mvp.mine.exchange_my_address

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.Address
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.mine.exchange_address_edit.AddressEditAct
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import kotlinx.android.synthetic.main.act_mine_my_address.*

class MyAddressActivity : BaseMvpActivity<IMyAddressView, MyAddressPresenter>(),
    IMyAddressView {
    lateinit var adapter: BaseQuickAdapter<Address, BaseViewHolder>
    // Id of the address the caller has selected; only the row with a matching id is highlighted.
    var addressId = 0
    override fun initPresenter(): MyAddressPresenter = MyAddressPresenter(this)
    override fun initViewId() = R.layout.act_mine_my_address

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        tvTitle.text = "收货地址"
        // The !! throws if the launching intent has no "bundle" extra, and a missing addressId key
        // gives 0.
        addressId = intent.getBundleExtra("bundle")!!.getInt("addressId")
        onClick()
        initAdapter()
        presenter.addressQuery()
    }

    fun onClick() {
        ivBack.setOnClickListener { finish() }
        tv_button.setOnClickListener {
            val bundle = Bundle()
            // type 0 with no address is the add case; the edit icons below pass type 1 together
            // with the row's Address.
            bundle.putInt("type", 0)
            openActivityResult(AddressEditAct::class.java, REQUEST_CODE, bundle)
        }
    }

    override fun setData(addressList: List<Address>) {
        adapter.setNewData(addressList)
        // The loading placeholder set in initAdapter stays until this point, and an empty result
        // replaces it with the empty layout.
        if (ArrayUtil.isEmpty(addressList))
            adapter.setEmptyView(emptyView)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Queries again whatever the request or result code, so adds and edits show up, and even a
        // cancelled edit reloads the list.
        presenter.addressQuery()
    }


    fun initAdapter() {
        RecyManager.setBaseVertical(activity, rcv)
        RecyManager.setItemDecoration(rcv, 0, 20, 0, 0)
        adapter = object : BaseQuickAdapter<Address, BaseViewHolder>(
            R.layout.item_mine_address, ArrayList()
        ) {
            override fun convert(holder: BaseViewHolder, item: Address) {
                // For example, with addressId 5, only the row for Address id 5 shows iv_select and
                // the orange outlined background.
                holder.setVisible(R.id.iv_select, item.id == addressId)
                if (item.id == addressId) {
                    holder.setBackgroundRes(R.id.ll_item, R.drawable.bg_orange_line_white_round_5)
                } else {
                    holder.setBackgroundRes(R.id.ll_item, R.drawable.bg_white_round_5)
                }
                holder.setText(R.id.tv_name, item.receiveUser)
                holder.setText(R.id.tv_phone, item.receivePhone)
                holder.setGone(R.id.iv_defult, "1" == item.defaultAddress)
                holder.setText(
                    R.id.tv_addr,
                    item.province + item.city + item.area + item.receiveAddress
                )
                holder.getView<ImageView>(R.id.iv_edit).setOnClickListener {
                    val bundle = Bundle()
                    bundle.putSerializable("address", item)
                    bundle.putInt("type", 1)
                    openActivityResult(AddressEditAct::class.java, REQUEST_CODE, bundle)
                }
                // Tapping the row returns it to the caller with RESULT_CODE; only the iv_edit icon
                // opens the editor.
                holder.getView<LinearLayout>(R.id.ll_item).setOnClickListener {
                    val intent = Intent()
                    intent.putExtra("address", item)
                    setResult(RESULT_CODE, intent)
                    finish()
                }
            }
        }
        rcv.adapter = adapter
        adapter.setEmptyView(loadingView)
    }

    // Each read inflates a new view, so no placeholder instance is reused.
    private val emptyView: View
        get() = layoutInflater.inflate(
            R.layout.layout_empty,
            rcv,
            false
        )

    private val loadingView: View
        get() = layoutInflater.inflate(
            R.layout.layout_loading,
            rcv,
            false
        )
}
