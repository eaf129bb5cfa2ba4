package com.obveto.submit.core.model;

public class StatusResult4Onsale extends StatusResult
{
    private String marketAppUrl;
    
    public StatusResult4Onsale(final StatusState statu, final String info) {
        super(statu, info);
        this.marketAppUrl = "";
    }
    
    public StatusResult4Onsale(final StatusState statu, final String info, final String marketAppUrl) {
        super(statu, info);
        this.marketAppUrl = "";
        this.marketAppUrl = marketAppUrl;
    }
    
    public void setMarketAppUrl(final String marketAppUrl) {
        this.marketAppUrl = marketAppUrl;
    }
    
    public String getMarketAppUrl() {
        return this.marketAppUrl;
    }
}
