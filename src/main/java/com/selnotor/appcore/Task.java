package com.selnotor.appcore;

/** Work a WorkerThread runs. */
public interface Task {
    Object execute(Object[] args) throws Exception;

    void onFinished(Object output, WorkerThread worker);

    void setThreadName(String name);
}
