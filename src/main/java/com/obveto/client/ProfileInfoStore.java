/*
 * Holds ProfileInfo entities as a single persistent store. Each entity maps to and from a DataMap
 * record of five fields: key, name, token, path and note. The store lives at a path resolved from
 * three segments. findByKey searches the loaded items.
 */
package com.obveto.client;

import com.obveto.submit.core.helper.MarketFactory;

import java.nio.file.Path;

public class ProfileInfoStore extends PersistentStore<ProfileInfo> {

    /**
     * Created eagerly; the private constructor leaves getInstance as the only way to reach the
     * store.
     */
    private static final ProfileInfoStore INSTANCE = new ProfileInfoStore();

    @Override
    public DataMap toRecord(ProfileInfo entity) {
        // Each field name written here must match the one fromRecord reads, or that value is lost
        // on reload.
        DataMap record = new DataMap();
        record.put(ApiClient.unscramble(""), entity.getKey());
        record.put(MarketFactory.decode(""), entity.getName());
        record.put(ApiClient.unscramble(""), entity.getToken());
        record.put(MarketFactory.decode(""), entity.getPath());
        record.put(ApiClient.unscramble(""), entity.getNote());

        return record;
    }

    @Override
    public ProfileInfo fromRecord(DataMap record) {
        ProfileInfo info = new ProfileInfo();
        info.setKey(record.getString(MarketFactory.decode("")));
        info.setName(record.getString(ApiClient.unscramble("")));
        info.setToken(record.getString(MarketFactory.decode("")));
        info.setPath(record.getString(ApiClient.unscramble("")));
        info.setNote(record.getString(MarketFactory.decode("")));

        return info;
    }

    public static ProfileInfoStore getInstance() {
        return INSTANCE;
    }

    private ProfileInfoStore() {
    }

    @Override
    public Path getStoragePath() {
        return IoUtils2.resolvePath(ApiClient.unscramble(""), MarketFactory.decode(""), ApiClient.unscramble(""));
    }

    public ProfileInfo findByKey(String key) {
        // A missing key yields a blank ProfileInfo rather than null; orElse builds that object on
        // every call, even when a match is found.
        return items.stream().filter(p -> p.getKey().equals(key)).findFirst().orElse(new ProfileInfo());
    }
}
