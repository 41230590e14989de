/*
 * Renders a quiz list in which each row shows one question and up to six option buttons, and
 * records the user's choices. Choices go into mAnswerMap under keys of the form question_ids[id],
 * with the option text's first character as the value; callers read them through getAnswerMap and
 * check completeness with isAnswerAllQuestion. Each option is drawn in one of three modes. Result
 * mode applies when the adapter was built with mAlreadyAnswer. Result mode with the points message
 * applies once a non-empty network result map matches the answer count. Otherwise the option is
 * selectable, and taps record an answer.
 */
package com.vellevan.ewalking.pro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.GoTimeDoorQuestionResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/***
 * 问题适配器
 */
public class GOTimeDoorQuestionAdapter extends BaseAdapter {

	private Context mContext;
	private List<GoTimeDoorQuestionResponse> mList = new ArrayList<GoTimeDoorQuestionResponse>();//答题数据<问题,选项,标准答案>
	private HashMap<String, String> mAnswerMap = new HashMap<String, String>();//<问题,答案>map
	/**
	 * Only the size of this map is read here: a non-empty map locks option taps, and once it
	 * matches mAnswerMap in size, rows switch to result mode.
	 */
	private HashMap<String, Integer> mNetAnswerResultMap = new HashMap<String, Integer>();//网络返回的答题结果map
	/**
	 * Set once in the constructor; when true, rows show stored answers and results and never
	 * record new taps.
	 */
	private boolean mAlreadyAnswer;

	public GOTimeDoorQuestionAdapter(Context mContext, List<GoTimeDoorQuestionResponse> list,
									 boolean mAlreadyAnswer) {
		this.mContext = mContext;
		this.mAlreadyAnswer = mAlreadyAnswer;
		// A null list keeps the empty default, so getCount returns 0.
		if (list != null) {
			mList = list;
		}
	}

	public void setNetAnswerResultMap(HashMap<String, Integer> mNetAnswerResultMap) {
		this.mNetAnswerResultMap = mNetAnswerResultMap;
	}

	/***
	 * 获取答案数据源
	 * 
	 * @return <问题,答案>map
	 */
	public HashMap<String, String> getAnswerMap() {
		return mAnswerMap;
	}

