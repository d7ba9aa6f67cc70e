package com.github.lanvelor.scene;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.widget.TextView;

import com.github.lanvelor.R;

/**
 * Charging page: shows the battery level and charging state.
 */
public class ChargeLightActivity extends Activity {

    public static void start(Context context, int from) {
        Intent intent = new Intent(context, ChargeLightActivity.class);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sc_activity_scene_page);
        ((TextView) findViewById(R.id.scene_title)).setText("正在充电");
        ((TextView) findViewById(R.id.scene_content)).setText(batteryState(this));
        TextView button = findViewById(R.id.scene_btn);
        button.setText("知道了");
        button.setOnClickListener(view -> finish());
    }

    /**
     * Level and state from the sticky battery broadcast; empty while the system has sent none.
     */
    static String batteryState(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return "";
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        String state = status == BatteryManager.BATTERY_STATUS_FULL ? "已充满"
                : status == BatteryManager.BATTERY_STATUS_CHARGING ? "充电中" : "未充电";
        return "电量 " + level + "%，" + state;
    }
}
