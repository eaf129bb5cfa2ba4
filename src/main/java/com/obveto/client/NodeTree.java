/*
 * Holds a static list of root TreeEntry nodes and looks entries up in it by index, name or depth.
 * Every finder reads the shared nodes field, so setNodes must be called first; a null list makes
 * each finder throw a NullPointerException. findPathToId and findByNamePath walk exactly three
 * levels, while the other two finders run a breadth-first queue. xorReverse is a standalone
 * character transform.
 */
package com.obveto.client;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class NodeTree {

    public static List<TreeEntry> nodes;


    /**
     * XORs each character with 35 or 61, chosen by its distance from the end. Even distance uses
     * keyA and odd uses keyB, so for "abc" index 2 gets 35, index 1 gets 61 and index 0 gets 35.
     * The key at each position depends only on the length, so applying the method twice returns
     * the input.
     */
    public static String xorReverse(String data) {
        // 双重映射，从末尾开始交替使用两个键
        int keyA = 4 << 3 ^ 3;
        int keyB = (2 ^ 5) << 3 ^ 5;
        int junk = 4 << 4 ^ 5 << 1;
        char[] chars = new char[data.length()];
        for (int i = data.length() - 1; i >= 0; i--) {
            chars[i] = (char) (data.charAt(i) ^ ((data.length() - 1 - i) % 2 == 0 ? keyA : keyB));
        }
        return new String(chars);
    }

    public static void setNodes(List<TreeEntry> nodes) {
        NodeTree.nodes = nodes;
    }

    public static List<TreeEntry> getNodes() {
        return nodes;
    }

    /**
     * Checks only the third level (root, then child, then grandchild) and returns the path to the
     * first grandchild whose index matches. Roots and children are never matched themselves. When
     * nothing matches, the result is an empty list, not null.
     */
    public static List<TreeEntry> findPathToId(int indexNumber) {
        List<TreeEntry> entries = new ArrayList<>(2);
        for (TreeEntry tree : nodes) {

            List<TreeEntry> children = tree.getChildren();
            if (CollectionUtils2.isEmptyCollection(children)) {
                continue;
            }

            for (TreeEntry child : children) {
                List<TreeEntry> grandchildren = child.getChildren();
                if (CollectionUtils2.isEmptyCollection(grandchildren)) {
                    continue;
                }

                for (TreeEntry menu : grandchildren) {
                    if (menu.getIndex() == indexNumber) {
                        entries.add(tree);
                        entries.add(child);
                        entries.add(menu);
                        return entries;

                    }

                }
            }

        }

        return entries;
    }


    /**
     * Breadth-first search that returns the children of the first entry matching both name and
     * depth, or null if none matches. Only entries shallower than the target depth enqueue their
     * children, so nothing below that depth is visited. name must be non-null.
     */
    public static List<TreeEntry> findByNameAndDepth(String name, int depth) {
        List<TreeEntry> result = null;

        Queue<TreeEntry> queue = new LinkedList<>();
        queue.addAll(nodes);

        while (!queue.isEmpty()) {
            TreeEntry entry = queue.poll();

            if (name.equals(entry.getName()) && depth == entry.getDepth()) {
                result = entry.getChildren();
                break;
            }

            List<TreeEntry> childList = entry.getChildren();

            if (entry.getDepth() < depth) {
                if (!CollectionUtils2.isEmptyCollection(childList)) {
                    queue.addAll(childList);
                }
            }
        }

        return result;
    }

    /**
     * Breadth-first search over the whole tree with no depth pruning. It returns the first entry
     * with this index at depth 2, or null.
     */
    public static TreeEntry findDepthTwoById(int id) {
        TreeEntry result = null;

        Queue<TreeEntry> queue = new LinkedList<>();
        queue.addAll(nodes);

        while (!queue.isEmpty()) {
            TreeEntry entry = queue.poll();

            if (id == entry.getIndex() && 2 == entry.getDepth()) {
                result = entry;
                break;
            }

            List<TreeEntry> childList = entry.getChildren();
            if (!CollectionUtils2.isEmptyCollection(childList)) {
                queue.addAll(childList);
            }

        }

        return result;
    }

    private NodeTree() {
    }

    /**
     * Follows three names down the levels, taking the first match at each level. If any level has
     * no match, Optional.get throws NoSuchElementException.
     */
    public static TreeEntry findByNamePath(String blockName, String groupName, String eventName) {
        TreeEntry blockNode = nodes.stream().filter(e -> blockName.equals(e.getName())).findFirst().get();
        TreeEntry groupNode = blockNode.getChildren().stream().filter(g -> groupName.equals(g.getName())).findFirst().get();
        return groupNode.getChildren().stream().filter(e -> eventName.equals(e.getName())).findFirst().get();

    }
}
