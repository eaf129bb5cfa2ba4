package com.obveto.client;

import com.obveto.submit.core.exception.HttpException;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import brut.androlib.res.decoder.AXmlResourceParser;

import net.lingala.zip4j.model.ZipParameters;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import pxb.android.axml.AxmlReader;
import pxb.android.axml.AxmlVisitor;
import pxb.android.axml.NodeVisitor;
import pxb.android.axml.AxmlWriter;

/**
 * 用途：把 APK 里的二进制 XML 转成文本串，
 * 并能改写 APK 清单里指定节点的属性值，再把改好的清单写回 APK 压缩包。
 */
public final class BinaryManifestTool {
    private static final int TYPE_NULL = 0;
    private static final int TYPE_REFERENCE = 1;
    private static final int TYPE_ATTRIBUTE = 2;
    private static final int TYPE_STRING = 3;
    private static final int TYPE_FLOAT = 4;
    private static final int TYPE_DIMENSION = 5;
    private static final int TYPE_FRACTION = 6;
    private static final int TYPE_FIRST_INT = 16;
    private static final int TYPE_INT_HEX = 17;
    private static final int TYPE_INT_BOOLEAN = 18;
    private static final int TYPE_LAST_INT = 31;
    private static final int TYPE_FIRST_COLOR_INT = 28;
    private static final int TYPE_LAST_COLOR_INT = 31;
    private static final String[] COMPLEX_UNITS = new String[]{FileValidator.unscramble(""), HttpException.decode(""), FileValidator.unscramble(""), HttpException.decode(""), FileValidator.unscramble(""), HttpException.decode(""), "", ""};
    private static final String[] FRACTION_UNITS = new String[]{FileValidator.unscramble(""), HttpException.decode(""), "", "", "", "", "", ""};
    private static final float[] RADIX_MULTIPLIERS = new float[]{0.00390625F, 3.0517578E-5F, 1.1920929E-7F, 4.656613E-10F};
    private static final int UNIT_MASK = 15;
    private static final String MANIFEST_NAME = HttpException.decode("");
    private static final int TYPE_ATTRIBUTE_ALT = 2;
    private static final int TYPE_REFERENCE_ALT = 1;
    private static final int TYPE_STRING_ALT = 3;
    private static final int TYPE_FLOAT_ALT = 4;

    public static void patchManifest(File apk, final Map<String, String> attrOverrides) throws Exception {
        // 读出 APK 里原来的二进制清单
        byte[] xmlBytes = null;
        InputStream in = null;
        try (ZipFile apkZip = new ZipFile(apk, ZipFile.OPEN_READ)) {
            ZipEntry manifestEntry = apkZip.getEntry(HttpException.decode(""));
            if (manifestEntry == null) {
                throw new RuntimeException(apk + FileValidator.unscramble("") + HttpException.decode(""));
            }
            xmlBytes = IOUtils.toByteArray(in = apkZip.getInputStream(manifestEntry));
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            IOUtils.closeQuietly(in);
        }

        // 用访问者模式遍历节点，遇到需要覆盖的属性就替换成新值
        AxmlReader reader = new AxmlReader(xmlBytes);
        final AxmlWriter writer = new AxmlWriter();
        reader.accept(new AxmlVisitor(writer) {
            public NodeVisitor child(String ns, String name) {
                final NodeVisitor wrapped = super.child(ns, name);
                return new NodeVisitor(wrapped) {
                    public NodeVisitor child(String ns, String name) {
                        final NodeVisitor inner = super.child(ns, name);
                        return new NodeVisitor(inner) {
                            public void end() {
                                super.end();
                            }
                            public NodeVisitor child(String ns, String name) {
                                if (name.equals(com.obveto.client.FileUtil.unscramble(""))) {
                                    return new NodeVisitor(super.child(ns, name)) {
                                        private Object attrName;
                                        private Object attrValue;
                                        public void attr(String ns, String name, int resourceId, int type, Object obj) {
                                            if (com.obveto.client.NamedTimestamp.unscramble("").equals(ns) && name.equals(com.obveto.client.DateFormats.decode(""))) {
                                                this.attrName = obj;
                                                super.attr(ns, name, resourceId, type, obj);
                                            } else {
                                                // 覆盖的属性用 TYPE_STRING 写回，不管原来是什么类型
                                                if (com.obveto.client.NamedTimestamp.unscramble("").equals(ns) && name.equals(com.obveto.client.DateFormats.decode("")) && attrOverrides.containsKey(this.attrName)) {
                                                    this.attrValue = obj;
                                                    Object newValue = attrOverrides.getOrDefault(this.attrName, obj.toString());
                                                    super.attr(ns, name, resourceId, TYPE_STRING, newValue);
                                                } else {
                                                    super.attr(ns, name, resourceId, type, obj);
                                                }
                                            }
                                        }
                                    };
                                }
                                return super.child(ns, name);
                            }
                        };
                    }
                };
            }
        });

        byte[] newManifest = writer.toByteArray();

        // 把改好的清单写到临时目录里
        File tmpDir = Files.createTempDirectory(FileValidator.unscramble("")).toFile();
        File manifestTmp = new File(tmpDir, HttpException.decode(""));
        FileUtils.writeByteArrayToFile(manifestTmp, newManifest);

        // 直接追加进 ZIP
        net.lingala.zip4j.core.ZipFile zipFile = new net.lingala.zip4j.core.ZipFile(apk);
        ZipParameters params = new ZipParameters();
        params.setIncludeRootFolder(true);
        params.setFileNameInZip(FileValidator.unscramble(""));
        zipFile.addFile(manifestTmp, params);

        try {
            FileUtils.deleteQuietly(manifestTmp);
            FileUtils.deleteDirectory(tmpDir);
        } catch (Exception ignored) {}
    }

