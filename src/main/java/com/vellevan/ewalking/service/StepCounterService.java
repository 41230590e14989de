/*
 * Counts the user's steps in a long-running service, either from a native step detector started
 * through start/stop or from the system cumulative step-counter sensor, and adds the results to
 * GoStepDataManager. Commands arrive as an int flag that onStartCommand persists in the
 * "step_service" preferences, and startOrStopBasedOnFlag replays that saved flag so that a
 * recreated service resumes the last mode from onCreate. Native steps come in through the static
 * stepCounterCallback, which reaches the live instance through mStepCounterService to refresh the
 * foreground notification. An optional smart mode uses runnableRef on mSmartHandler to stop native
 * counting while idle and restart it on a backoff schedule. Screen and local broadcasts drive wake
 * locks and notification updates.
 */
package com.vellevan.ewalking.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.Preferences;
import com.vellevan.ewalking.pro.PreferencesManager;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.activity.GOMainActivity;
import com.vellevan.ewalking.pro.core.GoStepDataManager;
import com.vellevan.ewalking.pro.util.TimeUtil;

import totem.util.LogUtil;

public class StepCounterService extends Service implements SensorEventListener {

	private final String TAG = StepCounterService.class.getSimpleName();
	private BroadcastReceiver receiverScreenOff;
	/**
	 * A single binder instance is handed to every bind request, so all clients get this same
	 * service object.
	 */
	private IBinder binder = new LocalBinder();
	
	/**
	 * channelId and channelName are used only to create the notification channel on Android O and
	 * later.
	 */
	public static String channelId = "com.vellevan.ewalking.pro";
	public static String channelName = "一起走";
	private NotificationCompat.BigTextStyle mBig;
	private NotificationCompat.Builder mNfBuilder;
	private NotificationManager mNotificationManager;

	/**
	 * Command values carried in the "flag" extra and stored under the same key in the
	 * "step_service" preferences; FLAG_NONE is the default, and no switch case handles it.
	 */
	public final static int FLAG_NONE = 0;
	public final static int FLAG_START = 1;
	public final static int FLAG_STOP = 2;
	public final static int FLAG_JUSR_START = 3;
	public final static int FLAG_PHONE_START = 4;
	public final static int FLAG_PNONE_STOP = 5;
	
	/**
	 * Source tags passed to GoStepDataManager along with added steps; this class only ever passes
	 * SourcePhone.
	 */
	public static final String SourceNone = "";
	public static final String SourcePhone = "YQZ-370D9C01BAD9";
	public static final String SourceJibuqi = "JBQ-370D9C01BAD9";
	public static final String SourceLeXin2Bind = "LEXIN-370D9C01BAD9";
	
	public static final String SourceFitBind = "FBD-";
	public static final String SourceMisfit = "MISFIT-370D9C01BAD9";
	public static final String SourceXiaomi = "XIAOMI-370D9C01BAD9";
	public static final String SourceWeiXin = "WEIXIN-370D9C01BAD9";
	
	public static final String SourceJawbone = "JB-";
	public static final String SourceFitbit = "FB-";
	public static final String SourceLexin = "LX-";
	public static final String SourceLovefit = "LF-";
	public static final String SourceHuaWei = "HuaWeiHealth";
	
	public static final String SourceHoutai = "MD-";
	public static final String TAG_N = StepCounterService.class.getSimpleName();
    /**
     * When true, native steps are counted at once without the 10-step validation, and the
     * idle-detection runnable is started.
     */
    public static boolean ifOpenSmartCalcStep = false;

	static {
		// Loads the native library that must provide start and stop; if it cannot be loaded, class
		// initialisation fails.
		System.loadLibrary("StepCounter");
	}

	/**
	 * Static so that the static callback and other classes can read it; it reflects whether native
	 * counting is running.
	 */
	public static boolean isCounting = false;
	/**
	 * Set in onCreate and used as the context for the LocalBroadcastManager, so
	 * registerLocalBroadcastReceiver must run after it is assigned.
	 */
	private static Context mContext = null;
	private PowerManager.WakeLock wakeLock;
	
	// Maximum time in ms between two steps of one walk
	private static final int MAX_STEP_INTERVAL = 2000;

	// Number of consecutive steps needed before steps are counted
	private static final int VALID_STEP_NUMBER = 10;
	/**
	 * Validation state for normal mode: isValidStep turns true once a run of VALID_STEP_NUMBER
	 * closely spaced steps is seen, and stepNumberBeforeValid counts that run.
	 */
	private static boolean isValidStep = false;
	private static int stepNumberBeforeValid = 0;
	private static long firstStepTimeInMillSeconds = 0l;
	private static long preStepTimeInMillSeconds = 0l;

