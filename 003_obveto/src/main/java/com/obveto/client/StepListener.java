package com.obveto.client;

/**
 * 进度监听器，向控制器通知进度。
 */
public interface StepListener extends NavigableView {

    /**
     * 当进度变更时调用这个方法。
     */
    public void onProgress(Step step);

    /**
     * 当完成时调用这个方法。
     */
    public void onComplete();
}
