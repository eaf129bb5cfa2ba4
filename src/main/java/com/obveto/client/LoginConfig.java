package com.obveto.client;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSON;

/**
 * The client's configuration as the server sends it at login, read section by section: the files to keep in the
 * cache, the event tree, the credentials and the settings.
 */
public class LoginConfig {

    private final DataMap config;

    public LoginConfig(DataMap config) {
        this.config = config;
    }

    public Section<Record> getTaskSource() {
        return new Section<>(config.getObject(TaskStore.unscramble("")), Record.class);
    }

    public Section<TreeEntry> getNodeSource() {
        return new Section<>(config.getObject(NodeTree.xorReverse("")), TreeEntry.class);
    }

    public Section<Credential> getItemSource() {
        return new Section<>(config.getObject(ItemRegistry.unscramble("")), Credential.class);
    }

    public Section<DataMap> getConfigSource() {
        return new Section<>(config.getObject(JsonUtils.unscramble("")), DataMap.class);
    }

    /**
     * One section: its entries, read from the section's list in the configuration.
     */
    public static class Section<T> {

        private final List<T> entries;

        Section(Object list, Class<T> type) {
            entries = list == null ? new ArrayList<>() : JSON.parseArray(JSON.toJSONString(list), type);
        }

        public List<T> listActive(boolean all) {
            return entries;
        }

        public List<T> getNodes() {
            return entries;
        }

        public List<T> getItems() {
            return entries;
        }

        public List<T> list(boolean all) {
            return entries;
        }
    }
}
