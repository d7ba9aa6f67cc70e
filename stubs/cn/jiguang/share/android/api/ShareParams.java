// Stand-in for the JiGuang share SDK's share parameters, not the vendor's code.
package cn.jiguang.share.android.api;

import android.graphics.Bitmap;

public class ShareParams {
    Bitmap imageData;
    int shareType;

    public void setImageData(Bitmap imageData) {
        this.imageData = imageData;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public Bitmap getImageData() {
        return imageData;
    }

    public int getShareType() {
        return shareType;
    }
}
