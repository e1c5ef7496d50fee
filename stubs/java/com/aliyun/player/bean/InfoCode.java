// Stand-in for the Aliyun player SDK (com.aliyun.player), which no registry serves (native player):
// the kinds of info events.
package com.aliyun.player.bean;

public enum InfoCode { CurrentPosition, BufferedPosition }
