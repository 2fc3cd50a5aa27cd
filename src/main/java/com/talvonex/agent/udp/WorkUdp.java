/*
 * Wraps the task requests of the work feature: creating a task, listing sent, accepted and
 * grabbable tasks, and fetching details. It also cancels, takes, evaluates, completes or complains
 * about a task. Each method fills RequestParams, sends them with ReqUdp.lksudprequest and a Gson
 * TypeToken for the reply shape, and relays the result to the caller's HttpCallBack. Methods that
 * change a task's state also send app-wide broadcasts, through updateBroadcast or directly, so
 * that screens registered for those actions can reload. Task creation and the grab list read the
 * city code from PhoneApplication at call time, so it must be set before these calls.
 */
package com.talvonex.agent.udp;

import android.app.Activity;
import android.content.Intent;

import com.talvonex.agent.PhoneApplication;
import com.talvonex.agent.db.model.PageEntity;
import com.talvonex.agent.db.model.TextEntity;
import com.talvonex.agent.db.model.WorkEntity;
import com.raldera.frame.retrofit.Method;
import com.raldera.frame.retrofit.entity.HttpResult;
import com.raldera.listener.HttpCallBack;
import com.raldera.listener.RetrofitListener;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.solsalin.udp.ReqUdp;
import org.solsalin.util.RequestParams;

public class WorkUdp {

    /**
     * Shared instance, built on the first get() call and reused afterwards.
     */
    private static WorkUdp udp;
    public static WorkUdp get(){
        if(udp==null){
            udp=new WorkUdp();
        }
        return udp;
    }

    /**
     * 发布任务
     * @param professionId 任务分类id
     * @param smallAddress 任务目标位置
     * @param address 任务具体地址
     * @param latitude 任务纬度
     * @param longitude 任务经度
     * @param time 任务完成时间
     * @param act
     * @param httpCallBack
     * @return
     */
    public long createWorkTask(int professionId,String smallAddress,String address,double latitude,double longitude,long time, final Activity act, final HttpCallBack httpCallBack){
        RequestParams requestParams = new RequestParams();
        // The city code comes from application state, not a parameter, so a task is filed under
        // whatever city the application holds at the moment of the call.
        String cityCode= PhoneApplication.getInstance().cityCode;
        requestParams.addQueryStringParameter("city_code", cityCode);
        requestParams.addQueryStringParameter("profession_id", professionId);
        requestParams.addQueryStringParameter("small_address", smallAddress);
        requestParams.addQueryStringParameter("address", address);
        // Coordinates are converted with String.valueOf, so 30.25 is sent as "30.25", while 0.0001
        // would go out in the exponent form "1.0E-4".
        requestParams.addQueryStringParameter("latitude", String.valueOf(latitude));
        requestParams.addQueryStringParameter("longitude", String.valueOf(longitude));
        // time is forwarded unchanged as work_time, in whatever unit the caller supplies.
        requestParams.addQueryStringParameter("work_time", time);
        return ReqUdp.lksudprequest(requestParams, Method.createWorkTask, act,new TypeToken<HttpResult<WorkEntity>>() {
        }.getType(), new RetrofitListener<HttpResult<WorkEntity>>() {
            @Override
            public void onSuccess(HttpResult<WorkEntity> result) {
                // The server's reply is parsed as the created WorkEntity and passed to the
                // callback as is.
                httpCallBack.onSuccess(result.getData());
            }

            @Override
            public void onFailure(String result) {
                httpCallBack.onFailure(result);
            }
        });
    }

    /**
     * 获取我发布的工作单列表
     * @param state 工作单状态
     * @param current
     * @param rowCount
     * @param httpCallBack
     * @return
     */
    public long getMySendWorkTaskList( final int state,int current, int rowCount, final HttpCallBack httpCallBack){
        RequestParams requestParams = new RequestParams();
        // state, current and rowCount are sent together, and the parsed PageEntity of WorkEntity
        // goes to the callback untouched.
        requestParams.addQueryStringParameter("state", state);
        requestParams.addQueryStringParameter("current", current);
        requestParams.addQueryStringParameter("rowCount", rowCount);
        return ReqUdp.lksudprequest(requestParams, Method.getMySendWorkTaskList, new TypeToken<HttpResult<PageEntity<WorkEntity>>>() {
        }.getType(), new RetrofitListener<HttpResult<PageEntity<WorkEntity>>>() {
            @Override
            public void onSuccess(HttpResult<PageEntity<WorkEntity>> result) {
                httpCallBack.onSuccess(result.getData());
            }

            @Override
            public void onFailure(String result) {
                httpCallBack.onFailure(result);
            }
        });
    }

