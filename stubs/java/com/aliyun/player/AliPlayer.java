// Stand-in for the Aliyun player SDK (com.aliyun.player), which no registry serves (native player):
// a single-source player.
package com.aliyun.player;

public interface AliPlayer extends IPlayer {
}
