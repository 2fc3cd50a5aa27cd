/*
 * Builds and shows the app's dialogs on an Activity and passes the user's choice back through
 * listener callbacks. Every public method first checks isGone and returns null for a missing or
 * finishing activity; otherwise it returns a dialog that is already showing. The upgrade path runs
 * from versionUpgrades to downloadApk, which shows a progress dialog, and then to installApk; when
 * a forced download fails, the path goes back into versionUpgrades. The pay confirmation hands off
 * to SellerCustomerUdp.buyCustomer and calls sure() only from that request's success callback.
 */
package com.raldera.frame.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raldera.frame.common.DensityUtil;
import com.raldera.frame.common.FileUtils;
import com.raldera.frame.common.UIUtils;
import com.raldera.frame.dialog.adapter.SelectAdapter;
import com.raldera.listener.DialogOnClickListener;
import com.raldera.listener.DialogSelectListener;
import com.raldera.listener.FileDownloadListener;
import com.raldera.listener.HttpCallBack;
import com.talvonex.agent.db.model.SelectEntity;
import com.talvonex.agent.http.DownloadHttp;
import com.talvonex.agent.udp.SellerCustomerUdp;

import java.io.File;
import java.util.List;

/**
 * The app's dialogs: confirmations, the explanation of the home figures, the pay confirmation for
 * a customer, the version upgrade and a bottom selection list. Each returns null when the
 * activity is gone.
 */
public class DialogUtils {

    /**
     * is_renewal value of an upgrade that may not be put off.
     */
    private static final int FORCED_UPGRADE = 1;

    /**
     * True for a null or finishing activity. The public builders return null in that case instead
     * of building a dialog, and installApk skips starting the installer.
     */
    private static boolean isGone(Activity activity) {
        return activity == null || activity.isFinishing();
    }

