/*
 * An Application subclass that sets process-wide defaults and shares state through statics. A
 * static initializer registers default SmartRefreshLayout header and footer creators when the
 * class loads, before onCreate. onCreate publishes the instance and PreferencesManager through
 * static getters and pre-initialises Umeng. Only if the stored agreement flag is true does it
 * build the phone info, configure ImageLoader, and run crash handler, path and constants setup. A
 * static list keeps activities with the most recently pushed at index 0. A timer pair sets
 * wasInBackground to true 2000 ms after start unless stop runs first.
 */
package com.vellevan.ewalking.pro;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;

import androidx.multidex.MultiDex;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.umeng.commonsdk.UMConfigure;
import com.vellevan.ewalking.pro.activity.GOLoginActivity;
import com.vellevan.ewalking.pro.activity.GOWelcomeActivity;
import com.vellevan.ewalking.pro.core.GOGdLevelCacheManager;
import com.vellevan.ewalking.pro.util.CrashHandler;
import com.vellevan.ewalking.pro.util.SpecialUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import totem.util.Device;
import totem.util.FileUtil;
import totem.util.LogUtil;

public class GOApp extends Application {
    public static final String TAG = "App";
    /**
     * This flag is set true in onCreate and false by stopActivityTransitionTimer. It becomes true
     * again from the timer thread 2000 ms after startActivityTransitionTimer, unless that timer is
     * cancelled.
     */
    public boolean wasInBackground;
    private MemoryCallbacks mMemoryCallbacks;
    private static PreferencesManager preferenceManager;//配置文件管理类
    private static GOGdLevelCacheManager godlevelManager;//分级查询管理类
    /**
     * This is assigned in onCreate, so getCurrentApp returns null if called before that.
     */
    private static GOApp app;
    private Timer mActivityTransitionTimer;
    private TimerTask mActivityTransitionTimerTask;

