/*
 * Gives the search screen its record-word and hot-word lists together.
 */
package com.evtevan.tradeunion.mvp.home.search

import com.evtevan.tradeunion.bean.SearchWords

interface ISearchVie {
    fun onGetSeachWords(recordWordsList: List<SearchWords>,hotWordsList:List<SearchWords>)
}
