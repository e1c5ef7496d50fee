// Stand-in for the Aliyun player SDK (com.aliyun.player), which no registry serves (native player):
// a player over a list of sources, each added under a uid; moveTo switches to one and prepares it.
package com.aliyun.player;

public interface AliListPlayer extends AliPlayer {

    void addUrl(String url, String uid);

    void moveTo(String uid);

    void setPreloadCount(int count);
}
