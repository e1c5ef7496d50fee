/*
 * Holds the app's feature switches and rule texts. Per-feature flags say whether real-name
 * verification is required and whether comments, likes or forwarding are open. Text fields hold
 * rules and contact details, and others hold homepage program time strings. Every flag defaults to
 * false and every text to empty, so an unset feature reads as off.
 */
package com.evtevan.tradeunion.bean

class FunctionConfig {
    var collectionNeedRealName = false //是否收藏需要实名认证(true/false)

    var commentNeedRealName = false //是否评论需要实名认证(true/false)

    var likedNeedRealName = false //是否点赞需要实名认证(true/false)

    var guildCloudNeedRealName = false //是否协会云课堂需要实名认证(true/false)

    var guildCloudCommentOpen = false //是否协会云课堂评论开关(true/false)

    var guildCloudForwardOpen = false //是否协会云课堂转发开关(true/false)

    var guildCloudLikedOpen = false //是否协会云课堂点赞开关(true/false)

    var videoCommentOpen = false //是否部门视频评论开关(true/false)

    var videoForwardOpen = false //是否部门视频转发开关(true/false)

    var videoLikedOpen = false //是否部门视频点赞开关(true/false)

    @get:JvmName("publishVideoNeedRealName") var publishVideoNeedRealName = false
    fun getPublishVideoNeedRealName() = publishVideoNeedRealName

    var watchVideoNeedRealName = false

    var openDeptPageVideo = false //部门是否显示视频栏目

    var openLottery = false

    var openNewYearActivity = false

    var openNewYearActivity2025 = false

    var onlyWhiteBlack = false

    var integralAcquisitionRules = "" //积分赚取规则

    var lotteryRules = "" //抽奖规则

    var lotteryRulesByYearCoin = "" //抽奖规则根据年币

    var yearCoinAcquisitionRules = "" //年币获取规则

    var newYearActivityRules = ""

    @get:JvmName("redPacketRules") var redPacketRules = "" //红包规则
    fun getRedPacketRules() = redPacketRules

    @get:JvmName("contactUs") var contactUs = "" //联系我们
    fun getContactUs() = contactUs

    /**
     * Show and close times are kept as raw strings, and nothing here checks their format.
     */
    var homePageProgramGagsShowTime = ""

    var homePageProgramGagsCloseTime = ""

    var homePageProgramShowTime = ""

    var homePageProgramCloseTime = ""

    var channelNewsCommentOpen = false //动态资讯是否开启评论，true是开启，false关闭

    var channelNewsLikedOpen = false

    var channelNewsNeedRealName = false
    /**
     * Each content type below has a CommentOpen switch and a NeedRealName switch, and both default
     * to false like the rest.
     */
    var onlineActivityCommentOpen = false
    var onlineActivityNeedRealName = false
    var onlineAnswerSheetCommentOpen = false
    var onlineAnswerSheetNeedRealName = false
    var onlineCourseCommentOpen = false
    var onlineCourseNeedRealName = false
    var onlineQuestionnaireCommentOpen = false
    var onlineQuestionnaireNeedRealName = false
    var onlineVoteSheetCommentOpen = false
    var onlineVoteSheetNeedRealName = false

    var vipActivityRealName = false //true >必须实名才可进入

    var openNewSportsMeet = false
}
