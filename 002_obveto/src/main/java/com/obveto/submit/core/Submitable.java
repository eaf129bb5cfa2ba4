package com.obveto.submit.core;

import com.obveto.submit.core.model.App;
import com.obveto.submit.core.model.StatusResult;
import com.obveto.submit.core.model.SubmitElement;
import com.obveto.submit.core.model.SubmitResult;

public interface Submitable {
	/**
	 * 提交
	 */
	public SubmitResult submit(SubmitElement element);
	
	/**
	 * 查询应用状态
	 */
	public StatusResult getStatus(App app);
	
	/**
	 * 设置提交监听
	 */
	public void setSubmitListenser(SubmitListenser submitListener);
}
