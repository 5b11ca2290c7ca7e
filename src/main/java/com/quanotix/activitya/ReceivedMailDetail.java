/*
 * Pages one at a time through received mails passed in the launching intent, and lets the user
 * delete the current mail or open a reply screen for it. A ListIterator over that list and the
 * forward flag track the position. updateView moves them and fills the title, content, date and
 * sender views. Deleting asks the server through ComAsk, removes the mail from the list when the
 * reply arrives and collects its id. setMyResult returns the collected ids to the caller on
 * leaving.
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
import com.quanotix.entity.ReceivedMail;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.wyt.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.ListIterator;

public class ReceivedMailDetail extends Activity implements View.OnClickListener {

	private ArrayList<ReceivedMail> list;
	private ListIterator<ReceivedMail> iter;
	private ReceivedMail curItem;
	private ImageButton previous, next;
	private TextView title, content, date, sender;
	private SimpleDateFormat df;
	/**
	 * Ids of deleted mails, each followed by a comma, e.g. "12,15,".
	 */
	private StringBuilder removedItem;
	/**
	 * Direction of the last move. A ListIterator returns the same element again when the direction
	 * changes, so updateView takes one extra step to skip it.
	 */
	private boolean forward = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_received_mail);
		TitleManager.showTitle(this, "收件箱", false);
		removedItem = new StringBuilder("");
		list = getIntent()
				.getParcelableArrayListExtra("beanSouMsg");
		int curPos = getIntent().getIntExtra("position", 0);
		if (list == null) {
			ToastManager.showShort(this, "传参错误");
			finish();
			return;
		}
		// The cursor sits before curPos, so the first updateView(true) shows the mail at curPos;
		// curPos must lie between 0 and the list size.
		iter = list.listIterator(curPos);
		df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		previous = (ImageButton) findViewById(R.id.up);
		next = (ImageButton) findViewById(R.id.down);
		title = (TextView) findViewById(R.id.title);
		content = (TextView) findViewById(R.id.content);
		date = (TextView) findViewById(R.id.date);
		sender = (TextView) findViewById(R.id.sender);
		previous.setOnClickListener(this);
		next.setOnClickListener(this);
		findViewById(R.id.delete).setOnClickListener(this);
		findViewById(R.id.arrow_back).setOnClickListener(this);
		updateView(true);
	}

	private void updateView(boolean next) {
		if (next) {
			// After a backward move the cursor sits before the shown mail, so it is stepped over
			// first.
			if (!forward) {
				iter.next();
				forward = true;
			}
			// At either end a dialog is shown that a touch outside dismisses, and curItem stays as
			// it was.
			if (!iter.hasNext()) {
				Dialog dg = new AlertDialog.Builder(this).setMessage("已经是最后一条记录了！").create();
				dg.setCanceledOnTouchOutside(true);
				dg.show();
				return;
			}
			curItem = iter.next();
		} else {
			// Example with A, B, C opened at 0: A shows with the cursor at 1 and down shows B with
			// the cursor at 2. Up then steps back over B before previous returns A.
			if (forward) {
				iter.previous();
				forward = false;
			}
			if (!iter.hasPrevious()) {
				Dialog dg = new AlertDialog.Builder(this).setMessage("已经是第一条记录了！")
						.create();
				dg.setCanceledOnTouchOutside(true);
				dg.show();
				return;
			}
			curItem = iter.previous();
		}
		title.setText(curItem.getTitle());
		content.setText(curItem.getContent());
		date.setText(df.format(new Date(curItem.getTime().getTime())));
		sender.setText(String.format(getString(R.string.sender_name),
				curItem.getSender_name()));
	}

	private void deleteItem() {
		// The mail is captured now because curItem may change before the server replies.
		final ReceivedMail item = curItem;
		final String tpId = item.getId() + "";
		ComAsk.deleteMail(this, new Handler() {
			public void handleMessage(android.os.Message msg) {
				// The user may have moved on meanwhile, so the iterator is set back on the deleted mail.
				int i = list.indexOf(item);
				if (i < 0) {
					return;
				}
				// The cursor is placed before the deleted mail and next is called before remove,
				// which ListIterator requires; the cursor then sits before the mail that followed
				// it.
				iter = list.listIterator(i);
				iter.next();
				iter.remove();
				removedItem.append(tpId + ",");
				// The following mail is shown if one exists, else the preceding one. forward is
				// set to match the cursor so updateView takes no extra step, and an emptied list
				// ends the screen with the result.
				if (iter.hasNext()) {
					forward = true;
					updateView(true);
				} else {
					if (iter.hasPrevious()) {
						forward = false;
						updateView(false);
					} else {
						setMyResult();
						finish();
					}
				}
			};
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
		case R.id.arrow_back:
			Intent it = new Intent(this, ReplyGenerMail.class);
			it.putExtra("beanSouMsg", curItem);
			startActivity(it);
			break;
		}
	}

	private void setMyResult() {
		if (removedItem.length() > 0) {
			// Drops the trailing comma, e.g. "12,15," becomes "12,15"; with no deletions the
			// caller gets RESULT_CANCELED.
			removedItem.deleteCharAt(removedItem.length() - 1);
			Intent it = new Intent();
			it.putExtra("removedItem", removedItem.toString());
			setResult(RESULT_OK, it);
		} else {
			setResult(RESULT_CANCELED);
		}
	}

	@Override
	public void onBackPressed() {
		// The result must be set before super.onBackPressed finishes the activity.
		setMyResult();
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 百度统计
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 百度统计
		StatService.onPause(this);
	}
}
