package org.solsalin.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs with a plain Application instead of the app's own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParamCommonTest {

    @Test
    public void queryParamsBecomeOneJsonObjectAndARepeatedNameKeepsItsLastValue() throws Exception {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("ctype", 2);
        params.addQueryStringParameter("phone", "13800000000");
        params.addQueryStringParameter("uid", 42L);
        // The second "ctype", given as a string, replaces the int 2. Three distinct names give
        // three keys.
        params.addQueryStringParameter("ctype", "3");

        JSONObject json = new JSONObject(ParamCommon.getInstance().getParamstojson(params));

        assertEquals(3, json.length());
        assertEquals("3", json.getString("ctype"));
        assertEquals("13800000000", json.getString("phone"));
        assertEquals("42", json.getString("uid"));
    }

    @Test
    public void noParamsGiveAnEmptyObject() {
        assertEquals("{}", ParamCommon.getInstance().getParamstojson(new RequestParams()));
    }
}
