package com.android.android.thdwj.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.android.thdwj.R;
import com.android.android.thdwj.activity.DetailActivity;
import com.android.android.thdwj.activity.FeedbackActivity;
import com.android.android.thdwj.activity.MainActivity;
import com.android.android.thdwj.activity.MyCollectActivity;
import com.android.android.thdwj.activity.SearchResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideTabsTest {

    /**
     * Idling runs the work the activity posted while starting, so the tabs and lists are settled
     * before any assertion.
     */
    private MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /**
     * Idles after each click so posted work, such as page switches, dialogs and started
     * activities, has run before the checks.
     */
    private void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    // Lays the list out so its rows are bound, then gives row pos's view.
    private static View row(RecyclerView rv, int pos) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Each call removes the next started intent from the queue and returns null once nothing more
     * was started.
     */
    private Intent next(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void homeIconsSwitchRankingsAndRecommendationsOpenDetail() {
        MainActivity activity = launch();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        RecyclerView rv = activity.findViewById(R.id.rv_rank);
        // Both home icons land on page 1, the rankings list; each icon picks a different list,
        // seen by its first row.
        click(activity, R.id.iv_icon2);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("星际指挥官", text(row(rv, 0), R.id.tv_name));
        // Going back to page 0 first means the second icon's move to page 1 is its own effect and
        // not left over from the first.
        pager.setCurrentItem(0);
        click(activity, R.id.iv_icon1);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("仙侠奇缘", text(row(rv, 0), R.id.tv_name));

        click(activity, R.id.rl_tui2);
        Intent intent = next(activity);
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("thdwj_tui2", intent.getStringExtra("image"));
        assertTrue(intent.getStringExtra("detail").startsWith("先消除"));
        click(activity, R.id.rl_tui1);
        assertEquals("thdwj_tui1", next(activity).getStringExtra("image"));
    }

    @Test
    public void rankingsShowBothListsAndRowsOpenDetail() {
        MainActivity activity = launch();
        click(activity, R.id.tv_tab2);
        RecyclerView rv = activity.findViewById(R.id.rv_rank);
        TextView remen = activity.findViewById(R.id.tv_remen);
        TextView xinyou = activity.findViewById(R.id.tv_xinyou);
        // The popular list is the default, with 4 rows, and only tv_remen has the highlight
        // background.
        assertEquals(4, rv.getAdapter().getItemCount());
        View first = row(rv, 0);
        assertEquals("1", text(first, R.id.tv_position));
        assertEquals("角色扮演", text(first, R.id.tv_type));
        assertEquals("98万人在玩", text(first, R.id.tv_num));
        assertNotNull(((android.widget.ImageView) first.findViewById(R.id.iv_logo)).getDrawable());
        assertEquals("2", text(row(rv, 1), R.id.tv_position));
        assertNotNull(remen.getBackground());
        assertNull(xinyou.getBackground());

        // Switching to the new-games list changes the data to 2 rows and moves both the background
        // and the selected text color.
        click(activity, R.id.tv_xinyou);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertNull(remen.getBackground());
        assertNotNull(xinyou.getBackground());
        assertEquals(0xff0760de, xinyou.getCurrentTextColor());
        row(rv, 1).performClick();
        Intent intent = next(activity);
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("农场物语", intent.getStringExtra("title"));
        assertEquals("thdwj_game5", intent.getStringExtra("image"));
        // The default of true makes this fail if the row leaves out the extra; a ranking row must
        // pass collect=false.
        assertFalse(intent.getBooleanExtra("collect", true));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void categoriesFilterAndSearch() {
        MainActivity activity = launch();
        RecyclerView rv = activity.findViewById(R.id.rv_class);
        // The category list starts on the first button with 2 items; rb2 and rb3 each swap in
        // their own list.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("仙侠奇缘", text(row(rv, 0), R.id.tv_name));
        click(activity, R.id.rb2);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("萌宠消消乐", text(row(rv, 0), R.id.tv_name));
        click(activity, R.id.rb3);
        assertEquals("星际指挥官", text(row(rv, 0), R.id.tv_name));

        EditText search = activity.findViewById(R.id.et_search);
        click(activity, R.id.iv_search);
        // A search with empty text starts nothing.
        assertNull(next(activity));
        search.setText("消消");
        click(activity, R.id.iv_search);
        Intent intent = next(activity);
        assertEquals(SearchResultActivity.class.getName(), intent.getComponent().getClassName());
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        RecyclerView rvResult = result.findViewById(R.id.rv_result);
        assertEquals(1, rvResult.getAdapter().getItemCount());
        assertEquals("萌宠消消乐", text(row(rvResult, 0), R.id.tv_name));
        search.setText("不存在");
        click(activity, R.id.iv_search);
        // A search with no match still opens the result page, and its "beans" list is empty rather
        // than missing.
        assertTrue(((List<Object>) next(activity).getSerializableExtra("beans")).isEmpty());
    }

    @Test
    public void mineRowsAndVivoOnlyRows() {
        MainActivity activity = launch();
        click(activity, R.id.tv_help);
        assertEquals(FeedbackActivity.class.getName(), next(activity).getComponent().getClassName());
        click(activity, R.id.tv_collect);
        assertEquals(MyCollectActivity.class.getName(), next(activity).getComponent().getClassName());
        click(activity, R.id.tv_user_agreement);
        assertTrue(next(activity).getData().toString().contains("users.html"));
        click(activity, R.id.tv_privacy_policy);
        assertTrue(next(activity).getData().toString().contains("secrets.html"));
        // On the emulated default brand, the log-out row is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_log_out).getVisibility());

        // BRAND is a static final field, so it is replaced by reflection and put back in finally;
        // otherwise later tests would see "vivo".
        String brand = Build.BRAND;
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "vivo");
        try {
            // Relaunched so that the new brand is read when the activity is created.
            activity = launch();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_cancellation).getVisibility());
            String[] rows = {"退出登录", "注销账号"};
            int[] ids = {R.id.tv_log_out, R.id.tv_cancellation};
            for (int i = 0; i < ids.length; i++) {
                click(activity, ids[i]);
                Dialog dialog = ShadowDialog.getLatestDialog();
                assertTrue(dialog.isShowing());
                assertEquals("正在" + rows[i] + "...",
                        ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
                // Each progress dialog closes itself within 1500 ms of looper time and then shows
                // the matching done toast.
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
                assertFalse(dialog.isShowing());
                assertTrue(ShadowToast.showedToast("已" + rows[i]));
            }
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
        }
    }
}
