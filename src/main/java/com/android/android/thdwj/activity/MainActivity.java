package com.android.android.thdwj.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.android.android.thdwj.R;
import com.android.android.thdwj.fragment.FirstFragment;
import com.android.android.thdwj.fragment.FourFragment;
import com.android.android.thdwj.fragment.SecondFragment;
import com.android.android.thdwj.fragment.ThirdFragment;

/**
 * Game guide home: a pager over the four tabs (home, rankings, categories, mine) with a tab bar.
 */
public class MainActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private final TextView[] tabs = new TextView[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thdwj_activity_main);
        Fragment[] fragments = {new FirstFragment(), new SecondFragment(), new ThirdFragment(), new FourFragment()};
        viewPager = findViewById(R.id.view_pager);
        // All four pages stay created, so the rankings list can be switched from the home tab.
        viewPager.setOffscreenPageLimit(fragments.length - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragments[i];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        int[] ids = {R.id.tv_tab1, R.id.tv_tab2, R.id.tv_tab3, R.id.tv_tab4};
        for (int i = 0; i < ids.length; i++) {
            int index = i;
            tabs[i] = findViewById(ids[i]);
            tabs[i].setOnClickListener(v -> viewPager.setCurrentItem(index));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(0);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(Color.parseColor(i == position ? "#ff0760de" : "#ff666666"));
        }
    }

    /**
     * Opens the rankings tab on the hot list (0) or the new list (1).
     */
    public void changeViewpager(int type) {
        viewPager.setCurrentItem(1);
        // The pager's own instance: after a restore it is not the one made in onCreate.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SecondFragment) {
                ((SecondFragment) fragment).setAdapter(type);
            }
        }
    }
}
