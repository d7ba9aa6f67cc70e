package com.android.android.thdwj.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.android.thdwj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * Builds a fresh collect list on each call, so the count shows what is stored at that moment
     * rather than what an earlier list held.
     */
    private static int collected() {
        MyCollectActivity activity = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        return ((RecyclerView) activity.findViewById(R.id.rv_collect)).getAdapter().getItemCount();
    }

    @Test
    public void collectingFromDetailIsListed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("title", "剑影江湖").putExtra("image", "thdwj_game4")
                .putExtra("collect", false).putExtra("detail", "武侠动作角色扮演");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        assertEquals("剑影江湖", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("武侠动作角色扮演", ((TextView) detail.findViewById(R.id.tv_detail)).getText().toString());
        assertNotNull(((ImageView) detail.findViewById(R.id.iv_image)).getDrawable());
        TextView collect = detail.findViewById(R.id.tv_collect);
        assertEquals("收藏", collect.getText().toString());
        // The collect list must start empty, so the single item counted after the click can only
        // come from this detail page.
        assertEquals(0, collected());

        collect.performClick();
        assertEquals("已收藏", collect.getText().toString());
        MyCollectActivity list = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_collect);
        // The list needs a size before it binds rows; without measure and layout,
        // findViewHolderForAdapterPosition(0) returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("剑影江湖", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_name)).getText().toString());

        // Opened again as collected (as a recommendation is): un-collecting removes it.
        intent.putExtra("collect", true);
        // Rebuilt from the same intent, now with collect set to true, so the label starts as
        // collected without any click.
        detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        collect = detail.findViewById(R.id.tv_collect);
        assertEquals("已收藏", collect.getText().toString());
        collect.performClick();
        assertEquals("收藏", collect.getText().toString());
        assertEquals(0, collected());
    }

    @Test
    public void feedbackRefusesEmptyText() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        activity.findViewById(R.id.tv_submit).performClick();
        // An empty submit only shows the toast and keeps the page open. Once text is entered, the
        // same button finishes the page.
        assertTrue(ShadowToast.showedToast("请输入反馈内容"));
        assertFalse(activity.isFinishing());
        ((EditText) activity.findViewById(R.id.et_content)).setText("闪退了");
        activity.findViewById(R.id.tv_submit).performClick();
        assertTrue(activity.isFinishing());
    }
}
