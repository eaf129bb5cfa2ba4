/*
 * Adds the app's store URL to a StatusResult for the onsale case. The two-argument constructor
 * leaves that URL as an empty string, while the three-argument one stores whatever it is given,
 * null included.
 */
package com.obveto.submit.core.model;

/**
 * 发布（Onsale）时，状态修改返回类型
 */
public class StatusResult4Onsale extends StatusResult {
    /**
     * 应用在市场的地址
     */
    private String marketAppUrl = "";

    public void setMarketAppUrl(String marketAppUrl) {
        this.marketAppUrl = marketAppUrl;
    }


    public StatusResult4Onsale(StatusResult.StatusState status, String message, String marketAppUrl) {
        super(status, message);
        this.marketAppUrl = marketAppUrl;
    }

    public StatusResult4Onsale(StatusResult.StatusState status, String message) {
        super(status, message);
    }

    public String getMarketAppUrl() {
        return marketAppUrl;
    }
}
