/*
 * Builds every server address the app uses from a single switch. ISTEST picks between a test host
 * and a production host. Most members are getter properties that put baseUrl in front of a fixed
 * relative path, so each read reflects the current ISTEST value, as do the share-page prefixes; a
 * few addresses are constants that ignore the switch. Where a prefix ends in token= or ?, the
 * caller appends a token value or a query string. Nothing here sends requests or keeps any other
 * state.
 */
package com.evtevan.tradeunion.api

/**
 * Singleton whose initializer runs on the first access to any member.
 */
object RequestURL {
    /**
     * Mutable global switch. Changing it affects every getter-based address on its next read.
     */
    var ISTEST = false
    /** Host of the test branches below; WelcomeAct sets it from the SharedUtil key "testHost". */
    var TESTHOST = "http://203.0.113.10"
    /**
     * Ends with a slash, so the paths appended below are written without a leading one. It is a
     * getter, so it checks ISTEST again on every read. Example: with ISTEST false, loginPass gives
     * the production base followed by auth/login/app/password.
     */
    val baseUrl
        get() = if (ISTEST) "$TESTHOST/daqing/"
        else "https://union-api.example/daqing/"
    /**
     * A getter like xqjy, bm, dc, dt, tp and sportsGuessAnswer, so it follows ISTEST on each read.
     * It ends in token=, so the caller appends the token value directly with no separator.
     */
    val wj get() = if (ISTEST) "$TESTHOST/daqingShare/questionnaireTest.html?token="
        else "https://union-api.example/daqingShare/questionnaireTest.html?token="
    /**
     * Also a getter. It ends with ?, so the caller
     * supplies the whole query string, for example name=value pairs joined by &.
     */
    val videoShareUrl
        get() = if (ISTEST) "$TESTHOST/daqingShare/videoInfo.html?"
        else "https://union-api.example/daqingShare/videoInfo.html?"
    /**
     * Same pattern as wj: ending in token= for a token to be appended.
     */
    val xqjy get() = if (ISTEST) "$TESTHOST/daqingShare/educationAppInfo.html?token="
        else "https://union-api.example/daqingShare/educationAppInfo.html?token="
    val bm get() = if (ISTEST) "$TESTHOST/daqingShare/signUp.html?token="
        else "https://union-api.example/daqingShare/signUp.html?token="
    val dc get() = if (ISTEST) "$TESTHOST/daqingShare/survey.html?token="
        else "https://union-api.example/daqingShare/survey.html?token="
    val dt get() = if (ISTEST) "$TESTHOST/daqingShare/answer.html?token="
        else "https://union-api.example/daqingShare/answer.html?token="
    val tp get() = if (ISTEST) "$TESTHOST/daqingShare/vote.html?token="
        else "https://union-api.example/daqingShare/vote.html?token="
    /**
     * baseNewsUrl and baseNewsZCUrl are getters that follow ISTEST. Each expects a query string
     * after its trailing ?, and they differ only in the page name under the daqingShare folder.
     */
    val baseNewsUrl
        get() = if (ISTEST) "$TESTHOST/daqingShare/newsInfoApp.html?"
        else "https://union-api.example/daqingShare/newsInfoApp.html?"
    val baseNewsZCUrl
        get() = if (ISTEST) "$TESTHOST/daqingShare/policyInfo.html?"
        else "https://union-api.example/daqingShare/policyInfo.html?"
    /**
     * A getter like wj, ending in token=.
     */
    val sportsGuessAnswer get() = if (ISTEST) "$TESTHOST/daqingShare/competition.html?token="
        else "https://union-api.example/daqingShare/competition.html?token="
    /**
     * These two sit directly under the host root instead of under the daqing segment used by
     * baseUrl. They still follow ISTEST on every read, and their trailing ? expects an appended
     * query.
     */
    val luckDraw
        get() = if (ISTEST) "$TESTHOST/luckDraw?"
        else "https://union-api.example/luckDraw?"
    val yearcoinLuckDraw
        get() = if (ISTEST) "$TESTHOST/newYearsLuckDraw/index?"
        else "https://union-api.example/newYearsLuckDraw/index?"
    /** WeChat's sign-in service (WXEntryActivity); while ISTEST is on, the test host stands in for it. */
    val wxApi get() = if (ISTEST) "$TESTHOST/" else "https://api.weixin.qq.com/"
    /**
     * The official-account QR picture; a getter that follows ISTEST like the share pages.
     */
    val gzh get() = if (ISTEST) "$TESTHOST/img/gzh.jpg"
        else "https://cms-storage.example/image/gzh.jpg"
    /**
     * From here on, each getter joins baseUrl and a relative path at read time. A value stored in
     * a variable therefore keeps whichever host was active when it was read.
     */
    val loginPass get() = "${baseUrl}auth/login/app/password"//账号密码登录接口
    val openScreenAdvert get() = "${baseUrl}system/anonymous/openScreenAdvert"//开屏广告
    val homePageIcon get() = "${baseUrl}system/anonymous/homePageIcon"//首页导航图标
    val loginNumber get() = "${baseUrl}system/anonymous/securityAppQuery"//登录输入工号显示姓名及单位
    val register get() = "${baseUrl}system/anonymous/register"//注册
    val wechatBinding get() = "${baseUrl}system/app/wechatBinding"//微信绑定
    val loginCode get() = "${baseUrl}auth/login/phone/code"//验证码登录
    val loginFingerprint get() = "${baseUrl}auth/login/phone/fingerprint"//指纹登录
    val loginThirdParty get() = "${baseUrl}auth/login/thirdParty"//第三方登录
    val loginOut get() = "${baseUrl}auth/logout"//退出登录
    val send get() = "${baseUrl}message/anonymous/send"//发送短信
    val verificationCode get() = "${baseUrl}message/anonymous/verificationCode"//校验短信验证码
    val modifyPasswordByCode get() = "${baseUrl}system/anonymous/modifyPasswordByCode"//修改密码
    val modifyPassword get() = "${baseUrl}system/anonymous/modifyPassword"//登录修改密码
    val checkUpdate get() = "${baseUrl}system/anonymous/checkUpdate"//检查版本
    val uploadAvatar get() = "${baseUrl}system/anonymous/avatar"//头像修改
    val functionAccessConfig get() = "${baseUrl}system/anonymous/functionAccessConfig"//功能配置

