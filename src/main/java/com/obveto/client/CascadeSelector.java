/*
 * Three chained combo boxes pick a NodeTree node by name, root level first, and expose the chosen
 * third-level node's index as the row's value. Picking at level 0 or 1 refills the level below
 * with that node's children and clears its choice, so any change higher up empties everything
 * beneath it.
 */
package com.obveto.client;

import com.obveto.submit.core.model.Category;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.scene.control.ComboBox;

import org.apache.log4j.Logger;

public class CascadeSelector extends LabeledRow<Integer, CascadeSpec> {

    /**
     * Index 0 holds root names and index 2 the leaf, and every method below works with exactly
     * these three levels.
     */
    private ComboBox<String>[] combos = new ComboBox[3];

    private static final Logger log = Logger.getLogger(CascadeSelector.class);

    @Override
    public Integer getValue2() {
        return getCategoryId();
    }

    @Override
    public void setValue(Integer id) {
        setCategoryId(id);
    }

    public CascadeSelector() {
        super(Category.decodeCategoryText(""));

        for (int i = 0; i < combos.length; i++) {
            combos[i] = new ComboBox<>();

            combos[i].setPromptText(FileValidator.unscramble(""));
            combos[i].setPrefWidth(150);
            combos[i].setPrefHeight(25);

            // every level except the last refills the level below it
            if (i < combos.length - 1) {
                final int j = i;
                combos[i].valueProperty().addListener(observable -> onLevelChanged(j));
            }
            container.getChildren().add(combos[i]);
        }
        List<String> roots = withoutPlaceholders(
                NodeTree.getNodes().stream().map(TreeEntry::getName).collect(Collectors.toList()));
        combos[0].setItems(FXCollections.observableArrayList(roots));
    }

    /**
     * Clearing the lower combo with setValue(null) fires that combo's own listener when it is
     * level 1, so a change at level 0 also empties level 2.
     */
    private void onLevelChanged(int level) {
        String value = combos[level].getValue();
        if (StringUtils2.isBlank(value)) {
            combos[level + 1].setItems(FXCollections.emptyObservableList());
        } else {
            // Children are looked up by this level's chosen name at this depth; a null result
            // means no such node, and the lower level is left empty.
            List<TreeEntry> child = NodeTree.findByNameAndDepth(value, level);
            if (child == null) {
                log.warn(new StringBuilder(Category.decodeCategoryText("")).append(value)
                        .append(FileValidator.unscramble("")).append(level).toString());
                combos[level + 1].setItems(FXCollections.emptyObservableList());
            } else {
                List<String> names =
                        withoutPlaceholders(child.stream().map(TreeEntry::getName).collect(Collectors.toList()));
                combos[level + 1].setItems(FXCollections.observableArrayList(names));
            }
        }
        combos[level + 1].setValue(null);
    }

    /**
     * Works on a copy, and List.remove(Object) drops only the first occurrence of each of the two
     * fixed names.
     */
    private static List<String> withoutPlaceholders(List<String> names) {
        List<String> result = new ArrayList<>(names);
        result.remove(Category.decodeCategoryText(""));
        result.remove(FileValidator.unscramble(""));
        return result;
    }

    @Override
    public void setReady(boolean flag) {
        for (ComboBox combo : combos) {
            combo.setDisable(!flag);
        }
    }

    /**
     * Returns -1 whenever no leaf is chosen, even if the upper levels are set.
     */
    public Integer getCategoryId() {
        if (StringUtils2.isBlank(combos[2].getValue())) {
            return -1;
        }
        TreeEntry leaf = NodeTree.findByNamePath(combos[0].getValue(), combos[1].getValue(), combos[2].getValue());
        return leaf.getIndex();
    }

    /**
     * Levels are set top-down because each assignment refills and clears the level below, so a
     * level 2 value set first would be wiped by the later level 0 and 1 changes. The path must
     * hold at least three nodes, root first.
     */
    public void setCategoryId(Integer id) {
        List<TreeEntry> nodes = NodeTree.findPathToId(id);
        if (CollectionUtils2.isEmpty(nodes)) {
            combos[0].setValue(null);
            combos[1].setValue(null);
            combos[2].setValue(null);
        } else {
            combos[0].setValue(nodes.get(0).getName());
            combos[1].setValue(nodes.get(1).getName());
            combos[2].setValue(nodes.get(2).getName());
        }
    }
}
