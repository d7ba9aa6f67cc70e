package net.fenrelix.answer.ui;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameProbeTest {
    static void dump(View v, String indent) {
        System.out.println("PROBE " + indent + v + (v instanceof TextView ? " text=" + ((TextView) v).getText() : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }

    @Test
    public void probe() throws Exception {
        long t0 = System.currentTimeMillis();
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(31));
        System.out.println("PROBE dt=" + (System.currentTimeMillis() - t0));
        ToastUtils.showShort("hello");
        Toast t = ShadowToast.getLatestToast();
        System.out.println("PROBE toast " + t + " text=" + ShadowToast.getTextOfLatestToast());
        if (t != null && t.getView() != null) dump(t.getView(), "");
    }
}
