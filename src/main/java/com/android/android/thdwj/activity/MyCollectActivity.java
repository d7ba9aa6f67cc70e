package com.android.android.thdwj.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.android.thdwj.R;
import com.android.android.thdwj.adapter.SearchResultAdapter;
import com.android.android.thdwj.bean.ClassBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Lists what was collected on the detail screen. The collection is kept as JSON in
 * SharedPreferences.
 */
public class MyCollectActivity extends AppCompatActivity {
    private static final String SP_NAME = "thdwj";
    private static final String KEY_COLLECT = "collect";
    private SearchResultAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thdwj_activity_my_collect);
        RecyclerView rv_collect = findViewById(R.id.rv_collect);
        rv_collect.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchResultAdapter(this, R.layout.thdwj_item_class);
        rv_collect.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.setData(getCollects(this));
    }

    static List<ClassBean> getCollects(Context context) {
        String json = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_COLLECT, "[]");
        return new Gson().fromJson(json, new TypeToken<List<ClassBean>>(){}.getType());
    }

    static void saveCollects(Context context, List<ClassBean> beans) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_COLLECT, new Gson().toJson(beans)).apply();
    }
}
