package com.obveto.client;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;

import brut.androlib.res.decoder.AXmlResourceParser;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import pxb.android.axml.AxmlReader;
import pxb.android.axml.AxmlWriter;

public final class ManifestEditor {
    private static final int TYPE_REFERENCE = 1;
    private static final int TYPE_ATTRIBUTE = 2;
    private static final int TYPE_STRING = 3;
    private static final int TYPE_FLOAT = 4;
    private static final int TYPE_DIMENSION = 5;
    private static final int TYPE_FRACTION = 6;
    private static final int TYPE_STRING_CODE = 3;
    private static final int TYPE_INT_HEX = 17;
    private static final int TYPE_INT_BOOLEAN = 18;
    private static final int TYPE_INT_DEC = 16;
    private static final int TYPE_COLOR_ARGB8 = 28;
    private static final int COLOR_TYPE_LAST = 31;
    private static final int COLOR_TYPE_MAX = 31;
    private static final int RADIX_SHIFT = 2;
    private static final int RADIX_MULTIPLIER_INDEX = 4;
    private static final int NULL_TYPE = 0;
    private static final int UNIT_MASK_VALUE = 1;
    private static final int COMPLEX_UNIT_MASK = 15;
    private static final float[] DIMENSION_RADIX_SCALES = new float[]{0.00390625F, 3.0517578E-5F, 1.1920929E-7F, 4.656613E-10F};
    private static final String[] DIMENSION_UNIT_SUFFIXES = new String[]{FileTable.decodeString(""), ErrorKeys.lookup(""), FileTable.decodeString(""), ErrorKeys.lookup(""), FileTable.decodeString(""), ErrorKeys.lookup(""), "", ""};
    private static final String[] FRACTION_UNITS = new String[]{FileTable.decodeString(""), ErrorKeys.lookup(""), "", "", "", "", "", ""};
    private static final String DEFAULT_PREFIX = ErrorKeys.lookup("");

    public static void applyNameMapping(File apkOrAppBundleFileName, Map<String, String> nameMap) throws Exception {
        byte[] data = readManifestBytes(apkOrAppBundleFileName);
        AxmlReader reader = new AxmlReader(data);
        AxmlWriter writer = new AxmlWriter();
        reader.accept(new MapValueVisitor(writer, nameMap));
        writeManifestToZip(apkOrAppBundleFileName, writer.toByteArray());
    }

    public static void applyValueOverrides(File apkOrAppBundleFileName, Map<String, String> valueMap) throws Exception {
        byte[] data = readManifestBytes(apkOrAppBundleFileName);
        AxmlReader reader = new AxmlReader(data);
        AxmlWriter writer = new AxmlWriter();
        if (valueMap != null) {
            reader.accept(new ValueOverrideVisitor(writer, valueMap));
            writeManifestToZip(apkOrAppBundleFileName, writer.toByteArray());
        }
    }

    public static void applyMetaDataMappings(File apkOrAppBundleFileName, Map<String, String> metaDataMap) throws Exception {
        List<String> addedNames = new ArrayList();
        AxmlReader reader = new AxmlReader(readManifestBytes(apkOrAppBundleFileName));
        AxmlWriter writer = new AxmlWriter();
        reader.accept(new MetaDataVisitor(writer, metaDataMap, addedNames));
        writeManifestToZip(apkOrAppBundleFileName, writer.toByteArray());
    }

    public static void addUnlistedValues(File apkOrAppBundleFileName, List<String> valuesList) throws Exception {
        byte[] data = readManifestBytes(apkOrAppBundleFileName);
        AxmlReader reader = new AxmlReader(data);
        AxmlWriter writer = new AxmlWriter();
        List foundNames = new ArrayList();
        reader.accept(new MissingNameVisitor(writer, foundNames, valuesList));
        writeManifestToZip(apkOrAppBundleFileName, writer.toByteArray());
    }

    public static void setManifestAttribute(File apkOrAppBundleFileName, String valueTag) throws Exception {
        applyNameMapping(apkOrAppBundleFileName, Collections.singletonMap(FileTable.decodeString(""), valueTag));
    }

