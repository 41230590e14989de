/*
 * Static helpers for an Android walking app. Several methods load remote images into ImageViews
 * through Glide, with fallback drawables, and the avatar methods crop the result to a circle. The
 * class also holds Universal Image Loader display options, formats step counts and distances into
 * display strings with Chinese units, and builds crash-log name prefixes and trimmed stack traces.
 * Other methods throttle repeated clicks and network calls with shared static timestamps, turn
 * server module and match responses into UI entities, and track per-gate badge and lottery state
 * kept as comma-separated id strings. There is no instance state; every method is static.
 */
package com.vellevan.ewalking.pro.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.lifesense.ble.bean.PedometerData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.GOConstants.LogicControl.EnumExtendType;
import com.vellevan.ewalking.pro.R;
import com.vellevan.ewalking.pro.entity.EntityCompeteList;
import com.vellevan.ewalking.pro.entity.EntityCompeteSmartList;
import com.vellevan.ewalking.pro.entity.EntityExtendModuleEntity;
import com.vellevan.ewalking.pro.entity.EntityMatchBadge;
import com.vellevan.ewalking.pro.model.net.GoTimeDoorQuestionResponse;
import com.vellevan.ewalking.pro.model.net.GoWalkGoldModuleResponse;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import totem.util.Device;
import totem.util.Engine;
import totem.util.LogUtil;

public class SpecialUtil {

	/**
	 * Separator placed after each field in both crash-log prefixes.
	 */
	public static String SPELIT = "__";

	/**
	 * Ends the short crash-log prefix in place of a final SPELIT.
	 */
	public static String SPELIT_END = "*";

	/**
	 * Timestamp of the last accepted click, shared by isFastClick and isFastClick2, so a click
	 * accepted by either one restarts the window for both.
	 */
	private static long lastClickTime;

	/**
	 * Uses resource id 0 for stub, empty URI and failure, so no placeholder is shown. Images are
	 * cached on disk only and decoded as RGB_565 with power-of-two down-sampling, which keeps
	 * memory use low for large drawings.
	 */
	public static DisplayImageOptions optsDraw1 = new DisplayImageOptions.Builder().showStubImage(0).showImageForEmptyUri(0).showImageOnFail(0)
             .cacheInMemory(false).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

