package net.fenrelix.answer.model;

/**
 * 微信回调事件：type 1 登录，code 为微信授权码
 */
public class Weixin {
    public int type;
    public String code;

    public Weixin(int type, String code) {
        this.type = type;
        this.code = code;
    }
}
