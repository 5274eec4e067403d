package com.lanrato.h5gamessdk.view.imageloader;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 
 * 加载图片结果回调
 *
 * @param <T>
 */
public interface LoadListener<T extends View> {

	<T> void Loading(View view,String path);
	
	<T> void LoadSuccess(View v,Bitmap bitmap,String path);
	
	<T> void LoadError(View v,String path,String errorMsg);
}
