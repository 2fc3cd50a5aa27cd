/*
 * Result screen after a recommendation: it sets its title and hooks its one button, tv_finish, to
 * BaseActivity's leftClick.
 */
package com.talvonex.agent.ui.recommend;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.talvonex.agent.R;
import com.talvonex.agent.ui.BaseActivity;

/**
 * Shown once a recommendation is saved; 完成 closes it.
 */
public class RecommendResultActivity extends BaseActivity {

    @BindView(R.id.tv_finish)
    TextView tv_finish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_result);
        // init() runs before initListener; tv_finish is filled by
        // RecommendResultActivity_ViewBinding, and initListener would hit a null field if that
        // binding had not happened by then.
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        setTitle("推荐结果");
    }

    @Override
    public void initListener() {
        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftClick();
            }
        });
    }
}
