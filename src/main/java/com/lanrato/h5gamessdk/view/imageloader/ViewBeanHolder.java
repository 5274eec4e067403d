/*
 * Mutable holder that bundles an image path, its bitmap and the view it belongs to.
 */
package com.lanrato.h5gamessdk.view.imageloader;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 
 * 对本次加载任务图片进行封装，传递给任务
 *
 */
public class ViewBeanHolder<T extends View>{
	public String path;
	public Bitmap bitmap;
	public View view;
}