    public static String readXmlFromZip(File apkOrAppBundleFileName, String entryName) {
        java.util.zip.ZipFile zipFile = null;
        StringBuilder xmlBuilder = new StringBuilder();

        try {
            zipFile = new java.util.zip.ZipFile(apkOrAppBundleFileName, 1);
            ZipEntry zipEntry = zipFile.getEntry(entryName);
            if (zipEntry == null) {
                return null;
            }
            InputStream inputStream = zipFile.getInputStream(zipEntry);
            AXmlResourceParser axmlParser = new StandaloneAXmlResourceParser();
            axmlParser.open(inputStream);
            StringBuilder indentBuilder = new StringBuilder(10);
            String indentUnit = ErrorKeys.lookup("");

            while (true) {
                int event;
                while ((event = axmlParser.next()) != 1) {
                    switch (event) {
                        case 0:
                            appendLine(xmlBuilder, ErrorKeys.lookup(""));
                            break;
                        case 2:
                            appendFormatted(false, xmlBuilder, FileTable.decodeString(""), new Object[]{indentBuilder, suffixIfPresent(axmlParser.getPrefix()), axmlParser.getName()});
                            indentBuilder.append(indentUnit);
                            int namespaceStart = axmlParser.getNamespaceCount(axmlParser.getDepth() - 1);
                            int namespaceEnd = axmlParser.getNamespaceCount(axmlParser.getDepth());

                            int attrIndex;
                            for(attrIndex = namespaceStart; attrIndex != namespaceEnd; ++attrIndex) {
                                appendLine(xmlBuilder, FileTable.decodeString(""), new Object[]{attrIndex == namespaceStart ? ErrorKeys.lookup("") : indentBuilder, axmlParser.getNamespacePrefix(attrIndex), axmlParser.getNamespaceUri(attrIndex)});
                            }

                            attrIndex = 0;

                            for(int attrCount = axmlParser.getAttributeCount(); attrIndex != attrCount; ++attrIndex) {
                                appendFormatted(false, xmlBuilder, FileTable.decodeString(""), new Object[]{ErrorKeys.lookup(""), suffixIfPresent(axmlParser.getAttributePrefix(attrIndex)), axmlParser.getAttributeName(attrIndex), attributeValueToString(axmlParser, attrIndex)});
                            }

                            appendLine(xmlBuilder, FileTable.decodeString(""));
                            break;
                        case 3:
                            indentBuilder.setLength(indentBuilder.length() - indentUnit.length());
                            appendLine(xmlBuilder, FileTable.decodeString(""), new Object[]{indentBuilder, suffixIfPresent(axmlParser.getPrefix()), axmlParser.getName()});
                            break;
                        case 4:
                            appendLine(xmlBuilder, ErrorKeys.lookup(""), new Object[]{indentBuilder, axmlParser.getText()});
                    }
                }

                axmlParser.close();
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(zipFile);
        }

        return xmlBuilder.toString();
    }

    public static String decodeXmlToText(File xmlFile) {
        StringBuilder xmlBuilder = new StringBuilder();

        try {
            FileInputStream fileInputStream = new FileInputStream(xmlFile);
            Throwable primaryError = null;

            try {
                AXmlResourceParser axmlParser = new StandaloneAXmlResourceParser();
                axmlParser.open(fileInputStream);
                StringBuilder indentBuilder = new StringBuilder(10);
                String indentUnit = FileTable.decodeString("");

                while (true) {
                    int event;
                    while ((event = axmlParser.next()) != 1) {
                        switch (event) {
                            case 0:
                                appendLine(xmlBuilder, FileTable.decodeString(""));
                                break;
                            case 2:
                                appendFormatted(false, xmlBuilder, ErrorKeys.lookup(""), new Object[]{indentBuilder, suffixIfPresent(axmlParser.getPrefix()), axmlParser.getName()});
                                indentBuilder.append(indentUnit);
                                int namespaceStart = axmlParser.getNamespaceCount(axmlParser.getDepth() - 1);
                                int namespaceEnd = axmlParser.getNamespaceCount(axmlParser.getDepth());

                                int attrIndex;
                                for(attrIndex = namespaceStart; attrIndex != namespaceEnd; ++attrIndex) {
                                    appendLine(xmlBuilder, ErrorKeys.lookup(""), new Object[]{attrIndex == namespaceStart ? FileTable.decodeString("") : indentBuilder, axmlParser.getNamespacePrefix(attrIndex), axmlParser.getNamespaceUri(attrIndex)});
                                }

                                attrIndex = 0;

                                for(int attrCount = axmlParser.getAttributeCount(); attrIndex != attrCount; ++attrIndex) {
                                    appendFormatted(false, xmlBuilder, ErrorKeys.lookup(""), new Object[]{FileTable.decodeString(""), suffixIfPresent(axmlParser.getAttributePrefix(attrIndex)), axmlParser.getAttributeName(attrIndex), attributeValueToString(axmlParser, attrIndex)});
                                }

                                appendLine(xmlBuilder, ErrorKeys.lookup(""));
                                break;
                            case 3:
                                indentBuilder.setLength(indentBuilder.length() - indentUnit.length());
                                appendLine(xmlBuilder, ErrorKeys.lookup(""), new Object[]{indentBuilder, suffixIfPresent(axmlParser.getPrefix()), axmlParser.getName()});
                                break;
                            case 4:
                                appendLine(xmlBuilder, FileTable.decodeString(""), new Object[]{indentBuilder, axmlParser.getText()});
                        }
                    }

                    axmlParser.close();
                    break;
                }
            } catch (Throwable t) {
                primaryError = t;
                throw t;
            } finally {
                if (fileInputStream != null) {
                    if (primaryError != null) {
                        try {
                            fileInputStream.close();
                        } catch (Throwable closeError) {
                            primaryError.addSuppressed(closeError);
                        }
                    } else {
                        fileInputStream.close();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return xmlBuilder.toString();
    }

    private static byte[] readManifestBytes(File apkOrAppBundleFileName) throws Exception {
        InputStream manifestStream = null;
        try {
            java.util.zip.ZipFile zipFile = new java.util.zip.ZipFile(apkOrAppBundleFileName, 1);
            Throwable primaryError = null;

            byte[] data;
            try {
                ZipEntry zipEntry;
                if ((zipEntry = zipFile.getEntry(FileTable.decodeString(""))) == null) {
                    throw new RuntimeException(apkOrAppBundleFileName + ErrorKeys.lookup("")
                                    + FileTable.decodeString(""));
                }

                data = IOUtils.toByteArray(manifestStream = zipFile.getInputStream(zipEntry));
            } catch (Throwable t) {
                primaryError = t;
                throw t;
            } finally {
                if (zipFile != null) {
                    if (primaryError != null) {
                        try {
                            zipFile.close();
                        } catch (Throwable closeError) {
                            primaryError.addSuppressed(closeError);
                        }
                    } else {
                        zipFile.close();
                    }
                }

            }

            return data;
        } finally {
            IOUtils.closeQuietly(manifestStream);
        }
    }

    private static void writeManifestToZip(File apkOrAppBundleFileName, byte[] content) throws Exception {
        File tempDir = Files.createTempDirectory(FileTable.decodeString("")).toFile();
        File temporaryManifest = new File(tempDir, ErrorKeys.lookup(""));
        FileUtils.writeByteArrayToFile(temporaryManifest, content);
        ZipFile file = new ZipFile(apkOrAppBundleFileName);
        ZipParameters parameters = new ZipParameters();
        parameters.setIncludeRootFolder(true);
        parameters.setFileNameInZip(FileTable.decodeString(""));
        file.addFile(temporaryManifest, parameters);

        try {
            FileUtils.deleteQuietly(temporaryManifest);
            FileUtils.deleteDirectory(tempDir);
        } catch (Exception ignored) {
        }

    }

    private static String getReferencePrefix(int data) {
        String prefix = "";
        if (data >>> 24 == 1) {
            prefix = ErrorKeys.lookup("");
        }

        return prefix;
    }

    private static float decodeComplexFloat(int data) {
        return (float)(data & -256) * DIMENSION_RADIX_SCALES[data >> 4 & 3];
    }

    private static String suffixIfPresent(String prefix) {
        if (prefix != null && prefix.length() != 0) {
            return prefix + ErrorKeys.lookup("");
        }

        return "";
    }

    private static void appendLine(StringBuilder xmlBuilder, String format, Object... args) {
        appendFormatted(true, xmlBuilder, format, args);
    }

    private static void appendFormatted(boolean newline, StringBuilder xmlBuilder, String format, Object... args) {
        xmlBuilder.append(String.format(format, args));
        if (newline) {
            xmlBuilder.append(FileTable.decodeString(""));
        }

    }

    private static String attributeValueToString(AXmlResourceParser parser, int attributeAddress) {
        int valueType = parser.getAttributeValueType(attributeAddress);
        int valueData = parser.getAttributeValueData(attributeAddress);
        String attributeValue = null;
        if (valueType == TYPE_STRING) {
            attributeValue = parser.getAttributeValue(attributeAddress);
        } else if (valueType == TYPE_ATTRIBUTE) {
            attributeValue = String.format(ErrorKeys.lookup(""), new Object[]{getReferencePrefix(valueData), valueData});
        } else if (valueType == TYPE_REFERENCE) {
            attributeValue = String.format(FileTable.decodeString(""), new Object[]{getReferencePrefix(valueData), valueData});
        } else if (valueType == TYPE_FLOAT) {
            attributeValue = String.valueOf(Float.intBitsToFloat(valueData));
        } else if (valueType == TYPE_INT_HEX) {
            attributeValue = String.format(ErrorKeys.lookup(""), new Object[]{valueData});
        } else if (valueType == TYPE_INT_BOOLEAN) {
            attributeValue = valueData != 0 ? FileTable.decodeString("") : ErrorKeys.lookup("");
        } else if (valueType == TYPE_DIMENSION) {
            attributeValue = Float.toString(decodeComplexFloat(valueData)) + DIMENSION_UNIT_SUFFIXES[valueData & COMPLEX_UNIT_MASK];
        } else if (valueType == TYPE_FRACTION) {
            attributeValue = Float.toString(decodeComplexFloat(valueData)) + FRACTION_UNITS[valueData & COMPLEX_UNIT_MASK];
        } else if (valueType >= TYPE_COLOR_ARGB8 && valueType <= COLOR_TYPE_LAST) {
            attributeValue = String.format(FileTable.decodeString(""), new Object[]{valueData});
        } else if (valueType >= 16 && valueType <= 31) {
            attributeValue = String.valueOf(valueData);
        } else {
            attributeValue = String.format(ErrorKeys.lookup(""), new Object[]{valueData, valueType});
        }

        return attributeValue;
    }
}
