/*
 * Mutable holder of a yearly coin total and, per activity, reward amounts, daily counts, daily
 * limits and completion counters, all defaulting to zero.
 */
package com.evtevan.tradeunion.bean

class YearCoin {
    /**
     * The only non-numeric field; it starts false.
     */
    var userAuthenticationComplete = false
    var lotteryConsume = 0
    var lotteryConsumeDailyLimit = 0
    var lotteryConsumeDailyLimitComplete = 0
    var praiseVideoReward = 0
    var praiseVideoRewardDaily = 0
    var praiseVideoRewardDailyLimit = 0
    var praiseVideoRewardDailyLimitComplete = 0
    var userAuthenticationReward = 0
    var watchVideoReward = 0
    var watchVideoRewardDaily = 0
    var watchVideoRewardDailyComplete = 0
    var watchVideoRewardDailyLimit = 0
    var yearCoin = 0
}
