/*
 * Downloads one attachment into a per-bid folder on external storage and opens it with a system
 * viewer. showDialogAndDownload opens an existing local copy if there is one; otherwise it shows a
 * dialog and starts a worker thread that streams the file to disk. The thread posts to mHandler,
 * which shows an open or cancel prompt when the download ends and dismisses the dialog. The save
 * path, file name and PDF or GIF flags are fixed in the constructor and read by both the thread
 * and openDownLoadAttach.
 */
package com.quanotix.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.quanotix.manager.L;
import com.quanotix.manager.Utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AttachManager {
	private Context mContext;
	private String mSavePath;
	private String attachUrl ; 
	private String attachName ;
	private boolean isPdf = false ;
	private boolean isGif = false ;
	
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;

	private boolean cancelUpdate = false;
	private Dialog downDialog = null;

	private int progress;

	/**
	 * The local name is attach plus the index plus the URL's extension taken from its last dot,
	 * e.g. index 2 and .../x.pdf gives attach2.pdf under <external>/attach/bid_<bid>/download; a
	 * URL with no dot throws StringIndexOutOfBoundsException here.
	 */
	public AttachManager(Context context, String bid , String attachUrl , int index) {
		this.mContext = context;
		String sdpath = Environment.getExternalStorageDirectory().getPath() + "/attach/bid_"+ bid +"/" ;
		this.mSavePath = sdpath + "download";
		this.attachUrl = attachUrl;
		this.attachName = "attach"+ index + attachUrl.substring(attachUrl.lastIndexOf(".")) ; 
		
		// These suffix tests have no dot and are case-sensitive, so a URL ending in PDF sets
		// neither flag.
		this.isPdf = attachUrl.endsWith("pdf") ;
		this.isGif = attachUrl.endsWith("gif") ;
	}

	/**
	 * Bound to the looper of the thread that builds this object. DOWNLOAD progress messages arrive
	 * but are ignored; DOWNLOAD_FINISH shows the prompt and closes the progress dialog.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD:
				break;
			case DOWNLOAD_FINISH:
				AlertDialog.Builder build = new AlertDialog.Builder(mContext);
				build.setTitle("下载完成");
				build.setPositiveButton("打开", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						openDownLoadAttach();
					}
				});

				build.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				build.create().show();
				if (downDialog != null) {
					downDialog.dismiss();
				}

				break;
			default:
				break;
			}
		};
	};

	/**
	 * 打开已经下载的文件
	 */
	public void openDownLoadAttach() {
		Intent intent = new Intent(Intent.ACTION_VIEW); 
		intent.addCategory(Intent.CATEGORY_DEFAULT);  
		// NEW_TASK lets startActivity work when mContext is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		Uri uri = Uri.fromFile(new File(mSavePath +"/"+attachName )); 
		intent.setDataAndType(uri,  isPdf? "application/pdf":(isGif || attachName.endsWith(".jpg") || attachName.endsWith(".png"))? "image/*" :"application/msword"); 
		
		mContext.startActivity(intent); 
	}

	/**
	 * 描述: 已下载则直接打开，否则显示下载对话框并开始下载
	 */
	public void showDialogAndDownload() {
		// Only the file's existence is checked, not its size or contents.
		if(hasDownLoad()){
			openDownLoadAttach();
		}else{
			
			downDialog = new Dialog(mContext);
			downDialog.setTitle("正在下载");
			downDialog.show();
			downloadAttach();
		}
	}

	/**
	 * 附件是否已经下载到本地
	 */
	public boolean hasDownLoad(){
		File f = new File( mSavePath + "/"+attachName);
		return f.exists() ;
		
	}
	
	/**
	 * 描述: 附件的下载
	 */
	public void downloadAttach() {
		// The network and file work run on this new thread, not on the caller's.
		new downloadAttachThread().start();
	}

	/**
	 * Closes c if it is non-null and logs an IOException instead of throwing, so the remaining
	 * cleanup steps still run.
	 */
	private void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 描述:附件下载的线程
	 */
	private class downloadAttachThread extends Thread {
		@Override
		public void run() {
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			File attachFile = null;
			try {
				// 判断SD卡是否存在，并且是否具有读写权限 检测是否有存储卡
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					
					// The URL fetched is the one Utils.getImageUrl returns for attachUrl.
					URL url = new URL(Utils.getImageUrl(attachUrl));
					// 创建连接
					conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					// 获取文件大小
					int length = conn.getContentLength();
					// 创建输入流
					is = conn.getInputStream();

					// Creates the save folder and any missing parents before the output file is
					// opened.
					File file = new File(mSavePath);
					// 判断文件目录是否存在
					if (!file.exists()) {
						file.mkdirs();
					}
					attachFile = new File(mSavePath, attachName);
					fos = new FileOutputStream(attachFile);
					int count = 0;
					// 缓存
					byte buf[] = new byte[1024];

					// 写入到文件中
					do {
						int numread = is.read(buf);
						// Percent is count / length * 100, e.g. 512 of 2048 bytes gives 25; when
						// the server sends no length, getContentLength is -1 and the value goes
						// negative.
						count += numread;
						// 计算进度条位置
						progress = (int) (((float) count / length) * 100);
						// 更新进度
						Message msg = new Message();
						msg.obj = progress + "%";
						msg.what = DOWNLOAD;
						// A read of zero or fewer bytes is treated as end of file: the finish
						// message is posted and the loop exits before anything more is written.
						if (numread <= 0) {
							
							// 下载完成
							mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
							L.d("AttachManager.downloadApkThread", "run() 下载完成");
							break;
						}
						// 更新进度
						mHandler.sendMessage(msg);
						fos.write(buf, 0, numread);

					} while (!cancelUpdate);
					fos.close();
					is.close();
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				// On an I/O failure the output is closed and the partly written file deleted, so
				// hasDownLoad does not treat it as complete.
				closeQuietly(fos);
				if (attachFile != null) {
					attachFile.delete();
				}
			} finally {
				// Runs on every path, including after the explicit closes in the success path.
				closeQuietly(fos);
				closeQuietly(is);
				if (conn != null) {
					conn.disconnect();
				}
			}
			// 取消下载对话框显示
			downDialog.dismiss();
		}
	};
}
