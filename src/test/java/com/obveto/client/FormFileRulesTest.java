package com.obveto.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The list, file, image and category rules: each passes a good value and fails a bad one. */
class FormFileRulesTest {

    @TempDir
    Path dir;

    private File png(String name, int w, int h) throws Exception {
        File f = dir.resolve(name).toFile();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    @Test
    void listSizeRule() {
        ListSizeRule tags = new ListSizeRule(new IntRange(1, 4), 1);
        assertNull(tags.validate(List.of("a", "b")));
        assertNotNull(tags.validate(List.of()));                     // required
        assertNotNull(tags.validate(List.of("a", "b", "c", "d")));    // too many: the upper bound is exclusive
        assertNull(tags.validate(List.of("a", "a", "a", "a")));       // distinct: counts once
        assertNull(new ListSizeRule(new IntRange(1, 4), 1, false, true).validate(null));
    }

    @Test
    void fileAndImageSizeRules() throws Exception {
        File text = dir.resolve("a.txt").toFile();
        Files.writeString(text.toPath(), "12345");
        UploadValidator txt = new FileValidator(List.of("txt"), 4);
        assertTrue(txt.accepts("x.TXT"));
        assertNotNull(txt.check(text));                               // larger than 4 bytes
        assertNull(new FileValidator(List.of("txt"), 0).check(text)); // no size limit
        assertNotNull(new FileValidator(List.of("png"), 0).check(text));

        ImageSizeRule icon = new ImageSizeRule(List.of("png"), 1 << 20, 64, 64);
        assertNull(icon.check(png("ok.png", 64, 64)));
        assertNotNull(icon.check(png("bad.png", 32, 48)));            // the wrong size
        assertNull(new ImageSizeRule(List.of("png"), 0, 0, 0).check(png("any.png", 7, 9)));
        assertEquals(64, icon.selectVariant(128, 128).getWidth());

        ImageVariants shots = new ImageVariants(List.of("png"), 0, Arrays.asList(new Size(40, 80), new Size(80, 40)));
        assertEquals(80, shots.selectVariant(300, 150).getWidth());
        assertFalse(shots.matches(40, 40));
    }

    @Test
    void categoryRule() {
        assertNotNull(CascadeSpec.REQUIRED.validate(-1));
        assertNull(CascadeSpec.REQUIRED.validate(12));
        assertNull(CascadeSpec.OPTIONAL.validate(null));
    }
}
