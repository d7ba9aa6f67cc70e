// Stand-in for the WeChat app (com.tencent.mm): the sign-in service behind the served WeChat
// OpenSDK, not Tencent's code. The OpenSDK's sendReq starts an Intent for WeChat; a run or a test
// hands that Intent to answer(), which signs the user in and sends the code back the way WeChat
// does: an Intent to <app package>.wxapi.WXEntryActivity carrying the SendAuth.Resp bundle, sent
// through the OpenSDK's own message channel (MMessageActV2) so that the app's handleIntent accepts it.
package standin;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.concurrent.atomic.AtomicInteger;

public class WeChatApp {
    public static final String PACKAGE = ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;

    /** Whether the user agrees to sign in; false answers the request as denied. */
    public static volatile boolean agree = true;

    private static final AtomicInteger seq = new AtomicInteger();

    /** Whether this Intent is one that the OpenSDK sent to WeChat. */
    public static boolean isRequest(Intent intent) {
        return intent != null && intent.getComponent() != null
                && PACKAGE.equals(intent.getComponent().getPackageName());
    }

    /**
     * Answers an auth request sent to WeChat: sends the app a SendAuth.Resp with a fresh code (or
     * a denial). Returns the code, or null when the Intent is not an auth request or was denied.
     */
    public static String answer(Context context, Intent request) {
        Bundle extras = request.getExtras();
        if (extras == null || extras.getInt("_wxapi_command_type") != ConstantsAPI.COMMAND_SENDAUTH) {
            return null;
        }
        SendAuth.Req req = new SendAuth.Req(extras);
        String appPackage = extras.getString(ConstantsAPI.APP_PACKAGE);
        String appId = Uri.parse(extras.getString(ConstantsAPI.CONTENT, "")).getQueryParameter("appid");

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.transaction = req.transaction;
        resp.state = req.state;
        if (agree) {
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            resp.code = "wx-" + appId + "-" + seq.incrementAndGet();
        } else {
            resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
            resp.errStr = "auth denied";
        }
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The mark that OpenSDK's handleIntent looks for on messages from WeChat.
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);

        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = appPackage;
        args.content = "weixin://sendresp?appid=" + appId;
        args.bundle = bundle;
        // The message is sent as WeChat, so it carries WeChat's package name.
        MMessageActV2.send(new ContextWrapper(context) {
            @Override
            public String getPackageName() {
                return PACKAGE;
            }
        }, args);
        return resp.code;
    }
}
