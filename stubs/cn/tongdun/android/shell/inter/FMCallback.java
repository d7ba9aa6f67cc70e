// Stand-in for the Tongdun device-fingerprint SDK's callback, not the vendor's code.
package cn.tongdun.android.shell.inter;

public interface FMCallback {
    void onEvent(String blackbox);
}