    /**
     * Department and position lookups. dept, deptBySecond and post use the system/anonymous
     * segment, while deptTree and the user-profile paths below use system/app.
     */
    val dept get() = "${baseUrl}system/anonymous/dept"//查询用户二级单位信息
    fun getDeptBySecond() = deptBySecond
    @get:JvmName("deptBySecond") val deptBySecond get() = "${baseUrl}system/anonymous/deptBySecond"//查询单位下一级部门信息
    val deptTree get() = "${baseUrl}system/app/deptTree"//查询所有单位及部门层级
    val post get() = "${baseUrl}system/anonymous/post"//查询所有职位
    val realNameAuthentication get() = "${baseUrl}system/app/realNameAuthentication"//实名
    val userInfo get() = "${baseUrl}system/app/userInfo"//获取用户信息
    val updateUserInfo get() = "${baseUrl}system/app/updateUserInfo"//编辑用户信息
    val changePhoneNumber get() = "${baseUrl}system/app/changePhoneNumber"//更换手机号
    /**
     * No inline note, unlike its neighbours; it builds a plain system/app path like userInfo.
     */
    val feedback get() = "${baseUrl}system/app/feedback"

    /**
     * Home and news endpoints use two prefixes: system/anonymous for notices, and
     * union/anonymous/app or union/app for news columns, likes and collections.
     */
    val homeNotice get() = "${baseUrl}system/anonymous/homeNotice"
    val bannerList get() = "${baseUrl}union/anonymous/app/config/list"
    val moveapplyType get() = "${baseUrl}system/app/moveapplytype/list"
    val homeColumn get() = "${baseUrl}union/anonymous/app/column/home"
    val homeNews get() = "${baseUrl}union/anonymous/app/news/home"
    val newsPage get() = "${baseUrl}union/anonymous/app/news/page"
    val newsColumnTree get() = "${baseUrl}union/anonymous/app/column/tree"
    val queryByColumnId get() = "${baseUrl}union/anonymous/app/config/queryByColumnId"
    val channelNotice get() = "${baseUrl}system/anonymous/channelNotice"
    val newsByFirstColumn get() = "${baseUrl}union/anonymous/app/news/byColumnId"
    val newsByColumn get() = "${baseUrl}union/anonymous/app/column/page"
    val newsById get() = "${baseUrl}union/anonymous/app/news/queryById"
    val newsCollectList get() = "${baseUrl}union/app/news/collectList"
    val newsLike get() = "${baseUrl}union/app/oper/like"
    val newsCollect get() = "${baseUrl}union/app/oper/collect"

