package com.obveto.submit.core;

import com.obveto.submit.core.model.App;
import com.obveto.submit.core.model.StatusResult;
import com.obveto.submit.core.model.SubmitElement;
import com.obveto.submit.core.model.SubmitResult;

/**
 * 提交应用
 */
public interface Submitable {

	public SubmitResult submit(SubmitElement submitElement);
	
	public StatusResult getStatus(App app);
	
	public void setSubmitListenser(SubmitListenser submitListenser);
	
}
