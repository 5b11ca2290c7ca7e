/*
 * Shows one system message at a time from a list passed in the starting intent, lets the user step
 * forward and back through it, and deletes the shown message. A ListIterator holds the position,
 * and the forward flag records whether next or previous returned the shown message, so updateView
 * and deleteItem know which side of the cursor it lies on. Deleted ids are collected and returned
 * to the caller as a comma-separated result when the screen closes.
 */
package com.quanotix.activitya;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.quanotix.engine.ComAsk;
import com.quanotix.entity.SysMessage;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.wyt.R;

import java.util.ArrayList;
import java.util.ListIterator;

public class SysMsgDetail extends Activity implements View.OnClickListener {

	private ImageButton previous;
	private ImageButton next;
	private TextView title;
	private TextView content;
	private StringBuilder removedItem;
	private ListIterator<SysMessage> iter;
	/**
	 * True when next() last returned the shown message, so it sits just before the cursor. False
	 * when previous() returned it, so it sits just after.
	 */
	private boolean forward = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sys_msg_detail);
		TitleManager.showTitle(this, "系统消息",false);
		removedItem = new StringBuilder("");
		ArrayList<SysMessage> list = getIntent().getParcelableArrayListExtra(
				"beanSysMsg");
		int curPos = getIntent().getIntExtra("position", 0);
		if (list == null) {
			ToastManager.showShort(this, "传参错误");
			finish();
			return;
		}

		// The cursor starts before the message at position, so the first updateView(true) shows
		// that message. Position must lie between 0 and the list size, or listIterator throws.
		iter = list.listIterator(curPos);
		previous = (ImageButton) findViewById(R.id.up);
		next = (ImageButton) findViewById(R.id.down);
		title = (TextView) findViewById(R.id.title);
		content = (TextView) findViewById(R.id.content);

		previous.setOnClickListener(this);
		next.setOnClickListener(this);
		findViewById(R.id.delete).setOnClickListener(this);
		findViewById(R.id.arrow_back).setVisibility(View.GONE);
		String stringExtra = getIntent().getStringExtra("time");
		((TextView)findViewById(R.id.sysMessage_time)).setText(stringExtra);
		
		updateView(true);
	}

	private void updateView(boolean bool) {
		SysMessage sm;
		if (bool) {
			// When the direction changes, one extra step skips over the message already on screen.
			// Example: with A,B,C opened at position 1, B is shown; pressing up calls previous()
			// to return B again, then previous() shows A.
			if (!forward) {
				iter.next();
				forward = true;
			}
			if (iter.hasNext()) {
				sm = iter.next();
			} else {
				Dialog dg = new AlertDialog.Builder(this).setMessage(
						"已经是最后一条记录了！").create();
				dg.setCanceledOnTouchOutside(true);
				dg.show();
				return;
			}
		} else {
			if (forward) {
				iter.previous();
				forward = false;
			}
			if (iter.hasPrevious()) {
				sm = iter.previous();
			} else {
				Dialog dg = new AlertDialog.Builder(this).setMessage(
						"已经是第一条记录了！").create();
				dg.setCanceledOnTouchOutside(true);
				dg.show();
				return;
			}
		}

		title.setText(sm.getTitle());
		content.setText(sm.getContent() + "");
	}

	private void deleteItem() {
		final String tpId;
		if (forward) {
			// Stepping back and then forth reads the shown message's id and leaves it as the
			// iterator's last returned element, which is the element remove() later deletes.
			tpId = "" + iter.previous().getId();
			iter.next();
		} else {
			tpId = "" + iter.next().getId();
			iter.previous();
		}

		ComAsk.deleteSysMail(this, new Handler() {
			public void handleMessage(Message msg) {
				// After removal the next message is shown if there is one, otherwise the previous
				// one. With none left, the result is set and the screen closes.
				iter.remove();
				removedItem.append(tpId + ",");
				if (iter.hasNext()) {
					forward = true;
					updateView(true);
				} else if (iter.hasPrevious()) {
					forward = false;
					updateView(false);
				} else {
					setMyResult();
					finish();
				}
			}
		}, tpId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.up:
			updateView(false);
			break;
		case R.id.delete:
			deleteItem();
			break;
		case R.id.down:
			updateView(true);
			break;
		default:
			break;
		}
	}

	private void setMyResult() {
		if (removedItem.length() > 0) {
			// Drops the trailing comma, so "12,15," becomes "12,15".
			removedItem.deleteCharAt(removedItem.length() - 1);
			Intent it = new Intent();
			it.putExtra("removedItem", removedItem.toString());
			setResult(Activity.RESULT_OK, it);
		} else {
			setResult(Activity.RESULT_CANCELED);
		}
	}

	@Override
	public void onBackPressed() {
		// The result is set before super finishes the activity, so the caller receives it.
		setMyResult();
		super.onBackPressed();
	};

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
