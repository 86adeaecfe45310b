/*
 * Mutable record for one ad result, with post id, click flag, eCPM and ad source all held as
 * strings; AdvPlayerManager hands these out through its PublishSubject.
 */
package com.gardaza.sprain.bravery.nativeview.adv.entity;

import android.text.TextUtils;

public class PostStatus {
    private String postid;
    private String is_click;
    private String ecpm;
    private String ad_source;

    public String getAd_source() {
        return ad_source;
    }

    public void setAd_source(String ad_source) {
        this.ad_source = ad_source;
    }

    public String getPostid() {
        return postid;
    }

    public void setPostid(String postid) {
        this.postid = postid;
    }

    public String getIs_click() {
        return is_click;
    }

    public void setIs_click(String is_click) {
        this.is_click = is_click;
    }

    public String getEcpm() {
        // A null or empty eCPM is replaced by "0" and stored back, so callers never get null or
        // empty here.
        if (TextUtils.isEmpty(ecpm)){
            ecpm = "0";
        }
        return ecpm;
    }

    public void setEcpm(String ecpm) {
        this.ecpm = ecpm;
    }
}
