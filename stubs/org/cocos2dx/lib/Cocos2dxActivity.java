// Stand-in for the Cocos2d-x engine's Activity, not the engine's code. There is no engine here:
// the content is a plain placeholder saying where the game is drawn, and runOnGLThread runs the
// Runnable at once on the calling thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        frame.setBackgroundColor(Color.rgb(0x20, 0x30, 0x48));
        TextView placeholder = new TextView(this);
        placeholder.setText("Cocos2d-x 游戏画面 (game placeholder)");
        placeholder.setTextColor(Color.WHITE);
        placeholder.setTextSize(20);
        placeholder.setGravity(Gravity.CENTER);
        frame.addView(placeholder, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(frame);
    }

    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
