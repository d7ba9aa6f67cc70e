package com.github.lanvelor.scene;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.github.lanvelor.R;
import com.github.lanvelor.scene.model.AlertInfoBean;

/**
 * Result page of a scene; the type is one of AlertInfoBean's types.
 */
public class CMResultActivity extends Activity {

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, CMResultActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sc_activity_scene_page);
        ((TextView) findViewById(R.id.scene_title)).setText("已完成");
        ((TextView) findViewById(R.id.scene_content)).setText(resultText(getIntent().getIntExtra("type", 0)));
        TextView button = findViewById(R.id.scene_btn);
        button.setText("完成");
        button.setOnClickListener(view -> finish());
    }

    static String resultText(int type) {
        switch (type) {
            case AlertInfoBean.TYPE_APP_INSTALL:
                return "安装残留已清理";
            case AlertInfoBean.TYPE_APP_UPGRADE:
                return "旧版本残留已清理";
            case AlertInfoBean.TYPE_APP_UNINSTALL:
                return "卸载残留已清理";
            case AlertInfoBean.TYPE_CLEAN:
                return "垃圾已清理";
            case AlertInfoBean.TYPE_ANTIVIRUS:
                return "扫描完成，手机已安全";
            case AlertInfoBean.TYPE_BATTERY_LOW:
                return "省电优化已完成";
            case AlertInfoBean.TYPE_WIFI_CONNECT:
                return "网络安全，可放心使用";
            case AlertInfoBean.TYPE_WIFI_DISCONNECT:
                return "网络已优化";
            case AlertInfoBean.TYPE_COOL:
                return "降温完成";
            case AlertInfoBean.TYPE_BOOST:
                return "加速完成";
            default:
                return "手机状态良好";
        }
    }
}
