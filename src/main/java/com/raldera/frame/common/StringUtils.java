package com.raldera.frame.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.db.entity.UserEntity;
import com.talvonex.agent.ui.login.LoginActivity;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * String, keyboard and small system helpers shared by the whole app.
 */
public class StringUtils {

    /**
     * Font asset for numbers. When the app ships no such asset the views keep their own font.
     */
    private static final String NUMBER_FONT = "fonts/number.ttf";

    private static Typeface numberTypeface;
    /**
     * The flag is set before loading, so a missing asset is tried only once per process.
     */
    private static boolean numberTypefaceLoaded = false;

    /**
     * Mainland mobile number: 11 digits starting with 13 to 19.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * One shared Gson is used; Gson instances can be used from several threads.
     */
    private static final Gson gson = new Gson();

    /**
     * True for a non-null value with at least one character. The text "null" counts as a value.
     */
    public static boolean isNotEmpty(CharSequence str) {
        return str != null && str.length() > 0;
    }

    /**
     * Gives the views the number typeface. Called with no views it does nothing.
     */
    public static void setTextFont(TextView... views) {
        if (views == null || views.length == 0) {
            return;
        }
        if (!numberTypefaceLoaded) {
            numberTypefaceLoaded = true;
            try {
                numberTypeface = Typeface.createFromAsset(PhoneApplication.getInstance().getAssets(), NUMBER_FONT);
            } catch (RuntimeException e) {
                // No such asset: the views keep their font.
                numberTypeface = null;
            }
        }
        if (numberTypeface == null) {
            return;
        }
        for (TextView view : views) {
            if (view != null) {
                view.setTypeface(numberTypeface);
            }
        }
    }

    /**
     * Hides the soft keyboard of the activity's window.
     */
    public static void hideSystemKeyBoard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // Without a focused view, the decor view supplies the window token.
            view = activity.getWindow().getDecorView();
        }
        hideSystemKeyBoard(activity, view);
    }

    /**
     * Hides the soft keyboard that the given view (for example an EditText) opened.
     */
    public static void hideSystemKeyBoard(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Shows the soft keyboard for the focused view of the activity.
     */
    public static void showSystemKeyBoard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // Without a focused view, showSoftInput has no target, so the keyboard is toggled
            // instead.
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    /**
     * Closes the keyboard when it was left open (isOpen), e.g. by a dialog that has gone.
     */
    public static void showHideSystemKeyBoard(Activity activity, boolean isOpen) {
        // toggleSoftInput flips the keyboard's state, so calling it when the keyboard is closed
        // would open it.
        if (activity == null || !isOpen) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Money text with two decimals, e.g. 12.5 gives "12.50".
     */
    public static String getPrice(double price) {
        if (Double.isNaN(price) || Double.isInfinite(price)) {
            return "0.00";
        }
        // Double.toString keeps the decimal text. For example, 2.675 gives "2.68", while new
        // BigDecimal(2.675) holds 2.67499… and would give "2.67".
        return new BigDecimal(Double.toString(price)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * True when a user with a uid is signed in.
     */
    public static boolean isLogin() {
        UserEntity userEntity = PhoneApplication.getInstance().getUserEntity();
        // A uid of 0 or less counts as signed out.
        return userEntity != null && userEntity.getUid() > 0;
    }

    /**
     * True when a user is signed in; otherwise opens the login screen and returns false.
     */
    public static boolean isLogin(Activity activity) {
        if (isLogin()) {
            return true;
        }
        if (activity != null && !activity.isFinishing()) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
        return false;
    }

    /**
     * 11-digit mainland mobile number.
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE_PATTERN.matcher(phone).matches();
    }

    /**
     * Masks the middle of a phone number, e.g. 13812341234 gives 138****1234. Numbers shorter than
     * 7 characters are returned as they are.
     */
    public static String hidePhoneNum(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * Parses json into the given type with Gson.
     */
    public static <T> T fromJsonToJava(String json, Type type) {
        return gson.fromJson(json, type);
    }

    /**
     * True when the package is installed.
     */
    public static boolean isPackageAvilible(Context context, String packageName) {
        if (context == null || !isNotEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True when a network is connected.
     */
    public static boolean checkNet(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * A system property, or null when it cannot be read. An unset property gives "".
     */
    public static String getSystemProperty(String key) {
        try {
            // SystemProperties is a hidden platform class, so it is reached through reflection.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Compares dotted versions part by part as numbers: above 0 when version1 is newer, below 0
     * when older, 0 when equal. A null or empty version counts as 0; a non-numeric part counts as
     * 0.
     */
    public static int compareVersion(String version1, String version2) {
        // Example: "1.10" against "1.9" gives 1, since 10 > 9. "1.0" against "1" gives 0, because
        // a missing part counts as 0.
        String[] parts1 = isNotEmpty(version1) ? version1.trim().split("\\.") : new String[0];
        String[] parts2 = isNotEmpty(version2) ? version2.trim().split("\\.") : new String[0];
        int length = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < length; i++) {
            long v1 = i < parts1.length ? parseVersionPart(parts1[i]) : 0;
            long v2 = i < parts2.length ? parseVersionPart(parts2[i]) : 0;
            if (v1 != v2) {
                return v1 > v2 ? 1 : -1;
            }
        }
        return 0;
    }

    private static long parseVersionPart(String part) {
        try {
            // A number too large for a long also counts as 0.
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Short count text: below 10000 as is, otherwise in units of 万 with one decimal, e.g. 12345
     * gives "1.2w".
     */
    public static String getLikeNum(long num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        // Rounding is down, so 19999 gives "1.9w", not "2w".
        BigDecimal value = new BigDecimal(num).divide(new BigDecimal(10000), 1, BigDecimal.ROUND_DOWN);
        // Trailing zeros are stripped, so 20000 gives "2w". toPlainString keeps 100000 as "10w"
        // rather than "1E+1w".
        return value.stripTrailingZeros().toPlainString() + "w";
    }

    /**
     * Authority of the app's FileProvider, as declared in the manifest.
     */
    public static String getFileProviderAuthority() {
        // The authority is built from the package name at run time, so each package name gets its
        // own authority.
        return PhoneApplication.getInstance().getPackageName() + ".fileprovider";
    }
}
