/*
 * Shows a cached daily question with its options, lets the user pick one and submits it. initData
 * parses the question JSON stored in preferences under "NET_Question_INFO_DATA" and builds the
 * option list with the question text as a header row; tapping an option stores its index in
 * selectItem. The commit button converts that index to a letter and sends it with the question id;
 * on success the correct letter is mapped back to an index to mark the right option, the result
 * text appears, and ifAnswer locks further choices so the next press closes the screen. Tapping
 * the outer layout or pressing back sets result code 200 before closing.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.PreferencesManager;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.adapter.GODailyQuestionAdapter;
import com.vellevan.ewalking.pro.model.net.GODailyDetailQuestionResponse;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.TimeUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GODailyQuestionActivity extends GOBaseActivity {

	private GODailyQuestionAdapter dailyQuestionAdapter;
	private ListView daily_question_listview;
	private Context mContext;
	private ArrayList<String> optionList = new ArrayList<String>();
	/**
	 * Index of the chosen option, -1 until the user taps one; getSelectAnswer turns it into a
	 * letter.
	 */
	private int selectItem = -1;
	private Button commit_btn;
	private RelativeLayout daily_question_rel;
	private TextView rigth_or_not_tv;
	private TextView subject_tv;
	private GODailyDetailQuestionResponse dailyData = null;
	private boolean  ifAnswer = false;//是否答过了

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_godaily_question);
		mContext = this;
		// Views must be bound before initData, which fills the list view.
		initDailyView();
		initData();


		daily_question_rel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});


		daily_question_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The header row holding the question text has a negative id, so taps on it are
				// ignored.
				if(id < 0){
					return ;
				}
				if(ifAnswer){
					return;
				}

				daily_question_listview.setClickable(false);

				// The item id rather than the position is used, since the position also counts the
				// header row.
				dailyQuestionAdapter.setSelectItem((int)id);
				dailyQuestionAdapter.notifyDataSetInvalidated();

				selectItem = (int)id;


			}
		});
	}

	private void  initDailyView(){
		daily_question_rel = (RelativeLayout)findViewById(R.id.daily_question_rel);
		rigth_or_not_tv = (TextView)findViewById(R.id.rigth_or_not_tv);
		rigth_or_not_tv.setVisibility(View.GONE);
		commit_btn = (Button)findViewById(R.id.commit_btn);
		daily_question_listview = (ListView)findViewById(R.id.daily_question_listview);

		commit_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With nothing picked the button only prompts; after a successful answer it closes
				// the screen instead of submitting again, without setting the 200 result.
				if(selectItem == -1){
					showToast("请答题");
					return ;
				}
				if(ifAnswer){
					finish();
                    return;
                }
				getDailyQuestion();
			}
		});
	}

	private void initData(){
		String datas =  GOApp.getPreferenceManager().getGoCache("NET_Question_INFO_DATA");

		// The cached JSON must supply an id, the question text and an options list.
		dailyData = JSON.parseObject(datas, GODailyDetailQuestionResponse.class);

		optionList = dailyData.getOptions();
		dailyQuestionAdapter = new GODailyQuestionAdapter(this, optionList);
		daily_question_listview.setAdapter(dailyQuestionAdapter);


		// The question is shown as a list header rather than a separate view, so it scrolls with
		// the options.
		View headerView = LayoutInflater.from(this).inflate(R.layout.question_list_head, null);
		TextView subjectView = (TextView) headerView.findViewById(R.id.subject_tv);
		subjectView.setText(dailyData.getQuestion());
		daily_question_listview.addHeaderView(headerView);
	}

	//提交答案
	private void getDailyQuestion(){

		showAnimationProgressBar();
		Call<ReceiveData.GODailyQuestionResult> call
				= RestClient.api().dailyQuestionResult("answer", dailyData.getId(), getSelectAnswer(selectItem), GOConstants.vcode);
		call.enqueue(new Callback<ReceiveData.GODailyQuestionResult>() {
			@Override
			public void onResponse(Call<ReceiveData.GODailyQuestionResult> call,
					Response<ReceiveData.GODailyQuestionResult> response) {

				dismissAnimationProgressBar();

				// An empty reply only hides the progress bar; ifAnswer stays false, so commit can
				// be pressed again.
				if(response == null || response.body() == null ){
					return ;
				}

				if(response.body().isSuccess()){
					// Records the answer date so the question is not offered again that day.
					PreferencesManager.getInstance(mContext).setGoCache("NET_Question_HAS_ANSWER_DATA", TimeUtil.getTime6());
					ifAnswer = true;

					commit_btn.setText("关 闭");
					rigth_or_not_tv.setVisibility(View.VISIBLE);


					// The score is read through its string form, so whatever type getScore returns
					// becomes an int; only a positive score is stored.
					int score = Integer.parseInt(String.valueOf(response.body().info.getScore()));

					if(score > 0 ){
						GOApp.getPreferenceManager().setScore(score);
					}


					// The correct letter is mapped back to an index, e.g. "B" to 1, both to
					// highlight that option and to compare it with selectItem.
					dailyQuestionAdapter.setCommitSelectItem(getSelectPosition(response.body().info.getRight()));
					dailyQuestionAdapter.notifyDataSetChanged();
					if(selectItem == getSelectPosition(response.body().info.getRight())){
						rigth_or_not_tv.setText("答对啦! 加5积分~");
					} else {
						rigth_or_not_tv.setText("答错啦! 正确答案: " + response.body().info.getRight());
					}

				} else {
					showToast(response.body().getMsg());
					// The list is made clickable again, so another option can be picked and sent.
					daily_question_listview.setClickable(true);
				}

			}

			@Override
			public void onFailure(Call<ReceiveData.GODailyQuestionResult> call, Throwable t) {
				daily_question_listview.setClickable(true);
				showToast("答题失败，请重试");
				dismissAnimationProgressBar();

			}
		});
	}


	/**
	 * Maps letters A to F to indexes 0 to 5; any other string, including a lowercase letter, gives
	 * 0, the same as A.
	 */
	public int getSelectPosition(String index){
		if(index.equals("A")){
			return 0;
		} else if(index.equals("B")){
			return 1;
		} else if(index.equals("C")){
			return 2;
		} else if(index.equals("D")){
			return 3;
		} else if(index.equals("E")){
			return 4;
		} else if(index.equals("F")){
			return 5;
		}
		return 0;
	}

	@Override
	public void onBackPressed() {
		// Back press goes through finishActivity so the caller also gets result 200.
		finishActivity();
		super.onBackPressed();
	}

	private void finishActivity(){
		// Result code 200 is a plain int handed to the caller, not one of the RESULT_ constants.
		setResult(200);
		finish();
	}

	/**
	 * Inverse of getSelectPosition: 0 to 5 become A to F, and any other index, including -1, gives
	 * A.
	 */
	public String getSelectAnswer(int selectItem){

		if(selectItem == 0){
			return "A";
		} else  if(selectItem == 1){
			return "B";
		} else  if(selectItem == 2){
			return "C";
		} else  if(selectItem == 3){
			return "D";
		} else  if(selectItem == 4){
			return "E";
		} else  if(selectItem == 5){
			return "F";
		}

		return "A";
	}
}
