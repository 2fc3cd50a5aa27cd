package com.callavio.imagepreview.ui;

public class PhotoPreviewActivity extends BaseImageActivity {
}
