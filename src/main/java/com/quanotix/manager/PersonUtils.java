/*
 * Formats user and loan data for display. It masks names and ID numbers, maps rank, VIP, favourite
 * and status codes to drawable or string resources, and completes relative image URLs with
 * DataHandler.DOMAIN. It also builds small HTML snippets with inline font colours, to be rendered
 * as styled text.
 */
package com.quanotix.manager;

import android.content.Context;
import android.content.res.Resources;

import com.quanotix.engine.DataHandler;
import com.quanotix.wyt.R;

/**
 * 类描述：修饰类工具类
 */
public class PersonUtils {

	/** 用户名称只显示首字，其余显示为*** */
	public static String getName(String username) {
		StringBuilder sb = new StringBuilder();
		// charAt(0) needs a non-empty name; for example "abc" becomes "a***".
		sb.append(username.charAt(0));
		return sb.append("***").toString();
	}

	/** 用户身份证号显示中间8位为****** */
	public static String getIdentity(String identity) {
		// identity needs at least 14 characters; the 8 characters at index 6 to 13 become six
		// asterisks, so an 18-character ID normally comes back 16 characters long.
		return identity.replace(identity.substring(6, 14), "******");
	}

	/** 获取用户级别对应的图标ID的方法 如果有新的级别，需要更新对应的图标库 */
	public static int getRankIcon(String u_rank) {
		// Any rank not listed falls back to the a icon; matching is case-sensitive and u_rank must
		// not be null.
		int id = R.drawable.invest_style_a;

		if (u_rank.equals("a")) {
			id = R.drawable.invest_style_a;
		} else if (u_rank.equals("aa")) {
			id = R.drawable.invest_style_aa;
		} else if (u_rank.equals("aaa")) {
			id = R.drawable.invest_style_aaa;
		} else if (u_rank.equals("b")) {
			id = R.drawable.invest_style_b;
		} else if (u_rank.equals("bb")) {
			id = R.drawable.invest_style_bb;
		} else if (u_rank.equals("bbb")) {
			id = R.drawable.invest_style_bbb;
		} else if (u_rank.equals("c")) {
			id = R.drawable.invest_style_c;
		} else if (u_rank.equals("hr")) {
			id = R.drawable.invest_style_hr;
		}
		return id;
	}

	/** 获取用户头像 */
	public static String getImgPath(String url) {
		if (url == null) {
			url = "";
		} else if (!url.toLowerCase().startsWith("http")) {
			// The path is appended to DOMAIN as it stands, so it must carry its own separator; the
			// lowercase "http" check also lets https URLs through unchanged.
			url = DataHandler.DOMAIN + url;
		}
		return url;
	}
	
	/** 获取借款附件图片路径 */
	public static String getImgPathByBidAccessory(String url) {
		if (url == null) {
			url = "";
		} else if (!url.toLowerCase().startsWith("http")) {
			if (!DataHandler.DOMAIN.startsWith("/")) {
				// url must have at least 9 characters; those first 9 are dropped and the rest
				// becomes the query after DOMAIN/images?, while a DOMAIN starting with "/" is
				// returned alone.
				url = DataHandler.DOMAIN + "/" + "images?" + url.substring(9);
			}else {
				url = DataHandler.DOMAIN ;
			}
			
		}
		return url;
	}
	
	

	/** 获取vip对应的资源图标 **/
	public static int getIsVipIcon(boolean vip) {
		int id = R.drawable.icon_nokaitong;
		if (vip) {
			id = R.drawable.icon_kaitong;
		} else {
			id = R.drawable.icon_nokaitong;
		}
		return id;
	}

	/** 根据是否收藏返回相应的drawable id */
	public static int getIsCollectIcon(boolean v) {
		return v ? R.drawable.icon_xing : R.drawable.icon_xing_kx;
	}

	public String getString(Resources res, int resId) {
		return res.getString(resId);
	}

