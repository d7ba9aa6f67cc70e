package com.github.lanvelor.scene.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Runs its CustomScanItemViews one at a time: each position goes to the listener, whose call to
 * the item's scan finishes that item, then the next one starts; after the last, end().
 */
public class SecurityScanView extends LinearLayout {

    public interface ListItemListener {
        void position(int position);

        void end();
    }

    private ListItemListener listItemListener;
    private List<CustomScanItemView> itemViews;
    private int currentPosition;

    public SecurityScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setListItemListener(ListItemListener listener) {
        listItemListener = listener;
    }

    public void setCustomScanItemViewList(List<CustomScanItemView> list) {
        itemViews = list;
        removeAllViews();
        for (CustomScanItemView itemView : list) {
            itemView.onFinished = this::next;
            addView(itemView);
        }
    }

    public void start() {
        currentPosition = 0;
        listItemListener.position(currentPosition);
    }

    public CustomScanItemView getCurrentTopItemView() {
        return itemViews.get(currentPosition);
    }

    void next() {
        currentPosition++;
        if (currentPosition < itemViews.size()) {
            listItemListener.position(currentPosition);
        } else {
            listItemListener.end();
        }
    }
}