    /**
     * Short-video endpoints under the video prefix, split between the video/anonymous and
     * video/app segments. Property names do not always match the last path segment. For example,
     * videoCollection points at videoLiked and videoType points at videoCategory.
     */
    val userFansListMy get() = "${baseUrl}video/app/userFansListMy"
    val userFollowListMy get() = "${baseUrl}video/app/userFollowListMy"
    val followUser get() = "${baseUrl}video/app/followUser"
    val followUserCancel get() = "${baseUrl}video/app/followUserCancel"
    fun getVideoList() = videoList
    @get:JvmName("videoList") val videoList get() = "${baseUrl}video/anonymous/videoList"
    val videoLikedList get() = "${baseUrl}video/app/videoLikedList"
    val videoLikedAllList get() = "${baseUrl}video/app/videoLikedAllList"
    fun getVideoType() = videoType
    @get:JvmName("videoType") val videoType get() = "${baseUrl}video/anonymous/videoCategory"
    val videoUserInfo get() = "${baseUrl}video/app/videoUserInfo"
    val videoLikedListMy get() = "${baseUrl}video/app/videoLikedListMy"
    val videoListMy get() = "${baseUrl}video/app/videoListMy"
    val videoCollection get() = "${baseUrl}video/app/videoLiked"
    val videoCancelLiked get() = "${baseUrl}video/app/videoCancelLiked"
    val userWatchVideoAddCount get() = "${baseUrl}video/app/userWatchVideoAddCount"
    val videoComent get() = "${baseUrl}video/anonymous/videoCommentList"
    val videoPutComent get() = "${baseUrl}video/app/videoComment"
    val videoCommentLiked get() = "${baseUrl}video/app/videoCommentLiked"
    val videoCommentCancelLiked get() = "${baseUrl}video/app/videoCommentCancelLiked"
    val updateVideoStatus get() = "${baseUrl}video/app/updateVideoStatus"
    val searchWordsRankingList get() = "${baseUrl}video/anonymous/searchWordsRankingList"
    val userList get() = "${baseUrl}video/anonymous/userList"
    /**
     * Placed among the video endpoints but built on the union news prefix, in the same family as
     * newsPage.
     */
    val searchNews get() = "${baseUrl}union/anonymous/app/news/list"

    /**
     * Messages, moderation and statistics. These stay under video/app, except dataCenter and
     * integralDetail, which use system/app/integral.
     */
    val userSystemMessage get() = "${baseUrl}video/app/userSystemMessage"
    val userSystemMessageUnReadCount get() = "${baseUrl}video/app/userSystemMessageUnReadCount"
    val userSystemMessageById get() = "${baseUrl}video/app/userSystemMessageById"
    val videoDataCenter get() = "${baseUrl}video/app/videoDataCenter"
    val videoNeedExamineList get() = "${baseUrl}video/app/videoNeedExamineList"
    val userVideoManageList get() = "${baseUrl}video/app/userVideoManageList"
    val examine get() = "${baseUrl}video/app/examine"
    val accusationUserVideo get() = "${baseUrl}video/app/accusationUserVideo"
    val uploadImage get() = "${baseUrl}video/app/uploadImage"
    val videoAccusationList get() = "${baseUrl}video/app/videoAccusationList"
    val videoAccusationById get() = "${baseUrl}video/app/videoAccusationById"
    val examineProgress get() = "${baseUrl}video/app/examineProgress"
    val userVideoManageStatistics get() = "${baseUrl}video/app/userVideoManageStatistics"
    val dataCenter get() = "${baseUrl}system/app/integral/dataCenter"
    val integralDetail get() = "${baseUrl}system/app/integral/details"
    val userWatchVideoDuration get() = "${baseUrl}video/app/userWatchVideoDuration"
    val canReleaseVideo get() = "${baseUrl}video/app/canReleaseVideo"

    /**
     * Prize records, recharge, and page-decoration assets such as backgrounds, icons and the mask.
     */
    val winPrize get() = "${baseUrl}system/anonymous/winPrize/list"
    val prizeInfo get() = "${baseUrl}system/app/record/prizeInfo"
    val prizeRecord get() = "${baseUrl}system/app/record/prizeRecord"
    /**
     * liumiRecharge and liumiRecharge1 end in the same segment but differ in the parent folder,
     * record versus integral, so they are separate endpoints.
     */
    val liumiRecharge get() = "${baseUrl}system/app/record/liumiRecharge"
    val liumiRecharge1 get() = "${baseUrl}system/app/integral/liumiRecharge"
    val homePageVideoBackground get() = "${baseUrl}system/anonymous/homePageVideoBackground"
    val uploadVideoButtonBackground get() = "${baseUrl}system/anonymous/uploadVideoButtonBackground"
    val videoPageIcon get() = "${baseUrl}video/anonymous/videoPageIcon"
    val videoMask get() = "${baseUrl}system/anonymous/videoMask"

