/*
 * Video5JGQ holds label strings in pairs, each name matched by a field of the same name ending in
 * Value, all empty by default. Nothing links the two fields of a pair, so callers must set and
 * read them together.
 */
package com.evtevan.tradeunion.bean

class Video5JGQ {
    var points: String = ""
    var pointsValue: String = ""
    var myVideos: String = ""
    var myVideosValue: String = ""
    var lottery: String = ""
    var lotteryValue: String = ""
    var search: String = ""
    var searchValue: String = ""

    var pastReview: String = ""
    var pastReviewValue: String = ""
    var ideologicalCourse: String = ""
    var ideologicalCourseValue: String = ""
    var quanzongCloud: String = ""
    var quanzongCloudValue: String = ""
    var shengzongCloud: String = ""
    var shengzongCloudValue: String = ""



    var dataDashboard: String = ""
    var dataDashboardValue: String = ""
    var selfTopicSelect: String = ""
    var selfTopicSelectValue: String = ""
}
