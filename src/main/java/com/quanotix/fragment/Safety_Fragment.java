/*
 * Shows a fixed safety information page by inflating the layout and filling its two text views
 * with hard-coded paragraphs.
 */
package com.quanotix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotix.wyt.R;

public class Safety_Fragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the root's layout attributes are not applied against a
		// container.
		View view = inflater.inflate(R.layout.fragment_safety, null);
		// The leading spaces act as a first-line indent in the text view.
		String safetyText1 = "         为确保出借人在平台上出借的安全性，采用了更为安全的超文本传输技术。全程自主开发的专业平台，先进的安全技术体系，全方位保护用户的个人信息、账户信息以及交易记录信息；"
				+ " 完善的运维监测体系，在用户的账号发生异常访问或登录时，及时锁定账户及账户资金，并联系用户核实情况，大大提高了出借人资金操作的安全性。";
		String safetyText2 = "         “示例投”金融平台通过独立的第三方机构华兴银行进行资金存管，实现了出借人与借款人资金的点对点对接，进而避免了资金池的风险，并实现了借款资金的专款专用。"
				+ "目前华兴银行已与银行进行资金存管战略合作，正进行系统调试，系统上线后，“示例投”金融平台用户资金将实现第三方银行存管，敬请期待！";
		
		TextView text1 = (TextView) view.findViewById(R.id.safety_text1);
		text1.setText(safetyText1);
		TextView text2 = (TextView) view.findViewById(R.id.safety_text2);
		text2.setText(safetyText2);
		return view;
	}

}
