/*
 * Takes a new user through four input steps shown in one container, then submits them and opens
 * the main screen. mTabs is indexed by the TAB constants, with slot 0 left null so a step number
 * is its own index. setTabSelection hides the current step and shows or adds the target one;
 * reaching TAB_FINISH submits instead. Each step's fragment calls setTabSelection with its next
 * step, and back moves one step down. netCommitUserInfo reads the values from the four fragments,
 * sends them as multipart text and applies the result through GOEditPersonActivity.applyUserInfo.
 */
package com.vellevan.ewalking.pro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOBaseFragment;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.widget.DecimalScaleRulerView;
import com.vellevan.ewalking.pro.widget.DrawUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;

/**
 * 首次登录的资料引导: 性别(1) → 身高(2) → 出生年份(3) → 体重(4) → 提交(5) 后进入主界面.
 */
public class GOUiCompleteActivity extends GOBaseActivity {
    public static final int TAB_SEX = 1;
    public static final int TAB_HEIGHT = 2;
    public static final int TAB_BIRTH_YEAR = 3;
    public static final int TAB_WEIGHT = 4;
    public static final int TAB_FINISH = 5;

    private Fragment[] mTabs;
    /**
     * 0 means no step is shown yet, so setTabSelection has nothing to hide.
     */
    private int mCurrentTab = 0;
    private TextView mStepTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_ui_complete);
        setTitleTextView(getString(R.string.ui_complete_title));
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);
        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mStepTv = (TextView) findViewById(R.id.ui_complete_step_tv);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Height runs from 100 to 230 cm with a default of 170 and span 1. Birth year runs from
        // 1930 to the current year with a default of 1985 and span 10. Each ruler also gets the
        // step to open next.
        mTabs = new Fragment[]{null,
                new GOUiSexFragment(),
                RulerStepFragment.newInstance(getString(R.string.ui_complete_height), "cm", 100, 230, 170, 1, TAB_BIRTH_YEAR),
                RulerStepFragment.newInstance(getString(R.string.ui_complete_birth_year), "年", 1930, year, 1985, 10, TAB_WEIGHT),
                new GOUiWeightFragment()};
        // The guide starts again at its first step when the screen is recreated, so the steps
        // restored with it are removed.
        if (savedInstanceState != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment restored : getSupportFragmentManager().getFragments()) {
                if (restored.getId() == R.id.ui_complete_content_layout) {
                    transaction.remove(restored);
                }
            }
            // commitNow makes the removal complete before setTabSelection adds the first step, so
            // the restored fragments and the new ones never share the container.
            transaction.commitNow();
        }
        setTabSelection(TAB_SEX);
    }

    public void setTabSelection(int index) {
        // Any index of 5 or more submits instead of switching; the current step stays visible
        // while the request runs.
        if (index >= TAB_FINISH) {
            netCommitUserInfo();
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrentTab > 0) {
            transaction.hide(mTabs[mCurrentTab]);
        }
        // A step that has already been added is shown again, which keeps its fragment and picked
        // value.
        if (mTabs[index].isAdded()) {
            transaction.show(mTabs[index]);
        } else {
            transaction.add(R.id.ui_complete_content_layout, mTabs[index]);
        }
        transaction.commitAllowingStateLoss();
        mCurrentTab = index;
        // Step 3, for example, shows "3/4".
        mStepTv.setText(index + "/" + (TAB_FINISH - 1));
    }

    @Override
    public void onBackPressed() {
        // Steps 2 to 4 go back one step, while step 1 leaves the screen.
        if (mCurrentTab > TAB_SEX) {
            setTabSelection(mCurrentTab - 1);
        } else {
            super.onBackPressed();
        }
    }

    private void netCommitUserInfo() {
        if (!Device.hasInternet(this)) {
            showToast("请检查网络");
            return;
        }
        // Final because the success callback passes the same map on to applyUserInfo.
        final Map<String, String> changed = new HashMap<>();
        // Each step fragment must have been opened before TAB_FINISH can be reached, so all four
        // values come from a visited step.
        changed.put("sex", String.valueOf(((GOUiSexFragment) mTabs[TAB_SEX]).getSexSign()));
        changed.put("height", ((RulerStepFragment) mTabs[TAB_HEIGHT]).getValue());
        // The year ruler gives "1985.0", which is parsed to 1985.0f, cast to 1985 and sent as
        // "1985-01-01".
        changed.put("birthday", (int) Float.parseFloat(((RulerStepFragment) mTabs[TAB_BIRTH_YEAR]).getValue()) + "-01-01");
        changed.put("weight", ((GOUiWeightFragment) mTabs[TAB_WEIGHT]).getSelectedWeight());
        Map<String, RequestBody> map = new HashMap<>();
        map.put("vcode", textPart(GOConstants.vcode));
        for (Map.Entry<String, String> entry : changed.entrySet()) {
            map.put(entry.getKey(), textPart(entry.getValue()));
        }
        showAnimationProgressBar();
        RestClient.api().updateUserInfo("update_user_info", map).enqueue(new Callback<ReceiveData.UpdateUserInfoResponse>() {
            @Override
            public void onResponse(Call<ReceiveData.UpdateUserInfoResponse> call, Response<ReceiveData.UpdateUserInfoResponse> response) {
                // The progress bar is dismissed on every outcome, including failure.
                dismissAnimationProgressBar();
                if (response.body() == null) {
                    showToast(R.string.loading_server_failure);
                } else if (!response.body().isSuccess()) {
                    showToast(response.body().getMsg());
                } else {
                    GOEditPersonActivity.applyUserInfo(GOUiCompleteActivity.this, changed, response.body().info);
                    startActivity(new Intent(GOUiCompleteActivity.this, GOMainActivity.class));
                    // finish removes the guide from the back stack, so back from the main screen
                    // does not return to it.
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ReceiveData.UpdateUserInfoResponse> call, Throwable t) {
                dismissAnimationProgressBar();
                showToast(R.string.loading_server_failure);
            }
        });
    }

    static RequestBody textPart(String value) {
        // A null value becomes "", so each field is still sent as a text/plain part.
        return RequestBody.create(MediaType.parse("text/plain"), value == null ? "" : value);
    }

    /**
     * 用刻度尺选一个数值的引导步骤(身高、出生年份), 必须拨动过一次才能下一步.
     */
    public static class RulerStepFragment extends GOBaseFragment {
        /**
         * Kept in the fragment rather than the view, so a rebuilt view shows the value the user
         * picked.
         */
        private float mValue;
        private boolean mSelected = false;

        static RulerStepFragment newInstance(String title, String unit, float min, float max, float defValue, int span, int next) {
            RulerStepFragment fragment = new RulerStepFragment();
            Bundle args = new Bundle();
            args.putString("title", title);
            args.putString("unit", unit);
            args.putFloat("min", min);
            args.putFloat("max", max);
            args.putFloat("value", defValue);
            args.putInt("span", span);
            args.putInt("next", next);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final Bundle args = getArguments();
            // Resets to the default from the arguments only until the user has moved the ruler
            // once.
            if (!mSelected) {
                mValue = args.getFloat("value");
            }
            View view = inflater.inflate(R.layout.go_ui_complete_ruler_step, container, false);
            ((TextView) view.findViewById(R.id.ui_step_title_tv)).setText(args.getString("title"));
            final TextView valueTv = (TextView) view.findViewById(R.id.ui_step_value_tv);
            final Button nextBtn = (Button) view.findViewById(R.id.next_btn);
            valueTv.setText(formatValue(args));
            DecimalScaleRulerView ruler = (DecimalScaleRulerView) view.findViewById(R.id.ui_step_ruler);
            ruler.setParam(DrawUtil.dip2px(20f), DrawUtil.dip2px(64f), DrawUtil.dip2px(48f), DrawUtil.dip2px(28f),
                    DrawUtil.dip2px(30f), DrawUtil.dip2px(32f));
            // The ruler starts at mValue and uses the step's min, max and span from the arguments.
            ruler.initViewParam(mValue, args.getFloat("min"), args.getFloat("max"), args.getInt("span"));
            ruler.setValueChangeListener(new DecimalScaleRulerView.OnValueChangeListener() {
                @Override
                public void onValueChange(float value) {
                    // The first change switches the next button to its active look and marks the
                    // step as chosen.
                    if (!mSelected) {
                        mSelected = true;
                        nextBtn.setBackgroundResource(R.drawable.go_next_step_btn_selector);
                    }
                    mValue = value;
                    valueTv.setText(formatValue(args));
                }
            });
            nextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Until the ruler has moved, next only shows a toast asking the user to
                    // choose.
                    if (!mSelected) {
                        showToast("请选择" + args.getString("title"));
                    } else {
                        ((GOUiCompleteActivity) getActivity()).setTabSelection(args.getInt("next"));
                    }
                }
            });
            return view;
        }

        /**
         * A span of 10 or more drops the decimals: 1985.0 shows as "1985年", while a height of
         * 170.0 shows as "170.0cm".
         */
        private String formatValue(Bundle args) {
            // 每格 1 年的刻度只显示整数
            return (args.getInt("span") >= 10 ? String.valueOf((int) mValue) : String.valueOf(mValue)) + args.getString("unit");
        }

        public String getValue() {
            // Returned in float form, e.g. "170.0", which is how the height is sent.
            return String.valueOf(mValue);
        }
    }
}
