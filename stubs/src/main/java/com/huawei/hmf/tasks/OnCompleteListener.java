// Stand-in for Huawei HMS Core tasks (com.huawei.hmf:tasks, not served): hears a task finish.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
