/*
 * Holds one String per app feature and nothing else: no logic, no numeric fields, and each value
 * starts empty until assigned.
 */
package com.evtevan.tradeunion.bean

class AppSetting {
    /**
     * Nothing here interprets any of these values; readers must compare the raw strings
     * themselves.
     */
    var bookStore: String = ""
    var circle: String = ""
    var counterEspionage: String = ""
    var eventRaffle: String = ""
    var games: String = ""
    var integralCenter: String = ""
    var landmarkHiking: String = ""
    var memberWelfare: String = ""
    var microVideo: String = ""
    var memberFees: String = ""
    var onlineAnswer: String = ""
    var onlineClassroom: String = ""
    var onlineEnroll: String = ""
    var onlineQuestionnaire: String = ""
    var onlineVote: String = ""
    var policyStatute: String = ""
    var psychometrics: String = ""
}
