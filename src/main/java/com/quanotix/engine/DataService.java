/*
 * Supplies the lists and maps that the app's list and grid screens display. Three parallel static
 * tables hold item labels, drawable ids and Activity classes, all indexed as [group][item], and
 * getGridItemData_2 returns GridEntity records that carry those indices instead of the values
 * themselves. Most methods build hardcoded rows of string-keyed HashMaps; two parse a JSON string
 * through JSONManager and emit maps with the same resid, title, money, date, rate and view_head
 * keys as getinvestTestData(). Each call allocates and returns new collections and no method
 * writes to the static tables, so the calls need no particular order. Map values are mostly
 * preformatted display strings, but some keys hold Integer or Double, so readers must cast each
 * key to the type its method puts.
 */
package com.quanotix.engine;

import com.quanotix.activitya.AccountInfoActivity;
import com.quanotix.activitya.AccountSecurityActivity;
import com.quanotix.activitya.AuditBidActivity;
import com.quanotix.activitya.BidRecordsActivity;
import com.quanotix.activitya.BorrowBillActivity;
import com.quanotix.activitya.CallBidActivity;
import com.quanotix.activitya.CheckInfoActivity;
import com.quanotix.activitya.CollectingBillActivity;
import com.quanotix.activitya.CompleteBillActivity;
import com.quanotix.activitya.CreditSetActivity;
import com.quanotix.activitya.CreditorActivity;
import com.quanotix.activitya.FinancialBillsActivity;
import com.quanotix.activitya.FundsActivity;
import com.quanotix.activitya.InnerMessage;
import com.quanotix.activitya.PayBidActivity;
import com.quanotix.activitya.PushMessageActivity;
import com.quanotix.activitya.RobotBidActivity;
import com.quanotix.activitya.SuccessBidActivity;
import com.quanotix.activitya.WaitFullBidActivity;
import com.quanotix.entity.GridEntity;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.Utils;
import com.quanotix.wyt.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据服务：主要处理数据，所有要显示的数据信息将由该类产生
 * 
 * */
public class DataService {

	/**
	 * Group headings: groups[g] is the title shown over the items stored in children[g]. Entries
	 * are plain display text.
	 */
	public static final String[] groups = { "借款子账户",// group
			"出借子账户", // group
			"账户管理" };
	/**
	 * Item labels per group, in rows of 6, 7, 4 and 2 entries. icons and classes must keep exactly
	 * this shape, because the same [group][item] pair indexes all three tables; inserting a label
	 * means inserting an icon and an Activity class at the same position, or every later item in
	 * that row picks up its neighbour's icon and screen. getGridItemData_2 also reads this table
	 * and requires each row to stay at 12 items or fewer.
	 */
	public static final String[][] children = { { "借款账单", "审核中", "招标中",
			"还款中", "已成功", "资料审核"} // children_borrow
			,
			{ "出借账单", "出借记录", "等待满标", "收款中", "已完成", "债权管理", "出借机器人" } // children_collection
			, { "账户信息", "资金记录", "银行卡管理", "账户安全"} // children_account
			, { "系统消息", "推送消息"} };

	/**
	 * Drawable resource ids aligned with children: icons[g][i] is the icon for label
	 * children[g][i]. For example, children[1][6], the seventh entry of the second row, pairs with
	 * icons[1][6] and with classes[1][6].
	 */
	public static final int[][] icons = {
			{ R.drawable.icon_jiekuangzhangdan,
					R.drawable.icon_shenhezhong,
					R.drawable.icon_zhaobiaozhoong,
					R.drawable.icon_huankangbiao,
					R.drawable.icon_yichenggong,
					R.drawable.icon_ziliaoshenhe },
			{ R.drawable.icon_licaizhangdan,
					R.drawable.icon_toubiaojilu,
					R.drawable.icon_dengdaimanbiao,
					R.drawable.icon_shoukuangzhong,
					R.drawable.icon_yiwancheng,
					R.drawable.icon_zhaiquanguanli,
					R.drawable.icon_toubiaojiqiren },
			{ R.drawable.icon_zhanghuxinxi,
					R.drawable.icon_zijinjilu,
					R.drawable.icon_yinhangkaguanli,
					R.drawable.icon_zhanghuanquan },
			{ R.drawable.menu_collection_02,
					R.drawable.icon_shoujimima } };

	/**
	 * Activity classes opened for each item, in the same shape as children and icons, so
	 * classes[g][i] is the screen behind label children[g][i]. The row lengths here (6, 7, 4, 2)
	 * must match the other two tables entry for entry.
	 */
	public static final Class<?>[][] classes = { { BorrowBillActivity.class,
			AuditBidActivity.class, CallBidActivity.class, PayBidActivity.class,
			SuccessBidActivity.class, CheckInfoActivity.class }
			,
			{ FinancialBillsActivity.class, BidRecordsActivity.class,
					WaitFullBidActivity.class, CollectingBillActivity.class,
					CompleteBillActivity.class, CreditorActivity.class, RobotBidActivity.class }
			, { AccountInfoActivity.class, FundsActivity.class,
					CreditSetActivity.class, AccountSecurityActivity.class},
			{ InnerMessage.class, PushMessageActivity.class } };

	
	
