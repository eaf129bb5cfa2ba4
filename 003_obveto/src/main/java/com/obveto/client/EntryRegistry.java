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

    public static List<RecordItem> getEntries(boolean containsTodayFilm) {
        if (!containsTodayFilm) {
            return entries.stream().filter((rule) -> rule.getLevel()!=3).collect(Collectors.toList());
        }

        List<RecordItem> result = new ArrayList<>();
        for (RecordItem rule : entries) {
            if (rule.getLevel()==3) {
                continue;
            }
            RecordItem ruleClone = new RecordItem();
            ruleClone.setCount(rule.getCount());
            ruleClone.setName(rule.getName());
            ruleClone.setLevel(rule.getLevel());
            ruleClone.setTitle(rule.getTitle());
            ruleClone.setLabel(rule.getLabel());
            ruleClone.setPath(rule.getPath());
            ruleClone.setDescription(rule.getDescription());
            ruleClone.setRemark(rule.getRemark());
            ruleClone.setState(rule.getState());
            result.add(ruleClone);
        }
        return result;
    }

    public static void setEntries(List<RecordItem> scramblingRules) {
        entries = scramblingRules;
    }

    public static Optional<RecordItem> findById(int id){
        return entries.stream().filter((rule) -> rule.getCount()==id).findFirst();
    }
    public static Optional<RecordItem> findByName(String name){
        return entries.stream().filter((rule) -> rule.getName().equals(name)).findFirst();
    }
    /**
     *根据表项名得到表项是否存在
     */
    public static boolean hasEntry(String name){
        return entries.stream().anyMatch((rule) -> rule.getLabel().equals(name));
    }
    /**
     *根据key得到表项
     */
    public static Optional<RecordItem> findByKey(String key) {
        return entries.stream().filter((rule) -> rule.getTitle().equals(key)).findFirst();
    }
    public static int count(){
        return entries.size();
    }

    public static RecordItem getEntry(String name){
        return entries.stream().filter((rule) -> rule.getLabel().equals(name)).findFirst().get();
    }
    /**
     * 得到表项名与标题的映射
     */
    public static Map<String, String> toNameMap(){
        return getEntries(false).stream().collect(Collectors.toMap(RecordItem::getName,
                RecordItem::getTitle));
    }

    /** The item of the market whose label (its key) is given, if any. */
    public static Optional<RecordItem> findByLabel(String label) {
        return entries.stream().filter((rule) -> rule.getLabel().equals(label)).findFirst();
    }
}
