package com.android.android.thdwj.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.android.thdwj.R;
import com.android.android.thdwj.bean.ClassBean;

import java.util.List;

/**
 * Shows one game or recommendation. The collect row starts from the "collect" extra; tapping it
 * adds the entry to the collection or removes it.
 */
public class DetailActivity extends AppCompatActivity {
    private boolean collect;
    private TextView tv_collect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thdwj_activity_detail);
        String title = getIntent().getStringExtra("title");
        String image = getIntent().getStringExtra("image");
        String detail = getIntent().getStringExtra("detail");
        collect = getIntent().getBooleanExtra("collect", false);

        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((ImageView) findViewById(R.id.iv_image)).setImageResource(
                getResources().getIdentifier(image, "mipmap", getPackageName()));
        ((TextView) findViewById(R.id.tv_detail)).setText(detail);
        tv_collect = findViewById(R.id.tv_collect);
        showCollect();
        tv_collect.setOnClickListener(v -> {
            collect = !collect;
            List<ClassBean> beans = MyCollectActivity.getCollects(this);
            // An entry is the same one when its title, image and text all match.
            for (int i = beans.size() - 1; i >= 0; i--) {
                ClassBean bean = beans.get(i);
                if (bean.getGameName().equals(title) && bean.getImage().equals(image)
                        && bean.getDetail().equals(detail)) {
                    beans.remove(i);
                }
            }
            if (collect) {
                ClassBean bean = new ClassBean();
                bean.setGameName(title);
                bean.setImage(image);
                bean.setDetail(detail);
                beans.add(bean);
            }
            MyCollectActivity.saveCollects(this, beans);
            showCollect();
        });
    }

    private void showCollect() {
        tv_collect.setText(collect ? "已收藏" : "收藏");
    }
}
