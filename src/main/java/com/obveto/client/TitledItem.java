package com.obveto.client;

import java.util.List;

public class TitledItem extends ItemSpec {

    private String title;
    private String description;

    public TitledItem(IntRange range, boolean required, List<FileValidator> validators, String title, String description) {
        super(range, required, validators);
        this.description = description;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