    private Sensor mSensor;
    private SensorManager mSensorManager;
	// Steps added since the last save
	private static long preContinueNumber = 0;
	private final int MSG_TIMER = 1;
	private Thread thread = null;
	/**
	 * Number of steps seen since the last smart check; runnableRef reads it to decide whether the
	 * user is walking, and then resets it.
	 */
	private static int mSmartStepNumber = 0;
	/**
	 * Created with no looper argument, so it posts to the looper of the thread that constructs the
	 * service, and every delayed rerun of runnableRef runs there.
	 */
	private Handler mSmartHandler = new Handler() ; 

	/**
	 * isFirstStart marks the very first run after the thread starts, isHasStopCalc marks that the
	 * last check stopped counting, and checkSecondsMode is the current delay in ms.
	 */
	private boolean isFirstStart = false;
	private boolean isHasStopCalc = false;
	
	private int checkSecondsMode = 5000;

	// Smart detection: stops counting when no steps were seen and checks again after 5/10/20/30 s
	private Runnable runnableRef = new Runnable() {
		@Override
		public void run() {
			LogUtil.ee(TAG, "********************************-------- isFirstStart = " + isFirstStart + "; isCounting =" + isCounting);
			
			// On the first run no steps have been sampled yet, so it only resets the state and
			// schedules a regular 5 s check.
			if(isFirstStart)
			{
				isFirstStart = false;
				checkSecondsMode = 5000;
				mSmartStepNumber = 0;
				mSmartHandler.postDelayed(runnableRef, checkSecondsMode);
				LogUtil.ee(TAG, "******************************** return ");
				return;
			}
				
			// After an idle pause, counting is restarted regardless of the steps seen, and a fresh
			// 5 s window decides whether it keeps going.
			if(isHasStopCalc)
			{
				if(!isCounting)
					startCount();
				
				mSmartHandler.postDelayed(runnableRef, 5000);

				
				mSmartStepNumber = 0;
				isHasStopCalc = false;
				LogUtil.ee(TAG, isCounting + " --------------5/10/20/30s 后  重新开启5s检测  return;");
				return;
			}
			
			if(mSmartStepNumber >0)
			{
				LogUtil.ww(TAG, " 智能检测记步++++++++++步数有效 继续检测5s=  " + mSmartStepNumber + "; checkSecondsMode = " + checkSecondsMode + "; isCounting = " + isCounting);
				if(!isCounting)
					startCount();
				
				checkSecondsMode = 5000;
				mSmartHandler.postDelayed(runnableRef, checkSecondsMode);
				mSmartStepNumber = 0;
			}
			else
			{
				// stopCount releases any wake lock, so it is re-acquired here when one was held,
				// keeping the CPU awake for the delayed rechecks.
				boolean held = wakeLock != null;
				stopCount();
				if (held)
					lock();
				isHasStopCalc = true;
				mSmartStepNumber = 0;
				
				// The backoff delay grows with each idle check, 5000 to 10000 to 20000 and then
				// 30000 ms. A delay of 20000 falls through to the final branch, and from then on
				// every idle check waits 30000 ms.
				if(checkSecondsMode == 5000)
				{
				     mSmartHandler.postDelayed(runnableRef, 10000);
				     checkSecondsMode = 10000;

				}
				else if(checkSecondsMode == 10000)
				{
					mSmartHandler.postDelayed(runnableRef, 20000);
					checkSecondsMode = 20000;
				}
				else if(checkSecondsMode == 30000)
				{
					mSmartHandler.postDelayed(runnableRef, 30000);
					checkSecondsMode = 30000;
				}
				else
				{
					mSmartHandler.postDelayed(runnableRef, 30000);
					checkSecondsMode = 30000;
				}
				
				LogUtil.ww(TAG, " 智能检测记步------步数无效 关闭5/10/20/30s=  " + mSmartStepNumber + "; checkSecondsMode = " + checkSecondsMode + "; isCounting = " + isCounting);
			}
		}
	};
	
	public static void sensorEventCallback(float x, float y, float z) 
	{
	}
	
