/*
 * Turns the query-string pairs of a RequestParams into a JSON object string, through one shared
 * instance that getInstance creates on its first call; body and file parameters are not read.
 */
package org.solsalin.util;

import org.json.JSONObject;

public class ParamCommon {

    public static ParamCommon paramCommon;

    public static ParamCommon getInstance() {
        if(paramCommon==null){
            paramCommon = new ParamCommon();
        }

        return paramCommon;
    }


    private int bNewConn = 1;
    private int connTmOut = 10;
    private int reqTmOut = 10;

    public String getParamstojson(RequestParams paras) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (paras.queryStringParams != null && paras.queryStringParams.size() > 0) {
                int ParamLenth = paras.queryStringParams.size();
                for (int i = 0; i < ParamLenth; i++) {
                    // A repeated name overwrites the earlier value, since put replaces the key. A
                    // null params object throws inside the try, so "{}" is returned.
                    jsonObject.put(paras.queryStringParams.get(i).first, paras.queryStringParams.get(i).second);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

}
