/*
 * Binds game entries to list rows, showing each one's icon, name and rating, and opens
 * DetailActivity when a row is tapped. The icon is found by name among the app's mipmap resources.
 * The tapped entry's title, image name and detail are passed as intent extras, with collect always
 * false.
 */
package com.android.android.thdwj.adapter;

import android.content.Context;
import android.content.Intent;

import com.android.android.thdwj.R;
import com.android.android.thdwj.activity.DetailActivity;
import com.android.android.thdwj.base.BaseAdapter;
import com.android.android.thdwj.base.BaseViewHolder;
import com.android.android.thdwj.bean.ClassBean;

public class ClassAdapter extends BaseAdapter<ClassBean> {

    private final Context context;

    public ClassAdapter(Context context, int layoutId) {
        super(context, layoutId);
        this.context=context;
    }

    @Override
    protected void bindData(BaseViewHolder holder, ClassBean bean, int position) {
        holder.getImageView(R.id.iv_logo).setImageResource(getResource(context ,bean.getImage()));
        holder.getTextView(R.id.tv_name).setText(bean.getGameName());
        holder.getTextView(R.id.tv_pingfen).setText(bean.getPingfen());
        holder.itemView.setOnClickListener(v ->{
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtra("title",bean.getGameName() );
            intent.putExtra("image", bean.getImage());
            intent.putExtra("collect",false);
            intent.putExtra("detail",bean.getDetail());
            context.startActivity(intent);
        });
    }

    /**
     * Looks up a mipmap id by resource name, and returns 0 when no mipmap has that name, for
     * example when an image field is misspelled.
     */
    private int getResource(Context context,String str){
        return context.getResources().getIdentifier(str,
                "mipmap", context.getPackageName());
    }
}
