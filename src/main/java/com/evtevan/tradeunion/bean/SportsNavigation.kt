package com.evtevan.tradeunion.bean

class SportsNavigation {
    var competitionScheduleIcon: String = ""
    var burnInstantIcon: String = ""
    var cloudSportIcon: String = ""
    var competitionGuessIcon: String = ""
    var liveCentreIcon: String = ""
    var rankingIcon: String = ""
    var relatedProductIcon: String = ""
    var sportsStoryIcon: String = ""
}
