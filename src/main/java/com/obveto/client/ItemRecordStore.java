/*
 * Single shared store of ItemRecord entries, persisted through PersistentStore by turning each
 * record into a DataMap of name, value, note and built-in flag and back again. findByName returns
 * the stored records with the given name; when there are none, it returns fresh built-in records
 * built from every entry of the registry's name map instead.
 */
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

	public List<ItemRecord> findByName(String name) {
		// The name must be non-null because equals is called on it; stored records with a null
		// name never match.
		List<ItemRecord> records = items.stream().filter(record -> name.equals(record.getName())).collect(Collectors.toList());

		// The fallback records are built anew on every call and are not added to items here.
		if (CollectionUtils2.isEmpty(records)) {
			records = new ArrayList<ItemRecord>();
			for (Iterator<Map.Entry<String, String>> it = EntryRegistry.toNameMap().entrySet().iterator(); it.hasNext();) {
				Map.Entry<String, String> entry = it.next();
				ItemRecord record = new ItemRecord(entry.getKey(), entry.getValue(), true);
				records.add(record);
			}
		}

		return records;
	}

	public static ItemRecordStore getInstance() {
		return INSTANCE;
	}

	@Override
	public DataMap toRecord(ItemRecord record) {
		DataMap map = new DataMap(ToggleIcon.decode(""), record.getName());
		map.put(IntRange.xorDecode(""), record.valueProperty().get());
		map.put(ToggleIcon.decode(""), record.getNote());
		map.put(IntRange.xorDecode(""), record.isBuiltin());
		return map;

	}

	@Override
	public ItemRecord toItem(DataMap map) {
		// A map without the built-in key yields a built-in record, since true is the default
		// passed in.
		ItemRecord record = new ItemRecord(map.getString(IntRange.xorDecode("")), map.getString(ToggleIcon.decode("")),
				map.getBoolean(IntRange.xorDecode(""), true));
		record.setNote(map.getString(ToggleIcon.decode("")));
		return record;
	}

	@Override
	public Path getPath() {
		return FileUtil.buildPath(ToggleIcon.decode(""), IntRange.xorDecode(""),
				ToggleIcon.decode(""));
	}

}
