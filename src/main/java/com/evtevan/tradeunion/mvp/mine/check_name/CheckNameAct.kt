/*
 * Drives real-name verification: the user types a name and job number, picks a unit and a job type
 * on a separate picker screen, requests an SMS code and submits everything. Picker results come
 * back as an EventBus string event, while the chosen item itself is read from
 * MyConstant.departmentPost. The local departmentPost field collects the unit half or the job-type
 * half, depending on which row was tapped last. A successful submit writes the new details into
 * the shared MyConstant.getMyInfo() record, posts "checkName" to other subscribers and redraws
 * this screen in read-only form. EventBus registration in init is paired with unregistration in
 * onDestroy.
 */
package com.evtevan.tradeunion.mvp.mine.check_name

import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.DepartmentPost
import com.evtevan.tradeunion.dialog.CallPhonePopup
import com.evtevan.tradeunion.mvp.about_login.LoginAct
import com.evtevan.tradeunion.mvp.basemvp.BaseActivity
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.view.CountDownTimerUtils
import kotlinx.android.synthetic.main.act_mine_check_name.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

class CheckNameAct : BaseActivity() {
    lateinit var adapter: BaseQuickAdapter<DepartmentPost, BaseViewHolder>
    /**
     * Set just before a picker opens, so onGetEventBus knows which half of departmentPost the
     * returned selection fills.
     */
    var type = 0  //0单位，1工种
    /**
     * Starts empty, so the unit and job-type checks on submit fail until both pickers have
     * returned.
     */
    var departmentPost: DepartmentPost = DepartmentPost()

    override fun init(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        initStatusBar(true, R.color.white)
        tvTitle.text = "实名认证"
        onClick()
        // Without a stored token the login screen is opened on top, and this screen stays
        // underneath it.
        if (StringUtil.isEmpty(SharedUtil.get().getString("token"))) {
            openActivity(LoginAct::class.java)
        } else {
            tvTel.text = StringUtil.getPhoneNum(MyConstant.getMyInfo().phonenumber)
        }
    }

    override fun onStart() {
        super.onStart()
        // Running setView on every start makes the screen switch to read-only when it becomes
        // visible again after verification has succeeded elsewhere.
        setView()
    }

    fun setView() {
        // Only the exact status "yishiming" changes the layout, and only from editable to
        // read-only; any other value leaves the input form as the layout defines it.
        if ("yishiming" == MyConstant.getMyInfo().realStatus) {
            etName.visibility = View.GONE
            etJobNumber.visibility = View.GONE
            tvDepartmentSelect.visibility = View.GONE
            tvPostSelect.visibility = View.GONE
            ivDepartment.visibility = View.GONE
            ivPost.visibility = View.GONE
            llCode.visibility = View.GONE
            llTel.visibility = View.GONE
            btnSubmit.visibility = View.GONE

            // The modify-unit entry appears only for verified users whose manageStatus is false.
            if (!MyConstant.getMyInfo().manageStatus) {
                llModifyDepartment.visibility = View.VISIBLE
            }

            tvName.visibility = View.VISIBLE
            tvJobNumber.visibility = View.VISIBLE
            tvDepartment.visibility = View.VISIBLE
            tvPost.visibility = View.VISIBLE

            tvName.text = MyConstant.getMyInfo().realName
            tvJobNumber.text = MyConstant.getMyInfo().jobNumber
            tvDepartment.text = MyConstant.getMyInfo().deptName
            tvPost.text = MyConstant.getMyInfo().postName
        }
    }

    @Subscribe
    fun onGetEventBus(event: String) {
        // Other string events are ignored. The shared id is stored as deptId or postId according
        // to type at the moment the event arrives, so both pickers share MyConstant.departmentPost
        // and this field tells them apart.
        if (event == "departmentPost") {
            if (type == 0) {
                departmentPost.setDeptName(MyConstant.departmentPost.getDeptName())
                departmentPost.setDepartId(MyConstant.departmentPost.id)
                tvDepartmentSelect.visibility = View.GONE
                tvDepartment.visibility = View.VISIBLE
                tvDepartment.text = departmentPost.getDeptName()
            } else {
                departmentPost.setPostName(MyConstant.departmentPost.getPostName())
                departmentPost.setPostId(MyConstant.departmentPost.id)
                tvPostSelect.visibility = View.GONE
                tvPost.visibility = View.VISIBLE
                tvPost.text = departmentPost.getPostName()
            }
        }
    }

