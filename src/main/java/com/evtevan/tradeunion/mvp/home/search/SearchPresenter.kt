/*
 * Builds the two word lists for the search screen and keeps searched words in a local LitePal
 * table. searchWordsList loads the stored history, then posts for the ranking list. Whatever the
 * request's outcome, it hands both lists to the view through onGetSeachWords. saveSearchWords
 * keeps the table to at most ten distinct words.
 */
package com.evtevan.tradeunion.mvp.home.search

import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.SearchWords
import com.evtevan.tradeunion.mvp.basemvp.BasePresenter
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.json.JSONArray
import org.json.JSONObject
import org.litepal.LitePal

class SearchPresenter(activity: RxAppCompatActivity) : BasePresenter<ISearchVie>() {

    var activity: RxAppCompatActivity

    init {
        this.activity = activity
    }

    @get:JvmName("recordWordsList") val recordWordsList = mutableListOf<SearchWords>()  //搜索记录（历史搜索）
    fun getRecordWordsList() = recordWordsList
    val hotWordsList = mutableListOf<SearchWords>() //热搜（热门搜索）

    fun searchWordsList() {
        val list = LitePal.findAll(SearchWords::class.java)
        if (!ArrayUtil.isEmpty(list))
            // asReversed gives the rows in the reverse of the order findAll returns them.
            recordWordsList.addAll(list.asReversed())
        OpickLoader.onHeadPost(
            activity!!,
            RequestURL.searchWordsRankingList,
            null,
            object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        val json = JSONObject(
                            OpickLoader.getGson().toJson(baseBean.data)
                        )
                        val jsonArray = json.getJSONArray("records")
                        for (i in 0 until jsonArray.length()) {
                            val words = OpickLoader.getGson().fromJson(
                                jsonArray.getJSONObject(i).toString(), SearchWords::class.java
                            )
                            hotWordsList.add(words)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // This runs even after a parse error, so the view still gets the history plus
                    // any hot words added before the error.
                    mView?.onGetSeachWords(recordWordsList, hotWordsList)
                }

                override fun onFail(baseBean: BaseBean) {
                    mView?.onGetSeachWords(recordWordsList, hotWordsList)
                }

                override fun onException(error: Int, errorMeg: String) {
                    mView?.onGetSeachWords(recordWordsList, hotWordsList)
                }

            }
        )
    }

    fun saveSearchWords(words: String) {
        // Deleting any row with the same text first keeps words unique, and a repeated word is
        // gone before the size check.
        LitePal.deleteAll(SearchWords::class.java, "words = ?", words)
        val list = LitePal.findAll(SearchWords::class.java)
        // With fewer than ten rows a new row is inserted. For example, with nine rows a new word
        // makes ten; with ten stored, the next new word takes the else branch.
        if (ArrayUtil.isEmpty(list) || list.size < 10) {
            SearchWords().apply {
                this.words = words
            }.save()
        } else {
            val first = LitePal.findFirst(SearchWords::class.java)
            // At the cap the row returned by findFirst is removed and the new text is saved as a
            // new row, so the count stays at ten.
            first.delete()
            SearchWords().apply {
                this.words = words
            }.save()
        }
    }
}
