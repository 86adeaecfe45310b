/*
 * Config bean for the tip toasts and window tips that TipsUtils shows, fetched from
 * AdvPluginChannel.getTips(). Switches, seconds and texts are all strings, and TipsUtils turns the
 * seconds into numbers with AdvUtils.parseInt.
 */
package com.gardaza.sprain.bravery.nativeview.adv.entity;

public class TipsWindow {
    /**
     * Defaults to "0"; TipsUtils.showToast shows scene tips only when this equals "1" exactly.
     */
    private String offon = "0";
    /**
     * Whole seconds that TipsUtils.showToast adds to 3 to get the delay before a scene tip
     * repeats.
     */
    private String show_second;
    /**
     * One text per scene: VIP, assist and skin. An empty text means that scene shows no toast and
     * starts no repeat.
     */
    private String vip_txt;
    private String assist_txt;
    private String skin_txt;
    private String offon_window = "0";
    /**
     * Shown for RewardVideoActivity.WINDOW_STYLE_APP after toast_window_permission_delayed
     * seconds; an empty text shows nothing.
     */
    private String toast_window_permission;
    /**
     * Defaults to "0", so the permission window tip is posted with no delay unless configured.
     */
    private String toast_window_permission_delayed = "0";
    /**
     * Shown for WINDOW_STYLE_TASK after toast_window_task_delayed seconds, which likewise defaults
     * to "0".
     */
    private String toast_window_task;
    private String toast_window_task_delayed = "0";

    public String getOffon() {
        return offon;
    }

    public void setOffon(String offon) {
        this.offon = offon;
    }

    public String getShow_second() {
        return show_second;
    }

    public void setShow_second(String show_second) {
        this.show_second = show_second;
    }

    public String getVip_txt() {
        return vip_txt;
    }

    public void setVip_txt(String vip_txt) {
        this.vip_txt = vip_txt;
    }

    public String getAssist_txt() {
        return assist_txt;
    }

    public void setAssist_txt(String assist_txt) {
        this.assist_txt = assist_txt;
    }

    public String getSkin_txt() {
        return skin_txt;
    }

    public void setSkin_txt(String skin_txt) {
        this.skin_txt = skin_txt;
    }

    public String getOffon_window() {
        return offon_window;
    }

    public void setOffon_window(String offon_window) {
        this.offon_window = offon_window;
    }

    public String getToast_window_permission() {
        return toast_window_permission;
    }

    public void setToast_window_permission(String toast_window_permission) {
        this.toast_window_permission = toast_window_permission;
    }

    public String getToast_window_permission_delayed() {
        return toast_window_permission_delayed;
    }

    public void setToast_window_permission_delayed(String toast_window_permission_delayed) {
        this.toast_window_permission_delayed = toast_window_permission_delayed;
    }

    public String getToast_window_task() {
        return toast_window_task;
    }

    public void setToast_window_task(String toast_window_task) {
        this.toast_window_task = toast_window_task;
    }

    public String getToast_window_task_delayed() {
        return toast_window_task_delayed;
    }

    public void setToast_window_task_delayed(String toast_window_task_delayed) {
        this.toast_window_task_delayed = toast_window_task_delayed;
    }

    /**
     * Lists every field, for logging.
     */
    @Override
    public String toString() {
        return "TipsWindow{" +
                "offon='" + offon + '\'' +
                ", show_second='" + show_second + '\'' +
                ", vip_txt='" + vip_txt + '\'' +
                ", assist_txt='" + assist_txt + '\'' +
                ", skin_txt='" + skin_txt + '\'' +
                ", offon_window='" + offon_window + '\'' +
                ", toast_window_permission='" + toast_window_permission + '\'' +
                ", toast_window_permission_delayed='" + toast_window_permission_delayed + '\'' +
                ", toast_window_task='" + toast_window_task + '\'' +
                ", toast_window_task_delayed='" + toast_window_task_delayed + '\'' +
                '}';
    }
}
