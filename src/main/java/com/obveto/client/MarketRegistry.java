/*
 * Keeps a registry from URL host to market class, filled by scanning plugin classes for the Market
 * annotation, and creates a fresh market for a URL on request. scanMarkets must run first; until
 * it has, getMarket throws and getCookieHost returns null. All three methods are synchronized on
 * the class, so a scan and a lookup never overlap.
 */
package com.obveto.client;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.obveto.submit.core.Market;

import java.lang.annotation.Annotation;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MarketRegistry {
    private MarketRegistry() {}

    /**
     * scanMarkets replaces this map whole with an immutable copy; it is never changed in place.
     */
    private static volatile Map<String, Class<?>> marketClasses;
    private static volatile Map<String, String> cookieHosts;
    private static Logger logger = LoggerFactory.getLogger(MarketRegistry.class);

    public synchronized static Market getMarket(String url) throws AppException {

        if (marketClasses == null) {
            throw new AppException(DataMap.decode(""));
        }

        try {
            RecordItem entry = EntryRegistry.getEntry(url);
            // An active entry swaps the given URL for a fixed decoded one. A host with no class
            // gives a null lookup, so the call fails and is wrapped with the URL.
            String target = entry.isActive() ? DataMap.decode("") : url;
            return (Market) marketClasses.get(new URL(target).getHost()).newInstance();
        } catch (Exception e) {
            throw new AppException(DataMap.decode("") + url + DataMap.decode(""), e);
        }
    }

    public synchronized static String getCookieHost(Class<?> clz) {
        if (cookieHosts == null) {
            return null;
        }
        return cookieHosts.get(clz.getName());
    }


    public synchronized static void scanMarkets() throws AppException {
        PluginLoader.refreshLoader();

        // Without a reload, the existing maps are kept as they are.
        if (!PluginLoader.isReloadNeeded()) {
            return;
        }

        Map<String, Class<?>> targetMarketClasses = new HashMap<>();
        cookieHosts = Maps.newHashMap();

        // Register every class annotated as a market, keyed by the host of its URL
        PluginLoader.getClassesIn(DataMap.decode("")).forEach(clz -> {
            for (Annotation ann : clz.getAnnotations()) {
                if (ann instanceof com.obveto.submit.core.annotion.Market) {
                    com.obveto.submit.core.annotion.Market market = (com.obveto.submit.core.annotion.Market) ann;

                    try {
                        String host =  new URL(market.value()).getHost();
                        // A blank cookieHost falls back to the market URL's own host; a later
                        // class for the same host replaces the earlier one.
                        String cookieHost = StringUtils.isBlank(market.cookieHost()) ? host : market.cookieHost();
                        targetMarketClasses.put(host, clz);
                        cookieHosts.put(clz.getName(), cookieHost);

                    } catch (Exception e) {
                        // A bad URL skips only this class: it is logged and neither map gets an
                        // entry.
                        logger.error(DataMap.decode(""), market, clz, e);
                    }
                }
            }
        });

        marketClasses = ImmutableMap.copyOf(targetMarketClasses);
    }
}
