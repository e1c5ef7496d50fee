// Stand-in for the Aliyun player SDK (com.aliyun.player), which no registry serves (native player):
// the player settings the code changes.
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    public boolean mClearFrameWhenStop = false;
}
