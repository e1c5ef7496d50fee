/*
 * Video is a mutable record of one video's metadata, counts and flags, plus the current user's
 * relation to it, and it is marked Serializable so it can go through Java serialization. Every
 * field starts at an empty string, zero, false or an empty list, so a new instance holds no nulls
 * except seekBar.
 */
package com.evtevan.tradeunion.bean

import android.widget.SeekBar
import java.io.Serializable

class Video : Serializable {
        var videoCategoryName: String = ""
        var videoCategoryId=0
        var id=0
        var title: String = ""
        var videoCoverImg: String = ""
        var videoDuration=0
        var premiumFlag=false
        /**
         * programCategoryId is the only id declared as Long; the other ids are Int.
         */
        var programCategoryId: Long=0
        var seasonNumber=0
        var originalityFlag=false
        var narrationFlag=false
        var isDraft=false
        var coverImage: String = ""
        var status: String = ""
        var orderNum=0
        var statusDesc: String = ""
        var orientationType=0
        var aliyunVideoId: String = ""
        @get:JvmName("aliyunVideoUrl") var aliyunVideoUrl: String = ""
        fun getAliyunVideoUrl() = aliyunVideoUrl
        var collectCount=0
        var commentCount=0
        var likedCount=0
        var shareCount=0
        var userId=0
        var deptId=0
        var userNickName: String = ""
        var userAvatar: String = ""
        var lookCount=0
        /**
         * myAlreadyLiked and myAlreadyFollow hold the current user's own state, not totals across
         * users.
         */
        @set:JvmName("myAlreadyLiked") var myAlreadyLiked=false
        fun setMyAlreadyLiked(myAlreadyLiked: Boolean) { this.myAlreadyLiked = myAlreadyLiked }
        @set:JvmName("myAlreadyFollow") var myAlreadyFollow=false
        fun setMyAlreadyFollow(myAlreadyFollow: Boolean) { this.myAlreadyFollow = myAlreadyFollow }
        var releaseTime: String = ""
        var closeTime: String = ""
        var startTime: String = ""
        var realName: String = ""
        var deptName: String = ""
        var postName: String = ""
        var rejectReason: String = ""
        var laomoTag: String = ""
        /**
         * myAssistCount and myAssistCountMax are plain Ints, and nothing here keeps the first
         * within the second.
         */
        var myAssistCount=0
        var myAssistCountMax=0
        var assistCount=0
        var isRecommend=false
        var showTime: String = ""
        var createBy: String = ""
        var createTime: String = ""
        var director: String = ""
        var performer: String = ""
        var programCategoryName: String = ""
        var recorder: String = ""
        var remarks: String = ""
        var updateBy: String = ""
        var updateTime: String = ""
        var premiumLevelId=0
        var videoThemeType=0
        var videoType: String = ""
        var videoUrl: String = ""
        var weekPopularFlag=false
        /**
         * The three lists start empty and mutable, so callers can add items without creating a
         * list first, and all of them hold VideoGroup.
         */
        var videoThemeList: MutableList<VideoGroup> = mutableListOf()
        var videoGroupList: MutableList<VideoGroup> = mutableListOf()
        var videoTopicList: MutableList<VideoGroup> = mutableListOf()
        var videoSource: String = ""


        /**
         * seekBar holds an Android widget reference on the data object and stays null until
         * something assigns it. It is transient: JSON parsing and serialization leave the widget out.
         */
        @Transient @get:JvmName("seekBar") @set:JvmName("seekBar") var seekBar:SeekBar?=null
        fun getSeekBar() = seekBar
        fun setSeekBar(seekBar: SeekBar?) { this.seekBar = seekBar }


}