    /**
     * Seasonal activity group. newYearActivity and newYearActivityDynamic use
     * system/anonymous/cache, while chunwan uses system/app/cache under the same newYearActivity
     * folder.
     */
    val newYearActivity get() = "${baseUrl}system/anonymous/cache/newYearActivity/appIndexPage"
    val videoProgramTidbits get() = "${baseUrl}system/anonymous/videoProgramTidbits"
    val newYearActivityDynamic get() = "${baseUrl}system/anonymous/cache/newYearActivity/dynamic"
    fun getYearCoin() = yearCoin
    @get:JvmName("yearCoin") val yearCoin get() = "${baseUrl}system/app/yearCoin/dataCenter"
    fun getYearCoinDetails() = yearCoinDetails
    @get:JvmName("yearCoinDetails") val yearCoinDetails get() = "${baseUrl}system/app/yearCoin/details"
    val videoProgramRanking get() = "${baseUrl}system/app/yearCoin/videoProgramRanking"
    val chunwan get() = "${baseUrl}system/app/cache/newYearActivity/chunwan"

    /**
     * Program listings are under system/anonymous, and the assist, like, cancel-like, watch and
     * share paths are under system/app/yearCoin.
     */
    val videoProgramCategory get() = "${baseUrl}system/anonymous/videoProgramCategory"
    val videoProgramFull get() = "${baseUrl}system/anonymous/videoProgramFull"
    val videoProgram get() = "${baseUrl}system/anonymous/videoProgram"
    val videoProgramAssist get() = "${baseUrl}system/app/yearCoin/videoProgramAssist"
    val videoProgramLiked get() = "${baseUrl}system/app/yearCoin/videoProgramLiked"
    val videoProgramCancelLiked get() = "${baseUrl}system/app/yearCoin/videoProgramCancelLiked"
    val videoProgramWatch get() = "${baseUrl}system/app/yearCoin/videoProgramWatch"
    val yearCouplets get() = "${baseUrl}system/anonymous/yearCouplets"
    val yearCoupletsCategoryNames get() = "${baseUrl}/system/anonymous/yearCoupletsCategoryNames"
    val yearCoupletsSearch get() = "${baseUrl}system/anonymous/yearCoupletsSearch"
    val videoProgramShare get() = "${baseUrl}system/app/yearCoin/videoProgramShare"

    /**
     * Hiking uploads, landmarks, rankings and team management, all under system/app/hiking.
     * outHikingTeam is the one member whose name differs from its path segment, teamUserExit.
     */
    val uploadHikingData get() = "${baseUrl}system/app/hiking/uploadHikingData"
    val landmarkWalkingRanking get() = "${baseUrl}system/app/hiking/landmarkWalkingRanking"
    val landmarkWalkingMyInfo get() = "${baseUrl}system/app/hiking/landmarkWalkingMyInfo"
    val landmarkWalkingRankingByMy get() = "${baseUrl}system/app/hiking/landmarkWalkingRankingByMy"
    val landmarkAllInfo get() = "${baseUrl}system/app/hiking/landmarkAllInfo"
    val landmarkInfo get() = "${baseUrl}system/app/hiking/landmarkInfo"
    val landmarkShow get() = "${baseUrl}system/app/hiking/landmarkShow"
    val kinematicAnalysis get() = "${baseUrl}system/app/hiking/kinematicAnalysis"
    val createHikingTeams get() = "${baseUrl}system/app/hiking/createHikingTeams"
    val myHikingTeams get() = "${baseUrl}system/app/hiking/myHikingTeams"
    val teamDetails get() = "${baseUrl}system/app/hiking/teamDetails"
    val joinHikingTeam get() = "${baseUrl}system/app/hiking/joinHikingTeam"
    val outHikingTeam get() = "${baseUrl}system/app/hiking/teamUserExit"
    val teamDetailsRanking get() = "${baseUrl}system/app/hiking/teamDetailsRanking"
    val teamDetailsRankingByMy get() = "${baseUrl}system/app/hiking/teamDetailsRankingByMy"
    val searchAllHikingTeams get() = "${baseUrl}system/app/hiking/searchAllHikingTeams"
    val teamUserList get() = "${baseUrl}system/app/hiking/teamUserList"
    val teamUpdateInfo get() = "${baseUrl}system/app/hiking/teamUpdateInfo"
    val teamDeleteApply get() = "${baseUrl}system/app/hiking/teamDeleteApply"
    val teamSetAllowJoin get() = "${baseUrl}system/app/hiking/teamSetAllowJoin"
    val teamUserAdd get() = "${baseUrl}system/app/hiking/teamUserAdd"
    val teamUserRemove get() = "${baseUrl}system/app/hiking/teamUserRemove"
    val teamRanking get() = "${baseUrl}system/app/hiking/teamRanking"
    val teamRankingByMy get() = "${baseUrl}system/app/hiking/teamRankingByMy"