    /**
     * This is the delay in milliseconds before the transition timer marks the app as in the
     * background.
     */
    private final long MAX_ACTIVITY_TRANSITION_TIME_MS = 2000;
    static {
        // A static block runs once at class load. Every SmartRefreshLayout created afterwards
        // without its own header or footer gets these creators.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {

            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // This colours each new layout with colorPrimary as the primary colour and white
                // as the accent.
                layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white);
                return new ClassicsHeader(context);//指定为经典Header
            }
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    /**
     * This returns the instance stored in onCreate, or null before onCreate has run.
     */
    public static GOApp getCurrentApp() {
        return app;

    }


    /**
     * This returns the manager obtained in onCreate, or null before that.
     */
    public static PreferencesManager getPreferenceManager() {

        return preferenceManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The static references are published first, so that code running later in onCreate can
        // already use the static getters.
        app = this;
        preferenceManager = PreferencesManager.getInstance(this);

        // On API 24 and above, this installs a VM policy built with no detections, replacing
        // whatever VM policy was in effect.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N)
        {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

        //友盟统计预初始化
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "Umeng");

        // When the flag is false, none of the five setup steps run. initPhoneInfo and
        // initImageLoader stay public static so they can be invoked separately.
        if(PreferencesManager.getInstance(this).getGoPrivateArgeementRead("Go_Private_Agreement_Read"))
        {
            //只有同意协议后，才能开始采集初始化，否则不能
            initPhoneInfo(this);
            initImageLoader(this);
            CrashHandler crashHandler = CrashHandler.getInstance();
            crashHandler.init(this);
            FileUtil.initSdcardPath(app);
            GOConstants.InitValue(this);
        }

        // The cache manager is set up whether or not the agreement was accepted.
        godlevelManager = GOGdLevelCacheManager.getInstance();//初始化分级管理类
        godlevelManager.initData();
        wasInBackground = true;
        // The callbacks object gets the application before registration, so it holds a reference
        // once it starts receiving events.
        if (Build.VERSION.SDK_INT >= 14)
        {
            mMemoryCallbacks = new MemoryCallbacks();
            mMemoryCallbacks.application = this;
            this.registerComponentCallbacks(mMemoryCallbacks);
        }

    }

    /**
     * This builds a pipe-joined string ending in a trailing pipe. For example, with no user it
     * gives "<type>|<model>|<maker>|<os>|<version>||". With a user, the account slot is
     * email_phone, and a null email or phone appears as the text "null" through string
     * concatenation. A null context returns with phoneInfo unchanged.
     */
    public static void initPhoneInfo(Context ctx){
        if(ctx==null)
            return;

        // versionName is refreshed first because the phoneInfo string embeds it.
        GOConstants.versionName = SpecialUtil.getAppVersionName(ctx);

        String account = "";
        if(GOConstants.userInfo != null) {
            account = GOConstants.userInfo.getEmail() +"_"+GOConstants.userInfo.getPhone();
        }

        GOConstants.phoneInfo = GOConstants.LogicControl.EnumPhoneType.Android.value+ "|" +
                Device.phoneModel + "|" +
                Device.phoneManufacturer + "|" +
                Device.phoneSystemVersion + "|" +
                GOConstants.versionName + "|" +
                account + "|";
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so MultiDex is installed before any onCreate
        // setup touches classes in secondary dex files.
        MultiDex.install(this);
    }

    /**
     * The memory cache starts at 2 MB and, on API 5 and above, is replaced by one eighth of the
     * per-app memory class. For example, a memClass of 256 gives 32 MB. Integer division means 12
     * gives 1 MB and anything below 8 gives 0.
     */
    public static void initImageLoader(Context context) {
        int memoryCacheSize = 2 * 1024 * 1024;//2M
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR)
        {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            int memClass = activityManager.getMemoryClass();
            memoryCacheSize = 1024 * 1024 * (memClass / 8);
        }

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // NORM_PRIORITY minus 2 gives loader threads priority 3.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.memoryCacheSize(memoryCacheSize);
        // Only one decoded size per image URI is kept in the memory cache.
        config.denyCacheImageMultipleSizesInMemory();
        // Disk cache file names are MD5 hashes of the image URI.
        config.discCacheFileNameGenerator(new Md5FileNameGenerator());
        // LIFO loads the most recently requested image first, ahead of older queued requests.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);

        // An empty URI or a failed load both show the transparent drawable. Because cacheInMemory
        // is false, the default options skip the memory cache sized above, and only options that
        // enable it use that cache.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.transparent)
                .showImageOnFail(R.drawable.transparent)
                .cacheInMemory(false).cacheOnDisk(true)
                .build();

        config.defaultDisplayImageOptions(options);

        ImageLoader.getInstance().init(config.build());
    }

    /**
     * This only writes a debug log line.
     */
    public void applicationWillEnterForeground() {
        LogUtil.dd("VELLEVAN", "applicationWillEnterForeground()");
    }

    /**
     * This only writes a debug log line.
     */
    public void applicationDidEnterBackground() {
        LogUtil.dd("VELLEVAN", "applicationDidEnterBackground()");
    }

    /**
     * Each call creates a new Timer. If stopActivityTransitionTimer runs within 2000 ms, the task
     * is cancelled and wasInBackground stays false. Otherwise the task sets it to true on the
     * timer thread.
     */
    protected void startActivityTransitionTimer() {
        this.mActivityTransitionTimer = new Timer();
        this.mActivityTransitionTimerTask = new TimerTask() {
            public void run() {
                GOApp.this.wasInBackground = true;
            }
        };

        this.mActivityTransitionTimer.schedule(mActivityTransitionTimerTask,
                MAX_ACTIVITY_TRANSITION_TIME_MS);
    }

    /**
     * The null checks cover a stop call with no earlier start. The flag is cleared in every case,
     * and Timer.cancel also ends the timer's thread.
     */
    protected void stopActivityTransitionTimer() {
        if (this.mActivityTransitionTimerTask != null) {
            this.mActivityTransitionTimerTask.cancel();
        }

        if (this.mActivityTransitionTimer != null) {
            this.mActivityTransitionTimer.cancel();
        }

        this.wasInBackground = false;
    }

    /**
     * Index 0 holds the most recently pushed activity, and pushStack keeps each activity at most
     * once.
     */
    private static List<Activity> sGlobalActivityStack = new LinkedList<Activity>();

    /**
     * clear stack and finish all.
     */
    public static void clearStack() {
        LogUtil.dd(TAG, "clearStack() size " + sGlobalActivityStack.size());

        // Each tracked activity is asked to finish before the list is emptied.
        for (Activity temAct : sGlobalActivityStack) {
            temAct.finish();
        }
        sGlobalActivityStack.clear();
        LogUtil.dd(TAG, "clear size " + sGlobalActivityStack.size());
    }

    /**
     * get the Activity of current running
     *
     * @return the top Activity, or null if the stack is empty
     */
    public static final Activity getCurrentActivity() {
        if (sGlobalActivityStack.size() > 0) {
            // Because pushStack inserts at index 0, this is the most recently pushed activity.
            Activity currActivity = sGlobalActivityStack.get(0);
            return currActivity;
        } else {
            return null;
        }
    }


    /**
     * pop Activity from stack.
     *
     * @param ac The Activity want to pop.
     */
    public static void popStack(Activity ac) {
        // The activity is removed by equality; this does nothing if it is not in the list.
        sGlobalActivityStack.remove(ac);
    }

    /**
     * push Activity to stack, and remove if exit.
     *
     * @param ac The Activity want to push.
     */
    public static void pushStack(Activity ac) {
        //GOWelcomeActivity和GOLoginActivity不入栈
        if ((ac instanceof GOWelcomeActivity) || (ac instanceof GOLoginActivity))
            return;

        // Any existing entry is dropped first, so re-pushing moves the activity to the top instead
        // of duplicating it.
        if (sGlobalActivityStack.contains(ac)) {
            sGlobalActivityStack.remove(ac);
        }//先移除，再添加到栈顶
        sGlobalActivityStack.add(0, ac);
    }

    /**
     * This finishes the first entry that is the same object as ac, but leaves it in the list. The
     * list only changes through pushStack, popStack and clearStack.
     */
    public static void removeActivity(Activity ac) {
        if (sGlobalActivityStack.size() > 0) {
            for (Activity temAct : sGlobalActivityStack) {
                if (temAct == ac) {
                    temAct.finish();
                    break;
                }
            }
        }
    }

    /**
     * Each entry is logged before the size is returned.
     */
    public static int getStackSize() {

        for (int i = 0; i < sGlobalActivityStack.size(); i++) {
            LogUtil.dd("LoginActivity", "mian stack activity : " + sGlobalActivityStack.get(i).toString());
        }

        return sGlobalActivityStack.size();
    }
}
