/*
 * Static helpers that turn classpath resources and local files into JavaFX images, image views and
 * URL strings. Classpath loads fall back to a blank placeholder, and getCachedImage keeps one
 * image per resource path in a shared, synchronized map. File loads return null instead of a
 * placeholder. splitImage cuts a horizontal strip into equal frames.
 */
package com.obveto.client;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.WritableImage;

import org.apache.log4j.Logger;

public final class ImageLoader {
    private static final Map<String, Image> imageCache = new HashMap<>();

    private static final Logger logger = Logger.getLogger(ImageLoader.class);

    private ImageLoader() {
    }

    /**
     * Tries two classpath locations built around the same path and keeps the first one found. If
     * neither exists it logs a warning and returns an empty string, never null.
     */
    public static String resourceUrl(String resourcePath) {

        URL resourceUrl;
        if ((resourceUrl = ImageLoader.class.getResource(LoaderException.decode("") + resourcePath + StringUtils2.xorDecode(""))) ==
                null) {
            resourceUrl = ImageLoader.class.getResource(LoaderException.decode("") + resourcePath + StringUtils2.xorDecode(""));
        }
        if (resourceUrl == null) {
            logger.warn(LoaderException.decode("") + resourcePath);
        }
        return resourceUrl == null ? "" : resourceUrl.toExternalForm();
    }

    public static Image loadImage(String resourcePath) {
        InputStream imageStream = null;
        Image image = null;
        try {

            if ((imageStream = ImageLoader.class.getResourceAsStream(StringUtils2.xorDecode("") + resourcePath)) != null) {
                image = new Image(imageStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ResourceCloser.close(imageStream);
        }
        // Callers always get an image from here: a missing resource, a stream error or an image
        // that failed to decode all become the placeholder.
        return image == null || image.isError() ? placeholder() : image;
    }

    /** A blank image where a picture is missing (the resource blank.png). */
    private static Image placeholder() {
        return new Image(ImageLoader.class.getResourceAsStream("/blank.png"));
    }

    /**
     * Synchronized because the HashMap is shared by every caller. Since loadImage returns the
     * placeholder on failure, a missing path is cached as the placeholder and is not retried.
     */
    public static synchronized Image getCachedImage(String resourcePath) {
        Image image = imageCache.get(resourcePath);
        if (image == null) {
            image = loadImage(resourcePath);
            imageCache.put(resourcePath, image);
        }
        return image;
    }

    public static Image[] splitImage(Image source, int frames) {

        // The cast applies before the division, so this is integer division. A 100 px wide strip
        // split into 3 frames gives 33 px frames, and the last 1 px column is dropped. A frames
        // value of 0 throws ArithmeticException.
        int singleFrameWidth = (int) source.getWidth() / frames;
        Image[] result = new Image[frames];

        for (int i = 0; i < frames; ++i) {
            result[i] = cropImage(source, singleFrameWidth, (int) source.getHeight(), i * singleFrameWidth,
                    0);
        }

        return result;
    }

    private static Image cropImage(Image source, int width, int height, int startX, int startY) {
        // The WritableImage copies the pixels in the given region, so each frame is its own image
        // and does not depend on the source.
        return new WritableImage(source.getPixelReader(), startX, startY, width, height);
    }

    public static ImageView createImageView(String imageResourcePath) {

        return new ImageView(loadImage(imageResourcePath));
    }

    /**
     * Turns a local path into a file: URI string. A relative path is resolved against the working
     * directory.
     */
    public static String toFileUri(String filePath) {
        return new File(filePath).toURI().toString();
    }

    public static ImageView createFileImageView(String imagePath) {
        return new ImageView(loadFileImage(imagePath));
    }

    /**
     * Unlike loadImage, this returns null both for a blank path and for any failure to open or
     * decode the file. The stream is closed in every case.
     */
    public static Image loadFileImage(String imagePath) {
        if (StringUtils2.isBlank(imagePath)) {
            return null;
        }
        FileInputStream inputStream = null;
        Image image = null;
        try {
            inputStream = new FileInputStream(imagePath);
            image = new Image(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ResourceCloser.close(inputStream);
        }
        return image;
    }
}