    /**
     * Red packet lists and reminders, plus integral reward reminders. homeVideoIntegralRemind
     * appends SetRead to the path of homeVideoIntegral.
     */
    val myRedPacketList get() = "${baseUrl}system/app/redPacket/myRedPacketList"
    val myRedPacketInfo get() = "${baseUrl}system/app/redPacket/myRedPacketInfo"
    val receiveRedPacketRemind get() = "${baseUrl}system/app/redPacket/receiveRedPacketRemind"
    val readRedPacketRemind get() = "${baseUrl}system/app/redPacket/readRedPacketRemind"
    val homeVideoIntegral get() = "${baseUrl}system/app/integral/releaseVideoIntegralRewardRemind"
    val homeVideoIntegralRemind
        get() = "${baseUrl}system/app/integral/releaseVideoIntegralRewardRemindSetRead"

    /**
     * Circle features. allCircleList1 and recommendPost1 repeat the last segment of allCircleList
     * and recommendPost, but under system/anonymous instead of system/app/circle.
     */
    val allCircleList get() = "${baseUrl}system/app/circle/circleList"
    val allCircleList1 get() = "${baseUrl}system/anonymous/circleList"
    val allCircleInfor get() = "${baseUrl}system/app/circle/circlePostsInfo"
    val recommendPost get() = "${baseUrl}system/app/circle/recommendCirclePostsList"
    val recommendPost1 get() = "${baseUrl}system/anonymous/recommendCirclePostsList"
    val commentList get() = "${baseUrl}system/app/circle/circlePostsCommentList"
    val followCircle get() = "${baseUrl}system/app/circle/followCircle"
    /**
     * myFollowCircle and followCircleList build the identical path. Either property reaches the
     * same endpoint, and editing one does not update the other.
     */
    val myFollowCircle get() = "${baseUrl}system/app/circle/followCircleList"
    val myFollowCirclePost get() = "${baseUrl}system/app/circle/followCirclePostsList"
    val caratCircle get() = "${baseUrl}system/app/circle/createCircle"
    val caratPost get() = "${baseUrl}system/app/circle/createPosts"
    val circleDetail get() = "${baseUrl}system/app/circle/circleInfo"
    val allPost get() = "${baseUrl}system/app/circle/circlePostsList"
    val setComment get() = "${baseUrl}system/app/circle/circlePostsComment"
    val createCirclePostsCommentList get() = "${baseUrl}system/app/circle/createCirclePostsCommentList"
    val createCirclePostsList get() = "${baseUrl}system/app/circle/createCirclePostsList"
    val followCircleList get() = "${baseUrl}system/app/circle/followCircleList"
    val like get() = "${baseUrl}system/app/circle/circlePostsLiked"
    val deleteCirclePostsComment get() = "${baseUrl}system/app/circle/deleteCirclePostsComment"

    /**
     * Message notice lists by department, post, system and group, plus the readMessageNotice path,
     * all under system/app/messageNotice.
     */
    val deptMessageNoticeList get() = "${baseUrl}system/app/messageNotice/deptMessageNoticeList"
    val postMessageNoticeList get() = "${baseUrl}system/app/messageNotice/postMessageNoticeList"
    val systemMessageNoticeList get() = "${baseUrl}system/app/messageNotice/systemMessageNoticeList"
    val newMessage get() = "${baseUrl}system/app/messageNotice/groupMessageNoticeList"
    val readMessage get() = "${baseUrl}system/app/messageNotice/readMessageNotice"
    val homeMessage get() = "${baseUrl}system/app/messageNotice/homePageMessageNoticeList"