    /**
     * 获取我接单的工作单列表
     * @param state 工作单状态
     * @param current
     * @param rowCount
     * @param httpCallBack
     * @return
     */
    public long getMyReceptionWorkTaskList(int state, int current, int rowCount, final HttpCallBack httpCallBack){
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("state", state);
        requestParams.addQueryStringParameter("current", current);
        requestParams.addQueryStringParameter("rowCount", rowCount);
        // Same request shape as getMySendWorkTaskList, differing only in the method, so both lists
        // parse into the same PageEntity<WorkEntity>.
        return ReqUdp.lksudprequest(requestParams, Method.getMyReceptionWorkTaskList, new TypeToken<HttpResult<PageEntity<WorkEntity>>>() {
        }.getType(), new RetrofitListener<HttpResult<PageEntity<WorkEntity>>>() {
            @Override
            public void onSuccess(HttpResult<PageEntity<WorkEntity>> result) {
                httpCallBack.onSuccess(result.getData());
            }

            @Override
            public void onFailure(String result) {
                httpCallBack.onFailure(result);
            }
        });
    }

    /**
     * 获取可抢订单列表
     * @param current
     * @param rowCount
     * @param httpCallBack
     * @return
     */
    public long getWorkTaskRobList( int current,int rowCount,final HttpCallBack httpCallBack){
        RequestParams requestParams = new RequestParams();
        String cityCode= PhoneApplication.getInstance().cityCode;
        // The application's current city code is sent with the page parameters, read at call time
        // as in createWorkTask.
        requestParams.addQueryStringParameter("city_code", cityCode);
        requestParams.addQueryStringParameter("current", current);
        requestParams.addQueryStringParameter("rowCount", rowCount);
        return ReqUdp.lksudprequest(requestParams, Method.getWorkTaskRobList, new TypeToken<HttpResult<PageEntity<WorkEntity>>>() {
        }.getType(), new RetrofitListener<HttpResult<PageEntity<WorkEntity>>>() {
            @Override
            public void onSuccess(HttpResult<PageEntity<WorkEntity>> result) {
                httpCallBack.onSuccess(result.getData());
            }

            @Override
            public void onFailure(String result) {
                httpCallBack.onFailure(result);
            }
        });
    }

    /**
     * 取消发布
     * @param isMy 是否是我发布的
     * @param taskId 任务id
     * @param act
     * @param httpCallBack
     * @return
     */
    public long cancelWorkTask(final boolean isMy, long taskId, final Activity act, final HttpCallBack httpCallBack){
        RequestParams requestParams = new RequestParams();
        // task_id is the only parameter sent. isMy is never sent to the server and only chooses
        // which broadcast follows success.
        requestParams.addQueryStringParameter("task_id", taskId);
        return ReqUdp.lksudprequest(requestParams, Method.cancelWorkTask, act,new TypeToken<HttpResult>() {
        }.getType(), new RetrofitListener<HttpResult>() {
            @Override
            public void onSuccess(HttpResult result) {
                // The refresh broadcast goes out before the callback, and the callback gets an
                // empty string rather than any reply content.
                updateBroadcast(isMy);
                httpCallBack.onSuccess("");
            }

            @Override
            public void onFailure(String result) {
                httpCallBack.onFailure(result);
            }
        });
    }

    /**
     * 抢订单
     * @param taskId
     * @param act
     * @param httpCallBack
     * @return
     */
    public long takeWorkTask(long taskId, final Activity act, final HttpCallBack httpCallBack){
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("task_id", taskId);
        return ReqUdp.lksudprequest(requestParams, Method.takeWorkTask,act, new TypeToken<HttpResult>() {
        }.getType(), new RetrofitListener<HttpResult>() {
            @Override
            public void onSuccess(HttpResult result) {
                // Here the callback runs first and the broadcast second. The broadcast carries
                // type 1 on the WorkMain action, the same message updateBroadcast sends when isMy
                // is false.
                httpCallBack.onSuccess("");
                Intent intent = new Intent();
                intent.setAction("com.talvonex.agent.ui.work.WorkMainActivity.WorkMainBroadcast");
                intent.putExtra("type",1);
                PhoneApplication.getInstance().sendBroadcast(intent);
            }

            @Override
            public void onFailure(String result) {
                httpCallBack.onFailure(result);
            }
        });
    }

    /**
     * 获取任务详情
     * @param taskId 任务id
     * @param role 角色，大于0时同时请求评价标签配置
     * @param httpCallBack
     * @return
     */
    public long getWorkTaskInfo(long taskId,final int role, final HttpCallBack httpCallBack){
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("task_id", taskId);
        // Only a positive role adds the evaluation tag parameters. Role 2 sends task_id,
        // evaluateTagCfg=1 and role=2, while role 0 or a negative value sends task_id alone.
        if(role>0){
            requestParams.addQueryStringParameter("evaluateTagCfg", 1);
            requestParams.addQueryStringParameter("role", role);
        }
        return ReqUdp.lksudprequest(requestParams, Method.getWorkTaskInfo, new TypeToken<HttpResult<WorkEntity>>() {
        }.getType(), new RetrofitListener<HttpResult<WorkEntity>>() {
            @Override
            public void onSuccess(HttpResult<WorkEntity> result) {
                httpCallBack.onSuccess(result.getData());
            }

            @Override
            public void onFailure(String result) {
                httpCallBack.onFailure(result);
            }
        });
    }

