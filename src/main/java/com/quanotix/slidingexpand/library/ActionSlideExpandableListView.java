/*
 * Wraps any adapter so that each row's expandable region shows only for one stored position. The
 * wrapper sets that visibility on every bind and hooks the row's toggle view. A click updates the
 * stored position and rebinds the visible rows; every other adapter call passes straight through.
 */
package com.quanotix.slidingexpand.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * 可展开的 ListView：点击行内的 toggle 视图展开或收起同一行的 expandable 区域，同一时刻只展开一行
 */
public class ActionSlideExpandableListView extends ListView {

	/**
	 * Position of the expanded row, -1 when none. It is a position rather than an item id, so
	 * after the data changes the same index stays open.
	 */
	private int mExpanded = -1;

	public ActionSlideExpandableListView(Context context) {
		super(context);
	}

	public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param toggleId 行内点击后展开/收起的视图 id
	 * @param expandableId 行内被展开的区域 id，默认收起
	 */
	public void setAdapter(Context context, ListAdapter adapter, int toggleId, int expandableId) {
		// Resets the expanded row so a new adapter starts with every row collapsed.
		mExpanded = -1;
		setAdapter(new ExpandAdapter(adapter, toggleId, expandableId));
	}

	private class ExpandAdapter implements WrapperListAdapter {
		private final ListAdapter wrapped;
		private final int toggleId, expandableId;

		ExpandAdapter(ListAdapter wrapped, int toggleId, int expandableId) {
			this.wrapped = wrapped;
			this.toggleId = toggleId;
			this.expandableId = expandableId;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View row = wrapped.getView(position, convertView, parent);
			View target = row.findViewById(expandableId);
			if (target != null) {
				// Set on every bind because a recycled row may still carry the visibility of the
				// row it showed before.
				target.setVisibility(position == mExpanded ? VISIBLE : GONE);
			}
			View toggle = row.findViewById(toggleId);
			if (toggle != null) {
				// A fresh listener per bind captures this row's position and replaces any listener
				// left on a recycled view.
				toggle.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clicking the open row closes it; clicking another row moves the single
						// open row there.
						mExpanded = mExpanded == position ? -1 : position;
						invalidateViews();
					}
				});
			}
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return wrapped;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return wrapped.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return wrapped.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Observers go to the wrapped adapter so that its change notifications reach the list.
			wrapped.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			wrapped.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return wrapped.getCount();
		}

		@Override
		public Object getItem(int position) {
			return wrapped.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return wrapped.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return wrapped.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return wrapped.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return wrapped.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return wrapped.isEmpty();
		}
	}
}
