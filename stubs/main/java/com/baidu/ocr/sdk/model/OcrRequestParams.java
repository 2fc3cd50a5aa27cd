/*
 * Stand-in for the Baidu OCR SDK's com.baidu.ocr.sdk.model.OcrRequestParams (not served by any
 * registry): the image of a document to read.
 */
package com.baidu.ocr.sdk.model;

import java.io.File;

public class OcrRequestParams {

    private File imageFile;

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public File getImageFile() {
        return imageFile;
    }
}
