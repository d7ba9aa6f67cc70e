package net.fenrelix.luckycalendar.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * 场景页（锁屏、弹窗类页面）的基类：不出现在最近任务里（见 Prometheus.isExcludeActivity），
 * 从后台回来时也不弹开屏。
 */
public class IScreenActivity extends AppCompatActivity {
}
