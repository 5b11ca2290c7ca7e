/*
 * Downloads and installs an app update through the system DownloadManager. Callers set the static
 * servicePath and serviceCode before starting the service. onStart then runs startDownload, which
 * installs a saved or already downloaded APK if its versionCode matches serviceCode and its
 * signature matches the installed app; otherwise it deletes the old file and enqueues a new
 * download. While that runs, QueryRunnable polls its status once a second. The completion receiver
 * then checks the file's signature, saves its URI in preferences and starts the installer, and
 * installApk stops the service.
 */
package com.quanotix.activitya;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.quanotix.manager.L;
import com.quanotix.wyt.R;

import java.io.File;
import java.util.Arrays;

public class DownloadService extends Service {
	
	private static final String TAG = DownloadService.class.getSimpleName();
	/**
	 * Preference file name and key under which the URI of the last verified download is stored.
	 */
	protected static final String SAVE_URL = "saveUrl";
	protected static final String UPDATE_NAME = "updateName";
	/**
	 * 下载的唯一标识
	 */
	private long mDownloadId; 

	/**
	 * 系统下载管理类
	 */
	private DownloadManager downloadManager;
	private Context mContext;
	/**
	 * Set by the caller before the service starts: servicePath is the download URL, whose last
	 * path segment becomes the file name, and serviceCode is the versionCode a downloaded APK must
	 * have to be installed.
	 */
	public static String servicePath;
	public static int serviceCode = 0;
	public static boolean HAS_START = false;
	
