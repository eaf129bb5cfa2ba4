/*
 * Defines how a captcha code is obtained, either from an image URL or through an optional
 * no-argument slider variant.
 */
package com.obveto.submit.core.helper;

import com.obveto.submit.core.helper.MarketFactory;

/**
 *
 * 验证码接口
 *
 */
public interface VerifyCodeable {

    /**
     *
     * 打开验证码url对应的图片后，手动输入验证码，自动获取验证码则实现此方法
     *
     * @param url 验证码图片地址
     */
    public String getVerifyCode(String url);

    /**
     *
     * 滑动输入验证码，自动滑动需要实现此方法
     *
     */
    public default String getVerifyCode() {
        // Fails unless an implementation overrides this method.
        throw new UnsupportedOperationException(MarketFactory.decode(""));
    }

}
