/*
 * Backs an expandable filter list in which the first children.length groups are single-choice
 * option lists and any later groups are date groups whose only child is a DatePicker. Option
 * choices live in the checks matrix, toggled by setSelection. A date group's value is written into
 * useful as a yyyy-MM-dd string by the picker's listener. getGroupView turns checks into 1-based
 * codes in useful and shows date strings unchanged, so getSelected returns option codes and date
 * strings side by side. All date groups share one dateField, which sets the date a picker opens
 * on.
 */
package com.quanotix.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotix.wyt.R;

import java.util.Calendar;

public class ScreendateAdp extends BaseExpandableListAdapter {

	// 组
	private String[] group;
	// 子项数组
	private String[][] children;
	// 上下文
	private Context ct;

	private LayoutInflater inflater;

	// 向下的小箭头,向上的小箭头
	private Drawable[] arrows;

	// 选中状态
	private boolean[][] checks;
	// 输出对象: 0,1,2,3...
	private String[] useful;

	// 给time的数组,记录值
	private int[] dateField;

	/*
	 * 构造方法:直接定义数组
	 */
	public ScreendateAdp(Context c, String[] group, String[][] children) {
		super();
		this.ct = c;
		this.group = group;
		this.children = children;
		initChecks();
	}

	/*
	 * 构造方法:从资源文件读取
	 */
	public ScreendateAdp(Context c, int group, int[] children) {
		super();
		this.ct = c;
		Resources r = ct.getResources();
		this.group = r.getStringArray(group);
		// The id array may be shorter than the group array; every group past its end becomes a
		// date group.
		this.children = new String[children.length][];// 超出children的组是时间
		for (int i = 0; i < children.length; i++) {
			this.children[i] = r.getStringArray(children[i]);
		}
		initChecks();

	}

	/* 初始化 */
	private void initChecks() {
		// 今天的日期
		Calendar ca = Calendar.getInstance();
		// Starts as today's year, month and day; Calendar months count from 0, so the stored month
		// is 1-based.
		dateField = new int[] { ca.get(Calendar.YEAR),
				ca.get(Calendar.MONTH) + 1, ca.get(Calendar.DATE) };

		useful = new String[group.length];
		inflater = LayoutInflater.from(ct);
		arrows = new Drawable[] {
				ct.getResources().getDrawable(R.drawable.more2x_down),
				ct.getResources().getDrawable(R.drawable.more2x_up) };
		// Rows exist only for option groups; date groups have no entry in checks.
		checks = new boolean[children.length][];
		for (int i = 0; i < children.length; i++) {
			int len = children[i].length;// 这组有几个子
			checks[i] = new boolean[len];
			for (int j = 0; j < len; j++) {
				checks[i][j] = false;
			}
		}
	}

	/*
	 * 重置,清空所有的选中
	 */
	public void resetChecks() {
		for (int i = 0; i < children.length; i++) {
			for (int j = 0; j < children[i].length; j++) {
				checks[i][j] = false;
			}
		}
		// Date strings are cleared to "", but dateField keeps the last pick, so a picker reopens
		// on that day.
		for (int i = children.length; i < group.length; i++) {
			useful[i] = ""; // 时间清空
		}
	}

	/* 获得组的个数 */
	@Override
	public int getGroupCount() {
		return group.length;
	}

	/* 获得这组的子项个数 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// A date group reports a single child, the slot for its picker.
		if (groupPosition >= children.length)
			return 1;
		return children[groupPosition].length;
	}

	/* 数据: 组数据 */
	@Override
	public String getGroup(int groupPosition) {
		return group[groupPosition];
	}

	/* 数据: 子项数据 */
	@Override
	public String getChild(int groupPosition, int childPosition) {
		// A date group's child has no text because getChildView builds a picker for it.
		if (groupPosition >= children.length)
			return "";
		return children[groupPosition][childPosition];
	}

