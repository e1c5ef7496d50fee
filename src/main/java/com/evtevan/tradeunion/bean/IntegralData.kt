/*
 * Mutable holder for points-reward settings and daily progress, grouped by activity: watching,
 * releasing, being liked on and praising videos, plus hiking. Each video group keeps a per-action
 * reward, a current daily value, a daily limit and a completed count. Hiking instead pairs its
 * reward with a step count, alongside its own limit and completed value. Every field is an Int
 * starting at 0, so a field the data never set reads the same as a real zero.
 */
package com.evtevan.tradeunion.bean

//desc: 积分实体
class IntegralData {
    //    其中，userAuthenticationReward  为认证一次性奖励,
    var userAuthenticationReward = 0
    //    watchVideoReward 为观看单次奖励观看
    var watchVideoReward = 0//  （单次可得积分）
    //    watchVideoRewardDaily为观看视频每日奖励
    var watchVideoRewardDaily = 0//（当前积分）
    //    watchVideoRewardDailyComplete为观看视频每日完成值
    var watchVideoRewardDailyComplete = 0//（当前观看数）
    //    watchVideoRewardDailyLimit为观看视频每日积分上限
    var watchVideoRewardDailyLimit = 0//（观看上限）

    //releaseVideoReward              为发布视频每次奖励
    var releaseVideoReward = 0
    //releaseVideoRewardDaily         为发布视频每日当前奖励
    var releaseVideoRewardDaily = 0
    //releaseVideoRewardDailyLimit    为发布视频每日上限奖励
    var releaseVideoRewardDailyLimit = 0
    //releaseVideoRewardDailyLimitComplete为发布视频每日已完成数量
    var releaseVideoRewardDailyLimitComplete = 0
    //likedVideoReward                为被点赞每次奖励
    var likedVideoReward = 0
    //likedVideoRewardDaily           为被点赞每日当前奖励
    var likedVideoRewardDaily = 0
    //likedVideoRewardDailyLimit      为被点赞每日上限奖励
    var likedVideoRewardDailyLimit = 0
    //likedVideoRewardDailyLimitComplete为被点赞每日完成数量
    var likedVideoRewardDailyLimitComplete = 0
    //praiseVideoReward               为点赞视频每次奖励
    var praiseVideoReward = 0
    //praiseVideoRewardDaily          为点赞视频每日当前奖励
    var praiseVideoRewardDaily = 0
    //praiseVideoRewardDailyLimit     为点赞视频每日上限奖励
    var praiseVideoRewardDailyLimit = 0
    //praiseVideoRewardDailyLimitComplete为点赞视频每日完成数量
    var praiseVideoRewardDailyLimitComplete = 0
    //hikingRewardDaily 为健步活动每行走X步奖励积分
    var hikingRewardDaily = 0
    //hikingRewardStepNumber为该奖励每X步
    var hikingRewardStepNumber = 0
    //hikingRewardDailyLimit  为每日奖励上限
    var hikingRewardDailyLimit = 0
    //hikingRewardDailyLimitComplete 为每日步数奖励完成
    var hikingRewardDailyLimitComplete = 0
    /**
     * integral belongs to none of the activity groups and, like them, reads 0 until it is
     * assigned.
     */
    var integral = 0
}
