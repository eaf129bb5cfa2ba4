package com.obveto.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** The value of a file field of a listing (CategoryItemPane's FileListField): the paths of the chosen files. */
public class RecordWrapper {

    private final List<String> paths;

    public RecordWrapper(List<String> paths) {
        this.paths = paths == null ? new ArrayList<>() : new ArrayList<>(paths);
    }

    /** A copy of the files' paths, in the order they were chosen. */
    public List<String> getPaths() {
        return new ArrayList<>(paths);
    }

    public boolean isEmpty() {
        return paths.isEmpty();
    }

    public int size() {
        return paths.size();
    }


    @Override
    public boolean equals(Object o) {
        return o instanceof RecordWrapper && Objects.equals(paths, ((RecordWrapper) o).paths);
    }

    @Override
    public int hashCode() {
        return paths.hashCode();
    }

    @Override
    public String toString() {
        return paths.toString();
    }
}
