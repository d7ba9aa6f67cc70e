package com.android.android.thdwj.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.android.thdwj.R;
import com.android.android.thdwj.adapter.SearchResultAdapter;
import com.android.android.thdwj.bean.ClassBean;

import java.util.List;

/**
 * Lists the search matches that ThirdFragment passes in the "beans" extra.
 */
public class SearchResultActivity extends AppCompatActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thdwj_activity_search_result);
        RecyclerView rv_result = findViewById(R.id.rv_result);
        rv_result.setLayoutManager(new LinearLayoutManager(this));
        SearchResultAdapter adapter = new SearchResultAdapter(this, R.layout.thdwj_item_class);
        rv_result.setAdapter(adapter);
        adapter.setData((List<ClassBean>) getIntent().getSerializableExtra("beans"));
    }
}