	// In normal mode a step is only counted once VALID_STEP_NUMBER steps came in with less than MAX_STEP_INTERVAL between each
	public static void stepCounterCallback(int timestamp, float x) {
		// In smart mode each callback adds one step at once, with no interval check. The early
		// return skips the timestamp bookkeeping and the zbPhoneStepNumber update below.
		if(ifOpenSmartCalcStep)
		{
			mSmartStepNumber++;
			GoStepDataManager.getInstance().addPhoneStepOne(TimeUtil.getTime5(), 1, SourcePhone);
			
			// Steps are saved to storage in batches: once more than 100 steps have built up since
			// the last save, it saves and resets the count.
			preContinueNumber = preContinueNumber + 1;
			if(preContinueNumber > 100)
				{
					LogUtil.dd(TAG_N, "preContinueNumber ， 保存计步" + preContinueNumber);

					GoStepDataManager.getInstance().save();
					preContinueNumber = 0;
					}

			
			if (GOMainActivity.instance != null) {
				GOMainActivity.instance.updateMainData();
			}
			// Goes through the static instance because this method is static; that instance is
			// assigned at the end of onCreate.
			mStepCounterService.updateNotification();
        	return;
        }
		
        // Uses wall-clock time and ignores the timestamp argument when measuring the gap between
        // steps.
        long timeStampInMillSeconds = System.currentTimeMillis();
		if (isValidStep)
		{
			long timeBetweenPreStep = timeStampInMillSeconds - preStepTimeInMillSeconds;
			// A gap over 2000 ms ends the walk. The current step is not counted but becomes step 1
			// of a new validation run.
			if(timeBetweenPreStep > MAX_STEP_INTERVAL){
				isValidStep = false;
				stepNumberBeforeValid = 1;
				firstStepTimeInMillSeconds = timeStampInMillSeconds;
				
				LogUtil.dd(TAG_N, "stepCounterCallback  两步时间间隔大于2s,标记为计步失效 ， 保存计步");
			}else{
				GoStepDataManager.getInstance().addPhoneStepOne(TimeUtil.getTime5(), 1, SourcePhone);
				
				preContinueNumber = preContinueNumber + 1;
				if(preContinueNumber > 100)
					{
						LogUtil.dd(TAG_N, "preContinueNumber ， 保存计步" + preContinueNumber);

						GoStepDataManager.getInstance().save();
						preContinueNumber = 0;
						}
				
				
				GOMainActivity instance = GOMainActivity.instance;
				if (instance != null) {
					instance.updateMainData();
				}
				mStepCounterService.updateNotification();
			}
			
			
			
		}
		else
		{
			// Example: startCount sets preStepTimeInMillSeconds to the current time, so steps that
			// each arrive within 2 s raise the count 1, 2, ... 10, and the tenth step credits all
			// 10 at once. From then on each step adds 1.
			long timeBetweenFirStep = timeStampInMillSeconds - preStepTimeInMillSeconds;
			if(timeBetweenFirStep > MAX_STEP_INTERVAL){
				stepNumberBeforeValid = 1;
				firstStepTimeInMillSeconds = timeStampInMillSeconds;
			}else{
				// Clearing the cached system-counter baseline means the next TYPE_STEP_COUNTER
				// event only stores a new baseline instead of adding a difference.
				PreferencesManager.getInstance(GOApp.getCurrentApp()).setPhoneInnerCalcPreData("");
				
				stepNumberBeforeValid++;
				LogUtil.dd(TAG_N, "stepCounterCallback  异常计步(验证中)... " + stepNumberBeforeValid);
				// Reached only once per run, because the next callback takes the isValidStep
				// branch.
				if(stepNumberBeforeValid >= VALID_STEP_NUMBER){
					isValidStep = true;
					
					preContinueNumber = preContinueNumber + stepNumberBeforeValid;
					if(preContinueNumber > 100)
						{
							LogUtil.dd(TAG_N, "preContinueNumber ， 保存计步" + preContinueNumber);

							GoStepDataManager.getInstance().save();
							preContinueNumber = 0;
						}
					
					GoStepDataManager.getInstance().addPhoneStepOne(TimeUtil.getTime5(), stepNumberBeforeValid, SourcePhone);
					
					LogUtil.dd(TAG_N, GoStepDataManager.getInstance().toString());
					LogUtil.dd(TAG_N, "计步时间初始化后。。10。 " + TimeUtil.getTime5(firstStepTimeInMillSeconds) + ";endtime = " + TimeUtil.getTime5()
							+ ";total = " + GoStepDataManager.getInstance().getTotalSomeDay("20151116"));

					GOMainActivity instance = GOMainActivity.instance;
					if (instance != null) {
						instance.updateMainData();
					}
					mStepCounterService.updateNotification();
				}
			}
		}

		// Updated on every normal-mode callback, counted or not, so each gap is always measured
		// from the previous raw step.
		preStepTimeInMillSeconds = timeStampInMillSeconds;
		
		// Mirrors today's stored total after each normal-mode callback.
		zbPhoneStepNumber = GoStepDataManager.getInstance().total();
	}

