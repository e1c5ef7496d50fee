/*
 * Runs the search screen: it shows stored recent and hot search words, sends a typed or tapped
 * query to two result pages, and manages the recent-word list. init sets up the footer, listeners,
 * pager and both adapters before it asks the presenter for words, so the adapters exist when
 * onGetSeachWords fills them. Every search path ends in search(), which reads the text field,
 * gives the same words to both fragments and asks the presenter to save them. The words field
 * keeps the last query so that a login event can run it again in the user page.
 */
package com.evtevan.tradeunion.mvp.home.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView

import com.angcyo.tablayout.delegate.ViewPager1Delegate
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.SearchWords
import com.evtevan.tradeunion.dialog.IPopupDismiss
import com.evtevan.tradeunion.dialog.MyPopup
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import com.trello.rxlifecycle2.components.support.RxFragment

import kotlinx.android.synthetic.main.act_home_search.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.litepal.LitePal

class SearchAct : BaseMvpActivity<ISearchVie, SearchPresenter>(), ISearchVie {

    /**
     * Both fragments are kept as fields because search() and the event handler call them directly
     * rather than going through the pager.
     */
    lateinit var newsFragmemt: NewsFragmemt
    lateinit var userFragment: UserFragment
    /**
     * The footer is attached under the record list only when there are more than three records.
     * Its text also serves as state for its click handler.
     */
    lateinit var footerView: View
    lateinit var tvFooter: TextView
    lateinit var recordAdapter: BaseQuickAdapter<SearchWords,BaseViewHolder>
    lateinit var hotAdapter: BaseQuickAdapter<SearchWords,BaseViewHolder>

    /**
     * Holds the last submitted text, untrimmed. onGetEventBus reuses it.
     */
    var words = ""

    override fun initViewId(): Int {
        return R.layout.act_home_search
    }


    override fun initPresenter(): SearchPresenter {
        return SearchPresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        // The unregister call in onDestroy balances this registration.
        EventBus.getDefault().register(this)
        var statusBarColor = R.color.white
        initStatusBar(true, statusBarColor)
        // nsvWords is passed only to supply layout params. With attachToRoot false, the view stays
        // detached until recordAdapter adds it as a footer.
        footerView = layoutInflater.inflate(
            R.layout.footer_search_record,
            nsvWords,
            false
        )
        tvFooter = footerView.findViewById(R.id.tvFooter)
        // Must run after tvFooter is found, because it sets a listener on it.
        onClick()

        newsFragmemt = NewsFragmemt()
        userFragment = UserFragment()
        val list = arrayListOf<RxFragment>(newsFragmemt,userFragment)
        // A limit of 2 keeps both pages alive, so each can take a search even while it is off
        // screen.
        vp.offscreenPageLimit = 2
        vp.adapter = object : FragmentPagerAdapter(
            supportFragmentManager
        ) {
            override fun getItem(position: Int): RxFragment {
                return list[position]
            }

            override fun getCount(): Int {
                return list.size
            }

            override fun getPageTitle(position: Int): CharSequence {
                return ""
            }
        }
        tabLayout.setupViewPager(ViewPager1Delegate(vp,tabLayout))

        initAdapter()
        // Runs after initAdapter so the callback finds both lateinit adapters set. Touching them
        // earlier would throw.
        getPresenter().searchWordsList()
    }

    /**
     * Receives any String posted on the default bus. Only "login" reruns the stored query, and
     * only in the user page.
     */
    @Subscribe
    fun onGetEventBus(event: String) {
        if (event == "login") {
            userFragment.search(words)
        }
    }

    override fun onGetSeachWords(
        recordWordsList: List<SearchWords>,
        hotWordsList: List<SearchWords>
    ) {
        // When both lists are empty, the word area is hidden and the empty view is shown. The
        // checks below still run.
        if (ArrayUtil.isEmpty(recordWordsList)&&ArrayUtil.isEmpty(hotWordsList)){
            nsvWords.visibility = View.GONE
            llNoWords.visibility = View.VISIBLE
        }
        if (ArrayUtil.isEmpty(recordWordsList)){
            rcvRecord.visibility = View.GONE
            vLine.visibility = View.GONE
        }else{
            // Only the first three records appear at first. For example, with 5 records, indices 0
            // to 2 are added here and the footer is attached. The footer click later adds indices
            // 3 and 4.
            if (recordWordsList.size>3){
                recordAdapter.addData(recordWordsList.subList(0,3))
                recordAdapter.setFooterView(footerView)
            }else{
                recordAdapter.addData(recordWordsList)
            }
        }
        if (ArrayUtil.isEmpty(hotWordsList)){
            tvHot.visibility = View.GONE
            rcvHot.visibility = View.GONE
            // The divider is hidden when either list is empty.
            vLine.visibility = View.GONE
        }else{
            hotAdapter.setNewData(hotWordsList)
        }
    }