    /**
     * Report records under counterEspionage. Only the type list uses the system/anonymous segment;
     * the list, add, edit, delete and detail paths use system/app.
     */
    val fJFDList get() = "${baseUrl}system/app/counterEspionage/listReportEspionage"
    fun getFJFDTypeList() = fJFDTypeList
    @get:JvmName("fJFDTypeList") val fJFDTypeList get() = "${baseUrl}system/anonymous/counterEspionage/reportEspionageTypeList"
    fun getFJFDComint() = fJFDComint
    @get:JvmName("fJFDComint") val fJFDComint get() = "${baseUrl}system/app/counterEspionage/addReportEspionage"
    fun getModifyComint() = modifyComint
    @get:JvmName("modifyComint") val modifyComint get() = "${baseUrl}system/app/counterEspionage/editReportEspionage"
    val fJFDDelete get() = "${baseUrl}system/app/counterEspionage/deleteReportEspionage"
    val fJFDDetails get() = "${baseUrl}system/app/counterEspionage/reportEspionageInfo"

    /**
     * Course endpoints under system/app/course. classMy here and myClass further down build the
     * same myPage path.
     */
    val classAll get() = "${baseUrl}system/app/course/page"
    val classMy get() = "${baseUrl}system/app/course/myPage"
    val chapterList get() = "${baseUrl}system/app/course/timers"
    val classroomDetailAct get() = "${baseUrl}system/app/course/details"
    val classroomComment get() = "${baseUrl}system/app/course/commentPage"
    val study get() = "${baseUrl}system/app/course/timerStudy"
    val studyAll get() = "${baseUrl}system/app/course/study"
    val commentClass get() = "${baseUrl}system/app/course/comment"

    /**
     * Store categories, shops and shop activities, each with a page listing and a single-item
     * lookup.
     */
    val businessTypeList get() = "${baseUrl}system/app/store/findTypePage"
    val businessList get() = "${baseUrl}system/app/store/findStorePage"
    val businessDetail get() = "${baseUrl}system/app/store/findStore"
    val activityList get() = "${baseUrl}system/app/store/findActivityPage"
    val activityDetail get() = "${baseUrl}system/app/store/findActivity"

    /**
     * Questionnaire list, detail, result, comments and comment creation under
     * system/app/onlineQuestionnaire.
     */
    val dttpdcList get() = "${baseUrl}system/app/onlineQuestionnaire/onlineQuestionnaireList"
    val dttpdcDetail get() = "${baseUrl}system/app/onlineQuestionnaire/onlineQuestionnaireById"
    val queryResultById get() = "${baseUrl}system/app/onlineQuestionnaire/queryResultById"
    val dttpdcCommentList
        get() = "${baseUrl}system/app/onlineQuestionnaire/onlineQuestionnaireCommentList"
    val dttpdcComment get() = "${baseUrl}system/app/onlineQuestionnaire/onlineQuestionnaireCommentAdd"

    /**
     * Online activity list, comments, detail, enrolment list and enrolment cancellation, all under
     * system/app/onlineActivity.
     */
    val signList get() = "${baseUrl}system/app/onlineActivity/onlineActivityList"
    val signCommentList get() = "${baseUrl}system/app/onlineActivity/onlineActivityCommentList"
    val signComment get() = "${baseUrl}system/app/onlineActivity/onlineActivityCommentAdd"
    val enrollDetail get() = "${baseUrl}system/app/onlineActivity/onlineActivityById"
    val signNum get() = "${baseUrl}system/app/onlineActivity/onlineActivityEnrollList"
    val activityEnrollCancel get() = "${baseUrl}system/app/onlineActivity/onlineActivityEnrollCancel"

    /**
     * Member cards and the consult-phone lookup, sharing the system/app/store folder with the
     * store group above.
     */
    val memberCardList get() = "${baseUrl}system/app/store/findCardPage"
    val memberCard get() = "${baseUrl}system/app/store/findCard"
    val getTelephon get() = "${baseUrl}system/app/store/getConsultPhone"

    /**
     * getGoods lists commodities. goodsBuy and myGoods repeat the exact paths of byCommodity and
     * myCommodities defined at the end of the object.
     */
    val getGoods get() = "${baseUrl}system/app/integral/commodities"
    val goodsBuy get() = "${baseUrl}system/app/integral/byCommodity"
    val myGoods get() = "${baseUrl}system/app/integral/myCommodities"
    val personalRanking get() = "${baseUrl}system/app/integral/personalRanking"
    val deptRanking get() = "${baseUrl}system/app/integral/deptRanking"

