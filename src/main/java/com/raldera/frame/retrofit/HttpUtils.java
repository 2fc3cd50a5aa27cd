/*
 * Wraps one Retrofit client for a command-style API and turns each call into an RxJava
 * subscription, with an optional progress dialog. The toSubscribe overloads only decide whether to
 * build a dialog and what text it shows, then all delegate to toSubscribeBase. That method logs
 * the request and sends cmd and params through the api endpoint on an IO thread. It parses the
 * String reply on the main thread into an HttpResult and routes it to RetrofitListener by result
 * code. When a dialog is used, it also shows error toasts, and dismissing it disposes the
 * subscription.
 */
package com.raldera.frame.retrofit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.R;
import com.talvonex.agent.http.LoginHttp;
import com.raldera.frame.common.StringUtils;
import com.raldera.frame.common.UIUtils;
import com.raldera.frame.retrofit.entity.HttpResult;
import com.raldera.frame.retrofit.util.CommonInterceptor;
import com.raldera.frame.retrofit.util.ToStringConverterFactory;
import com.raldera.listener.RetrofitListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import timber.log.Timber;

public class HttpUtils {
    private static HttpUtils httpUtils;
    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(
            new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    Timber.e("retrofitBack = " + message);
                }
            }).setLevel(HttpLoggingInterceptor.Level.BODY);
    /**
     * Connect, read and write each time out after 10 seconds; CommonInterceptor runs on every
     * request.
     */
    OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            //参数重设
            .addInterceptor(new CommonInterceptor())
            .build();
    /**
     * The base URL is read from the application instance once, when the singleton is first built;
     * the String converter and the RxJava2 adapter let api return Observable<String>.
     */
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(PhoneApplication.getInstance().baseUrl)
            .client(client)
            .addConverterFactory(ToStringConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build();
    public AntuanService serviceApi = retrofit.create(AntuanService.class);

    /**
     * Lazily creates the shared instance, and with it the HTTP client and service, on first use.
     */
    public static HttpUtils get() {
        if (httpUtils == null) {
            httpUtils = new HttpUtils();
        }
        return httpUtils;
    }

    /**
     * Always shows a dialog with the given message, so activity must be able to host it.
     */
    public <T> Disposable toSubscribe(String cmd, Map<String, Object> map, String message, Activity activity, Type type, final RetrofitListener retrofitListener) {
        return toSubscribeBase(cmd, map, UIUtils.createProgressDialogByText(activity, message), type, retrofitListener);
    }

    /**
     * With showDialog false there is no dialog, so no toasts appear and dismissal never cancels
     * the request.
     */
    public <T> Disposable toSubscribe(String cmd, Map<String, Object> map, boolean showDialog, String message, Activity activity, Type type, final RetrofitListener retrofitListener) {
        if (showDialog) {
            return toSubscribeBase(cmd, map, UIUtils.createProgressDialogByText(activity, message), type, retrofitListener);
        } else {
            return toSubscribeBase(cmd, map, null, type, retrofitListener);
        }
    }

    /**
     * Same choice as above, but the dialog text is the requesting string resource.
     */
    public <T> Disposable toSubscribe(String cmd, Map<String, Object> map, boolean showDialog, Activity activity, Type type, final RetrofitListener retrofitListener) {
        if (showDialog) {
            return toSubscribeBase(cmd, map, UIUtils.createProgressDialogById(activity, R.string.requesting), type, retrofitListener);
        } else {
            return toSubscribeBase(cmd, map, null, type, retrofitListener);
        }
    }

    /**
     * A null activity selects the no-dialog path instead of failing.
     */
    public <T> Disposable toSubscribe(String cmd, Map<String, Object> map, Activity activity, Type type, final RetrofitListener retrofitListener) {
        if (activity == null) {
            return toSubscribeBase(cmd, map, null, type, retrofitListener);
        } else {
            return toSubscribeBase(cmd, map, UIUtils.createProgressDialogById(activity, R.string.requesting), type, retrofitListener);
        }
    }

    /**
     * Silent variant: there is no dialog, but the listener still receives every result.
     */
    public <T> Disposable toSubscribe(String cmd, Map<String, Object> map, Type type, final RetrofitListener retrofitListener) {
        return toSubscribeBase(cmd, map, null, type, retrofitListener);
    }


    public <T> Disposable toSubscribeBase(final String cmd, final Map<String, Object> map, final AlertDialog dialog, final Type type, final RetrofitListener retrofitListener) {
        // Logs the command and each parameter as &key=value, e.g. cmd a with {phone=1} logs the
        // prefix, then a&phone=1; a null map throws here before any request is made.
        StringBuffer sb = new StringBuffer();
        sb.append("请求中:" + cmd);
        for (String key : map.keySet()) {
            sb.append("&" + key + "=" + map.get(key));
        }
        Timber.e(sb.toString());
        // Network work runs on the IO scheduler and callbacks on the main thread, so the listener
        // and dialog are touched only on the UI thread.
        final Disposable disposable = serviceApi.api(cmd, map)
                .subscribeOn(Schedulers.io())//被订阅者运行的线程
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//再回到主线程中接收
                .subscribe(new Consumer<String>() {
                               @Override
                               public void accept(String s) throws Exception {
                                   Timber.e("请求成功:" + cmd + ":" + s.toString());
                                   // The reply text is parsed with the caller's type, so the
                                   // listener receives whatever HttpResult form that type
                                   // describes.
                                   HttpResult httpResult = StringUtils.fromJsonToJava(s.toString(), type);
                                   // Error-message toasts come only with a dialog; silent calls
                                   // leave messaging to the listener.
                                   if (dialog != null) {
                                       dialog.dismiss();
                                       if (httpResult.getCode() != 0) {
                                           UIUtils.toastByText(httpResult.getMsg());
                                       }
                                   }
                                   // Code 0 is success. Codes 10002, 100010 and 110105 first sign
                                   // the user out, then fail like any other non-zero code. Every
                                   // failure calls both onFailure overloads: message first, then
                                   // code and message.
                                   if (httpResult.getCode() == 0) {
                                       retrofitListener.onSuccess(httpResult);
                                   } else if (httpResult.getCode() == 10002 || httpResult.getCode() == 100010 || httpResult.getCode() == 110105) {
                                       LoginHttp.get().signOut(null);
                                       retrofitListener.onFailure(httpResult.getMsg());
                                       retrofitListener.onFailure(httpResult.getCode(), httpResult.getMsg());
                                   } else {
                                       retrofitListener.onFailure(httpResult.getMsg());
                                       retrofitListener.onFailure(httpResult.getCode(), httpResult.getMsg());
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Transport errors land here, and so does any exception thrown in
                                // the success handler, such as a parse failure; only the message
                                // overload is called, with a fixed text.
                                Timber.e("请求失败:" + cmd + ":" + throwable.getMessage());
                                Timber.e(throwable);
                                if (dialog != null) {
                                    dialog.dismiss();
                                    UIUtils.toastById(R.string.netexc);
                                }
                                retrofitListener.onFailure("网络请求失败，请重试");
                            }
                        });
        if (dialog != null) {
            // Any dismissal, including the ones in the handlers above, disposes the request if it
            // has not finished; the listener is attached after subscribing because it needs the
            // Disposable.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // 关闭进度框时取消仍在进行的请求
                    if (!disposable.isDisposed()) {
                        disposable.dispose();
                    }
                }
            });
        }
        // Callers can also dispose the returned handle themselves, e.g. when a screen closes.
        return disposable;
    }

}
