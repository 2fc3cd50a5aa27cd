/*
 * Fragment base that calls initData lazily: only once the activity has been created and the
 * fragment has been marked visible, whichever arrives last, and only once unless
 * prepareFetchData(true) forces a reload. Request handles registered with addHttp are cancelled on
 * initRequest and on destroy.
 */
package com.talvonex.agent.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import org.solsalin.udp.ReqUdp;

public abstract class BaseFragment extends Fragment {

    /**
     * 标识是否完成所有控件的初始化
     */
    protected boolean isViewInitiated;

    /**
     * 标识是否对用户可见
     */
    protected boolean isVisibleToUser;

    /**
     * 标识是否已调用初始化数据函数
     */
    protected boolean isDataInitiated;

    protected List<Long> httpList = new ArrayList<Long>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        prepareFetchData();
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        prepareFetchData();
    }


	public void initRequest(){

        clearHttpList();

    }


    public boolean prepareFetchData() {
        return prepareFetchData(false);
    }

    public boolean prepareFetchData(boolean forceUpdate) {
        // Example: a visible hint of true arriving before onActivityCreated returns false here;
        // the later onActivityCreated call then finds both flags set and runs initData. Setting
        // isDataInitiated before initData blocks repeat loads.
        if (isVisibleToUser && isViewInitiated && (!isDataInitiated || forceUpdate)) {
            isDataInitiated = true;
            initData();
            return true;
        }
        return false;

    }

    /**
     * 添加要在退出时销毁的任务
     *
     * @param httpHandler
     */
    public void addHttp(Long httpHandler) {
        httpList.add(httpHandler);
    }

    public void clearHttpList() {
        for (Long udp : httpList) {
            // Each stored Long is unboxed and narrowed to int for ReqUdp's cancel; the list is
            // emptied afterwards.
            ReqUdp.getReqClient().cancel((int) udp.longValue());
        }
        httpList.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearHttpList();
    }


    public abstract void initData();


}
