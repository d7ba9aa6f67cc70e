// Stand-in for the JiGuang share SDK's platform configuration, not the vendor's code.
package cn.jiguang.share.android.api;

public class PlatformConfig {
    String wechatAppId;
    String wechatAppSecret;

    public PlatformConfig setWechat(String appId, String appSecret) {
        this.wechatAppId = appId;
        this.wechatAppSecret = appSecret;
        return this;
    }
}