    fun search(){
        words = etSearch.text.toString()
        // The text is trimmed only for this check. A query of three spaces shows the toast, while
        // untrimmed text is what reaches the fragments and the presenter.
        if (StringUtil.isEmpty(words.trim())){
            SmartToast.emotion().waiting("请输入搜索内容")
        }else{
            nsvWords.visibility = View.GONE
            llNoWords.visibility = View.GONE
            newsFragmemt.search(words)
            userFragment.search(words)
            presenter.saveSearchWords(words)
        }
    }

    fun initAdapter(){
        RecyManager.setBaseVertical(activity,rcvRecord)
        recordAdapter = object : BaseQuickAdapter<SearchWords,BaseViewHolder>(R.layout.item_home_search_words, arrayListOf()){
            override fun convert(helper: BaseViewHolder, item: SearchWords) {
                //历史搜索记录
                helper.setText(R.id.tvWords,item.words)
                helper.getView<ImageView>(R.id.ivDelete).setOnClickListener{
                    // Deletes every stored row whose words equal this item, then drops the row at
                    // its current adapter position.
                    LitePal.deleteAll(SearchWords::class.java,"words = ?",item.words)
                    remove(helper.layoutPosition)
                }
                helper.getView<LinearLayout>(R.id.llItem).setOnClickListener{
                    // The text goes into the field first because search() reads it from there.
                    findViewById<EditText>(R.id.etSearch).setText(item.words)
                    findViewById<NestedScrollView>(R.id.nsvWords).visibility = View.GONE
                    search()
                }
            }
        }
        rcvRecord.adapter = recordAdapter

        RecyManager.setBaseVertical(activity,rcvHot)
        hotAdapter = object : BaseQuickAdapter<SearchWords,BaseViewHolder>(R.layout.item_home_search_words, arrayListOf()){
            override fun convert(helper: BaseViewHolder, item: SearchWords) {
                //热门搜索
                helper.setText(R.id.tvWords,item.words)
                // In this adapter the boolean gives visibility: false hides the view and true
                // shows it.
                helper.setGone(R.id.ivDelete,false)
                // Positions 0 to 2 show rank images. Later rows show a number equal to position
                // plus one, so position 3 shows 4.
                if (helper.layoutPosition==0){
                    helper.setGone(R.id.tvNum,false)
                    helper.setGone(R.id.ivNum,true)
                    helper.setImageResource(R.id.ivNum,R.mipmap.search_1)
                }else if(helper.layoutPosition==1){
                    helper.setGone(R.id.tvNum,false)
                    helper.setGone(R.id.ivNum,true)
                    helper.setImageResource(R.id.ivNum,R.mipmap.search_2)
                }else if(helper.layoutPosition==2){
                    helper.setGone(R.id.tvNum,false)
                    helper.setGone(R.id.ivNum,true)
                    helper.setImageResource(R.id.ivNum,R.mipmap.search_3)
                }else{
                    helper.setGone(R.id.tvNum,true)
                    helper.setGone(R.id.ivNum,false)
                    helper.setText(R.id.tvNum,(helper.layoutPosition+1).toString())
                }
                helper.getView<LinearLayout>(R.id.llItem).setOnClickListener{
                    findViewById<EditText>(R.id.etSearch).setText(item.words)
                    findViewById<NestedScrollView>(R.id.nsvWords).visibility = View.GONE
                    search()
                }
            }
        }
        rcvHot.adapter = hotAdapter
    }

    fun onClick(){
        ivBack.setOnClickListener{
            finish()
        }
        tvSearch.setOnClickListener{
            search()
        }
        ivClean.setOnClickListener{
            etSearch.setText("")
        }
        // The clear button is visible only while the field has text.
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (StringUtil.isEmpty(s.toString())){
                    ivClean.visibility = View.GONE
                }else{
                    ivClean.visibility = View.VISIBLE
                }
            }
        })
        // Only the search IME action is consumed here. Returning false leaves other actions to
        // their default handling.
        etSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH){
               search()
                hideKeyboard()
                return@setOnEditorActionListener true
            }
            false
        }
        tvFooter.setOnClickListener {
            // The footer label acts as a two-state toggle. The first click appends the remaining
            // records and relabels the footer. Later clicks open the clear confirmation.
            if (tvFooter.text.toString()=="更多搜索记录"){
                // Appends the records from index 3 to the end of the presenter's list, after the
                // three already shown.
                recordAdapter.addData(presenter.getRecordWordsList().subList(3,presenter.getRecordWordsList().size))
                tvFooter.text = "清除搜索记录"
            }else if (tvFooter.text.toString()=="清除搜索记录"){
                MyPopup(activity,object :IPopupDismiss{
                    override fun onDismiss(label: Int) {
                        // Only label 1, the value passed as the last show argument, clears the
                        // records. It deletes all stored rows and hides the record list and the
                        // divider.
                        if (label==1){
                            LitePal.deleteAll(SearchWords::class.java)
                            findViewById<RecyclerView>(R.id.rcvRecord).visibility = View.GONE
                            findViewById<View>(R.id.vLine).visibility = View.GONE
                        }
                    }
                }).show("确定清除所有搜索记录？","取消","清除",1)
            }
        }
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy so the bus no longer delivers events to a finishing
        // activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

}