    public static String readXmlEntryAsText(File apk, String entryPath) {
        ZipFile zipFile = null;
        StringBuilder sb = new StringBuilder();
        try {
            zipFile = new ZipFile(apk, ZipFile.OPEN_READ);
            ZipEntry entry = zipFile.getEntry(entryPath);
            if (entry == null) return null;
            AXmlResourceParser r = new StandaloneAXmlResourceParser();
            r.open(zipFile.getInputStream(entry));
            int eventType;
            StringBuilder tab = new StringBuilder(10);
            FileValidator.unscramble("");
            // 1: end of document
            while ((eventType = r.next()) != 1) {
                switch (eventType) {
                    case 0: // start of document
                        appendFormat(sb, HttpException.decode(""));
                        break;
                    case 2: // start tag
                        appendFormatLine(false, sb, FileValidator.unscramble(""), tab, withTrailingNewline(r.getPrefix()), r.getName());
                        tab.append(HttpException.decode(""));
                        int nsStart = r.getNamespaceCount(r.getDepth() - 1), nsEnd = r.getNamespaceCount(r.getDepth());
                        for (int i = nsStart; i != nsEnd; i++) {
                            appendFormat(sb, FileValidator.unscramble(""), i == nsStart ? HttpException.decode("") : tab.toString(), r.getNamespacePrefix(i), r.getNamespaceUri(i));
                        }
                        int attrCount = r.getAttributeCount();
                        for (int i = 0; i != attrCount; i++) {
                            appendFormatLine(false, sb, FileValidator.unscramble(""), HttpException.decode(""), withTrailingNewline(r.getAttributePrefix(i)), r.getAttributeName(i), attributeValueAsString(r, i));
                        }
                        appendFormat(sb, FileValidator.unscramble(""));
                        break;
                    case 3: // end tag
                        tab.setLength(tab.length() - HttpException.decode("").length());
                        appendFormat(sb, FileValidator.unscramble(""), tab, withTrailingNewline(r.getPrefix()), r.getName());
                        break;
                    case 4: // text
                        appendFormat(sb, HttpException.decode(""), tab, r.getText());
                        break;
                }
            }
            r.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(zipFile);
        }
        return sb.toString();
    }

