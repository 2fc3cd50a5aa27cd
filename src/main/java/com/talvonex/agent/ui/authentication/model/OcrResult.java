/*
 * Outer shape of a recognition response, whose words_result object Gson parses into an
 * OcrBusinessResult by matching the field name.
 */
package com.talvonex.agent.ui.authentication.model;

import java.io.Serializable;

public class OcrResult implements Serializable {
    public OcrBusinessResult words_result;
}
