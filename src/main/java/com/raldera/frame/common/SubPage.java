/*
 * Builds Android Intents that open app screens from message entries and from jump descriptions. A
 * jump description is either a string map (keys "page", "key1" and "key2") or a JumpEntity. The
 * map form copies those keys into a JumpEntity and hands it to the JumpEntity form. That form
 * matches "page" against a fixed set of route strings and picks the target Activity and its
 * extras. Every method only builds and returns the Intent and starts nothing, so the caller must
 * start it and handle a null.
 */
package com.raldera.frame.common;

import android.content.Context;
import android.content.Intent;

import com.talvonex.agent.db.entity.MsgViewEntity;
import com.talvonex.agent.db.model.JumpEntity;
import com.talvonex.agent.ui.MainActivity;
import com.talvonex.agent.ui.msg.MsgSystemActivity;
import com.talvonex.agent.ui.recommend.RecommendDetailsActivity;
import com.talvonex.agent.ui.shop.ShopActivity;
import com.talvonex.agent.ui.shop.ShopDetailsActivity;
import com.talvonex.agent.ui.web.WebActivity;
import com.talvonex.agent.ui.withdraw.BillingRecordsActivity;
import com.talvonex.agent.ui.withdraw.RechargeActivity;

import java.util.Map;

import timber.log.Timber;

public class SubPage {

    //获取信息子页面
    public static Intent JumpPage(MsgViewEntity entity, Context context){
        // A positive fid opens the system-message screen with the entry's name as "title" and fid
        // as "msg_type": fid 3 gives msg_type 3. A zero or negative fid falls back to the main
        // screen.
        if(entity.getFid() > 0) {
            Intent intent = new Intent(context, MsgSystemActivity.class);
            intent.putExtra("title", entity.getName());
            intent.putExtra("msg_type", entity.getFid());
            return intent;
        }
        return new Intent(context, MainActivity.class);
    }

    /**
     * 跳转app其他页
     * @param context
     * @param datas
     */
    public static Intent jumpAppPage(Context context,Map<String, String> datas) {

        // Keys missing from the map leave the matching JumpEntity fields at their defaults; the
        // other keys in the map are ignored.
        JumpEntity entity = new JumpEntity();
        if(datas.containsKey("page")){
            entity.page = datas.get("page");
        }
        if(datas.containsKey("key1")){
            entity.key1 = datas.get("key1");
        }
        if(datas.containsKey("key2")){
            entity.key2 = datas.get("key2");
        }
        return jumpAppPage(context,entity);

    }

    /**
     * 跳转app其他页
     * @param context
     * @param datas
     */
    public static Intent jumpAppPage(Context context, JumpEntity datas) {
        // page must be non-null, because each branch calls equals on it. A page that matches no
        // route returns null instead of an Intent, so callers must check the result.
        String page = datas.page;

        Timber.i( "jumpAppPage:" + page);
        Intent intent = new Intent();
        //jump webview activity
        if(page.equals("gfd://webview")) {
            // key1 carries the URL for the web screen and is passed through unchecked.
            intent.setClass(context, WebActivity.class);
            intent.putExtra("url", datas.key1);
        }
        //首页
        else if(page.equals("ddb://index")){
            intent.setClass(context, MainActivity.class);
        }
        //充值
        else if(page.equals("ddb://pay")) {
            intent.setClass(context, RechargeActivity.class);
        }
        //商户列表
        else if(page.equals("ddb://store/list")){
            intent.setClass(context, ShopActivity.class);
        }
        //添加商户
        else if(page.equals("ddb://store/add")) {
            intent.setClass(context, ShopDetailsActivity.class);
        }
        //账单
        else if(page.equals("ddb://bill")){
            intent.setClass(context, BillingRecordsActivity.class);
            // The two bill routes open the same screen and differ only in "position": 0 for all
            // bills, 1 for bills awaiting deduction.
            intent.putExtra("position",0);
        }
        //待扣除账单
        else if(page.equals("ddb://bill/deduction")){
            intent.setClass(context, BillingRecordsActivity.class);
            intent.putExtra("position",1);
        }
        //线索列表
        else if(page.equals("ddb://recommend/list")) {
            intent.setClass(context, MainActivity.class);
        }
        //线索详情
        else if(page.equals("ddb://recommend")){
            intent.setClass(context, RecommendDetailsActivity.class);
            // key1 must hold a decimal long, so "42" gives report_id 42L. Any other text makes
            // Long.valueOf throw NumberFormatException.
            intent.putExtra("report_id", Long.valueOf(datas.key1));
        }else return null;

        return intent;
    }
}
