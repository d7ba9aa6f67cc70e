package com.github.lanvelor.scene;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.github.lanvelor.R;
import com.github.lanvelor.scene.model.AlertInfoBean;

/**
 * Scene page: shows the AlertInfoBean it is started with; its button opens the result page.
 */
public class CMPageActivity extends Activity {

    public static void start(Context context, AlertInfoBean info) {
        Intent intent = new Intent(context, CMPageActivity.class);
        intent.putExtra("info", info);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sc_activity_scene_page);
        AlertInfoBean info = (AlertInfoBean) getIntent().getSerializableExtra("info");
        ((TextView) findViewById(R.id.scene_title)).setText(info.title);
        ((TextView) findViewById(R.id.scene_content)).setText(info.content);
        TextView button = findViewById(R.id.scene_btn);
        button.setText(info.button);
        button.setOnClickListener(view -> {
            CMResultActivity.start(this, info.type);
            finish();
        });
    }
}
