// Stand-in for the Aliyun device-risk SDK's session result, not the vendor's code.
package net.security.device.api;

public class SecuritySession {
    public int code;
    public String session;
}
