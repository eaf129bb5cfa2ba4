package com.obveto.client;

import com.obveto.submit.core.model.Category;

import java.util.Collections;

public class CategoryItemPane extends BaseView<RecordWrapper> {
    @Override
    public void onLoad(Account account) {
    }

    @Override
    public void onSave(Account account) {
    }

    @Override
    public void onStart(MarketSubmission account) {
        fileList.setValue(account.getChildren());
    }

    @Override
    public void onStop(MarketSubmission account) {
        account.setChildren(fileList.getValue());
    }

    public CategoryItemPane() {
        super(new FileListField(Triple.xorDecode(""),
                1, Collections.singletonList(Category.decodeCategoryText(""))));
    }
}
