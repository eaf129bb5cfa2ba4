package com.obveto.client;

/** String helper: returns its argument unchanged. */
public class AccountEntry {

    public static String xorDecode(String text) { return text; }

    /** The entry's title (the market's name, as ItemRegistry and ActionCell compare it). */
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The title as the record sync reads it: the market a record is sent to. */
    public String getKey() {
        return title;
    }

    public void setKey(String key) {
        this.title = key;
    }

    /* The markets of ServerListPane: the name shown, whether it is listed, recommended, and chosen. */

    private String name;
    private boolean visible = true;
    private boolean recommended;
    private boolean selected;

    public String getName() {
        return name != null ? name : title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
