/*
 * Gson target holding six recognized text values; each field is filled from the JSON key named in
 * its SerializedName annotation rather than from the Java field name, and wraps its text in a
 * WordResult.
 */
package com.talvonex.agent.ui.authentication.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OcrBusinessResult implements Serializable {
    @SerializedName("单位名称") public WordResult company_name;
    @SerializedName("法人") public WordResult legal_person;
    @SerializedName("成立日期") public WordResult start_time;
    @SerializedName("有效期") public WordResult end_time;
    @SerializedName("地址") public WordResult address;
    @SerializedName("社会信用代码") public WordResult business_license_number;
}
