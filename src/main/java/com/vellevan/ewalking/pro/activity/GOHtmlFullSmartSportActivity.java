/*
 * Hosts a WebView that loads the URL passed in the launching Intent and exposes a "jsObj" bridge,
 * so page scripts can ask the native side to pick one image, record a video of a given length, or
 * open a share screen. Picked images and recorded videos come back through onActivityResult, which
 * stores their file paths in selectedPhotos. addPhotoPic then starts a multipart map,
 * compressWithRx compresses images off the main thread (videos pass through as they are) and adds
 * the file parts, and netAddPicReal uploads the map. The first URL in the response is handed back
 * to the page through its uploadsuccess function.
 */
package com.vellevan.ewalking.pro.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.lansosdk.videoeditor.LanSoEditor;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.libyuv.LibyuvUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.jalvono.photo.preview.PhotoPreview;
import com.jalvono.photo.preview.interfaces.ImageLoader;
import com.vellevan.ewalking.pro.GOBaseActivity;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.model.net.UploadPicResponse;
import com.vellevan.ewalking.pro.network.RestClient;
import com.vellevan.ewalking.pro.util.RealPathUtil;
import com.zhaoss.weixinrecorded.activity.EditVideoActivity;
import com.zhaoss.weixinrecorded.activity.RecordedActivity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import top.zibin.luban.Luban;

import totem.util.LogUtil;

/**
 * <p>包含html5 js 的activity</p>
 *
 */
public class GOHtmlFullSmartSportActivity extends GOBaseActivity {
    public static final String TAG = "GOHtmlFullSmartSportActivity";

    /**
     * Intent extra key for the page URL; initData closes the activity when this extra is missing
     * or empty.
     */
    public static final String Intent_Html_Smart_Sport = "Intent_Html_Smart_Sport";//传值

    private LinearLayout mDrawRuleLinear;
    private WebView mWebView;
    private ProgressBar mDrawRuleBar;
    private String mUrl = "";

    /**
     * Created on the main thread with the activity; bridge methods are invoked off the UI thread,
     * so each one posts its work through this handler before touching pickers, activities or
     * toasts.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_common);

        // Each preview path is cast to String before Glide loads it, so only String paths can be
        // previewed.
        photoPreview = new PhotoPreview(this, new ImageLoader() {
            @Override
            public void onLoadImage(int position, Object path, ImageView imageView) {
                Glide.with(GOHtmlFullSmartSportActivity.this).load((String) path).into(imageView);
            }
        });

        photoPreview.setDelayShowProgressTime(200);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            photoPreview.setProgressColor(Color.WHITE);
        }

        // The base directory must be set before initSDK, and the per-launch subfolder is named by
        // the current millis, so each opening of this screen gets its own working folder for video
        // files.
        LanSongFileUtil.DEFAULT_DIR = getSDPath();
        LanSoEditor.initSDK(this, null);
        LanSongFileUtil.setFileDir(LanSongFileUtil.DEFAULT_DIR + System.currentTimeMillis() + "/");
        LibyuvUtil.loadLibrary();

        // initView must run first because initData loads the URL into the mWebView that initView
        // looks up.
        initView();
        initData();

        RxPermissions rxPermissions = new RxPermissions(this);
        // The permission result only matters for the message: if any permission is denied a toast
        // appears, but the screen stays open.
        rxPermissions
                .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (!granted) { // 只要有一个权限被拒绝，就会执行
                            showToast("请允许权限方便后续使用");
                        }
                    }
                });
    }

    private void initData() {
        mUrl = getIntent().getStringExtra(Intent_Html_Smart_Sport);
        // With no URL there is nothing to show, so the activity finishes straight away.
        if (TextUtils.isEmpty(mUrl)) {
            finish();
        } else {
            mWebView.loadUrl(mUrl);
        }
    }

    /**
     * 获取SD卡目录路径，如果有SD卡则返回SD卡的路径，如果没有则返回内部存储路径
     */
    public String getSDPath() {

        String sdDir = "";

        //判断是否有SD卡
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

        // Uses the app-specific external files directory when storage is mounted, else internal
        // files; the result always ends with a separator so callers can append a name directly, as
        // onCreate does with a timestamp.
        if (sdCardExist) {
            //获取跟目录
            sdDir = getExternalFilesDir("").getAbsolutePath();
        } else {
            sdDir = getFilesDir().getAbsolutePath();
        }
        return sdDir + File.separator;
    }

