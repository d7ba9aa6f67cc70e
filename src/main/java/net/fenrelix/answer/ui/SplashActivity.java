package net.fenrelix.answer.ui;

import android.os.Bundle;

import net.fenrelix.answer.TgApplication;

/**
 * 启动页：交给 Application 处理启动（onShowSplash），然后打开主页面（游戏）并关闭自己
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TgApplication.instance.onShowSplash(this, false);
        startActivity(TgApplication.instance.getMainIntent());
        finish();
    }
}