	private native boolean start(int i);

	private native boolean stop();

	public class LocalBinder extends Binder {
		/**
		 * Gives in-process binders direct access to this service instance.
		 */
		public StepCounterService getServer() {
			return StepCounterService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		LogUtil.d(this, "onBind");
		LogUtil.dd("qishuai", "onBind()");
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		// The flag is saved before it is applied, so startOrStopBasedOnFlag always acts on the
		// stored value. A sticky restart with a null intent leaves the stored flag as it was, and
		// onCreate has already replayed it.
		if (intent != null) {
			int flag = intent.getIntExtra("flag", FLAG_NONE);
			LogUtil.ee(TAG, "onStartCommand() " + isCounting + "; flag = " + flag);
			savedFlag(flag);
			startOrStopBasedOnFlag();
		}
		return START_STICKY;
	}

	/**
	 * Reads the persisted flag rather than taking it as a parameter, so that onCreate can reapply
	 * the last command after the service is recreated.
	 */
	private void startOrStopBasedOnFlag() {
		LogUtil.d("startOrStopBasedOnFlag");
		int savedFlag = getSavedFlag();
		switch (savedFlag) {
			
		case FLAG_START:
			// Normal native counting and the system step sensor are not meant to run together, so
			// the sensor listener is removed before native counting starts.
			if(destorySersonStepCounter())
			{
				LogUtil.ee(TAG, "  关闭智能记步()() = true------");
			}
			else
			{
				LogUtil.ee(TAG, "  关闭智能记步()() = false------");
			}
			
			if (startCount())
			{
				LogUtil.ee(TAG, " startCount() = true------");
			}
			else
			{
				LogUtil.ee(TAG, " startCount() = false------");
			}
			
			if(ifOpenSmartCalcStep)
			{
				// Starting the thread runs runnableRef once on that thread. After that, reruns are
				// posted through mSmartHandler. A thread that has already been started is not
				// restarted.
				if(thread == null)
				{
					thread = new Thread(runnableRef);
				}
				LogUtil.ee(TAG, " 开启智能检测记步=======ifOpenSmartCalcStep = " + ifOpenSmartCalcStep + ";thread.getState() = " + thread.getState());

				if(thread.getState() == Thread.State.NEW)  
				{
					thread.start();
					isFirstStart = true;
					
			    	LogUtil.ee(TAG, " 开启智能检测记步=======线程开启 =  thread.start()");
				}
				else
				{
			    	LogUtil.ee(TAG, " 开启智能检测记步=======线程开启 =  thread.isAlive()");
				}
					
				}
				else
				{
					// With smart mode off, any pending idle check is removed so that it cannot
					// stop or restart counting.
					cancelSmartHandler();
				}
				break;
		case FLAG_STOP:
			if (stopCount())
			{
				LogUtil.ee(TAG, " stopCount() = true------");
			}
			else
			{
				LogUtil.ee(TAG, " stopCount() = false------");
			}
			
			// A full stop removes the sensor listener, the pending smart checks and the wake lock
			// as well as native counting.
			destorySersonStepCounter();
			cancelSmartHandler();
			unLock();
			break;
		case FLAG_JUSR_START:
			break;
			
		case FLAG_PHONE_START:
			if(isCounting)
			{
				if (stopCount())
				{
					LogUtil.ee(TAG, " 开启智能记步，关闭标准记步 = true------");
				}
				else
				{
					LogUtil.ee(TAG, " 开启智能记步，关闭标准记步 () = false------");
				}
			}
			
			// Short-circuits when the sensor is already registered, so a repeated FLAG_PHONE_START
			// does not register a second time.
			if (!mIfStartSensor && !initSersonStepCounter())
			{
			    LogUtil.ee(TAG, "  initSersonStepCounter()() = false------");
			}
			else
			{
			    LogUtil.ee(TAG, "  initSersonStepCounter()() = true------ mIfStartSensor = " + mIfStartSensor);
			}
			
			break;
			
		case FLAG_PNONE_STOP:
			// Unregisters the system step sensor and then also stops native counting.
			if (destorySersonStepCounter())
			{
				LogUtil.ee(TAG, "  destorySersonStepCounter()() = true------");
			}
			else
			{
				LogUtil.ee(TAG, "  destorySersonStepCounter()() = false------");
			}
			
			stopCount();
			
			break;
		}
	}

