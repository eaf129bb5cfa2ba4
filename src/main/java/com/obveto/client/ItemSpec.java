package com.obveto.client;

import java.util.List;

/** A market's rule for a list of attached files (a {@link PickerSpec} built from the market's config). */
public class ItemSpec extends PickerSpec {

    public ItemSpec(IntRange range, boolean required, List<? extends UploadValidator> validators) {
        super(range, required, validators);
    }
}
