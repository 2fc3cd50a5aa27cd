package com.talvonex.agent.ui.authentication;

import com.talvonex.agent.ui.BaseActivity;
import com.talvonex.agent.ui.authentication.model.OcrBusinessResult;

public class BusinessActivity extends BaseActivity {

    public void updateOcrBusinessResult(String filePath, OcrBusinessResult result) {
    }
}
