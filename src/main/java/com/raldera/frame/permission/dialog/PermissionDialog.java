/*
 * Builds the two explanation dialogs that PermissionHelper shows before it requests permissions.
 * permissionsDialog lists the given entities through PermissionAdapter; its cancel reports
 * denied(), and its confirm passes the same entities and permission strings back to
 * applyPermission. mainPermissionsDialog shows a welcome title and a privacy text with two
 * tappable links; its cancel finishes the activity, and its confirm calls applyMainPermission.
 * Each button dismisses its dialog, and the helper may open a dialog again when the system says a
 * rationale should be shown.
 */
package com.raldera.frame.permission.dialog;

import android.app.AlertDialog;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.talvonex.agent.R;
import com.raldera.frame.common.ClickableSpanUtils;
import com.raldera.frame.permission.PermissionAdapter;
import com.raldera.frame.permission.PermissionHelper;
import com.raldera.frame.permission.entity.PermissonEntity;
import com.raldera.frame.permission.inface.PermissionInface;

import java.util.List;

/**
 * 权限提示框
 */
public class PermissionDialog {
    public static PermissionDialog dialog;

    /**
     * Lazily creates one shared instance; it holds no per-dialog state, so each call builds a
     * fresh AlertDialog.
     */
    public static PermissionDialog getInstance() {
        if (dialog == null) {
            dialog = new PermissionDialog();
        }
        return dialog;
    }

    /**
     * 权限申请提示框
     */
    public void permissionsDialog(List<PermissonEntity> permissonEntities, FragmentActivity activity, PermissionInface permissionInface, String... perms) {
        // The layout is inflated without a parent because it is set as the dialog's content only
        // after show().
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.MyDialog).create();
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_permissions, null);

        TextView tvTitle = v.findViewById(R.id.tv_title);
        ListView lvList = v.findViewById(R.id.lv_list);
        TextView tvCancel = v.findViewById(R.id.tv_cancel);
        TextView tvSure = v.findViewById(R.id.tv_sure);
        // The title is the app name string followed by a fixed suffix.
        tvTitle.setText(activity.getString(com.like.view.R.string.app_name) + "需要下列权限");

        PermissionAdapter permissionAdapter = new PermissionAdapter(activity, permissonEntities);
        lvList.setAdapter(permissionAdapter);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                permissionInface.denied();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // perms is the same array the caller built, so a repeat request asks for exactly
                // the same permissions.
                PermissionHelper.getInstance().applyPermission(permissonEntities, activity, permissionInface, perms);
                dialog.dismiss();
            }
        });

        // Neither the back key nor an outside tap closes it, so the two buttons are the only way
        // out and one of their callbacks always runs.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // setContentView comes after show() because showing an AlertDialog installs its own
        // layout, which would replace a view set earlier.
        dialog.show();
        dialog.setContentView(v);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // A transparent window background leaves only the inflated layout's own drawing visible;
        // the window then spans the full width and wraps its content's height.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();//MatchParent是填充父窗口
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setLayout(params.width, params.height);
    }

    /**
     * 权限申请提示框
     */
    public void mainPermissionsDialog(FragmentActivity activity, PermissionInface permissionInface) {
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.MyDialog).create();
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_main_permissions, null);

        TextView tvTitle = v.findViewById(R.id.tv_title);
        TextView tvCancel = v.findViewById(R.id.tv_cancel);
        TextView tvSure = v.findViewById(R.id.tv_sure);
        TextView tvPrivacyPolicy = v.findViewById(R.id.tv_privacy_policy);
        // The title joins a fixed greeting with the app name text.
        tvTitle.setText("感谢下载" + activity.getText(com.like.view.R.string.app_name) + "！");
        // The privacy text is built piece by piece: plain text, a ClickableSpanUtils span for the
        // user agreement resource, a separator, the privacy span, and a closing mark.
        tvPrivacyPolicy.append("我们将严格遵守相关法律法规和隐私政策以保护您的个人信息。请您阅读并同意《");
        tvPrivacyPolicy.append(ClickableSpanUtils.getCourseSpannable(activity,"用户协议",activity.getString(R.string.agreement)));
        tvPrivacyPolicy.append("》、《");
        tvPrivacyPolicy.append(ClickableSpanUtils.getCourseSpannable(activity,"隐私协议",activity.getString(R.string.privacy)));
        tvPrivacyPolicy.append("》。");
        // LinkMovementMethod lets the clickable spans receive taps.
        tvPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        tvCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Declining here closes the calling activity instead of calling denied().
                dialog.dismiss();
                activity.finish();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PermissionHelper.getInstance().applyMainPermission(activity, permissionInface);
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        dialog.show();
        dialog.setContentView(v);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();//MatchParent是填充父窗口
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setLayout(params.width, params.height);
    }

}
