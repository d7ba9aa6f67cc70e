package com.github.lanvelor.scene;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.github.lanvelor.R;

/**
 * Pop-up of a scene; with type "antivirus" its button starts the security scan.
 */
public class ScenePopActivity extends Activity {

    public static void start(Context context, String type, String from) {
        Intent intent = new Intent(context, ScenePopActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sc_activity_scene_page);
        ((TextView) findViewById(R.id.scene_title)).setText("发现安全风险");
        ((TextView) findViewById(R.id.scene_content)).setText("手机可能存在病毒风险，建议立即查杀");
        TextView button = findViewById(R.id.scene_btn);
        button.setText("立即查杀");
        button.setOnClickListener(view -> {
            if ("antivirus".equals(getIntent().getStringExtra("type"))) {
                SecurityScanActivity.start(this);
            }
            finish();
        });
    }
}