	/** * 根据借款状态返回对应的字符串 */
	public static String getborrowStatus(Resources res, int state) {
		String str;
		// States 1 to 3 all read as borrowing, 4 as payment and 5 as finished; any other value,
		// including 0 or a negative, reads as flow bid.
		switch (state) {
		case 1:
		case 2:
		case 3:
			str = res.getString(R.string.borrow_state_borrowing);
			break;
		case 4:
			str = res.getString(R.string.borrow_state_payment);
			break;
		case 5:
			str = res.getString(R.string.borrow_state_finished);
			break;
		default:
			str = res.getString(R.string.borrow_state_flowbid);
			break;
		}

		return str;
	}

	/** 根据转让标状态返回对应的字符串 */
	public static String getCreditorStatus(Resources res, int state) {
		String str = null;
		// Only states 1 to 4 have labels; any other state returns null, which callers must handle.
		switch (state) {
		case 1:
			str = res.getString(R.string.creditor_state_auctioning);
			break;
		case 2:
			str = res.getString(R.string.borrow_state_wait);

			break;
		case 3:
			str = res.getString(R.string.creditor_state_succeed);

			break;
		case 4:
			str = res.getString(R.string.creditor_state_confirmed);
			break;

		}
		return str;
	}

	/** 根据是否收藏返回相应的drawable id */
	public int getCollectIconId(int isCollect) {
		int id = R.drawable.icon_wodeshoucangjia;
		if (isCollect == 1) {
			id = R.drawable.icon_xing;
		} else {
			id = R.drawable.icon_wodeshoucangjia;
		}
		return id;
	}

	/**
	 * 返回借款期限单位
	 * 
	 * @param unit
	 * @return
	 */
	public static String getTimeUnit(int unit, Context res) {
		// 0 maps to month, 1 to day, and every other value to year.
		if (unit == 0) {
			return res.getString(R.string.the_month);
		} else if (unit == 1) {
			return res.getString(R.string.day);
		} else {
			return res.getString(R.string.year);
		}

	}

	/* 返回借款进度 */
	public static int getSchedule(String haveSp) {
		StringManager.parseDouble(haveSp);
		return StringManager.parseInt(haveSp);
	}

	/* 返回成交记录 */
	public static String getRecord(String tip1, int num1, String tip2,
			int num2, String tip3) {
		// The three tips are coloured dark grey and the two numbers teal, so (tip1, 3, tip2, 2,
		// tip3) shows the counts 3 and 2 highlighted between grey text.
		String s = "<font color=\"#333333\">" + tip1
				+ "</font><font color=\"#38a3b0\">" + num1
				+ "</font><font color=\"#333333\">" + tip2
				+ "</font><font color=\"#38a3b0\">" + num2
				+ "</font><font color=\"#333333\">" + tip3 + "</font></font>";
		return s;
	}

	/* 返回借款成功提示 */
	public static String getSuccessInfo(String tip1, String name, String tip2,
			String title, String tip3, String money, String tip4) {
		String s = "<font color=\"#333333\">" + tip1
				+ "</font><font color=\"#666666\">" + name
				+ "</font><font color=\"#333333\">" + tip2
				+ "</font><font color=\"#FF0000\">" + title
				+ "</font><font color=\"#333333\">" + tip3
				+ "<font color=\"#666666\">" + money
				+ "</font><font color=\"#333333\">" + tip4 + "</font>";
		return s;
	}

	/**
	 * The colours are inserted without quotes, so each must be a single token such as #333333; the
	 * output is one span holding fkStr in fkColor followed by fvStr in fvColor.
	 */
	public static String gethtmlText(String fkColor, String fkStr,
			String fvColor, String fvStr) {
		StringBuilder sb = new StringBuilder();
		sb.append("<span>").append("<font color=").append(fkColor)
				.append(">").append(fkStr).append("</font>")
				.append("<font color=").append(fvColor).append(">")
				.append(fvStr).append("</font>").append("</span>");
		return sb.toString();
	}
}
