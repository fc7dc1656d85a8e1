// Stand-in for Huawei HMS SDK; not the real SDK.
package com.huawei.hms.support.hwid.result;
import org.json.JSONException;
import org.json.JSONObject;
public class HuaweiIdAuthResult {
    private Status status;
    public HuaweiIdAuthResult fromJson(String json) throws JSONException {
        // Reads only status.statusCode; the real SDK also parses the signed-in account.
        status = new Status(new JSONObject(json).getJSONObject("status").getInt("statusCode"));
        return this;
    }
    public Status getStatus() { return status; }
    public static final class Status {
        private final int code;
        Status(int c) { code = c; }
        public int getStatusCode() { return code; }
    }
}
