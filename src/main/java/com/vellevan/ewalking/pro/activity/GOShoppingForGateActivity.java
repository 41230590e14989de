/*
 * Shows a gate's eight-slot prize wheel, lets the user spend points on one draw, spins to the slot
 * the server chose and then opens the lottery result screen. Setup runs from initView to
 * getDrawListData, which fetches the gate's pools, then to drawLotteryUI, which loads prize images
 * off the main thread, and finally to initLotteryData, which configures the wheel. A tap runs
 * onClickDraw, then netTakeDraw, then setDrawResult, and the wheel's rotateEnd callback calls
 * jumpDrawPage, which also finishes this screen through setResultFinish. mLuckDrawDetailResponses,
 * mResultIndex and info carry the loaded prize pool, the chosen prize index and the draw reply
 * between these steps.
 */
package com.vellevan.ewalking.pro.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cretin.www.wheelsruflibrary.listener.RotateListener;
import com.cretin.www.wheelsruflibrary.view.WheelSurfView;
import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.DrawListResponse;
import com.vellevan.ewalking.pro.model.net.GOShoppingLuckDrawResponse;
import com.vellevan.ewalking.pro.model.net.LuckDrawDetailInResponse;
import com.vellevan.ewalking.pro.model.net.LuckDrawDetailResponses;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.SpecialUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;
import totem.util.LogUtil;

public class GOShoppingForGateActivity extends GOBaseActivity {
    public static int Intent_Request_Code = 1201;
    private WheelSurfView mWheelSurfView;
    private ImageView mIvLotteryBtn;
    /**
     * Set true in setDrawResult just before the spin and cleared in rotateEnd; onClickDraw ignores
     * taps while it is true.
     */
    private boolean mIsRotating = false;
    private int mMid = 0;
    private int mGateNumber = 0;
    private String mGateName = "";
    private TextView mTvGateName;
    public static final String TAG = "testme";
    /**
     * Replaced on every non-null draw reply; jumpDrawPage reads the address type from it only when
     * it is non-null.
     */
    GOShoppingLuckDrawResponse info;