    fun onClick() {
        ivBack.setOnClickListener {
            finish()
        }

        llDepartment.setOnClickListener {
            // Once verified, tapping the row does nothing, so the pickers cannot be reopened.
            if (MyConstant.getMyInfo().realStatus != "yishiming") {
                type = 0
                val bundle = Bundle()
                bundle.putInt("type", type)
                openActivity(DepartmentPostAct::class.java, bundle)
            }
        }

        llPost.setOnClickListener {
            if (MyConstant.getMyInfo().realStatus != "yishiming") {
                type = 1
                val bundle = Bundle()
                bundle.putInt("type", type)
                openActivity(DepartmentPostAct::class.java, bundle)
            }
        }

        tvGetCode.setOnClickListener { // 获取验证码
            smsSend(MyConstant.getMyInfo().phonenumber)
        }

        llModifyDepartment.setOnClickListener {
            openActivity(ModifyDepartmentAct::class.java)
        }

        btnSubmit.setOnClickListener { // 点击实名验证
            val name = etName.text.toString()
            val jobNumber = etJobNumber.text.toString()
            val code = etCode.text.toString()
            // The checks run in this order and stop at the first gap: a name with no job number
            // shows only the job-number prompt, even if the code is also empty.
            if (StringUtil.isEmpty(name)) {
                SmartToast.emotion().waiting("请输入姓名")
                return@setOnClickListener
            } else if (StringUtil.isEmpty(jobNumber)) {
                SmartToast.emotion().waiting("请输入工号")
                return@setOnClickListener
            } else if (StringUtil.isEmpty(departmentPost.getDeptName())) {
                SmartToast.emotion().waiting("请选择单位")
                return@setOnClickListener
            } else if (StringUtil.isEmpty(departmentPost.getPostName())) {
                SmartToast.emotion().waiting("请选择工种")
                return@setOnClickListener
            } else if (StringUtil.isEmpty(code)) {
                SmartToast.emotion().waiting("请输入验证码")
                return@setOnClickListener
            }

            realNameAuthentication(code, name, jobNumber)
        }
    }

    /**
     * 获取验证码
     *
     * @param tel
     */
    fun smsSend(tel: String) {
        // The countdown on the code button starts before the request is sent. onFinish is called
        // directly on failure or exception to end it early, while a success leaves it running.
        val time = CountDownTimerUtils(tvGetCode, getActivity())
        time.start()

        val jsonObject = JSONObject()
        jsonObject.put("phoneNumber", tel)
        jsonObject.put("smsType", "2")
        OpickLoader.onHeadPost(getActivity(), RequestURL.send, jsonObject, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {}

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                time.onFinish()
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                time.onFinish()
            }
        })
    }

    /**
     * 实名验证
     */
    fun realNameAuthentication(code: String, name: String, jobNumber: String) {
        // Every callback branch below hides this loading indicator, so none of them may return
        // before bHideLoading.
        bShowLoading("认证中，请稍后...")
        val jsonObject = JSONObject()
        jsonObject.put("code", code)
        jsonObject.put("staffName", name)
        jsonObject.put("staffNo", jobNumber)
        jsonObject.put("deptId", departmentPost.getDepartId())
        jsonObject.put("postId", departmentPost.getPostId())
        OpickLoader.onHeadPost(
            getActivity(),
            RequestURL.realNameAuthentication,
            jsonObject,
            object : DefaultObserver() {
                // The shared record is filled from this screen's inputs and picks, not from the
                // reply body, and the status is set to "yishiming" so setView below and other
                // screens see the user as verified.
                override fun onSuccess(baseBean: BaseBean) {
                    bHideLoading()
                    MyConstant.getMyInfo().setRealName(name)
                    MyConstant.getMyInfo().setJobNumber(jobNumber)
                    MyConstant.getMyInfo().setDeptName(departmentPost.getDeptName())
                    MyConstant.getMyInfo().setDeptId(departmentPost.getDepartId())
                    MyConstant.getMyInfo().setPostName(departmentPost.getPostName())
                    MyConstant.getMyInfo().setPostId(departmentPost.getPostId())
                    MyConstant.getMyInfo().setRealStatus("yishiming")
                    // Posted before setView so that subscribers elsewhere can refresh while this
                    // screen redraws.
                    EventBus.getDefault().post("checkName")
                    SmartToast.emotion().success("认证成功")
                    setView()
                }

                override fun onFail(baseBean: BaseBean) {
                    bHideLoading()
                    // Code "601" opens a call dialog with the configured contact number and a
                    // message saying the staff number does not exist; other failures only show the
                    // server message.
                    if (baseBean.code == "601") {
                        CallPhonePopup(getActivity()).call(
                            MyConstant.functionConfig.getContactUs(),
                            "当前员工编号不存在，请联系客服"
                        )
                    } else {
                        SmartToast.emotion().fail(baseBean.msg)
                    }
                }

                override fun onException(error: Int, errorMeg: String) {
                    bHideLoading()
                    SmartToast.emotion().error(errorMeg)
                }
            })
    }

    override fun initViewId(): Int {
        return R.layout.act_mine_check_name
    }

    protected override fun onDestroy() {
        // Unregistering before super.onDestroy stops EventBus from delivering further picker
        // events to this destroyed activity or keeping a reference to it.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
