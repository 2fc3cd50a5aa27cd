/*
 * Stand-in for the Baidu OCR SDK's com.baidu.ocr.sdk.model.Word (not served by any registry): one
 * recognised field.
 */
package com.baidu.ocr.sdk.model;

public class Word {

    private final String words;

    public Word(String words) {
        this.words = words;
    }

    public String getWords() {
        return words;
    }
}
