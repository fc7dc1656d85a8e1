// Stand-in for Huawei HMS SDK; not the real SDK.
package com.huawei.hms.common;
public class ApiException extends Exception {
    private final int code;
    public ApiException(int statusCode) { super("statusCode=" + statusCode); code = statusCode; }
    public int getStatusCode() { return code; }
}
