// vivo ad SDK stand-in (not the real SDK)
package com.vivo.mobilead.unified.base;
public class VivoAdError {
    private final int c;
    private final String m;
    public VivoAdError(int code, String msg) { c = code; m = msg; }
    public int getCode() { return c; }
    public String getMsg() { return m; }
}
