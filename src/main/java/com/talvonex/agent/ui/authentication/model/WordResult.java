/*
 * One recognized value, whose words field Gson fills from the JSON key of the same name.
 */
package com.talvonex.agent.ui.authentication.model;

import java.io.Serializable;

public class WordResult implements Serializable {
    public String words;
}
