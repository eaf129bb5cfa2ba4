package com.obveto.client;

import java.util.List;

/**
 * One node of the category tree ({@link NodeTree}): its name, its index (the id a record keeps), its depth (0 for a
 * root) and its children. A bean, read from the start-up configuration.
 */
public class TreeEntry {

    private String name;
    private int index;
    private int depth;
    private List<TreeEntry> children;

    public TreeEntry() {
    }

    public TreeEntry(String name, int index, int depth, List<TreeEntry> children) {
        this.name = name;
        this.index = index;
        this.depth = depth;
        this.children = children;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public List<TreeEntry> getChildren() {
        return children;
    }

    public void setChildren(List<TreeEntry> children) {
        this.children = children;
    }

    @Override
    public String toString() {
        return name;
    }
}
