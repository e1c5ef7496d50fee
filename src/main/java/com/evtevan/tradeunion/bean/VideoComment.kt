/*
 * VideoComment is one comment on a video, linked to it by videoId, with its author details, like
 * count and review status.
 */
package com.evtevan.tradeunion.bean

class VideoComment {
   var  id: Int = 0
   var  content: String="" //评论内容
   var  createTime: String="" //发布时间
   var  likedCount: Int = 0 //点赞量
   var  isMyAlreadyLiked: Boolean=false //当前用户是否已经点赞
   var  userAvatar: String="" //用户头像
   var  userId: Int = 0
   var  userNickName: String="" // 用户昵称
   var  videoId: Int = 0
   var  videoTitle: String="" //视频标题
   var  status: String="" // 审核状态
}
