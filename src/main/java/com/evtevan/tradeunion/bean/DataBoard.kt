/*
 * Holds one department's summary figures, with counts of users, topics, likes and recommendations,
 * and a join rate.
 */
package com.evtevan.tradeunion.bean

class DataBoard {
    /**
     * deptName
     * likedCount
     * deptUserCount
     * workTopicCount
     * simpleDeptName
     * lifeTopicCount
     * joinRate
     * joinUserCount
     * recommendCount
     */
    var deptName = ""
    var likedCount = 0
    var deptUserCount = 0
    var workTopicCount = 0
    var simpleDeptName = ""
    var lifeTopicCount = 0
    /**
     * The only fractional field; no range is enforced, so it is stored as assigned.
     */
    var joinRate = 0.0
    var joinUserCount = 0
    var recommendCount = 0
}
