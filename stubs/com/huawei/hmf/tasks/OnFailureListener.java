// Stand-in for Huawei HMS SDK; not the real SDK.
package com.huawei.hmf.tasks;
public interface OnFailureListener {
    void onFailure(Exception e);
}
