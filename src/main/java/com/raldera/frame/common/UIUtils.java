/*
 * Shared UI and device helpers built around the PhoneApplication singleton. The toast helpers show
 * a centred Toast at once on the main thread and post it through the application's runOnUiThread
 * from any other thread. The progress-dialog creators inflate dialog_progress, whose message view
 * setAlertDialogText later rewrites. setnet classifies the active network and stores the code on
 * the application, and autoload reads that stored code. The remaining helpers size and name
 * thumbnail images, rewrite web links in a TextView, detect whether the app is in the background,
 * and broadcast connection changes to the main screen.
 */
package com.raldera.frame.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.R;

import java.lang.reflect.Field;
import java.util.List;

public class UIUtils {
    /**
     * 显示Toast
     *
     * @param resId 内容资源ID
     */
    public static void toastById(final int resId, final int duration) {
        // A Toast is created and shown directly only on the main looper; calls from worker threads
        // are re-posted so the Toast is still built on the UI thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast toast = Toast.makeText(PhoneApplication.getInstance(), resId, duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            PhoneApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(PhoneApplication.getInstance(), resId, duration);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });
        }
    }

    /**
     * 显示短时间的Toast
     *
     * @param resId 内容资源ID
     */
    public static void toastById(final int resId) {
        // This does the same as the overload above with the duration fixed at LENGTH_SHORT.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast toast = Toast.makeText(PhoneApplication.getInstance(), resId, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            PhoneApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(PhoneApplication.getInstance(), resId, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });
        }
    }

    /**
     * 显示Toast
     *
     * @param text 显示内容
     */
    public static void toastByText(final String text, final int duration) {
        // This is the text counterpart of toastById; the string is captured and shown unchanged.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast toast = Toast.makeText(PhoneApplication.getInstance(), text, duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            PhoneApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(PhoneApplication.getInstance(), text, duration);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });
        }
    }

    /**
     * 显示短时间的Toast
     *
     * @param text 显示内容
     */
    public static void toastByText(final String text) {
        // This is the short-duration text toast, with the same thread handling as the other toast
        // helpers.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast toast = Toast.makeText(PhoneApplication.getInstance(), text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            PhoneApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(PhoneApplication.getInstance(), text, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });
        }
    }

    /**
     * 显示Toast
     *
     * @param resId 内容资源ID
     */
    public static void toastById(final Context context, final int resId, final int duration) {
        // A null context shows nothing on either path. The posted Runnable checks the captured
        // context again before building the Toast.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (context != null) {
                Toast toast = Toast.makeText(context, resId, duration);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } else {
            PhoneApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (context != null) {
                        Toast toast = Toast.makeText(context, resId, duration);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            });
        }
    }

    /**
     * 显示Toast
     *
     * @param text 显示内容
     */
    public static void toastByText(final Context context, final String text, final int duration) {
        // This is the text version of the context-based toast; only the UI-thread hop goes through
        // the application singleton.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (context != null) {
                Toast toast = Toast.makeText(context, text, duration);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } else {
            PhoneApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (context != null) {
                        Toast toast = Toast.makeText(context, text, duration);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            });
        }
    }

    /**
     * 测量Viewgroup或者它的view里面的宽度
     */
    public static void measure(View view) {
        // A size of 0 with UNSPECIFIED on both axes lets the view report its natural size. Callers
        // read that size afterwards through getMeasuredWidth and getMeasuredHeight.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                        .makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED)
        );
    }

    public static AlertDialog createProgressDialogById(Activity activity, int messageId) {
        // The method returns null when the activity is null or finishing, so callers must
        // null-check before dismissing or updating the dialog.
        if (activity != null && !activity.isFinishing()) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            View layout = inflater.inflate(R.layout.dialog_progress, null);
            TextView message = layout.findViewById(R.id.message);
            message.setText(messageId);
            AlertDialog progressDialog = new AlertDialog.Builder(activity, R.style.MyDialog).create();
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
            // The dialog is shown before setContentView because AlertDialog installs its own
            // layout when first shown, and content set earlier would be replaced. The window
            // settings below also follow show. The transparent background lets the inflated layout
            // draw its own frame, and Back can cancel the dialog but a touch outside cannot.
            progressDialog.show();
            progressDialog.setContentView(layout);
            progressDialog.getWindow().setGravity(Gravity.CENTER);
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            progressDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            return progressDialog;
        } else {

            return null;
        }
    }

    public static void setAlertDialogText(AlertDialog dialog, String text) {
        // This relies on the dialog showing a layout that contains R.id.message, as the two
        // progress-dialog creators here set.
        TextView message = dialog.findViewById(R.id.message);
        message.setText(text);
    }

    /**
     * This works the same as createProgressDialogById but takes the message as a string instead of
     * a resource id.
     */
    public static AlertDialog createProgressDialogByText(Activity activity, String messageText) {
        if (activity != null && !activity.isFinishing()) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            View layout = inflater.inflate(R.layout.dialog_progress, null);
            TextView message = layout.findViewById(R.id.message);
            message.setText(messageText);
            AlertDialog progressDialog = new AlertDialog.Builder(activity, R.style.MyDialog).create();
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
            progressDialog.show();
            progressDialog.setContentView(layout);
            progressDialog.getWindow().setGravity(Gravity.CENTER);
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            progressDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            return progressDialog;
        } else {

            return null;
        }
    }


    public static int setnet() {
        // The result code is 0 for no manager, no active network, a non-Wi-Fi non-mobile type or
        // an exception, and 10 for Wi-Fi. A mobile network gives 2, 3 or 4 by generation.
        int nettype = 0;
        try {
            ConnectivityManager manager = (ConnectivityManager) PhoneApplication.getInstance().getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            if (manager == null)
                return nettype;
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo == null)
                return nettype;
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                // WIFI
                nettype = 10;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // 手机网络
                Log.e("setnet", "" + networkInfo.getSubtype());
                // The listed UMTS, HSPA, EVDO and eHRPD subtypes count as 3G (3). GPRS, EDGE,
                // CDMA, 1xRTT and iDEN count as 2G (2).
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        // 3g
                        nettype = 3;
                        break;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        nettype = 2;
                        break;
                    default:
                        // 4g及其他网络
                        nettype = 4;
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The code is stored on the application even when a step threw, so the last computed value
        // is what autoload and other readers see.
        PhoneApplication.getInstance().nettype = nettype;
        return nettype;
    }

    /**
     * 查看连接网络类型，自动加载图片
     */
    public static boolean autoload(int style) {
        // The network code is refreshed first, then compared with 3. Wi-Fi (10) and the 4 bucket
        // give true, while 0, 2 and 3 give false.
        setnet();
        if (PhoneApplication.getInstance().nettype > 3)//wifi或4g网络，自动加载图片
            return true;
        else return false;
    }

    /**
     * 根据图片名称获取本地图片资源id
     *
     * @param COUNTRY_FLAG
     * @return
     */
    public static int getImage(String COUNTRY_FLAG) {
        // A null or blank name returns the default head icon without any reflection.
        if (COUNTRY_FLAG == null || COUNTRY_FLAG.trim().equals(""))
            return R.drawable.icon_head_default;
        int resID = R.drawable.icon_head_default;
        try {
            Class ds = R.drawable.class;
            // Reflection looks up a static int field in R.drawable named exactly by the string.
            // getInt ignores its argument because the field is static. An unknown name throws
            // NoSuchFieldException, which falls back to the default icon.
            Field field = ds.getDeclaredField(COUNTRY_FLAG);
            resID = field.getInt(COUNTRY_FLAG);
        } catch (Exception e) {
            resID = R.drawable.icon_head_default;
        }
        return resID;
    }

    /**
     * 根据图片名称获取对应的Drawable id
     *
     * @return
     */
    public static int getDrawableId(Context context, String name) {
        // The method returns 0 when the name is empty, when no drawable of that name exists in the
        // app package (getIdentifier returns 0), or when lookup throws.
        int id = 0;
        try {
            if (StringUtils.isNotEmpty(name))
                id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return id;
    }

    /**
     * 重写UrlSpan实现点击事件。（全部点击）
     *
     * @param textView 含有超链接的TextView
     */
    public static boolean updateUrlText(TextView textView, Context context) {
        CharSequence text = textView.getText();
        // Only Spannable text that already holds URLSpans is processed; plain strings return false
        // and the text is left as it is.
        if (!TextUtils.isEmpty(text) && text instanceof Spannable) {
            int end = text.length();
            Spannable spannable = (Spannable) text;
            URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);
            if (urlSpans != null && urlSpans.length > 0) {
                // The copy keeps the existing spans. A MyURLSpan is added over the same range for
                // http, https and rtsp links, while links with other schemes keep only their
                // original span. The method returns true whenever any URLSpan was found, even if
                // none matched these schemes.
                SpannableString spannableStringBuilder = new SpannableString(text);
                for (URLSpan uri : urlSpans) {
                    if (uri.getURL().startsWith("http://") || uri.getURL().startsWith("https://") || uri.getURL().startsWith("rtsp://")) {
                        // 注意：修改url链接
                        MyURLSpan myURLSpan = new MyURLSpan(uri.getURL(), context);
                        spannableStringBuilder.setSpan(myURLSpan, spannable.getSpanStart(uri),
                                spannable.getSpanEnd(uri), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                }
                textView.setText(spannableStringBuilder);
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否后台
     *
     * @param context
     * @return
     */
    public static boolean isBackground(Context context) {
        KeyguardManager sg = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        // A locked keyguard counts as background whatever the process state is.
        if (sg.inKeyguardRestrictedInputMode()) {
            return true;
        } else {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = am
                    .getRunningAppProcesses();
            // The app's own process is found by package name and is in the background unless its
            // importance is exactly IMPORTANCE_FOREGROUND. If no entry matches, the method falls
            // through and returns true.
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(context.getPackageName())) {
                    return appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }

        return true;
    }

    public static int[] getTempImageWH(int w, int h, int maxWidth, float scaledDensity) {
        // Half of maxWidth caps both sides, while the 80dp and 50dp minimums scale with density.
        // With maxWidth 600 and scaledDensity 2, the cap is 300, the minimum width 160 and the
        // minimum height 100.
        int maxHeight = maxWidth / 2;
        int minWidth = (int) (80 * scaledDensity);//80dp
        int minHeight = (int) (50 * scaledDensity);//50dp

        if (w == 0 || h == 0) {
            // An unknown size (either side 0) yields a 100dp square, 200x200 at density 2.
            int wh = (int) (100 * scaledDensity);//100dp
            int[] wh2 = {wh, wh};
            return wh2;
        }
        int width, height;
        if (w > h) {//宽图
            // For a wide image, the height is clamped first and the width follows the aspect
            // ratio; if the width then exceeds the cap, the width is set to the cap and the height
            // shrinks but not below the minimum height. Example for 800x200: height 200 gives
            // width 800, which is over 300, so the shrunk height is 75, raised to 100, giving
            // {300, 100}.
            int dh = h;
            if (h < minHeight)
                dh = minHeight;
            if (h > maxHeight)
                dh = maxHeight;
            height = dh;
            width = (int) ((float) w / h * dh);
            if (width > maxHeight) {
                int dw = (int) ((float) maxHeight / width * dh);
                if (dw >= minHeight)
                    height = dw;
                else height = minHeight;
                width = maxHeight;
            }
        } else if (w < h) {//长图，适配高度
            // For a tall image the clamping mirrors the wide case on the other axis. Example for
            // 100x400: the width is raised to 160, giving height 640, which is over 300, so the
            // shrunk width is 75, raised back to 160, giving {160, 300}.
            int dw = w;
            if (w < minWidth)
                dw = minWidth;
            if (w > maxHeight)
                dw = maxHeight;
            width = dw;
            height = (int) ((float) h / w * dw);
            if (height > maxHeight) {
                int dh = (int) ((float) maxHeight / height * dw);
                if (dh >= minWidth)
                    width = dh;
                else width = minWidth;
                height = maxHeight;
            }
        } else {//方形图片
            // A square image keeps its side clamped between the minimum width and the cap, so
            // 500x500 becomes 300x300.
            int ww = w;
            if (w < minWidth)
                ww = minWidth;
            if (w > maxHeight)
                ww = maxHeight;
            height = width = ww;
        }
        int[] wh = {width, height};
        return wh;
    }

    /**
     * @param url    图片url
     * @param width  图片宽度
     * @param height 图片高度
     * @return
     */
    public static String getTempImageUrl2(String url, int width, int height) {
        String str = "";
        if (url.startsWith("http")) {
            str = "_" + width + "x" + height + "_80" + (StringUtils.isNotEmpty(url) && url.lastIndexOf(".") > url.lastIndexOf("/") ? url.substring(url.lastIndexOf(".")) : "");
            url = url + str;
        }
        return url;
    }

    public static void setConnect(int code) {

        // The code is stored on the application before the broadcast, so receivers of the type-4
        // MainBroadcast can read the new value.
        PhoneApplication.getInstance().connect = code;
        Intent intent = new Intent();
        intent.setAction("com.talvonex.agent.ui.MainActivity.MainBroadcast");
        intent.putExtra("type", 4);
        PhoneApplication.getInstance().sendBroadcast(intent);

    }
}
