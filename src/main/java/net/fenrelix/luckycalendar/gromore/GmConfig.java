package net.fenrelix.luckycalendar.gromore;

import java.util.List;

/**
 * Per-placement show limits from the server's "gm_config". GroMoreManager.canShow and canLoad look
 * an ad unit up in list by placement.
 */
public class GmConfig {
    public List<ConfigItem> list;

    /**
     * intervalMs is in milliseconds, e.g. 60000 allows at most one show per minute; dailyLimit
     * counts shows per day.
     */
    public static class ConfigItem {
        // 广告位id
        public String placement;
        // 每日展示上限
        public int dailyLimit;
        // 两次展示的最小间隔
        public long intervalMs;
    }
}
