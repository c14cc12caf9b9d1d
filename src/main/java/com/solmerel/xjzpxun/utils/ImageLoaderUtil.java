/*
 * Wraps Universal Image Loader to put a remote or local image into an ImageView.
 * ImageLoader.getInstance() must have been initialised with a configuration before either method
 * runs.
 */
package com.solmerel.xjzpxun.utils;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.solmerel.xjzpxun.R;

public class ImageLoaderUtil {
	public static void displayImageWithUrl(String url, ImageView imgView){
	    if(url == null){
	    	url = "";
	    }
		// A null url becomes empty, so the launcher icon set for empty URIs appears. RGB_565 uses
		// two bytes per pixel, and images are cached in memory and on disc.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
			.bitmapConfig( Bitmap.Config.RGB_565) 
			.showStubImage(R.drawable.ic_launcher)
			.showImageForEmptyUri(R.drawable.ic_launcher)
			.showImageOnFail(R.drawable.ic_launcher)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.build();
		ImageLoader.getInstance().displayImage(url, imgView,options);
	}
	//显示本地大图片
	public static void displayImageWithPath(String url, ImageView iv){
		if(url==null || iv == null){
			Log.i("weaddd", "参数不合法");
			return;
		}
		if(!url.contains("file:///")){
			url = "file:///" + url;
		}
		ImageLoader.getInstance().displayImage(url, iv);
	}

}
