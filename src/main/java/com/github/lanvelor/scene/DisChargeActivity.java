package com.github.lanvelor.scene;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.github.lanvelor.R;

/**
 * Page shown when charging stops: the battery level and state.
 */
public class DisChargeActivity extends Activity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, DisChargeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sc_activity_scene_page);
        ((TextView) findViewById(R.id.scene_title)).setText("充电已断开");
        ((TextView) findViewById(R.id.scene_content)).setText(ChargeLightActivity.batteryState(this));
        TextView button = findViewById(R.id.scene_btn);
        button.setText("知道了");
        button.setOnClickListener(view -> finish());
    }
}
