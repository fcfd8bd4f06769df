/*
 * Sends every request the app makes to the API server and hands each outcome to a CallBack on the
 * main thread. One shared instance builds one OkHttp client and one Retrofit proxy of Api. The
 * client's interceptor adds the login uid and token, the phone time and the versions to every URL,
 * and Gson parses each answer into a Result wrapper. Each public method builds a Call and passes
 * it to enqueue, which sorts the answer code: token loss and forced update also reach the
 * ActivityListener's dialog, and network or server errors reach its toast. setListener must be
 * called before any answer arrives, because enqueue uses the listener directly.
 */
package com.zenvavex.daixiaoer.network;

import android.os.Handler;
import android.os.Looper;

import com.zenvavex.daixiaoer.BuildConfig;
import com.zenvavex.daixiaoer.DXEAppState;
import com.zenvavex.daixiaoer.base.ActivityListener;
import com.zenvavex.daixiaoer.base.Constant;
import com.zenvavex.daixiaoer.network.bean.Advertising;
import com.zenvavex.daixiaoer.network.bean.DownLoadBean;
import com.zenvavex.daixiaoer.network.bean.HelpContentBean;
import com.zenvavex.daixiaoer.network.bean.IndexConfigBean;
import com.zenvavex.daixiaoer.network.bean.LoginBean;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 所有业务请求。每个请求都带上登录的uid、token和手机时间；服务器地址默认是Constant.BASE_URL，
 * 系统属性dxe.base_url可以指向别的服务器。
 */
public class RetrofitService {

    /**
     * The property is read only when the single instance is built, so setting it after the first
     * getInstance call does not change the address in use.
     */
    public static final String BASE_URL_PROPERTY = "dxe.base_url";

    /**
     * Built on the first getInstance call and kept for the process, so every caller shares the
     * same base URL, client and listener.
     */
    private static RetrofitService instance;

    private final Api api;
    private ActivityListener listener;

    /**
     * Paths are relative to the base URL, which is why the constructor makes that URL end with a
     * slash. Each answer is parsed into a Result around the method's data type.
     */
    interface Api {
        @GET("api/advertising")
        Call<Result<Advertising>> advertisingPage();

        @GET("api/index_config")
        Call<Result<IndexConfigBean>> getIndexConfig();

        @GET("api/help_list")
        Call<Result<ArrayList<HelpContentBean>>> getHelpList();

        @GET("api/help_details")
        Call<Result<HelpContentBean>> getHelpDetails(@Query("id") int id);

        @GET("api/products")
        Call<Result<ArrayList<ProdectBean>>> getProductList(@Query("tag") String tagIds, @Query("money") int money);

        @GET("api/update")
        Call<Result<DownLoadBean>> getUpdate(@Query("package") String packageName, @Query("version_code") int versionCode, @Query("channel") String channel);

        @FormUrlEncoded
        @POST("api/send_code")
        Call<Result<Object>> sendCode(@Field("phone") String phone);

        @FormUrlEncoded
        @POST("api/login")
        Call<Result<LoginBean>> login(@Field("phone") String phone, @Field("code") String code);
    }

    /**
     * 服务器回答的外层：code、msg和数据
     */
    static class Result<T> {
        /**
         * These names must match the JSON keys code, msg and data, or Gson leaves them at 0 or
         * null.
         */
        int code;
        String msg;
        T data;
    }

    public static RetrofitService getInstance() {
        // The first call builds the instance. Later calls return that same instance and ignore any
        // later change to the base URL property.
        if (instance == null) {
            instance = new RetrofitService();
        }
        return instance;
    }

