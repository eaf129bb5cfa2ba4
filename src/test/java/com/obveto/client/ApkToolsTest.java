package com.obveto.client;

import static org.junit.jupiter.api.Assertions.*;

import brut.androlib.res.decoder.AXmlResourceParser;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.*;
import java.util.zip.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import pxb.android.axml.*;

/**
 * APK tools: a real binary manifest with a meta-data channel, read and re-channelled by the program's classes. The
 * submission path (ApkToolUtils) stops in its class init at its cache folder, a system property with a hidden ("") name.
 */
class ApkToolsTest {

    /** manifest(package, versionName) > application > meta-data(name=channel, value), without the android namespace
     *  (axml 2.1.3 fails to re-write a file it read with a namespace: StringItems NPE). */
    static byte[] manifest(String child, String attr) throws Exception {
        AxmlWriter w = new AxmlWriter();
        NodeVisitor m = w.child(null, "manifest");
        m.attr(null, "package", -1, NodeVisitor.TYPE_STRING, "com.example.app");
        m.attr(null, "versionName", 0x0101021c, NodeVisitor.TYPE_STRING, "1.2");
        NodeVisitor a = m.child(null, child), md = a.child(null, child);
        md.attr(null, attr, 0x01010003, NodeVisitor.TYPE_STRING, "CHANNEL");
        md.attr(null, attr, 0x01010024, NodeVisitor.TYPE_STRING, "old");
        md.end(); a.end(); m.end(); w.end();
        return w.toByteArray();
    }

    /** Reads every attribute value with the program's pull parser (apktool's AXmlResourceParser). */
    static List<String> values(File apk) throws Exception {
        List<String> out = new ArrayList<>();
        try (ZipFile z = new ZipFile(apk)) {
            AXmlResourceParser r = new StandaloneAXmlResourceParser();
            r.open(z.getInputStream(z.getEntry("AndroidManifest.xml")));
            for (int e; (e = r.next()) != 1; )
                if (e == 2) for (int i = 0; i < r.getAttributeCount(); i++) out.add(r.getAttributeValue(i));
            r.close();
        }
        return out;
    }

    static File apk(Path dir, String name, byte[] manifest) throws Exception {
        File f = dir.resolve(name).toFile();
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
            z.putNextEntry(new ZipEntry("AndroidManifest.xml")); z.write(manifest); z.closeEntry();
            z.putNextEntry(new ZipEntry("classes.dex")); z.write(new byte[]{1, 2, 3}); z.closeEntry();
        }
        return f;
    }

    @Test
    void readsAndRechannelsManifest(@TempDir Path dir) throws Exception {
        File real = apk(dir, "a.apk", manifest("application", "name"));
        assertEquals(List.of("com.example.app", "1.2", "CHANNEL", "old"), values(real));
        // BinaryManifestTool: the manifest's entry name is hidden (""), so it stops at the lookup with its own message (the APK's path).
        Exception e = assertThrows(RuntimeException.class, () -> BinaryManifestTool.patchManifest(real, Map.of("CHANNEL", "new")));
        assertTrue(e.getMessage().contains(real.getPath()));

        // The meta-data visitors, on a manifest whose names are the decoded hidden ones: the channel changes.
        byte[] hidden = manifest("", "");
        AxmlWriter w = new AxmlWriter();
        new AxmlReader(hidden).accept(new MetaDataVisitor(w, Map.of("CHANNEL", "new"), new ArrayList<>()));
        File re = apk(dir, "b.apk", w.toByteArray());
        assertEquals(List.of("com.example.app", "1.2", "CHANNEL", "new"), values(re));
    }

    @Test
    void rechannelStopsAtApkToolsHiddenCacheKey(@TempDir Path dir) throws Exception {
        File src = apk(dir, "c.apk", manifest("application", "name")), copy = dir.resolve("out/c.apk").toFile();
        // ApkFiles.writeFileWithMap makes the output folder, then ApkToolUtils' class init reads its cache folder from a
        // system property whose name is hidden (""): the JDK refuses it before the copy is made.
        LocalDataTest.assertStopsAtHiddenKey(assertThrows(ExceptionInInitializerError.class,
                () -> ApkFiles.writeFileWithMap(src, copy, Map.of("CHANNEL", "new"))), ApkToolUtils.class);
        assertTrue(copy.getParentFile().isDirectory());
        assertFalse(copy.exists());
    }

    /** Signing (JarSigner, as ApkToolUtils.signApk calls it) with a keytool key store: the key is found and the signed
     *  file is begun; the new manifest's attribute names are hidden (""), which Attributes refuses: the failure reaches
     *  the caller and the begun file is removed. A wrong alias is refused before any file is made. */
    @Test
    void signingReachesTheHiddenManifestAttributeName(@TempDir Path dir) throws Exception {
        String store = ImportTest.keyStore(dir).getPath(), apk = apk(dir, "a.apk", manifest("application", "name")).getPath();
        File signed = dir.resolve("signed.apk").toFile(), refused = dir.resolve("refused.apk").toFile();
        assertThrows(Exception.class, () -> JarSigner.signJar(store, "other", "storepw", "keypass", apk, refused.getPath()));
        assertFalse(refused.exists());
        assertThrows(IllegalArgumentException.class, () -> JarSigner.signJar(store, "app", "storepw", "keypass", apk, signed.getPath()));
        assertFalse(signed.exists());
    }
}
