/*
 * Stand-in for the Baidu OCR SDK's com.baidu.ocr.sdk.model.IDCardResult (not served by any
 * registry): the fields read from an ID card, as the service gives them: dates as yyyyMMdd, an
 * open-ended validity as "长期", and an image status of "normal" when the card could be read
 * ("non_idcard" otherwise). A field that was not found is null.
 */
package com.baidu.ocr.sdk.model;

public class IDCardResult {

    private final String imageStatus;
    private final Word name;
    private final Word idNumber;
    private final Word signDate;
    private final Word expiryDate;

    public IDCardResult(String imageStatus, Word name, Word idNumber, Word signDate, Word expiryDate) {
        this.imageStatus = imageStatus;
        this.name = name;
        this.idNumber = idNumber;
        this.signDate = signDate;
        this.expiryDate = expiryDate;
    }

    public String getImageStatus() {
        return imageStatus;
    }

    public Word getName() {
        return name;
    }

    public Word getIdNumber() {
        return idNumber;
    }

    public Word getSignDate() {
        return signDate;
    }

    public Word getExpiryDate() {
        return expiryDate;
    }
}
