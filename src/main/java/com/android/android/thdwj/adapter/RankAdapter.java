/*
 * Fills ranking rows with a 1-based position, icon, name, type and count for each entry. Tapping a
 * row opens DetailActivity with the entry's name, logo name and detail. Icons are resolved by name
 * from the app's mipmap resources.
 */
package com.android.android.thdwj.adapter;

import android.content.Context;
import android.content.Intent;

import com.android.android.thdwj.R;
import com.android.android.thdwj.activity.DetailActivity;
import com.android.android.thdwj.base.BaseAdapter;
import com.android.android.thdwj.base.BaseViewHolder;
import com.android.android.thdwj.bean.RankBean;

public class RankAdapter extends BaseAdapter<RankBean> {

    private final Context context;
    public RankAdapter(Context context, int layoutId) {
        super(context, layoutId);
        this.context=context;
    }

    @Override
    protected void bindData(BaseViewHolder holder, RankBean bean, int position) {
        // Position 0 shows as "1". Concatenating with "" makes the value a String, because setText
        // given an int would treat it as a string resource id.
        holder.getTextView(R.id.tv_position).setText((position+1)+"");
        holder.getImageView(R.id.iv_logo).setImageResource(getResource(context,bean.getLogo()));
        holder.getTextView(R.id.tv_name).setText(bean.getName());
        holder.getTextView(R.id.tv_type).setText(bean.getType());
        holder.getTextView(R.id.tv_num).setText(bean.getNum());
        holder.itemView.setOnClickListener(v ->{
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtra("title",bean.getName() );
            intent.putExtra("image", bean.getLogo());
            intent.putExtra("collect",false);
            intent.putExtra("detail",bean.getDetail());
            context.startActivity(intent);
        });
    }

    /**
     * Returns 0 if no mipmap matches the name.
     */
    private int getResource(Context context, String str){
        return context.getResources().getIdentifier(str,
                "mipmap", context.getPackageName());
    }
}
