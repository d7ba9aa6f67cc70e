package net.fenrelix.luckycalendar.model;

/**
 * 风控结果：r_a 动作（captcha 验证码 / notice 警示），r_l 风险等级，r_a_d 的标题和内容
 */
public class RskInfo {
    public String ra;
    public int rl;
    public String raTitle;
    public String raContent;
}
