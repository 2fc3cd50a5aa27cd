/*
 * Stand-in for the Baidu OCR SDK's com.baidu.ocr.sdk.model.OcrResponseResult (not served by any
 * registry): a recognition result given as the service's JSON text.
 */
package com.baidu.ocr.sdk.model;

public class OcrResponseResult {

    private final String jsonRes;

    public OcrResponseResult(String jsonRes) {
        this.jsonRes = jsonRes;
    }

    public String getJsonRes() {
        return jsonRes;
    }
}
