// Stand-in for XBanner (com.stx.xhb.xbanner), which no registry serves: what a banner item gives the banner.
package com.stx.xhb.xbanner.entity;

public interface BaseBannerInfo {
    Object getXBannerUrl();

    String getXBannerTitle();
}
