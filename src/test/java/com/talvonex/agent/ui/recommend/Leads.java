/*
 * Test helper that asks the server for the detail of one lead with the signed-in user's session
 * token and returns its data.info object.
 */
package com.talvonex.agent.ui.recommend;

import com.google.gson.JsonObject;
import com.talvonex.agent.PhoneApplication;

import java.util.Collections;

import standin.server.ReplacementServer;

/**
 * Test helper: reads a lead back from the replacement server.
 */
final class Leads {

    private Leads() {
    }

    static JsonObject lead(ReplacementServer server, long reportId) {
        // report_id is sent as a string; if the reply has no data or info object, the chained
        // getAsJsonObject calls end in a NullPointerException.
        JsonObject reply = server.call("ddb.sellerReport.myReportDetail", Collections.singletonMap("report_id", String.valueOf(reportId)),
                PhoneApplication.getInstance().getUserEntity().getSession_token());
        return reply.getAsJsonObject("data").getAsJsonObject("info");
    }
}
