// Stand-in for Qutoutiao's device-identifier manager (com.jifen.open.manager), started before the
// Qt ad SDK.
package com.jifen.open.manager;

import android.content.Context;

public class JFIdentifierManager {
    private static final JFIdentifierManager INSTANCE = new JFIdentifierManager();

    private Context context;

    public static JFIdentifierManager getInstance() {
        return INSTANCE;
    }

    public void initIdentifier(Context context) {
        this.context = context.getApplicationContext();
    }
}
