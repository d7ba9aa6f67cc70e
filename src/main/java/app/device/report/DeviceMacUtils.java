/*
 * Resolves the device's Wi-Fi hardware address as a string, preferring a value cached in a private
 * shared preferences file. getCachedMac reads the cache first and, only when it is empty, picks a
 * source by API level: readMacFromSysFile below Android 7.0, getWlan0Mac from 7.0 through 9, and
 * none on later releases. A non-empty result is written back, so later calls skip the lookup.
 * Failures are swallowed and yield "".
 */
package app.device.report;

import app.util.AesCipher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class DeviceMacUtils {
    /**
     * Only the interface named wlan0 (any case) is used; each byte becomes two uppercase hex
     * digits plus a colon, then the last colon is dropped, so bytes 0x0A, 0xFF give "0A:FF".
     * Returns "" when no such interface exists, it has no address, or enumeration throws.
     */
    public static String getWlan0Mac() {
        try {
            List<NetworkInterface> interfaces = Collections
                    .list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : interfaces) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder buf = new StringBuilder();
                int len = mac.length;
                for (int i = 0; i < len; i++) {
                    buf.append(String.format("%02X:", mac[i]));
                }
                // An empty address array leaves the builder empty, so trimming is skipped and ""
                // is returned.
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                return buf.toString();
            }
        } catch (Throwable t) {
        }
        return "";
    }

    /**
     * 从缓存中获取mac地址
     */
    public static String getCachedMac(Context context) {
        String macStr = "";
        try {
            final SharedPreferences sp = context.getSharedPreferences("xsbusisdk_common", Context.MODE_PRIVATE);
            // The preference key is decrypted at runtime; the write below uses the same call, so
            // reads and writes hit one entry.
            macStr = sp.getString(AesCipher.decrypt("7WtGipdZEsf4ocWP/rqW4Q", "key_abu"), "");
            if (TextUtils.isEmpty(macStr)) {
                // Above Android 9 neither branch runs, macStr stays empty, nothing is cached and
                // the lookup repeats on every call.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {// 7.0以下，使用以前的方法读取
                    macStr = readMacFromSysFile();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    macStr = getWlan0Mac();
                }
                if (!TextUtils.isEmpty(macStr)) {
                    sp.edit().putString(AesCipher.decrypt("7WtGipdZEsf4ocWP/rqW4Q", "key_abu"), macStr).commit();
                }
            }
        } catch (Throwable e) {
        }
        return macStr;
    }

    /**
     * 读取mac地址文件
     */
    public static String readMacFromSysFile() {
        String mac = "";
        try {
            // readLine drops the line terminator; a file with no lines gives null rather than "".
            try (BufferedReader reader = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address")))) {
                mac = reader.readLine();
            }
        } catch (Throwable e) {
        }
        return mac;
    }
}
