/*
 * What the H5 page asks to share: title, cover image URL, description and link.
 */
package com.dalrevex.sdk.bean;

/**
 * Plain mutable holder with no checks or defaults: each getter returns null until its setter has
 * run, and each setter keeps whatever string it is given, empty strings included.
 */
public class ShareInfo {
    private String shareTitle;
    /**
     * Holds the cover only as a URL string; nothing here downloads it or turns it into image
     * bytes.
     */
    private String shareCover;
    private String shareDesc;
    private String shareUrl;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareCover() {
        return shareCover;
    }

    public void setShareCover(String shareCover) {
        this.shareCover = shareCover;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
