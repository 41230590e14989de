/*
 * Installs a single shared instance as the process-wide default uncaught-exception handler. On a
 * crash it saves step data, appends a crash report to a log file, clears the app's activity stack
 * and exits. init must run before a crash so mContext is set. uncaughtException ends the process
 * itself rather than passing the throwable on. The static save methods can also be called directly
 * to log a caught throwable, with a type tag written into the log line prefix.
 */
package com.vellevan.ewalking.pro.util;

import android.content.Context;
import android.content.Intent;

import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.activity.GOMainActivity;
import com.vellevan.ewalking.pro.core.GoStepDataManager;

import java.io.IOException;

import totem.util.Engine;
import totem.util.FileUtil;
import totem.util.LogUtil;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录错误报告.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "CrashHandler";

    //系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    //CrashHandler实例
    private static CrashHandler INSTANCE = new CrashHandler();
    //程序的Context对象
    private Context mContext;

    /**保证只有一个CrashHandler实例*/
    private CrashHandler() {
    }

    /** 获取CrashHandler实例 ,单例模式*/
    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        mContext = context;
        // The old handler is read before this one replaces it; after the set call, the getter
        // would return this handler.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }


    /**
     * 保存错误信息,记录到SD卡.
     */
    public static void saveCrashHandlerErrorInfo(Throwable throwable, Context context, String type) {
        // A null throwable or context makes the call do nothing.
        if (throwable != null && context != null) {
            try {
                String exceptionStr = SpecialUtil.exceptionSimple(throwable);
                LogUtil.d("崩溃了："+exceptionStr);
                //将错误信息记录错误日志
                if (Engine.hasSDCard()) {
                    // The file is touched only when Engine reports an SD card; otherwise the
                    // report goes only to LogUtil.
                    SpecialUtil.checkCrashLogSize(FileUtil.tempCrashLogPath);
                    FileUtil.writeAppendToFile(FileUtil.tempCrashLogPath, SpecialUtil.getCrashLogPrefix(context, type) + exceptionStr);
                }
            } catch (IOException e) {
                // An IOException from checking or writing the log is printed and not rethrown.
                e.printStackTrace();
            }
        }

    }

    /**
     * 保存错误信息,记录到SD卡.
     */
    public static void saveCrashHandlerErrorInfo(Throwable throwable, String title , Context context, String type) {
        if (throwable != null && context != null) {
            try {
                // Same as the three-argument form, except the title is joined in front of the
                // exception text with SpecialUtil.SPELIT.
                String exceptionStr = title + SpecialUtil.SPELIT + SpecialUtil.exceptionSimple(throwable);
                LogUtil.d("崩溃了："+exceptionStr);
                //将错误信息记录错误日志
                if (Engine.hasSDCard()) {
                    SpecialUtil.checkCrashLogSize(FileUtil.tempCrashLogPath);
                    FileUtil.writeAppendToFile(FileUtil.tempCrashLogPath, SpecialUtil.getCrashLogPrefix(context, type) + exceptionStr);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理:
     * 保存步数数据和错误信息后终止程序运行
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Step data is saved before logging and exiting, so the counts are kept even if the report
        // write fails.
        GoStepDataManager.getInstance().save();
        //保存错误信息
        saveCrashHandlerErrorInfo(ex,mContext, GOConstants.LogicControl.EnumErrorType.Crash_Log.value);
        //打印详细的崩溃日志信息
        ex.printStackTrace();
        // The activity stack is cleared before exit(0); nothing after System.exit runs.
        GOApp.clearStack();
        System.exit(0);
    }

    public void restartApp() {
    	// Needs init first, since mContext is otherwise null.
    	Intent intent = new Intent(mContext, GOMainActivity.class);
    	// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that may not be an
    	// Activity.
    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	mContext.startActivity(intent);
    	// The current process is killed right after the launch request, so the main activity
    	// starts in a fresh process.
    	android.os.Process.killProcess(android.os.Process.myPid());
    }
    

    /**
     * 检查Throwable
     *
     * @return 总是返回true
     */
    private boolean handleException(Throwable ex) {
        return true;
    }

}
