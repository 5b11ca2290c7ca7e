/*
 * Binds a list of LoanType entries to item_borrow rows, showing each loan's name, the group it
 * suits, a styled block of applicant conditions with the amount range, and a head image. getView
 * reuses recycled rows through a ViewHolder stored as the view tag, so the findViewById lookups
 * run only when a row is first inflated. getHtml builds the markup that Html.fromHtml turns into
 * styled text for the info field. The adapter keeps the caller's list reference rather than a
 * copy, so changes to that list show up on the next redraw.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotix.entity.LoanType;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.Utils;
import com.quanotix.wyt.R;

import java.util.List;

public class BorrowAdapter extends BaseAdapter{
    private Context context;
	private LayoutInflater inflater; // 视图容器
	private List<LoanType> data;
	private int []icons;
    public BorrowAdapter(Context context,List<LoanType> data) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.data = data;
        this.icons = new int[]{R.drawable.icon_borrow_shi,R.drawable.icon_borrow_xin,R.drawable.icon_borrow_jing,R.drawable.icon_borrow_miao,R.drawable.icon_borrow_bao};
    }

    public int getCount() {
        return data.size();
    }

    public LoanType getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflating with a null parent means the root layout parameters from the XML are not applied,
     * so the row takes the list's default sizing.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder=new ViewHolder();
            convertView = inflater.inflate(R.layout.item_borrow, null);
            holder.borrow_head_iv = (ImageView) convertView.findViewById(R.id.borrow_head_iv);
            holder.borrow_right_iv = (ImageView) convertView.findViewById(R.id.borrow_right_iv);
            holder.expandable_toggle_button = (TextView) convertView.findViewById(R.id.expandable_toggle_button);
            holder.tv_borrow_info = (TextView) convertView.findViewById(R.id.tv_borrow_info);
            holder.borrow_info_tv = (TextView) convertView.findViewById(R.id.borrow_info_tv);
            convertView.setTag(holder);

        }else {
            holder = (ViewHolder)convertView.getTag();
        }
         // Every text field is set again here on each call, so a recycled row never keeps text
         // from the loan it showed before.
         LoanType loan = data.get(position);
            holder.expandable_toggle_button.setText(loan.getName());
            holder.tv_borrow_info.setText(loan.getFitCrowd());
            holder.borrow_info_tv
            .setText(Html
                    .fromHtml(getHtml(loan)));
            // The stored small-image filename is turned into a full address by Utils.getImageUrl
            // and passed to ImageManager with the news-head display options, which put the image
            // into the head view.
            String url = loan.getSmallImageFilename();
            ImageManager.getInstance().displayImage(
					Utils.getImageUrl(url),
					holder.borrow_head_iv,
					ImageManager.getNewsHeadOptions());
        return convertView;
    }
    final class ViewHolder {
        public ImageView borrow_head_iv,borrow_right_iv;
        public TextView expandable_toggle_button;
        public TextView tv_borrow_info;
        public TextView borrow_info_tv;
    		
	}
    /**
     * The regex \r\n turns each CRLF break in the applicant condition into <br>, and a red font
     * span then adds the amount range; a condition "A\r\nB" with minimum 1000 and maximum 5000
     * gives the heading, <br>A<br>B<br>, then the red line 借款额度：1000 - 5000元.
     */
    private String getHtml(LoanType data) {
		String html = "申请人条件<br>" + data.getApplicantCondition().replaceAll("\\r\\n", "<br>")+"<br>"
				+"<font color=\"red\">借款额度："+data.getMinAmount()+" - "+data.getMaxAmount()+"元</font>";
		return html;
    	
    }
}
