package net.fenrelix.luckycalendar.app;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信 OpenSDK：注册应用、发起授权登录。授权结果由 wxapi.WXEntryActivity 接收。
 */
public class WechatHelper {
    static IWXAPI api;

    /**
     * Must run before getApi or sendAuth; until then api is null and sendAuth throws.
     */
    public static void init(Context context) {
        api = WXAPIFactory.createWXAPI(context, DataHelper.getWxAppId(), false);
        api.registerApp(DataHelper.getWxAppId());
    }

    public static IWXAPI getApi() {
        return api;
    }

    /**
     * 发起微信授权登录
     */
    public static void sendAuth() {
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for the profile, not only the openid. state is sent back with the
        // result, so the receiver can tell this login apart.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        api.sendReq(req);
    }
}
