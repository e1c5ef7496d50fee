/*
 * Screen where a user asks to move to another department. On start it loads the user's profile
 * into MyConstant.myInfo to show the current unit, and it loads the user's past change requests
 * into a list. The apply button refuses when myInfo.manageStatus is true or when any loaded record
 * has status "0". Otherwise it opens DepartmentPostAct with type 3. The request itself is sent
 * only when a "departmentModify" string arrives over EventBus; it posts
 * MyConstant.departmentPost.id and, on success, reloads the history. The activity stays registered
 * with EventBus from init until onDestroy.
 */
package com.evtevan.tradeunion.mvp.mine.check_name

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.ModifyDepartmentRecord
import com.evtevan.tradeunion.bean.MyInfo
import com.evtevan.tradeunion.dialog.MyPopup
import com.evtevan.tradeunion.mvp.basemvp.BaseActivity
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.view.RecyManager

import java.util.ArrayList

import kotlinx.android.synthetic.main.act_mine_modify_department.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONArray
import org.json.JSONObject

//修改部门界面
class ModifyDepartmentAct : BaseActivity() {
    /**
     * Reused on every reload: it is cleared when a log response arrives, filled from the response,
     * and then handed to the adapter with setNewData.
     */
    val departmentRecordList: MutableList<ModifyDepartmentRecord> = ArrayList()
    /**
     * Assigned in initAdapter, which init calls before either request starts, so the request
     * callbacks always find it set.
     */
    lateinit var adapter: BaseQuickAdapter<ModifyDepartmentRecord, BaseViewHolder>

    override fun init(savedInstanceState: Bundle?) {
        // Registered before anything else, so a string event posted while this screen exists
        // reaches onGetEventBus; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this)
        initStatusBar(true, R.color.white)
        tvTitle.text = "修改部门"
        onClick()
        initAdapter()
        getMyInfo()
        // Must run after initAdapter, because its callbacks write into adapter.
        userDeptChangeApplyLog()
    }

    /**
     * Receives every String posted on the default bus. Only "departmentModify" starts a
     * submission; any other value is ignored.
     */
    @Subscribe
    public fun onGetEventBus(event: String) {
        when (event) {
            "departmentModify" -> {
                //提交修改
                userDeptChangeApply()
            }
        }
    }

    fun initAdapter() {
        RecyManager.setBaseVertical(getActivity(), rcvRecord)
        RecyManager.setItemDecoration(rcvRecord, 10, 10, 0, 0)
        adapter =
            object : BaseQuickAdapter<ModifyDepartmentRecord, BaseViewHolder>(
                R.layout.item_mine_modify_department_record,
                ArrayList()
            ) {
                override fun convert(holder: BaseViewHolder, item: ModifyDepartmentRecord) {
                    holder.setText(R.id.tvDepartmentName, item.afterDeptNameList)
                    holder.setText(R.id.tvTime, item.createTime)
                    // Status "0" is green, "1" uses the theme color and "2" is gray; "1" and "2"
                    // also show the record's remark in brackets. Any other value leaves tvStatus
                    // as the holder last had it.
                    when (item.status) {
                        "0" -> {
                            //0 待审核
                            holder.setText(R.id.tvStatus, "待审核")
                            holder.setTextColor(
                                R.id.tvStatus,
                                ContextCompat.getColor(getActivity(), R.color.green)
                            )
                        }
                        "1" -> {
                            //1 已驳回
                            holder.setText(R.id.tvStatus, "已驳回(${item.remark})")
                            holder.setTextColor(
                                R.id.tvStatus,
                                ContextCompat.getColor(getActivity(), R.color.theme)
                            )
                        }
                        "2" -> {
                            //2 已通过
                            holder.setText(R.id.tvStatus, "已通过(${item.remark})")
                            holder.setTextColor(
                                R.id.tvStatus,
                                ContextCompat.getColor(getActivity(), R.color.gray_3)
                            )
                        }
                    }
                }
            }
        rcvRecord.adapter = adapter
        // The loading view stays until userDeptChangeApplyLog either fills the list or replaces it
        // with the empty view.
        adapter.setEmptyView(getLoadingView())
    }

