/*
 * Links runnables into a chain of RunnableTask nodes, each holding its delay and its successor,
 * ending with lastRunnable.
 */
package com.zentenex.utils;

import java.util.List;

public class AnimateRunnableManager {

    public static RunnableTask createFPSTask(List<Runnable> runnables, long stepDelay, Runnable lastRunnable, long lastDelay){
        RunnableTask task = new RunnableTask(lastRunnable, lastDelay, null);
        // Walks backwards so each new node wraps the one built before it; the returned head holds
        // runnables[0], and an empty list yields only the last task.
        for(int i=runnables.size()-1; i>=0; --i){
            task = new RunnableTask(runnables.get(i), stepDelay, task);
        }

        return task;
    }

    public static RunnableTask createFPSTask(List<Runnable> runnables, List<Long> runnablesDelay, Runnable lastRunnable, long lastDelay){
        RunnableTask task = new RunnableTask(lastRunnable, lastDelay, null);
        for(int i=runnables.size()-1; i>=0; --i){
            task = new RunnableTask(runnables.get(i), runnablesDelay.get(i), task);
        }

        return task;
    }
}
