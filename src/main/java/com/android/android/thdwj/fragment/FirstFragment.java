/*
 * Builds a home screen whose two icons ask the hosting MainActivity to switch its pager to page 0
 * or 1, and whose two tiles open DetailActivity for the first or second entry of the tuijian.json
 * asset. The asset is read and parsed again on every tile tap rather than kept between taps.
 */
package com.android.android.thdwj.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.android.thdwj.R;
import com.android.android.thdwj.activity.DetailActivity;
import com.android.android.thdwj.activity.MainActivity;
import com.android.android.thdwj.bean.TuiJianBean;
import com.android.android.thdwj.utils.AssetUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class FirstFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.thdwj_fragment_first, container, false);
        ImageView iv_icon1 = view.findViewById(R.id.iv_icon1);
        ImageView iv_icon2 = view.findViewById(R.id.iv_icon2);
        iv_icon1.setOnClickListener(v -> {
            // A click can arrive after the fragment is detached, when getActivity returns null;
            // the cast below requires the host to be a MainActivity.
            if (getActivity() == null)return;
            ((MainActivity)getActivity()).changeViewpager(0);
        });
        iv_icon2.setOnClickListener(v -> {
            if (getActivity() == null)return;
            ((MainActivity)getActivity()).changeViewpager(1);
        });

        RelativeLayout rl_tui1 = view.findViewById(R.id.rl_tui1);
        RelativeLayout rl_tui2 = view.findViewById(R.id.rl_tui2);
        // Tile positions 0 and 1 index straight into the parsed list.
        rl_tui1.setOnClickListener(v -> {
            jumpToDetail(0);
        });
        rl_tui2.setOnClickListener(v -> {
            jumpToDetail(1);
        });
        return view;
    }

    private void jumpToDetail(int pos){
        if (getActivity() == null){
            return;
        }
        String tuiStr = AssetUtil.getStringFromAsset(getActivity(),"tuijian.json");
        Gson gson = new Gson();
        List<TuiJianBean> beans = gson.fromJson(tuiStr,new TypeToken<List<TuiJianBean>>(){}.getType());
        // Gson yields null for an empty asset string, and with fewer than two entries the second
        // tile would index past the end, so the tap is dropped in both cases.
        if (beans == null || beans.size() < 2)return;
        TuiJianBean bean = beans.get(pos);
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        // The title is a fixed label and collect is always true; DetailActivity receives the
        // entry's image, and its content under the key detail.
        intent.putExtra("title","详情");
        intent.putExtra("image",bean.getImage());
        intent.putExtra("collect",true);
        intent.putExtra("detail",bean.getContent());
        startActivity(intent);
    }
}
