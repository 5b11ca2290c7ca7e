/*
 * Supplies the shared Universal Image Loader instance and three DisplayImageOptions sets. Each set
 * is built lazily on first request and kept in a static field, so later callers share one object.
 * All three show gallery_default for empty or failing URIs and cache in memory and on disk. The
 * views set also shows that image while loading, scales exactly, decodes to RGB_565 and fades in
 * over 100 ms.
 */
package com.quanotix.manager;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.quanotix.BaseApplication;
import com.quanotix.wyt.R;

/**
 * ImageLoader 通用配置文件
 * 
 */
public class ImageManager {

	private static DisplayImageOptions imgOptions = null;

	/**
	 * 获取ImageLoader实例
	 * 
	 * @return
	 */
	public static ImageLoader getInstance() {
		return ImageLoader.getInstance();
	}
	
	private static DisplayImageOptions newsHeadOptions;

	/**
	 * Unlike getImageOptions, this set also shows the placeholder while loading; no scale type or
	 * displayer is set, so the loader's defaults apply.
	 */
	public static DisplayImageOptions getNewsHeadOptions(){
		if(newsHeadOptions==null){
			newsHeadOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.gallery_default)
				.showImageOnFail(R.drawable.gallery_default)
				.showImageOnLoading(R.drawable.gallery_default)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
		}
		return newsHeadOptions;
	
	}
	
	private static DisplayImageOptions viewsHeadOptions;

	public static DisplayImageOptions getViewsHeadOptions(){
		if(viewsHeadOptions==null){
			viewsHeadOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.gallery_default)
				.showImageForEmptyUri(R.drawable.gallery_default)
				.showImageOnFail(R.drawable.gallery_default)
				.resetViewBeforeLoading(false)
				.cacheOnDisc(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(100))
				.build();
		}
		return viewsHeadOptions;
	
	}

	public static DisplayImageOptions getImageOptions() {
		if (imgOptions == null) {
			imgOptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.gallery_default)// 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.gallery_default) // 设置图片加载/解码过程中错误时候显示的图片.
					.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
					.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
					.build();
			// Builds, from the application context, a loader configuration with these options as
			// defaults, a 50 MB disc cache (50 * 1024 * 1024 bytes) and a cap of 100 cached files.
			new ImageLoaderConfiguration.Builder(BaseApplication.getInstance().getApplicationContext())
					.defaultDisplayImageOptions(imgOptions)
					.discCacheSize(50 * 1024 * 1024)
					.discCacheFileCount(100)//缓存的文件数量
					.writeDebugLogs()
					.build();// 开始构建
		}
		return imgOptions;
	}

}
