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
                    if (RecordRegistry.hasId(item.getName())
                            && RecordRegistry.findOrNull(item.getName()).isStatusActive()) {
                        return true;
                    }
                    return false;
                })
                .map(Credential::getName)
                .collect(Collectors.toList());
        if (!marked.isEmpty()) {
            List<Credential> list2 = getAll().stream()
                    .filter(item -> marked.contains(item.getName()))
                    .collect(Collectors.toList());
            list2.forEach(item -> {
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
        Optional<Credential> ret = findActiveByRequest(account, request);
        if (!ret.isPresent()) {
            List<Credential> list = findActiveByName(request.getTitle());
            if (PayloadCodec.hasMarkerKey(request)) {
                list = list.stream()
                        .filter(PayloadCodec::isPayloadMessage)
                        .collect(Collectors.toList());
            }
            if (!list.isEmpty()) {
                ret = Optional.of(list.get(0));
            }
        }
        return ret;
    }

    public Optional<Credential> findByKey(String key) {
        return store.stream().filter(item -> item.getId().equals(key))
                .findFirst();
    }

    private ItemRegistry() {
    }

    /** SubmitTask's name for {@link #findByKey(String)}. */
    public Optional<Credential> find(String key) {
        return findByKey(key);
    }

    @Override
    public DataMap toRecord(Credential item) {
        DataMap cf = new DataMap();
        cf.put(InMemoryClassLoader.decodeText(""), item.getName());
        cf.put(DateWindow.unscramble(""), item.getCode());
        cf.put(InMemoryClassLoader.decodeText(""), item.getToken());
        cf.put(DateWindow.unscramble(""), item.getSecret());
        cf.put(InMemoryClassLoader.decodeText(""), item.getCreatedAt());
        cf.put(DateWindow.unscramble(""), item.getModifiedAt());
        cf.put(InMemoryClassLoader.decodeText(""), item.getPath());
        cf.put(DateWindow.unscramble(""), item.getStatus());
        return cf;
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
    public Credential convert(DataMap cf) {
        Credential item = new Credential();
        item.setName(cf.getString(InMemoryClassLoader.decodeText("")));
        item.setCode(cf.getString(DateWindow.unscramble("")));
        item.setToken(cf.getString(InMemoryClassLoader.decodeText("")));
        item.setSecret(cf.getString(DateWindow.unscramble("")));
        item.setCreatedAt(cf.getDate(InMemoryClassLoader.decodeText("")));
        item.setExpiresAt(cf.getDate(DateWindow.unscramble("")));
        if (item.getModifiedAt() == null) {
            logger.warn(item.getId() + InMemoryClassLoader.decodeText(""));
            item.setExpiresAt(item.getCreatedAt());
        }
        item.setModifiedAt(cf.getDate(DateWindow.unscramble("")));
        item.setStatus(cf.getInt(InMemoryClassLoader.decodeText("")));
        return item;
    }

    public Optional<Credential> findActiveByRequest(Account account, AccountEntry record) {
        Optional<Account2> ret = RecordRepository.instance()
                .findNewest(account.getUsername(), record);
        if (!ret.isPresent()) {
            return Optional.empty();
        }
        Optional<Credential> other = findByKey(ret.get().getAlias());
        if (other.isPresent() && other.get().getStatus() == 1) {
            return other;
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