	/***
	 * 是否回答完全部问题
	 * 
	 * @return true:全部回答完毕，false:未回答完全部问题
	 */
	public boolean isAnswerAllQuestion() {
		// Counts answers rather than checking each id: with 5 questions, 5 stored keys return
		// true. Keys are unique per question id, so re-answering a question does not grow the map.
		if (mAnswerMap.size() == mList.size()) {
			return true;
		}
		return false;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.time_gate_question_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final GoTimeDoorQuestionResponse entity = mList.get(position);
		// Hidden first so a recycled row does not keep the previous question's result text; the
		// branches below show it again when needed.
		viewHolder.resultTipTv.setVisibility(View.GONE);
		// 设置问题
		viewHolder.doorQuestionNameTv.setText("" + entity.getQuestion());
		//判断是否含有选项
		final ArrayList<String> options = entity.getOptions();

		// A question without options hides all six buttons and skips the option logic, leaving the
		// result tip hidden.
		if (options == null || options.size() == 0) {
			for (TextView textView : viewHolder.optionsTv) {
				textView.setVisibility(View.GONE);
			}
			return convertView;
		}

		// 显示相关的选项
		for (int i = 0; i < viewHolder.optionsTv.size(); i++) {
			final TextView textView = viewHolder.optionsTv.get(i);
			// Slots past the last option are hidden, and options beyond the sixth are never shown;
			// for example, 3 options fill slots 0–2 and hide 3–5.
			if (options.size() - 1 >= i) {
				textView.setVisibility(View.VISIBLE);
				final String optionName = "" + options.get(i);
				textView.setText(optionName);
				textView
						.setBackgroundResource(R.drawable.question_circle_btn_default);

			// Restores the highlight of the option picked earlier, matched by the first character
			// of the option text; for example, a stored "B" highlights the option whose text
			// starts with B.
			if(!mAlreadyAnswer){
				//用于记录用户的答案
				if (mAnswerMap.size() > 0
						&& mAnswerMap.containsKey("question_ids["
								+ entity.getId() + "]")
						&& mAnswerMap.get("question_ids[" + entity.getId() + "]")
								.equals(optionName.substring(0, 1))) {
						textView
								.setBackgroundResource(R.drawable.question_circle_btn_selected);
					}
				}

				//用于设置回答完的状态
				if(mAlreadyAnswer){
					//回答完色值颜色
					if (optionName.startsWith(entity.getAlready_answser()) && entity.getAnswser().equals(entity.getAlready_answser())) {
						textView
								.setBackgroundResource(R.drawable.question_circle_btn);
						viewHolder.resultTipTv.setVisibility(View.VISIBLE);
						viewHolder.resultTipTv.setText("恭喜您答对了");
					}else if(optionName.startsWith(entity.getAlready_answser()) && !entity.getAnswser().equals(entity.getAlready_answser())){
						textView
								.setBackgroundResource(R.drawable.question_circle_btn_red);
						viewHolder.resultTipTv.setVisibility(View.VISIBLE);
						viewHolder.resultTipTv.setText("对不起您答错了,正确答案"+entity.getAnswser());
					}


				}else if(mNetAnswerResultMap!=null&&mNetAnswerResultMap.size()>0&&mNetAnswerResultMap.size()==mAnswerMap.size()){
					//恭喜您答对了,+5积分!

					//回答完色值颜色
					if (optionName.startsWith(entity.getAlready_answser()) && entity.getAnswser().equals(entity.getAlready_answser())) {
						textView
								.setBackgroundResource(R.drawable.question_circle_btn);
						viewHolder.resultTipTv.setVisibility(View.VISIBLE);
						viewHolder.resultTipTv.setText("恭喜您答对了,+5积分!");

					}else if(optionName.startsWith(entity.getAlready_answser()) && !entity.getAnswser().equals(entity.getAlready_answser())){
						textView
								.setBackgroundResource(R.drawable.question_circle_btn_red);
						viewHolder.resultTipTv.setVisibility(View.VISIBLE);
						viewHolder.resultTipTv.setText("对不起您答错了,正确答案"+entity.getAnswser());
					}


				}else{
				/**
				 * 用户没有回答进行选项点击
				 */
				textView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						//网络已返回答题结果
						if(mNetAnswerResultMap!=null&&mNetAnswerResultMap.size()>0){
							return;
						}
						//用户提交答案后已显示结果
						if(mAlreadyAnswer){
							return;
						}

						// Clears every visible option of this row, so only the newly tapped one
						// ends up selected.
						for (int i = 0; i < viewHolder.optionsTv.size(); i++) {
							final TextView textView = viewHolder.optionsTv.get(i);
							if (options.size() - 1 >= i) {
								textView
										.setBackgroundResource(R.drawable.question_circle_btn_default);
							}
						}
						// Keyed by question id, so a new choice for the same question replaces the
						// old one. The same first character is also written to the entity so that
						// result mode can compare it with the right answer.
						mAnswerMap.put(
								"question_ids[" + entity.getId() + "]",
								optionName.substring(0, 1));

						entity.setAlready_answser(optionName.substring(0, 1));
						textView
								.setBackgroundResource(R.drawable.question_circle_btn_selected);

					}

				});
			}
			} else {
				textView.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	public static class ViewHolder {

		TextView doorQuestionNameTv;//问题

		TextView optionName1Tv;//选项1
		TextView optionName2Tv;//选项2
		TextView optionName3Tv;//选项3
		TextView optionName4Tv;//选项4
		TextView optionName5Tv;//选项5
		TextView optionName6Tv;//选项6

		TextView resultTipTv;//结果提示语

		/**
		 * Options in display order; each TextView's index matches the option index used in
		 * getView.
		 */
		ArrayList<TextView> optionsTv = new ArrayList<TextView>();

		public ViewHolder(View mainView) {
			doorQuestionNameTv = (TextView) mainView
					.findViewById(R.id.door_question_name_tv);
			optionName1Tv = (TextView) mainView
					.findViewById(R.id.option_nam_1_tv);
			optionName2Tv = (TextView) mainView
					.findViewById(R.id.option_nam_2_tv);
			optionName3Tv = (TextView) mainView
					.findViewById(R.id.option_nam_3_tv);
			optionName4Tv = (TextView) mainView
					.findViewById(R.id.option_nam_4_tv);
			optionName5Tv = (TextView) mainView
					.findViewById(R.id.option_nam_5_tv);
			optionName6Tv = (TextView) mainView
					.findViewById(R.id.option_nam_6_tv);
			resultTipTv = (TextView) mainView.findViewById(R.id.question_result_tip_tv);

			optionsTv.add(optionName1Tv);
			optionsTv.add(optionName2Tv);
			optionsTv.add(optionName3Tv);
			optionsTv.add(optionName4Tv);
			optionsTv.add(optionName5Tv);
			optionsTv.add(optionName6Tv);
		}
	}

}
