package com.selnotor.appcore;

/** Told by its WorkerThreads when a task ends (10) and when the thread stops (11). */
public interface TaskScheduler {
    void onWorkerEvent(WorkerThread worker, int event);
}