    fun getMyInfo() {
        OpickLoader.onHeadPost(getActivity(), RequestURL.userInfo, null, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // data is turned back into JSON text and then parsed into MyInfo. If parsing
                    // throws, the error is only printed, and both myInfo and the label keep their
                    // previous values.
                    val join = JSONObject(OpickLoader.gson.toJson(baseBean.data))
                    MyConstant.myInfo =
                        OpickLoader.gson.fromJson(join.toString(), MyInfo::class.java)
                    tvDepartment.text = "所在单位：${MyConstant.myInfo.deptFullName}"
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFail(baseBean: BaseBean) {
                // On failure the label falls back to whatever MyConstant.myInfo already holds.
                tvDepartment.text = "所在单位：${MyConstant.myInfo.deptFullName}"
            }

            override fun onException(error: Int, errorMeg: String) {
                tvDepartment.text = "所在单位：${MyConstant.myInfo.deptFullName}"
            }
        })
    }

    //工作部门申请记录
    fun userDeptChangeApplyLog() {
        OpickLoader.onHeadPost(
            getActivity(),
            RequestURL.userDeptChangeApplyLog,
            null,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        // Cleared here so a reload after submitting does not list records twice.
                        departmentRecordList.clear()
                        // data must be a JSON array of record objects. If an element fails to
                        // parse, the records before it stay in the list and are shown.
                        val join = JSONArray(OpickLoader.gson.toJson(baseBean.data))
                        for (index in 0 until join.length()) {
                            val departmentRecord = OpickLoader.gson.fromJson(
                                join.getJSONObject(index).toString(),
                                ModifyDepartmentRecord::class.java
                            )
                            departmentRecordList.add(departmentRecord)
                        }
                        adapter.setNewData(departmentRecordList)
                        // The empty view is set only when nothing was returned. With records
                        // present, the adapter shows the rows instead.
                        if (ArrayUtil.isEmpty(departmentRecordList)) {
                            adapter.setEmptyView(getEmptyView())
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        adapter.setNewData(departmentRecordList)
                        adapter.setEmptyView(getEmptyView())
                    }
                }

                override fun onFail(baseBean: BaseBean) {
                    adapter.setEmptyView(getEmptyView())
                    SmartToast.emotion().fail(baseBean.msg)
                }

                override fun onException(error: Int, errorMeg: String) {
                    adapter.setEmptyView(getEmptyView())
                    SmartToast.emotion().fail(errorMeg)
                }
            })
    }

    //用户提交部门变更申请
    fun userDeptChangeApply() {
        bShowLoading("正在提交...")
        val param = JSONObject()
        // MyConstant.departmentPost must already hold the chosen department when the event
        // arrives; its id is the only parameter sent.
        param.put("afterDeptId", MyConstant.departmentPost.id)
        OpickLoader.onHeadPost(getActivity(), RequestURL.userDeptChangeApply, param, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                bHideLoading()
                SmartToast.emotion().success("提交成功！")
                // Reloading brings in the new record with status "0", which then makes the apply
                // button refuse another request.
                userDeptChangeApplyLog()
            }

            override fun onFail(baseBean: BaseBean) {
                bHideLoading()
                SmartToast.emotion().fail(baseBean.msg)
            }

            override fun onException(error: Int, errorMeg: String) {
                bHideLoading()
                SmartToast.emotion().fail(errorMeg)
            }
        })
    }

    fun onClick() {
        ivBack.setOnClickListener {
            finish()
        }
        btnApply.setOnClickListener {
            //单位管理员账号不可申请部门变更
            if (MyConstant.myInfo.manageStatus) {
                MyPopup(getActivity()).show(
                    "当前账号为单位管理员，不可申请修改，需二级单位报送变更信息",
                    "确认"
                )
                return@setOnClickListener
            }

            //是否已有申请等待待审核
            val k = adapter.data.any { it.status == "0" }
            if (k) {
                SmartToast.emotion().waiting("当前账号存在待审核的申请记录，不可重复申请")
                return@setOnClickListener
            }

            val bundle = Bundle()
            bundle.putInt("type", 3)
            openActivity(DepartmentPostAct::class.java, bundle)
        }
    }

    private fun getEmptyView(): View {
        // Inflated against rcvRecord for layout params but not attached; the adapter places it.
        return layoutInflater.inflate(R.layout.layout_empty, rcvRecord, false)
    }

    private fun getLoadingView(): View {
        return layoutInflater.inflate(R.layout.layout_loading, rcvRecord, false)
    }

    override fun initViewId(): Int {
        return R.layout.act_mine_modify_department
    }

    override fun onDestroy() {
        // Unregisters before the activity is torn down, so no later event reaches this screen.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
