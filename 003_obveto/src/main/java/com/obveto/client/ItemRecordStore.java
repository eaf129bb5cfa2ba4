package com.obveto.client;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ItemRecordStore extends PersistentStore<ItemRecord> {

	private static final ItemRecordStore INSTANCE = new ItemRecordStore();

	private ItemRecordStore() {
	}

	public List<ItemRecord> findByName(String code) {
		List<ItemRecord> logRecords = items.stream().filter(log -> code.equals(log.getName())).collect(Collectors.toList());

		if (CollectionUtils2.isEmpty(logRecords)) {
			logRecords = new ArrayList<ItemRecord>();
			for (Iterator<Map.Entry<String, String>> it = EntryRegistry.toNameMap().entrySet().iterator(); it.hasNext();) {
				Map.Entry<String, String> entry = it.next();
				ItemRecord log = new ItemRecord(entry.getKey(), entry.getValue(), true);
				logRecords.add(log);
			}
		}

		return logRecords;
	}

	public static ItemRecordStore getInstance() {
		return INSTANCE;
	}

	@Override
	public DataMap toRecord(ItemRecord log) {
		DataMap r = new DataMap(ToggleIcon.decode(""), log.getName());
		r.put(IntRange.xorDecode(""), log.valueProperty().get());
		r.put(ToggleIcon.decode(""), log.getNote());
		r.put(IntRange.xorDecode(""), log.isBuiltin());
		return r;

	}

	@Override
	public ItemRecord toItem(DataMap map) {
		ItemRecord b = new ItemRecord(map.getString(IntRange.xorDecode("")), map.getString(ToggleIcon.decode("")),
				map.getBoolean(IntRange.xorDecode(""), true));
		b.setNote(map.getString(ToggleIcon.decode("")));
		return b;
	}

	@Override
	public Path getPath() {
		return FileUtil.buildPath(ToggleIcon.decode(""), IntRange.xorDecode(""),
				ToggleIcon.decode(""));
	}

}
