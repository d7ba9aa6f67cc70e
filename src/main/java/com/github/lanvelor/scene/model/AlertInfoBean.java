package com.github.lanvelor.scene.model;

import java.io.Serializable;

/**
 * What a scene page shows: its type, title, text and the button that leads to the result page.
 */
public class AlertInfoBean implements Serializable {
    public static final int TYPE_APP_INSTALL = 1;
    public static final int TYPE_APP_UPGRADE = 2;
    public static final int TYPE_APP_UNINSTALL = 3;
    public static final int TYPE_CLEAN = 4;
    /** 安全扫描，SecurityEndActivity 的结果页 */
    public static final int TYPE_ANTIVIRUS = 5;
    public static final int TYPE_BATTERY_LOW = 6;
    public static final int TYPE_WIFI_CONNECT = 7;
    public static final int TYPE_WIFI_DISCONNECT = 8;
    public static final int TYPE_COOL = 9;
    public static final int TYPE_BOOST = 10;

    public int type;
    public String title;
    public String content;
    public String button;

    AlertInfoBean(int type, String title, String content, String button) {
        this.type = type;
        this.title = title;
        this.content = content;
        this.button = button;
    }

    public static AlertInfoBean createAppInstallInfo(String appName) {
        return new AlertInfoBean(TYPE_APP_INSTALL, "新应用安装", appName + " 已安装，建议扫描安装残留", "立即清理");
    }

    public static AlertInfoBean createAppUpgradeInfo(String appName) {
        return new AlertInfoBean(TYPE_APP_UPGRADE, "应用已更新", appName + " 已更新，建议清理旧版本残留", "立即清理");
    }

    public static AlertInfoBean createAppUnInstallInfo() {
        return new AlertInfoBean(TYPE_APP_UNINSTALL, "应用已卸载", "检测到卸载残留文件，建议立即清理", "立即清理");
    }

    public static AlertInfoBean createCleanInfo() {
        return new AlertInfoBean(TYPE_CLEAN, "垃圾清理", "手机垃圾过多，建议立即清理", "立即清理");
    }

    public static AlertInfoBean createBatteryLowInfo() {
        return new AlertInfoBean(TYPE_BATTERY_LOW, "电量不足", "电量过低，建议开启省电优化", "立即优化");
    }

    public static AlertInfoBean createWifiConnectInfo() {
        return new AlertInfoBean(TYPE_WIFI_CONNECT, "WiFi已连接", "已连接新的WiFi，建议检测网络安全", "立即检测");
    }

    public static AlertInfoBean createWifiDisconnectInfo() {
        return new AlertInfoBean(TYPE_WIFI_DISCONNECT, "WiFi已断开", "WiFi已断开，建议优化网络", "立即优化");
    }

    public static AlertInfoBean createCoolInfo() {
        return new AlertInfoBean(TYPE_COOL, "手机温度过高", "检测到手机发热，建议立即降温", "立即降温");
    }

    public static AlertInfoBean createAppBoostInfo() {
        return new AlertInfoBean(TYPE_BOOST, "手机加速", "内存占用过高，建议立即加速", "立即加速");
    }
}
