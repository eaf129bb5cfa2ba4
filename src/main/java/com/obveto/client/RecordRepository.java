package com.obveto.client;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public class RecordRepository extends ExpiringStore<Option> {

    private static final RecordRepository INSTANCE = new RecordRepository();

    private static final Logger LOG = Logger.getLogger(RecordRepository.class);

    private RecordRepository() {
    }

    public static RecordRepository getInstance() {
        return INSTANCE;
    }

    /** The store of the submissions kept as MarketSubmission records. */
    public static MarketSubmissionStore instance() {
        return MarketSubmissionStore.getInstance();
    }

    public List<Option> findByCategory(String category) {
        return items.stream().filter(item -> item.getOwner().equals(category))
                .collect(Collectors.toList());
    }

    public Optional<Option> findByCategoryAndName(String category, String name) {
        return items.stream().filter(item -> {
            return item.getOwner().equals(category) && item.getName().equals(name);
        }).findFirst();
    }

    public List<Option> findActiveByCategory(String categoryName) {
        return items.stream().filter(item -> {
            return item.getPriority() == 1 && item.getOwner().equals(categoryName);
        }).collect(Collectors.toList());
    }

    public boolean containsName(String name){
        return items.stream().anyMatch(item -> item.key().equals(name));
    }

    public Optional<Option> findByName(String name){
        return items.stream().filter(item -> item.key().equals(name)).findFirst();
    }

    @Override
    public Option toItem(DataMap map) {
        Option account = new Option();
        account.setOwner(map.getString(StringUtils2.xorDecode("")));
        account.setName(map.getString(Messages.decodeText("")));
        account.setDescription(map.getString(StringUtils2.xorDecode("")));
        account.setRemark(map.getString(Messages.decodeText("")));
        account.setLastModified(map.getDate(StringUtils2.xorDecode("")));
        account.setStartTime(map.getDate(Messages.decodeText("")));
        // 兼容逻辑
        if (account.getStartTime() == null) {
            LOG.warn(account.key() + StringUtils2.xorDecode(""));
            account.setStartTime(account.getLastModified());
        }
        account.setEndTime(map.getDate(Messages.decodeText("")));
        account.setPriority(map.getInteger(StringUtils2.xorDecode("")));
        return account;
    }

    @Override
    public DataMap toMap(Option item) {
        DataMap map = new DataMap();
        map.put(StringUtils2.xorDecode(""), item.getOwner());
        map.put(Messages.decodeText(""), item.getName());
        map.put(StringUtils2.xorDecode(""), item.getDescription());
        map.put(Messages.decodeText(""), item.getRemark());
        map.put(StringUtils2.xorDecode(""), item.getLastModified());
        map.put(Messages.decodeText(""), item.getStartTime());
        map.put(StringUtils2.xorDecode(""), item.getEndTime());
        map.put(Messages.decodeText(""), item.getPriority());
        return map;
    }

    @Override
    public Path getPath() {
        return FileUtil.buildPath(Messages.decodeText(""), StringUtils2.xorDecode(""),
                Messages.decodeText(""));
    }

    @Override
    public void load() {
        super.load();
    }

    @Override
    public List<Option> getSyncedItems() {
        return super.getSyncedItems().stream().filter(item -> item.getPriority() != 2)
                .collect(Collectors.toList());
    }
}
