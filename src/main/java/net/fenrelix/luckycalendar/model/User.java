package net.fenrelix.luckycalendar.model;

import android.text.TextUtils;

/**
 * 游戏服务器返回的用户（登录、资料、微信绑定、邀请信息），字段名与服务器 JSON 一致
 */
public class User {
    /**
     * Field names are the server's JSON keys, so renaming one stops it being filled.
     */
    String uid;
    String token;
    String nickname;
    String avatar;
    String source;          //用户来源
    String reg_sc2;         //注册时的子渠道
    int risk_level;         //风险等级，越高越危险
    String wx_openid;       //绑定的微信
    String invite_code;     //邀请码
    String invite_qrcode;   //邀请二维码图片地址

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getReg_sc2() {
        return reg_sc2;
    }

    public int getRisk_level() {
        return risk_level;
    }

    public void setRisk_level(int risk_level) {
        this.risk_level = risk_level;
    }

    public String getInvite_qrcode() {
        return invite_qrcode;
    }

    /**
     * Null and empty openid both count as not bound.
     */
    public boolean hasBindWx() {
        return !TextUtils.isEmpty(wx_openid);
    }
}
