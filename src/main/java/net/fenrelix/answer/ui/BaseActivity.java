package net.fenrelix.answer.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * 应用内普通页面的基类
 */
public class BaseActivity extends AppCompatActivity {
}