    public static String readBinaryXmlAsText(File xmlFile) {
        StringBuilder sb = new StringBuilder();
        try (FileInputStream fis = new FileInputStream(xmlFile)) {
            AXmlResourceParser r = new StandaloneAXmlResourceParser();
            r.open(fis);
            int eventType;
            StringBuilder tab = new StringBuilder(10);
            FileValidator.unscramble("");
            // 1: end of document
            while ((eventType = r.next()) != 1) {
                switch (eventType) {
                    case 0: // start of document
                        appendFormat(sb, HttpException.decode(""));
                        break;
                    case 2: // start tag
                        appendFormatLine(false, sb, FileValidator.unscramble(""), tab, withTrailingNewline(r.getPrefix()), r.getName());
                        tab.append(HttpException.decode(""));
                        int nsStart = r.getNamespaceCount(r.getDepth() - 1), nsEnd = r.getNamespaceCount(r.getDepth());
                        for (int i = nsStart; i != nsEnd; i++) {
                            appendFormat(sb, FileValidator.unscramble(""), i == nsStart ? HttpException.decode("") : tab.toString(), r.getNamespacePrefix(i), r.getNamespaceUri(i));
                        }
                        int attrCount = r.getAttributeCount();
                        for (int i = 0; i != attrCount; i++) {
                            appendFormatLine(false, sb, FileValidator.unscramble(""), HttpException.decode(""), withTrailingNewline(r.getAttributePrefix(i)), r.getAttributeName(i), attributeValueAsString(r, i));
                        }
                        appendFormat(sb, FileValidator.unscramble(""));
                        break;
                    case 3: // end tag
                        tab.setLength(tab.length() - HttpException.decode("").length());
                        appendFormat(sb, FileValidator.unscramble(""), tab, withTrailingNewline(r.getPrefix()), r.getName());
                        break;
                    case 4: // text
                        appendFormat(sb, HttpException.decode(""), tab, r.getText());
                        break;
                }
            }
            r.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    private static String attributeValueAsString(AXmlResourceParser r, int i) {
        int t = r.getAttributeValueType(i);
        int d = r.getAttributeValueData(i);
        if (t == TYPE_STRING) return r.getAttributeValue(i);
        if (t == TYPE_ATTRIBUTE) return String.format(FileValidator.unscramble(""), radixUnitName(d), d);
        if (t == TYPE_REFERENCE) return String.format(HttpException.decode(""), radixUnitName(d), d);
        if (t == TYPE_FLOAT) return String.valueOf(Float.intBitsToFloat(d));
        if (t == TYPE_INT_HEX) return String.format(FileValidator.unscramble(""), d);
        if (t == TYPE_INT_BOOLEAN) return d != 0 ? HttpException.decode("") : FileValidator.unscramble("");
        if (t == TYPE_DIMENSION) return Float.toString(complexToFloat(d)) + COMPLEX_UNITS[d & UNIT_MASK];
        if (t == TYPE_FRACTION) return Float.toString(complexToFloat(d)) + FRACTION_UNITS[d & UNIT_MASK];
        if (t >= TYPE_FIRST_COLOR_INT && t <= TYPE_LAST_COLOR_INT) return String.format(HttpException.decode(""), d);
        if (t >= TYPE_FIRST_INT && t <= TYPE_LAST_INT) return String.valueOf(d);
        return String.format(FileValidator.unscramble(""), d, t);
    }

    private static float complexToFloat(int complex) {
        return (complex & 0xffffff00) * RADIX_MULTIPLIERS[(complex >> 4) & 3];
    }

    private static String radixUnitName(int value) {
        if (value >>> 24 == 1) return FileValidator.unscramble(""); else return "";
    }

    private static void appendFormat(StringBuilder sb, String format, Object... args) {
        appendFormatLine(true, sb, format, args);
    }

    private static void appendFormatLine(boolean nl, StringBuilder sb, String format, Object... args) {
        sb.append(String.format(format, args));
        if (nl) sb.append(HttpException.decode(""));
    }

    private static String withTrailingNewline(String path) {
        return path == null || path.length() == 0 ? "" : path + HttpException.decode("");
    }

    public static void setManifestAttribute(File apk, final String value) throws Exception {
        Map<String, String> overrides = Collections.singletonMap(FileValidator.unscramble(""), value);
        patchManifest(apk, overrides);
    }
}
