/*
 * Shows a searchable list of departments or job posts and lets the user either pick an entry or
 * drill into its child nodes. The mode comes from the "type" int in the launching bundle. Modes 0
 * and 3 load the department tree from the server, mode 1 loads posts, and modes 2 and 4 reuse the
 * nodes of the item that the previous screen stored in MyConstant.departmentPost. Loaded entries
 * go into departPostList. The search box filters them into showDepartPostList, sorts them by match
 * position and hands them to the adapter, whose convert highlights the match. Picking an entry
 * writes it to MyConstant.departmentPost, posts an EventBus string and opens the receiving screen.
 * Drilling down stores the entry and relaunches this activity in mode 2 or 4.
 */
package com.evtevan.tradeunion.mvp.mine.check_name

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.DepartmentPost
import com.evtevan.tradeunion.mvp.basemvp.BaseActivity
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.view.RecyManager

import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

// 选择工种(1) 选择所在单位(0) 修改单位-选择新单位（3） 选择工会所在基层组织(2) 志愿者工作经历 组织选择（4）
class DepartmentPostAct : BaseActivity() {
    /**
     * Read from the bundle in init. Values 2, 3 and 4 are also handled, and every name lookup
     * tests type != 1 to choose deptName over postName.
     */
    var type = 0 //0选择单位,1选择工种
    lateinit var adapter: BaseQuickAdapter<DepartmentPost, BaseViewHolder>
    /**
     * Full unfiltered list, filled once per screen by a network callback or from the stored nodes.
     * Filtering reads it but never changes it.
     */
    val departPostList = mutableListOf<DepartmentPost>()
    /**
     * Rebuilt on every keystroke; while searching, the adapter is given this list instead of
     * departPostList.
     */
    val showDepartPostList = mutableListOf<DepartmentPost>()
    override fun initViewId(): Int {
        return R.layout.act_mine_check_name_department
    }
    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        // The `!!` throws if the activity is started without a "bundle" extra.
        val bundle = intent.getBundleExtra("bundle")!!
        type = bundle.getInt("type")
        if (type == 1) {
            findViewById<TextView>(R.id.tvTitle).text = "选择工种"
        } else {
            findViewById<TextView>(R.id.tvTitle).text = "选择单位"
        }
        // initAdapter must run before the load branch below, because every branch touches the
        // lateinit adapter.
        onClick()
        initAdapter()
        when (type) {
            0, 3 -> {
                findViewById<EditText>(R.id.etSearch).hint = "搜索当前层级组织机构"
                deptList()
            }
            1 -> {
                findViewById<EditText>(R.id.etSearch).hint = "搜索工种"
                postList()
            }
            2, 4 -> {
                findViewById<EditText>(R.id.etSearch).hint = "搜索当前层级组织机构"
                // Children of the entry chosen on the parent screen are read from the shared field
                // with no request, so the loading view is replaced at once.
                departPostList.addAll(MyConstant.departmentPost.nodes);
                if (ArrayUtil.isEmpty(departPostList)) {
                    adapter.setEmptyView(emptyView)
                } else {
                    adapter.setNewData(departPostList)
                }
            }
        }

    }

    fun onClick() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.ivClean).setOnClickListener {
            findViewById<EditText>(R.id.etSearch).setText("")
        }
        findViewById<EditText>(R.id.etSearch).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Filtering happens here rather than in afterTextChanged, and it uses the whole
            // current text s.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<ImageView>(R.id.ivClean).visibility =
                    if (StringUtil.isEmpty(s.toString()))
                        View.GONE
                    else
                        View.VISIBLE
                // While the full list is still empty (loading or failed), nothing is filtered and
                // the adapter keeps its current view.
                if (!ArrayUtil.isEmpty(departPostList)) {
                    showDepartPostList.clear()
                    if (type != 1) {
                        // contains is case-sensitive. An empty query matches every entry, so
                        // clearing the box brings back the whole list.
                        showDepartPostList.addAll(departPostList.filter {
                            it.deptName.contains(s.toString())
                        })
                    } else {
                        showDepartPostList.addAll(departPostList.filter {
                            it.postName.contains(s.toString())
                        })
                    }
                    if (showDepartPostList.size > 1) {
                        // Entries whose match starts earlier come first; no match sorts last
                        showDepartPostList.sortWith(object : Comparator<DepartmentPost> {
                            override fun compare(
                                o1: DepartmentPost,
                                o2: DepartmentPost
                            ): Int {
                                // With an empty query every index is 0, so the comparator returns
                                // 0 for all pairs and the original order is kept.
                                var indexO1 =
                                    if (type != 1) o1.deptName.indexOf(s.toString()) else o1.postName.indexOf(
                                        s.toString()
                                    )
                                var indexO2 =
                                    if (type != 1) o2.deptName.indexOf(s.toString()) else o2.postName.indexOf(
                                        s.toString()
                                    )
                                indexO1 = if (indexO1 < 0) 9999 else indexO1
                                indexO2 = if (indexO2 >= 0) indexO2 else 9999
                                return indexO1 compareTo indexO2
                            }
                        })
                    }
                    // The adapter gets the filtered list. convert reads the search text again to
                    // place its highlight.
                    adapter.setNewData(showDepartPostList);
                    // The empty view is used only when the query matches nothing.
                    if (ArrayUtil.isEmpty(showDepartPostList)) {
                        adapter.setEmptyView(emptyView)
                    }
                }
            }

        })

    }

    fun initAdapter() {
        // Vertical list with a 2-unit item decoration.
        RecyManager.setBaseVertical(activity, findViewById(R.id.rcvDepartment))
        RecyManager.setItemDecoration(findViewById(R.id.rcvDepartment), 0, 2, 0, 0)
        adapter = object :
            BaseQuickAdapter<DepartmentPost, BaseViewHolder>(
                R.layout.item_mine_department,
                mutableListOf()
            ) {
            override fun convert(holder: BaseViewHolder, item: DepartmentPost) {
                // Read from the EditText so the highlight always follows the same text the filter
                // used.
                val searchStr = findViewById<EditText>(R.id.etSearch).text.toString()
                // Posts, and departments with no child nodes, get one state of the llNext/tvSelect
                // pair. Departments with children get the opposite state, so each row offers
                // either selection or drill-down.
                if (type == 1 || ArrayUtil.isEmpty(item.nodes)) {
                    holder.setGone(R.id.llNext, false)
                    holder.setGone(R.id.tvSelect, true)
                } else {
                    holder.setGone(R.id.llNext, true)
                    holder.setGone(R.id.tvSelect, false)
                }
                // Example: name "Union Office" with query "Off" gives pos 6, so the span covers
                // characters 6 to 9 in red. An empty query gives pos 0 and a zero-length span.
                val pos = (if (type != 1) item.deptName else item.postName).indexOf(searchStr)
                if (pos >= 0) {
                    val spannable = SpannableStringBuilder(if (type != 1) item.deptName else item.postName)
                    val fcs = ForegroundColorSpan(Color.RED)
                    spannable.setSpan(fcs, pos, pos + searchStr.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                    holder.setText(R.id.tvDepartmentName, spannable)
                } else {
                    holder.setText(R.id.tvDepartmentName, if (type != 1) item.deptName else item.postName)
                }
                // Every branch stores the item in MyConstant.departmentPost before posting, so
                // subscribers read the choice from that field. Modes 0, 1 and 2 post
                // "departmentPost"; modes 3 and 4 post "departmentModify".
                holder.getView<TextView>(R.id.tvSelect).setOnClickListener {
                    if (type == 0 || type == 2) {
                        MyConstant.departmentPost = item
                        EventBus.getDefault().post("departmentPost")
                        openActivity(CheckNameAct::class.java)
                    } else if (type == 3 || type == 4) {
                        MyConstant.departmentPost = item
                        EventBus.getDefault().post("departmentModify")
                        openActivity(ModifyDepartmentAct::class.java)
                    } else if (type == 1) {
                        MyConstant.departmentPost = item
                        EventBus.getDefault().post("departmentPost")
                        openActivity(CheckNameAct::class.java)
                    }
                }
                // Modes 0 and 2 continue as 2, and other modes continue as 4. This keeps the
                // choice of event and target screen at every depth. The new instance lists the
                // nodes of the stored item.
                holder.getView<LinearLayout>(R.id.llNext).setOnClickListener {
                    MyConstant.departmentPost = item
                    val bundle = Bundle()
                    bundle.putInt("type", if (type == 0||type==2) 2 else 4)
                    openActivity(DepartmentPostAct::class.java, bundle)
                }

            }
        }
        findViewById<RecyclerView>(R.id.rcvDepartment).adapter = adapter
        // The loading view stays until a load branch replaces it with the data or the empty view.
        adapter.setEmptyView(loadingView)
    }

    /**
     * Posts to deptTree with no body. The response data is serialised back to JSON so the "nodes"
     * array can be read, and each element is parsed into a DepartmentPost.
     */
    fun deptList() {
        OpickLoader.onHeadPost(activity, RequestURL.deptTree, null, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val jsonArray: JSONArray =
                        JSONObject(OpickLoader.gson.toJson(baseBean.data)).getJSONArray("nodes")
                    val count = jsonArray.length()
                    for (i in 0 until count) {
                        val jsonObject = jsonArray.getJSONObject(i) as JSONObject
                        val stringUser: String = jsonObject.toString()
                        val gson = OpickLoader.gson
                        val departmentPost =
                            gson.fromJson(stringUser, DepartmentPost::class.java)
                        departPostList.add(departmentPost)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Runs whether or not parsing failed, so the loading view is always replaced.
                val etSearch = findViewById<EditText>(R.id.etSearch)
                if (ArrayUtil.isEmpty(departPostList)) {
                    adapter.setEmptyView(emptyView)
                } else if (StringUtil.isEmpty(etSearch.text.toString())) {
                    adapter.setNewData(departPostList)
                } else {
                    // A query typed during loading is applied by setting the same text again,
                    // which runs the search listener on the full list.
                    val selection = etSearch.selectionEnd
                    etSearch.setText(etSearch.text.toString())
                    etSearch.setSelection(selection)
                }
            }

            // Server-side failure: the message is shown as a toast and the loading view is swapped
            // for the empty view.
            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                adapter.setEmptyView(emptyView)
            }

            // Transport or parsing errors reported by the observer end the same way, with an error
            // toast.
            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                adapter.setEmptyView(emptyView)
            }
        });
    }

    fun postList() {
        // A single request for page 1 of size 999, so at most 999 posts are fetched and no further
        // pages are requested.
        val jsonObject = JSONObject()
        jsonObject.put("pageNum", 1)
        jsonObject.put("pageSize", 999)
        OpickLoader.onHeadPost(activity, RequestURL.post, jsonObject, object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    val jsonArray: JSONArray =
                        JSONObject(OpickLoader.gson.toJson(baseBean.data)).getJSONArray("records")
                    val count = jsonArray.length()
                    for (i in 0 until count) {
                        val jsonObject = jsonArray.getJSONObject(i) as JSONObject
                        val stringUser: String = jsonObject.toString()
                        val gson = OpickLoader.gson
                        val departmentPost =
                            gson.fromJson(stringUser, DepartmentPost::class.java)
                        departPostList.add(departmentPost)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val etSearch = findViewById<EditText>(R.id.etSearch)
                if (ArrayUtil.isEmpty(departPostList)) {
                    adapter.setEmptyView(emptyView)
                } else if (StringUtil.isEmpty(etSearch.text.toString())) {
                    adapter.setNewData(departPostList)
                } else {
                    // A query typed during loading is applied as in deptList.
                    val selection = etSearch.selectionEnd
                    etSearch.setText(etSearch.text.toString())
                    etSearch.setSelection(selection)
                }
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
                adapter.setEmptyView(emptyView)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                adapter.setEmptyView(emptyView)
            }
        });
    }

    /**
     * Inflates a fresh view on every access, with the RecyclerView as parent only for layout
     * params (attachToRoot false), because the adapter adds the view itself.
     */
    private val emptyView: View
        get() {
            val view: View = layoutInflater.inflate(
                R.layout.layout_empty,
                findViewById<RecyclerView>(R.id.rcvDepartment), false
            )
            return view
        }

    /**
     * Built the same way as emptyView, also on every access, so each call returns a new view.
     */
    private val loadingView: View
        get() {
            val view: View = layoutInflater.inflate(
                R.layout.layout_loading,
                findViewById<RecyclerView>(R.id.rcvDepartment), false
            )
            return view
        }

}
