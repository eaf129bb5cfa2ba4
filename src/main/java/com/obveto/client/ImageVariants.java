package com.obveto.client;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * An accepted kind of image file: extensions and largest size as {@link UploadValidator}, and the image sizes it
 * allows (an unbounded {@link Size} allows any).
 */
public class ImageVariants extends FileValidator {

    private final List<Size> variants;

    public ImageVariants(List<String> extensions, long maxSize, List<Size> variants) {
        super(extensions, maxSize);
        this.variants = new ArrayList<>(variants);
    }

    public List<Size> getVariants() {
        return variants;
    }

    /** Whether any image size passes (the only variant is unbounded). */
    public boolean hasDefaultVariant() {
        return variants.isEmpty() || variants.stream().anyMatch(Size::isUnbounded);
    }

    /** Whether an image of this size passes. */
    public boolean matches(int width, int height) {
        return hasDefaultVariant() || variants.stream().anyMatch(s -> s.matches(width, height));
    }

    /**
     * The allowed size an image of the given size is best scaled to: the one whose aspect ratio is nearest, of those
     * the one nearest in area.
     */
    public Size selectVariant(int width, int height) {
        Size best = null;
        double bestRatio = Double.MAX_VALUE;
        long bestArea = Long.MAX_VALUE;
        double ratio = height == 0 ? 0 : (double) width / height;
        for (Size s : variants) {
            if (s.isUnbounded()) {
                return new Size(width, height);
            }
            double r = Math.abs((double) s.getWidth() / s.getHeight() - ratio);
            long a = Math.abs(s.area() - 1L * width * height);
            if (r < bestRatio || (r == bestRatio && a < bestArea)) {
                best = s;
                bestRatio = r;
                bestArea = a;
            }
        }
        return best == null ? new Size(width, height) : best;
    }

    @Override
    public String check(File file) {
        String error = super.check(file);
        if (error != null || hasDefaultVariant()) {
            return error;
        }
        int[] size = readSize(file);
        if (size == null) {
            return unscramble("");
        }
        if (!matches(size[0], size[1])) {
            StringBuilder allowed = new StringBuilder();
            for (Size s : variants) {
                allowed.append(s.getWidth()).append(unscramble("")).append(s.getHeight()).append(unscramble(""));
            }
            return unscramble("") + allowed;
        }
        return null;
    }

    /** The width and height of an image file, read from its header, or null if it is no readable image. */
    public static int[] readSize(File file) {
        try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
            if (in == null) {
                return null;
            }
            java.util.Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            if (!readers.hasNext()) {
                return null;
            }
            ImageReader reader = readers.next();
            try {
                reader.setInput(in);
                return new int[] {reader.getWidth(0), reader.getHeight(0)};
            } finally {
                reader.dispose();
            }
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
