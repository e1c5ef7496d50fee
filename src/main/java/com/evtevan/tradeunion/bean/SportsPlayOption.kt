package com.evtevan.tradeunion.bean

class SportsPlayOption {
    var id: Int = 0
    var stadiumName: String = ""
    @get:JvmName("projectName") var projectName: String = ""
    fun getProjectName() = projectName
    @get:JvmName("projectStatus") var projectStatus: String = ""
    fun getProjectStatus() = projectStatus
    @get:JvmName("startIconUrl") var startIconUrl: String = ""
    fun getStartIconUrl() = startIconUrl
    @get:JvmName("underwayIconUrl") var underwayIconUrl: String = ""
    fun getUnderwayIconUrl() = underwayIconUrl
    @get:JvmName("finishIconUrl") var finishIconUrl: String = ""
    fun getFinishIconUrl() = finishIconUrl
    var competitionDate: String = ""
    /**
     * This starts as an empty mutable list of the dates on offer.
     */
    var competitionDateList = mutableListOf<String>()
}
