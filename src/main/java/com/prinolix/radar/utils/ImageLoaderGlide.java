/*
 * Loads images into ImageViews with Glide in three ways: a cross-faded load with a transparent
 * placeholder, a bitmap load that resizes the view to the image, and a circle-cropped load. Only
 * setImage checks its inputs, skipping the request when the context or view is null or the
 * Activity is already destroyed. The other two take the context from the view itself.
 */
package com.prinolix.radar.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prinolix.radar.R;

/**
 * Glide 设置图片操作类
 */
public class ImageLoaderGlide {

    private final static String TAG = "ImageLoaderGlide";

    /**
     * 设置图片
     *
     * @param mContext  Context
     * @param imgUrl    String
     * @param imageView ImageView
     */
    public static void setImage(Context mContext, String imgUrl, ImageView imageView) {
        if (mContext == null || imageView == null) {
            LogUtil.e(TAG, "setImage: mContext == null || imageView == null");
            return;
        }
        // Glide refuses to start a load for a destroyed Activity, so this returns early and logs
        // instead.
        if (mContext instanceof Activity && ((Activity) mContext).isDestroyed()) {
            LogUtil.e(TAG, "setImage: activity.isDestroyed()");
            return;
        }
        // AUTOMATIC leaves the disk caching choice to Glide based on the data source, and the
        // transparent colour placeholder keeps the view blank until the image fades in.
        Glide.with(mContext)
                .load(imgUrl)
                .transition(DrawableTransitionOptions.withCrossFade().crossFade())
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .placeholder(R.color.transparent))
                .into(imageView);
    }

    public static void loadImage(final ImageView imageView, String photoUrl) {
        // A custom target receives the decoded Bitmap, so the view can be sized to it before the
        // bitmap is set.
        Glide.with(imageView.getContext()).asBitmap().load(photoUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                int imageWidth = resource.getWidth();
                int imageHeight = resource.getHeight();
                //屏幕较小时按比例缩小显示
                if (ScreenUtils.getAppScreenWidth() <= 720) {
                    // On screens at most 720 px wide the size is cut to two thirds, dividing
                    // first: 600×300 becomes 400×200, while 100 px becomes 66 because 100 / 3 is
                    // 33.
                    imageWidth = imageWidth / 3 * 2;
                    imageHeight = imageHeight / 3 * 2;
                }
                LogUtil.e("onResourceReady", "imageWidth=" + imageWidth + "imageHeight=" + imageHeight + "ScreenUtils=" + ScreenUtils.getAppScreenWidth());
                final ViewGroup.LayoutParams para = imageView.getLayoutParams();
                // The layout params take the bitmap's pixel size, scaled as above, and override
                // any size from the layout; a view with no params keeps its size but still gets
                // the bitmap.
                if (null != para) {
                    para.width = imageWidth;
                    para.height = imageHeight;
                    imageView.setLayoutParams(para);
                }
                imageView.setImageBitmap(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // Failure only runs the base behaviour, so the view keeps whatever it showed
                // before.
                super.onLoadFailed(errorDrawable);

            }
        });
    }

    /**
     * 加载圆形图片
     */
    public static void loadCircleImage(ImageView iv, String url, int placeImage) {
        // CenterCrop runs before CircleCrop, so the image is first cropped to fill the target size
        // and then masked to a circle. The same placeImage resource is shown while loading and on
        // error.
        Glide.with(iv.getContext())
                .load(url)
                .placeholder(placeImage)
                .error(placeImage)
                .apply(new RequestOptions().transforms(new CenterCrop(), new CircleCrop()))
                .into(iv);

    }

}
