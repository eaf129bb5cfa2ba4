/*
 * Holds one shared, static list of RecordItem entries that setEntries installs and that every
 * lookup streams over directly. getEntries and toNameMap leave out items whose level is 3, while
 * the find, has, count and getEntry methods search the whole list. setEntries must run before any
 * other call, because entries starts as null and each stream call would throw
 * NullPointerException.
 */
package com.obveto.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

/*保存表项的静态类*/
public class EntryRegistry {

    private static List<RecordItem> entries;

    private EntryRegistry(){}

    /**
     * With copies false this returns a new list holding the same item objects, so changes to them
     * show through the registry; with true each item is rebuilt field by field across nine fields.
     * Level-3 items are dropped either way.
     */
    public static List<RecordItem> getEntries(boolean copies) {
        if (!copies) {
            return entries.stream().filter((item) -> item.getLevel()!=3).collect(Collectors.toList());
        }

        List<RecordItem> result = new ArrayList<>();
        for (RecordItem item : entries) {
            if (item.getLevel()==3) {
                continue;
            }
            RecordItem copy = new RecordItem();
            copy.setCount(item.getCount());
            copy.setName(item.getName());
            copy.setLevel(item.getLevel());
            copy.setTitle(item.getTitle());
            copy.setLabel(item.getLabel());
            copy.setPath(item.getPath());
            copy.setDescription(item.getDescription());
            copy.setRemark(item.getRemark());
            copy.setState(item.getState());
            result.add(copy);
        }
        return result;
    }

    public static void setEntries(List<RecordItem> items) {
        // Stores the caller's list itself, not a copy, so later changes to that list change every
        // lookup.
        entries = items;
    }

    public static Optional<RecordItem> findById(int id){
        // Matches on count, not on a field called id, and returns only the first match.
        return entries.stream().filter((item) -> item.getCount()==id).findFirst();
    }
    public static Optional<RecordItem> findByName(String name){
        return entries.stream().filter((item) -> item.getName().equals(name)).findFirst();
    }
    /**
     *根据表项名得到表项是否存在
     */
    public static boolean hasEntry(String name){
        // Compares against label, the same field that getEntry and findByLabel use.
        return entries.stream().anyMatch((item) -> item.getLabel().equals(name));
    }
    /**
     *根据key得到表项
     */
    public static Optional<RecordItem> findByKey(String key) {
        return entries.stream().filter((item) -> item.getTitle().equals(key)).findFirst();
    }
    public static int count(){
        return entries.size();
    }

    public static RecordItem getEntry(String name){
        // Throws NoSuchElementException when no label matches; findByLabel gives the same search
        // as an Optional.
        return entries.stream().filter((item) -> item.getLabel().equals(name)).findFirst().get();
    }
    /**
     * 得到表项名与标题的映射
     */
    public static Map<String, String> toNameMap(){
        // Built from the level-filtered list; two entries with the same name make Collectors.toMap
        // throw IllegalStateException.
        return getEntries(false).stream().collect(Collectors.toMap(RecordItem::getName,
                RecordItem::getTitle));
    }

    /** The item of the market whose label (its key) is given, if any. */
    public static Optional<RecordItem> findByLabel(String label) {
        return entries.stream().filter((item) -> item.getLabel().equals(label)).findFirst();
    }
}
