package net.fenrelix.luckycalendar.model;

/**
 * 有新版本时服务器返回的版本信息；已是最新版本时为空
 */
public class UpgradeInfo {
    public String version_name;
    public String content;
}
