package net.fenrelix.answer.model;

/**
 * 用户状态配置（user/status），字段名与服务器 JSON 一致；服务器没给的项保留这里的默认值。
 * 广告项：*ShowCheckTT 为 0 时校验间隔，*ShowLimitMs 两次显示的最小间隔，
 * *ShowLimitSkipTimes(Startup) 今日（本次启动）前几次不校验间隔。
 */
public class Configs {
    public int audit;                           //1：审核模式
    public int login_mode;                      //大于 0：先绑定微信再看广告

    public long aSplashMinMs = 30000;           //回到前台超过此时长才显示开屏
    public int aSplashClickCloseEcpm;           //点击后关闭开屏的价格上限

    public int aRvShowCheckTT;
    public long aRvShowLimitMs;
    public int aRvShowLimitSkipTimes;
    public int aRvShowLimitSkipTimesStartup;
    public int aRvLoadOnPlayStart;
    public long aRvLoadOnPlayStartDelayMs;

    public int aFullShowCheckTT;
    public long aFullShowLimitMs;
    public int aFullShowLimitSkipTimes;
    public int aFullShowLimitSkipTimesStartup;
    public int aFullLoadOnPlayStart;
    public long aFullLoadOnPlayStartDelayMs;

    public int aIntShowCheckTT;
    public long aIntShowLimitMs;
    public int aIntShowLimitSkipTimes;
    public int aIntShowLimitSkipTimesStartup;
    public int aIntLoadOnPlayStart;
    public long aIntLoadOnPlayStartDelayMs;

    public int aNativeShowBig;                  //大于 0：显示大原生广告
    public int aNativeShowSmall;                //大于 0：显示小原生广告
    public long aNativeAutoLoadDelayMs;
    public int aNativeClickCloseEcpm;
    public int aNativeCustomCloseRatio;         //显示自定义关闭按钮的概率（%）
    public int aNativeTouchClickRatioTT;
    public int aNativeTouchClickRatioGDT;
    public int aNativeTouchClickRatioKS;

    public int aQtEnable;                       //大于 0：启用趣头条激励视频
    public String aQtAppId = "";
    public String aQtSlotId = "";
    public int aQtEcpm;
    public int aQtUseApiEcpm;
    public int aQtMax;                          //每日最多显示次数
    public long aQtShowIntervalMs;
    public long aQtLoadIntervalMs;
    public int aQtFailMax;
    public int aQtCountdownSeconds;

    public String aTongdunAppName = "";
    public long aTongdunRefreshInterval = 300000; //同盾刷新间隔

    public boolean isAudit() {
        return audit > 0;
    }

    public int getLoginMode() {
        return login_mode;
    }
}
