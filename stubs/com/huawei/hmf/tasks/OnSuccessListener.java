// Stand-in for Huawei HMS SDK; not the real SDK.
package com.huawei.hmf.tasks;
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
