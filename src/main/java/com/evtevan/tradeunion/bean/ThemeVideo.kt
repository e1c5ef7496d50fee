/*
 * Pairs one VideoTheme with its videos; both start non-null, the list empty.
 */
package com.evtevan.tradeunion.bean

/**
 * 主题视频列表
 */
class ThemeVideo {
    var videoTheme: VideoTheme = VideoTheme()
    var userVideo: MutableList<Video> = mutableListOf<Video>()
}