	private int getSavedFlag() {
		return getSharedPreferences("step_service", Context.MODE_PRIVATE).getInt("flag", FLAG_NONE);
	}

	public static void savedFlag(int flag) 
	{
		GOApp context = GOApp.getCurrentApp();
		SharedPreferences sp = context.getSharedPreferences("step_service", Context.MODE_PRIVATE);
		// commit writes the flag synchronously, so a later getSavedFlag in the same process sees
		// it.
		sp.edit().putInt("flag", flag).commit();
	}

	/**
	 * Releases any current lock first, so at most one wake lock is held. KEEP_SCREEN_BRIGHT picks
	 * a screen-bright lock that wakes the screen; otherwise a partial lock keeps only the CPU
	 * running.
	 */
	private void lock() 
	{
		unLock();
		try
		{
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			if (GOConstants.Config.KEEP_SCREEN_BRIGHT)
			{
				wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
						this.getClass().getCanonicalName());
			} 
			else
			{
				wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getCanonicalName());
			}
			
			wakeLock.acquire();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			Toast.makeText(this, "加锁失败！", Toast.LENGTH_SHORT).show();
		}
	}

	private void unLock() {
		try {
			if (wakeLock != null) {
				wakeLock.release();
				wakeLock = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "释放锁失败！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns true at once if already counting, without restarting. Otherwise it stops the native
	 * side, resets validation so that a new walk must prove 10 steps again, and returns the native
	 * start result.
	 */
	private boolean startCount() {
		LogUtil.d("startCount");
		if (isCounting) {
			return true;
		}
		stop();
		isCounting = false;
		isValidStep = false;
		stepNumberBeforeValid = 0;
		firstStepTimeInMillSeconds = System.currentTimeMillis();
		preStepTimeInMillSeconds = firstStepTimeInMillSeconds;
		isCounting = start(60);
		
		return isCounting;
	}

	/**
	 * Releases the wake lock along with native counting. The result is isCounting after the call,
	 * which is false on both paths.
	 */
	private boolean stopCount() {
		LogUtil.d("stopCount");
		if (isCounting) {
			unLock();
			isCounting = stop();
			LogUtil.ww(TAG, "stopCount() ---------------" + isCounting);
			isCounting = false;
		}
		return isCounting;
	}

	@Override
	public void onCreate() {
		LogUtil.dd(TAG_N, "onCreate() " + this);
		LogUtil.dd("qishuai", "onCreate()");
		super.onCreate();
		mContext = this;

		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		// On screen off it takes a wake lock only while native counting runs, so counting can
		// continue in the dark. On screen on it refreshes the notification with the latest total.
		receiverScreenOff = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				LogUtil.d(TAG, "receive " + intent.getAction());
				
				if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
					ifScreenIsOff = true;
					testStepnumber = 0;
					LogUtil.dd(TAG_N, "[onReceive] 关闭屏幕通知，执行lock = " + GOConstants.Config.KEEP_SCREEN_BRIGHT);
					if (isCounting) {
						LogUtil.dd(TAG_N, "[onReceive] 关闭屏幕通知，执行lock = " + GOConstants.Config.KEEP_SCREEN_BRIGHT);
						lock();
					}
				} else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
					LogUtil.dd(TAG_N, "[onReceive] 点亮屏幕通知，更新步数.");
					mStepCounterService.updateNotification();
				}
			}
			};
		
		registerReceiver(receiverScreenOff, filter);
			
		registerLocalBroadcastReceiver();
		
		// Replays the saved command before the notification is set up and before
		// mStepCounterService is assigned.
		startOrStopBasedOnFlag();
		
		initNotification();
		mStepCounterService = this;
	}

	private void cancelSmartHandler()
	{
    	LogUtil.ee(TAG, " 关闭智能检测记步=======线程取消 =  cancelSmartHandler()");
		// Clearing thread lets the next FLAG_START create and start a new thread.
		mSmartHandler.removeCallbacks(runnableRef);
		thread = null;
    }
	
    @Override 
    public void onDestroy()
    {
    	// Data is saved before counting stops, so steps counted so far are kept even if the
    	// process ends afterwards.
    	stopForeground(true);
		cancelSmartHandler();
    	
		GoStepDataManager.getInstance().save();
		LogUtil.dd(TAG_N, "onDestroy");
		if (isCounting) {
			stopCount();
		}
		unLock();
		unregisterReceiver(receiverScreenOff);
		
		unRegisterLocalBroadcastReceiver();
	
		super.onDestroy();
		 
		// Runs after super.onDestroy and may ask the main activity to start counting again. The
		// sensor listener is removed after that.
		startStepCounterByException();
		destorySersonStepCounter();
    }
    
	public void startStepCounterByException() {
		 SharedPreferences sharedPreferences = Preferences.getPreferences(GOApp.getCurrentApp());
		 // The setting defaults to true. On Android O and later it returns before the restart and
		 // before the log line.
		 boolean useMobileStepCounter = sharedPreferences.getBoolean("useMobileStepCounter", true);
	   if(useMobileStepCounter && !isCounting)
	   {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			{
				return;
			}
			GOMainActivity.startCountingStatic();
	   }
	   
	   LogUtil.dd("GOMainActivity", "service onDestroy() " + useMobileStepCounter);
	}
	
	public static boolean isCounting() {
		return isCounting;
	}

	public static int testStepnumber;
	 
	 public static long zbPhoneStepNumber = 0;
	 
		public static boolean ifScreenIsOff = false;


		/**
		 * Uses a class added in Android O; it is only called inside the version check in
		 * initNotification.
		 */
		public NotificationChannel getNotificationChannel()
		{
			NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName ,NotificationManager.IMPORTANCE_DEFAULT);

			return notificationChannel;
		}
    	
		private void initNotification() {
			mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				NotificationChannel notificationChannel = getNotificationChannel();
				notificationChannel.enableVibration(false);
				mNotificationManager.createNotificationChannel(notificationChannel);
				// Only-alert-once keeps the frequent step updates from re-alerting the user.
				mNfBuilder = new NotificationCompat.Builder(this,channelId).setOnlyAlertOnce(true);
			} else {
				mNfBuilder = new NotificationCompat.Builder(this).setOnlyAlertOnce(true);
			}

			String path = "com.vellevan.ewalking.pro.activity.GOMainActivity";

			// Targets the main activity by class name as a launcher intent. Together with NEW_TASK
			// and RESET_TASK_IF_NEEDED, tapping the notification brings the app to the front.
			Intent intent = new Intent("android.intent.action.MAIN");
	 
	        intent.addCategory("android.intent.category.LAUNCHER");
	 
	        intent.addCategory("android.intent.category.LAUNCHER");
	 
	        ComponentName cn = new ComponentName(getPackageName(), path);
	        intent.setComponent(cn);
	 
	        intent.setFlags(
	                Intent.FLAG_ACTIVITY_NEW_TASK |
	                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	 
	        PendingIntent scanIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	        
			mNfBuilder.setSmallIcon(R.drawable.ic_launcher);
			mNfBuilder.setContentTitle(getText(R.string.app_name));
			mNfBuilder.setContentText("爱运动，爱健康");
			mNfBuilder.setWhen(System.currentTimeMillis());
			mNfBuilder.setOngoing(true);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				mNfBuilder.setChannelId(channelId);

			mNfBuilder.setDefaults(8);
			// A zero-length vibration pattern and a null sound keep updates silent.
			mNfBuilder.setVibrate(new long[]{0});
			mNfBuilder.setSound(null);
			
			mBig = new NotificationCompat.BigTextStyle();
			mBig.setBigContentTitle(getText(R.string.app_name)).bigText("爱运动，爱健康");
			mNfBuilder.setStyle(mBig);
	        mNfBuilder.setContentIntent(scanIntent);
		}

		/**
		 * Does nothing when the display-notify preference is off. It calls startForeground with
		 * the process id as the notification id, which both keeps the service in the foreground
		 * and shows the current total. If the builder is missing, it only rebuilds it, and nothing
		 * is shown until the next call.
		 */
		private void updateNotification() {
			if (!GOApp.getPreferenceManager().getDisplayNotify(true)) 
			{
				return;
			}
			if (mNfBuilder != null && mNotificationManager != null && mBig != null) 
			{
				String subtext = "今日: " + GoStepDataManager.getInstance().total() +" 步";
				mNfBuilder.setContentTitle(subtext);
				mBig.setBigContentTitle(subtext);
				Notification notification = mNfBuilder.build();
				try {
					startForeground(android.os.Process.myPid(), notification);
				}catch (Exception e){
					Log.d("exception","exception"+e.getLocalizedMessage());
				}
			} else {
				initNotification();
			}
		}

		/**
		 * stopForeground(true) removes the foreground notification. The cancel call uses a
		 * different id from the one passed to startForeground.
		 */
		public void hideNotification() {
			LogUtil.ee("qishuai", "hideNotification()....");
			stopForeground(true);
			mNotificationManager.cancel(R.string.app_name);
		}

		public static final String BROADCAST_ACTION_CHANGE_LOCK 	= "change_lock";
		public static final String BROADCAST_ACTION_UPDATE_NOTIFICATION 	= "broadcast_action_update_notification";
		public static final String BROADCAST_ACTION_CANCLE_NOTIFICATION 	= "broadcast_action_cancle_notification";

		public static final String BROADCAST_ACTION_AUTO_UPLOAD_STEP 	= "auto_upload_device_step";



		private BroadcastReceiver mLocalBroadcastReceiver = null;
		private LocalBroadcastManager mLocalBroadcastManager = null;
		/**
		 * Last cumulative sensor value seen, used to skip repeated events; it is reset to 0 when
		 * the sensor reports zero or less.
		 */
		private long mTempInnerStepTotal = 0;

		private void registerLocalBroadcastReceiver()
		{
			IntentFilter filter = new IntentFilter(BROADCAST_ACTION_CHANGE_LOCK);
			filter.addAction(BROADCAST_ACTION_AUTO_UPLOAD_STEP);
			filter.addAction(BROADCAST_ACTION_UPDATE_NOTIFICATION);
			filter.addAction(BROADCAST_ACTION_CANCLE_NOTIFICATION);

			mLocalBroadcastReceiver =  new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// The actions are checked independently. CHANGE_LOCK re-acquires the lock so
					// that a changed KEEP_SCREEN_BRIGHT setting takes effect.
					if (intent.getAction().equals(
							StepCounterService.BROADCAST_ACTION_CHANGE_LOCK)) {
						LogUtil.dd(TAG_N,
								"[onReceive] 亮屏开关设置 lock = " + GOConstants.Config.KEEP_SCREEN_BRIGHT);
						lock();
					}

					if (intent.getAction().equals(StepCounterService.BROADCAST_ACTION_UPDATE_NOTIFICATION)) {
						updateNotification();
					}

					if (intent.getAction().equals(StepCounterService.BROADCAST_ACTION_CANCLE_NOTIFICATION)) {
						hideNotification();
					}
				}
			};

			mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
			mLocalBroadcastManager.registerReceiver(mLocalBroadcastReceiver, filter);
		}

		private void unRegisterLocalBroadcastReceiver()
		{
			if (mLocalBroadcastManager != null && mLocalBroadcastReceiver != null) {
				mLocalBroadcastManager.unregisterReceiver(mLocalBroadcastReceiver);
			}
		}

		/**
		 * Static handle that lets the static stepCounterCallback reach the instance's
		 * notification.
		 */
		private static StepCounterService mStepCounterService = null;
		
		// Adds the growth of the system step counter since the cached "<time>_<total>" value
		@Override
		public void onSensorChanged(SensorEvent event) 
		{
			// TYPE_STEP_COUNTER reports a cumulative total since boot, so steps are credited as
			// the difference from the cached total. Example: cache "t_5000", event 5120 on the
			// same day adds 120 and stores the new time with 5120.
			if(event.sensor.getType() == Sensor.TYPE_STEP_COUNTER)
			{
				int step=(int) event.values[0];
				LogUtil.ee(TAG, TimeUtil.getNowTime() + " 系统返回步数 =" + step);
				
				if(step <= 0)
				{
					mTempInnerStepTotal = 0;
					LogUtil.ee(TAG, TimeUtil.getNowTime() + " 系统返回步数为零，直接返回...");
			        return;
				}
			
				// A repeated total adds nothing but refreshes the cache timestamp with the same
				// total.
				if(mTempInnerStepTotal == step)
				{
					PreferencesManager.getInstance(this).setPhoneInnerCalcPreData(System.currentTimeMillis() + "_" + step);
					LogUtil.ee(TAG, TimeUtil.getNowTime() + " 系统返回步数重复...");
				    return;
				}
				else
				{
					mTempInnerStepTotal = step;
				}
			
				String preInnerDate = PreferencesManager.getInstance(this).getPhoneInnerCalcPreData("");
			
				LogUtil.ee(TAG, TimeUtil.getNowTime() + " 缓存第一次对比数据=..." + preInnerDate);
				
				// With no cache, for example after the normal-mode path cleared it, this event
				// only stores a baseline.
				if(TextUtils.isEmpty(preInnerDate))
				{
					LogUtil.ee(TAG, TimeUtil.getNowTime() + "缓存数据，返回。。。");
					PreferencesManager.getInstance(this).setPhoneInnerCalcPreData(System.currentTimeMillis() + "_" + step);
				}
				else
				{
					String[] out = preInnerDate.split("_");
					
					if(out != null && out.length == 2)
					{
						int cacheData = Integer.parseInt(out[1]);
						String cachdatetime = out[0];
						
						// A cache from another day is replaced without adding steps, so steps from
						// before midnight are not credited to today.
						if(TimeUtil.ifSameDay(Long.parseLong(cachdatetime), System.currentTimeMillis()) == false)
						{
							LogUtil.ee(TAG, TimeUtil.getNowTime() + "隔天数据，保存，返回。。。");
							PreferencesManager.getInstance(this).setPhoneInnerCalcPreData(System.currentTimeMillis() + "_" + step);
							return;
						}

						long addstepOne = 0; 
						// A smaller total means the counter was reset
						if(step < cacheData)
						{
							addstepOne = 0;
							LogUtil.ee(TAG, TimeUtil.getNowTime() + "数据小于缓存数据，重启了 直接添加数据。。。0");
						}
						else
						{
							addstepOne = step - cacheData;
						}
						LogUtil.ee(TAG, TimeUtil.getNowTime() + "添加数据前。。。" + addstepOne + "; total = " + GoStepDataManager.getInstance().total());
						
						// Jumps over 36000 steps are not credited; the baseline is still moved to
						// the new total.
						if(addstepOne > 36000)
						{
							PreferencesManager.getInstance(this).setPhoneInnerCalcPreData(System.currentTimeMillis() + "_" + step);
							
							return;
						}
						
						GoStepDataManager.getInstance().addPhoneStepOne(TimeUtil.getTime5(), (int)addstepOne, SourcePhone);
						
						PreferencesManager.getInstance(this).setPhoneInnerCalcPreData(System.currentTimeMillis() + "_" + step);
						
						LogUtil.ee("GOMainActivity", TimeUtil.getNowTime() + "添加数据后。。。" + addstepOne + "; total = " + GoStepDataManager.getInstance().total());

						
						
						GOMainActivity instance = GOMainActivity.instance;
						if (instance != null) {
							instance.updateMainData();
							
							// The first two credited updates made while the main activity exists
							// also broadcast a data upload request.
							if(isFirstStartSensor < 2)
							{
							   LogUtil.ee("GOMainActivity", "内置记步，自动上传数据。");
							   LocalBroadcastManager.getInstance(GOApp.getCurrentActivity())
					                                    .sendBroadcast(new Intent("BROADCAST_ACTION_NET_UPLOAD_DATA"));
							   
							   isFirstStartSensor++;
							}
						}
						mStepCounterService.updateNotification();
						
						preContinueNumber = preContinueNumber + addstepOne;
						if(preContinueNumber > 100)
							{
								LogUtil.dd(TAG_N, "preContinueNumber ， 保存计步" + preContinueNumber);

								GoStepDataManager.getInstance().save();
								preContinueNumber = 0;
								}
						
					}
				}
			}
		}
		
		private  boolean mIfStartSensor = false;
		/**
		 * Returns true whenever a step-counter sensor exists, even if registration fails;
		 * mIfStartSensor holds the actual registration result. The step detector is only looked up
		 * and logged.
		 */
		private boolean initSersonStepCounter()
		{
			if (  mSensorManager == null  )
			{
				mSensorManager =   ( SensorManager ) getSystemService ( SENSOR_SERVICE ) ;
			}
			mSensor=mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
			Sensor sensorD =mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
			
			if  ( mSensor  !=  null )
			{
				mIfStartSensor = mSensorManager.registerListener(this , mSensor , SensorManager.SENSOR_DELAY_FASTEST);
				Log.e("qishuai", "包含记步传感器；mSensor="+mSensor);
				Log.e("qishuai", "包含记步传感器；sensorD="+sensorD);
				return  true ;
			}
			else
			{
				return  false ;
			}
		}
		
	    /**
	     * Always clears mIfStartSensor. It returns true only when both the manager and the sensor
	     * exist and the listener was removed.
	     */
	    private  boolean destorySersonStepCounter()
	    {
	    	mIfStartSensor = false;

	    	if ( mSensorManager  != null  )
		    {
		    	if(mSensor  !=  null)
		    	{
		    		mSensorManager.unregisterListener( this, mSensor) ;
		    		return true;
		    	}
		    }

	    	Log.e("qishuai", "destory()====="+mSensor);
	    	return false;
	    }
	    
	    @Override
	    public void onAccuracyChanged(Sensor sensor, int accuracy) 
	    {

	    }
		
	/**
	 * Counts the upload broadcasts sent from onSensorChanged; it is per instance and is never
	 * reset here.
	 */
	private int isFirstStartSensor = 0;
}
