// Stand-in for Huawei's Task (com.huawei.hmf.tasks, obfuscated member names as the app calls them) written for this app: an already finished task.
package com.huawei.hmf.tasks;

public final class Task<T> {
    private final T result;
    private final Exception exception;

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> failed(Exception e) {
        return new Task<>(null, e);
    }

    /** addOnSuccessListener */
    public Task<T> c(OnSuccessListener<T> listener) {
        if (exception == null) listener.onSuccess(result);
        return this;
    }

    /** addOnFailureListener */
    public Task<T> b(OnFailureListener listener) {
        if (exception != null) listener.onFailure(exception);
        return this;
    }

    /** isSuccessful */
    public boolean g() {
        return exception == null;
    }

    /** getResult */
    public T e() {
        return result;
    }

    /** getException */
    public Exception d() {
        return exception;
    }
}
