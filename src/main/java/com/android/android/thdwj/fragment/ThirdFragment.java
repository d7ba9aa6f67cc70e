/*
 * Lists games by category and offers a text search over game names. initData parses class.json
 * once into the beans field, which both the search button and the category filter then scan; the
 * RadioGroup starts on rb1 with the list filtered to the class name '角色扮演', and each later check
 * change filters by the chosen button's label. Search results are not shown here but sent to
 * SearchResultActivity as a Serializable list.
 */
package com.android.android.thdwj.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.android.thdwj.R;
import com.android.android.thdwj.activity.SearchResultActivity;
import com.android.android.thdwj.adapter.ClassAdapter;
import com.android.android.thdwj.bean.ClassBean;
import com.android.android.thdwj.utils.AssetUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ThirdFragment extends Fragment {
    /**
     * Parsed once per view creation and shared by the search and category filters.
     */
    private String classJson;
    private List<ClassBean> beans;
    private ClassAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.thdwj_fragment_third, container, false);
        initData(view);
        return view;
    }

    private void initData(View view) {
        if (getActivity() == null)return;
        classJson = AssetUtil.getStringFromAsset(getActivity(),"class.json");
        Gson gson = new Gson();
        beans = gson.fromJson(classJson,new TypeToken<List<ClassBean>>(){}.getType());

        EditText et_search = view.findViewById(R.id.et_search);
        ImageView iv_search = view.findViewById(R.id.iv_search);
        iv_search.setOnClickListener(v -> {
            String keyword = et_search.getText().toString();
            // An empty keyword starts nothing; the match is a case-sensitive substring test, and
            // an empty match list is still sent.
            if (keyword.length() > 0){
                List<ClassBean> matches = new ArrayList<>();
                for(int i = 0; i < beans.size(); i++){
                    if (beans.get(i).getGameName().contains(keyword)){
                        matches.add(beans.get(i));
                    }
                }

                Intent intent = new Intent(getContext(), SearchResultActivity.class);
                Bundle bundle = new Bundle();
                // ArrayList is Serializable and ClassBean implements Serializable, which is what
                // lets this cast and the Bundle transfer work.
                bundle.putSerializable("beans",(Serializable) matches);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        RecyclerView rv_class = view.findViewById(R.id.rv_class);
        rv_class.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ClassAdapter(getActivity(), R.layout.thdwj_item_class);
        rv_class.setAdapter(adapter);

        RadioGroup rg_type = view.findViewById(R.id.rg_type);
        // Checking rb1 before the listener is attached fires no callback, so the first filter is
        // applied by the explicit withData call.
        rg_type.check(R.id.rb1);
        withData("角色扮演");
        rg_type.setOnCheckedChangeListener((radioGroup, i) -> {
            // The button's visible text is used as the class name, so a label only shows entries
            // whose className equals it exactly.
            RadioButton rb = radioGroup.findViewById(i);
            String tag = rb.getText().toString();
            withData(tag);
        });
    }

    private void withData(String tag){
        if (getActivity() == null)return;
        List<ClassBean> filtered = new ArrayList<>();
        for(int i = 0; i < beans.size(); i++){
            // Exact, case-sensitive equality; an entry with no class name reads as empty and
            // matches no non-empty tag.
            if (beans.get(i).getClassName().equals(tag)){
                filtered.add(beans.get(i));
            }
        }
        adapter.setData(filtered);
    }
}
