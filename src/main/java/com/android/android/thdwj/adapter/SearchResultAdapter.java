/*
 * Shows search hits as rows with an icon, name and rating, the same fields as the class list but
 * with no click handling. The icon id is resolved from the entry's image name among the mipmap
 * resources.
 */
package com.android.android.thdwj.adapter;

import android.content.Context;

import com.android.android.thdwj.R;
import com.android.android.thdwj.base.BaseAdapter;
import com.android.android.thdwj.base.BaseViewHolder;
import com.android.android.thdwj.bean.ClassBean;

public class SearchResultAdapter extends BaseAdapter<ClassBean> {

    private Context context;

    public SearchResultAdapter(Context context, int layoutId) {
        super(context, layoutId);
        this.context=context;
    }

    @Override
    protected void bindData(BaseViewHolder holder, ClassBean bean, int position) {
        holder.getImageView(R.id.iv_logo).setImageResource(getResource(context ,bean.getImage()));
        holder.getTextView(R.id.tv_name).setText(bean.getGameName());
        holder.getTextView(R.id.tv_pingfen).setText(bean.getPingfen());
    }

    /**
     * Yields 0 when no mipmap is named str.
     */
    private int getResource(Context context,String str){
        return context.getResources().getIdentifier(str,
                "mipmap", context.getPackageName());
    }
}
