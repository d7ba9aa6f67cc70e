// Stand-in for the Qutoutiao (lotks) ad SDK: the app's settings for the SDK shell.
package cn.lotks.shell;

public class ShellParams {
    private String appId;
    private String versionName;
    private String cid;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