	//测试新闻公告所使用的数据
	public static List<Map<String, Object>> getTestData() {
		// Builds six news rows, each a new HashMap under the keys news_title, news_info,
		// news_head, news_time and news_clicknum. All values are final display strings: news_head
		// holds an image URL, and the time and the click count already carry their label text, so
		// the caller shows them as they are rather than formatting numbers.
		List<Map<String, Object>> newsInfoList = new ArrayList<Map<String, Object>>();
		Map<String, Object> map01 = new HashMap<String, Object>();
		map01.put("news_title", "习近平:防止极端势力在不同文明间制造断层线");
		map01.put("news_info", "当日上午，中国－阿拉伯国家合作论坛第六届部长级会议在人民大会堂开幕。习近平出席开幕式并发表了题为《弘扬丝路精神，深化中阿合作》的讲话。");
		map01.put("news_head", "http://business.p2p.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		map01.put("news_time", "10分钟前");
		map01.put("news_clicknum", "阅读次数：24");
		newsInfoList.add(map01);
		
		Map<String, Object> map02 = new HashMap<String, Object>();
		map02.put("news_title", "李克强:石化产业要做好选址避免乱上项目");
		map02.put("news_info", "会议讨论通过了《中华人民共和国广告法（修订草案）》。为规范广告活动，更好保护消费者权益，草案补充和完善了药品、保健食品等广告准则，加大对虚假广告等的惩处力度。草案经进一步修改后将提请全国人大常委会审议。");
		map02.put("news_head", "http://business.p2p.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		map02.put("news_time", "10分钟前");
		map02.put("news_clicknum", "阅读次数：24");
		newsInfoList.add(map02);
		
		Map<String, Object> map03 = new HashMap<String, Object>();
		map03.put("news_title", "今日头条值30亿元？广告变现难 版权成");
		map03.put("news_info", "你看到这篇文章的时候，我们正在讲述的这家公司——北京字节跳动科技有限公司，已经完成了红杉领投微博跟投的1亿美元C轮融资。");
		map03.put("news_head", "http://business.p2p.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		map03.put("news_time", "10分钟前");
		map03.put("news_clicknum", "阅读次数：24");
		newsInfoList.add(map03);
		
		Map<String, Object> map04 = new HashMap<String, Object>();
		map04.put("news_title", "美通缉中国5名军官雷声大雨点小");
		map04.put("news_info", "据美国侨报报道，两周前，联邦司法部长霍德尔（Eric Holder）誓言，定要把侵入美国私营企业电脑网络的5名中国军官绳之以法。FBI还大张旗鼓地公布了5人的通缉令。不过除此之外，联邦政府再无实质性行动。");
		map04.put("news_head", "http://business.p2p.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		map04.put("news_time", "10分钟前");
		map04.put("news_clicknum", "阅读次数：24");
		newsInfoList.add(map04);
		
		Map<String, Object> map05 = new HashMap<String, Object>();
		map05.put("news_title", "智联招聘会不会临时放弃IPO？");
		map05.put("news_info", "“智联招聘”本次上市之路可能十分崎岖，甚至可能出现与触控科技一样临阵暂缓上市的悲剧。即使勉强上市，其股价也会迅速跌破发行价，不被资本市场认可。我作此判断并非空口白话，当然有判断依据。");
		map05.put("news_head", "http://business.p2p.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		map05.put("news_time", "10分钟前");
		map05.put("news_clicknum", "阅读次数：24");
		newsInfoList.add(map05);
		
		Map<String, Object> map06 = new HashMap<String, Object>();
		map06.put("news_title", "外媒：中方罕见连续4个月未向朝鲜出口原油");
		map06.put("news_info", "据日本《读卖新闻》6月4日报道，朝鲜在今年3月底宣布不排除进行“新的核试验”，之后被认为与核试验相关的准备工作便趋于活跃。中国对此表现出了不满，越来越多的人趋向于认同韩国专家的观点，即中方希望通过施压让朝鲜放弃核试验。");
		map06.put("news_head", "http://business.p2p.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		map06.put("news_time", "10分钟前");
		map06.put("news_clicknum", "阅读次数：24");
		newsInfoList.add(map06);
		
		return newsInfoList;
	}

	//测试特色景点所使用的数据
	public static List<Map<String, Object>> getSceneryTestData() {
		// Ten scenery rows, each with the same view_title text and view_head image URL. The rows
		// are separate HashMap objects, so a caller may change one without affecting the others.
		List<Map<String, Object>> scenaryList = new ArrayList<Map<String, Object>>();
		
		Map<String, Object> map01 = new HashMap<String, Object>();
		map01.put("view_title", "生意周转");
		map01.put("view_head", "http://business.p2p.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		scenaryList.add(map01);
		
		Map<String, Object> map02 = new HashMap<String, Object>();
		map02.put("view_title", "生意周转");
		map02.put("view_head", "http://business.p2p.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		scenaryList.add(map02);
		
		Map<String, Object> map03 = new HashMap<String, Object>();
		map03.put("view_title", "生意周转");
		map03.put("view_head", "http://business.p2p.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		scenaryList.add(map03);
		
		Map<String, Object> map04 = new HashMap<String, Object>();
		map04.put("view_title", "生意周转");
		map04.put("view_head", "http://business.p2p.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		scenaryList.add(map04);
		
		Map<String, Object> map05 = new HashMap<String, Object>();
		map05.put("view_title", "生意周转");
		map05.put("view_head", "http://business.p2p.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		scenaryList.add(map05);
		
		Map<String, Object> map06 = new HashMap<String, Object>();
		map06.put("view_title", "生意周转");
		map06.put("view_head", "http://business.p2p.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		scenaryList.add(map06);
		
		Map<String, Object> map07 = new HashMap<String, Object>();
		map07.put("view_title", "生意周转");
		map07.put("view_head", "http://business.p2p.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		scenaryList.add(map07);
		
		Map<String, Object> map08 = new HashMap<String, Object>();
		map08.put("view_title", "生意周转");
		map08.put("view_head", "http://business.p2p.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		scenaryList.add(map08);
		
		Map<String, Object> map09 = new HashMap<String, Object>();
		map09.put("view_title", "生意周转");
		map09.put("view_head", "http://business.p2p.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		scenaryList.add(map09);
		
		Map<String, Object> map10 = new HashMap<String, Object>();
		map10.put("view_title", "生意周转");
		map10.put("view_head", "http://business.p2p.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		scenaryList.add(map10);
		
		return scenaryList;
	}

	/**
	 * 借款项目
	 * */
	public static List<Map<String, Object>> getBorrowItemData() {
		// Five borrow product rows that differ only in resid, the drawable id for the row's icon.
		// info contains HTML (br line breaks and a red font span); it shows as formatted text only
		// when the view parses it as HTML, and as literal tags otherwise.
		List<Map<String, Object>> borrow_items_list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map01 = new HashMap<String, Object>();
		map01.put("title", "适合人群");
		map01.put("borrow_info", "学生，工薪族，个体工商及私企业主，创业梦想家");
		map01.put("info", "申请人条件<br>1.持中国中国居民身份证的中国大陆公民<br>2.年龄满18周岁<br>3.本站会员并激活账户<br><font color=\"red\">借款额度3000-5000</font>");
		map01.put("resid", R.drawable.icon_borrow_xin);
		borrow_items_list.add(map01);
		
		Map<String, Object> map02 = new HashMap<String, Object>();
		map02.put("title", "适合人群");
		map02.put("borrow_info", "学生，工薪族，个体工商及私企业主，创业梦想家");
		map02.put("info", "申请人条件<br>1.持中国中国居民身份证的中国大陆公民<br>2.年龄满18周岁<br>3.本站会员并激活账户<br><font color=\"red\">借款额度3000-5000</font>");
		map02.put("resid", R.drawable.icon_borrow_jing);
		borrow_items_list.add(map02);
		
		Map<String, Object> map03 = new HashMap<String, Object>();
		map03.put("title", "适合人群");
		map03.put("borrow_info", "学生，工薪族，个体工商及私企业主，创业梦想家");
		map03.put("info", "申请人条件<br>1.持中国中国居民身份证的中国大陆公民<br>2.年龄满18周岁<br>3.本站会员并激活账户<br><font color=\"red\">借款额度3000-5000</font>");
		map03.put("resid", R.drawable.icon_borrow_shi);
		borrow_items_list.add(map03);
		
		Map<String, Object> map04 = new HashMap<String, Object>();
		map04.put("title", "适合人群");
		map04.put("borrow_info", "学生，工薪族，个体工商及私企业主，创业梦想家");
		map04.put("info", "申请人条件<br>1.持中国中国居民身份证的中国大陆公民<br>2.年龄满18周岁<br>3.本站会员并激活账户<br><font color=\"red\">借款额度3000-5000</font>");
		map04.put("resid", R.drawable.icon_borrow_bao);
		borrow_items_list.add(map04);
		
		Map<String, Object> map05 = new HashMap<String, Object>();
		map05.put("title", "适合人群");
		map05.put("borrow_info", "学生，工薪族，个体工商及私企业主，创业梦想家");
		map05.put("info", "申请人条件<br>1.持中国中国居民身份证的中国大陆公民<br>2.年龄满18周岁<br>3.本站会员并激活账户<br><font color=\"red\">借款额度3000-5000</font>");
		map05.put("resid", R.drawable.icon_borrow_miao);
		borrow_items_list.add(map05);

		return borrow_items_list;
	}

	/**
	 * 收款中的账单
	 * */
	public static List<Map<String, Object>> getCollectingBillItemData() {
		// Four rows sharing one key set: title, type, state, number, total, already, progress and
		// overdue. type is stored as an Integer (0) while every other value is a String, including
		// progress in the "5/12" form and overdue; a reader that casts type to String, or overdue
		// to Integer, throws ClassCastException.
		List<Map<String, Object>> collecting_bill_info_list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map01 = new HashMap<String, Object>();
		map01.put("title", "广告商长期流动资金借贷1期");
		map01.put("type", 0);
		map01.put("state", "已完成");
		map01.put("number", "￥1000.000.00");
		map01.put("total", "￥3800.00");
		map01.put("already", "￥2000.00");
		map01.put("progress", "5/12");
		map01.put("overdue", "1");
		collecting_bill_info_list.add(map01);
		
		Map<String, Object> map02 = new HashMap<String, Object>();
		map02.put("title", "广告商长期流动资金借贷2期");
		map02.put("type", 0);
		map02.put("state", "还款中");
		map02.put("number", "￥3000.000.00");
		map02.put("total", "￥4800.00");
		map02.put("already", "￥5000.00");
		map02.put("progress", "6/12");
		map02.put("overdue", "6");
		collecting_bill_info_list.add(map02);
		
		Map<String, Object> map03 = new HashMap<String, Object>();
		map03.put("title", "广告商长期流动资金借贷3期");
		map03.put("type", 0);
		map03.put("state", "还款中");
		map03.put("number", "￥3000.000.00");
		map03.put("total", "￥5800.00");
		map03.put("already", "￥6000.00");
		map03.put("progress", "7/12");
		map03.put("overdue", "8");
		collecting_bill_info_list.add(map03);
		
		Map<String, Object> map04 = new HashMap<String, Object>();
		map04.put("title", "广告商长期流动资金借贷4期");
		map04.put("type", 0);
		map04.put("state", "还款中");
		map04.put("number", "￥4000.000.00");
		map04.put("total", "￥6800.00");
		map04.put("already", "￥7000.00");
		map04.put("progress", "8/12");
		map04.put("overdue", "9");
		collecting_bill_info_list.add(map04);

		return collecting_bill_info_list;
	}

	/**
	 * 已完成的账单
	 * */
	public static List<Map<String, Object>> getCompleteBillItemData() {
		// Same keys and value types as getCollectingBillItemData, with state set to the same
		// completed label in all four rows, so a row renderer written for one list can display the
		// other.
		List<Map<String, Object>> complete_bill_info_list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map01 = new HashMap<String, Object>();
		map01.put("title", "广告商长期流动资金借贷1期");
		map01.put("type", 0);
		map01.put("state", "已完成");
		map01.put("number", "￥1000.000.00");
		map01.put("total", "￥3800.00");
		map01.put("already", "￥2000.00");
		map01.put("progress", "5/12");
		map01.put("overdue", "1");
		complete_bill_info_list.add(map01);
		
		Map<String, Object> map02 = new HashMap<String, Object>();
		map02.put("title", "广告商长期流动资金借贷2期");
		map02.put("type", 0);
		map02.put("state", "已完成");
		map02.put("number", "￥3000.000.00");
		map02.put("total", "￥4800.00");
		map02.put("already", "￥5000.00");
		map02.put("progress", "6/12");
		map02.put("overdue", "6");
		complete_bill_info_list.add(map02);
		
		Map<String, Object> map03 = new HashMap<String, Object>();
		map03.put("title", "广告商长期流动资金借贷3期");
		map03.put("type", 0);
		map03.put("state", "已完成");
		map03.put("number", "￥3000.000.00");
		map03.put("total", "￥5800.00");
		map03.put("already", "￥6000.00");
		map03.put("progress", "7/12");
		map03.put("overdue", "8");
		complete_bill_info_list.add(map03);
		
		Map<String, Object> map04 = new HashMap<String, Object>();
		map04.put("title", "广告商长期流动资金借贷4期");
		map04.put("type", 0);
		map04.put("state", "已完成");
		map04.put("number", "￥4000.000.00");
		map04.put("total", "￥6800.00");
		map04.put("already", "￥7000.00");
		map04.put("progress", "8/12");
		map04.put("overdue", "9");
		complete_bill_info_list.add(map04);

		return complete_bill_info_list;
	}

	/**
	 * 债权管理（转让标）
	 * */
	public static List<Map<String, Object>> getCreditorItemTranferData() {
		// Four creditor transfer rows. type_state is an Integer alternating between 0 and 1,
		// pro_state is a status label, day is a String ending in its day unit, and transfer and
		// highest are digit strings; callers that need the amounts as numbers must parse them,
		// e.g. Integer.parseInt on "3400" gives 3400.
		List<Map<String, Object>> transfer_info_list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map01 = new HashMap<String, Object>();
		map01.put("title", "20140201借款标出借账单1");
		map01.put("pro_state", "竞拍中");
		map01.put("day", "3天");
		map01.put("type_state", 0);
		map01.put("transfer", "300");
		map01.put("highest", "3000");
		transfer_info_list.add(map01);

		Map<String, Object> map02 = new HashMap<String, Object>();
		map02.put("title", "20140202借款标出借账单2");
		map02.put("pro_state", "竞拍中");
		map02.put("day", "1天");
		map02.put("type_state", 1);
		map02.put("transfer", "3400");
		map02.put("highest", "3000");
		transfer_info_list.add(map02);

		Map<String, Object> map03 = new HashMap<String, Object>();
		map03.put("title", "20140203借款标出借账单3");
		map03.put("pro_state", "转让中");
		map03.put("day", "1天");
		map03.put("type_state", 0);
		map03.put("transfer", "300");
		map03.put("highest", "3000");
		transfer_info_list.add(map03);

		Map<String, Object> map04 = new HashMap<String, Object>();
		map04.put("title", "20140204借款标出借账单4");
		map04.put("pro_state", "竞拍中");
		map04.put("day", "1天");
		map04.put("type_state", 1);
		map04.put("transfer", "300");
		map04.put("highest", "4000");
		transfer_info_list.add(map04);

		return transfer_info_list;
	}

	/**
	 * 债权管理（受让标）
	 * */
	public static List<Map<String, Object>> getCreditorItemAssigneeData() {
		// Same keys and value types as getCreditorItemTranferData, so both lists can share one row
		// layout; only the titles, status labels and amounts differ.
		List<Map<String, Object>> assignee_info_list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map01 = new HashMap<String, Object>();
		map01.put("title", "20140201借款标受让账单1");
		map01.put("pro_state", "竞拍中");
		map01.put("day", "1天");
		map01.put("type_state", 0);
		map01.put("transfer", "300");
		map01.put("highest", "1000");
		assignee_info_list.add(map01);

		Map<String, Object> map02 = new HashMap<String, Object>();
		map02.put("title", "20140202借款标受让账单2");
		map02.put("pro_state", "竞拍中");
		map02.put("day", "1天");
		map02.put("type_state", 1);
		map02.put("transfer", "300");
		map02.put("highest", "3000");
		assignee_info_list.add(map02);

		Map<String, Object> map03 = new HashMap<String, Object>();
		map03.put("title", "20140203借款标受让账单3");
		map03.put("pro_state", "受让中");
		map03.put("day", "2天");
		map03.put("type_state", 0);
		map03.put("transfer", "300");
		map03.put("highest", "3400");
		assignee_info_list.add(map03);

		Map<String, Object> map04 = new HashMap<String, Object>();
		map04.put("title", "20140204借款标受让账单4");
		map04.put("pro_state", "竞拍中");
		map04.put("day", "1天");
		map04.put("type_state", 1);
		map04.put("transfer", "320");
		map04.put("highest", "3300");
		assignee_info_list.add(map04);

		return assignee_info_list;
	}

	/**
	 * 理财统计
	 * */
	public static List<Map<String, Object>> getFinacialStatisticalData() {
		// Four statistics rows with mixed value types: count, borrow_month and sum are Integers,
		// money is a Double because 300.00 is a double literal autoboxed by put, and date,
		// borrow_money and repay are Strings. repay already includes its percent sign, e.g. "25%",
		// so it cannot be used in arithmetic without parsing.
		List<Map<String, Object>> finacial_statistical_info_list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map01 = new HashMap<String, Object>();
		map01.put("date", "2013-11-1");
		map01.put("count", 23);
		map01.put("borrow_money", "400000.000");
		map01.put("borrow_month", 8);
		map01.put("money", 300.00);
		map01.put("sum", 500);
		map01.put("repay", "10%");
		finacial_statistical_info_list.add(map01);

		Map<String, Object> map02 = new HashMap<String, Object>();
		map02.put("date", "2013-12-01");
		map02.put("count", 26);
		map02.put("borrow_money", "500000.000");
		map02.put("borrow_month", 2);
		map02.put("money", 800.00);
		map02.put("sum", 700);
		map02.put("repay", "25%");
		finacial_statistical_info_list.add(map02);

		Map<String, Object> map03 = new HashMap<String, Object>();
		map03.put("date", "2014-1-1");
		map03.put("count", 13);
		map03.put("borrow_money", "412000.000");
		map03.put("borrow_month", 8);
		map03.put("money", 500.00);
		map03.put("sum", 600);
		map03.put("repay", "60%");
		finacial_statistical_info_list.add(map03);

		Map<String, Object> map04 = new HashMap<String, Object>();
		map04.put("date", "2014-2-1");
		map04.put("count", 13);
		map04.put("borrow_money", "412400.000");
		map04.put("borrow_month", 1);
		map04.put("money", 200.00);
		map04.put("sum", 400);
		map04.put("repay", "10%");
		finacial_statistical_info_list.add(map04);

		return finacial_statistical_info_list;
	}

	/**
	 * 理财项目
	 * */
	public static List<Map<String, Object>> getFinancialItemData() {
		// Five rows whose type goes 0, 1, 2, 1, 0 as Integers; title and number are display
		// strings. A row renderer that switches on type has to cover these three values.
		List<Map<String, Object>> financial_items_list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map01 = new HashMap<String, Object>();
		map01.put("title", "DemoUser");
		map01.put("type", 0);
		map01.put("number", "$100.000.00");
		financial_items_list.add(map01);

		Map<String, Object> map02 = new HashMap<String, Object>();
		map02.put("title", "DemoUser");
		map02.put("type", 1);
		map02.put("number", "$100.000.00");
		financial_items_list.add(map02);
		
		Map<String, Object> map03 = new HashMap<String, Object>();
		map03.put("title", "DemoUser");
		map03.put("type", 2);
		map03.put("number", "$100.000.00");
		financial_items_list.add(map03);
		
		Map<String, Object> map04 = new HashMap<String, Object>();
		map04.put("title", "DemoUser");
		map04.put("type", 1);
		map04.put("number", "$100.000.00");
		financial_items_list.add(map04);
		
		Map<String, Object> map05 = new HashMap<String, Object>();
		map05.put("title", "DemoUser");
		map05.put("type", 0);
		map05.put("number", "$100.000.00");
		financial_items_list.add(map05);

		return financial_items_list;
	}

	/**
	 * 机器人出借
	 * */
	public static Map<String, Object> getRobotBidData() {
		// Returns one settings map rather than a list. deadline_left and deadline_right use the
		// same text as getMonthArray: getMonthArray(36) contains "24月" at index 23 and "36月" at
		// index 35. rank_left and rank_right, "B" and "AAA", are entries 2 and 7 of
		// getRobotBidDeadRateData. state, the rate bounds 8 and 24, and the three borrow_ flags
		// (1, 0, 1) are Integers; balance, every_money and retain_money are Strings.
		Map<String, Object> robot_bid_data = new HashMap<String, Object>();
		robot_bid_data.put("state", 0);
		robot_bid_data.put("balance", "5550000.00");
		robot_bid_data.put("every_money", "200");
		robot_bid_data.put("rate_scope_left", 8);
		robot_bid_data.put("rate_scope_right", 24);
		robot_bid_data.put("deadline_left", "24月");
		robot_bid_data.put("deadline_right", "36月");
		robot_bid_data.put("rank_left", "B");
		robot_bid_data.put("rank_right", "AAA");
		robot_bid_data.put("retain_money", "200");
		robot_bid_data.put("borrow_worth", 1);
		robot_bid_data.put("borrow_inspect", 0);
		robot_bid_data.put("borrow_assurance", 1);
		return robot_bid_data;
	}

	/**
	 * Returns the labels 1月 through len月, so index i holds i+1. For len 3 the list is [1月, 2月,
	 * 3月]; for zero or a negative len the loop never runs and the list is empty.
	 */
	public static ArrayList<String> getMonthArray(int len) {
		ArrayList<String> months = new ArrayList<String>();
		for (int i = 1; i <= len; i++) {
			months.add(i+"月");
		}
		return months;
	}
	
	/**
	 * Day counterpart of getMonthArray: getDayArray(2) gives [1天, 2天], and a len of zero or less
	 * gives an empty list.
	 */
	public static ArrayList<String> getDayArray(int len) {
		ArrayList<String> days = new ArrayList<String>();
		for (int i = 1; i <= len; i++) {
			days.add(i+"天");
		}
		return days;
	}
	
	/**
	 * Returns the eight rating labels in a fixed order from HR up to AAA. Positions never change:
	 * B is at index 2 and AAA at index 7, the two values getRobotBidData stores as rank_left and
	 * rank_right. The initial capacity of 8 equals the number of adds, so the list never has to
	 * grow.
	 */
	public static ArrayList<CharSequence> getRobotBidDeadRateData() {
		ArrayList<CharSequence> deadline = new ArrayList<CharSequence>(8);
		deadline.add("HR");
		deadline.add("C");
		deadline.add("B");
		deadline.add("BB");
		deadline.add("BBB");
		deadline.add("A");
		deadline.add("AA");
		deadline.add("AAA");
		return deadline;
	}

	/**
	 * 邀请会员
	 * */
	public static List<Map<String, Object>> getPromoteMemberItemData() {
		// Five identical member rows. info joins four label:value lines with br tags, including a
		// trailing br, so it needs HTML rendering to show as separate lines; title, time and type
		// are plain strings.
		List<Map<String, Object>> promote_member_items_list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map01 = new HashMap<String, Object>();
		map01.put("title", "DemoUser");
		map01.put("time", "2014-10-30");
		map01.put("type", "有效");
		map01.put("info", "注册时间:2014-05-30<br>借款交易额:$3000<br>出借交易额:$3000<br>CPS奖金:$100<br>");
		promote_member_items_list.add(map01);
		
		Map<String, Object> map02 = new HashMap<String, Object>();
		map02.put("title", "DemoUser");
		map02.put("time", "2014-10-30");
		map02.put("type", "有效");
		map02.put("info", "注册时间:2014-05-30<br>借款交易额:$3000<br>出借交易额:$3000<br>CPS奖金:$100<br>");
		promote_member_items_list.add(map02);
		
		Map<String, Object> map03 = new HashMap<String, Object>();
		map03.put("title", "DemoUser");
		map03.put("time", "2014-10-30");
		map03.put("type", "有效");
		map03.put("info", "注册时间:2014-05-30<br>借款交易额:$3000<br>出借交易额:$3000<br>CPS奖金:$100<br>");
		promote_member_items_list.add(map03);
		
		Map<String, Object> map04 = new HashMap<String, Object>();
		map04.put("title", "DemoUser");
		map04.put("time", "2014-10-30");
		map04.put("type", "有效");
		map04.put("info", "注册时间:2014-05-30<br>借款交易额:$3000<br>出借交易额:$3000<br>CPS奖金:$100<br>");
		promote_member_items_list.add(map04);
		
		Map<String, Object> map05 = new HashMap<String, Object>();
		map05.put("title", "DemoUser");
		map05.put("time", "2014-10-30");
		map05.put("type", "有效");
		map05.put("info", "注册时间:2014-05-30<br>借款交易额:$3000<br>出借交易额:$3000<br>CPS奖金:$100<br>");
		promote_member_items_list.add(map05);

		return promote_member_items_list;
	}

	/**
	 * 借款账单
	 * */
	public static List<Map<String, Object>> getBorrowBillItemData() {
		// Same shape as getFinancialItemData: an Integer type going 0, 1, 2, 1, 0 with String
		// title and number, so the two lists can share a row renderer.
		List<Map<String, Object>> borrow_bill_items_list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map01 = new HashMap<String, Object>();
		map01.put("title", "DemoUser");
		map01.put("type", 0);
		map01.put("number", "$100.000.00");
		borrow_bill_items_list.add(map01);
		
		Map<String, Object> map02 = new HashMap<String, Object>();
		map02.put("title", "DemoUser");
		map02.put("type", 1);
		map02.put("number", "$100.000.00");
		borrow_bill_items_list.add(map02);
		
		Map<String, Object> map03 = new HashMap<String, Object>();
		map03.put("title", "DemoUser");
		map03.put("type", 2);
		map03.put("number", "$100.000.00");
		borrow_bill_items_list.add(map03);
		
		Map<String, Object> map04 = new HashMap<String, Object>();
		map04.put("title", "DemoUser");
		map04.put("type", 1);
		map04.put("number", "$100.000.00");
		borrow_bill_items_list.add(map04);
		
		Map<String, Object> map05 = new HashMap<String, Object>();
		map05.put("title", "DemoUser");
		map05.put("type", 0);
		map05.put("number", "$100.000.00");
		borrow_bill_items_list.add(map05);

		return borrow_bill_items_list;
	}

	/**
	 * 出借记录
	 * */
	public static List<Map<String, Object>> getBidRecordsItemData() {
		// Five record rows. Here title holds the amount text and number holds a digit string,
		// while type is an Integer 0 or 1; date is a short String, not a parsed date object.
		List<Map<String, Object>> bid_records_items_list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map01 = new HashMap<String, Object>();
		map01.put("title", "$100.000.00");
		map01.put("type", 0);
		map01.put("date", "01-11");
		map01.put("number", "20141012");
		bid_records_items_list.add(map01);
		
		Map<String, Object> map02 = new HashMap<String, Object>();
		map02.put("title", "$200.000.00");
		map02.put("type", 1);
		map02.put("date", "01-12");
		map02.put("number", "20141013");
		bid_records_items_list.add(map02);
		
		Map<String, Object> map03 = new HashMap<String, Object>();
		map03.put("title", "$300.000.00");
		map03.put("type", 0);
		map03.put("date", "01-11");
		map03.put("number", "20141012");
		bid_records_items_list.add(map03);
		
		Map<String, Object> map04 = new HashMap<String, Object>();
		map04.put("title", "$100.000.00");
		map04.put("type", 1);
		map04.put("date", "01-11");
		map04.put("number", "20141012");
		bid_records_items_list.add(map04);
		
		Map<String, Object> map05 = new HashMap<String, Object>();
		map05.put("title", "$100.000.00");
		map05.put("type", 0);
		map05.put("date", "01-11");
		map05.put("number", "20141012");
		bid_records_items_list.add(map05);

		return bid_records_items_list;
	}

	/**
	 * 审核中
	 * */
	public static List<Map<String, Object>> getAuditBidItemData() {
		// Five identical rows whose number1 and number2 are the Integers 3 and 4; readers must
		// cast them to Integer, not String.
		List<Map<String, Object>> audit_bid_items_list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map01 = new HashMap<String, Object>();
		map01.put("title", "DemoUser");
		map01.put("number1", 3);
		map01.put("number2", 4);
		audit_bid_items_list.add(map01);
		
		Map<String, Object> map02 = new HashMap<String, Object>();
		map02.put("title", "DemoUser");
		map02.put("number1", 3);
		map02.put("number2", 4);
		audit_bid_items_list.add(map02);
		
		Map<String, Object> map03 = new HashMap<String, Object>();
		map03.put("title", "DemoUser");
		map03.put("number1", 3);
		map03.put("number2", 4);
		audit_bid_items_list.add(map03);
		
		Map<String, Object> map04 = new HashMap<String, Object>();
		map04.put("title", "DemoUser");
		map04.put("number1", 3);
		map04.put("number2", 4);
		audit_bid_items_list.add(map04);
		
		Map<String, Object> map05 = new HashMap<String, Object>();
		map05.put("title", "DemoUser");
		map05.put("number1", 3);
		map05.put("number2", 4);
		audit_bid_items_list.add(map05);

		return audit_bid_items_list;
	}

	/**
	 * 待还记录
	 * */
	public static List<Map<String, Object>> getPayBidItemData() {
		// Five identical rows: money is a Double (300.00), qishu an Integer (10), and title, type
		// and time are Strings with their unit text already attached.
		List<Map<String, Object>> pay_bid_items_list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map01 = new HashMap<String, Object>();
		map01.put("title", "DemoUser");
		map01.put("type", "借");
		map01.put("money", 300.00);
		map01.put("qishu", 10);
		map01.put("time", "28号");
		pay_bid_items_list.add(map01);
		
		Map<String, Object> map02 = new HashMap<String, Object>();
		map02.put("title", "DemoUser");
		map02.put("type", "借");
		map02.put("money", 300.00);
		map02.put("qishu", 10);
		map02.put("time", "28号");
		pay_bid_items_list.add(map02);
		
		Map<String, Object> map03 = new HashMap<String, Object>();
		map03.put("title", "DemoUser");
		map03.put("type", "借");
		map03.put("money", 300.00);
		map03.put("qishu", 10);
		map03.put("time", "28号");
		pay_bid_items_list.add(map03);
		
		Map<String, Object> map04 = new HashMap<String, Object>();
		map04.put("title", "DemoUser");
		map04.put("type", "借");
		map04.put("money", 300.00);
		map04.put("qishu", 10);
		map04.put("time", "28号");
		pay_bid_items_list.add(map04);
		
		Map<String, Object> map05 = new HashMap<String, Object>();
		map05.put("title", "DemoUser");
		map05.put("type", "借");
		map05.put("money", 300.00);
		map05.put("qishu", 10);
		map05.put("time", "28号");
		pay_bid_items_list.add(map05);

		return pay_bid_items_list;
	}
	
	/**
	 * 得到最多3个默认显示的gridItem的数据
	 * */
	public static ArrayList<GridEntity> getGridItemData_2() {
		// Walks children group by group and item by item, creates a GridEntity for each position,
		// and keeps only the positions flagged in defaultShow, returning as soon as the list holds
		// max entries. The entities carry indices rather than labels, icons or classes, so they
		// stay meaningful only while children, icons and classes keep their current order.
		ArrayList<GridEntity> list = new ArrayList<GridEntity>();
		GridEntity ge = new GridEntity();
		
		//每个分组最多12项的默认显示标记
		boolean[][] defaultShow = new boolean[children.length][12];
		// defaultShow has one row per group and 12 columns; reading defaultShow[j][k] throws
		// ArrayIndexOutOfBoundsException if any row of children grows past 12 items. max caps how
		// many entries the method returns.
		int max = 3;// 最多3个
		// The three flagged positions are (0,2), (1,1) and (2,0). Trace: group 0 adds item 2 (size
		// 1), group 1 adds item 1 (size 2), group 2 adds item 0 (size 3), and at group 2 item 1
		// the size check returns, so group 3 is never visited and the result keeps this order.
		defaultShow[0][2] = true;
		defaultShow[1][1] = true;
		defaultShow[2][0] = true;
		
		for (int j = 0; j < children.length; j++) {	//遍历每个分组
			for (int k = 0; k < children[j].length; k++) {	//遍历分组下的每一项
				// The cap is tested at the top of each step, so once max entries are in, the next
				// position ends the walk instead of letting the loops finish.
				if(list.size() >= max){
					L.d("###############-----data="+list.size());
					return list;
				}
					
				// A new entity per position keeps every added element a distinct object; reusing
				// one instance would make all list slots share the same fields.
				ge = new GridEntity();
				//得到需要的数据id
				ge.group_id = j;
				// title_id, cls_id and resid_id all equal k because children, classes and icons
				// share the same [group][item] indexing; together with group_id they locate the
				// label, Activity class and drawable of that position.
				ge.title_id = k;
				ge.cls_id = k;
				ge.resid_id = k;
				//只添加默认显示的项
				if (defaultShow[j][k])
					list.add(ge);
			}
		}
		
		// Reached only when fewer than max positions are flagged across all of children; with the
		// current three flags the early return above ends the call first.
		L.d("###############data="+list);
		return list;
	}
	
	/**
	 * Ten hardcoded investment rows keyed resid, title, money, date, rate and view_head. resid
	 * selects a drawable per row, money is comma-grouped text, and rate appears in two word
	 * orders; every value except resid is a String.
	 */
	public static List<Map<String, Object>> getinvestTestData() {
		List<Map<String, Object>> investMoneyList = new ArrayList<Map<String, Object>>();
		
		Map<String, Object> map01 = new HashMap<String, Object>();
		map01.put("resid", R.drawable.invest_style_bb);
		map01.put("title", "生意周转");
		map01.put("money", "500,000");
		map01.put("date", "一个月");
		map01.put("rate", "年化利率12%");
		map01.put("view_head", "http://business.p2p.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		investMoneyList.add(map01);
		
		Map<String, Object> map02 = new HashMap<String, Object>();
		map02.put("resid", R.drawable.invest_style_a);
		map02.put("title", "生意周转");
		map02.put("money", "500,000");
		map02.put("date", "一个月");
		map02.put("rate", "12%年化利率");
		map02.put("view_head", "http://business.p2p.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		investMoneyList.add(map02);
		
		Map<String, Object> map03 = new HashMap<String, Object>();
		map03.put("resid", R.drawable.invest_style_aaa);
		map03.put("title", "生意周转");
		map03.put("money", "500,000");
		map03.put("date", "一个月");
		map03.put("rate", "12%年化利率");
		map03.put("view_head", "http://business.p2p.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		investMoneyList.add(map03);
		
		Map<String, Object> map04 = new HashMap<String, Object>();
		map04.put("resid", R.drawable.invest_style_bbb);
		map04.put("title", "生意周转");
		map04.put("money", "500,000,000");
		map04.put("date", "一个月");
		map04.put("rate", "12%年化利率");
		map04.put("view_head", "http://business.p2p.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		investMoneyList.add(map04);
		
		Map<String, Object> map05 = new HashMap<String, Object>();
		map05.put("resid", R.drawable.invest_style_aaa);
		map05.put("title", "生意周转");
		map05.put("money", "500,000");
		map05.put("date", "一个月");
		map05.put("rate", "12%年化利率");
		map05.put("view_head", "http://business.p2p.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		investMoneyList.add(map05);
		
		Map<String, Object> map06 = new HashMap<String, Object>();
		map06.put("resid", R.drawable.invest_style_aaa);
		map06.put("title", "生意周转");
		map06.put("money", "500,000");
		map06.put("date", "一个月");
		map06.put("rate", "年化利率12%");
		map06.put("view_head", "http://business.p2p.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		investMoneyList.add(map06);
		
		Map<String, Object> map07 = new HashMap<String, Object>();
		map07.put("resid", R.drawable.invest_style_aaa);
		map07.put("title", "生意周转");
		map07.put("money", "500,000");
		map07.put("date", "一个月");
		map07.put("rate", "12%年化利率");
		map07.put("view_head", "http://business.p2p.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		investMoneyList.add(map07);
		
		Map<String, Object> map08 = new HashMap<String, Object>();
		map08.put("resid", R.drawable.invest_style_aaa);
		map08.put("title", "生意周转");
		map08.put("money", "500,000");
		map08.put("date", "一个月");
		map08.put("rate", "12%年化利率");
		map08.put("view_head", "http://business.p2p.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		investMoneyList.add(map08);
		
		Map<String, Object> map09 = new HashMap<String, Object>();
		map09.put("resid", R.drawable.invest_style_aaa);
		map09.put("title", "生意周转");
		map09.put("money", "500,000");
		map09.put("date", "一个月");
		map09.put("rate", "年化利率12%");
		map09.put("view_head", "http://business.p2p.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		investMoneyList.add(map09);
		
		Map<String, Object> map10 = new HashMap<String, Object>();
		map10.put("resid", R.drawable.invest_style_aaa);
		map10.put("title", "生意周转");
		map10.put("money", "500,000");
		map10.put("date", "一个月");
		map10.put("rate", "12%年化利率");
		map10.put("view_head", "http://business.p2p.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		investMoneyList.add(map10);
		
		return investMoneyList;
	}
	
	/**
	 * Parses jsonstr into investment rows. It reads the array under list and, for each element,
	 * builds a map with fixed resid and creditRating values plus title, money, date, rate and
	 * view_head taken from borrowTitle, borrowAmount, deadline, annualRate and borrowerHeadImg.
	 * Returns an empty list when the array is absent or unreadable; an element with a missing
	 * field is skipped and the rest are still converted.
	 */
	public static List<Map<String, Object>> getinvestTestData(String jsonstr) {
		JSONObject jobj;
		jobj = JSONManager.getJSONObject(jsonstr);
		JSONArray jArr = null;
		try {
			// getJSONArray throws when list is missing or not an array; the exception is printed
			// and jArr stays null, which the check below turns into an empty result.
			jArr = jobj.getJSONArray("list");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		List<Map<String, Object>> investMoneyList = new ArrayList<Map<String, Object>>();
		
		if(jArr != null){
			for (int i = 0; i < jArr.length(); i++) {
				try {
					// Every element of list must be a JSON object. jobj is reused to hold the
					// current element, so the outer object is no longer referenced after the first
					// pass.
					jobj = (JSONObject)jArr.get(i);
					Map<String, Object> map = new HashMap<String, Object>();
					// resid and creditRating are constants, not read from the JSON, so every
					// parsed row gets the same drawable and rating text.
					map.put("resid", R.drawable.invest_style_aaa);
					map.put("creditRating", "aa");
					// get returns the raw JSON value, so money and date keep whatever type the
					// response uses (Integer, Double or String). get throws JSONException for a
					// missing key, which skips this element, because the map is added only after
					// every put succeeds.
					map.put("title", jobj.get("borrowTitle"));
					map.put("money", jobj.get("borrowAmount"));
					map.put("date", jobj.get("deadline"));
					// String concatenation appends the percent sign: an annualRate of 12.5 becomes
					// "12.5%", and a string value "12" becomes "12%".
					map.put("rate", jobj.get("annualRate")+"%");
					// The stored view_head is DataHandler.DOMAIN followed by the borrowerHeadImg
					// text, e.g. DOMAIN plus "/a.png"; nothing is inserted between the two parts.
					map.put("view_head", DataHandler.DOMAIN+jobj.get("borrowerHeadImg"));
					investMoneyList.add(map);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// The list holds one map per element that converted without error, in array order.
		return investMoneyList;
	}
	
	/**
	 * Parses jsonstr into rows for the main investment list from the qualityBids array. Besides
	 * the keys getinvestTestData(String) sets, each map carries imageFilename from the nested
	 * creditLevel object, plus id, loan_schedule and is_partitionDebt copied as raw JSON values.
	 * The amount is formatted to two decimals, the period gets a unit suffix, and a failing
	 * element is skipped while the others are kept.
	 */
	public static List<Map<String, Object>> getinvestmainData(String jsonstr) {
		// The pattern ###0.00 gives at least one integer digit, exactly two decimals and no
		// grouping separators: 1234.5 formats as "1234.50", 0.5 as "0.50", and 1500000 as
		// "1500000.00".
		DecimalFormat df=   new DecimalFormat("###0.00");   
		JSONObject jobj;
		jobj = JSONManager.getJSONObject(jsonstr);
		JSONArray jArr = null;
		try {
			// isNull is true for an absent key and for an explicit JSON null, so both leave jArr
			// null and produce an empty list without printing a stack trace; only a present
			// non-array value reaches the catch.
			if(!jobj.isNull("qualityBids"))
				jArr = jobj.getJSONArray("qualityBids");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		List<Map<String, Object>> investMoneyList = new ArrayList<Map<String, Object>>();
		if(jArr !=null ){
			for (int i = 0; i < jArr.length(); i++) {
				try {
					jobj = (JSONObject)jArr.get(i);
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("resid", R.drawable.invest_style_aaa);
					map.put("creditRating", "aa");
					// getJSONObject throws when creditLevel is missing or not an object, which
					// skips the whole element; its imageFilename is prefixed with
					// DataHandler.DOMAIN the same way view_head is.
					JSONObject jobjcredit = jobj.getJSONObject("creditLevel");
					map.put("imageFilename", DataHandler.DOMAIN+jobjcredit.get("imageFilename"));
					map.put("title", jobj.get("title"));
					map.put("id", jobj.get("id"));
					map.put("loan_schedule", jobj.get("loan_schedule"));
					// getDouble accepts a JSON number or a numeric string, and df then fixes two
					// decimals; a non-numeric amount throws and skips the element.
					map.put("money", df.format(jobj.getDouble("amount")));
					// period is concatenated with the text Utils.getStrperiod_unit returns for the
					// integer period_unit, so date reads as the period followed by its unit;
					// getInt throws if period_unit is missing or non-numeric, skipping the
					// element.
					map.put("date", jobj.get("period")+Utils.getStrperiod_unit(jobj.getInt("period_unit")));
					map.put("rate", jobj.get("apr")+"%");
					map.put("view_head", DataHandler.DOMAIN+jobj.get("bid_image_filename"));
					map.put("is_partitionDebt", jobj.get("is_partitionDebt"));
					investMoneyList.add(map);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// Rows appear in qualityBids order; an empty list means the array was absent, null, not an
		// array or empty, or every element failed.
		return investMoneyList;
	}
	
	/**
	 * Three rows whose rate holds HTML (a red, enlarged percentage followed by text), so the view
	 * has to parse it as HTML to show the styling; resid picks a different drawable per row.
	 */
	public static List<Map<String, Object>> getinvestTestData2() {
		List<Map<String, Object>> investMoneyList2 = new ArrayList<Map<String, Object>>();
		
		Map<String, Object> map01 = new HashMap<String, Object>();
		map01.put("resid", R.drawable.invest_style_a);
		map01.put("title", "开一奶茶店");
		map01.put("money", "1,500,000");
		map01.put("date", "一个月");
		map01.put("rate", "<font color=\"red\"><big>12%</big></font>年化利率");
		map01.put("view_head", "http://business.p2p.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		investMoneyList2.add(map01);
		
		Map<String, Object> map02 = new HashMap<String, Object>();
		map02.put("resid", R.drawable.invest_style_bbb);
		map02.put("title", "开一奶茶店");
		map02.put("money", "1,500,000");
		map02.put("date", "一个月");
		map02.put("rate", "<font color=\"red\"><big>12%</big></font>年化利率");
		map02.put("view_head", "http://business.p2p.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		investMoneyList2.add(map02);
		
		Map<String, Object> map03 = new HashMap<String, Object>();
		map03.put("resid", R.drawable.invest_style_c);
		map03.put("title", "开一奶茶店");
		map03.put("money", "1,500,000");
		map03.put("date", "一个月");
		map03.put("rate", "<font color=\"red\"><big>12%</big></font>年化利率");
		map03.put("view_head", "http://business.p2p.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		investMoneyList2.add(map03);
		
		return investMoneyList2;
	}
	
	/**
	 * Three rows keyed money, people, rate and view_head. people carries HTML around its count and
	 * needs HTML rendering; money is display text with commas exactly as written, so
	 * Integer.parseInt on "1,30,000" would throw NumberFormatException.
	 */
	public static List<Map<String, Object>> getinvestTestData3() {
		List<Map<String, Object>> invetmentList = new ArrayList<Map<String, Object>>();
		
		Map<String, Object> map01 = new HashMap<String, Object>();
		map01.put("money", "1,30,000");
		map01.put("people", "<font color=\"red\"><big>24</big></font>人参加");
		map01.put("rate", "(年化利率15%)");
		map01.put("view_head", "http://business.p2p.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		invetmentList.add(map01);
		
		Map<String, Object> map02 = new HashMap<String, Object>();
		map02.put("money", "1,5,000");
		map02.put("people", "<font color=\"red\"><big>50</big></font>人参加");
		map02.put("rate", "(年化利率16%)");
		map02.put("view_head", "http://business.p2p.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		invetmentList.add(map02);
		
		Map<String, Object> map03 = new HashMap<String, Object>();
		map03.put("money", "1,900,000");
		map03.put("people", "<font color=\"red\"><big>60</big></font>人参加");
		map03.put("rate", "(年化利率10%)");
		map03.put("view_head", "http://business.p2p.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		invetmentList.add(map03);
		
		return invetmentList;
	}
	
	/**
	 * Returns one profile map whose values are all Strings, including age, so readers cast every
	 * value to String.
	 */
	public static Map<String, Object> getBorrowerInfo() {
		Map<String, Object> borrower_info = new HashMap<String, Object>();
		borrower_info.put("name", "张三");
		borrower_info.put("sex", "男");
		borrower_info.put("age", "30");
		borrower_info.put("proof", "44092xxx6019");
		borrower_info.put("address", "广东深圳");
		borrower_info.put("culture", "本科");
		borrower_info.put("marriage", "未婚");
		borrower_info.put("house", "无房");
		borrower_info.put("car", "无车");
		return borrower_info;
	}
	
	/**
	 * Eight identical transfer rows; the three money fields are dollar-prefixed, comma-grouped
	 * Strings and time already includes its day unit.
	 */
	public static List<Map<String, Object>> getTransferTestData() {
		List<Map<String, Object>> transferList = new ArrayList<Map<String, Object>>();
		
		Map<String, Object> map01 = new HashMap<String, Object>();
		map01.put("title", "广告商长期流动资金");
		map01.put("info", "挥泪大转让，只要998，现在打进电话的朋友，还有神秘大礼包哦，亲，你还在等什么，拿起你手中的电话，赶快拨打我们的热线电话吧，741741...");
		map01.put("time", "30天");
		map01.put("principal_money", "$500,000");
		map01.put("auction_money", "$1,500");
		map01.put("now_money", "$1,500");
		transferList.add(map01);
		
		Map<String, Object> map02 = new HashMap<String, Object>();
		map02.put("title", "广告商长期流动资金");
		map02.put("info", "挥泪大转让，只要998，现在打进电话的朋友，还有神秘大礼包哦，亲，你还在等什么，拿起你手中的电话，赶快拨打我们的热线电话吧，741741...");
		map02.put("time", "30天");
		map02.put("principal_money", "$500,000");
		map02.put("auction_money", "$1,500");
		map02.put("now_money", "$1,500");
		transferList.add(map02);
		
		Map<String, Object> map03 = new HashMap<String, Object>();
		map03.put("title", "广告商长期流动资金");
		map03.put("info", "挥泪大转让，只要998，现在打进电话的朋友，还有神秘大礼包哦，亲，你还在等什么，拿起你手中的电话，赶快拨打我们的热线电话吧，741741...");
		map03.put("time", "30天");
		map03.put("principal_money", "$500,000");
		map03.put("auction_money", "$1,500");
		map03.put("now_money", "$1,500");
		transferList.add(map03);
		
		Map<String, Object> map04 = new HashMap<String, Object>();
		map04.put("title", "广告商长期流动资金");
		map04.put("info", "挥泪大转让，只要998，现在打进电话的朋友，还有神秘大礼包哦，亲，你还在等什么，拿起你手中的电话，赶快拨打我们的热线电话吧，741741...");
		map04.put("time", "30天");
		map04.put("principal_money", "$500,000");
		map04.put("auction_money", "$1,500");
		map04.put("now_money", "$1,500");
		transferList.add(map04);
		
		Map<String, Object> map05 = new HashMap<String, Object>();
		map05.put("title", "广告商长期流动资金");
		map05.put("info", "挥泪大转让，只要998，现在打进电话的朋友，还有神秘大礼包哦，亲，你还在等什么，拿起你手中的电话，赶快拨打我们的热线电话吧，741741...");
		map05.put("time", "30天");
		map05.put("principal_money", "$500,000");
		map05.put("auction_money", "$1,500");
		map05.put("now_money", "$1,500");
		transferList.add(map05);
		
		Map<String, Object> map06 = new HashMap<String, Object>();
		map06.put("title", "广告商长期流动资金");
		map06.put("info", "挥泪大转让，只要998，现在打进电话的朋友，还有神秘大礼包哦，亲，你还在等什么，拿起你手中的电话，赶快拨打我们的热线电话吧，741741...");
		map06.put("time", "30天");
		map06.put("principal_money", "$500,000");
		map06.put("auction_money", "$1,500");
		map06.put("now_money", "$1,500");
		transferList.add(map06);
		
		Map<String, Object> map07 = new HashMap<String, Object>();
		map07.put("title", "广告商长期流动资金");
		map07.put("info", "挥泪大转让，只要998，现在打进电话的朋友，还有神秘大礼包哦，亲，你还在等什么，拿起你手中的电话，赶快拨打我们的热线电话吧，741741...");
		map07.put("time", "30天");
		map07.put("principal_money", "$500,000");
		map07.put("auction_money", "$1,500");
		map07.put("now_money", "$1,500");
		transferList.add(map07);
		
		Map<String, Object> map08 = new HashMap<String, Object>();
		map08.put("title", "广告商长期流动资金");
		map08.put("info", "挥泪大转让，只要998，现在打进电话的朋友，还有神秘大礼包哦，亲，你还在等什么，拿起你手中的电话，赶快拨打我们的热线电话吧，741741...");
		map08.put("time", "30天");
		map08.put("principal_money", "$500,000");
		map08.put("auction_money", "$1,500");
		map08.put("now_money", "$1,500");
		transferList.add(map08);
		
		return transferList;
	}
	
	/**
	 * Five identical rows keyed name, info and view_head, each a separate HashMap so changes to
	 * one row do not reach the others.
	 */
	public static List<Map<String, Object>> getTeamTestData() {
		List<Map<String, Object>> teamList = new ArrayList<Map<String, Object>>();
		
		Map<String, Object> map01 = new HashMap<String, Object>();
		map01.put("name", "科比·布莱恩特");
		map01.put("info", "科比·布莱恩特（1978年8月23日－），美国职业篮球运动员，自1996年起效力于NBA洛杉矶湖人队，是前NBA篮球运动员乔·布莱恩特的儿子。");
		map01.put("view_head", "http://business.p2p.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		teamList.add(map01);
		
		Map<String, Object> map02 = new HashMap<String, Object>();
		map02.put("name", "科比·布莱恩特");
		map02.put("info", "科比·布莱恩特（1978年8月23日－），美国职业篮球运动员，自1996年起效力于NBA洛杉矶湖人队，是前NBA篮球运动员乔·布莱恩特的儿子。");
		map02.put("view_head", "http://business.p2p.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		teamList.add(map02);
		
		Map<String, Object> map03 = new HashMap<String, Object>();
		map03.put("name", "科比·布莱恩特");
		map03.put("info", "科比·布莱恩特（1978年8月23日－），美国职业篮球运动员，自1996年起效力于NBA洛杉矶湖人队，是前NBA篮球运动员乔·布莱恩特的儿子。");
		map03.put("view_head", "http://business.p2p.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		teamList.add(map03);
		
		Map<String, Object> map04 = new HashMap<String, Object>();
		map04.put("name", "科比·布莱恩特");
		map04.put("info", "科比·布莱恩特（1978年8月23日－），美国职业篮球运动员，自1996年起效力于NBA洛杉矶湖人队，是前NBA篮球运动员乔·布莱恩特的儿子。");
		map04.put("view_head", "http://business.p2p.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		teamList.add(map04);
		
		Map<String, Object> map05 = new HashMap<String, Object>();
		map05.put("name", "科比·布莱恩特");
		map05.put("info", "科比·布莱恩特（1978年8月23日－），美国职业篮球运动员，自1996年起效力于NBA洛杉矶湖人队，是前NBA篮球运动员乔·布莱恩特的儿子。");
		map05.put("view_head", "http://business.p2p.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		teamList.add(map05);
		
		return teamList;
	}
	
	/**
	 * Three verification rows keyed title, state and time; time already carries its expiry
	 * wording, so the view shows it unchanged.
	 */
	public static List<Map<String, Object>> getCheckInfoData() {
		List<Map<String, Object>> teamList = new ArrayList<Map<String, Object>>();
		
		Map<String, Object> map01 = new HashMap<String, Object>();
		map01.put("title", "身份证");
		map01.put("state", "已审核");
		map01.put("time", "2014-10-30到期");
		teamList.add(map01);
		
		Map<String, Object> map02 = new HashMap<String, Object>();
		map02.put("title", "视频认证");
		map02.put("state", "已审核");
		map02.put("time", "2014-10-30到期");
		teamList.add(map02);
		
		Map<String, Object> map03 = new HashMap<String, Object>();
		map03.put("title", "工作收入证明");
		map03.put("state", "已审核");
		map03.put("time", "2014-10-30到期");
		teamList.add(map03);
		
		return teamList;
	}
	
	/**
	 * Builds ten rows in a loop instead of listing them: each pass creates a new HashMap with the
	 * same name and state strings, so the ten entries are distinct objects, and changing the loop
	 * bound changes the row count.
	 */
	public static List<Map<String, Object>> getFocusedData() {
		
		List<Map<String, Object>> boyList = new ArrayList<Map<String, Object>>();
		
		for (int i = 0; i < 10; i++) {
			Map<String, Object> map01 = new HashMap<String, Object>();
			map01.put("name", "身份证");
			map01.put("state", "已审核");
			boyList.add(map01);
		}
		
		return boyList;
	}
	
}
