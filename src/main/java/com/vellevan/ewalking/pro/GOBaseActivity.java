/*
 * Shared base activity for the app's screens: it provides toasts, dialogs, a full-screen loading
 * overlay, title-bar helpers, file helpers and lifecycle hooks for analytics and push. Every
 * subclass is pushed onto GOApp's activity stack in onCreate and popped in onDestroy, and the
 * isDestroyed flag stops toasts and progress views once the activity has gone. The loading overlay
 * is added by the setContentView overrides, so showLoading and hideLoading only work after a
 * subclass has set its content. For match screens, calcPopupBusiness and calcPopup run a per-gate
 * sequence of video, gate intro, questions, badge, lottery and certificate. That sequence relies
 * on protected fields the subclass must fill first, and two of its steps continue through
 * onActivityResult.
 */
package com.vellevan.ewalking.pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.vellevan.ewalking.pro.activity.GOAddressManageActivity;
import com.vellevan.ewalking.pro.activity.GOBadgeInfoActivity;
import com.vellevan.ewalking.pro.activity.GOCompetitionActivity;
import com.vellevan.ewalking.pro.activity.GODrawRulesActivity;
import com.vellevan.ewalking.pro.activity.GOMainActivity;
import com.vellevan.ewalking.pro.activity.GOMapMatchRuleActivity;
import com.vellevan.ewalking.pro.activity.GOMapMatchesActivity;
import com.vellevan.ewalking.pro.activity.GOMatchTimeActivity;
import com.vellevan.ewalking.pro.activity.GOMatchTimeDrawActivity;
import com.vellevan.ewalking.pro.activity.GOScoreRanksActivity;
import com.vellevan.ewalking.pro.activity.GOShareGetBadgeActivity;
import com.vellevan.ewalking.pro.activity.GOSharePhotoMatchActivity;
import com.vellevan.ewalking.pro.activity.GOShoppingActivity;
import com.vellevan.ewalking.pro.activity.GOShoppingForGateActivity;
import com.vellevan.ewalking.pro.activity.GOShoppingSendActivity;
import com.vellevan.ewalking.pro.activity.GOUnbindDeviceActivity;
import com.vellevan.ewalking.pro.activity.GOWebViewCommonNewActivity;
import com.vellevan.ewalking.pro.activity.GOWelcomeActivity;
import com.vellevan.ewalking.pro.adapter.GOTimeDoorQuestionAdapter;
import com.vellevan.ewalking.pro.core.GoStepDataManager;
import com.vellevan.ewalking.pro.entity.EntityCompeteList;
import com.vellevan.ewalking.pro.model.net.BaseResponse20;
import com.vellevan.ewalking.pro.model.net.GOGodMapDetailResponse;
import com.vellevan.ewalking.pro.model.net.GOGodMapMatchMenuResponse;
import com.vellevan.ewalking.pro.model.net.GOGodMapResponse;
import com.vellevan.ewalking.pro.model.net.GOShoppingLuckDrawResponse;
import com.vellevan.ewalking.pro.model.net.GetCerResponse;
import com.vellevan.ewalking.pro.model.net.GoGetConfigResponse;
import com.vellevan.ewalking.pro.model.net.GoTimeDoorQuestionResponse;
import com.vellevan.ewalking.pro.network.ReceiveData;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.AndroidPermissionStatement;
import com.vellevan.ewalking.pro.util.HealthUtil;
import com.vellevan.ewalking.pro.util.MyCerDialogUtil;
import com.vellevan.ewalking.pro.util.ScreenSizeUtil;
import com.vellevan.ewalking.pro.util.SpecialUtil;
import com.vellevan.ewalking.pro.util.TimeUtil;
import com.vellevan.ewalking.pro.util.WebViewUtil;
import com.vellevan.ewalking.pro.widget.ScrollWebView;

import crossoverone.statuslib.StatusUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import totem.util.Device;
import totem.util.FileUtil;
import totem.util.LogUtil;

public class GOBaseActivity extends AppCompatActivity {
    private static final String ACTION_NOTIFICATION_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
    private static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";

    public static final int XM_ONCE_RESULT_CODE = 300;
    private String mAlertDialogConfirmButtonText;
    private String mDialogTitle;
    private String mDialogMessage;
    /**
     * Shared singleton loader exposed to subclasses; nothing in this class calls it.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();
    private Toast mMesageToast;
    private AlertDialog mAlertDialog;
    private View view;
    /**
     * Level data for the current match; calcPopup reads getLevelInfo().get(index) for a gate's
     * video and name, so it must hold at least levels entries before the popup chain starts.
     */
    protected GOGodMapResponse mapBaseResponse;
    /**
     * Number of gates the user has reached; calcPopupBusiness keeps advancing the popup chain
     * while the cached index is below this, and the end certificate is fetched only when it equals
     * mLevelCount.
     */
    protected int levels = 1;
    protected EntityCompeteList mMatchInfo = null;
    /**
     * Total gate count of the match; compared with levels and with lastShowIndex + 1 to detect the
     * final gate.
     */
    protected int mLevelCount = 0;
    /**
     * Gate intro page URLs indexed by zero-based gate index; when empty, the Gate step is skipped.
     */
    protected ArrayList<String> mGatePathUrlList = new ArrayList<>();
    /**
     * Rank response kept for the end certificate; its body's info.getMe().getRank() fills the
     * certificate tip text.
     */
    protected Response<ReceiveData.GOGodMapDataResponse> mResponseRank = null;

