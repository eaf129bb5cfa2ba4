package com.obveto.client;

/**
 * One market's category matching one of the client's categories (MarketCategories): the market (kind = the market's id,
 * RecordItem.getCount()), the client's category (level), and the market's own category ids and type.
 */
public class CategoryEntry {

    private int kind;
    private int level;
    private int id;
    private String name;
    private int categoryType;
    private String mainTypeId;
    private String usedId;
    private int coolId;

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public String getMainTypeId() {
        return mainTypeId;
    }

    public void setMainTypeId(String mainTypeId) {
        this.mainTypeId = mainTypeId;
    }

    public String getUsedId() {
        return usedId;
    }

    public void setUsedId(String usedId) {
        this.usedId = usedId;
    }

    public int getCoolId() {
        return coolId;
    }

    public void setCoolId(int coolId) {
        this.coolId = coolId;
    }
}