    private void initView() {
        setTitleTextView("赛事信息");
        setTitleLeftImageView(GOConstants.LogicControl.EnumTitileShowType.ShowImageView, R.drawable.go_common_back);
        setTitleRightImageView(GOConstants.LogicControl.EnumTitileShowType.Hidden, 0);
        findViewById(R.id.base_title_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title back button walks the page history first and closes the screen only
                // when no history remains; the hardware back in onBackPressed skips this.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });

        mDrawRuleBar = (ProgressBar) findViewById(R.id.draw_rule_bar);
        mDrawRuleLinear = (LinearLayout) findViewById(R.id.draw_rule_linear);
        mWebView = (WebView) findViewById(R.id.webview_drawrules);
        mWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                LogUtil.e("H5", "===" + progress);
                // The bar is visible with the current value while loading is below 100 and hidden
                // once it reaches 100.
                if (progress < 100) {
                    mDrawRuleBar.setVisibility(View.VISIBLE);
                    mDrawRuleBar.setProgress(progress);
                } else {
                    mDrawRuleBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, progress);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links open in this WebView, so the title's back can return to the page;
                // links of other schemes stay cancelled.
                return !url.startsWith("http");
            }
        });

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持js
        // With multiple windows off, links that ask for a new window are not opened as separate
        // windows.
        webSettings.setSupportMultipleWindows(false);//禁止多窗口

        webSettings.setSupportZoom(true);

        // Only methods marked @JavascriptInterface are callable from the page, by name on "jsObj",
        // for example jsObj.uploadvideo(15).
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void uploadpic() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        //主线程运行
                        LogUtil.dd(TAG, "js调用了Android方法 uploadpic()");
                        // A single image is allowed, and request code 233 routes the choice to the
                        // image branch of onActivityResult.
                        Matisse.from(GOHtmlFullSmartSportActivity.this)
                                .choose(MimeType.ofImage())//图片类型
                                .countable(true)//true:选中后显示数字;
                                .maxSelectable(1)//可选的最大数
                                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                .thumbnailScale(0.85f)//缩放比例
                                .imageEngine(new GlideEngine())//图片加载方式：Glide4引擎
                                .forResult(233);
                    }
                });
            }

            @JavascriptInterface
            public void uploadvideo(final int seconds) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        //主线程运行
                        LogUtil.dd(TAG, "js调用了Android方法 uploadvideo" + seconds);
                        // The seconds value from the page becomes the recorder's MAX_VIDEO_TIME,
                        // and the result returns under request code 101.
                        startRecord(seconds);
                    }
                });
            }

            @JavascriptInterface
            public void shareinfo(final String picUrl, final String matchName) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        //主线程运行
                        if (TextUtils.isEmpty(picUrl)) {
                            showToast("图片地址不存在");
                        } else {
                            LogUtil.dd(TAG, "js调用了Android方法 分享事件" + picUrl);
                            Intent intent = new Intent(GOHtmlFullSmartSportActivity.this, GOSharePhotoMatchActivity.class);
                            intent.putExtra("url", picUrl);
                            intent.putExtra("match_name", matchName);
                            startActivity(intent);
                        }
                    }
                });
            }
        }, "jsObj");
    }

    /**
     * 跳转到录制界面
     *
     * @param MAX_VIDEO_TIME
     */
    public void startRecord(int MAX_VIDEO_TIME) {
        // Request code 101 makes onActivityResult upload the recorded video when the recorder
        // reports success.
        Intent intent = new Intent(GOHtmlFullSmartSportActivity.this, RecordedActivity.class);
        intent.putExtra("MAX_VIDEO_TIME", MAX_VIDEO_TIME);
        startActivityForResult(intent, 101);
    }

    /**
     * 传递成功传值给js
     */
    private void uploadPicSuccessToJs(String url) {
        // String.valueOf turns a null URL into the text "null", so the escaper never receives
        // null.
        String call = "javascript:uploadsuccess(" + toJsStringLiteral(String.valueOf(url)) + ")";
        mWebView.loadUrl(call);
    }

    /**
     * 将字符串转换为js字符串字面量（除字母数字外均以\\uXXXX形式表示）
     */
    private static String toJsStringLiteral(String value) {
        StringBuilder sb = new StringBuilder("'");
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                // Each UTF-16 char is at most 0xffff, so four hex digits always suffice;
                // characters outside the basic plane come out as two escaped surrogates, which
                // JavaScript joins back together.
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.append('\'').toString();
    }

    /**
     * Filled by onActivityResult and read by addPhotoPic; it is cleared before each fill, so it
     * holds only the latest selection.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<String>();

    private PhotoPreview photoPreview = null;

    private void addPhotoPic(GOConstants.LogicControl.FormMediaType uploadType) {
        // Exactly one path is expected; any other count shows a toast and nothing is uploaded.
        if (selectedPhotos.size() != 1) {
            showToast("图片错误");
            return;
        }

        Map<String, RequestBody> map = new HashMap<>();
        // Only the text field goes in here; the file parts are added later, after compression, in
        // compressWithRx.
        map.put("vcode", RequestBody.create(MediaType.parse("text/plain"), GOConstants.vcode));

        compressWithRx(map, selectedPhotos, uploadType);
    }

    private void netAddPicReal(Map<String, RequestBody> map) {
        showAnimationProgressBar();

        // Runs asynchronously and only the first returned URL is passed to the page; a null body,
        // a missing or empty URL list, or a failure dismisses the progress bar without telling the
        // page.
        RestClient.api().uploadPic("upload", map).enqueue(new Callback<UploadPicResponse>() {
            @Override
            public void onResponse(Call<UploadPicResponse> call, Response<UploadPicResponse> response) {
                dismissAnimationProgressBar();
                if (response == null || response.body() == null)
                    return;

                if (response.body() != null && response.body().getUrl() != null && response.body().getUrl().size() > 0) {
                    uploadPicSuccessToJs(response.body().getUrl().get(0));
                }
            }

            @Override
            public void onFailure(Call<UploadPicResponse> call, Throwable t) {
                dismissAnimationProgressBar();
                t.printStackTrace();
            }
        });
    }


    private void compressWithRx(final Map<String, RequestBody> map, final List<String> photos, final GOConstants.LogicControl.FormMediaType formMediaType) {
        if (map == null || photos == null) {
            return;
        }

        // observeOn(Schedulers.io()) moves the map step onto a background thread, so compression
        // never blocks the UI; results come back on the main thread for the request building and
        // upload.
        Flowable.just(photos)
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(List<String> list) throws Exception {
                        // Images go through Luban compression, one output file per input path;
                        // every other type is sent uncompressed as a File built from the first
                        // path only.
                        if (formMediaType == GOConstants.LogicControl.FormMediaType.Pic) {//图片
                            return Luban.with(GOHtmlFullSmartSportActivity.this).load(list).get();
                        }
                        //其余类型 直接传文件
                        List<File> file = new ArrayList<>();
                        file.add(new File(list.get(0)));
                        return file;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> files) throws Exception {
                        // The number of output files must match the input paths; a mismatch or
                        // null result is logged and the upload is skipped.
                        if (files == null || files.size() != photos.size()) {
                            LogUtil.ee("GOSnsAddActivity", "图片压缩失败...");
                            return;
                        }

                        for (int i = 0; i < files.size(); i++) {
                            File file = files.get(i);
                            // The part's media type comes from the form media type value, so
                            // images and videos are labelled differently.
                            RequestBody fileBody = RequestBody.create(MediaType.parse(formMediaType.value), file);
                            map.put("file\"; filename=\"" + file.getName() + "\"", fileBody);
                            LogUtil.e(TAG, "====upload video path ====" + file.getAbsolutePath());
                        }

                        netAddPicReal(map);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtil.ee("GOSnsAddActivity", "图片压缩失败...");
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("testme" , requestCode + " ============ " + resultCode);
        // Request codes 233 and 666 are both handled as Matisse image results: each URI is turned
        // into a file path and the image is uploaded.
        if (resultCode == RESULT_OK && (requestCode == 233 || requestCode == 666)) {
            List<Uri> mSelectedUris = Matisse.obtainResult(data);
            if (mSelectedUris == null || mSelectedUris.size() == 0) {
                return;
            }

            selectedPhotos.clear();
            for (Uri uri : mSelectedUris) {
                selectedPhotos.add(RealPathUtil.getRealPath(this, uri));
            }

            addPhotoPic(GOConstants.LogicControl.FormMediaType.Pic);
        } else if (resultCode == RESULT_OK && requestCode == 101 && data != null) {
            int result_data_type = data
                    .getIntExtra("result_data_type",
                            1);
            if (result_data_type == 1) {
                String path = data.getStringExtra("intent_path");
                Log.e("testme" , "视频地址 " + path);
                selectedPhotos.clear();
                selectedPhotos.add(path);
                addPhotoPic(GOConstants.LogicControl.FormMediaType.Video);
            }
        }else if (resultCode == RESULT_OK && requestCode == 1008) {
            List<Uri> mSelectedUris = Matisse.obtainResult(data);
            if (mSelectedUris == null || mSelectedUris.size() == 0) {
                return;
            }

            Log.e("testme" , "video path ============ " + RealPathUtil.getRealPath(this, mSelectedUris.get(0)));

            Intent intent = new Intent(GOHtmlFullSmartSportActivity.this, EditVideoActivity.class);
            intent.putExtra("INTENT_DCIM_TYPE", 222);
            intent.putExtra("intent_path", RealPathUtil.getRealPath(this, mSelectedUris.get(0)));
            startActivityForResult(intent, 101);
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before destroy() so the view tree no longer
        // holds it once it is destroyed.
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mDrawRuleLinear.removeView(mWebView);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Closes the screen at once, ignoring page history, unlike the title back button.
        finish();
    }
}
