package com.obveto.client;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.lingala.zip4j.exception.ZipException;

import org.apache.commons.io.IOUtils;

public final class ZipUtils {
	private ZipUtils() {

	}

	public static void extractEntry(File zipfile, File toExtractTo, String entryName)
			throws Exception
	{
		try (ZipFile zip = new ZipFile(zipfile))
		{
			ZipEntry entry = zip.getEntry(entryName);
			toExtractTo = resolveEntryFile(toExtractTo, entry.getName());
			if (!toExtractTo.getParentFile().exists())
				toExtractTo.getParentFile().mkdirs();
			if (toExtractTo.exists())
				toExtractTo.delete();
			
			try(OutputStream out = new FileOutputStream(toExtractTo)) {
				try(InputStream in = zip.getInputStream(entry)) {
                   IOUtils.copy(in, out);
				}
			}
		}
	}
	
	public static void extractAll(File zipfile, File toDir) throws Exception {
		try (ZipFile zip = new ZipFile(zipfile)) {
			ZipEntry entry = null;
			File toExtractTo;
			for (Enumeration<?> it = zip.entries(); it.hasMoreElements();) {
				entry = (ZipEntry) it.nextElement();
				toExtractTo = resolveEntryFile(toDir, entry.getName());
				if (entry.isDirectory()) {
					toExtractTo.mkdirs();
				} else {
					if (toExtractTo.exists())
						toExtractTo.delete();
					if (!toExtractTo.getParentFile().exists())
						toExtractTo.getParentFile().mkdirs();
					try (OutputStream out = new FileOutputStream(toExtractTo)) {
						try (InputStream in = zip.getInputStream(entry)) {
                            IOUtils.copy(in, out);
						}
					} catch (Exception e) {
						throw e;
					}
				}
			}
		}
	}

	private static File resolveEntryFile(File baseDir, String entryName) throws IOException {
		File target = new File(baseDir, entryName);
		String basePath = new File(baseDir, "").getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		String targetPath = target.getCanonicalPath();
		if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
			throw new IOException("Entry is outside of the target dir: " + entryName);
		}
		return target;
	}

	public static void extractEncrypted(File file, File targetDir, String password)
			throws ZipException{
		net.lingala.zip4j.core.ZipFile zipFile = new net.lingala.zip4j.core.ZipFile(file);
		zipFile.setFileNameCharset(NameDecoder.decodeString(""));
		if (!zipFile.isValidZipFile()) {
			throw new ZipException(MessageDecoder.decode(""));
		}
		if (targetDir.isDirectory() && !targetDir.exists()) {
			targetDir.mkdirs();
		}
		if (zipFile.isEncrypted()) {
			zipFile.setPassword(password.toCharArray());
		}
		zipFile.extractAll(targetDir.getAbsolutePath());
	}

    public static String decodeString(String text) { return text; }

    public static String xorDecode(String text) { return text; }
}
