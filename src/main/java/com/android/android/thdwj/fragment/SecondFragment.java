/*
 * Shows a ranked list in a RecyclerView and lets two labels switch its source between the
 * paihang.json and xinyou.json assets. setData wires the layout manager and adapter once and loads
 * type 0; setAdapter then re-reads and re-parses the chosen asset on each tap, hands the list to
 * the shared RankAdapter and moves the highlight between the two labels.
 */
package com.android.android.thdwj.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.android.thdwj.R;
import com.android.android.thdwj.adapter.RankAdapter;
import com.android.android.thdwj.bean.RankBean;
import com.android.android.thdwj.utils.AssetUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class SecondFragment extends Fragment {
    /**
     * Kept as fields because setAdapter, which is public, uses them after onCreateView has
     * returned.
     */
    private RecyclerView rv_rank;
    private RankAdapter adapter;
    private TextView tv_remen;
    private TextView tv_xinyou;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.thdwj_fragment_second, container, false);
        rv_rank = view.findViewById(R.id.rv_rank);
        tv_remen = view.findViewById(R.id.tv_remen);
        tv_xinyou = view.findViewById(R.id.tv_xinyou);
        tv_remen.setOnClickListener(v -> {
            setAdapter(0);
        });
        tv_xinyou.setOnClickListener(v -> {
            setAdapter(1);
        });
        // Runs after both labels are bound, since setAdapter(0) restyles them.
        setData();
        return view;
    }

    private void setData() {
        if (getActivity() == null)return;
        rv_rank.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RankAdapter(getActivity(), R.layout.thdwj_item_rank);
        rv_rank.setAdapter(adapter);
        // The first load is type 0, so paihang.json is shown with tv_remen highlighted.
        setAdapter(0);
    }

    public void setAdapter(int type) {
        if (getActivity() == null)return;
        String rankJson ;
        // Any type other than 0 selects xinyou.json, so the method acts as a two-way switch.
        if (type == 0){
            rankJson = AssetUtil.getStringFromAsset(getActivity(),"paihang.json");
        }else {
            rankJson = AssetUtil.getStringFromAsset(getActivity(),"xinyou.json");
        }
        Gson gson = new Gson();
        List<RankBean> beans = gson.fromJson(rankJson,new TypeToken<List<RankBean>>(){}.getType());
        adapter.setData(beans);

        // The selected label gets the shape drawable and blue text, while the other loses its
        // background (resource 0 clears it) and turns white.
        if (type == 0){
            tv_remen.setBackgroundResource(R.drawable.shape_paihang_2_thdwj);
            tv_remen.setTextColor(Color.parseColor("#ff0760de"));
            tv_xinyou.setBackgroundResource(0);
            tv_xinyou.setTextColor(Color.parseColor("#ffffff"));
        } else {
            tv_remen.setBackgroundResource(0);
            tv_remen.setTextColor(Color.parseColor("#ffffff"));
            tv_xinyou.setBackgroundResource(R.drawable.shape_paihang_2_thdwj);
            tv_xinyou.setTextColor(Color.parseColor("#ff0760de"));
        }
    }
}
