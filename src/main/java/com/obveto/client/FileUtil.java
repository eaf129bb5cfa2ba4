/*
 * Static file helpers: hashing a file's bytes to lowercase hex, reading sizes, finding
 * non-colliding file and directory names, copying with parent creation and replacement, two kinds
 * of recursive delete, extension checks against fixed lists, and paths from IoUtils2. Most methods
 * fail softly: I/O errors are printed and become null, -1 or false. deletePathRecursively is the
 * exception and throws instead.
 */
package com.obveto.client;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Arrays;
import java.util.List;

public class FileUtil {

	public static String computeFileHash(String filePath) {
		try {
			// A null or blank path returns null before any file access.
			if (!StringUtils2.isNotBlank(filePath)) {
				return null;
			}
			File file = new File(filePath);
			if (file.exists()) {
				// 读取文件字节内容
				byte[] bytes = Files.readAllBytes(Paths.get(filePath));

				// 使用 HashUtil 计算哈希值
				byte[] hash = HashUtil.digestDefault(bytes);

				// 将字节数组哈希值转为十六进制字符串
				String hex = HexCodec.bytesToHex(hash);
				// Lowercased so the result does not depend on the letter case HexCodec produces.
				return hex.toLowerCase();
			} else {
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static long fileSize(Path source) {
		try {
			return Files.size(source);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// -1 marks failure, since a real size is never negative, so callers must check for it.
		return -1;
	}

	private FileUtil() {
		// Utility class
	}

	/**
	 * 获取指定目录下可用的文件（确保不会重名）
	 *
	 * @param directory
	 *            要检查的目录
	 * @param fileName
	 *            原始文件名
	 * @return 不重名文件
	 */
	public static File nextAvailableFile(File directory, String fileName) {
		// Tries fileName first, then the base name plus a counter starting at 1 plus separator
		// plus extension, counting up until a name does not exist; the file itself is not created.
		String nameWithoutExt = stripExtension(fileName);
		String extension = getExtension(fileName);

		int index = 1;
		File candidate = new File(directory, fileName);

		while (candidate.exists()) {
			String newFileName = nameWithoutExt + index + unscramble("") + extension;
			candidate = new File(directory, newFileName);
			index++;
		}

		return candidate;
	}

	/***
	 * 去扩展名
	 */
	public static String stripExtension(String fileName) {
		int dot = fileName.lastIndexOf(unscramble(""));
		// With no separator found, the whole name is returned.
		return dot < 0 ? fileName : fileName.substring(0, dot);
	}

	/***
	 * 获取扩展名
	 */
	public static String getExtension(String fileName) {
		// When no separator is found, lastIndexOf gives -1, so substring(0) returns the whole name
		// as the extension.
		return fileName.substring(fileName.lastIndexOf(AbstractBase.decodeString("")) + 1);
	}

	/***
	 * 是否禁止的格式
	 */
	public static boolean isBlockedName(String extension) {
		if (extension == null) {
			return false;
		}

		List<String> blockedNames = Arrays.asList(AbstractBase.decodeString(""), unscramble(""),
				AbstractBase.decodeString(""), unscramble(""), AbstractBase.decodeString(""));
		// The input is lowercased before comparison, so letter case does not matter; null returns
		// false.
		return blockedNames.contains(extension.toLowerCase());
	}

	/***
	 * 是否允许的格式
	 */
	public static boolean isAllowedName(String extension) {
		if (extension == null) {
			return false;
		}

		List<String> allowedNames = Arrays.asList(unscramble(""), AbstractBase.decodeString(""),
				unscramble(""), AbstractBase.decodeString(""), unscramble(""));
		return allowedNames.contains(extension.toLowerCase());
	}

	public static File copyToTemp(File file) {
		File targetFile = new File(AppConfig.installDir,
				System.nanoTime() + AbstractBase.decodeString("") + getExtension(file.getName()));
		if (!copyFile(file.toPath(), targetFile.toPath())) {
			return null;
		}
		return targetFile;
	}

	public static boolean copyFile(Path source, Path target) {
		try {
			Path parentDir = target.getParent();
			// Parent directories are created first because Files.copy does not create them.
			if (!Files.exists(parentDir)) {
				Files.createDirectories(parentDir);
			}
			Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static File createUniqueDirectory(File directory, String dirName) {
		File finalDir = new File(directory, dirName);
		int counter = 1;
		// Tries dirName, then dirName1, dirName2 and so on, then creates the first free one.
		while (finalDir.exists()) {
			finalDir = new File(directory, dirName + counter);
			counter++;
		}
		finalDir.mkdirs();
		return finalDir;
	}

	public static boolean copyFileToFile(File source, File target) {
		return copyFile(source.toPath(), target.toPath());
	}

	public static void deleteRecursively(File file) {
		if (file.isFile()) {
			file.delete();
		} else {
			// 递归处理目录中的子项（只删除文件）
			File[] files = file.listFiles();
			// A null listing, for example from an unreadable directory, is treated as empty;
			// directories themselves are left in place.
			for (File f : files == null ? new File[0] : files) {
				deleteRecursively(f);
			}
		}
	}

	/**
	 * XORs characters with two keys that alternate from the end: the last character and every
	 * second one before it use firstKey, and the rest use secondKey. For length 3, indices 2 and 0
	 * use firstKey and index 1 uses secondKey. Because XOR undoes itself, applying this twice
	 * returns the input.
	 */
	public static String xorDecode(String encoded) {
		// 从末尾开始，两个异或值交替使用
		int firstKey = 4 << 4 ^ (3 << 2 ^ 3);
		int secondKey = 4;
		int length = encoded.length();
		char[] result = new char[length];
		for (int i = length - 1; i >= 0; i -= 2) result[i] = (char) (encoded.charAt(i) ^ firstKey);
		for (int i = length - 2; i >= 0; i -= 2) result[i] = (char) (encoded.charAt(i) ^ secondKey);
		return new String(result);
	}

	public static boolean isExistingFile(String filePath) {
		return !StringUtils2.isBlank(filePath) && new File(filePath).exists();
	}

	/**
	 * 递归删除指定路径（支持文件和子目录）
	 *
	 * @param path
	 *            要删除的文件或目录
	 * @throws IOException
	 *             删除失败时抛出异常
	 */
	public static void deletePathRecursively(Path path) throws IOException {
		if (!Files.exists(path)) {
			return;
		}

		// walkFileTree visits a directory's entries before postVisitDirectory, so each directory
		// is already empty when deleted; a listing error is rethrown and stops the walk.
		Files.walkFileTree(path, new SimpleFileVisitor<Path>() {
			@Override
			public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
				Files.delete(file);
				return FileVisitResult.CONTINUE;
			}

			@Override
			public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
				if (exc == null) {
					Files.delete(dir);
					return FileVisitResult.CONTINUE;
				} else {
					throw exc;
				}
			}

			@Override
			public FileVisitResult visitFileFailed(Path file, IOException exc) throws IOException {
				// An entry that could not be visited is still deleted, and that delete may itself
				// throw.
				Files.delete(file);
				return FileVisitResult.CONTINUE;
			}
		});
	}

    /**
     * The user's home folder.
     */
    public static File getUserHome() {
        return IoUtils2.getHomeDir();
    }

    /**
     * A path in the program's data folder (under the user's home).
     */
    public static Path buildPath(String first, String... more) {
        // Joins first and the varargs into one array for IoUtils2.resolvePath; with no extra parts
        // only first is passed.
        String[] parts = new String[more.length + 1];
        parts[0] = first;
        System.arraycopy(more, 0, parts, 1, more.length);
        return IoUtils2.resolvePath(parts);
    }

    /**
     * Returns its argument unchanged.
     */
    public static String unscramble(String text) { return text; }
}
