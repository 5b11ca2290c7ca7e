/*
 * Shows the audit certificates passed in as a JSON array string in the "list" extra and previews
 * only the visible ones. init binds the rows through AuditSubjectAdapter. It also builds list3 and
 * list4 from the image path and name of every row whose isVisible is true. onItemClick turns a
 * tapped row's position into its index among those visible rows before starting
 * CertificatePreviewActivity.
 */
package com.quanotix.activitya;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.adapter.AuditSubjectAdapter;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.wyt.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class AuditSubjectsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	private List<Map<String, Object>> auditData;
	private ArrayList<String> list;// 返回的证书的地址数组
	private ArrayList<String> list3;// 可以点击的证书的地址
	private ArrayList<String> list4;// 可以点击的证书的名字

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_audit_subjects);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.invest_audit_subject_title, true, 0, R.string.tv_back, 0);
		findViewById(R.id.inves_audit_subject_img1).setVisibility(View.VISIBLE);
		findViewById(R.id.inves_audit_subject_img2).setVisibility(View.GONE);
		TextView inves_audit_subject_hint = (TextView) findViewById(R.id.inves_audit_subject_hint);
		// The hint shows only when is_tgzx is exactly "0"; any other value hides it.
		if (getIntent().getExtras().getString("is_tgzx").toString().equals("0"))
		{
			inves_audit_subject_hint.setVisibility(View.VISIBLE);
		}
		else
		{
			inves_audit_subject_hint.setVisibility(View.GONE);
		}

	}

	protected void init()
	{
		super.init();
		ListView auditList = (ListView) findViewById(R.id.inves_audit_subject_list);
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
		// An empty array sets only the empty view and leaves auditData and the lists null, with no
		// item listener.
		if (jarr.length() == 0)
		{
			auditList.setEmptyView(findViewById(R.id.inves_audit_subject_empty_view));
		}
		else
		{
			auditData = JSONManager.getlistForJson(jarr);
			AuditSubjectAdapter auditAdapter = new AuditSubjectAdapter(this, auditData);
			auditList.setAdapter(auditAdapter);
			auditList.setOnItemClickListener(this);
			list = new ArrayList<String>();
			// list holds every row, in step with auditData.
			for (int i = 0; i < auditData.size(); i++)
			{
				// 添全部加到数组里面
				list.add(auditData.get(i).get("imgpath").toString());
			}
			// 将正常的证书添加到集合中
			list3 = new ArrayList<String>();
			// 将正常的证书的名字添加到集合中
			list4 = new ArrayList<String>();
			// list3 and list4 grow together, so they stay paired by index and are shorter than
			// auditData whenever a row is hidden.
			for (int i = 0; i < auditData.size(); i++)
			{
				if ((Boolean) auditData.get(i).get("isVisible"))
				{
					list3.add(auditData.get(i).get("imgpath").toString());
					list4.add(auditData.get(i).get("AuditSubjectName").toString());
				}
			}
		}
	}

	@Override
	public void onClick(View v)
	{
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3)
	{
		// Hidden rows ignore taps.
		if ((Boolean) auditData.get(postion).get("isVisible"))
		{
			// The tapped row is mapped to its index among the visible rows by counting the visible
			// rows before it. For example, with rows 0 visible, 1 hidden and 2 visible, tapping row 2
			// finds index 1, so len is 1 and 1 is sent. Repeated names each resolve to the row
			// that was tapped.
			int i = 0;// 转换循环
			for (int j = 0; j < postion; j++)
			{
				if ((Boolean) auditData.get(j).get("isVisible"))
				{
					i++;
				}
			}
			// len is the number of hidden rows before the tap, so postion - len equals the visible
			// count i, which is the row's index into list3 and list4.
			int len = postion - i;
			Intent intent = new Intent();
			intent.setClass(this, CertificatePreviewActivity.class);
			Bundle bundle = new Bundle();
			// 拿到所有可以点击的证书地址
			bundle.putStringArrayList("WEBVIEW", list3);
			// 拿到所有可以点击的证书名字
			bundle.putStringArrayList("WEBVIEW_NAME", list4);
			// 设置刚刚点击的项目位置
			bundle.putInt("WEBVIEW_POSTION", postion - len);
			// 判断是证书信息还是附件信息
			bundle.putInt("TAG", 0);
			// Only the visible lists are sent, unlike AuditAttachmentActivity, which sends every
			// row with the raw position.
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
}
