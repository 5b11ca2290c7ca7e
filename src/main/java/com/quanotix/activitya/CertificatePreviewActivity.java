/*
 * Shows one image from a list passed in the starting Intent, with zoom and previous/next buttons.
 * onCreate reads the URL list, title list, start position and tag from the extras, then getinit
 * draws everything for the current position. This includes the counter, button states, title and
 * image load. onClick only moves postion and calls getinit again, so getinit is the single place
 * the screen is derived from postion. url_list and title_list are read at the same index, and the
 * counter uses the size of title_list.
 */
package com.quanotix.activitya;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.PersonUtils;
import com.quanotix.manager.TitleManager;
import com.quanotix.wyt.R;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class CertificatePreviewActivity extends BaseActivity implements View.OnClickListener{
	private TextView text;
	private ImageView icon1,icon2;
	private ArrayList<String> url_list,title_list;
	/**
	 * Zero-based index into both lists; the counter shows it plus one.
	 */
	private int postion;
	ImageView mImageView;
    PhotoView photoView;
    private PhotoViewAttacher mAttacher;
    private ProgressBar progressBar;
    /**
     * Picks how a stored path becomes a URL: 0 uses getImgPath, any other value uses
     * getImgPathByBidAccessory.
     */
    private int tag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_certificate_preview);
		super.onCreate(savedInstanceState);
		mImageView = (ImageView) findViewById(R.id.image);
		// Adds zoom and pan to the plain ImageView; update() is called after each load so it fits
		// the new bitmap.
		mAttacher = new PhotoViewAttacher(mImageView);
        
        progressBar = (ProgressBar) findViewById(R.id.loading);
		icon1 = (ImageView) findViewById(R.id.webview_icon1);
		icon1.setOnClickListener(this);
		icon2 = (ImageView) findViewById(R.id.webview_icon2);
		icon2.setOnClickListener(this);
		text = (TextView) findViewById(R.id.webview_text);
		url_list = getIntent().getStringArrayListExtra("WEBVIEW");
		title_list = getIntent().getStringArrayListExtra("WEBVIEW_NAME");
		postion = getIntent().getExtras().getInt("WEBVIEW_POSTION");
		tag = getIntent().getExtras().getInt("TAG");
		getinit();
	}
	protected void getinit() {
		// Runs again on every previous/next click, not only at start.
		super.init();
		// E.g. postion 0 with three titles shows "1/3".
		text.setText((postion + 1) + "/" + title_list.size());
		icon1.setImageResource(R.drawable.my_last_large_sel);
		icon2.setImageResource(R.drawable.my_next_small_sel);
		// Both buttons are reset first, then the ends are disabled; with a single item, both stay
		// disabled.
		icon1.setEnabled(true);
		icon2.setEnabled(true);
		if(postion==0){
			icon1.setImageResource(R.drawable.my_last_large);
			icon1.setEnabled(false);
		} 
		if(postion==title_list.size()-1){
			icon2.setImageResource(R.drawable.my_next_small);
			icon2.setEnabled(false);
		}
		String title = title_list.get(postion);
		TitleManager.showTitle(this, null, title,
				true, 0, R.string.tv_back, 0);
		String imgpath = url_list.get(postion);
		String imageUrl = "";
		if(tag==0){
			imageUrl = PersonUtils.getImgPath(imgpath);
		}else{
			imageUrl = PersonUtils.getImgPathByBidAccessory(imgpath);
		}
		 ImageManager.getInstance().displayImage(imageUrl, mImageView, ImageManager.getImageOptions(),new SimpleImageLoadingListener() {
	            @Override
	            public void onLoadingStarted(String imageUri, View view) {
	                progressBar.setVisibility(View.VISIBLE);
	            }
	            @Override
	            public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
	                String message = null;
	                switch (failReason.getType()) {
	                    case IO_ERROR:
	                        message = "下载错误";
	                        break;
	                    case DECODING_ERROR:
	                        message = "图片无法显示";
	                        break;
	                    case NETWORK_DENIED:
	                        message = "网络有问题，无法下载";
	                        break;
	                    case OUT_OF_MEMORY:
	                        message = "图片太大无法显示";
	                        break;
	                    case UNKNOWN:
	                        message = "未知的错误";
	                        break;
	                }
	                Toast.makeText(CertificatePreviewActivity.this, message, Toast.LENGTH_SHORT).show();
	                progressBar.setVisibility(View.GONE);
	            }
	            @Override
	            public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
	                progressBar.setVisibility(View.GONE);
	                // The bitmap is now in the view, so the attacher recomputes its bounds for it.
	                mAttacher.update();
	            }
	        });
	}
	@Override
	public void onClick(View v) {
			switch (v.getId())
			{
				case R.id.webview_icon1:
					// The previous button is disabled at index 0 and next at the last index, so
					// clicks keep postion inside the lists.
					postion--;
					getinit();
					break;
				case R.id.webview_icon2:
					postion++;
					getinit();
					break;
			}
	}
}
