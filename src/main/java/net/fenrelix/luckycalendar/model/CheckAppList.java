package net.fenrelix.luckycalendar.model;

import java.util.List;

/**
 * 配置 app_check_list：需要上报安装、运行状态的应用包名
 */
public class CheckAppList {
    /**
     * Null until filled from the config.
     */
    public List<String> list;
}
