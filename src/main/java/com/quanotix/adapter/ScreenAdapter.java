/*
 * Backs an ExpandableListView used as a filter screen, where each group holds a list of option
 * strings and at most one option per group is checked. Callers toggle options with setSelection,
 * redraw the list, and read getSelected for one code per group. The checks matrix is the shared
 * state: setSelection and resetChecks write it, and getGroupView and getChildView read it. The
 * codes in useful are computed only inside getGroupView, so getSelected reflects the last time
 * each group header was drawn.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotix.wyt.R;

public class ScreenAdapter extends BaseExpandableListAdapter {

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

	/*
	 * 构造方法:直接定义数组
	 */
	public ScreenAdapter(Context c, String[] group, String[][] children) {
		super();
		this.ct = c;
		this.group = group;
		this.children = children;
		initChecks();
	}

	/*
	 * 构造方法:从资源文件读取
	 */
	public ScreenAdapter(Context c, int group, int[] children) {
		super();
		this.ct = c;
		Resources r = ct.getResources();
		this.group = r.getStringArray(group);
		// One option array per group, loaded from the resource id at the same index, so the id
		// array must have at least as many entries as the group array.
		this.children = new String[this.group.length][];// 组信息总共有几个,存放数组就申请几个
		for (int i = 0; i < this.group.length; i++) {
			this.children[i] = r.getStringArray(children[i]);
		}
		initChecks();

	}

	/* 初始化 */
	private void initChecks() {
		// Entries of useful stay null until getGroupView first draws that group's header.
		useful = new String[group.length];
		inflater = LayoutInflater.from(ct);
		arrows = new Drawable[] {
				ct.getResources().getDrawable(R.drawable.area_down),
				ct.getResources().getDrawable(R.drawable.area_up) };
		// One row of flags per group, as long as its option list and all false, so a new adapter
		// starts with nothing checked.
		checks = new boolean[children.length][];
		for (int i = 0; i < group.length; i++) {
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
		// Only the flags are cleared; useful keeps its old codes until the headers are drawn
		// again.
		for (int i = 0; i < group.length; i++) {
			for (int j = 0; j < children[i].length; j++) {
				checks[i][j] = false;
			}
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
		// Packs group and position into one id, e.g. group 2, child 3 gives 23.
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
		// A recycled row already carries its GroupHolder in its tag, so findViewById runs only
		// when a row is first inflated.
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
		// Shows the first checked option and stores its 1-based position, e.g. the third option
		// checked stores "3"; reaching the last option with none checked clears the text and
		// stores "0".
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

		// arrows[1] is the up arrow, shown while the group is expanded.
		gh.iv.setImageDrawable(isExpanded ? arrows[1] : arrows[0]);
		return convertView;
	}

	/* 子项样式 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder ch = null;
		if (convertView == null) {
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
		// Each row is 10 shades darker than the one above: row 0 is rgb(240,240,240), row 3 is
		// rgb(210,210,210).
		int color = 240 - childPosition * 10;
		convertView.setBackgroundColor(Color.rgb(color, color, color));
		return convertView;
	}

	/*
	 * 设置选中的组和子项
	 */
	public void setSelection(int groupPos, int childPos) {
		// Checking an option first unchecks the rest of its group, which gives single choice;
		// calling again on a checked option unchecks it and leaves the group empty. Nothing is
		// redrawn here.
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
	 * Returns the internal array itself, so later header redraws change what the caller holds.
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