	/* ID: 组ID */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/* ID: 子ID */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return groupPosition * 10 + childPosition;
	}

	/* ID: 不固定 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	/* 组的样式 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder gh;
		if (convertView == null) {
			gh = new GroupHolder();
			convertView = inflater.inflate(R.layout.exlist_group, null);
			gh.one = (TextView) convertView.findViewById(R.id.one);
			gh.two = (TextView) convertView.findViewById(R.id.two);
			gh.iv = (ImageView) convertView.findViewById(R.id.arrow);
			convertView.setTag(gh);
		} else {
			gh = (GroupHolder) convertView.getTag();
		}

		gh.one.setText(group[groupPosition]);
		// Option groups store a 1-based code of the first checked option, or "0" with blank text
		// when none is checked.
		if (groupPosition < children.length) {// 不是时间的,显示数据
			for (int i = 0; i < getChildrenCount(groupPosition); i++) {
				if (checks[groupPosition][i]) {
					gh.two.setText(children[groupPosition][i]);
					useful[groupPosition] = (i + 1) + "";
					break;
				} else if (i == getChildrenCount(groupPosition) - 1) {
					gh.two.setText("");
					useful[groupPosition] = "0";
				}
			}
		} else {// 是时间的,显示数据
			// A date group not yet set shows blank text instead of null.
			if (useful[groupPosition] == null) {
				useful[groupPosition] = "";
			}
			gh.two.setText(useful[groupPosition]);
		}

		gh.iv.setImageDrawable(isExpanded ? arrows[1] : arrows[0]);
		return convertView;
	}

	/* 子项样式 */
	@TargetApi(11)
	@Override
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (groupPosition >= children.length) {// 属于日期
			DatePicker date = null;
			// A picker is reused only when the recycled view is one; a recycled option row is
			// replaced by a new picker.
			if (convertView instanceof DatePicker) {
				date = (DatePicker) convertView;
			} else {
				date = new DatePicker(ct);
				date.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT));
				// Hiding the calendar view needs API 11, hence the TargetApi annotation.
				date.setCalendarViewShown(false);
			}
			// init runs on every bind, resetting the start date and attaching a listener tied to
			// this groupPosition, which is why the parameter is final; the stored month is turned
			// back to 0-based.
			date.init(dateField[0], dateField[1] - 1, dateField[2],
					new DatePicker.OnDateChangedListener() {

						@Override
						public void onDateChanged(DatePicker view, int year,
								int month, int day) {
							// The picker's 0-based month is stored 1-based, and month and day are
							// padded to two digits, e.g. month index 2 and day 7 end in "-03-07".
							dateField[0] = year;
							dateField[1] = month + 1;
							dateField[2] = day;
							useful[groupPosition] = year
									+ "-"
									+ (dateField[1] < 10 ? ("0" + dateField[1])
											: dateField[1])
									+ "-"
									+ (day < 10 ? ("0" + day) : day);
							// Redraws the list so the group header shows the new date string.
							notifyDataSetChanged();
						}
					});

			return date;
		}
		ChildHolder ch = null;
		// A recycled picker carries no ChildHolder tag, so an option row is inflated fresh in its
		// place.
		if (convertView == null || convertView instanceof DatePicker) {
			ch = new ChildHolder();
			convertView = inflater.inflate(R.layout.exlist_child, null);
			ch.one = (TextView) convertView.findViewById(R.id.one);
			ch.cb = (CheckBox) convertView.findViewById(R.id.cb);
			convertView.setTag(ch);
		} else {
			ch = (ChildHolder) convertView.getTag();
		}
		ch.one.setText(children[groupPosition][childPosition]);
		ch.one.setTextColor(checks[groupPosition][childPosition] ? Color.RED
				: ct.getResources().getColor(R.color.text_gray_normal));
		ch.cb.setChecked(checks[groupPosition][childPosition]);
		int color = 240 - childPosition * 10;
		convertView.setBackgroundColor(Color.rgb(color, color, color));
		return convertView;
	}

	/*
	 * 设置选中的组和子项
	 */
	public void setSelection(int groupPos, int childPos) {
		// groupPos must be below children.length, since date groups have no row in checks.
		if (!checks[groupPos][childPos]) {
			for (int i = 0; i < children[groupPos].length; i++) {
				checks[groupPos][i] = false;
			}
			checks[groupPos][childPos] = true;
		} else {
			checks[groupPos][childPos] = false;
		}
	}

	/**
	 * Returns the internal array itself, so later redraws and date changes alter what the caller
	 * holds.
	 */
	public String[] getSelected() {
		return useful;
	}

	/* 子项是否可选择: 是 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class GroupHolder {
		TextView one, two;
		ImageView iv;
	}

	class ChildHolder {
		TextView one;
		CheckBox cb;
	}

}
