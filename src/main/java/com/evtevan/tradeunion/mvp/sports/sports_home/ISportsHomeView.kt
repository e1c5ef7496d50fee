/*
 * Declares one display callback per home-screen section, through which a presenter hands loaded
 * data to a view that also implements IBaseView.
 */
package com.evtevan.tradeunion.mvp.sports.sports_home

import com.evtevan.tradeunion.bean.BannerInfo
import com.evtevan.tradeunion.bean.SportsGuessHome
import com.evtevan.tradeunion.bean.SportsHome
import com.evtevan.tradeunion.bean.SportsHomeIcon
import com.evtevan.tradeunion.bean.SportsPlay
import com.evtevan.tradeunion.bean.SportsPlayOption
import com.evtevan.tradeunion.bean.SportsRank
import com.evtevan.tradeunion.mvp.basemvp.IBaseView

interface ISportsHomeView : IBaseView{
    fun setBanner(bannerList : List<BannerInfo>)
    fun setPlayDate(strTime : String)
    fun setPlayDetail(playBeanList : List<SportsPlay>)
    fun setProject(projectList : List<SportsPlayOption>)
    /**
     * The live section arrives as a nullable single object, so implementations must handle a
     * missing live.
     */
    fun setGuess(guessBean : SportsGuessHome)
    fun setCloud(cloudList : List<SportsHome>)
    fun setLive(live : SportsHome?)
    fun setBurn(burnList : List<SportsHome>)
    fun setStory(storyList : List<SportsHome>)
    /**
     * Both rank lists come in one call, so the view fills the gold and integral rankings together.
     */
    fun setRank(goldRankList : List<SportsRank>, integralRankList : List<SportsRank>)
    fun setIcon(sportsIcon : SportsHomeIcon)
    fun setSskx(content: String)
    fun setRelated(relatedList : List<SportsHome>)
}
