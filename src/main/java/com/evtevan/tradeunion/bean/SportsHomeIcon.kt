/*
 * Holds banner URLs, rule text and a phone string for the sports home screen.
 */
package com.evtevan.tradeunion.bean

class SportsHomeIcon {
    var homePageGoBannerUrl: String = ""
    @get:JvmName("homePageTopBannerUrl") var homePageTopBannerUrl: String = ""
    fun getHomePageTopBannerUrl() = homePageTopBannerUrl
    @get:JvmName("competitionGuessBannerUrl") var competitionGuessBannerUrl: String = ""
    fun getCompetitionGuessBannerUrl() = competitionGuessBannerUrl
    @get:JvmName("competitionRule") var competitionRule: String = ""
    fun getCompetitionRule() = competitionRule
    @get:JvmName("relatedProductPhone") var relatedProductPhone: String = ""
    fun getRelatedProductPhone() = relatedProductPhone
    /**
     * This is built eagerly, so a new instance never holds a null navigation.
     */
    @get:JvmName("homePageNavigation") var homePageNavigation: SportsNavigation = SportsNavigation()
    fun getHomePageNavigation() = homePageNavigation
}
