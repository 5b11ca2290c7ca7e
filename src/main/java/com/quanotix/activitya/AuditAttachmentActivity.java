/*
 * Shows the attachments passed in as a JSON array string in the "list" extra and opens a preview
 * screen when a visible one is tapped. init parses the array into row maps and binds them through
 * the inner AuditSubjectAdapter. It also copies each row's file_url and name into two lists kept
 * in the same order as the rows. onItemClick reads the tapped row's is_visible flag and hands both
 * full lists plus the row position to CertificatePreviewActivity.
 */
package com.quanotix.activitya;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.view.NoscrollListView;
import com.quanotix.wyt.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class AuditAttachmentActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	private ScrollView inves_audit_scrollView;
	private List<Map<String, Object>> auditData;
	private ArrayList<String> list2;// 返回的附件的名字数组
	private ArrayList<String> list;// 返回的附件的地址数组
	private String bidId;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_audit_subjects2);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.invest_audit_attachment_title, true, 0, R.string.tv_back, 0);
		// Same view ids as in AuditSubjectsActivity, toggled the other way round: img1 is hidden
		// and img2 is shown.
		findViewById(R.id.inves_audit_subject_img1).setVisibility(View.GONE);
		findViewById(R.id.inves_audit_subject_img2).setVisibility(View.VISIBLE);
	}

	protected void init()
	{
		super.init();
		NoscrollListView auditList = (NoscrollListView) findViewById(R.id.inves_audit_subject_list);
		auditList.setDividerHeight(2);
		JSONArray jarr = null;
		try
		{
			jarr = new JSONArray(getIntent().getExtras().getString("list").toString());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		// An empty array only sets the empty view; auditData, list and list2 then stay null and no
		// item listener is set.
		if (jarr.length() == 0)
		{
			auditList.setEmptyView(findViewById(R.id.inves_audit_subject_empty_view));
		}
		else
		{
			// 借款附件的所有数据
			auditData = JSONManager.getlistForJson(jarr);
			AuditSubjectAdapter auditAdapter = new AuditSubjectAdapter(this, auditData);// 适配器
			auditList.setAdapter(auditAdapter);
			auditList.setOnItemClickListener(this);
			bidId = getIntent().getExtras().getString("bidId");
			list = new ArrayList<String>();
			list2 = new ArrayList<String>();
			// One entry per row goes into both lists, so index i of list, list2 and auditData
			// names the same attachment. The preview relies on this because it receives the raw
			// row position.
			for (int i = 0; i < auditData.size(); i++)
			{
				// 添全部加到数组里面
				list.add(auditData.get(i).get("file_url").toString());
				// 将要显示的正常的名字添加到数据 用于循环使用
				list2.add(auditData.get(i).get("name").toString());
			}
		}
	}

	@Override
	public void onClick(View v)
	{
	}

	class AuditSubjectAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;
		Context c;
		List<Map<String, Object>> data;

		public void notifyDataSetChanged()
		{
			super.notifyDataSetChanged();
		}

		/**
		 * Keeps a reference to the caller's list, so the activity's auditData and this adapter
		 * share the same rows.
		 */
		public AuditSubjectAdapter(Context context, List<Map<String, Object>> data)
		{
			inflater = LayoutInflater.from(context);
			c = context;
			this.data = data;
		}

		public int getCount()
		{
			return data.size();
		}

		public Object getItem(int position)
		{
			return data.get(position);
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			// Views are inflated only when no recycled row is given. The holder stored as the tag
			// lets recycled rows skip the findViewById lookups. The state image is hidden once at
			// inflation and nothing here shows it again.
			if (convertView == null)
			{
				holder = new ViewHolder();

				convertView = inflater.inflate(R.layout.item_audit_subject, null);
				holder.audit_subject_certificate = (TextView) convertView.findViewById(R.id.audit_subject_certificate);
				holder.audit_subject_state_text = (TextView) convertView.findViewById(R.id.audit_subject_state_text);
				holder.audit_subject_state_img = (ImageView) convertView.findViewById(R.id.audit_subject_state_img);
				holder.audit_subject_look = (TextView) convertView.findViewById(R.id.audit_subject_look);
				holder.audit_subject_state_img.setVisibility(View.GONE);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			Map<String, Object> child = data.get(position);
			// name and fileType are read with toString, so each row map needs both keys present.
			holder.audit_subject_certificate.setText(child.get("name").toString().trim());
			holder.audit_subject_state_text.setText(child.get("fileType").toString());
			int color = inflater.getContext().getResources().getColor(R.color.update_green);
			String string = child.get("file_url").toString();
			holder.audit_subject_look.setText("查看");
			return convertView;
		}

		final class ViewHolder
		{
			public TextView audit_subject_certificate;
			public TextView audit_subject_state_text;
			public ImageView audit_subject_state_img;
			public TextView audit_subject_look;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3)
	{
		Map<String, Object> mData = auditData.get(postion);
		// Rows whose is_visible is false ignore taps.
		if ((Boolean) mData.get("is_visible"))
		{
			String string = mData.get("file_url").toString();// 文件的地址
			Intent intent = new Intent();
			intent.setClass(this, CertificatePreviewActivity.class);
			Bundle bundle = new Bundle();
			// 拿到所有证书的地址
			bundle.putStringArrayList("WEBVIEW", list);
			// 拿到所有证书的名字
			bundle.putStringArrayList("WEBVIEW_NAME", list2);
			// 证书的位置
			bundle.putInt("WEBVIEW_POSTION", postion);
			// 用于首界面标记 0：证书信息 1：附件信息
			bundle.putInt("TAG", 1);
			// Unlike AuditSubjectsActivity, the raw position is sent, because list and list2 also
			// hold hidden rows. For example, tapping row 2 after a hidden row 1 sends 2.
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
}
