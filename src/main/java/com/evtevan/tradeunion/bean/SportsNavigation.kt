package com.evtevan.tradeunion.bean

class SportsNavigation {
    @get:JvmName("competitionScheduleIcon") var competitionScheduleIcon: String = ""
    fun getCompetitionScheduleIcon() = competitionScheduleIcon
    @get:JvmName("burnInstantIcon") var burnInstantIcon: String = ""
    fun getBurnInstantIcon() = burnInstantIcon
    @get:JvmName("cloudSportIcon") var cloudSportIcon: String = ""
    fun getCloudSportIcon() = cloudSportIcon
    @get:JvmName("competitionGuessIcon") var competitionGuessIcon: String = ""
    fun getCompetitionGuessIcon() = competitionGuessIcon
    @get:JvmName("liveCentreIcon") var liveCentreIcon: String = ""
    fun getLiveCentreIcon() = liveCentreIcon
    @get:JvmName("rankingIcon") var rankingIcon: String = ""
    fun getRankingIcon() = rankingIcon
    @get:JvmName("relatedProductIcon") var relatedProductIcon: String = ""
    fun getRelatedProductIcon() = relatedProductIcon
    @get:JvmName("sportsStoryIcon") var sportsStoryIcon: String = ""
    fun getSportsStoryIcon() = sportsStoryIcon
}
