package com.obveto.client;

import java.util.Collections;
import java.util.List;

/** An image kind of one size ({@link ImageVariants}); a width or height of 0 allows any size. */
public class ImageSizeRule extends ImageVariants {

    public ImageSizeRule(List<String> extensions, long maxSize, int width, int height) {
        super(extensions, maxSize, Collections.singletonList(new Size(width, height)));
    }
}