    /**
     * Adapter for the current gate's question list; netDoorQuestion replaces it every time a
     * question dialog is built.
     */
    protected GOTimeDoorQuestionAdapter mGOTimeDoorQuestionAdapter;
    public String readFile(Context context, String fileName) {
        // Reads through the application context; the context argument is not used.
        return FileUtil.readFile(getApplicationContext(), fileName);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics needs matching onResume/onPause calls on every screen, so each subclass
        // gets them by inheriting these overrides.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private Toast mToast;
    private final String TAG = GOBaseActivity.class.getSimpleName();
    /**
     * Negative ids passed to showDialog and recognised in onCreateDialog; any other id falls
     * through to the framework's handling.
     */
    private final int DIALOG_ALERT = -100;
    private final int DIALOG_PROGRESS = -101;
    private final int DIALOG_PROGRESS_SYSTEM = -102;
    private String mProgressDialogMessage;
    private String mProgressDialogTitle;
    /**
     * Set true in onDestroy; toast and progress helpers check it so nothing is shown for an
     * activity that is already torn down.
     */
    public boolean isDestroyed = false;
    private View mTitleLeftLayout;
    private TextView mTitleLeftTv;
    private ImageView mTitleLeftIv;
    private TextView mTitleRightTv;
    private ImageView mTitleRightIv;
    private View mTitleRightLayout;

    /**
     * Reuses a single Toast, so rapid calls replace the text on screen instead of queueing several
     * toasts.
     */
    public void showToast(String message) {
        if (isDestroyed) {
            return;
        }
        if (mToast == null) {
            mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        }
        mToast.setText(message);
        mToast.show();
    }

    /**
     * Shares mToast with showToast, so the duration is whichever one was set when that Toast was
     * first created; a later long call on a short toast stays short.
     */
    public void showLongToast(String message) {
        if (isDestroyed) {
            return;
        }
        if (mToast == null) {
            mToast = Toast.makeText(this, "", Toast.LENGTH_LONG);
        }
        mToast.setText(message);
        mToast.show();
    }

    /**
     * Rounds a numeric string to one decimal place, half up. For example "12.345" gives 12.3,
     * "0.04" gives 0.0 and returns "0.0", and "99.96" rounds to 100.0, compares equal to 100 and
     * returns "100" without the decimal. A string BigDecimal cannot parse throws
     * NumberFormatException.
     */
    public String setPercentData(String value) {
        BigDecimal bd = new BigDecimal(value);
        BigDecimal bigval = bd.setScale(1, BigDecimal.ROUND_HALF_UP);

        LogUtil.e("valueString", "===" + String.valueOf(bigval).substring(String.valueOf(bigval).indexOf("."),
                String.valueOf(bigval).length()));
        // compareTo rather than equals, because BigDecimal.equals would treat 0.0 and 0 as
        // different due to scale.
        if (bigval.compareTo(BigDecimal.valueOf(0f)) == 0) {
            return "0.0";
        } else if (bigval.compareTo(BigDecimal.valueOf(100)) == 0) {
            return "100";
        } else {
            return String.valueOf(bigval);
        }
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    /**
     * Custom centred toast inflated from framework_messege, created once and reused; the layout
     * must contain framework_messege_tv or the lookup below fails.
     */
    public void showMsg(String msg) {
        if (isDestroyed) {
            return;
        }
        if (mMesageToast == null) {
            mMesageToast = new Toast(this);
            mMesageToast.setView(LayoutInflater.from(this).inflate(R.layout.framework_messege, null));
            mMesageToast.setDuration(Toast.LENGTH_LONG);
            mMesageToast.setGravity(Gravity.CENTER, 0, 0);
        }
        TextView messageTv = (TextView) mMesageToast.getView().findViewById(R.id.framework_messege_tv);
        messageTv.setText(msg);
        mMesageToast.show();
    }

    public void showMsg(int resId) {
        showMsg(getString(resId));
    }

    /**
     * Stores title, message and button text in fields that onCreateDialog reads when it builds
     * DIALOG_ALERT; a null button text falls back to the confirm string.
     */
    public void showAlertView(String dialogTitle, String dialogMessage, String confirmButtonText) {
        mDialogTitle = dialogTitle;
        mDialogMessage = dialogMessage;
        mAlertDialogConfirmButtonText = confirmButtonText;
        showDialog(DIALOG_ALERT);
    }

    public void showAlertView(int titleId, int MessageId, int buttonId) {
        mDialogTitle = getString(titleId);
        mDialogMessage = getString(MessageId);
        mAlertDialogConfirmButtonText = getString(buttonId);
        showDialog(DIALOG_ALERT);
    }

    public interface OnCallBack {
        void onCallBack();
    }
    public interface GoCallBack {
        void callBack();
    }

    // 利用动画帧来实现progressbar中的图片变换
    public void showAnimationProgressBar() {
        if (isDestroyed) {
            return;
        }
        if (mAlertDialog != null) {
            // Zero spacing lets the inflated view fill the dialog with no default padding.
            mAlertDialog.setView(view, 0, 0, 0, 0);
            mAlertDialog.show();
            // Window attributes are changed after show() so the window exists and the fixed 150 x
            // 120 dp size is applied.
            WindowManager.LayoutParams params = mAlertDialog.getWindow().getAttributes();
            params.width = dp2px(150);////定义宽度
            params.height = dp2px(120);////定义高度
            mAlertDialog.getWindow().setAttributes(params);
            ImageView imageView = (ImageView) view.findViewById(R.id.progressBar_img);
            AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
            animationDrawable.start();//使动画开始
        }
    }

    // 将dp转换为px
    public int dp2px(int dp) {
        // Converts with the current display density; for example at density 2.0, dp2px(150)
        // returns 300 px, truncated toward zero by the int cast.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void dismissAnimationProgressBar() {
        if (isDestroyed) {
            return;
        }
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }

    /**
     * Generic confirm dialog from the dialogview layout; confirm closes it and hands off to
     * AndroidPermissionStatement.goProtect, cancel only closes.
     */
    public void showSetDialog() {
        final AlertDialog commitDialog = new AlertDialog.Builder(this).create();
        View commitView = LayoutInflater.from(this).inflate(R.layout.dialogview, null);
        TextView tv = (TextView) commitView.findViewById(R.id.snsadd_exit_tv);
        tv.setText("后台保护设置");
        commitDialog.setView(commitView);
        commitDialog.show();

        Button btn_cancel = (Button) commitView.findViewById(R.id.btn_cancel);
        Button btn_commit = (Button) commitView.findViewById(R.id.btn_commit);
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                commitDialog.dismiss();
            }
        });

        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitDialog.dismiss();
                AndroidPermissionStatement.goProtect(GOBaseActivity.this);
            }
        });
    }

    /**
     * Same dialogview confirm pattern; confirm closes it and opens GOUnbindDeviceActivity so the
     * user can change the step source.
     */
    public void showHwNoPhoneDialog() {
        final AlertDialog commitDialog = new AlertDialog.Builder(this).create();
        View commitView = LayoutInflater.from(this).inflate(R.layout.dialogview, null);
        TextView tv = (TextView) commitView.findViewById(R.id.snsadd_exit_tv);
        tv.setText("您的手机非华为手机，请切换绑定的计步方式!");
        commitDialog.setView(commitView);
        commitDialog.show();

        Button btn_cancel = (Button) commitView.findViewById(R.id.btn_cancel);
        Button btn_commit = (Button) commitView.findViewById(R.id.btn_commit);
        btn_cancel.setOnClickListener(view -> commitDialog.dismiss());

        btn_commit.setOnClickListener(view -> {
            commitDialog.dismiss();
            Intent intent = new Intent(this, GOUnbindDeviceActivity.class);
            startActivity(intent);
        });
    }

    /**
     * Same confirm pattern as showSetDialog, but confirm calls goXMProtect.
     */
    public void showXMSetDialog() {
        final AlertDialog commitDialog = new AlertDialog.Builder(this).create();
        View commitView = LayoutInflater.from(this).inflate(R.layout.dialogview, null);
        TextView tv = (TextView) commitView.findViewById(R.id.snsadd_exit_tv);
        tv.setText("自启动设置");
        commitDialog.setView(commitView);
        commitDialog.show();

        Button btn_cancel = (Button) commitView.findViewById(R.id.btn_cancel);
        Button btn_commit = (Button) commitView.findViewById(R.id.btn_commit);
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                commitDialog.dismiss();
            }
        });

        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitDialog.dismiss();
                AndroidPermissionStatement.goXMProtect(GOBaseActivity.this);
            }
        });
    }

    /**
     * A null message is replaced with the please_wait string. The title is stored but the overlay
     * shows only the message. Must run after setContentView, because the overlay views are created
     * there.
     */
    public void showLoading(String title, String message) {
        if (message == null) {
            message = getString(R.string.please_wait);
        }
        mProgressDialogTitle = title;
        mProgressDialogMessage = message;
        showLoadingView(title, message);
    }

    public void showLoading(String message) {
        showLoading(null, message);
    }

    public void showLoading(int message) {
        showLoading(null, getString(message));
    }

    public void showLoading(int title, int message) {
        showLoading(getString(title), getString(message));
    }

    /**
     * Builds the managed dialogs on first showDialog for an id. Each dismiss listener calls
     * removeDialog, which makes the framework forget the instance so the next showDialog calls
     * here again and picks up the current title and message fields instead of reusing a stale
     * dialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DIALOG_PROGRESS_SYSTEM:
                // Modal system spinner: it cannot be cancelled by back or outside touch, so it
                // stays until hideSystemProgressDialog removes it.
                ProgressDialog dialog = new ProgressDialog(this);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        removeDialog(DIALOG_PROGRESS_SYSTEM);
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.setTitle(mSystemProgressDialogTitle);
                dialog.setMessage(mSystemProgressDialogMessage);
                return dialog;
            case DIALOG_PROGRESS:
                // Custom loading dialog with mProgressDialogMessage; back cancels it, outside
                // touches do not.
                LoadingDialog dialog2 = new LoadingDialog(this, mProgressDialogMessage);
                dialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        removeDialog(DIALOG_PROGRESS);
                    }
                });
                dialog2.setCanceledOnTouchOutside(false);
                dialog2.setCancelable(true);
                return dialog2;

            case DIALOG_ALERT:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(true);
                builder.setTitle(mDialogTitle);
                builder.setMessage(mDialogMessage);
                builder.setPositiveButton(mAlertDialogConfirmButtonText == null ?
                        getString(R.string.confirm) : mAlertDialogConfirmButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtil.d(TAG, "onClick:" + which);
                    }
                });

                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        LogUtil.d(TAG, "onCancel");
                    }
                });

                AlertDialog dialog3 = builder.create();
                dialog3.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        LogUtil.d(TAG, "onDismiss");
                        removeDialog(DIALOG_ALERT);
                    }
                });
                return dialog3;
        }
        return super.onCreateDialog(id);
    }

    /**
     * Hides the in-layout overlay only; it does not touch the managed progress dialogs.
     */
    public void hideLoading() {
        hideLoadingView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built once per activity and reused by showAnimationProgressBar and
        // dismissAnimationProgressBar.
        mAlertDialog = new AlertDialog.Builder(this).create();
        view = LayoutInflater.from(this).inflate(R.layout.progress_animation, null);


        isDestroyed = false;
        // Only a top-level activity initialises screen size; one embedded in a parent activity
        // skips it.
        if (getParent() == null) {
            GOConstants.initScreenSize(this);
        }
        // Push start and stack registration are wrapped so an exception in either only gets logged
        // and does not stop the activity from being created; onDestroy does the matching popStack.
        try {
            PushAgent.getInstance(this).onAppStart();
            GOApp.pushStack(this);
        } catch (Exception e) {
            LogUtil.ee(TAG, e.getMessage());
        }

        // These screens draw under a transparent status bar; all others keep the default bar.
        if (this instanceof GOMainActivity ||
                this instanceof GOWelcomeActivity ||
                this instanceof GOShoppingForGateActivity ||
                this instanceof GOMatchTimeDrawActivity||
                this instanceof GOSharePhotoMatchActivity) {
            statuBarTran(this, true);
        }

    }

    private void statuBarTran(Activity act, Boolean blackTxt) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A fully transparent ARGB colour (alpha 0), so content shows through the status bar
            // on Lollipop and later.
            StatusUtil.setUseStatusBarColor(this, 0x00000000);
            //设置状态栏背景为透明
            StatusUtil.setSystemStatus(this, true, true);
        }
    }

    @Override
    public void onBackPressed() {
        // An activity hosted inside a parent activity passes back presses to the parent so the
        // container handles navigation.
        if (getParent() != null) {
            getParent().onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    protected void dataError() {
        finish();
    }

    public boolean writeFile(String fileName, String context) {
        return FileUtil.writeFile(getApplicationContext(), fileName, context);
    }

    public <T> boolean writeParcelableList(final String fileName, final List<T> list) {
        return FileUtil.writeParcelableList(getApplicationContext(), fileName, list);
    }

    public String readFile(String fileName) {
        return FileUtil.readFile(getApplicationContext(), fileName);
    }

    public <T> List<T> readParcelableList(String fileName, ClassLoader classLoader) {
        return FileUtil.readParcelableList(getApplicationContext(), fileName, classLoader);
    }

    /**
     * Hides the keyboard using the decor view's window token, so no focused view is needed.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void showKeyboard(EditText edittext) {
        InputMethodManager imm = (InputMethodManager) edittext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current keyboard state rather than forcing it open; the
        // EditText is used only to get the service.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Ready-made listener that subclasses can attach to a back button; it finishes without going
     * through onBackPressed.
     */
    public View.OnClickListener onBackPressedListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        // Flag set first so that helpers called during teardown return early; pending toasts are
        // cancelled so they do not outlive the screen.
        isDestroyed = true;
        if (mMesageToast != null) {
            mMesageToast.cancel();
        }
        if (mToast != null) {
            mToast.cancel();
        }
        super.onDestroy();
        // Pops after super.onDestroy, pairing with the pushStack in onCreate.
        GOApp.popStack(this);
    }

    /**
     * All three setContentView variants append the loading overlay after the real content, so it
     * sits on top of everything the subclass inflates.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        addLoadingLayout();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        addLoadingLayout();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        addLoadingLayout();
    }

    private TextView loadingTextView;
    private View loadingView;

    /**
     * Builds a full-screen overlay whose touch listener returns true, consuming every touch so the
     * content below cannot be used while loading shows. It starts hidden.
     */
    private void addLoadingLayout() {
        loadingView = LayoutInflater.from(this).inflate(R.layout.framework_loading_layout, null);

        loadingTextView = (TextView) loadingView.findViewById(R.id.framework_loading_message);
        loadingView.findViewById(R.id.framework_loding_layout).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        hideLoadingView();
        // addContentView adds it over the existing content without replacing it; calling
        // setContentView again creates a fresh overlay and replaces the fields.
        addContentView(loadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Title is ignored; only the message is shown.
     */
    private void showLoadingView(String title, String message) {
        loadingTextView.setText(message);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    private String mSystemProgressDialogTitle;
    private String mSystemProgressDialogMessage;

    public void showSystemProgressDialog(int title, int message) {
        showSystemProgressDialog(getString(title), getString(message));
    }

    /**
     * Stores the strings for onCreateDialog and shows the system spinner; removeDialog in
     * hideSystemProgressDialog both dismisses it and drops the cached instance.
     */
    public void showSystemProgressDialog(String title, String message) {
        mSystemProgressDialogTitle = title;
        mSystemProgressDialogMessage = message;
        showDialog(DIALOG_PROGRESS_SYSTEM);
    }

    public void hideSystemProgressDialog() {
        removeDialog(DIALOG_PROGRESS_SYSTEM);
    }


    // 标题栏左边的图片
    public void setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType titileShowType, final int drawableId) {
        if (titileShowType == null) {
            return;
        }
        // The layout must contain the three base_title_left ids; otherwise the lookups return null
        // and the calls below throw.
        if (mTitleLeftIv == null || mTitleLeftTv == null || mTitleLeftLayout == null) {
            mTitleLeftIv = (ImageView) findViewById(R.id.base_title_left_iv);
            mTitleLeftTv = (TextView) findViewById(R.id.base_title_left_tv);
            mTitleLeftLayout = findViewById(R.id.base_title_left_layout);
        }
        mTitleLeftIv.setVisibility(View.GONE);
        mTitleLeftTv.setVisibility(View.GONE);
        mTitleLeftLayout.setEnabled(false);

        if (titileShowType == GOConstants.LogicControl.EnumTitileShowType.ShowImageView) {
            mTitleLeftIv.setBackgroundResource(drawableId);
            mTitleLeftIv.setVisibility(View.VISIBLE);
            mTitleLeftLayout.setEnabled(true);
        } else if (titileShowType == GOConstants.LogicControl.EnumTitileShowType.ShowTextView) {
            mTitleLeftTv.setText(drawableId);
            mTitleLeftTv.setVisibility(View.VISIBLE);
            mTitleLeftLayout.setEnabled(true);
        }
    }

    // 标题栏右边的图片
    public void setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType titileShowType, final int drawableId) {
        if (titileShowType == null) {
            return;
        }
        if (mTitleRightIv == null || mTitleRightTv == null || mTitleRightLayout == null) {
            mTitleRightIv = (ImageView) findViewById(R.id.base_title_right_iv);
            mTitleRightTv = (TextView) findViewById(R.id.base_title_right_tv);
            mTitleRightLayout = findViewById(R.id.base_title_right_layout);
        }

        mTitleRightIv.setVisibility(View.GONE);
        mTitleRightTv.setVisibility(View.GONE);
        mTitleRightLayout.setEnabled(false);

        if (titileShowType == GOConstants.LogicControl.EnumTitileShowType.ShowImageView) {
            mTitleRightIv.setBackgroundResource(drawableId);
            mTitleRightIv.setVisibility(View.VISIBLE);
            mTitleRightLayout.setEnabled(true);
        } else if (titileShowType == GOConstants.LogicControl.EnumTitileShowType.ShowTextView) {
            mTitleRightTv.setText(drawableId);
            mTitleRightTv.setVisibility(View.VISIBLE);
            mTitleRightLayout.setEnabled(true);
        }
    }

    // 标题栏中间文字
    public void setTitleTextView(final String text) {
        TextView textView = (TextView) findViewById(R.id.base_title_name_tv);
        textView.setText(text);
    }

    // 标题栏背景色
    public void setTitleBackColor(final int color) {
        View baseTitleLayout = findViewById(R.id.about_title_layout);
        baseTitleLayout.setBackgroundColor(ContextCompat.getColor(this, color));
    }

    /**
     * Kept in a field so repeated calls reuse one dialog; the isShowing check stops a second copy
     * from stacking.
     */
    AlertDialog mWarningDialog = null;

    /**
     * 计步器达到上限
     */
    public void showWaringTimeDialog() {
        // Non-cancelable, and tapping anywhere on the inflated view (not only ok_tv) saves step
        // data, clears the activity stack and exits the process. save() runs before exit so the
        // counted steps are persisted.
        if (mWarningDialog == null) {
            mWarningDialog = new AlertDialog.Builder(this).create();
        }
        if (mWarningDialog.isShowing()) {
            return;
        }
        mWarningDialog.setCanceledOnTouchOutside(false);
        mWarningDialog.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.go_dialog_warning_time, null);
        View okTv = view.findViewById(R.id.ok_tv);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                mWarningDialog.dismiss();
                GoStepDataManager.getInstance().save();
                String netUploadPaceInfo = GoStepDataManager.getInstance().getUpdatePaceInfo();
                LogUtil.dd(TAG, "netUploadPace() ... ...===....= " + netUploadPaceInfo);
                GOApp.clearStack();
                System.exit(0);
            }
        });
        mWarningDialog.setView(view);
        mWarningDialog.show();
    }

    /**
     * Non-cancelable dialog with a title and remote icon; only commit_btn closes it, and callBack
     * runs after dismiss, so it must not be null.
     */
    public void showTipDialog(String title,String iconUrl, final GoCallBack callBack){
        AlertDialog mWarningDialog = new AlertDialog.Builder(this).create();
        mWarningDialog.setCanceledOnTouchOutside(false);
        mWarningDialog.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.go_dialog_warning_simulator, null);
        TextView textView = (TextView)view.findViewById(R.id.tv_match_desc);
        textView.setText(title);
        ImageView iconIv = view.findViewById(R.id.iv_question_bg);
        SpecialUtil.setSnsListImageView(this, SpecialUtil.getAbsoIconURL(iconUrl), iconIv);
        View okTv = view.findViewById(R.id.commit_btn);
        okTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mWarningDialog.dismiss();
                callBack.callBack();
            }
        });
        mWarningDialog.setView(view);
        mWarningDialog.show();
    }

    /**
     * Same pattern as showTipDialog with separate title, description and tip texts; closing
     * through commit_btn always invokes callBack.
     */
    public void showQuestionReslultTipDialog(String title,String desc, String descTip,String iconUrl , final GoCallBack callBack){
        AlertDialog mWarningDialog = new AlertDialog.Builder(this).create();
        mWarningDialog.setCanceledOnTouchOutside(false);
        mWarningDialog.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.go_question_match_result_tip, null);
        TextView textView = (TextView)view.findViewById(R.id.tv_match_desc);
        textView.setText(desc);
        TextView textViewTip = (TextView)view.findViewById(R.id.tv_match_desc_Tip);
        textViewTip.setText(descTip);
        TextView textViewTitle = (TextView)view.findViewById(R.id.tv_title);
        textViewTitle.setText(title);
        ImageView iconIv = view.findViewById(R.id.iv_question_bg);
        SpecialUtil.setSnsListImageView(this, SpecialUtil.getAbsoIconURL(iconUrl), iconIv);
        View okTv = view.findViewById(R.id.commit_btn);
        okTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mWarningDialog.dismiss();
                callBack.callBack();
            }
        });
        mWarningDialog.setView(view);
        mWarningDialog.show();
    }

    /**
     * Back can cancel this one but outside touches cannot; a tap anywhere on the view closes it,
     * with no callback.
     */
    public void showQuestionCerFailReslultTipDialog(String desc){
        AlertDialog mWarningDialog = new AlertDialog.Builder(this).create();
        mWarningDialog.setCanceledOnTouchOutside(false);
        mWarningDialog.setCancelable(true);
        View view = LayoutInflater.from(this).inflate(R.layout.go_match_question_fail_dialog, null);
        TextView textView = (TextView)view.findViewById(R.id.tv_title_desc);
        textView.setText(desc);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mWarningDialog.dismiss();
            }
        });
        mWarningDialog.setView(view);
        mWarningDialog.show();
    }

    /**
     * Non-cancelable notice that closes on any tap on its view; it does not open location
     * settings.
     */
    public void showOpenGpsDialog() {
        AlertDialog mWarningDialog = new AlertDialog.Builder(this).create();
        mWarningDialog.setCanceledOnTouchOutside(false);
        mWarningDialog.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.go_dialog_warning_open_gps, null);
        View okTv = view.findViewById(R.id.ok_tv);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mWarningDialog.dismiss();
            }
        });
        mWarningDialog.setView(view);
        mWarningDialog.show();
    }

    /**
     * 足点绑定的设备被  其他 用户绑定  注册
     */
    public void showWaringDeviceUsedbyOtherPeopleDialog() {
        AlertDialog mWarningDialog = new AlertDialog.Builder(this).create();
        mWarningDialog.setCanceledOnTouchOutside(false);
        mWarningDialog.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.go_dialog_warning_other_bind_device, null);
        View okTv = view.findViewById(R.id.ok_tv);

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mWarningDialog.dismiss();

            }
        });
        mWarningDialog.setView(view);
        mWarningDialog.show();
    }

    /**
     * Binds the address picked in GOAddressManageActivity (static AddressId) to the lottery
     * record. It stops with a toast if there is no network or no address. On success it dismisses
     * the given dialog if any; on a server failure it toasts the message; a transport failure is
     * ignored.
     */
    public void netBindAddress(GOShoppingLuckDrawResponse mGOShoppingLuckDrawResponse,
                               final AlertDialog warningDialog) {
        if (!Device.hasInternet(this)) {
            showToast("请检查网络");
        } else {
            if (TextUtils.isEmpty(GOAddressManageActivity.AddressId)) {
                showToast("请填写或选择地址");
                return;
            }
            Call<BaseResponse20> call = RestClient.api().bindShopAddress(GOConstants.vcode,
                    GOAddressManageActivity.AddressId, mGOShoppingLuckDrawResponse.getRecord_id());

            call.enqueue(new Callback<BaseResponse20>() {
                @Override
                public void onResponse(Call<BaseResponse20> call, Response<BaseResponse20> response) {
                    if (response != null && response.body() != null) {
                        BaseResponse20 mBaseResponse20 = response.body();
                        if (mBaseResponse20.isSuccess()) {
                            if (warningDialog != null) {
                                warningDialog.dismiss();
                            }
                        } else {
                            // Appending "" turns a null message into the text "null" instead of
                            // passing null to the toast.
                            showToast(mBaseResponse20.getMsg() + "");
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse20> call, Throwable t) {
                }
            });
        }
    }

    /**
     * Plays a video in a non-cancelable translucent dialog and calls callBack1 when playback
     * completes. Below API 24 it skips the video and calls callBack1 at once. An empty URL returns
     * without calling either callback. callBack2 only controls whether the full-screen text is
     * shown; tapping it dismisses the dialog without calling callBack1.
     */
    public void showMatchMp4Dialog(String url, OnCallBack callBack1, OnCallBack callBack2) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (Build.VERSION.SDK_INT < 24) {
            callBack1.onCallBack();
            return;
        }
        final Dialog dialog = new Dialog(this, R.style.TranslucentBackground);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(this, R.layout.dialog_mp4, null);
        VideoView vv = view.findViewById(R.id.video_view);
        TextView tvFullScreen = view.findViewById(R.id.tv_full_screen);
        if (callBack2 != null) {
            tvFullScreen.setVisibility(View.VISIBLE);
            tvFullScreen.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        // Playback starts before the dialog is shown; the completion listener set after start
        // still fires because it is registered before the video ends.
        vv.setVideoPath(url);
        vv.seekTo(0);
        vv.requestFocus();
        vv.start();
        vv.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Dismiss comes before the callback so the next popup in calcPopup's chain is not
                // drawn under this dialog.
                dialog.dismiss();
                callBack1.onCallBack();
            }
        });
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Consent dialog listing permission purposes. Back clears the activity stack and exits the
     * process; continue runs onCallBack and then dismisses. The dialog is non-cancelable, so only
     * these two actions close it.
     */
    public void showPrivateAgreementDialog(OnCallBack onCallBack) {
        final Dialog dialog = new Dialog(this, R.style.TranslucentBackground);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(this, R.layout.dialog_pravate_agree, null);
        TextView tvBack = view.findViewById(R.id.tv_back);
        TextView tvContinue = view.findViewById(R.id.tv_continue_open_account);
        TextView tvAgreeDesc = view.findViewById(R.id.tv_agree_desc);

        ((TextView) view.findViewById(R.id.tv_private_1)).setText(Html.fromHtml("<b>读取手机状态信息:</b> 用于用于判别用户身份，预防恶意程序及安全运营所需."));
        ((TextView) view.findViewById(R.id.tv_private_1)).append(TextUtils.concat("\n", Html.fromHtml("<b>读写存储卡信息:</b> 用于缓存数据，提升用户体验，如图片、视频等信息.")));
        ((TextView) view.findViewById(R.id.tv_private_2)).setText(Html.fromHtml("<b>位置信息:</b> 用户连接智能手环设备，需要蓝牙和定位权限，便于搜寻连接设备."));
        ((TextView) view.findViewById(R.id.tv_private_3)).setText(Html.fromHtml("<b>需改或删除SD卡内容:</b> 如您需要更换头像或分享图片，需要调用相册权限，但我们不会主动读取您的SD卡数据."));
        ((TextView) view.findViewById(R.id.tv_private_4)).setText(Html.fromHtml("<b>拨打电话:</b> 方便用户拨打电话，直接联系客服人员."));
        ((TextView) view.findViewById(R.id.tv_private_5)).setText(Html.fromHtml("<b>使用定向推送功能: </b> 需要个性化推送好友信息和消息使用."));
        ((TextView) view.findViewById(R.id.tv_private_6)).setText(
                Html.fromHtml("<b>我们的产品或服务集成以下第三方的产品或服务SDK，并有自启动场景: </b> " +
                        "阿里（支付宝、友盟SDKcom.SAGE.encrypt/com.taobao.accs.EventReceiver ，广播action：android.intent.action.BOOT_COMPLETED，" +
                        "友盟SDK有推送功能和统计功能，在有些非国产手机的推送需要App启动后才能收到推送消息，所以添加了自启动功能）、小米、华为、OPPO,、VIVO、魅族等推送SDK、这些SDK会收集你的设备标识、位置、第三方账号信息，以便我们的用户使用管理分析统计，来更好的完善我们的App."));
        // The clickable spans below use fixed character offsets into this text, so any edit to the
        // wording must recompute them.
        SpannableString string = new SpannableString("请您务必审慎阅读，充分理解\"服务条款\"和\"隐私声明\"各项内容。您可以在\"设置\"中对个人信息进行查看、变更、删除。\n " +
                "您可阅读《服务条款》和《隐私声明》了解详细详细。如您同意，请点击\"同意\"开始接受我们的服务。");
        // Opens the service terms page in the in-app web view activity through the Intent_Url
        // extra.
        ClickableSpan serviceSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(GOBaseActivity.this, GOWebViewCommonNewActivity.class);
                intent.putExtra("Intent_Url", "http://www.walkapp.example/service.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.blue));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        ClickableSpan privacySpan = new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(GOBaseActivity.this, GOWebViewCommonNewActivity.class);
                intent.putExtra("Intent_Url", "http://www.walkapp.example/privacy.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.blue));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        // Spans are exclusive at both ends so text typed next to them is not made clickable;
        // LinkMovementMethod below is what makes the spans respond to taps.
        string.setSpan(serviceSpan, 62, 68, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(privacySpan, 69, 75, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAgreeDesc.setText(string);
        tvAgreeDesc.setMovementMethod(LinkMovementMethod.getInstance());
        tvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GOApp.clearStack();
                System.exit(0);
            }
        });
        tvContinue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCallBack.onCallBack();
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();
    }


    /**
     * 判断当前日期是否在配置的 down/stop 时段内
     */
    public static boolean upgradeEnable() {
        // The same preference is read twice, once for the empty check and once for parsing.
        Gson mGson = new Gson();
        if (TextUtils.isEmpty(GOApp.getPreferenceManager().getDailyConfig(""))) {
            return false;
        }
        GoGetConfigResponse.ConfigInfo mConfigInfo = mGson.fromJson(GOApp.getPreferenceManager().getDailyConfig(""),
                GoGetConfigResponse.ConfigInfo.class);
        String down = mConfigInfo.getDown();
        String stop = mConfigInfo.getStop();
        if (down != null && down.contains(TimeUtil.getTime6())) {
            return true;
        }
        if (stop != null && stop.contains(TimeUtil.getTime6())) {
            return true;
        }

        return false;
    }

    /**
     * Borderless loading dialog used for DIALOG_PROGRESS. Window features are requested in the
     * constructor because requestFeature must come before content is set in onCreate.
     */
    public static class LoadingDialog extends Dialog {
        Context context = null;
        String content = ""; // 要显示到加载对话框中的文字
        String prompt = "";  // 对话框加载界面的提示文字

        public LoadingDialog(Context context, String content) {
            super(context);
            this.context = context;
            prompt = "";
            this.content = content;

            Window win = this.getWindow();
            win.requestFeature(Window.FEATURE_NO_TITLE);
            // Clears FLAG_DIM_BEHIND and sets a transparent background, so only the layout's own
            // content is visible and the screen behind is not darkened.
            win.setFlags(0, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            win.setBackgroundDrawable(new ColorDrawable(0));
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            this.setContentView(R.layout.framework_loading);
            TextView textView = (TextView) this.findViewById(R.id.loading_message);
            // The literal "null" is also treated as no text, covering callers that built the
            // message by concatenating a null.
            if (!TextUtils.isEmpty(content) && !"null".equals(content)) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(content);
            }
        }
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * 判断是否开启通知
     *
     * @return
     */
    public boolean isEnabled() {
        String pkgName = getPackageName();

        final String flat = Settings.Secure.getString(getContentResolver(),
                ENABLED_NOTIFICATION_LISTENERS);
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void openNotificationAccess() {
        // Opens the system notification-listener settings screen by action string; the result is
        // not checked here.
        startActivity(new Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS));
    }

    /**
     * Bottom sheet: the first button reports type 1, the camera button reports type 2, and cancel
     * closes without a callback.
     */
    public void showSnsSelectDialog(final OnCallBackWithParam onCallBack) {
        final Dialog cameraDialog = new Dialog(this, R.style.BottomDialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_add_sns, null);
        root.findViewById(R.id.btn_choose_img).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraDialog.dismiss();
                onCallBack.onCallBack(1);
            }
        });
        root.findViewById(R.id.btn_open_camera).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraDialog.dismiss();
                onCallBack.onCallBack(2);
            }
        });
        root.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraDialog.dismiss();
            }
        });
        cameraDialog.setContentView(root);
        Window dialogWindow = cameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        // Full screen width, with the height set to the root's natural height: measure(0, 0)
        // passes UNSPECIFIED specs so the view reports the size it wants.
        lp.width = getResources().getDisplayMetrics().widthPixels;
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);
        cameraDialog.show();

    }

    public interface OnCallBackWithParam {
        void onCallBack(int type);
    }

    /**
     * 权限说明弹窗
     *
     * @param onCallBack
     * @param popType
     */
    public void showScanPermissionDialog(final OnCallBack onCallBack, int popType) {
        final Dialog dialog = new Dialog(this, R.style.TranslucentBackground);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view;
        if (popType == 1) {
            view = View.inflate(this, R.layout.dialog_scan_permission_grant, null);
        } else if (popType == 3) {
            view = View.inflate(this, R.layout.dialog_permission_sns_grant, null);
        } else if (popType == 4) {
            view = View.inflate(this, R.layout.dialog_permission_action_location_grant, null);
        } else {
            view = View.inflate(this, R.layout.dialog_update_head_permission_grant, null);
        }
        TextView tvBack = view.findViewById(R.id.tv_back);
        TextView tvContinue = view.findViewById(R.id.tv_continue_open_account);
        TextView tvAgreeDesc = view.findViewById(R.id.tv_agree_desc);
        tvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvContinue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onCallBack.onCallBack();
            }
        });
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();
    }

    //手环同步步数
    public void showUseHwHealthDialog(IHasHwDeviceCallBack iHasHwDeviceCallBack) {
        final AlertDialog warningDialog = new AlertDialog.Builder(this).create();
        warningDialog.setCanceledOnTouchOutside(false);
        warningDialog.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.go_dialog_use_hw_device, null);
        View okTv = view.findViewById(R.id.ok_tv);
        okTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                warningDialog.dismiss();
                iHasHwDeviceCallBack.hasDevice(true);
            }
        });
        view.findViewById(R.id.no_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                warningDialog.dismiss();
                iHasHwDeviceCallBack.hasDevice(false);
            }
        });
        warningDialog.setView(view);
        warningDialog.show();
    }

    //比赛抽奖 说明
    public void showLotteryTipDialog(IHasHwDeviceCallBack iHasHwDeviceCallBack) {
        final AlertDialog warningDialog = new AlertDialog.Builder(this).create();
        warningDialog.setCanceledOnTouchOutside(false);
        warningDialog.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.go_dialog_warn_lottery_tip, null);
        View okTv = view.findViewById(R.id.ok_tv);
        okTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                warningDialog.dismiss();
                iHasHwDeviceCallBack.hasDevice(true);
            }
        });
        view.findViewById(R.id.no_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                warningDialog.dismiss();
                iHasHwDeviceCallBack.hasDevice(false);
            }
        });
        warningDialog.setView(view);
        warningDialog.show();
    }

    private void syncHwData() {

    }

    public interface IHasHwDeviceCallBack {
        void hasDevice(boolean hasDevice);
    }

    /**
     * 处理华为数据
     *
     * @param hwDateHealthKey
     * @param dataMap
     */
    public void handlerHwDataToUpload(final String hwDateHealthKey, final HashMap<String, HashMap<String, String>> dataMap) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dataMap == null || dataMap.size() == 0) return;
                if (TextUtils.isEmpty(hwDateHealthKey)) return;
                String cacheMap = PreferencesManager.getInstance(GOBaseActivity.this).getGoCache(hwDateHealthKey);
                String newMap = JSON.toJSONString(dataMap);
                LogUtil.e("HiHealthKit", "------ json " + hwDateHealthKey + " entity = " + newMap);

                // Gson returns null for an empty or missing cache string, which sends the else
                // branch to use dataMap as the whole map.
                HashMap<String, HashMap<String, String>> tMap = new Gson().fromJson(cacheMap, new TypeToken<HashMap<String,
                        HashMap<String, String>>>() {
                }.getType());

                if (tMap != null && tMap.size() != 0) {
                    for (String keyDate : dataMap.keySet()) {
                        tMap.put(keyDate, dataMap.get(keyDate));
                    }
                } else {
                    tMap = dataMap;
                }
                // Saved before the broadcast so the receiver reads the merged data under the same
                // key passed in Hw_Data_Type_Key.
                PreferencesManager.getInstance(GOBaseActivity.this).setGoCache(hwDateHealthKey, JSON.toJSONString(tMap));
                // 网络上传

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Sent 800 ms later through the local broadcast manager, so only receivers
                        // inside this app that are registered for this action get it.
                        Intent upStepIntent = new Intent("BROADCAST_ACTION_NET_UPLOAD_Hw_DATA");
                        upStepIntent.putExtra("Hw_Data_Type_Key", hwDateHealthKey);
                        LocalBroadcastManager.getInstance(GOBaseActivity.this).sendBroadcast(upStepIntent);
                        LogUtil.e("HiHealthKit", " send broad cast  " + hwDateHealthKey);
                    }
                }, 800);
            }
        });
    }


    public void grantHwData() {

    }

    /**************************************************************************************************************************/
    /**********************************************************************************************************************/
    /***************************************  闯关开始   ********************************************************************************/

    /**
     * 组队计分地图大赛
     *
     * @param gridIconBean
     * @param match_type_option
     */
    public void showTeamTimeMatchDialog(GOGodMapDetailResponse.GOGodMapListResponse gridIconBean, int match_type_option) {
        if (gridIconBean == null) {
            return;
        }
        final AlertDialog warningDialog = new AlertDialog.Builder(this, R.style.AlertDialogTransparent).create();
        warningDialog.setCanceledOnTouchOutside(false);
        warningDialog.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_map_group_info_window, null);
        TextView rank_desc_tv = view.findViewById(R.id.rank_desc_tv);
        TextView group_name_tv = view.findViewById(R.id.group_name_tv);
        TextView step_desc_tv = view.findViewById(R.id.step_desc_tv);
        ImageView close_iv = view.findViewById(R.id.close_iv);

        RelativeLayout layout_child = view.findViewById(R.id.layout_child);
        layout_child.setBackgroundResource(R.drawable.shape_corner_fcf0c0);
        rank_desc_tv.setText("第" + gridIconBean.getRank() + "名");
        group_name_tv.setText(gridIconBean.getName());
        if (match_type_option == 3) {
            step_desc_tv.setText("日人均步数：" + gridIconBean.getValue() + "步");
        } else if (match_type_option == 4) {
            step_desc_tv.setText("达标率：" + gridIconBean.getValue());
        }

        close_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                warningDialog.dismiss();
            }
        });
        warningDialog.setView(view);
        warningDialog.show();
        int phoneWidth = ScreenSizeUtil.getDevicePx()[0] / 2;
        int phoneHeight = ScreenSizeUtil.getDevicePx()[1] / 2;
        Window dialogWindow = warningDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is set after show() because the window attributes only take effect on a window
        // that exists; 210 dp, for example 420 px at density 2.0.
        lp.width = dp2px(210);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
    }

    /**
     * BMI计算dialog
     *
     * @param bmi
     */
    public void showBMIDialog(final Activity aty, double bmi) {
        final AlertDialog mWarningDialog = new AlertDialog.Builder(aty).create();
        mWarningDialog.setCanceledOnTouchOutside(false);
        mWarningDialog.setCancelable(false);
        View view = LayoutInflater.from(aty).inflate(R.layout.go_dialog_warning_bmi, null);
        TextView tv_dialog_bmi_value = view.findViewById(R.id.tv_dialog_bmi_value);
        TextView tv_dialog_bmi_value_desc = view.findViewById(R.id.tv_dialog_bmi_value_desc);
        // Concatenation uses Double.toString, so 22.5 shows as "22.5" with no rounding.
        tv_dialog_bmi_value.setText(bmi + "");
        tv_dialog_bmi_value_desc.setText(HealthUtil.getBMIByValue(bmi));
        View okTv = view.findViewById(R.id.commit_btn);
        okTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mWarningDialog.dismiss();
                aty.finish();
            }
        });
        mWarningDialog.setView(view);
        mWarningDialog.show();
    }

    /**
     * 初始化隐藏菜单
     *
     * @param context
     * @param mid
     * @param matchInfo
     * @param isShowRank
     */
    protected void initMenuView(final Context context, final int mid, final EntityCompeteList matchInfo, boolean isShowRank) {
        // 闯关底部菜单
        if (findViewById(R.id.title_back_layout) != null) {
            findViewById(R.id.title_back_layout).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        final View mMenuLayout = findViewById(R.id.menu_map_layout);
        findViewById(R.id.menu_delete_iv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMenuLayout.setVisibility(View.GONE);
            }
        });
        final View menuMap = findViewById(R.id.menu_map_icon_layout);
        final View menuRank = findViewById(R.id.menu_rank_icon_layout);
        final View menuPrize = findViewById(R.id.menu_prize_icon_layout);
        final View menuPrizeSent = findViewById(R.id.menu_prize_send_icon_layout);
        final View menuRule = findViewById(R.id.menu_rule_icon_layout);
        final View menuInfo = findViewById(R.id.menu_info_icon_layout);
        final View menuBadge = findViewById(R.id.menu_badge_icon_layout);
        final View menuShareIv = findViewById(R.id.menu_share_icon_iv);
        final View ll_menu_row2 = findViewById(R.id.ll_menu_row2);
        // The second row, with the score-rank entry, is only shown and wired when isShowRank is
        // true.
        if (isShowRank) {
            ll_menu_row2.setVisibility(View.VISIBLE);
            findViewById(R.id.menu_rank_score_icon_layout).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GOScoreRanksActivity.class);
                    intent.putExtra("Intent_Mid", mid);
                    startActivity(intent);
                }
            });
        }
        findViewById(R.id.menu_start_icon_iv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMenuLayout.getVisibility() == View.VISIBLE) {
                    mMenuLayout.setVisibility(View.GONE);
                } else {
                    mMenuLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // The map entry is hidden and given a no-op listener; the icons are set to their selected
        // images.
        menuMap.setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.map_menu_icon)).setImageResource(R.drawable.match_map_selected);
        ((ImageView) findViewById(R.id.rank_menu_icon)).setImageResource(R.drawable.match_rank_list_selected);
        ((ImageView) findViewById(R.id.score_menu_icon)).setImageResource(R.drawable.match_prize_selected);
        ((ImageView) findViewById(R.id.score_sent_menu_icon)).setImageResource(R.drawable.menu_score_send_icon);
        ((ImageView) findViewById(R.id.rule_menu_icon)).setImageResource(R.drawable.match_rule_selected);
        ((ImageView) findViewById(R.id.info_menu_icon)).setImageResource(R.drawable.match_introduce_selected);
        menuMap.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        menuRank.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GOMapMatchesActivity.class);
                startActivity(intent);
            }
        });
        menuPrize.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GOShoppingActivity.class);
                intent.putExtra("Intent_Mid", mid);
                startActivity(intent);
            }
        });
        menuRule.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GODrawRulesActivity.class);
                intent.putExtra("Intent_Param_Mid", mid);
                startActivity(intent);
            }
        });
        menuInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GOMapMatchRuleActivity.class);
                startActivity(intent);
            }
        });
        menuPrizeSent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GOShoppingSendActivity.class);
                intent.putExtra("Intent_Mid", mid);
                startActivity(intent);
            }
        });
        // The badge entry works only when the match supports badges and has at least one;
        // otherwise it is hidden.
        if (matchInfo.getIs_support_badge() == 1 &&
                matchInfo.getBadge_lists() != null && matchInfo.getBadge_lists().size() > 0) {
            menuBadge.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GOBadgeInfoActivity.class);
                    intent.putExtra("Intent_Badge_Info", new Gson().toJson(matchInfo.getBadge_lists()));
                    startActivity(intent);
                }
            });
        } else {
            menuBadge.setVisibility(View.GONE);
        }

        if (menuShareIv != null) {
            menuShareIv.setOnClickListener(v -> {
                netGetCerInfoToShare();
            });
        }

        // Menu ids map to entries: 1 rank, 2 prize, 3 rule, 4 info, 5 share, 7 second row and 8
        // badge. Entries with no id present are hidden, and prize-sent is always hidden on this
        // path. With duplicate ids, the last entry wins in the map.
        if (GOCompetitionActivity.menu != null && !GOCompetitionActivity.menu.isEmpty()) {
            Map<Integer, GOGodMapMatchMenuResponse> maps = new HashMap<>();
            for (GOGodMapMatchMenuResponse mGOGodMapMatchMenuResponse : GOCompetitionActivity.menu) {
                maps.put(mGOGodMapMatchMenuResponse.getId(), mGOGodMapMatchMenuResponse);
            }
            menuRank.setVisibility(maps.containsKey(1) ? View.VISIBLE : View.GONE);
            menuPrize.setVisibility(maps.containsKey(2) ? View.VISIBLE : View.GONE);
            menuPrizeSent.setVisibility(View.GONE);
            menuRule.setVisibility(maps.containsKey(3) ? View.VISIBLE : View.GONE);
            menuInfo.setVisibility(maps.containsKey(4) ? View.VISIBLE : View.GONE);
            menuShareIv.setVisibility(maps.containsKey(5) ? View.VISIBLE : View.GONE);
            ll_menu_row2.setVisibility(maps.containsKey(7) ? View.VISIBLE : View.GONE);
            menuBadge.setVisibility(maps.containsKey(8) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Fetches the certificate for the current match (mMatchInfo must be set) and shows it in share
     * mode. Setting question_current_percent to -1 before the dialog is what marks the share view.
     * Non-success responses and transport failures are silently ignored.
     */
    protected void netGetCerInfoToShare() {
        if (!Device.hasInternet(this)) {
            showToast("请检查网络");
        } else {
            Call<ReceiveData.GetCerInfoResponse> call = RestClient.api().getCerInfoToShare("cert_get_to_share"
                    , GOConstants.vcode, mMatchInfo.mid);
            call.enqueue(new Callback<ReceiveData.GetCerInfoResponse>() {
                @Override
                public void onResponse(Call<ReceiveData.GetCerInfoResponse> call, Response<ReceiveData.GetCerInfoResponse> response) {
                    if (response.body() == null || response.body().info == null) {
                        return;
                    }
                    if (response.body().isSuccess()) {
                        GetCerResponse getCerResponse = response.body().info;
                        getCerResponse.setQuestion_current_percent(-1);
                        MyCerDialogUtil.showCerInfoDialogForShare(GOBaseActivity.this, getCerResponse, getCerResponse.getCer_theme_type(),
                                getCerResponse.getCer_company_name(), -1, response.body().info.getMatch_second_name(), true,true);
                    }
                }

                @Override
                public void onFailure(Call<ReceiveData.GetCerInfoResponse> call, Throwable t) {

                }
            });
        }
    }

    /**
     * @param mid
     * @param door_id
     * @param map
     * @param checkPointDialog
     * @param from             From=0 代表答题弹出页面 1 代表答题列表页面进来
     */
    protected void netAnswerDoorQuestion(final int mid, final int door_id, HashMap map, final MyDialog checkPointDialog,
                                         final int from, final GOTimeDoorQuestionAdapter mGOTimeDoorQuestionAdapter
            , final Button commit_btn, final Button cancel_btn, final GOMatchTimeActivity.PopupCallBack popupCallBack) {
        if (!Device.hasInternet(getApplicationContext())) {
            showToast("请检查网络");
        } else {
            Call<ReceiveData.TimeDoorAnswerResponse> call = RestClient.api().getTimeGateAnswerQuestion("door_answer",
                    GOConstants.vcode, mid, door_id, map);
            call.enqueue(new Callback<ReceiveData.TimeDoorAnswerResponse>() {
                @Override
                public void onResponse(Call<ReceiveData.TimeDoorAnswerResponse> call,
                                       Response<ReceiveData.TimeDoorAnswerResponse> response) {
                    if (response == null || response.body() == null || response.body().info == null) {
                        return;
                    }
                    if (response.body().isSuccess()) {
                        HashMap<String, Integer> resultMap = response.body().info;
                        // The adapter parameter shadows the field of the same name; this path uses
                        // the instance passed in by netDoorQuestion.
                        if (mGOTimeDoorQuestionAdapter != null) {
                            mGOTimeDoorQuestionAdapter.setNetAnswerResultMap(resultMap);
                            commit_btn.setText("关 闭");
                            cancel_btn.setVisibility(View.GONE);
                            commit_btn.findViewById(R.id.commit_btn).setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (checkPointDialog != null) {
                                        checkPointDialog.dismiss();
                                    }
                                    popupCallBack.callback();
                                }
                            });
                            mGOTimeDoorQuestionAdapter.notifyDataSetChanged();
                        }

                    } else {
                        showToast(response.body().getMsg());
                    }
                }

                @Override
                public void onFailure(Call<ReceiveData.TimeDoorAnswerResponse> call, Throwable t) {
                    showToast("数据请求失败，请稍后重试");
                }
            });

        }
    }

    /**
     * @param mid
     * @param door_id
     * @param from    From=0 代表答题弹出页面 1 代表答题列表页面进来
     */
    private void netDoorQuestion(final int mid, final int door_id, final int from, final GOMatchTimeActivity.PopupCallBack popupCallBack) {
        if (!Device.hasInternet(getApplicationContext())) {
            showToast("请检查网络");
        } else {
            Call<ReceiveData.TimeDoorQuestionResponse> call = RestClient.api().getTimeGateQuestionList("door_question"
                    , GOConstants.vcode, mid, door_id);
            call.enqueue(new Callback<ReceiveData.TimeDoorQuestionResponse>() {
                @Override
                public void onResponse(Call<ReceiveData.TimeDoorQuestionResponse> call,
                                       Response<ReceiveData.TimeDoorQuestionResponse> response) {
                    if (response == null || response.body() == null) {
                        return;
                    }
                    if (response.body().info == null || response.body().info.size() == 0) {
                        popupCallBack.callback();
                        return;
                    }
                    final ArrayList<GoTimeDoorQuestionResponse> question_list = response.body().info;
                    boolean isHadAnswered = false;
                    // Whether the gate was answered is judged only from the first question's
                    // already-answered field.
                    if (!TextUtils.isEmpty(question_list.get(0).getAlready_answser())) {
                        isHadAnswered = true;
                    }
                    if (from == 0 && isHadAnswered) {
                        popupCallBack.callback();
                        return;
                    }

                    if (response.body().isSuccess()) {
                        // 处理数据
                        SpecialUtil.processTimeDoorQuestion(question_list);
                        mGOTimeDoorQuestionAdapter = new GOTimeDoorQuestionAdapter(GOBaseActivity.this, question_list,
                                isHadAnswered);
                        View view = LayoutInflater.from(GOBaseActivity.this).inflate(R.layout.time_gate_question, null);
                        final MyDialog checkPointDialog = new MyDialog(GOBaseActivity.this, 0, 0, view,
                                R.style.dialog);
                        ListView listView = (ListView) view.findViewById(R.id.list_lv);
                        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                        View viewHead = inflater.inflate(R.layout.go_time_door_question_footer, null);
                        listView.addFooterView(viewHead, null, false);
                        final Button commit_btn = (Button) viewHead.findViewById(R.id.commit_btn);
                        final Button cancel_btn = (Button) viewHead.findViewById(R.id.cancel_btn);
                        // Already answered: a single close button dismisses the dialog and
                        // continues the chain.
                        if (isHadAnswered) {
                            cancel_btn.setVisibility(View.GONE);
                            commit_btn.setText("您已经答题,关闭");
                            commit_btn.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    checkPointDialog.dismiss();
                                    if (popupCallBack != null) {
                                        popupCallBack.callback();
                                    }
                                }
                            });
                        } else {
                            cancel_btn.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    checkPointDialog.dismiss();
                                    // door_id - 1 is the zero-based gate index, so cancelling
                                    // returns to this gate's Gate step, which leads back to the
                                    // questions again.
                                    calcPopup(door_id - 1, GOConstants.LogicControl.EnumMatchPopType.Gate, from);
                                }
                            });
                            commit_btn.setText("提  交");
                            commit_btn.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Submission needs every question answered, and isFastClick3
                                    // drops rapid repeat taps so the answers are not sent twice.
                                    if (!mGOTimeDoorQuestionAdapter.isAnswerAllQuestion()) {
                                        showToast("必须答完全部题目");
                                        return;
                                    }
                                    if (SpecialUtil.isFastClick3()) {
                                        return;
                                    }
                                    HashMap<String, String> answerMap = mGOTimeDoorQuestionAdapter.getAnswerMap();
                                    netAnswerDoorQuestion(mid, door_id, answerMap, checkPointDialog, from, mGOTimeDoorQuestionAdapter,
                                            commit_btn, cancel_btn, popupCallBack);
                                }
                            });
                        }
                        listView.setAdapter(mGOTimeDoorQuestionAdapter);
                        mGOTimeDoorQuestionAdapter.notifyDataSetChanged();
                        checkPointDialog.setCancelable(false);
                        checkPointDialog.show();
                    }
                }

                @Override
                public void onFailure(Call<ReceiveData.TimeDoorQuestionResponse> call, Throwable t) {
                }
            });
        }
    }

    protected void calcPopupBusiness() {
        // levels is the number of levels currently reached. With zero or fewer, or with no cached
        // match for this screen, there is nothing to show.
        if (levels <= 0 || mMatchInfo == null) {
            return;
        }
        // Per-match cache of how many gates have completed the popup chain; a stored -1 is read as
        // index 0. For example with levels 3 and a stored 1, the chain starts at gate index 1.
        int lastShowIndex = GOApp.getPreferenceManager().getGoCacheInt("MATCH_TIME_INFO_DIALOG_INDEX" + mMatchInfo.mid);
        if (lastShowIndex == -1) {
            lastShowIndex = 0;
        }
        if (lastShowIndex < levels) {
            calcPopup(lastShowIndex, GOConstants.LogicControl.EnumMatchPopType.Video, 0);
        }
    }

    /**
     * 按 视频 → 关卡介绍 → 答题 → 奖章 → 抽奖 → 证书 的顺序依次弹出关卡内容
     *
     * @param lastShowIndex
     * @param enumMatchPopType
     */
    protected void calcPopup(final int lastShowIndex, GOConstants.LogicControl.EnumMatchPopType enumMatchPopType,
                             final int autoPop) {

        LogUtil.e("testme", "levels: " + levels + "calcPopup() 参数 lastShowIndex = " + lastShowIndex + ";" + "autoPop =  "
                + autoPop + " enum:" + enumMatchPopType + " 缓存中的index " + GOApp.getPreferenceManager().getGoCacheInt("MATCH_TIME_INFO_DIALOG_INDEX" + mMatchInfo.mid));
        if (enumMatchPopType == GOConstants.LogicControl.EnumMatchPopType.Video) {
            String video = ((GOGodMapResponse.GOMapCheckPointResponse) mapBaseResponse.getLevelInfo().get(lastShowIndex)).getVideo();
            if (TextUtils.isEmpty(video)) {
                calcPopup(lastShowIndex, GOConstants.LogicControl.EnumMatchPopType.Gate, autoPop);
            } else {
                // The first gate's video in an automatic run is delayed 1000 ms before it is
                // shown.
                if (lastShowIndex == 0 && autoPop == 0) {
                    new Handler().postDelayed(() -> showMatchMp4Dialog(video, () -> {
                        calcPopup(lastShowIndex, GOConstants.LogicControl.EnumMatchPopType.Gate, autoPop);
                    }, null), 1000);
                } else {
                    showMatchMp4Dialog(video, () -> {
                        calcPopup(lastShowIndex, GOConstants.LogicControl.EnumMatchPopType.Gate, autoPop);
                    }, null);
                }
            }
        } else if (enumMatchPopType == GOConstants.LogicControl.EnumMatchPopType.Gate) {
            // Gates set to hidden, or a match without intro URLs, skip straight to the questions;
            // otherwise the intro dialog's close continues the chain.
            if (mMatchInfo.isSupportHideGate()) {
                calcPopup(lastShowIndex, GOConstants.LogicControl.EnumMatchPopType.Question, autoPop);
            } else {
                if (mGatePathUrlList == null || mGatePathUrlList.size() == 0) {
                    calcPopup(lastShowIndex, GOConstants.LogicControl.EnumMatchPopType.Question, autoPop);
                } else {
                    showCheckPointInfoDialog(mGatePathUrlList.get(lastShowIndex), lastShowIndex + 1, 0, new GOMatchTimeActivity.PopupCallBack() {
                        @Override
                        public void callback() {
                            calcPopup(lastShowIndex, GOConstants.LogicControl.EnumMatchPopType.Question, autoPop);
                        }
                    });
                }
            }
        } else if (enumMatchPopType == GOConstants.LogicControl.EnumMatchPopType.Question) {
            // autoPop is passed as netDoorQuestion's from, so in an automatic run gates whose
            // questions were already answered are skipped.
            if (mMatchInfo.hasBindQuestion()) {
                netDoorQuestion(mMatchInfo.mid, lastShowIndex + 1, autoPop, new GOMatchTimeActivity.PopupCallBack() {
                    @Override
                    public void callback() {
                        calcPopup(lastShowIndex, GOConstants.LogicControl.EnumMatchPopType.Badge, autoPop);
                    }
                });
            } else {
                calcPopup(lastShowIndex, GOConstants.LogicControl.EnumMatchPopType.Badge, autoPop);
            }
        } else if (enumMatchPopType == GOConstants.LogicControl.EnumMatchPopType.Badge) {
            // A badge for this gate opens GOShareGetBadgeActivity with the gate number and
            // autoPop; its result comes back through onActivityResult, which continues at Lottery.
            // The badge is marked as updated right after launching.
            if (SpecialUtil.isHasBadgeByGateId(mMatchInfo, lastShowIndex + 1)) {
                Intent intent = new Intent(this, GOShareGetBadgeActivity.class);
                intent.putExtra(GOShareGetBadgeActivity.Intent_Param_Mid, mMatchInfo.mid);
                intent.putExtra(GOShareGetBadgeActivity.Intent_Param_Gate_Number, lastShowIndex + 1);
                intent.putExtra(GOShareGetBadgeActivity.Intent_Param_Gate_Name, "" + ((GOGodMapResponse.GOMapCheckPointResponse)
                        mapBaseResponse.getLevelInfo().get(lastShowIndex)).getName());
                intent.putExtra(GOShareGetBadgeActivity.Intent_Param_Badge_Name, SpecialUtil.isGetBadgeById(mMatchInfo,
                        lastShowIndex + 1).title);
                intent.putExtra(GOShareGetBadgeActivity.Intent_Param_Badge_Pic_Url, SpecialUtil.isGetBadgeById(mMatchInfo,
                        lastShowIndex + 1).badge_url);
                intent.putExtra(GOShareGetBadgeActivity.Intent_Param_Badge_Has_Number, SpecialUtil.isHasGetBadgeNumber(mMatchInfo));
                intent.putExtra(GOShareGetBadgeActivity.Intent_Param_Back_Auto, autoPop);
                startActivityForResult(intent, GOShareGetBadgeActivity.Intent_Request_Code);
                SpecialUtil.isUpdateBadgeByGateId(mMatchInfo, lastShowIndex + 1);
            } else {
                calcPopup(lastShowIndex, GOConstants.LogicControl.EnumMatchPopType.Lottery, autoPop);
            }
        } else if (enumMatchPopType == GOConstants.LogicControl.EnumMatchPopType.Lottery) {
            // A lottery for this gate opens GOShoppingForGateActivity for a result;
            // onActivityResult then continues at Cert.
            if (SpecialUtil.isHasLotteryByGateId(mMatchInfo, lastShowIndex + 1)) {
                Intent intent = new Intent(this, GOShoppingForGateActivity.class);
                intent.putExtra(GOShareGetBadgeActivity.Intent_Param_Mid, mMatchInfo.mid);
                intent.putExtra(GOShareGetBadgeActivity.Intent_Param_Gate_Name, "" + ((GOGodMapResponse.GOMapCheckPointResponse)
                        mapBaseResponse.getLevelInfo().get(lastShowIndex)).getName());
                intent.putExtra(GOShareGetBadgeActivity.Intent_Param_Gate_Number, lastShowIndex + 1);
                intent.putExtra(GOShareGetBadgeActivity.Intent_Param_Back_Auto, autoPop);
                startActivityForResult(intent, GOShoppingForGateActivity.Intent_Request_Code);
            } else {
                calcPopup(lastShowIndex, GOConstants.LogicControl.EnumMatchPopType.Cert, autoPop);
            }

        } else if (enumMatchPopType == GOConstants.LogicControl.EnumMatchPopType.Cert) {
            LogUtil.d("testme", " -------cer end start --------------" + lastShowIndex);
            // The end certificate is requested only at the last gate, and netGetCerInfo checks
            // again that levels equals mLevelCount.
            if (lastShowIndex + 1 == mLevelCount) {
                LogUtil.e("testme", "net cer ---------------------+++++");
                netGetCerInfo(mResponseRank);
            }
            // Only automatic runs store the next index and recurse into calcPopupBusiness, which
            // moves on to the next reached gate. With levels 3, storing 1, 2 and then 3 ends the
            // loop once the stored index reaches levels.
            if (autoPop == 0) {
                // 只有 普通开关 能触发 缓存存储
                GOApp.getPreferenceManager().setGoCacheInt("MATCH_TIME_INFO_DIALOG_INDEX" + mMatchInfo.mid, lastShowIndex + 1);
                calcPopupBusiness();
            }
        }
    }

    /**
     * 获取终点证书
     */
    protected void netGetCerInfo(Response<ReceiveData.GOGodMapDataResponse> responseRank) {
        if (!Device.hasInternet(this)) {
            showToast("请检查网络");
        } else {
            if (responseRank == null) {
                return;
            }
            if (levels != mLevelCount) {
                // 只获取终点关的证书
                return;
            }
            Call<ReceiveData.GetCerInfoResponse> call = RestClient.api().getCerInfo("cert_get", GOConstants.vcode,
                    mMatchInfo.mid);
            call.enqueue(new Callback<ReceiveData.GetCerInfoResponse>() {
                @Override
                public void onResponse(Call<ReceiveData.GetCerInfoResponse> call, Response<ReceiveData.GetCerInfoResponse> response) {
                    if (response == null || response.body() == null || response.body().info == null) {
                        return;
                    }

                    if (response.body().isSuccess()) {
                        showGetEndCerTip(responseRank, response.body().info);
                    }
                }

                @Override
                public void onFailure(Call<ReceiveData.GetCerInfoResponse> call, Throwable t) {
                }
            });
        }
    }

    /**
     * 全程模拟结束奖励证书
     * response
     */
    protected void showGetEndCerTip(Response<ReceiveData.GOGodMapDataResponse> response, final GetCerResponse getCerResponse) {
        if (levels != mLevelCount) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.go_get_cer_dialog, null);
        final MyCustomDialog getCerDialog = new MyCustomDialog(this, ScreenSizeUtil.dip2px(258),
                ScreenSizeUtil.dip2px(190), dialogView, R.style.dialog);
        final View cer_btn = dialogView.findViewById(R.id.get_cer_btn);
        TextView title_get_cer_desc_tv = dialogView.findViewById(R.id.title_get_cer_desc_tv);
        title_get_cer_desc_tv.setText(Html.fromHtml("你是第 <font color=\"#6fdbd4\">" + response.body().info.getMe().getRank() +
                "</font> 位到达终点的运动达人，排名竞赛还在继续，请继续走起，" +
                "坚持到竞赛最后一天哦！"));
        getCerDialog.setCanceledOnTouchOutside(false);
        getCerDialog.show();
        cer_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getCerDialog.dismiss();
                int cardId = getCerResponse.getCer_theme_type();
                if (mMatchInfo.getIsMatchMap() == EntityCompeteList.Match_Type.Match_Type_Winter_Games.value) {
                    cardId = 2;
                }

                MyCerDialogUtil.showCerInfoDialog(GOBaseActivity.this, getCerResponse, cardId,
                        getCerResponse.getCer_company_name(), -1, getCerResponse.getMatch_second_name(), true);
            }
        });
    }

    /**
     * Set by the web view's page-end callback and reset whenever the intro dialog closes, so each
     * new dialog requires scrolling again.
     */
    protected boolean mIsScrollToBottom = false;

    /**
     * Shows a gate's intro page in a web view dialog with caching disabled. The draw-picture match
     * type uses its own layout. Closing is only allowed once the page is scrolled to the bottom,
     * either checked at tap time or recorded earlier by onPageEnd. If the activity is finishing,
     * the dialog is never shown and popupCallBack never runs, so the chain stops there.
     */
    protected void showCheckPointInfoDialog(String gatePath, int gateNumber, int autoPop, GOMatchTimeActivity.PopupCallBack popupCallBack) {
        View view;
        if (mMatchInfo.getIsMatchMap() == EntityCompeteList.Match_Type_FOR_JUMP.Match_Type_Draw_Pic.value) {
            view = LayoutInflater.from(this).inflate(R.layout.map_marker_infowindow_draw, null);
        } else {
            view = LayoutInflater.from(this).inflate(R.layout.map_marker_infowindow, null);
        }
        final MyDialog checkPointDialog = new MyDialog(this, 0, 0, view, R.style.dialog);
        final Button commit_btn = (Button) view.findViewById(R.id.commit_btn);
        final ScrollWebView webView = (ScrollWebView) view.findViewById(R.id.check_point_web);
        webView.setBackgroundColor(0);

        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.clearCache(false);
        webView.loadUrl(gatePath);
        webView.setOnScrollChangeListener(new ScrollWebView.OnScrollChangeListener() {
            @Override
            public void onPageEnd(int l, int t, int oldl, int oldt) {
                mIsScrollToBottom = true;
                LogUtil.e("URL", "===onPageEnd()");
            }
        });
        checkPointDialog.setCancelable(false);
        if (GOBaseActivity.this.isFinishing()) {
            return;
        }
        checkPointDialog.show();
        commit_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two checks are needed because a page short enough to need no scrolling may never
                // fire onPageEnd, while a page scrolled to the end earlier may no longer be at the
                // bottom when the button is tapped.
                if (WebViewUtil.isScrollToBottom(webView)) {
                    checkPointDialog.dismiss();
                    mIsScrollToBottom = false;
                } else {
                    if (!mIsScrollToBottom) {
                        showToast("请滚动到底部阅读完内容");
                        return;
                    } else {
                        checkPointDialog.dismiss();
                        mIsScrollToBottom = false;
                    }
                }

                if (popupCallBack != null) {
                    popupCallBack.callback();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GOShareGetBadgeActivity.Intent_Request_Code) {
            if (data == null) {
                return;
            }
            int lastShowIndex = data.getIntExtra(GOShareGetBadgeActivity.Intent_Param_Gate_Number, -1);
            int autoPop = data.getIntExtra(GOShareGetBadgeActivity.Intent_Param_Back_Auto, -1);
            LogUtil.e("testme", requestCode + " " + resultCode + " lastShowIndex:" + (lastShowIndex - 1) + " autoPop" + autoPop);
            calcPopup(lastShowIndex - 1, GOConstants.LogicControl.EnumMatchPopType.Lottery, autoPop);
        } else if (requestCode == GOShoppingForGateActivity.Intent_Request_Code) {
            if (data == null) {
                return;
            }
            int lastShowIndex = data.getIntExtra(GOShareGetBadgeActivity.Intent_Param_Gate_Number, -1);
            int autoPop = data.getIntExtra(GOShareGetBadgeActivity.Intent_Param_Back_Auto, -1);
            LogUtil.e("testme", requestCode + " " + resultCode + " lastShowIndex:" + (lastShowIndex - 1) + " autoPop" + autoPop);
            calcPopup(lastShowIndex - 1, GOConstants.LogicControl.EnumMatchPopType.Cert, autoPop);
        }
    }


}
