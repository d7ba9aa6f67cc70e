package com.github.lanvelor.scene;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import com.github.lanvelor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.GameServerTest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SceneTestActivityTest extends GameServerTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void eachButtonOpensItsPage() {
        // A sticky battery broadcast gives the power pages a state to read. Level 40 of scale 50
        // is 80%, and status charging is why the discharge page also reads "充电中".
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        SceneTestActivity test = Robolectric.buildActivity(SceneTestActivity.class).setup().get();
        // button, page, its title, its text, what its button leads to (the result's text, the scan or nothing)
        Object[][] cases = {
                {R.id.app_install, CMPageActivity.class, "新应用安装", "测试App 已安装，建议扫描安装残留", "安装残留已清理"},
                {R.id.app_upgrade, CMPageActivity.class, "应用已更新", "测试app 已更新，建议清理旧版本残留", "旧版本残留已清理"},
                {R.id.app_uninstall, CMPageActivity.class, "应用已卸载", "检测到卸载残留文件，建议立即清理", "卸载残留已清理"},
                {R.id.app_laji, CMPageActivity.class, "垃圾清理", "手机垃圾过多，建议立即清理", "垃圾已清理"},
                {R.id.power_charging, ChargeLightActivity.class, "正在充电", "电量 80%，充电中", null},
                {R.id.power_discharge, DisChargeActivity.class, "充电已断开", "电量 80%，充电中", null},
                {R.id.power_low, CMPageActivity.class, "电量不足", "电量过低，建议开启省电优化", "省电优化已完成"},
                {R.id.accelerate, CMPageActivity.class, "手机加速", "内存占用过高，建议立即加速", "加速完成"},
                {R.id.security, ScenePopActivity.class, "发现安全风险", "手机可能存在病毒风险，建议立即查杀", SecurityScanActivity.class},
                {R.id.temp_high, CMPageActivity.class, "手机温度过高", "检测到手机发热，建议立即降温", "降温完成"},
                {R.id.wifi_connect, CMPageActivity.class, "WiFi已连接", "已连接新的WiFi，建议检测网络安全", "网络安全，可放心使用"},
                {R.id.wifi_disconnect, CMPageActivity.class, "WiFi已断开", "WiFi已断开，建议优化网络", "网络已优化"},
        };
        // Each case clicks its button, checks the class of the started page, builds that page from
        // the same intent, checks its texts, then presses its button.
        for (Object[] c : cases) {
            test.findViewById((int) c[0]).performClick();
            Intent intent = shadowOf(test).getNextStartedActivity();
            assertEquals(((Class<?>) c[1]).getName(), intent.getComponent().getClassName());
            Activity page = Robolectric.buildActivity((Class<Activity>) c[1], intent).setup().get();
            assertEquals(c[2], text(page, R.id.scene_title));
            assertEquals(c[3], text(page, R.id.scene_content));

            page.findViewById(R.id.scene_btn).performClick();
            // Every page finishes on its button, whether or not it starts another page.
            assertTrue(page.isFinishing());
            Intent next = shadowOf(page).getNextStartedActivity();
            // null marks a page whose button only closes it. A class marks the scan. A string is
            // the text expected on the result page.
            if (c[4] == null) {
                assertNull(next);
            } else if (c[4] instanceof Class) {
                assertEquals(SecurityScanActivity.class.getName(), next.getComponent().getClassName());
            } else {
                assertEquals(CMResultActivity.class.getName(), next.getComponent().getClassName());
                Activity result = Robolectric.buildActivity(CMResultActivity.class, next).setup().get();
                assertEquals(c[4], text(result, R.id.scene_content));
            }
        }
        // Each click was popped once above, so anything still queued would mean a button started a
        // second page.
        assertNull(shadowOf(test).getNextStartedActivity());

        // Only the antivirus pop leads to the scan.
        ScenePopActivity.start(test, "clean", "home");
        // A pop built with other arguments finishes on its button and starts nothing.
        Activity pop = Robolectric.buildActivity(ScenePopActivity.class, shadowOf(test).getNextStartedActivity()).setup().get();
        pop.findViewById(R.id.scene_btn).performClick();
        assertTrue(pop.isFinishing());
        assertNull(shadowOf(pop).getNextStartedActivity());
    }
}
