/*
 * Combines login and submit abilities and takes a verify-code supplier.
 */
package com.obveto.submit.core;

import com.obveto.submit.core.helper.VerifyCodeable;

public interface Market extends Loginable,Submitable{

	public void setVerifyCode(VerifyCodeable verifyCodeable);
	
}
