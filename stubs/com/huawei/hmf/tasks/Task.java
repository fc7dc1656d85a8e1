// Stand-in for Huawei HMS SDK; not the real SDK.
package com.huawei.hmf.tasks;
public final class Task<T> { // always finished: listeners run when added
    private final T result;
    private final Exception error;
    private Task(T r, Exception e) { result = r; error = e; }
    public static <T> Task<T> done(T result, Exception error) { return new Task<>(result, error); }
    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> l) {
        if (error == null) l.onSuccess(result);
        return this;
    }
    public Task<T> addOnFailureListener(OnFailureListener l) {
        if (error != null) l.onFailure(error);
        return this;
    }
}
