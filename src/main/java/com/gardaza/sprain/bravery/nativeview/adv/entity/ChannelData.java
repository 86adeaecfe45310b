/*
 * Mutable holder for four channel strings; its field names match the keys of the channel config
 * JSON that the tests put in the APK, such as site_id and user_id.
 */
package com.gardaza.sprain.bravery.nativeview.adv.entity;

public class ChannelData {
    private String site_id;
    private String soft_id;
    private String user_id;
    private String node_url;

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getSoft_id() {
        return soft_id;
    }

    public void setSoft_id(String soft_id) {
        this.soft_id = soft_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setNode_url(String node_url) {
        this.node_url = node_url;
    }
}
