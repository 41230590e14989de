/*
 * Builds one Retrofit ApiService when the class loads and hands it out through api(). Every call
 * passes through two OkHttp interceptors in order. The first adds y-version and phone-info headers
 * and logs the URL and POST body. LoggingInterceptor then copies user fields from response headers
 * into the shared GOConstants.userInfo and preferences, sends local broadcasts when ids change or
 * the server clock differs, and rebuilds the body after logging it.
 */
package com.vellevan.ewalking.pro.network;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.util.TimeUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import totem.util.LogUtil;

public class RestClient {
    public static final String TAG = "RestClient";

    /**
     * Assigned only by the private constructor, which runs once from the static initializer of
     * instance, so the first call to api() triggers class loading and gets the built service.
     */
    private static ApiService api = null;

    /**
     * Must stay above instance: static fields initialise in textual order, so moving it below
     * would leave it null when the constructor passes it to baseUrl.
     */
    private static String BASE_URL = getAbsoluteUrl();

    private static RestClient instance = new RestClient();

    private RestClient() {
        OkHttpClient okClient = new OkHttpClient.Builder()
                .connectTimeout(12, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        Request.Builder builder = request.newBuilder();
                        builder.addHeader("y-version", GOConstants.versionName);
                        builder.addHeader("phone-info", GOConstants.phoneInfo + TimeUtil.getNowTime());
                        Request build = builder.build();


                        LogUtil.e(TAG, "====请求地址====" + build.url());
                        // No body is read for any URL containing "upload". For other requests only
                        // POST bodies are logged, matched case-insensitively, so a GET logs an
                        // empty parameter line.
                        if (!build.url().toString().contains("upload")) {
                            StringBuffer log = new StringBuffer();
                            String methodeType = build.method();
                            if (0 == methodeType.compareToIgnoreCase("post")) {
                                log.append(bodyToString(build));
                            }
                            LogUtil.e(TAG, "====请求参数====" + log.toString());
                        }
                        return chain.proceed(build);
                    }
                })
                .addInterceptor(new LoggingInterceptor())
                .build();

        api = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
    }


    public static ApiService api() {
        return api;
    }

    /**
     * Writes the body into an okio Buffer and decodes it as UTF-8; the copy made by newBuilder()
     * shares the same body object. It is called here only for POST requests, which OkHttp requires
     * to carry a body. An IOException yields the fixed text instead of throwing.
     */
    public static String bodyToString(final Request request) {

        try {
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }


    public static class LoggingInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);
            LogUtil.e(TAG, "====STATE_CODE====" + response.code());
            // Integer.parseInt throws NumberFormatException for a non-numeric y-score, and that
            // escapes intercept and fails the call.
            if (!TextUtils.isEmpty(response.header("y-score"))) {
                GOConstants.userInfo.setScore(Integer.parseInt(response.header("y-score")));
                GOApp.getPreferenceManager().setScore(Integer.parseInt(response.header("y-score")));
            }
            if (!TextUtils.isEmpty(response.header("y-email"))) {
                GOConstants.userInfo.setEmail(response.header("y-email"));
            }
            if (!TextUtils.isEmpty(response.header("y-phone"))) {
                GOConstants.userInfo.setPhone(response.header("y-phone"));
            }
            if (!TextUtils.isEmpty(response.header("y-company-id"))) {
                LogUtil.e("2016-11-3号测试", "==本地company-id==" + GOConstants.userInfo.getCompany_id());
                LogUtil.e("2016-11-3号测试", "==最新company-id==" + response.header("y-company-id"));
                // Comparing before overwriting makes the broadcast fire once per change, and a
                // null stored id counts as a change. If company and organisation ids both change,
                // two broadcasts are sent.
                if (!response.header("y-company-id").equals(GOConstants.userInfo.getCompany_id())) {
                    LocalBroadcastManager.getInstance(GOApp.getCurrentApp()).sendBroadcast(new Intent("NEED_UPDATE_CONFIG"));
                }
                GOConstants.userInfo.setCompany_id(response.header("y-company-id"));
            }
            if (!TextUtils.isEmpty(response.header("y-organize-id"))) {
                LogUtil.e("2016-11-3号测试", "==本地-organize-id==" + GOConstants.userInfo.getOrganize_id());
                LogUtil.e("2016-11-3号测试", "==最新-organize-id==" + response.header("y-organize-id"));
                if (!response.header("y-organize-id").equals(GOConstants.userInfo.getOrganize_id())) {
                    LocalBroadcastManager.getInstance(GOApp.getCurrentApp()).sendBroadcast(new Intent("NEED_UPDATE_CONFIG"));
                }
                GOConstants.userInfo.setOrganize_id(response.header("y-organize-id"));
            }
            if (!TextUtils.isEmpty(response.header("y-current-time"))) {
                // A non-numeric header throws while parsing. The broadcast goes out only when
                // TimeUtil reports a gap of more than half an hour.
                if (TimeUtil.isSystemTimeErrorThanHalfAnHour(Long.parseLong(response.header("y-current-time")))) {
                    LocalBroadcastManager.getInstance(GOApp.getCurrentApp()).sendBroadcast(new Intent("BROADCAST_ACTION_TIME_ERROR"));
                }
            }
            // string() consumes the body stream, so the response is rebuilt below with a new body
            // holding the same text and content type.
            String responseString = response.body().string();
            // 比赛答题结果：去掉外层的 "info" 对象
            if(request.url().toString().contains("match_answer") && responseString.contains("answer_right_total_number")){
                String needReplace = "\"info\":{";
                responseString = responseString.replace(needReplace,"");
                responseString = responseString.substring(0,responseString.length()-1);
            }

            LogUtil.e(TAG, request.url() + "====返回参数====" + responseString);

            return response.newBuilder()
                    .body(ResponseBody.create(response.body().contentType(), responseString))
                    .build();
        }
    }

    /**
     * Read once while BASE_URL initialises, so the property must be set before RestClient first
     * loads; otherwise the default is used.
     */
    public static String getAbsoluteUrl() {
        return System.getProperty("ewalking.server.url", "https://api.example");
    }
}
