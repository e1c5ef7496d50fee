/*
 * Holds banner URLs, rule text and a phone string for the sports home screen.
 */
package com.evtevan.tradeunion.bean

class SportsHomeIcon {
    var homePageGoBannerUrl: String = ""
    var homePageTopBannerUrl: String = ""
    var competitionGuessBannerUrl: String = ""
    var competitionRule: String = ""
    var relatedProductPhone: String = ""
    /**
     * This is built eagerly, so a new instance never holds a null navigation.
     */
    var homePageNavigation: SportsNavigation = SportsNavigation()
}
