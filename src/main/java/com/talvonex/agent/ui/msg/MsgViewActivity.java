/*
 * Displays the text passed in the "content" extra in an EditText whose text can be drag-selected
 * through SelectableTextHelper. A tap on the text or its container first clears any active
 * selection, and only closes the screen when nothing is selected. A result returned with RESULT_OK
 * and isFinish true also closes it.
 */
package com.talvonex.agent.ui.msg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talvonex.agent.R;
import com.talvonex.agent.ui.BaseActivity;
import com.raldera.frame.view.selectabletext.OnSelectListener;
import com.raldera.frame.view.selectabletext.SelectableTextHelper;

public class MsgViewActivity extends BaseActivity {
    private EditText tv_content;
    private String content;
    private LinearLayout ll_container;
    private SelectableTextHelper helper;
    private boolean fromsendmsg;
    private long fid;
    private int drawWidth;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_view);
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        float density = dm.density;
        // 40 dp converted to pixels; for example, density 3 gives 120.
        drawWidth = (int) (density * 40);
        initView();
        addListener();
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        content = intent.getStringExtra("content");
        // fromsendmsg and fid default to false and 0 when the extras are absent.
        fromsendmsg = intent.getBooleanExtra("fromsendmsg",false);
        fid = intent.getLongExtra("fid",0);
        tv_content = (EditText) findViewById(R.id.tv_content);
        ll_container = (LinearLayout) findViewById(R.id.ll_container);
        tv_content.setText(content);
        // The helper attaches to tv_content, so it is built after setText and must exist before
        // addListener uses it.
        helper = new SelectableTextHelper.Builder(tv_content)
                .setSelectedColor(getResources().getColor(R.color.tab_selected_click_color))
                .setCursorHandleColor(getResources().getColor(R.color.center_bg))
                .setCursorHandleSizeInDp(20)
                .build();
    }

    private void addListener() {
        ll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap after selecting text clears the selection and hides the handles,
                // and the next tap finishes.
                if (helper.isShowing() || helper.hasSelectContent()) {
                    helper.resetSelectionInfo();
                    helper.hideSelectView();
                    return;
                }
                finish();
            }
        });
        tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same rule applies to taps on the text itself, so a tap there never closes
                // the screen while a selection is shown.
                if (helper.isShowing() || helper.hasSelectContent()) {
                    helper.resetSelectionInfo();
                    helper.hideSelectView();
                    return;
                }
                finish();
            }
        });

        helper.setSelectListener(new OnSelectListener() {
            @Override
            public void onTextSelected(CharSequence content) {
            }

            @Override
            public void onTransmit(CharSequence content) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or one without data, never closes this screen.
        if (resultCode == Activity.RESULT_OK&&data!=null){
            boolean isFinish = data.getBooleanExtra("isFinish", false);
            if (isFinish){
                finish();
            }
        }
    }
}
