// Stand-in for the GroMore (TTMediation) SDK: answers of an ad's dislike menu.
package com.bytedance.msdk.api.v2;

public interface GMDislikeCallback {
    void onSelected(int position, String value);

    void onCancel();

    void onRefuse();

    void onShow();
}