    private RetrofitService() {
        // With no property set, Constant.BASE_URL is used. A value without a trailing slash gets
        // one appended below, because Retrofit rejects a base URL whose path does not end in a
        // slash.
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, Constant.BASE_URL);
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        // The login state is read on every request, so a login or logout takes
                        // effect on the next call without rebuilding the client. Before any login
                        // the uid is the LoginBean default of -1, and a null token is sent as an
                        // empty parameter so the key is still present.
                        LoginBean loginBean = DXEAppState.getInstance().getLoginBean();
                        HttpUrl url = chain.request().url().newBuilder()
                                .addQueryParameter("uid", String.valueOf(loginBean.getUid()))
                                .addQueryParameter("token", loginBean.getToken() == null ? "" : loginBean.getToken())
                                .addQueryParameter("time", String.valueOf(System.currentTimeMillis()))
                                .addQueryParameter("api_version", Constant.API_VERSION)
                                .addQueryParameter("app_version", String.valueOf(BuildConfig.VERSION_CODE))
                                .build();
                        // Only the URL is replaced; newBuilder keeps the method, headers and body
                        // of the original request.
                        return chain.proceed(chain.request().newBuilder().url(url).build());
                    }
                })
                .build();
        // Retrofit runs its callbacks through this executor, so onResponse, onFailure, the
        // listener and every CallBack all run on the main thread, where views may be touched.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        api = new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(client)
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Api.class);
    }

    /**
     * 错误提示和Token失效的对话框由前台Activity负责
     */
    public void setListener(ActivityListener listener) {
        // Only one listener is kept, so a newer Activity replaces the previous one. enqueue uses
        // whichever listener is set when the answer arrives, not when the request was sent.
        this.listener = listener;
    }

    public void advertisingPage(CallBack callBack) {
        enqueue(api.advertisingPage(), callBack);
    }

    public void getIndexConfig(CallBack callBack) {
        enqueue(api.getIndexConfig(), callBack);
    }

    public void getHelpList(CallBack callBack) {
        enqueue(api.getHelpList(), callBack);
    }

    public void getHelpDetails(int id, CallBack callBack) {
        enqueue(api.getHelpDetails(id), callBack);
    }

    public void getProductList(String tagIds, int money, CallBack callBack) {
        enqueue(api.getProductList(tagIds, money), callBack);
    }

    public void getUpdate(String packageName, int versionCode, String channel, CallBack callBack) {
        enqueue(api.getUpdate(packageName, versionCode, channel), callBack);
    }

    public void sendCode(String phone, CallBack callBack) {
        enqueue(api.sendCode(phone), callBack);
    }

    public void login(String phone, String code, CallBack callBack) {
        enqueue(api.login(phone, code), callBack);
    }

    /**
     * -1 Token失效、301 强制更新交给noTokenDialog；606 手机时间不对、600 超时、604 无网络、605 其他失败交给netErrorToast
     */
    private <T> void enqueue(Call<Result<T>> call, final CallBack callBack) {
        call.enqueue(new Callback<Result<T>>() {
            @Override
            public void onResponse(Call<Result<T>> call, Response<Result<T>> response) {
                // body() is null for a non-2xx HTTP status, so that case becomes code 605 with the
                // HTTP reason phrase as its message.
                Result<T> result = response.body();
                if (result == null) {
                    fail(605, response.message(), callBack);
                    return;
                }
                // result.code is the server's own code inside the JSON, not the HTTP status.
                switch (result.code) {
                    case -1:
                        // Token loss goes to the dialog and to onFailure but not to the error
                        // toast.
                        listener.noTokenDialog(-1);
                        callBack.onFailure(-1, result.msg);
                        break;
                    case 606:
                        // 606 takes the same toast-and-onFailure path as a network error, carrying
                        // the server's message.
                        fail(606, result.msg, callBack);
                        break;
                    case 301:
                        // noTokenDialog receives the code so that it can tell a forced update from
                        // token loss.
                        listener.noTokenDialog(301);
                        // then, as any answer, to onSucess
                    default:
                        // Every other code, success or an error the server describes, reaches
                        // onSucess, so callers must check the code themselves. For example, code
                        // 500 arrives as onSucess(500, msg, data), and data may be null.
                        callBack.onSucess(result.code, result.msg, result.data);
                        break;
                }
            }

            @Override
            public void onFailure(Call<Result<T>> call, Throwable t) {
                // A read that exceeds the 15-second timeout throws SocketTimeoutException and
                // gives 600. A refused connection or an unknown host gives 604. Anything else,
                // such as a JSON parse error, stays 605.
                int code = 605;
                if (t instanceof SocketTimeoutException) {
                    code = 600;
                } else if (t instanceof ConnectException || t instanceof UnknownHostException) {
                    code = 604;
                }
                // getMessage may return null, and that null is passed on unchanged as the message.
                fail(code, t.getMessage(), callBack);
            }
        });
    }

    private void fail(int code, String msg, CallBack callBack) {
        // The toast comes first and then the caller, both with the same code and message.
        listener.netErrorToast(code, msg);
        callBack.onFailure(code, msg);
    }
}
