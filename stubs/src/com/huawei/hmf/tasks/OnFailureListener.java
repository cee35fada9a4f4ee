// Stand-in for Huawei's task listener (com.huawei.hmf.tasks) written for this app.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
