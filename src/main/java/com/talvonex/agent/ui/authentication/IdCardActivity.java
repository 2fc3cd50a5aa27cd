package com.talvonex.agent.ui.authentication;

import com.talvonex.agent.ui.BaseActivity;

public class IdCardActivity extends BaseActivity {

    public void updateFront(String idCardNum, String name, String filePath) {
    }

    public void updateBack(String expiryDate, String signDate, String filePath) {
    }
}