    /**
     * Answer sheet list, comments, detail and ranking under system/app/onlineAnswerSheet.
     */
    val answerList get() = "${baseUrl}system/app/onlineAnswerSheet/onlineAnswerSheetList"
    val answerCommentList get() = "${baseUrl}system/app/onlineAnswerSheet/onlineAnswerSheetCommentList"
    val answerSendComment get() = "${baseUrl}system/app/onlineAnswerSheet/onlineAnswerSheetCommentAdd"
    val answerDetail get() = "${baseUrl}system/app/onlineAnswerSheet/onlineAnswerSheetById"
    val answerRanking get() = "${baseUrl}system/app/onlineAnswerSheet/onlineAnswerSheetRanking"

    /**
     * Vote sheet detail, list, comment list and comment creation under system/app/onlineVoteSheet.
     */
    val voteDetail get() = "${baseUrl}system/app/onlineVoteSheet/onlineVoteSheetById"
    val voteComment get() = "${baseUrl}system/app/onlineVoteSheet/onlineVoteSheetCommentAdd"
    val voteSheetList get() = "${baseUrl}system/app/onlineVoteSheet/onlineVoteSheetList"
    val voteSheetComment get() = "${baseUrl}system/app/onlineVoteSheet/onlineVoteSheetCommentList"

    /**
     * Micro-video listings and comment lists use video/anonymous, while likes and comment posting
     * use video/app.
     */
    val videoTitleList get() = "${baseUrl}video/anonymous/microVideoCategoryList"
    val minVideoList get() = "${baseUrl}video/anonymous/microVideoList"
    val minVideoLike get() = "${baseUrl}video/app/microVideoLiked"
    val minVideoNoLike get() = "${baseUrl}video/app/microVideoCancelLiked"
    val minVideoCommentList get() = "${baseUrl}video/anonymous/microVideoCommentList"
    val minVideoCommentLAdd get() = "${baseUrl}video/app/microVideoComment"

    /**
     * Channel news categories, list, detail, collect and like, all under system/app/channelNews.
     */
    val newsCategoryList get() = "${baseUrl}system/app/channelNews/channelNewsCategoryList"
    val newsList get() = "${baseUrl}system/app/channelNews/channelNewsList"
    val newsBy get() = "${baseUrl}system/app/channelNews/channelNewsById"
    val newsZCCollect get() = "${baseUrl}system/app/channelNews/channelNewsCollect"
    val newsZCLike get() = "${baseUrl}system/app/channelNews/channelNewsLike"

    /**
     * Personal lists for several features. Each points into the same folder as its feature group
     * above, and myClass repeats classMy.
     */
    val myActivity get() = "${baseUrl}system/app/onlineActivity/onlineActivityMyList"
    val myClass get() = "${baseUrl}system/app/course/myPage"
    val myQuestionnaire get() = "${baseUrl}system/app/onlineQuestionnaire/onlineQuestionnaireMyList"
    val myAnswer get() = "${baseUrl}system/app/onlineAnswerSheet/onlineAnswerSheetMyList"
    val myVote get() = "${baseUrl}system/app/onlineVoteSheet/onlineVoteSheetMyList"
    val myZCFG get() = "${baseUrl}system/app/channelNews/channelNewsCollectList"

    /**
     * Propaganda education list and its collection list, in the counterEspionage folder shared
     * with the report endpoints.
     */
    val myZJFD get() = "${baseUrl}system/app/counterEspionage/listPropagandaEducationCollect"
    val educationList get() = "${baseUrl}system/app/counterEspionage/listPropagandaEducation"

    /**
     * Video grouping, theme and topic lookups, with videoSubject mapping to the videoTopic
     * segment, followed by a background asset and the department change endpoints.
     */
    val videoGroup get() = "${baseUrl}video/anonymous/videoGroup"
    val videoTheme get() = "${baseUrl}video/anonymous/videoTheme"
    val videoSubject get() = "${baseUrl}video/anonymous/videoTopic"
    val cloudNarrationBackground get() = "${baseUrl}system/anonymous/cloudNarrationBackground"
    val userDeptChangeApplyLog get() = "${baseUrl}system/app/userDeptChangeApplyLog"
    val userDeptChangeApply get() = "${baseUrl}system/app/userDeptChangeApply"

    /**
     * Two external addresses that do not use baseUrl; book follows ISTEST like the share pages. book ends in ? for an
     * appended query string.
     */
    val xlpc = "http://quiz.example"
    val book get() = if (ISTEST) "$TESTHOST/weixin/index.html?" else "https://books.example/weixin/index.html?"

