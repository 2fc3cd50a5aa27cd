/*
 * Stand-in for the Baidu OCR SDK's com.baidu.ocr.sdk.OCR (not served by any registry). Instead of
 * sending the image to Baidu's service, it reads the image with Debian's tesseract (see Tesseract)
 * and picks the fields out of the text the way the service reports them: an ID card's name,
 * number, issue and expiry dates; a business licence's fields as the service's JSON. Each request
 * runs on its own thread, and the listener is called from that thread, as the SDK does.
 */
package com.baidu.ocr.sdk;

import android.content.Context;
import android.util.Log;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.baidu.ocr.sdk.model.Word;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OCR {

    private static final String TAG = "OCR";

    /** The service's codes: invalid parameter, empty image, internal error. */
    private static final int ERROR_PARAM = 216100;
    private static final int ERROR_EMPTY_IMAGE = 216200;
    private static final int ERROR_INTERNAL = 282000;

    /** What the service puts in a licence field it cannot read. */
    private static final String NONE = "无";
    private static final String LONG_TERM = "长期";

    private static final Pattern ID_NUMBER = Pattern.compile("[1-9]\\d{16}[\\dX]");
    private static final Pattern DATE = Pattern.compile("(\\d{4})[.\\-/年]?(\\d{1,2})[.\\-/月]?(\\d{1,2})日?");
    private static final Pattern CREDIT_CODE = Pattern.compile("[0-9A-HJ-NPQRTUWXY]{2}\\d{6}[0-9A-HJ-NPQRTUWXY]{10}");
    private static final Pattern REGISTRATION_NUMBER = Pattern.compile("\\d{15}");
    private static final Pattern NOT_NAME = Pattern.compile("[^\\u4e00-\\u9fa5·]");

    /** Labels of an ID card's front, where one field's value ends. */
    private static final String[] ID_CARD_LABELS = {"姓名", "性别", "民族", "出生", "住址", "公民身份号码"};
    /** Labels of a business licence, where one field's value ends. */
    private static final String[] LICENCE_LABELS = {"统一社会信用代码", "注册号", "名称", "类型", "住所", "营业场所",
            "经营场所", "地址", "法定代表人", "负责人", "经营者", "执行事务合伙人", "注册资本", "成立日期", "注册日期",
            "营业期限", "经营期限", "有效期", "经营范围", "登记机关", "组成形式"};

    private static OCR instance;

    private OCR() {
    }

    /**
     * The context is ignored, and recognition works with no prior initAccessToken or
     * initAccessTokenWithAkSk call, unlike the SDK, where requests fail until the access token is
     * set up.
     */
    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void recognizeIDCard(final IDCardParams params, final OnResultListener<IDCardResult> listener) {
        run(new Runnable() {
            @Override
            public void run() {
                String side = params.getIdCardSide();
                if (!"front".equals(side) && !"back".equals(side)) {
                    listener.onError(new OCRError(ERROR_PARAM, "id_card_side must be front or back"));
                    return;
                }
                String text;
                try {
                    text = read(params.getImageFile(), params.isDetectDirection());
                } catch (OCRError e) {
                    listener.onError(e);
                    return;
                }
                listener.onResult("front".equals(side) ? idCardFront(lines(text)) : idCardBack(lines(text)));
            }
        });
    }

    public void recognizeBusinessLicense(final OcrRequestParams params, final OnResultListener<OcrResponseResult> listener) {
        run(new Runnable() {
            @Override
            public void run() {
                String text;
                try {
                    text = read(params.getImageFile(), true);
                } catch (OCRError e) {
                    listener.onError(e);
                    return;
                }
                try {
                    listener.onResult(new OcrResponseResult(businessLicence(lines(text))));
                } catch (JSONException e) {
                    listener.onError(new OCRError(ERROR_INTERNAL, "cannot build the result", e));
                }
            }
        });
    }

    private static void run(Runnable request) {
        new Thread(request, "ocr").start();
    }

    private static String read(File image, boolean detectDirection) throws OCRError {
        if (image == null || !image.isFile() || image.length() == 0) {
            throw new OCRError(ERROR_EMPTY_IMAGE, "empty image");
        }
        try {
            String text = Tesseract.read(image, detectDirection);
            Log.d(TAG, "read " + image + ":\n" + text);
            return text;
        } catch (IOException e) {
            throw new OCRError(ERROR_INTERNAL, "recognition failed: " + e.getMessage(), e);
        }
    }

    /** The text's non-empty lines, with every space taken out (tesseract spaces Chinese glyphs). */
    private static List<String> lines(String text) {
        List<String> lines = new ArrayList<>();
        for (String line : text.split("\\r?\\n")) {
            String compact = line.replaceAll("[\\s\\u3000]+", "").replace('：', ':');
            if (!compact.isEmpty()) {
                lines.add(compact);
            }
        }
        return lines;
    }

    private static IDCardResult idCardFront(List<String> lines) {
        String all = join(lines).toUpperCase(Locale.ROOT);
        Matcher number = ID_NUMBER.matcher(all);
        String idNumber = number.find() ? number.group() : null;
        String name = valueAfter(lines, new String[]{"姓名"}, ID_CARD_LABELS);
        if (name != null) {
            name = NOT_NAME.matcher(name).replaceAll("");
            if (name.isEmpty()) {
                name = null;
            }
        }
        String status = idNumber != null || name != null ? "normal" : "non_idcard";
        return new IDCardResult(status, word(name), word(idNumber), null, null);
    }

    /**
     * The back holds the validity "yyyy.MM.dd-yyyy.MM.dd" (or "-长期"): the first date is the
     * issue date, the second the expiry.
     */
    private static IDCardResult idCardBack(List<String> lines) {
        String all = join(lines);
        int from = all.indexOf("有效期");
        String validity = from >= 0 ? all.substring(from) : all;
        List<String> dates = new ArrayList<>();
        Matcher m = DATE.matcher(validity);
        while (m.find() && dates.size() < 2) {
            String date = date(m, "%04d%02d%02d");
            if (date != null) {
                dates.add(date);
            }
        }
        String signDate = dates.isEmpty() ? null : dates.get(0);
        String expiryDate = dates.size() > 1 ? dates.get(1) : validity.contains(LONG_TERM) ? LONG_TERM : null;
        String status = signDate != null ? "normal" : "non_idcard";
        return new IDCardResult(status, null, null, word(signDate), word(expiryDate));
    }

    /**
     * The service's JSON for a licence: words_result maps each field's name to {"words": text},
     * "无" where the field cannot be read.
     */
    private static String businessLicence(List<String> lines) throws JSONException {
        String all = join(lines).toUpperCase(Locale.ROOT);
        Matcher code = CREDIT_CODE.matcher(all);
        String creditCode = code.find() ? code.group() : null;
        if (creditCode == null) {
            String registration = valueAfter(lines, new String[]{"注册号"}, LICENCE_LABELS);
            Matcher m = registration == null ? null : REGISTRATION_NUMBER.matcher(registration);
            creditCode = m != null && m.find() ? m.group() : null;
        }
        String name = valueAfter(lines, new String[]{"名称"}, LICENCE_LABELS);
        String legalPerson = valueAfter(lines, new String[]{"法定代表人", "负责人", "经营者", "执行事务合伙人"}, LICENCE_LABELS);
        String address = valueAfter(lines, new String[]{"住所", "营业场所", "经营场所", "地址"}, LICENCE_LABELS);
        String founded = licenceDate(valueAfter(lines, new String[]{"成立日期", "注册日期"}, LICENCE_LABELS));
        String term = valueAfter(lines, new String[]{"营业期限", "经营期限", "有效期"}, LICENCE_LABELS);
        String validTo = null;
        if (term != null) {
            int to = term.indexOf('至');
            String end = to >= 0 ? term.substring(to + 1) : term;
            validTo = end.contains(LONG_TERM) ? LONG_TERM : licenceDate(end);
        }

        JSONObject fields = new JSONObject();
        fields.put("单位名称", field(name));
        fields.put("法人", field(legalPerson));
        fields.put("成立日期", field(founded));
        fields.put("有效期", field(validTo));
        fields.put("地址", field(address));
        fields.put("社会信用代码", field(creditCode));
        JSONObject result = new JSONObject();
        result.put("log_id", System.currentTimeMillis());
        result.put("words_result_num", fields.length());
        result.put("words_result", fields);
        return result.toString();
    }

    private static JSONObject field(String value) throws JSONException {
        return new JSONObject().put("words", value == null || value.isEmpty() ? NONE : value);
    }

    /** A licence date as the service writes it, "yyyy年MM月dd日", or null. */
    private static String licenceDate(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = DATE.matcher(text);
        return m.find() ? date(m, "%04d年%02d月%02d日") : null;
    }

    private static String date(Matcher m, String format) {
        int year = Integer.parseInt(m.group(1));
        int month = Integer.parseInt(m.group(2));
        int day = Integer.parseInt(m.group(3));
        if (month < 1 || month > 12 || day < 1 || day > 31) {
            return null;
        }
        return String.format(Locale.ROOT, format, year, month, day);
    }

    /**
     * The value written after one of labels: the rest of the label's line (or the next line when
     * that is empty), up to the next label of the document.
     */
    private static String valueAfter(List<String> lines, String[] labels, String[] allLabels) {
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            for (String label : labels) {
                int at = line.indexOf(label);
                // The label starts its line, give or take a few misread characters before it.
                if (at < 0 || at > 3) {
                    continue;
                }
                String value = cut(line.substring(at + label.length()), allLabels);
                if (value.isEmpty() && i + 1 < lines.size()) {
                    value = cut(lines.get(i + 1), allLabels);
                }
                if (!value.isEmpty()) {
                    return value;
                }
            }
        }
        return null;
    }

    /** The text without a leading colon, up to the first label in it. */
    private static String cut(String text, String[] labels) {
        String value = text.replaceFirst("^[:.]+", "");
        int end = value.length();
        for (String label : labels) {
            int at = value.indexOf(label);
            if (at >= 0 && at < end) {
                end = at;
            }
        }
        return value.substring(0, end).trim();
    }

    private static String join(List<String> lines) {
        StringBuilder sb = new StringBuilder();
        for (String line : lines) {
            sb.append(line).append('\n');
        }
        return sb.toString();
    }

    private static Word word(String text) {
        return text == null ? null : new Word(text);
    }
}