    /**
     * One-button notice; the button calls sure(), leaving with back calls cancel().
     */
    public static AlertDialog createConfirm(Activity activity, String title, String content, String btnText,
                                            final DialogOnClickListener listener) {
        if (isGone(activity)) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(btnText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With a null listener the button still closes the dialog, and nothing
                        // else happens.
                        if (listener != null) {
                            listener.sure();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (listener != null) {
                            listener.cancel();
                        }
                    }
                });
        // show() both builds and displays the dialog, so the caller gets one already on screen and
        // can keep it to dismiss later.
        return builder.show();
    }

    /**
     * Two-button confirmation: cancelText calls cancel(), sureText calls sure(). Leaving with back
     * also calls cancel().
     */
    public static AlertDialog createConfirm(Activity activity, String title, String content, String cancelText,
                                            String sureText, final DialogOnClickListener listener) {
        if (isGone(activity)) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A button closes the dialog by dismissing it, and dismissing does not run
                        // the cancel listener below. So cancel() runs once, whether the user taps
                        // cancelText or backs out.
                        if (listener != null) {
                            listener.cancel();
                        }
                    }
                })
                .setPositiveButton(sureText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.sure();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (listener != null) {
                            listener.cancel();
                        }
                    }
                });
        return builder.show();
    }

    /**
     * Explains the figures of the home page (balance, keep and lose rates and bonus ratios).
     */
    public static AlertDialog createExplain(Activity activity) {
        if (isGone(activity)) {
            return null;
        }
        // Fixed text with one line per figure, joined with \n so the message shows each figure on
        // its own line.
        String content = "账户余额：可用于获取客户等支出的金额，不足时可充值。\n"
                + "守约率：按约定处理的推荐单所占的比例。\n"
                + "守约奖金：推荐成交后按此比例支付给推荐人的奖金，可在“设置守约奖金”中修改。\n"
                + "违约率：未按约定处理的推荐单所占的比例。\n"
                + "违约金：未按约定处理时按此比例扣除的金额，始终高于守约奖金比例。";
        return new AlertDialog.Builder(activity)
                .setTitle("说明")
                .setMessage(content)
                .setPositiveButton("我知道了", null)
                .show();
    }

    /**
     * Asks to pay price for the customer. On confirm the customer is bought (Method.buyCustomer);
     * once that succeeds listener.sure() runs. Cancel calls listener.cancel().
     */
    public static AlertDialog createCustomerPayConfirm(final long customer_id, final long cate_id, String price,
                                                       final Activity activity, final DialogOnClickListener listener) {
        if (isGone(activity)) {
            return null;
        }
        // price goes into the message exactly as given, with no rounding or formatting, so the
        // caller must pass the text to show, such as "9.9".
        return new AlertDialog.Builder(activity)
                .setTitle("获取客户")
                .setMessage("获取该客户需支付" + price + "元，将从账户余额中扣除，是否确认？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.cancel();
                        }
                    }
                })
                .setPositiveButton("确认支付", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The purchase starts only after the dialog has closed, and the activity
                        // goes to the request along with both ids. sure() waits for onSuccess; on
                        // failure neither sure() nor cancel() runs.
                        SellerCustomerUdp.get().buyCustomer(customer_id, cate_id, activity, new HttpCallBack() {
                            @Override
                            public void onSuccess(Object data) {
                                if (listener != null) {
                                    listener.sure();
                                }
                            }

                            @Override
                            public void onFailure(String msg) {
                                // The request shows its own error text.
                            }
                        });
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (listener != null) {
                            listener.cancel();
                        }
                    }
                })
                .show();
    }

    /**
     * Offers the new version. "立即更新" downloads the APK (DownloadHttp) with a progress dialog
     * and opens the installer. A forced upgrade (is_renewal 1) cannot be put off or dismissed.
     */
    public static AlertDialog versionUpgrades(final int is_renewal, final String content, final String apkUrl,
                                              final Activity activity) {
        if (isGone(activity)) {
            return null;
        }
        // Only an is_renewal equal to FORCED_UPGRADE makes the upgrade forced; any other value,
        // such as 0 or 2, lets the user put it off.
        final boolean forced = is_renewal == FORCED_UPGRADE;
        // For a forced upgrade the back key does not close the dialog, and no put-off button is
        // added below, so the only way out is the update button.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage(content)
                .setCancelable(!forced)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // All four values are passed on so that a failed forced download can show
                        // this same offer again.
                        downloadApk(is_renewal, content, apkUrl, activity);
                    }
                });
        // The put-off button is added only for an optional upgrade.
        if (!forced) {
            builder.setNegativeButton("以后再说", null);
        }
        return builder.show();
    }

    private static void downloadApk(final int is_renewal, final String content, final String apkUrl,
                                    final Activity activity) {
        final boolean forced = is_renewal == FORCED_UPGRADE;
        // The progress text starts at 0% and onLoading rewrites it. The helper may return null, so
        // every use below checks for that.
        final AlertDialog progressDialog = UIUtils.createProgressDialogByText(activity, "正在下载 0%");
        // Only a forced download locks its progress dialog. An optional one keeps whatever cancel
        // setting the helper gave it, and closing it does not stop the download.
        if (progressDialog != null && forced) {
            progressDialog.setCancelable(false);
        }
        DownloadHttp.get().downloadFile(apkUrl, new FileDownloadListener() {
            @Override
            public void onSuccess(String savePath) {
                // The isShowing check skips a dialog that is already closed, as an optional one
                // may be.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The installer is opened whether or not a progress dialog could be shown.
                installApk(activity, savePath);
            }

            @Override
            public void onFailure(String error) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The toast appears on every failure; for an optional upgrade nothing more
                // happens, and the user stays on the current version.
                UIUtils.toastByText("下载失败，请重试");
                if (forced) {
                    // The app may not go on with the old version, so the offer comes back.
                    versionUpgrades(is_renewal, content, apkUrl, activity);
                }
            }

            @Override
            public void onLoading(long total, long current) {
                // total must be positive before dividing; when the size is unknown (0 or less),
                // the text stays as it was. Example: current 3,500,000 of total 7,000,000 gives
                // 350,000,000 / 7,000,000 = 50, shown as 50%. Long arithmetic keeps current * 100
                // from overflowing on large files.
                if (progressDialog != null && total > 0) {
                    long percent = current * 100 / total;
                    UIUtils.setAlertDialogText(progressDialog, "正在下载 " + percent + "%");
                }
            }
        });
    }

    private static void installApk(Activity activity, String path) {
        // A gone activity or a null path ends here without any message.
        if (isGone(activity) || path == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK starts the installer in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The read grant lets the installer open the Uri that FileUtils.fromFile returns for the
        // saved file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The APK MIME type is what routes the intent to the package installer.
        intent.setDataAndType(FileUtils.fromFile(activity, new File(path)), "application/vnd.android.package-archive");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app can take the intent, a toast appears instead of the installer.
            UIUtils.toastByText("无法打开安装程序");
        }
    }

    /**
     * Bottom list of choices; the row whose id is selectId is checked (-1 for none). Tapping a row
     * closes the list and reports its entity; "取消" closes it.
     */
    public static Dialog createSelectBottom(int selectId, Activity activity, final List<SelectEntity> list,
                                            final DialogSelectListener listener) {
        if (isGone(activity)) {
            return null;
        }
        // A plain Dialog with the title feature removed, so the custom content below fills it.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#FFFFFF"));

        ListView listView = new ListView(activity);
        listView.setDivider(new ColorDrawable(Color.parseColor("#EEEEEE")));
        listView.setDividerHeight(1);
        // SelectAdapter receives selectId to mark the checked row, together with the same list the
        // click handler reads by position.
        listView.setAdapter(new SelectAdapter(selectId, list, activity));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The sheet closes first, and then the tapped entity is reported. A position at or
                // beyond list.size() only closes the sheet.
                dialog.dismiss();
                if (position < list.size() && listener != null) {
                    listener.select(list.get(position));
                }
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // An 8 dp grey strip separates the choices from the cancel row; DensityUtil turns dp into
        // pixels for the layout params.
        View gap = new View(activity);
        gap.setBackgroundColor(Color.parseColor("#F5F5F5"));
        root.addView(gap, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(activity, 8)));

        TextView cancel = new TextView(activity);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextColor(Color.parseColor("#333333"));
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The cancel row is 50 dp high with 16 sp text, and it only closes the sheet without
        // calling the listener.
        root.addView(cancel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(activity, 50)));

        dialog.setContentView(root);
        // Tapping outside the sheet also closes it, without a listener call.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // getWindow may return null; in that case the sheet shows with the default window
        // placement and background.
        if (window != null) {
            // A transparent window background leaves the white root as the only visible fill.
            // Bottom gravity with full width and content height then pins the sheet to the lower
            // edge of the screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
        return dialog;
    }
}
