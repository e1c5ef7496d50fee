/*
 * Shows and edits the user's profile, which is held in the shared MyConstant.myInfo object.
 * onStart fills every row from that object, so changes made on the screens opened from here show
 * once this one returns to the front. Sex and birthday are edited here: a popup or date picker
 * passes the chosen text to updateUserInfo, which posts that one field and, only on success,
 * writes it to both the label and myInfo. The other rows just open their own screens.
 */
package com.evtevan.tradeunion.mvp.mine.my_data

import android.os.Bundle

import androidx.core.content.ContextCompat

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bumptech.glide.Glide
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.dialog.SelectSexPopup
import com.evtevan.tradeunion.mvp.basemvp.BaseActivity
import com.evtevan.tradeunion.mvp.mine.check_name.CheckNameAct
import com.evtevan.tradeunion.mvp.mine.edit_data.EditMyDataAct
import com.evtevan.tradeunion.mvp.mine.modify.ModifyTelAct
import com.evtevan.tradeunion.mvp.mine.my_head.MyHeadAct
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.DateUtils
import com.evtevan.tradeunion.utils.tools.StringUtil

import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.act_mine_mydata.*

import org.json.JSONObject

class MyDataAct:BaseActivity() {
    override fun initViewId(): Int {
        return R.layout.act_mine_mydata
    }

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.trans_0)
        tvTitle.text = "个人资料"
        onClick()
    }

    /**
     * Runs on every return to the front, not once like init, which is how edits made elsewhere
     * appear; fields that StringUtil.isEmpty flags show as blank labels.
     */
    override fun onStart() {
        super.onStart()
        Glide.with(getActivity()).load(MyConstant.myInfo.avatar).error(R.mipmap.head).into(rivHead)
        tvNickname.text = if (StringUtil.isEmpty(MyConstant.myInfo.nickName)) "" else MyConstant.myInfo.nickName
        tvEmail.text = if (StringUtil.isEmpty(MyConstant.myInfo.email)) "" else MyConstant.myInfo.email
        // Code "0" shows as 男 and "1" as 女; any other code, including the "2" that updateUserInfo
        // can send, leaves the label blank.
        tvSex.text = when(MyConstant.myInfo.sex){
            "0"->"男"
            "1"->"女"
            else->""
        }
        tvBirthday.text = if (StringUtil.isEmpty(MyConstant.myInfo.birthdayTime)) "" else MyConstant.myInfo.birthdayTime
        // Only the exact realStatus value "yishiming" shows 已认证; anything else, null included,
        // shows 未认证.
        tvCheckName.text = if("yishiming" == MyConstant.myInfo.realStatus) "已认证" else "未认证"
        tvPhone.text = StringUtil.getPhoneNum(MyConstant.myInfo.phonenumber)
    }

    /**
     * type 1 sends sex and type 2 sends birthdayTime; any other type posts an empty JSON object,
     * and on success changes nothing locally but still shows the success toast.
     */
    fun updateUserInfo(type:Int,content:String){
        // Reverses the onStart mapping: 男 gives "0", 女 gives "1", anything else gives "2". It is
        // computed on every call but used only when type is 1.
        val s = when(content){
            "男"->"0"
            "女"->"1"
            else->"2"
        }
        val json = JSONObject()
        when(type){
            1->{
                json.put("sex",s)
            }
            2->{
                json.put("birthdayTime",content)
            }
        }
        OpickLoader.onHeadPost(getActivity(), RequestURL.updateUserInfo, json, object : DefaultObserver(){
            // The label and myInfo change only after the server accepts, so a failed request
            // leaves both on the old value.
            override fun onSuccess(baseBean: BaseBean) {
                when(type){
                    1->{
                        tvSex.text = content
                        MyConstant.myInfo.sex = s
                    }
                    2->{
                        tvBirthday.text = content
                        MyConstant.myInfo.birthdayTime = content
                    }
                }
                SmartToast.emotion().success("修改成功")
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
            }
        })
    }

    fun onClick(){
        ivBack.setOnClickListener {
            finish()
        }
        //修改头像
        rivHead.setOnClickListener {
            openActivity(MyHeadAct::class.java)
        }
        //昵称
        llNickname.setOnClickListener {
            // The shared edit screen is told which field to edit by the type value: 1 here for the
            // nickname, 2 for the email row below.
            val bundle = Bundle()
            bundle.putInt("type",1)
            openActivity(EditMyDataAct::class.java,bundle)
        }
        //邮箱
        llEmail.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("type",2)
            openActivity(EditMyDataAct::class.java,bundle)
        }
        //性别
        llSex.setOnClickListener {
            val selectSexPopup = SelectSexPopup(getActivity(), object : SelectSexPopup.ISelectSex{
                override fun onSelectSex(sex: String) {
                    updateUserInfo(1, sex)
                }
            })
            selectSexPopup.show()
        }
        //生日
        llBirthday.setOnClickListener {
            //控制时间范围：最早为120年前
            val startDate: Calendar = Calendar.getInstance()
            // Both calendars read the clock at tap time, so the allowed range moves with the
            // current day.
            startDate.time = Date()
            startDate.add(Calendar.YEAR,-120)
            //当前日期
            val selectedDate: Calendar = Calendar.getInstance()
            selectedDate.time = Date()

            // Shows only the year, month and day columns, because the array enables the first
            // three fields. The range ends today, so no future date can be picked. The chosen date
            // is formatted with PATTERN_YMD and sent as birthdayTime.
            val pvTime = TimePickerBuilder(getActivity(), OnTimeSelectListener { date, _ -> //选中事件回调
                updateUserInfo(2, DateUtils.getDate(date.time,DateUtils.PATTERN_YMD))
            })
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setDate(selectedDate)
                .setRangDate(startDate, selectedDate)
                .setCancelColor(ContextCompat.getColor(getActivity(),R.color.gray_9))
                .setSubmitColor(ContextCompat.getColor(getActivity(),R.color.gray_3))
                .setTitleText("请选择出生日期")
                .build()
            pvTime.show()
        }
        //实名认证
        llCheckName.setOnClickListener {
            openActivity(CheckNameAct::class.java)
        }
        //修改手机号
        llPhone.setOnClickListener {
            openActivity(ModifyTelAct::class.java)
        }
    }
}
