package com.obveto.client;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public class ItemRegistry extends ExpiringStore<Credential> {

    private static final ItemRegistry INSTANCE;

    private static final Logger logger = Logger.getLogger(ItemRegistry.class);

    static {
        INSTANCE = new ItemRegistry();
    }

    @Override
    public Path getStoragePath() {
        return AppUtil.resolvePath(DateWindow.unscramble(""),
                InMemoryClassLoader.decodeText(""),
                DateWindow.unscramble(""));
    }

    public List<Credential> findByName(String name) {
        return store.stream().filter(item -> item.getName().equals(name))
                .collect(Collectors.toList());
    }

    /** Takes the market accounts the server's configuration lists, keeping the newer of two equal ones, and saves. */
    public static void setItems(List<Credential> items) {
        INSTANCE.totalOf(items);
        INSTANCE.save();
    }

    public static ItemRegistry getInstance() {
        return INSTANCE;
    }

    @Override
    public int totalOf(List<Credential> list) {
        List<String> marked = list.stream()
                .filter(item -> {
                    if (RecordRegistry.hasEntry(item.getName())
                            && RecordRegistry.findOrNull(item.getName()).isStatusActive()) {
                        return true;
                    }
                    return false;
                })
                .map(Credential::getName)
                .collect(Collectors.toList());
        if (!marked.isEmpty()) {
            List<Credential> replaced = getAll().stream()
                    .filter(item -> marked.contains(item.getName()))
                    .collect(Collectors.toList());
            replaced.forEach(item -> {
                removeEntry(item);
                save();
            });
        }
        return super.totalOf(list);
    }

    public Optional<Credential> findByNameAndCode(String name, String code) {
        return store.stream().filter(item -> {
            if (item.getName().equals(name) && item.getCode().equals(code)) {
                return true;
            }
            return false;
        }).findFirst();
    }

    public Optional<Credential> findMatch(Account account, AccountEntry request) {
        Optional<Credential> match = findActiveByRequest(account, request);
        if (!match.isPresent()) {
            List<Credential> list = findActiveByName(request.getTitle());
            if (SessionCookies.hasCookieAccount(request)) {
                list = list.stream()
                        .filter(SessionCookies::hasSessionCookie)
                        .collect(Collectors.toList());
            }
            if (!list.isEmpty()) {
                match = Optional.of(list.get(0));
            }
        }
        return match;
    }

    public Optional<Credential> findByKey(String key) {
        return store.stream().filter(item -> item.getId().equals(key))
                .findFirst();
    }

    private ItemRegistry() {
    }

    @Override
    public DataMap toRecord(Credential item) {
        DataMap record = new DataMap();
        record.put(InMemoryClassLoader.decodeText(""), item.getName());
        record.put(DateWindow.unscramble(""), item.getCode());
        record.put(InMemoryClassLoader.decodeText(""), item.getToken());
        record.put(DateWindow.unscramble(""), item.getSecret());
        record.put(InMemoryClassLoader.decodeText(""), item.getCreatedAt());
        record.put(DateWindow.unscramble(""), item.getStartTime());
        record.put(InMemoryClassLoader.decodeText(""), item.getEndTime());
        record.put(DateWindow.unscramble(""), item.getStatus());
        return record;
    }

    @Override
    public List<Credential> getUnsynced() {
        return super.getUnsynced().stream().filter(item -> {
            if (item.getStatus() == 2) {
                return false;
            }
            return true;
        }).collect(Collectors.toList());
    }

    @Override
    public Credential convert(DataMap record) {
        Credential item = new Credential();
        item.setName(record.getString(InMemoryClassLoader.decodeText("")));
        item.setCode(record.getString(DateWindow.unscramble("")));
        item.setToken(record.getString(InMemoryClassLoader.decodeText("")));
        item.setSecret(record.getString(DateWindow.unscramble("")));
        item.setCreatedAt(record.getDate(InMemoryClassLoader.decodeText("")));
        item.setExpiresAt(record.getDate(DateWindow.unscramble("")));
        if (item.getStartTime() == null) {
            logger.warn(item.getId() + InMemoryClassLoader.decodeText(""));
            item.setExpiresAt(item.getCreatedAt());
        }
        item.setModifiedAt(record.getDate(DateWindow.unscramble("")));
        item.setStatus(record.getInt(InMemoryClassLoader.decodeText("")));
        return item;
    }

    public Optional<Credential> findActiveByRequest(Account account, AccountEntry record) {
        Optional<MarketSubmission> newest = RecordRepository.instance()
                .findNewest(account.getUsername(), record);
        if (!newest.isPresent()) {
            return Optional.empty();
        }
        Optional<Credential> credential = findByKey(newest.get().getAlias());
        if (credential.isPresent() && credential.get().getStatus() == 1) {
            return credential;
        }
        return Optional.empty();
    }

    public List<Credential> findActiveByName(String name) {
        return store.stream().filter(item -> {
            if (item.getStatus() == 1 && item.getName().equals(name)) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());
    }

    public static String unscramble(String text) { return text; }
}
