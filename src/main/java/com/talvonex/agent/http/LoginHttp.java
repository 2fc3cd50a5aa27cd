/*
 * Keeps the stored login in step with the signed-in user. updateLoginInfo replaces the saved user
 * row, the in-memory user and the saved uid. signOut clears those values, resets the request layer
 * and sends the app back to InitActivity.
 */
package com.talvonex.agent.http;

import android.app.Activity;
import android.content.Intent;

import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.db.entity.UserEntity;
import com.talvonex.agent.ui.init.InitActivity;
import com.raldera.frame.common.UIUtils;
import com.raldera.frame.common.ValueUtils;

import org.solsalin.udp.ReqUdp;

/**
 * 登陆
 */
public class LoginHttp {

    private static LoginHttp http;

    public static LoginHttp get() {
        if (http == null) {
            http = new LoginHttp();
        }
        return http;
    }

    /**
     * 保存登陆信息
     *
     * @param entity
     */
    public void updateLoginInfo(UserEntity entity) {
        // Deleting every row before the insert leaves at most one stored user.
        PhoneApplication.getInstance().getDaoSession().getUserEntityDao().deleteAll();
        PhoneApplication.getInstance().getDaoSession().getUserEntityDao().insert(entity);
        PhoneApplication.getInstance().setUserEntity(entity);
        ValueUtils.setPrefsLong("uid", entity.getUid());
    }

    /**
     * 退出登录
     *
     * @param activity
     */
    public void signOut(Activity activity) {
        // The saved ids are reset to 0 instead of being removed, and seller_id is cleared along
        // with uid.
        ValueUtils.setPrefsLong("uid", 0);
        ValueUtils.setPrefsLong("seller_id", 0);
        PhoneApplication.getInstance().setUserEntity(null);
        PhoneApplication.getInstance().getDaoSession().getUserEntityDao().deleteAll();
        ReqUdp.initReq(null);
        // A null activity means no screen is at hand, as on a session timeout. In that case the
        // application context starts InitActivity, which needs FLAG_ACTIVITY_NEW_TASK when started
        // outside an activity. The toast appears only in this branch.
        if (activity == null) {
            //session 超时，重置跳回登陆界面
            UIUtils.toastByText("session超时");
            PhoneApplication.getInstance().destroyActivity();
            Intent intent = new Intent(PhoneApplication.getInstance(), InitActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PhoneApplication.getInstance().startActivity(intent);
        } else {
            // Open activities are torn down before InitActivity starts, in both branches.
            PhoneApplication.getInstance().destroyActivity();
            activity.startActivity(new Intent(PhoneApplication.getInstance(), InitActivity.class));
        }
    }

}