	/**
	 * Has the same settings as optsMeSpaceBoy.
	 */
	public static DisplayImageOptions optsMeSpace = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_boy).showImageForEmptyUri(R.drawable.icon_boy)
			.showImageOnFail(R.drawable.icon_boy).cacheInMemory(true).cacheOnDisk(true).build();

	public static DisplayImageOptions optsMeSpaceBoy = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_boy).showImageForEmptyUri(R.drawable.icon_boy)
			.showImageOnFail(R.drawable.icon_boy).cacheInMemory(true).cacheOnDisk(true).build();

	public static DisplayImageOptions optsMeSpaceGirl = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_girl).showImageForEmptyUri(R.drawable.icon_girl)
			.showImageOnFail(R.drawable.icon_girl).cacheInMemory(true).cacheOnDisk(true).build();

	/**
	 * Differs from optsMeSpace in using showImageOnLoading and in honouring EXIF orientation when
	 * decoding.
	 */
	public static DisplayImageOptions opts = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_boy).showImageForEmptyUri(R.drawable.icon_boy)
			.showImageOnFail(R.drawable.icon_boy).cacheInMemory(true).considerExifParams(true).cacheOnDisk(true).build();

	/**
	 * This set and each set below use one drawable for stub, empty URI and failure, and cache in
	 * both memory and on disk.
	 */
	public static DisplayImageOptions optsGroup = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_group).showImageForEmptyUri(R.drawable.icon_group)
			.showImageOnFail(R.drawable.icon_group).cacheInMemory(true).cacheOnDisk(true).build();

	public static DisplayImageOptions optsCompany = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_company)
			.showImageForEmptyUri(R.drawable.icon_company).showImageOnFail(R.drawable.icon_company).cacheInMemory(true).cacheOnDisk(true).build();

	public static DisplayImageOptions optsCompetition = new DisplayImageOptions.Builder().showStubImage(R.drawable.img_bg_com_default)
			.showImageForEmptyUri(R.drawable.img_bg_com_default).showImageOnFail(R.drawable.img_bg_com_default).cacheInMemory(true).cacheOnDisk(true).build();

	public static DisplayImageOptions optsDraw = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_bitmap)
			.showImageForEmptyUri(R.drawable.default_bitmap).showImageOnFail(R.drawable.default_bitmap).cacheInMemory(true).cacheOnDisk(true).build();

	public static DisplayImageOptions optsWinShare = new DisplayImageOptions.Builder().showStubImage(R.drawable.img_winshare)
			.showImageForEmptyUri(R.drawable.img_winshare).showImageOnFail(R.drawable.img_winshare).cacheInMemory(true).cacheOnDisk(true).build();
	
	public static String string2Unicode(String string) {
		if (TextUtils.isEmpty(string)) {
			return "";
		}
		StringBuffer unicode = new StringBuffer();
		for (int i = 0; i < string.length(); i++) {
			char c = string.charAt(i);
			// Character.isLetterOrDigit accepts non-ASCII letters too, so CJK text passes through
			// unescaped and only punctuation and symbols get escaped.
			if (!(Character.isLetterOrDigit(c) || Character.isSpaceChar(c))) {
				// The cast to int uses the UTF-16 code unit. A character outside the BMP is
				// therefore written as two escapes, one for each surrogate.
				unicode.append(String.format("\\u%04x", (int) c));
			} else {
				unicode.append(c);
			}
		}
		return unicode.toString();
	}

	public static String unicode2string(String unicode) {
		if (TextUtils.isEmpty(unicode)) {
			return "";
		}
		List<String> list = new ArrayList<String>();
		Pattern pattern = Pattern.compile("\\\\u[0-9,a-z,A-Z]{4}");
		Matcher matcher = pattern.matcher(unicode);
		while (matcher.find()) {
			list.add(matcher.group());
		}

		try {
			for (int i = 0; i < list.size(); i++) {
				int code = Integer.parseInt(list.get(i).substring(2, 6), 16);
				char ch = (char) code;
				String str = String.valueOf(ch);
				// String.replace substitutes every occurrence, so a repeated escape is handled on
				// its first pass. Later passes for the same escape find nothing left to change.
				unicode = unicode.replace(list.get(i), str);
			}
		} catch (Exception e) {
			// Any parse failure discards the whole string rather than only the bad escape, so
			// callers get "" back.
			LogUtil.ee("unicode2string()", "字符串转换异常 = " + unicode);
			unicode = "";
		}
		return unicode;
	}

	/** 通过相对路径去获取绝对路径 **/
	public static String getAbsoIconURL(String iconurl) {
		// A value that starts with "http" (which includes "https") is used as given. Anything
		// else, null included, is appended to a fixed host prefix. A null therefore yields the
		// prefix followed by the text "null".
		String absoURL;
		if (iconurl != null && iconurl.startsWith("http")) {
			absoURL = iconurl;
		} else {
			absoURL = "http://img.example/" + iconurl;
		}
		return absoURL;
	}
	
	 /**
	  * 朋友圈隐圈列表
	  * @param context
	  * @param iconurl
	  * @param imageView
	  */
	public static void setSnsListImageView(Context context, final String iconurl, ImageView imageView) {
		// The context is only null-checked. The load itself goes through the application instance,
		// so the request follows the application lifecycle rather than an Activity's.
		if (context == null) {
			return;

		}
		// Every RequestOptions call returns the same mutable instance, so the chained result can
		// be ignored and requestOptions still carries all settings.
		RequestOptions requestOptions = new RequestOptions();
				requestOptions.centerCrop()
						.error(R.drawable.img_winshare)
						.placeholder(R.drawable.img_bg_com_default).dontAnimate();

		// Glide fetches and decodes asynchronously. The placeholder shows at once, and the error
		// drawable replaces it if the URL fails or is null.
		Glide.with(GOApp.getCurrentApp()).setDefaultRequestOptions(requestOptions).load(iconurl).into(imageView);
		
	}
	
	 /**
	  * 设置群赛事动作图库
	  * @param context
	  * @param iconurl
	  * @param imageView
	  */
	public static void setActionImageView(Context context, final String iconurl, ImageView imageView) {
		if (context == null) {
			return;

		}
		// Uses the same drawable for placeholder and error, and crops to fill the view.
		RequestOptions requestOptions = new RequestOptions();
				requestOptions.centerCrop()
						.error(R.drawable.icon_action_default)
						.placeholder(R.drawable.icon_action_default).dontAnimate();

		Glide.with(GOApp.getCurrentApp()).setDefaultRequestOptions(requestOptions).load(iconurl).into(imageView);
		
	}

    /**
     * 设置预览大图
     * @param context
     * @param iconurl
     * @param imageView
     */
    public static void setPicsView(Context context, final String iconurl, ImageView imageView) {
        if (context == null) {
            return;

        }
        // Uses the same options as setActionImageView.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.centerCrop()
                .error(R.drawable.icon_action_default)
                .placeholder(R.drawable.icon_action_default).dontAnimate();

        Glide.with(GOApp.getCurrentApp()).setDefaultRequestOptions(requestOptions).load(iconurl).into(imageView);

    }

	 /**
	  * 设置赛事列表图片
	  * @param context
	  * @param iconurl
	  * @param imageView
	  */
	public static void setCompetitionListImageView(Context context, final String iconurl, ImageView imageView) {
		if (context == null) {
			return;

		}
		// Unlike the social-list loader, this one does not call centerCrop, so the ImageView's own
		// scaleType decides the fit.
		RequestOptions requestOptions = new RequestOptions();
				requestOptions
						.error(R.drawable.img_winshare)
						.placeholder(R.drawable.img_bg_com_default).dontAnimate();

		Glide.with(GOApp.getCurrentApp()).setDefaultRequestOptions(requestOptions).load(iconurl).into(imageView);
		
	}
	
	/**
	 * 设置男生头像
	 * @param context
	 * @param iconURL
	 * @param imageView
	 */
	@SuppressWarnings("deprecation")
	public static void setBoyHeadImageView(final Context context, final String iconURL,final ImageView imageView) {
		// Loads the avatar as a Bitmap so the custom target can crop it to a circle. The context
		// is needed for its Resources when building the round drawable.
		if (context == null) {
			return;
		}
		RequestOptions requestOptions = new RequestOptions();
				requestOptions.centerCrop()
						.placeholder(R.drawable.icon_boy)
						.dontAnimate();

				// Set in a separate statement, but still on the same options object.
				requestOptions
				.error(R.drawable.icon_boy);

		// asBitmap is required because the BitmapImageViewTarget below only accepts a Bitmap
		// resource.
		Glide.with(GOApp.getCurrentApp()).
				setDefaultRequestOptions(requestOptions).
				asBitmap().
				load(iconURL).
				into(new BitmapImageViewTarget(imageView) {
					// Only the loaded bitmap passes through here. Placeholder and error drawables
					// are set by the target directly, so they are not rounded.
					@Override
					protected void setResource(Bitmap bitmap) {
						// setCircular(true) sets the corner radius to half the smaller side and
						// clips to a circle, after centerCrop has already filled the view's box.
						RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
						circularBitmapDrawable.setCircular(true);
						imageView.setImageDrawable(circularBitmapDrawable);
					}
				});

	}
	
	/**
	 * 设置女生头像
	 * @param context
	 * @param iconURL
	 * @param imageView
	 */
	@SuppressWarnings("deprecation")
	public static void setGirlHeadImageView(final Context context, final String iconURL, final ImageView imageView) {
		if (context == null) {
			return;
		}

		// Same pipeline as setBoyHeadImageView, with the girl drawable as placeholder and error.
		RequestOptions requestOptions = new RequestOptions();
				requestOptions.centerCrop()
						.dontAnimate()
						.placeholder(R.drawable.icon_girl);

				requestOptions
				.error(R.drawable.icon_girl);

		Glide.with(GOApp.getCurrentApp()).
				setDefaultRequestOptions(requestOptions).
				asBitmap().
				load(iconURL).
				into(new BitmapImageViewTarget(imageView) {
					@Override
					protected void setResource(Bitmap bitmap) {
						RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
						circularBitmapDrawable.setCircular(true);
						imageView.setImageDrawable(circularBitmapDrawable);
					}
				});


	}
	
	/**
	 * 设置群组头像
	 * @param context
	 * @param iconurl
	 * @param imageView
	 */
	public static void setGroupHeadImageView(Context context, String iconurl, ImageView imageView) {
		if (context == null) {
			return;

		}
		// No centerCrop, so the view's scaleType controls the fit.
		RequestOptions requestOptions = new RequestOptions();
				requestOptions
						.error(R.drawable.icon_group)
						.placeholder(R.drawable.icon_group).dontAnimate();

		Glide.with(GOApp.getCurrentApp()).setDefaultRequestOptions(requestOptions).load(iconurl).into(imageView);

	}
	
	/**
	 * 设置公司号的头像
	 * @param context
	 * @param iconurl
	 * @param imageView
	 */
	public static void setCompanyHeadImageView(Context context, String iconurl, ImageView imageView) {
		if (context == null) {
			return;

		}
		// Same as the group loader apart from the fallback drawable.
		RequestOptions requestOptions = new RequestOptions();
		requestOptions
				.error(R.drawable.icon_company)
				.placeholder(R.drawable.icon_company).dontAnimate();

		Glide.with(GOApp.getCurrentApp()).setDefaultRequestOptions(requestOptions).load(iconurl).into(imageView);


	}
	
	/**
	 * Profile completeness in the range 0 to 100. The weights are icon 20, nickname 15, height 15,
	 * weight 15, birthday 15 and location 20, and they sum to 100. For example, a user with only
	 * an icon and a nickname scores 35.
	 */
	public static int getUserInfoPercent(){
		int percent = 0;
		// With no logged-in user info, the profile counts as 0 percent complete.
		if (null == GOConstants.userInfo) {
			return 0;
		}
		
		if(!TextUtils.isEmpty(GOConstants.userInfo.getIcon())){
			percent = percent + 20;
		}
		
		if(!TextUtils.isEmpty(GOConstants.userInfo.getNickname())){
			percent = percent + 15;
		}
		
		if (GOConstants.userInfo.getHeight() > 0) {
			percent = percent + 15;
		}
		
		if (GOConstants.userInfo.getWeight() > 0) {
			percent = percent + 15;
		}
		
		if(!TextUtils.isEmpty(GOConstants.userInfo.getBirthday())){
			percent = percent + 15;
		}
		
		// A location of "0" is treated the same as an empty one and earns nothing.
		if(!TextUtils.isEmpty(GOConstants.userInfo.getLocation()) && !GOConstants.userInfo.getLocation().equals("0")){
			percent = percent + 20;
		}
		return percent;
	}
	
	/** 上传的crash文件按照规则开头名字 **/
	public static String getCrashLogPrefix(Context context, String entryType) {
		// Joins the time, entry type, app version code, uid, last login username, manufacturer and
		// model, each followed by "__", so the result ends with the separator and a suffix can be
		// appended directly.
		StringBuilder buffer = new StringBuilder();
		buffer.append(TimeUtil.getNowTime() + SPELIT);
		buffer.append(entryType + SPELIT);
		buffer.append(Engine.getVersionCode(context) + SPELIT);
		buffer.append(GOConstants.uid + SPELIT);
		// Passes "" as the default, so with no stored username this field is empty and two
		// separators appear next to each other.
		buffer.append(GOApp.getPreferenceManager().getLoginPreviousUsername("") + SPELIT);
		buffer.append(Device.phoneManufacturer + SPELIT);
		buffer.append(Device.phoneModel + SPELIT);
		return buffer.toString();
	}
	
	public static String getCrashLogPrefix(Context context) {
		// The short form holds only the time, manufacturer and model, and ends with "*" instead of
		// "__".
		StringBuilder buffer = new StringBuilder();
		buffer.append(TimeUtil.getNowTime() + SPELIT);
		buffer.append(Device.phoneManufacturer + SPELIT);
		buffer.append(Device.phoneModel + SPELIT_END);
		return buffer.toString();
	}

	public static void checkCrashLogSize(String logName) {
		if (logName==null) {
			return;
		}
		// Does nothing for a null name, a directory or a missing path. Only a regular file over
		// 3145728 bytes (3 * 1024 * 1024) is removed.
		File file = new File(logName);
		// 文件超过3MB则删除
		if (file.isFile() && file.exists() && file.length()>3 * 1024 * 1024) {
			file.delete();
		}
	}
	
	/**
	 * 获取精简的异常堆栈
	 * @param ex 异常
	 * @return
	 * @throws IOException
	 */
	public static String exceptionSimple(Throwable ex) throws IOException {
		// Returns null for null input. Otherwise the output always starts with ex.toString() on
		// its own line.
		if (ex==null) {
			return null;
		}
		String exception = exception(ex);
		if (exception==null) {
			return null;
		}
		// Stack frames are split on "\n\t". Only the exception line, "Caused by" lines and frames
		// from com.vellevan or totem. are kept, under a first line of ex.toString().
		String[] list = exception.split("\n\t");
		// ex.toString() gives the class name and message, so the first line is present even if no
		// later element matches.
		StringBuffer buffer = new StringBuffer(ex.toString() + "\n");
		if (list==null || list.length == 0) {
			return buffer.toString();
		}
		for (int i = 0; i < list.length; i++) {
			String string = list[i].toString();
			if (string==null) {
				return buffer.toString();
			}
			// An element can hold several printed lines, because lines not starting with a tab,
			// such as a Caused by header, stay joined to the frame before them. A match on any
			// part keeps the whole element.
			if (string.contains("Exception:") || string.contains("com.vellevan") || string.contains("totem.") || string.contains("Caused by")) {
				buffer.append(list[i].toString() + "\n");
			}
		}
		return buffer.toString();
	}

	/**
	 * @param ex 异常
	 * @return
	 * @throws IOException
	 */
	public static String exception(Throwable ex) throws IOException {
		// Captures the full printed stack trace, including causes and suppressed exceptions, as
		// one string. Both encoding and decoding use the platform default charset.
		if (ex==null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			// PrintStream passes each write straight through to the byte array, so nothing is left
			// buffered when baos is read.
			ex.printStackTrace(new PrintStream(baos));
		} finally {
			baos.close();
		}
		return baos.toString();
	}
	
	/**
	 * Returns true when under 800 ms have passed since the last accepted click. The timestamp
	 * moves only on accepted clicks, so a burst of taps is measured from its first tap. For
	 * example, taps at 0, 500 and 900 ms give false, true and false.
	 */
	public synchronized static boolean isFastClick() {

        long time = System.currentTimeMillis();   

        if ( time - lastClickTime < 800) {   

                   return true;   

        }   

        // Reached only when the click is accepted. Rejected clicks leave the window where it was.
        lastClickTime = time;   

        return false;   

	}
	
	/**
	 * Same rule with a 2000 ms window. It shares lastClickTime with isFastClick, so a click
	 * accepted by either method blocks the other.
	 */
	public synchronized static boolean isFastClick2() {

		long time = System.currentTimeMillis();   

		if ( time - lastClickTime < 2000) {   

		           return true;   

		}   

		lastClickTime = time;   
		
		return false;   

	}
	
	/**
	 * Kept apart from lastClickTime so that network throttling does not interfere with UI click
	 * throttling.
	 */
	private static long netGetDataLastClickTime = 0;//网络请求数据间隔
	
	private static long netUploadDataLastClickTime = 0;//网络上传数据间隔
	
	/**
	 * Throttles data requests to one per 1000 ms, using its own timestamp. The first call always
	 * passes because the field starts at 0.
	 */
	public synchronized static boolean isFastClick3() {//1000毫秒的网络请求数据间隔

		long time = System.currentTimeMillis();   

		if ( time - netGetDataLastClickTime < 1000) {   
	           return true;   
		}   
		netGetDataLastClickTime = time;   
		return false;   

	}
	
	/**
	 * Same rule as isFastClick3, with a separate timestamp for uploads.
	 */
	public synchronized static boolean isFastClick4() {//1000毫秒的网络上传数据间隔

		long time = System.currentTimeMillis();   

		if ( time - netUploadDataLastClickTime < 1000) {   
	           return true;   
		}   
		netUploadDataLastClickTime = time;   
		return false;   

	}
	
	
	/**
	 * Returns only the unit for a kilometre value. Anything below 1, zero and negatives included,
	 * is labelled 米, and 1 or more is labelled 公里. This matches the split used by
	 * convertDistanceToChinese.
	 */
	public static String convertDistanceToChineseForUnit(double distance){
		String unit="米";
		if (distance == 0) {
			unit="米";
			return unit;
		} else if (distance < 1) {
			unit="米";
			return unit;
		} else {
			unit="公里";
			return unit;
		}
	}
	
	/**
	 * For example, 300 becomes "300千卡".
	 */
	public static String convertCalToChinese(int cal){
		return cal+"千卡";
	}
	
	/**
	 * Takes kilometres. Values below 1 become whole metres, with the fraction truncated by the int
	 * cast, so 0.4567 gives "456米". Values of 1 or more are formatted by TimeUtil.dfPoint and
	 * followed by 公里.
	 */
	public static String convertDistanceToChinese(double distance){
		if (distance == 0) {
			return "0"+"米";
		} else if (distance < 1) {
			// 转换成米
			return (int) (distance * 1000) +"米";
		} else {
			// 保留小数位
			String str_distance = TimeUtil.dfPoint.format(distance);
			return str_distance +"公里";
		}
	}
	
	/**
	 * Same numbers as convertDistanceToChinese without the unit, so callers can pair it with
	 * convertDistanceToChineseForUnit.
	 */
	public static String convertDistanceToChineseForNumber(double distance){
		if (distance == 0) {
			return "0";
		} else if (distance < 1) {
			// 转换成米
			return "" + (int) (distance * 1000);
		} else {
			// 保留小数位
			String str_distance = TimeUtil.dfPoint.format(distance);
			return str_distance + "";
		}
	}

	// 公里的话显示km
	public static String convertDistanceToEnglishUnit(int distance) {
		// Converts the int argument through UtilUserInfoCal.getDistance. Any result of 0 or less
		// shows as "0m", and values of 1 or more are truncated to whole km, so 2.7 gives "2km".
		double userDistance = UtilUserInfoCal.getDistance(distance);
		if (userDistance <= 0) {
			return "0"+"m";
		} else if (userDistance < 1) {
			// 转换成米
			return (int) (userDistance * 1000) + "m";
		} else {
			return (int) (userDistance) + "km";
		}
	}

	/**
	 * Below 10000 the number is shown as is. At 10000 or more it is shown in units of 万 (ten
	 * thousand), rounded to two decimals. For example, 123456 gives 12.3456, then 1234.56 after
	 * multiplying by 100, which rounds to 1235 and divides back to "12.35万".
	 */
	public static String convertSpaceToChinese(long mNumber) {
		if (mNumber < 10000) {
			return "" + mNumber;
		} else {
			// 以万为单位，保留两位小数
			String str_distance = "" + (double) Math.round(mNumber / 10000.00 * 100) / 100;
			// Double.toString always contains a dot for these values, so both tokens exist. When
			// the fraction is exactly "0" it is dropped, so 20000 shows "2万" and not "2.0万".
			StringTokenizer stringTokenizer = new StringTokenizer(str_distance, ".");
			String integerPart = stringTokenizer.nextToken();
			String decimals = stringTokenizer.nextToken();
			if (decimals.equals("0")) {
				return integerPart + "万";
			}
			return str_distance + "万";
		}
	}
	
	/**
	 * Same rounding as convertSpaceToChinese, but without the 万 suffix. The unit comes from
	 * setPaceUnit, which switches at the same 10000 threshold.
	 */
	public static String setNewMatchPace(long step) {
		if (step < 10000) {
			return "" + step;
		} else {
			String str_distance = "" + (double) Math.round(step / 10000.00 * 100) / 100;
			StringTokenizer stringTokenizer = new StringTokenizer(str_distance, ".");
			String integerPart = stringTokenizer.nextToken();
			String decimals = stringTokenizer.nextToken();
			if (decimals.equals("0")) {
				return integerPart;
			}
			return str_distance;
		}
	}

	/**
	 * Must be given the same step count as setNewMatchPace, so that number and unit agree.
	 */
	public static String setPaceUnit(long steps) {
		if (steps < 10000) {// 个数小于1W时显示 步，否则显示 万
			return "步";
		} else {
			return "万";
		}
	}
	
	
	/**
	 * Limits the EditText to the characters listed in the login_only_can_input string resource.
	 * The resource is read again on every getAcceptedChars call, so it follows the current locale.
	 */
	public static void setEditKeyListener(final Context myContext, EditText mEdtEmail) {
		mEdtEmail.setKeyListener(new DigitsKeyListener() {

			@Override
			protected char[] getAcceptedChars() {
				// 允许输入的字符由字符串资源定义
				String str = myContext.getResources().getString(R.string.login_only_can_input);
				// Each character of the resource string becomes one accepted character. Duplicates
				// are harmless.
				char[] data = str.toCharArray();
				return data;
			}

			// Returns only the password variation flag, with no class flag such as TYPE_CLASS_TEXT
			// combined into it.
			@Override
			public int getInputType() {

				return InputType.TYPE_TEXT_VARIATION_PASSWORD;
			}
			});
	}
	
	/**
	 * Runs the shell package manager to list third-party packages and reports true if any line
	 * contains a fixed package name. Because it matches a substring, a longer package name that
	 * contains it also counts. Any error, including a failure to start the process, is swallowed
	 * and gives false.
	 */
	public static boolean isWeixinAvilible(Context context) {  
		 boolean bResult = false;
		 try {
			// The -3 filter lists only third-party packages, so a package installed as a system
			// app is not reported.
			Process process = Runtime.getRuntime().exec("pm list packages -3");
			InputStreamReader isr = new InputStreamReader(process.getInputStream(), "utf-8");
			BufferedReader br = new BufferedReader(isr);
			String readLine = br.readLine();
			while (readLine != null) {
				readLine = readLine.trim();
				
				// Lines of 8 characters or fewer are skipped before matching.
				if(readLine.length() > 8){
					boolean bSubStr = readLine.contains("com.tencent.mm");
					if(bSubStr){
						bResult = true;
						break;
					}
				}
				readLine = br.readLine();
				
			}
			br.close();
			process.destroy();
			
		 } catch (Throwable t) {
		        t.printStackTrace();
		  }
		  
	     // Stays false when the loop ends without a match or when an exception is thrown.
	     return bResult;  
	}  
	
	/**
	 * Builds a fixed list of 12 pedometer samples in insertion order, not sorted by time. Some
	 * timestamps repeat and step counts go up and down across day boundaries.
	 */
	public static  List<PedometerData> getTestLxData(){
		List<PedometerData> datas = new ArrayList<PedometerData>();
		PedometerData pedometerData = new PedometerData();
		pedometerData.setDate("2015-11-17 23:59:59");
		pedometerData.setWalkSteps(888);
		
		PedometerData pedometerData2 = new PedometerData();
		pedometerData2.setDate("2015-11-18 23:59:59");
		pedometerData2.setWalkSteps(777);
		
		
		PedometerData pedometerData3 = new PedometerData();
		pedometerData3.setDate("2015-11-18 23:34:59");
		pedometerData3.setWalkSteps(13426);
		
		PedometerData pedometerData4 = new PedometerData();
		pedometerData4.setDate("2015-11-18 23:39:59");
		pedometerData4.setWalkSteps(13426);
		
		PedometerData pedometerData5 = new PedometerData();
		pedometerData5.setDate("2015-11-18 23:44:59");
		pedometerData5.setWalkSteps(13456);
		
		PedometerData pedometerData6 = new PedometerData();
		pedometerData6.setDate("2015-11-18 23:49:59");
		pedometerData6.setWalkSteps(13555);
		
		PedometerData pedometerData7 = new PedometerData();
		pedometerData7.setDate("2015-11-18 23:54:59");
		pedometerData7.setWalkSteps(13555);
		
		PedometerData pedometerData8 = new PedometerData();
		pedometerData8.setDate("2015-11-18 23:59:59");
		pedometerData8.setWalkSteps(13608);
		
		PedometerData pedometerData9 = new PedometerData();
		pedometerData9.setDate("2015-11-19 00:04:59");
		pedometerData9.setWalkSteps(130);
		
		PedometerData pedometerData10 = new PedometerData();
		pedometerData10.setDate("2015-11-19 00:09:59");
		pedometerData10.setWalkSteps(132);
		
		PedometerData pedometerData11 = new PedometerData();
		pedometerData11.setDate("2015-11-19 02:09:59");
		pedometerData11.setWalkSteps(211);
		
		PedometerData pedometerData12 = new PedometerData();
		pedometerData12.setDate("2015-11-19 23:59:59");
		pedometerData12.setWalkSteps(212);
		

		datas.add(pedometerData);
		datas.add(pedometerData2);
		datas.add(pedometerData3);
		datas.add(pedometerData4);
		datas.add(pedometerData5);
		datas.add(pedometerData6);
		datas.add(pedometerData7);
		datas.add(pedometerData8);
		datas.add(pedometerData9);
		datas.add(pedometerData10);
		datas.add(pedometerData11);
		datas.add(pedometerData12);
		
		return datas;
	}
	
	/**
	 * 获取软件版本信息
	 * 
	 * @param context
	 * @return
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		int versionCode = 0;
		try {
			// Reads this app's own PackageInfo, so NameNotFoundException is not expected. Any
			// exception still maps to "".
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			versionCode = pi.versionCode;
			// A missing or empty version name is reported as "".
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			return "";
		}
		return versionName;
	}
	
	/**
	 * Builds the grid of extension modules. An optional data module comes first, then each server
	 * item whose type matches a known EnumExtendType code, in server order.
	 */
	public static ArrayList<EntityExtendModuleEntity> extendNetWrapper(ArrayList<GoWalkGoldModuleResponse> list,boolean hasWxData){
		ArrayList<EntityExtendModuleEntity> moduleEntities = new ArrayList<EntityExtendModuleEntity>();
		// Added before the null check, so it appears even when the server list is null or empty.
		if(hasWxData){//微信运动数据模块添加
			moduleEntities.add(new EntityExtendModuleEntity(EnumExtendType.Wx_Sport_Data, 0				,"", "", 0, ""));
		}
		
		
		// This early return skips padding. With hasWxData and no server list, the result has
		// exactly one entry.
		if(null == list || list.size() == 0){
			return moduleEntities;
		}
		
		
		for (GoWalkGoldModuleResponse item : list) {
			// Items whose type matches none of the branches below leave entityTmp null and are
			// dropped.
			if(item.getType() >= 11){// 类型小于11的模块不显示
						EntityExtendModuleEntity entityTmp = null;
						if(item.getType() == EnumExtendType.Day_Question.type){// 每日一问
							entityTmp = new EntityExtendModuleEntity(EnumExtendType.Day_Question, 0				,item.getName(), item.getDesc(), item.getMoney(), item.getIcon());
						}else if(item.getType() == EnumExtendType.Health_Course.type){// 健康课堂
							entityTmp = new EntityExtendModuleEntity(EnumExtendType.Health_Course, 0			,item.getName(), item.getDesc(), item.getMoney(), item.getIcon());
						}else if(item.getType() == EnumExtendType.venue_order.type){// 场馆预定
							entityTmp = new EntityExtendModuleEntity(EnumExtendType.venue_order, 0			,item.getName(), item.getDesc(), item.getMoney(), item.getIcon());
						}else if(item.getType() == EnumExtendType.health_test.type){// 体质检测
							entityTmp = new EntityExtendModuleEntity(EnumExtendType.health_test, 0			,item.getName(), item.getDesc(), item.getMoney(), item.getIcon());
						}else if(item.getType() == EnumExtendType.new_people_guild.type){// 新手指南
							entityTmp = new EntityExtendModuleEntity(EnumExtendType.new_people_guild, 0		,item.getName(), item.getDesc(), item.getMoney(), item.getIcon());
						}else if(item.getType() == EnumExtendType.food_list.type){// 食物参考
							entityTmp = new EntityExtendModuleEntity(EnumExtendType.food_list, 0				,item.getName(), item.getDesc(), item.getMoney(), item.getIcon());
						}else if(item.getType() == EnumExtendType.e_book.type){// 电子图书
							entityTmp = new EntityExtendModuleEntity(EnumExtendType.e_book, 0					,item.getName(), item.getDesc(), item.getMoney(), item.getIcon());
						}else if(item.getType() == EnumExtendType.sport_shop.type){// 运动商城
							entityTmp = new EntityExtendModuleEntity(EnumExtendType.sport_shop, 0				,item.getName(), item.getDesc(), item.getMoney(), item.getIcon());
						}else  if(item.getType() == EnumExtendType.sport_shop_all.type){// 运动商城
							entityTmp = new EntityExtendModuleEntity(EnumExtendType.sport_shop_all, 0			,item.getName(), item.getDesc(), item.getMoney(), item.getIcon());
						}else  if(item.getType() == EnumExtendType.Health_To_Home.type){// 健康上门
							entityTmp = new EntityExtendModuleEntity(EnumExtendType.Health_To_Home, 0			,item.getName(), item.getDesc(), item.getMoney(), item.getIcon());
						}else  if(item.getType() == EnumExtendType.weather_forecast.type){// 天气预报
							entityTmp = new EntityExtendModuleEntity(EnumExtendType.weather_forecast, 0			,item.getName(), item.getDesc(), item.getMoney(), item.getIcon());
						}else  if(item.getType() == EnumExtendType.hot_homestay.type){// 热门民宿
							entityTmp = new EntityExtendModuleEntity(EnumExtendType.hot_homestay, 0			,item.getName(), item.getDesc(), item.getMoney(), item.getIcon());
						}else  if(item.getType() == EnumExtendType.hot_mini.type){
							entityTmp = new EntityExtendModuleEntity(EnumExtendType.hot_mini, 0				,item.getName(), item.getDesc(), item.getMoney(), item.getIcon());
						}else  if(item.getType() == EnumExtendType.heart_health.type){// 心脏健康
							entityTmp = new EntityExtendModuleEntity(EnumExtendType.heart_health, 0			,item.getName(), item.getDesc(), item.getMoney(), item.getIcon());
						}else  if(item.getType() == EnumExtendType.spax.type){
							entityTmp = new EntityExtendModuleEntity(EnumExtendType.spax, 0			,item.getName(), item.getDesc(), item.getMoney(), item.getIcon());
						}else  if(item.getType() == EnumExtendType.gongjiancao.type){// 工间操
							entityTmp = new EntityExtendModuleEntity(EnumExtendType.gongjiancao, 0			,item.getName(), item.getDesc(), item.getMoney(), item.getIcon());
						}
						// The 0 second argument is used for every module built here.
						if(null != entityTmp)moduleEntities.add(entityTmp);
				
				
			}
			
		}
		
		// 补齐为每行5个的整数倍
		if(moduleEntities.size() % 5 != 0){
			// Adds Null_Module placeholders until the size is a multiple of 5. For example, the
			// data module plus 6 matched items gives 7, and 5 - 7 % 5 = 3 placeholders bring the
			// total to 10.
			int nullSize = 5 -  moduleEntities.size() % 5;
			for (; 0 < nullSize;) {
				moduleEntities.add(new EntityExtendModuleEntity(EnumExtendType.Null_Module, 0				,"", "", 0, ""));
				nullSize--;
			}
		}
		return moduleEntities;
	}
	
	/**
	 * 匹配转化类
	 * 
	 */
	public static ArrayList<EntityCompeteList> convertSmartMatchEntity(List<EntityCompeteSmartList> mSmartList){
		// Returns an empty list, never null, when there is no input. Otherwise it produces one
		// EntityCompeteList per item, in the same order.
		ArrayList<EntityCompeteList> mEntityCompeteList = new ArrayList<EntityCompeteList>();
		if (mSmartList == null || mSmartList.size() == 0) {
			return mEntityCompeteList;
		}
		for (EntityCompeteSmartList item : mSmartList) {
			EntityCompeteList itemTemp = new EntityCompeteList();
			itemTemp.setName(item.getName());
			itemTemp.setTitle(item.getTitle());
			itemTemp.setIcon(item.getIcon());
			// The smart-list times are converted to milliseconds through TimeUtil.dateTransMill
			// before they are stored.
			itemTemp.setStart_time((TimeUtil.dateTransMill(item.getStart_time())));
			itemTemp.setEnd_time(TimeUtil.dateTransMill(item.getEnd_time()));
			itemTemp.setPersons(item.getPersons());
			itemTemp.setType(item.getType());
			itemTemp.setGaode_level_url(item.getGaode_level_url());
			// The online_state field of the source maps to the online field of the target.
			itemTemp.setOnline(item.getOnline_state());
			mEntityCompeteList.add(itemTemp);
		}
		return mEntityCompeteList;
	}
	
	/**保存下载的图片**/
	public static void saveImageToGallery(Context act, Bitmap bmp) {
		// Writes into one fixed folder at the root of external storage. mkdir creates only that
		// last level, and its result is not checked.
		File appDir = new File(Environment.getExternalStorageDirectory(), "Boohee");
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		// File names use the current millisecond time, so two saves in the same millisecond would
		// share a name.
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(appDir, fileName);
		
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			// JPEG quality 100. The stream is closed only on the success path.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			// MediaStore.insertImage stores a separate copy in the gallery. A
			// FileNotFoundException here is printed, and the scan broadcast below still runs.
			MediaStore.Images.Media.insertImage(act.getContentResolver(),
					file.getAbsolutePath(), fileName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// 最后通知图库更新
		act.sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
						.parse("file://" + file.getAbsolutePath())));
	}
	
	
	
	/**
	 * 设置赛事图标
	 * @param context
	 * @param iconurl
	 * @param imageView
	 */
	public static void setCompetitionIconImageView(Context context, final String iconurl, ImageView imageView) {
		if (context == null) {
			return;

		}
		RequestOptions requestOptions = new RequestOptions();
				// Crops to fill the view, with the same drawable as placeholder and error.
				requestOptions.centerCrop()
						.placeholder(R.drawable.go_time_title_bg_icon)
						.dontAnimate();

		requestOptions
				.error(R.drawable.go_time_title_bg_icon);


		// Loads as a Bitmap into the plain ImageView target, with no rounding.
		Glide.with(GOApp.getCurrentApp()).setDefaultRequestOptions(requestOptions).asBitmap().load(iconurl).into(imageView);
		
		
	}
	
	/**
	 * Rewrites the questions in place by adding a 1-based "问题N: " prefix to each question and a
	 * letter label to each of its options. Each call adds the prefixes again, so it must run only
	 * once per list.
	 */
	public static void processTimeDoorQuestion(ArrayList<GoTimeDoorQuestionResponse> mQuestionsList){
		if (null == mQuestionsList) {
			return;
		}
		
		// Labels follow option order, so the first option gets "A. ", the second "B. ", and so on.
		String[] pre_str = {"A. ", "B. ", "C. ", "D. ", "E. ", "F. ", "G. "};
		for (int i = 0; i < mQuestionsList.size(); i++) {
			GoTimeDoorQuestionResponse item = mQuestionsList.get(i);
			item.setQuestion("问题" + (i + 1) + ": " + item.getQuestion());
			if (item.getOptions() != null && item.getOptions().size() > 0) {
				
				for (int j = 0; j < item.getOptions().size(); j++) {
					// Replaces each option through List.set, so the options list must support set.
					item.getOptions().set(j, pre_str[j]+item.getOptions().get(j));
				}
			}
		}
	}
	
	/**
	 * 当前关是否有徽章
	 * @param item
	 * @param gateId
	 * @return
	 */
	public static boolean isHasBadgeByGateId(EntityCompeteList item,int gateId){
		
		// Returns true only when badges are enabled, the gate is listed in badge_info, and the
		// gate is not yet in has_badge. For example, with badge_info "3,5,8" and has_badge "5",
		// gate 3 gives true and gate 5 gives false.
		if (item.getIs_support_badge() == 0 ) {
			return false;
		}
		if (TextUtils.isEmpty(item.getBadge_info())) {
			return false;
		}
		
		// Each entry must be a plain integer, because Integer.parseInt below throws on spaces or
		// empty entries.
		List<String> mAllGateId = Arrays.asList(item.getBadge_info().split(","));
		// A null has_badge is treated as empty. An empty has_badge yields [""], which matches no gate.
		List<String> mAllHasGateId = Arrays.asList((item.getHas_badge() == null ? "" : item.getHas_badge()).split(","));
		
		for (int i = 0; i < mAllGateId.size(); i++) {
			String temp = mAllGateId.get(i);
			// The listed id is compared to gateId as a number, but has_badge is checked by exact
			// string.
			if (gateId == Integer.parseInt(temp) && !mAllHasGateId.contains(temp)) {//exist
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 更新徽章缓存
	 * @param item
	 * @param gateId
	 */
	public static void isUpdateBadgeByGateId(EntityCompeteList item,int gateId){
		// Appends gateId to the comma-separated claimed list, or starts the list with it when the
		// list is empty or null. For example, "3" with gate 5 becomes "3,5". There is no duplicate
		// check, so a repeated gate is added again.
		String mHasBadgeIds = "" + gateId;
		
		if (!TextUtils.isEmpty(item.getHas_badge())) {
			mHasBadgeIds = item.getHas_badge() + "," + gateId;
		}
		
		LogUtil.e("testme", "更新领取徽章缓存 " + item.getHas_badge() + " " + mHasBadgeIds);
		
		// Only this in-memory item is updated. Nothing is written elsewhere here.
		item.setHas_badge(mHasBadgeIds);
	}
	
	/**
	 * 通过关卡号返回标记的关卡类
	 * @param item
	 * @param gateId
	 * @return 返回类 null表示没获取到
	 */
	public static EntityMatchBadge isGetBadgeById(EntityCompeteList item,int gateId){
		// Returns the first badge whose card_num equals gateId, or null when the list is null,
		// empty or has no match.
		if (null == item.getBadge_lists() || item.getBadge_lists().size() == 0) {
			return null;
		}
		
		for (EntityMatchBadge itemEntity : item.getBadge_lists()) {
			if (itemEntity.card_num == gateId) {
				return itemEntity;
			}
		}
		return null;
	}
	
	/**
	 * 已领取的徽章个数
	 * @param item
	 * @return	已领取徽章的个数
	 */
	public static int isHasGetBadgeNumber(EntityCompeteList item){
		// Counts the comma-separated entries in has_badge. For example, "3,5" gives 2, and a
		// trailing comma adds nothing because split drops trailing empty strings.
		if(TextUtils.isEmpty(item.getHas_badge())){
			return 0;
		}
		
		int result= item.getHas_badge().split(",").length;
		return result;
	}
	
	/**
	 * 当前关是否有福利
	 * @param item
	 * @param gateId
	 * @return
	 */
	public static boolean isHasLotteryByGateId(EntityCompeteList item,int gateId){
		// Same rules as isHasBadgeByGateId, applied to the gate-lottery flag, lottery_info and
		// has_lottery.
		if (item.getIs_support_gate_lottery() == 0) {
			return false;
		}
		if (TextUtils.isEmpty(item.getLottery_info())) {
			return false;
		}
		
		// As with badges, each entry must parse as an integer.
		List<String> mAllGateId = Arrays.asList(item.getLottery_info().split(","));
		// getHas_lottery() gets the same handling as has_badge: null is treated as empty,
		// and "" matches no gate.
		List<String> mAllHasGateId = Arrays.asList((item.getHas_lottery() == null ? "" : item.getHas_lottery()).split(","));
		
		for (int i = 0; i < mAllGateId.size(); i++) {
			String temp = mAllGateId.get(i);
			// True for a gate that is listed but not yet in has_lottery.
			if (gateId == Integer.parseInt(temp) && !mAllHasGateId.contains(temp)) {//exist
				return true;
			}
		}
		return false;
	}
}
