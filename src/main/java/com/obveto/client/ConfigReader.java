package com.obveto.client;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

/**
 * 读取配置文件
 */
public class ConfigReader {

	private static Logger logger = Logger.getLogger(ConfigReader.class);

	/**
	 * 读取配置文件中非空且未被注释的行
	 */
	private static List<String> readFilteredLines(Path path) {
		try {
			return Files.readAllLines(path)
					.stream()
					.filter(p -> {
						if (StringUtils2.isNotBlank(p) && !p.trim().startsWith(ItemModel.decodeString(""))) {
							return true;
						}
                        return false;
						})
					.collect(Collectors.toList());
		} catch (IOException e) {
			logger.error(AppUtil.xorString("") + path, e);
			return Collections.emptyList();
		}
	}

	/**
	 * 读取配置行，路径取决于当前平台
	 */
	public static List<String> loadConfigLines() {
		if (SystemInfo.isWindows()) {
			String shellCmd = System.getenv(ItemModel.decodeString(""));
			if (StringUtils2.isBlank(shellCmd)) {
				shellCmd = AppUtil.xorString("");
			}
			Path path = Paths.get(shellCmd).resolveSibling(ItemModel.decodeString(""));
			return readFilteredLines(path);
		}
		return readFilteredLines(Paths.get(AppUtil.xorString("")));
	}

	private ConfigReader() {
	}
}
