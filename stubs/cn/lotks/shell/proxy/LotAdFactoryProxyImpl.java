// Stand-in for the Qutoutiao (lotks) ad SDK: the SDK's factory, made once for the app id. A test may
// set sFailLoad so the requests it makes fail to load; default is success.
package cn.lotks.shell.proxy;

import android.content.Context;

import cn.lotks.bridge.api.LotMultiAdRequest;
import cn.lotks.shell.ShellParams;

public class LotAdFactoryProxyImpl {
    public static boolean sFailLoad;

    private final Context context;
    private final ShellParams params;

    private LotAdFactoryProxyImpl(Context context, ShellParams params) {
        this.context = context;
        this.params = params;
    }

    public static LotAdFactoryProxyImpl getFactoryProxy(Context context, ShellParams params) {
        return new LotAdFactoryProxyImpl(context.getApplicationContext(), params);
    }

    public LotMultiAdRequest createNativeMultiAdRequest() {
        return new LotMultiAdRequest(sFailLoad);
    }
}
