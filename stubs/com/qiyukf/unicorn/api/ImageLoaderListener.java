// Stand-in for Qiyu customer service's ImageLoaderListener (com.qiyukf.unicorn.api): receives an
// image loaded by a UnicornImageLoader.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface ImageLoaderListener {
    void onLoadComplete(Bitmap bitmap);
}