    /**
     * Sports meet endpoints under system/app/sportsMeet/content, many nested in its homePage
     * subfolder. sportMeetingConfig is the exception and uses system/anonymous.
     */
    val numberOfPlatforms get() = "${baseUrl}system/app/sportsMeet/content/numberOfPlatforms"
    val sportPopupNotice get() = "${baseUrl}system/app/sportsMeet/content/homePage/sportPopupNotice"
    val sportPopupNoticeRead get() = "${baseUrl}system/app/sportsMeet/content/homePage/sportPopupNoticeRead"
    val sportMeetingConfig get() = "${baseUrl}system/anonymous/sportMeetingConfig"
    val homePageSplendidDynamic get() = "${baseUrl}system/app/sportsMeet/content/homePage/splendidDynamic"
    val competitionGuessing get() = "${baseUrl}system/app/sportsMeet/content/competitionGuessing"
    val competitionFlash get() = "${baseUrl}system/app/sportsMeet/content/homePage/competitionFlash"
    val liveCentre get() = "${baseUrl}system/app/sportsMeet/content/homePage/liveCentre"

    /**
     * Gold medal and integral rankings plus cloud sport content.
     */
    val queryGoldMedalRank get() = "${baseUrl}system/app/sportsMeet/content/queryGoldMedalRank"
    val queryIntegralRank get() = "${baseUrl}system/app/sportsMeet/content/queryIntegralRank"
    val cloudSport get() = "${baseUrl}system/app/sportsMeet/content/homePage/cloudSport"

    val burnInstant get() = "${baseUrl}system/app/sportsMeet/content/homePage/burnInstant"
    val sportsStory get() = "${baseUrl}system/app/sportsMeet/content/homePage/sportsStory"
    /**
     * sportsStory and sportsStoryPage differ only by the homePage subfolder, as do
     * competitionFlash and competitionFlashPage.
     */
    val sportsStoryPage get() = "${baseUrl}system/app/sportsMeet/content/sportsStory"
    val relatedProduct get() = "${baseUrl}system/app/sportsMeet/content/homePage/relatedProduct"
    val competitionFlashPage get() = "${baseUrl}system/app/sportsMeet/content/competitionFlash"
    val sportProgram get() = "${baseUrl}system/app/sportsMeet/content/sportProgram"

    /**
     * Dynamics, guessing detail, prizes, option lists, dates, schedules and results under the same
     * sportsMeet content folder.
     */
    val splendidDynamic get() = "${baseUrl}system/app/sportsMeet/content/splendidDynamic"
    val competitionGuessingDetail get() = "${baseUrl}system/app/sportsMeet/content/competitionGuessingDetail"
    val competitionPrizeList get() = "${baseUrl}system/app/sportsMeet/content/competitionPrizeList"
    val projectOption get() = "${baseUrl}system/app/sportsMeet/content/projectOption"
    val getCompetitionDate get() = "${baseUrl}system/app/sportsMeet/content/getCompetitionDate"
    val stadiumOption get() = "${baseUrl}system/app/sportsMeet/content/stadiumOption"
    val queryCompetitionScheduleList get() = "${baseUrl}system/app/sportsMeet/content/queryCompetitionScheduleList"
    val getResult get() = "${baseUrl}system/app/sportsMeet/content/getResult"
    /**
     * Sits outside the sportsMeet folder, directly under system/app.
     */
    val columnVisits get() = "${baseUrl}system/app/columnVisits"

    /**
     * Department theme counts, theme data and the topic data panel, all under video/anonymous.
     */
    val deptVideoThemeCount get() = "${baseUrl}video/anonymous/deptVideoThemeCount"
    val deptVideoThemeDataList get() = "${baseUrl}video/anonymous/deptVideoThemeDataList"
    val bigDataPanelByTopic get() = "${baseUrl}video/anonymous/bigDataPanelByTopic"

    /**
     * Commodity detail, shipping address CRUD and purchase history under system/app/address and
     * system/app/integral.
     */
    val commoditieDetail get() = "${baseUrl}system/app/integral/commoditieDetail"
    val addressQuery get() = "${baseUrl}system/app/address/queryList"
    val addressAdd get() = "${baseUrl}system/app/address/add"
    val addressEdit get() = "${baseUrl}system/app/address/edit"
    val addressRemove get() = "${baseUrl}system/app/address/remove"
    /**
     * Identical path to goodsBuy, and myCommodities below matches myGoods. These duplicates are
     * independent properties, so a path change must be made in both places.
     */
    val byCommodity get() = "${baseUrl}system/app/integral/byCommodity"
    val myCommodities get() = "${baseUrl}system/app/integral/myCommodities"
    val commoditieLogDetail get() = "${baseUrl}system/app/integral/commoditieLogDetail"

}
