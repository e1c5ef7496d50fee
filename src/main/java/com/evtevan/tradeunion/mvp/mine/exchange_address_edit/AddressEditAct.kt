/*
 * A screen either adds a new shipping address or edits or deletes an existing one, depending on
 * the "type" in the "bundle" extra. Every input writes straight into the shared address object as
 * it changes. setBottomView then checks whether all six required parts are filled and turns the
 * submit button on or off. Submit and delete are handed to AddressEditPresenter. The onAddEdit and
 * onDelete view callbacks set RESULT_CODE as the result and close the screen, so the caller can
 * tell the list changed.
 */
package com.evtevan.tradeunion.mvp.mine.exchange_address_edit

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.Address
import com.evtevan.tradeunion.dialog.IPopupDismiss
import com.evtevan.tradeunion.dialog.MyPopup
import com.evtevan.tradeunion.dialog.SelectSSQPopup
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.utils.tools.StringUtil

import kotlinx.android.synthetic.main.act_mine_address_edit.*

class AddressEditAct : BaseMvpActivity<IAddressEditView, AddressEditPresenter>(), IAddressEditView {
    var type = 0//1 编辑   0添加
    // Starts blank in add mode and is replaced by the bundle's copy in edit mode. Every listener
    // mutates this one object, and it is what the presenter receives.
    var address = Address()

    override fun initPresenter(): AddressEditPresenter {
        return AddressEditPresenter(this)
    }

    override fun initViewId(): Int {
        return R.layout.act_mine_address_edit
    }

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        tvTitle.text = "收货地址"
        var bundle = intent.getBundleExtra("bundle")
        // A missing "type" key means add mode, but a missing bundle throws.
        type = bundle!!.getInt("type", 0)
        if (type == 1) {
            tvRight.text = "删除"
            address = bundle.getSerializable("address") as Address
            // setView runs before onClick attaches the TextWatchers, so its setText calls do not
            // trigger setBottomView. The address fields already hold these values.
            setView()
        } else {
            tvRight.visibility = View.GONE
            // Add mode starts with the gray background because nothing is filled in yet.
            tv_button.setBackgroundResource(R.drawable.bg_graye_round_5)
            tv_button.setEnabled(false)
        }
        onClick()
    }

    fun setView() {
        et_name.setText(address.receiveUser)
        et_phone.setText(address.receivePhone)
        // Region parts are joined with single spaces, e.g. "A B C".
        tv_ssq.setText(address.province + " " + address.city + " " + address.area)
        et_address.setText(address.receiveAddress)
        // Only "1" means default, and any other value shows the off icon.
        if (address.defaultAddress.equals("1")) {
            iv_default.setImageResource(R.mipmap.defult_on)
        } else {
            iv_default.setImageResource(R.mipmap.defult_off)
        }
    }

    override fun onAddEdit() {
        setResult(RESULT_CODE)
        finish()
    }

    override fun onDelete() {
        setResult(RESULT_CODE)
        finish()
    }

    fun onClick() {
        ivBack.setOnClickListener { finish() }
        tvRight.setOnClickListener {
            MyPopup(getActivity(), object : IPopupDismiss {
                override fun onDismiss(label: Int) {
                    // Deletion runs only when the popup reports label 1.
                    if (label == 1) presenter!!.delete(address)
                }

            }).show("是否删除此地址？", "取消", "确定", 1)
        }

        et_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Raw text is stored without trimming, so spaces alone count as filled in
                // setBottomView.
                address.receiveUser = s.toString()
                setBottomView()
            }

        })

        et_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                address.receivePhone = s.toString()
                setBottomView()
            }

        })

        ll_ssq.setOnClickListener {
            SelectSSQPopup.show(this, object : SelectSSQPopup.IPickSSQ {
                // The picker sets all three region parts together, then the button state is
                // rechecked.
                override fun onPickSSQ(province: String, city: String, area: String) {
                    address.province = province
                    address.city = city
                    address.area = area
                    tv_ssq.setText(province + " " + city + " " + area)
                    setBottomView()
                }

            })
        }

        et_address.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                address.receiveAddress = s.toString()
                setBottomView()
            }

        })

        ll_defult.setOnClickListener {
            // Switches between "1" and "0". setBottomView is not called because the default flag
            // is not one of the required fields.
            if (address.defaultAddress.equals("1")) {
                address.defaultAddress = "0"
                iv_default.setImageResource(R.mipmap.defult_off)
            } else {
                address.defaultAddress = "1"
                iv_default.setImageResource(R.mipmap.defult_on)
            }
        }

        tv_button.setOnClickListener {
            // Both branches send the same mutated address. type alone decides whether it is added
            // or updated.
            if (type == 0) {
                presenter!!.addressAdd(address)
            } else {
                presenter!!.addressEdit(address)
            }
        }
    }

    fun setBottomView() {
        // All six parts must be non-empty. For example, clearing the phone disables the button
        // until it is typed again.
        if (!StringUtil.isEmpty(address.receiveUser) && !StringUtil.isEmpty(address.receivePhone) && !StringUtil.isEmpty(address.province)
                && !StringUtil.isEmpty(address.city) && !StringUtil.isEmpty(address.area) && !StringUtil.isEmpty(address.receiveAddress)) {
            tv_button.setBackgroundResource(R.drawable.bg_orange_round_5)
            tv_button.setEnabled(true)
        } else {
            tv_button.setBackgroundResource(R.drawable.bg_graye_round_5)
            tv_button.setEnabled(false)
        }
    }

    // Loading display is forwarded to the base activity's helpers.
    override fun showLoading(text: String) {
        bShowLoading(text)
    }

    override fun hideLoading() {
        bHideLoading()
    }
}