	Handler handler=new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}	
	};
	
	/**
	 * Polling interval in milliseconds for QueryRunnable.
	 */
	int step = 1000;
	QueryRunnable runnable = new QueryRunnable();
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	//判断apk已经下载。
	public boolean isAlreadLoadApk(Context context,int serCode,String savefileApk) {
		context.getPackageName();
		savefileApk = savefileApk.replace("file://", "");
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(savefileApk, PackageManager.GET_ACTIVITIES);
		if(info!=null&&info.versionCode==serCode&&hasSameSignature(context, savefileApk)){
			return true;
		}else{
			return false;
		}
	}

	private boolean hasSameSignature(Context context, String apkPath) {
		apkPath = apkPath.replace("file://", "");
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
		// Rejects archives without signatures or with a different package name before comparing;
		// Arrays.equals then requires the same signatures in the same order as the installed
		// package.
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	/**
	 * Returns versionName when bo is true, otherwise versionCode as a string, or null if the
	 * package lookup fails.
	 */
	public String getVersion(Context con, boolean bo) {
		String version = null;
		try {
			PackageManager packageManager = con.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(
					con.getPackageName(), 0);
			if (bo) {
				return packInfo.versionName;
			}
			version = packInfo.versionCode+"";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}
	
	private void installApk(String binterName){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// FLAG_ACTIVITY_NEW_TASK is needed because the installer is started from a service, which
		// has no activity task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse(binterName),
				"application/vnd.android.package-archive");
		startActivity(intent);
		stopSelf();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mContext=getApplicationContext();
		downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);     
		//注冊廣播
		IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		registerReceiver(receiver, filter);
		// 注册广播，监听Notification的点击事件。
		IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED);
		registerReceiver(receiver2, intentFilter);
		HAS_START=true;
	}
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		startDownload();
		HAS_START=true;
	}
	
	private boolean queryState(long downID) {
		DownloadManager.Query query = new DownloadManager.Query()
				.setFilterById(downID);
		Cursor c = downloadManager.query(query);
		if (c == null) {
			Toast.makeText(this, "Download not found!", Toast.LENGTH_LONG).show();
		} else {
			// An empty cursor means the id is unknown; it counts as finished, so polling stops.
			if (!c.moveToFirst()) {
				c.close();
			} else {
				int st = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));

				c.close();
				// Failed and successful are terminal, so false ends polling; pending, running and
				// paused return true to keep polling.
				if (st == DownloadManager.STATUS_FAILED||st == DownloadManager.STATUS_SUCCESSFUL){
					//error,successful
					return false;
				}
				else {					
					return true;					
				}
			}

		}

		return false;
	}
	/**
	 * Maps a DownloadManager status to display text, with a fallback for unrecognised codes.
	 */
	private String statusMessage(int st) {
		String sString = "";
		switch (st) {
		case DownloadManager.STATUS_FAILED:
			sString = "Download failed";
			break;

		case DownloadManager.STATUS_PAUSED:
			sString = "Download paused";
			break;

		case DownloadManager.STATUS_PENDING:
			sString = "Download pending";

			break;

		case DownloadManager.STATUS_RUNNING:
			sString = "Download in progress!";

			break;

		case DownloadManager.STATUS_SUCCESSFUL:
			sString = "Download finished";

			break;

		default:
			sString = "Unknown Information";
			break;
		}

		return sString;
	}
	private void startDownload() {
		String savefileApk = getSharedPreferences(UPDATE_NAME, MODE_PRIVATE).getString(SAVE_URL, "");
		System.out.println("servicePath:" + servicePath + ", serviceCode:" + serviceCode + ",context:" + mContext); 
		String name = servicePath.substring(servicePath.lastIndexOf("/") + 1);
		if (isAlreadLoadApk(mContext, serviceCode, savefileApk)) {
			installApk(savefileApk);
		} else {
			// Second chance: the file this service downloads to in the public Download folder,
			// e.g. …/Download/app.apk for a URL ending in app.apk.
			savefileApk = "file:///storage/emulated/0/Download/" + name;
			if (isAlreadLoadApk(mContext, serviceCode, savefileApk)) {
				installApk(savefileApk);
			} else {
				// A file that failed the version or signature check is deleted before downloading
				// again.
				File file = new File(savefileApk.replace("file://", ""));
				file.delete();
				if (servicePath != null) {
					try {
						DownloadManager.Request request = new DownloadManager.Request(Uri.parse(servicePath));
						// Allows Wi-Fi and mobile data but not roaming; the file goes to the
						// public Download directory under the URL's last segment.
						request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI| DownloadManager.Request.NETWORK_MOBILE).setAllowedOverRoaming(false);
						request.setTitle(getString(R.string.app_name) + "->更新");
						request.setDescription("下载"+ name);
						request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
						mDownloadId = downloadManager.enqueue(request);
						startQuery(mDownloadId);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	BroadcastReceiver receiver= new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
			String action = intent.getAction();      
			if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
				// The status is re-read from DownloadManager because the completion broadcast also
				// fires for failed downloads.
				long downloadId = intent.getLongExtra(            
				DownloadManager.EXTRA_DOWNLOAD_ID, 0);     
				DownloadManager.Query query = new DownloadManager.Query();         
				query.setFilterById(downloadId);            
				Cursor c = dm.query(query);     
				if (c.moveToFirst()) {
					int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);       
					if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
						String uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
						// Only a file signed like the installed app is remembered and installed;
						// its URI is saved so a later start can reuse it without downloading.
						if (uriString != null && hasSameSignature(mContext, uriString)) {
							SharedPreferences pref = getSharedPreferences(UPDATE_NAME, MODE_PRIVATE);
							pref.edit().putString(SAVE_URL, uriString).commit();
							installApk(uriString);
						}
					}     	  
				} 
				c.close();
			}
		 }
     };   
	    
	public void lookDownload(){
		Intent intent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);          
		startActivity(intent);      	
	}
	    
	    /**      
	     * 接收通知栏点击的广播  
	     */   
	BroadcastReceiver receiver2 = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
			 String action = intent.getAction();      
			 if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
				 L.d(TAG, "DownloadManage.clicked() ");
				 lookDownload();
				//点击通知栏，查看下载
			 }
		}
	};
	@Override
	public void onDestroy() {
		super.onDestroy();
		L.d(TAG, "onDestroy() ");
		unregisterReceiver(receiver);
		unregisterReceiver(receiver2);
	}
	
	private void startQuery(long downloadId) {
		// An id of 0 is skipped and no polling is scheduled.
		if (downloadId != 0) {
                runnable.DownID = downloadId;
                handler.postDelayed(runnable, step);
        }
    }
	
	class QueryRunnable implements Runnable {
		public long DownID;		
		@Override
		public void run() {
			// Reschedules itself every step milliseconds while queryState reports the download as
			// still active.
			if (queryState(DownID)) { 
				handler.postDelayed(runnable, step);
			}
		}
	}	
}
