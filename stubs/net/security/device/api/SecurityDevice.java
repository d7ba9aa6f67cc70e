// Stand-in for the Aliyun device-risk SDK (SecurityDevice), not the vendor's code.
// getSession() gives a session token derived from the device, with the success code 10000.
package net.security.device.api;

import android.os.Build;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class SecurityDevice {
    private static final SecurityDevice INSTANCE = new SecurityDevice();

    public static SecurityDevice getInstance() {
        return INSTANCE;
    }

    public SecuritySession getSession() {
        String device = Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.FINGERPRINT + "|" + System.currentTimeMillis();
        SecuritySession session = new SecuritySession();
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(device.getBytes(StandardCharsets.UTF_8));
            session.session = Base64.encodeToString(digest, Base64.NO_WRAP | Base64.NO_PADDING | Base64.URL_SAFE);
            session.code = 10000;
        } catch (Exception e) {
            session.code = -1;
        }
        return session;
    }
}