    /**
     * 评价订单
     * @param isMy 是否我发布的任务
     * @param taskId 任务id
     * @param evaluation 评价
     * @param evaluationTag 评价标签
     * @param act
     * @param httpCallBack
     * @return
     */
    public long evaluateWorkTask(final boolean isMy,long taskId,int evaluation,String evaluationTag, final Activity act, final HttpCallBack httpCallBack){
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("task_id", taskId);
        requestParams.addQueryStringParameter("evaluation", evaluation);
        requestParams.addQueryStringParameter("evaluation_tag", evaluationTag);
        return ReqUdp.lksudprequest(requestParams, Method.evaluateWorkTask,act, new TypeToken<HttpResult<WorkEntity>>() {
        }.getType(), new RetrofitListener<HttpResult<WorkEntity>>() {
            @Override
            public void onSuccess(HttpResult<WorkEntity> result) {
                // After a successful evaluation the lists are told to refresh before the task
                // parsed from the reply reaches the callback.
                updateBroadcast(isMy);
                httpCallBack.onSuccess(result.getData());
            }

            @Override
            public void onFailure(String result) {
                httpCallBack.onFailure(result);
            }
        });
    }

    /**
     * 完成订单
     * @param isMy 是否我发布的任务
     * @param taskId
     * @param act
     * @param httpCallBack
     * @return
     */
    public long completionWorkTask(final boolean isMy,long taskId,final Activity act,final HttpCallBack httpCallBack){
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("task_id", taskId);
        return ReqUdp.lksudprequest(requestParams, Method.completionWorkTask,act, new TypeToken<HttpResult>() {
        }.getType(), new RetrofitListener<HttpResult>() {
            @Override
            public void onSuccess(HttpResult result) {
                // The reply is parsed as a raw HttpResult, so the callback receives its data
                // without a declared type, after the refresh broadcast.
                updateBroadcast(isMy);
                httpCallBack.onSuccess(result.getData());
            }

            @Override
            public void onFailure(String result) {
                httpCallBack.onFailure(result);
            }
        });
    }

    /**
     * 投诉订单
     * @param taskId
     * @param note
     * @param act
     * @param httpCallBack
     * @return
     */
    public long complainWorkTask(long taskId,String note,final Activity act,final HttpCallBack httpCallBack){
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("task_id", taskId);
        // note carries the complaint text alongside the task id.
        requestParams.addQueryStringParameter("note", note);
        return ReqUdp.lksudprequest(requestParams, Method.complainWorkTask,act, new TypeToken<HttpResult>() {
        }.getType(), new RetrofitListener<HttpResult>() {
            @Override
            public void onSuccess(HttpResult result) {
                // A complaint triggers no broadcast; only the reply data is forwarded.
                httpCallBack.onSuccess(result.getData());
            }

            @Override
            public void onFailure(String result) {
                httpCallBack.onFailure(result);
            }
        });
    }

    /**
     * 通知任务列表刷新
     * @param isMy 是否是我发送的
     */
    public void updateBroadcast(boolean isMy){
        // When isMy is true, two broadcasts go out: type 2 to the WorkMain action and type 1 to
        // the WorkReceiptRecord action. When false, only type 1 goes to the WorkMain action.
        // Receivers registered for those action strings decide what each type means.
        if(isMy){
            Intent intent = new Intent();
            intent.setAction("com.talvonex.agent.ui.work.WorkMainActivity.WorkMainBroadcast");
            intent.putExtra("type",2);
            // Broadcasts are sent through the application context, so sending does not rely on the
            // Activity that started the request.
            PhoneApplication.getInstance().sendBroadcast(intent);
            Intent intent2 = new Intent();
            intent2.setAction("com.talvonex.agent.ui.work.WorkReceiptRecordActivity.WorkReceiptRecordBroadcast");
            intent2.putExtra("type",1);
            PhoneApplication.getInstance().sendBroadcast(intent2);
        }else{
            Intent intent = new Intent();
            intent.setAction("com.talvonex.agent.ui.work.WorkMainActivity.WorkMainBroadcast");
            intent.putExtra("type",1);
            PhoneApplication.getInstance().sendBroadcast(intent);
        }
    }

    /**
     * 投诉订单标签
     * @param type 标签类型
     * @param httpCallBack
     */
    public void getComplainWorkTaskTagCfg(int type,final HttpCallBack httpCallBack){
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("type", type);
        // The long from lksudprequest is discarded here, so unlike the other request methods this
        // one returns nothing to its caller.
        ReqUdp.lksudprequest(requestParams, Method.getComplainWorkTaskTagCfg, new TypeToken<HttpResult<List<TextEntity>>>() {
        }.getType(), new RetrofitListener<HttpResult<List<TextEntity>>>() {
            @Override
            public void onSuccess(HttpResult<List<TextEntity>> result) {
                httpCallBack.onSuccess(result.getData());
            }

            @Override
            public void onFailure(String result) {
                httpCallBack.onFailure(result);
            }
        });
    }


}