    /**
     * Null until drawLotteryUI stores the pool, and onClickDraw returns early while it is null.
     */
    private LuckDrawDetailResponses mLuckDrawDetailResponses;
    private int mScoreType;//积分类型
    private int mMatchScore;//用户积分
    /**
     * Starts at 0, so the points check in onClickDraw passes before the list arrives; the null
     * pool check still stops the draw then.
     */
    private int mNeedScore;//消耗积分

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_for_gate);
        initView();
    }
    private void initView() {
        // Missing extras fall back to -1 for the mid and 0 for the gate. The mid goes only into
        // the list request, while the gate number goes into both requests and back to the caller.
        mMid = getIntent().getIntExtra(GOShareGetBadgeActivity.Intent_Param_Mid, -1);
        mGateNumber = getIntent().getIntExtra(GOShareGetBadgeActivity.Intent_Param_Gate_Number, 0);
        mGateName = getIntent().getStringExtra(GOShareGetBadgeActivity.Intent_Param_Gate_Name);
        LogUtil.e(TAG, " intentData "+mMid+" "+mGateNumber);

        mIvLotteryBtn = findViewById(R.id.iv_lottery_btn);
        mWheelSurfView = findViewById(R.id.wheelSurfView);

        mTvGateName = findViewById(R.id.tv_title);
        mTvGateName.setText(mGateName);

        findViewById(R.id.iv_close).setOnClickListener(view -> {
            setResultFinish();
        });

        mIvLotteryBtn.setOnClickListener(v -> {
            onClickDraw();
        });

        // The list fetch starts once the listeners are set, and the draw button stays inert until
        // it has stored a pool.
        getDrawListData();
    }

    private void jumpDrawPage() {
        Intent intent = new Intent(GOShoppingForGateActivity.this, GOShareGetLotteryResultActivity.class);
        intent.putExtra(GOShareGetBadgeActivity.Intent_Param_Mid, mMid);
        intent.putExtra(GOShareGetBadgeActivity.Intent_Param_Gate_Number, mGateNumber);
        intent.putExtra(GOShareGetBadgeActivity.Intent_Param_Gate_Name, mGateName);
        // The address type is added only after a draw reply has arrived.
        if (null != info)intent.putExtra(GOShareGetBadgeActivity.Intent_Param_Address_Type, info.getAddress_type());
        // An index of -1 means no prize was matched, so an empty picture URL is sent and no badge
        // name. Any other value indexes admin_prize, the same list the wheel slots were built
        // from.
        if (mResultIndex == -1) {
            intent.putExtra(GOShareGetBadgeActivity.Intent_Param_Badge_Pic_Url, "");
        } else {
            intent.putExtra(GOShareGetBadgeActivity.Intent_Param_Badge_Pic_Url, mLuckDrawDetailResponses.getAdmin_prize().get(mResultIndex).getPhoto());
            intent.putExtra(GOShareGetBadgeActivity.Intent_Param_Badge_Name, mLuckDrawDetailResponses.getAdmin_prize().get(mResultIndex).getName());
        }
        startActivity(intent);

        // The result screen is started first, and then this one returns its result to the caller
        // and closes.
        setResultFinish();
    }

    private void setResultFinish() {
        Intent data = new Intent();
        // The auto-back flag is echoed unchanged from the incoming intent, or -1 if the caller
        // sent none.
        int autoBack = getIntent().getIntExtra(GOShareGetBadgeActivity.Intent_Param_Back_Auto, -1);
        data.putExtra(GOShareGetBadgeActivity.Intent_Param_Back_Auto, autoBack);
        data.putExtra(GOShareGetBadgeActivity.Intent_Param_Gate_Number, mGateNumber);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private void initLotteryData(ArrayList<Bitmap> imagesBitmap, String[] dess) {
        // The wheel needs exactly eight images and eight descriptions, meaning seven prizes plus
        // the thanks slot that drawLotteryUI appends. Any other count leaves the wheel
        // unconfigured.
        if (null == imagesBitmap || null == dess || imagesBitmap.size()!=8 || dess.length != 8) {
            LogUtil.ee(TAG, "=====奖盘初始化数据错误！！！=====");
            return;
        }
        // Both color arrays are read by slot, so each must keep eight entries to match
        // setmTypeNum(8).
        Integer[] mColors = {
                Color.parseColor("#FFFFF7"), Color.parseColor("#FBC88D"),
                Color.parseColor("#FFE6B1"), Color.parseColor("#F78C40"),
                Color.parseColor("#FFFFF7"), Color.parseColor("#F25A31"),
                Color.parseColor("#FFE6B1"), Color.parseColor("#F78C40")
        };
        Integer[] textColors = {
                Color.parseColor("#E7C1AF"), Color.parseColor("#F98F6A"),
                Color.parseColor("#F99A79"), Color.parseColor("#E1C1A4"),
                Color.parseColor("#E7C1AF"), Color.parseColor("#E1A570"),
                Color.parseColor("#F99A79"), Color.parseColor("#E1C1A4"),
        };
        List<Bitmap> mImages = WheelSurfView.rotateBitmaps(imagesBitmap);
        WheelSurfView.Builder builder = new WheelSurfView.Builder()
                .setmColors(mColors)//设置颜色
                .setmDeses(dess)//设置描述
                .setTextColors(textColors)//设置描述颜色
                .setmIcons(mImages)//设置图片
                .setmType(1)
                .setmTypeNum(8)//设置个数
                .setmTextColor(R.color.red)//设置描述颜色
                .build();
        mWheelSurfView.setConfig(builder);
        mWheelSurfView.setRotateListener(new RotateListener() {
            @Override
            public void rotating(ValueAnimator valueAnimator) {
            }
            @Override
            public void rotateEnd(int position, String des) {
                // Clearing the flag first re-enables taps during the short pause.
                mIsRotating = false;
                // The Handler posts on the thread that ran the callback, so jumpDrawPage runs 500
                // ms after the wheel stops, whichever slot it landed on.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        jumpDrawPage();
                    }
                }, 500);
            }

            @Override
            public void rotateBefore(ImageView goImg) {
            }
        });
    }

    /**
     * 方法描述：关卡下奖品列表
     */
    private void getDrawListData() {
        // Without a connection no request is made and the wheel is never built.
        if (!Device.hasInternet(getApplicationContext())) {
            showToast("请检查网络");
            return;
        }

        showAnimationProgressBar();

        RestClient.api().luckDrawListByIdNew("lottery_list_mid", GOConstants.vcode, mMid, mGateNumber).enqueue(new Callback<ReceiveData.LuckDrawList>() {
            @Override
            public void onResponse(Call<ReceiveData.LuckDrawList> call, Response<ReceiveData.LuckDrawList> response) {
                // A reply with no body only hides the spinner and shows no message.
                if (response.body() == null ) {
                    dismissAnimationProgressBar();
                    return;
                }
                if (response.body().isSuccess()) {
                    ArrayList<DrawListResponse> listType = response.body().info;
                    if (null == listType || listType.size() <= 0) {
                        dismissAnimationProgressBar();
                        return;
                    }
                    // 当前积分可用
                    mScoreType = listType.get(0).getScore_type();
                    mMatchScore = listType.get(0).getMatch_score();

                    // 首先判断策略是否为摇奖类
                    GOShoppingForGateActivity.this.mNeedScore = response.body().info.get(0).getTakeNeedScore();//需要消耗积分

                    // Only the first pool of the first entry is used. Type 2 builds the wheel; any
                    // other type only hides the spinner and leaves mLuckDrawDetailResponses null.
                    if (listType.get(0).getPools().get(0).getType() == 2) {
                        drawLotteryUI(listType.get(0).getPools().get(0));
                    } else {
                        dismissAnimationProgressBar();
                    }
                } else {
                    showToast(response.body().getMsg());
                    dismissAnimationProgressBar();
                }
            }

            @Override
            public void onFailure(Call<ReceiveData.LuckDrawList> call, Throwable t) {
                dismissAnimationProgressBar();
                showToast("数据请求失败,请稍后重试");
            }
        });
    }

    private void netTakeDraw() {
        showAnimationProgressBar();
        // The draw is requested for the stored pool's id and this gate's number.
        RestClient.api().doDraw("lottery", mLuckDrawDetailResponses.getId(), GOConstants.vcode, mGateNumber).enqueue(new Callback<ReceiveData.DoDraw>() {
            @Override
            public void onResponse(Call<ReceiveData.DoDraw> call, Response<ReceiveData.DoDraw> response) {
                dismissAnimationProgressBar();
                if (response.body() == null) {
                    showToast("抽奖失败,请检查网络");
                    return;
                }
                // The local deduction runs on every non-null reply, before the code is checked, so
                // non-winning replies also deduct.
                updateScore(true);
                info = response.body().info;
                // A matched prize at list index i spins to slot i + 1, because slot 1 holds the
                // first prize. For example, index 2 calls setDrawResult(3), which starts the
                // rotation at position 7. If no prize id matches, no spin starts and mIsRotating
                // stays false.
                if (response.body().getCode() == -1) {//中奖
                    if (response.body().info.getPrize_id() != -1) {
                        for (int i = 0; i < mLuckDrawDetailResponses.getAdmin_prize().size(); i++) {
                            if (mLuckDrawDetailResponses.getAdmin_prize().get(i).getPrize_id() == response.body().info.getPrize_id()) {
                                mResultIndex = i;
                                setDrawResult(mResultIndex + 1);
                                break;
                            }
                        }
                    } else {
                        // A winning reply with prize id -1 lands on slot 8, the thanks slot.
                        setDrawResult(8);
                    }
                } else if (response.body().getRule() == 7) {
                    setDrawResult(8);
                } else {
                    showToast(response.body().getMsg());
                    // In any other case, the message is shown and the wheel still spins, to the
                    // "thanks" slot, with no prize index selected.
                    setDrawResult(8);
                    mResultIndex = -1;
                }
            }

            @Override
            public void onFailure(Call<ReceiveData.DoDraw> call, Throwable t) {
                dismissAnimationProgressBar();
                showToast("抽奖失败,请检查网络");
            }
        });
    }

    /**
     * The guards run in order: a spin already in progress, no network, too few points, no pool
     * loaded, and no draws left. Only when all of them pass is the request sent.
     */
    private void onClickDraw() {
        if (mIsRotating == true) {
            return;
        }

        if (!Device.hasInternet(getApplicationContext())) {
            showToast("请检查网络");
            return;
        }

        // This compares the score held by the preference manager against the cost, not
        // mMatchScore.
        if (GOApp.getPreferenceManager().getScore(0)<mNeedScore) {
            showToast("积分不足");
            return;
        }

        if (null == mLuckDrawDetailResponses) {
            return;
        }

        // A remain value of -1 is let through like any positive count, and every other value below
        // 1 blocks the draw.
        if (mLuckDrawDetailResponses.getRemain()<1 && mLuckDrawDetailResponses.getRemain() != -1) {
            showToast("暂无抽奖次数");
            return;
        }

        netTakeDraw();
    }

    /**
     * Stays -1 until a winning reply matches a prize; netTakeDraw sets it and jumpDrawPage reads
     * it.
     */
    private int mResultIndex = -1;
    private void setDrawResult(int result) {
        // Maps slot numbers to wheel positions: slot 1 stays 1, and slots 2 to 8 become 10 minus
        // the slot, so slot 8 gives 2 and slot 2 gives 8. A slot outside 1 to 8 yields null, and
        // unboxing it in startRotate throws.
        Map<Integer, Integer> doorMaps = new HashMap<>();
        doorMaps.put(1, 1);
        doorMaps.put(8, 2);
        doorMaps.put(7, 3);
        doorMaps.put(6, 4);
        doorMaps.put(5, 5);
        doorMaps.put(4, 6);
        doorMaps.put(3, 7);
        doorMaps.put(2, 8);
        mIsRotating = true;
        mWheelSurfView.startRotate(doorMaps.get(result));
        LogUtil.e(TAG, " rotateBefore "+result);
    }

    private void updateScore(boolean loadNeedScore) {
        // Only score type 1 deducts. For example, 100 points with a cost of 20 leaves mMatchScore
        // at 80.
        if (mScoreType == 1) {
            if (loadNeedScore) {
                mMatchScore = mMatchScore - mNeedScore;
            }
        }
    }

    private void drawLotteryUI(LuckDrawDetailResponses detailResponse) {
        mLuckDrawDetailResponses = detailResponse;

        ArrayList<LuckDrawDetailInResponse> mLuckResponses = detailResponse.getAdmin_prize();

        String[] names = new String[8];

        // The flatMap runs on the io scheduler because Glide's submit(100, 100).get() blocks until
        // each bitmap is decoded. The list then comes back to the main thread for the wheel setup.
        Observable.just(mLuckResponses) .flatMap((Function< List<LuckDrawDetailInResponse>, ObservableSource<ArrayList<Bitmap> >>) luckResponses -> {
            ArrayList<Bitmap> imagesBitmap = new ArrayList<Bitmap>();
            for (int index = 0; index < luckResponses.size(); index++) {
                LuckDrawDetailInResponse prize = luckResponses.get(index);
                // names has eight cells, and cell 7 is overwritten in onNext, so only the first
                // seven prizes keep their names on the wheel.
                names[index] = prize.getName();

                LogUtil.ee(TAG, " prize " +  SpecialUtil.getAbsoIconURL(prize.getPhoto()));
                try {
                    Bitmap bitmap = Glide.with(GOShoppingForGateActivity.this).asBitmap().load(SpecialUtil.getAbsoIconURL(prize.getPhoto())).submit(100, 100).get();
                    imagesBitmap.add(bitmap);
                } catch (Exception e) {
                    // Any load failure is replaced with a bundled image, so the list still holds
                    // one bitmap per prize in prize order.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_winshare);
                    imagesBitmap.add(bitmap);
                    LogUtil.ee(TAG, " prize  catch" + e.getCause());
                }
            }
            LogUtil.ee(TAG, " prize load ok" + imagesBitmap.size());

            return Observable.fromArray(imagesBitmap);
        })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<Bitmap>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }
            @Override
            public void onNext(ArrayList<Bitmap> imageBitmaps) {
                // The thanks image is appended as the eighth slot with an empty description, which
                // gives initLotteryData its eight entries when seven prizes were loaded.
                imageBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.img_thanks));
                names[7] = "";
                // init turntable page
                initLotteryData(imageBitmaps, names);

                dismissAnimationProgressBar();
            }
            @Override
            public void onError(Throwable e) {
                // On an error only the spinner is hidden; the wheel stays unconfigured, although
                // mLuckDrawDetailResponses is already set.
                LogUtil.ee(TAG, " onError " + e.getCause());
                dismissAnimationProgressBar();
            }

            @Override
            public void onComplete() { }
        });
    }
}
