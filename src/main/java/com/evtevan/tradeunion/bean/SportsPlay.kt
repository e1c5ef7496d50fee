package com.evtevan.tradeunion.bean

class SportsPlay {
    @get:JvmName("id") var id: Int = 0
    fun getId() = id
    var competitionDate: String = ""
    @get:JvmName("competitionName") var competitionName: String = ""
    fun getCompetitionName() = competitionName
    @get:JvmName("contentName") var contentName: String = ""
    fun getContentName() = contentName
    @get:JvmName("endTime") var endTime: String = ""
    fun getEndTime() = endTime
    @get:JvmName("startTime") var startTime: String = ""
    fun getStartTime() = startTime
    @get:JvmName("projectName") var projectName: String = ""
    fun getProjectName() = projectName
    @get:JvmName("resultStatus") var resultStatus: String = ""
    fun getResultStatus() = resultStatus
    @get:JvmName("stadiumName") var stadiumName: String = ""
    fun getStadiumName() = stadiumName
    var weekDay: String = ""
}
