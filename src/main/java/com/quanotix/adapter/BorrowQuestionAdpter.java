/*
 * Lists borrower questions from a list of maps in item_borrower_question rows, each showing a
 * 1-based number, the question content, the asker's name, a date and an answer. Each row reads its
 * own map for the question, name and time. The answer comes from the bidAnswerList JSONArray held
 * in the first map, at the row's position. Rows are recycled through a ViewHolder kept in the view
 * tag.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.wyt.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BorrowQuestionAdpter extends BaseAdapter {
	Context context;
	private LayoutInflater inflater;
	List<Map<String, Object>> data;

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public BorrowQuestionAdpter(Context context, List<Map<String, Object>> data) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.data = data;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_borrower_question,
					null);

			holder.borrower_ques_order = (TextView) convertView
					.findViewById(R.id.borrower_ques_order);
			holder.borrower_ques_title = (TextView) convertView
					.findViewById(R.id.borrower_ques_title);
			holder.borrower_ques_content = (TextView) convertView
					.findViewById(R.id.borrower_ques_content);
			holder.borrower_ques_name = (TextView) convertView
					.findViewById(R.id.borrower_ques_name);
			holder.borrower_ques_date = (TextView) convertView
					.findViewById(R.id.borrower_ques_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Map<String, Object> questionList = data.get(position);

		// Answers are always read from the first map's bidAnswerList, so row n shows the n-th
		// entry of that one array. If the array has no entry at this index, getJSONObject throws a
		// JSONException, which is caught, and the answer text is left as it was.
		JSONArray array = (JSONArray) data.get(0).get("bidAnswerList");
		try {
			JSONObject jobj = array.getJSONObject(position);

			holder.borrower_ques_content.setText(jobj.get("content").toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Concatenating with an empty string turns the int into text; a bare int passed to setText
		// would be treated as a string resource id.
		holder.borrower_ques_order.setText((position + 1)+"");

		holder.borrower_ques_title.setText(questionList.get("content")
				.toString());

		holder.borrower_ques_name.setText(questionList.get("name").toString());

		// The time value is a JSONObject whose "time" field holds epoch milliseconds.
		// SimpleDateFormat uses the device's default time zone, so 86400000 reads as 1970-01-02 in
		// a UTC zone.
		JSONObject time = (JSONObject) questionList.get("time");

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = new Date(time.getLong("time"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		holder.borrower_ques_date.setText(sdf.format(date));
		
		return convertView;
	}

	final class ViewHolder {
		public TextView borrower_ques_order, borrower_ques_title,
				borrower_ques_content, borrower_ques_name, borrower_ques_date;
	}
}
