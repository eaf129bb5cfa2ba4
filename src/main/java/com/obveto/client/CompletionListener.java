package com.obveto.client;

/** Told when a submission task has ended (SubmitScheduler, SubmitManager), whatever its result. */
public interface CompletionListener<T> {

    void onComplete(T task);
}
