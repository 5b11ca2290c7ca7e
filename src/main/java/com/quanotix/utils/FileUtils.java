/*
 * Static helpers for storage and files. They format byte counts, read the hardware address of an
 * eth interface and measure free or total space on external storage and the data partition. They
 * also save or load one serialized object per file and test file extensions against fixed lists.
 * The methods share no state other than the constants and ROOTPATH, so no call order is required.
 */
package com.quanotix.utils;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.quanotix.manager.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class FileUtils {
	
	/**
	 * Type codes for isCommonFile; any other value selects an empty list, which matches no
	 * extension.
	 */
	public static final int OPEN_IMAGE = 2305 ;
	public static final int OPEN_TEXT = 2306 ;
	public static final int OPEN_VIDEO = 2307 ;
	public static final int OPEN_AUDIO = 2308 ;
	public static final int OPEN_TABLE = 2309 ;
	
	/**
	 * Read once when the class loads.
	 */
	public final static String ROOTPATH = Environment.getExternalStorageDirectory().getPath() ;

	/**
	 * Parses str as a byte count; null or empty gives "0", and non-numeric text throws
	 * NumberFormatException.
	 */
	public static String getSizeString(String str) {
		if (TextUtils.isEmpty(str)) {
			return "0";
		} else {
			long size = Long.parseLong(str);
			StringBuffer sb = new StringBuffer();
			if (size < 1024) {
				sb.append(size).append('B');
			} else if (size < 1024 * 1024) {
				// di is the first two decimals, truncated: 1536 bytes gives 512*100/1024 = 50, so
				// 1.50KB; 1034 bytes gives 10*100/1024 = 0, so plain 1KB.
				long di = size % 1024 * 100 / 1024;
				if (di == 0) {
					sb.append(size / 1024).append("KB");
				} else {
					// A fraction under 10 gets a leading zero, e.g. 1100 bytes gives di 7 and
					// prints 1.07KB.
					sb.append(size / 1024).append('.').append(di < 10 ? "0" : "").append(di).append("KB");
				}
			} else {
				// Same rule in MB, e.g. 1572864 bytes gives 50 and prints 1.50MB; sizes of a
				// gigabyte or more are still shown in MB.
				long di = size % (1024 * 1024) * 100 / (1024 * 1024);
				if (di == 0) {
					sb.append(size / (1024 * 1024)).append("MB");
				} else {
					sb.append(size / (1024 * 1024)).append('.').append(di < 10 ? "0" : "").append(di).append("MB");
				}
			}
			return sb.toString();
		}
	}

	/**
	 * Returns the lowercase hex hardware address, with no separators, of the first interface that
	 * has one and whose display name contains eth, or null when none qualifies or enumeration
	 * throws SocketException.
	 */
	public static String getMacAddress() {
		StringBuffer mBuffer = new StringBuffer();

		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				byte[] b = intf.getHardwareAddress();

				if (b == null) {
					continue;
				}
				String str = intf.getDisplayName();
				if (!str.contains("eth")) {
					continue;
				}

				for (int i = 0; i < b.length; i++) {
					// Masking with 0xFF maps a negative byte to 0..255, and one-digit results are
					// padded, so 0x0a becomes 0a.
					str = Integer.toHexString(b[i] & 0xFF);
					if (str.length() == 1) {
						str = 0 + str;
					}
					mBuffer.append(str);
				}
				// 只取第一个有线网卡的地址
				break;
			}
		} catch (SocketException ex) {
		}

		return mBuffer.length() == 0 ? null : mBuffer.toString();
	}

	/**
	 * 判断是否有外接存储设备，即是否有SD卡
	 * 
	 * @return 返回真则有SD卡，假则没有
	 */
	public static boolean externalMemoryAvailable() {
		return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取SD卡可用空间大小，单位byte
	 * 
	 * @return byte 为单位的可用容量
	 */
	public static long getAvailableExternalMemorySize() {
		// Returns -1 when no medium is mounted, so callers must check for it.
		if (externalMemoryAvailable()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			// The int block values are widened to long before they are multiplied, so the product
			// does not overflow int.
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			return availableBlocks * blockSize;
		} else {
			return -1;
		}
	}

	/**
	 * 获取SD卡可用空间大小，单位M
	 * 
	 * @return M为单位的可用容量
	 */
	public static long getAvailableExternalMemorySize_M() {
		// The -1 from an unmounted card becomes 0 after integer division by 1024*1024.
		long size = getAvailableExternalMemorySize();
		return size / (1024 * 1024);
	}

	/**
	 * 获取手机内存可用空间大小，单位byte
	 * 
	 * @return byte为单位的可用容量
	 */
	public static long getAvailableInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize;
	}

	/**
	 * 获取手机内存总空间大小，单位byte
	 * 
	 * @return byte为单位的总容量
	 */
	public static long getTotalInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return totalBlocks * blockSize;
	}

	/**
	 * 获取SD卡总空间大小，单位byte
	 * 
	 * @return byte为单位的SD卡大小
	 */
	public static long getTotalExternalMemorySize() {
		if (externalMemoryAvailable()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			return totalBlocks * blockSize;
		} else {
			return -1;
		}
	}

	/**
	 * 获取手机内存可用容量，单位byte
	 * 
	 * @return memory
	 */
	public static long getInternalAvailableSpace() {
		// Unlike getAvailableInternalMemorySize, this calls restat first and returns -1 instead of
		// throwing if StatFs fails.
		long internalMemory = -1l;
		try {
			StatFs fsStats = new StatFs(Environment.getDataDirectory().getPath());
			fsStats.restat(Environment.getDataDirectory().getPath());
			internalMemory = (long) fsStats.getAvailableBlocks() * (long) fsStats.getBlockSize();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return internalMemory;

	}
	
	/**
	 * Deserializes one object from path and returns null if the file is missing or any step fails.
	 * The cast is unchecked, so a wrong T surfaces as a ClassCastException only where the caller
	 * uses the result.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T readObjectFile(String path) {
		ObjectInputStream objectInputStream = null;
		FileInputStream fin = null;
		T t = null;
		try {
			
			File f  = new File(path ) ;
			if(!f.exists()){
				L.d("readObjectFile---f.exists()=" + f.exists() + ";;path=" + path );
				return null ;
			}
			
			fin = new FileInputStream(path);
			objectInputStream = new ObjectInputStream(fin);
			t = (T) objectInputStream.readObject();
			objectInputStream.close();
			fin.close();
			L.d("readObjectFile---obj=" + t  + ";;path=" + path );
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// This covers the failure paths; on success it closes streams that were already
			// closed.
			if (objectInputStream != null) {
				try {
					objectInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			if (fin != null) {
				try {
					fin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return t;
	}

	/**
	 * 描述:将对象序列化保存到文件中
	 */
	public static boolean saveFile(Object object, String absPath) {
		// Replaces any file at absPath with the serialized object and returns true only if writing
		// and closing finish. A null object, or a null or empty path, returns false without
		// touching any file.
		boolean isSaveSuccess = false;
		L.d("保存文件到file文件absPath=" + absPath);
		if (null != object && null != absPath && absPath.length() > 0) {
			
			File file = new File(absPath);
			if(file.exists()){
				
				try {
					// Tries to make the existing file writable before it is deleted; if the
					// command cannot be started, the error is only logged.
					String cmd = "chmod 777 " + file;
					Runtime runtime = Runtime.getRuntime();
					runtime.exec(cmd);
				} catch (Exception e) {
					L.d("saveFile--file.delete();---chmod 777;=" + e + ";;path=" + absPath + ";;" );
				}
				boolean isSuccess =  file.delete();
				
				L.d("saveFile--file.delete();---object=" + isSuccess + ";;path=" + absPath + ";;" );
			}
			
			File f = new File(absPath);
			try {
				// touch creates an empty file so the chmod 600 below has a target.
				org.apache.commons.io.FileUtils.touch(f);
			} catch (IOException e) {
				L.d("saveFile--file.delete();---FileUtils.touch(file);=" + e + ";;path=" + absPath + ";;" );
			}
			
			try {
				String cmd = "chmod 600 " + f;
				Runtime runtime = Runtime.getRuntime();
				runtime.exec(cmd);
			} catch (Exception e) {
				L.d("saveFile--file.delete();---chmod 600;=" + e + ";;path=" + absPath + ";;" );
			}
			
			FileOutputStream fout = null ;
			ObjectOutputStream oos = null;
			try {

				// Opening the stream truncates the file, so it holds only the bytes written here.
				fout = new FileOutputStream(absPath) ;
				oos = new ObjectOutputStream(fout);
				oos.writeObject(object);
				oos.flush();
				oos.close();
				fout.close() ;
				
				isSaveSuccess = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (oos != null) {
					try {
						oos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (fout != null) {
					try {
						fout.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}
		return isSaveSuccess;
	}

	/**
	 * 判断文件是哪种类型的文件 type=图片、文本、视频、音频、表格
	 * 
	 * @param type
	 * @param file
	 * @return boolean
	 */
	public static boolean isCommonFile(int type, File file){
		
		// Only the name is used; the file does not have to exist.
		return isCommonFile(type , file.getName()) ;
	}
	
	
	/**
	 * 判断文件是哪种类型的文件 type=图片、文本、视频、音频、表格
	 * 
	 * @param type
	 * @param fileName
	 * @return boolean
	 */
	public static boolean isCommonFile(int type, String fileName) {
		// Takes the text after the last dot, lowercased, e.g. PHOTO.JPG gives jpg; a name with no
		// dot uses the whole name.
		String ext = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
		L.d(ext + " ********* jpg");

		String temp = "";

		switch (type) {
		case OPEN_IMAGE:
			temp = ",gif,jpg,jpeg,png,bmp,";
			break;

		case OPEN_TEXT:
			temp = ",txt,";
			break;

		case OPEN_VIDEO:
			temp = ",mp4,3gp,avi,wmv,rm,rmvb,";
			break;

		case OPEN_AUDIO:
			temp = ",mp3,wav,wma,";
			break;
			
		case OPEN_TABLE:
			temp = ",xls,";
			break;

		default:
			break;
		}

		// Commas around the list and around ext force whole-entry matches, so m4 does not match
		// inside mp4.
		return temp.indexOf("," + ext + ",") > -1;
	}
}
