/*
 * Wraps Android packaging tools: it decodes APKs into a directory and rebuilds them through the
 * apktool library, runs the external aapt and zipalign binaries as child processes and parses
 * their text output, and signs, copies and renames packages. The static block chooses the tool
 * paths by operating system, and listApkEntries, readApkInfo and signApk depend on that choice
 * having been made. All child-process output goes through runCommandWithCharset, which joins
 * stdout lines and drops stderr. decodeApk and buildApk are synchronized on the class, so a decode
 * never overlaps a build or another decode.
 */
package com.obveto.client;

import brut.androlib.Androlib;
import brut.androlib.ApkDecoder;
import brut.androlib.err.CantFindFrameworkResException;
import brut.androlib.err.InFileNotFoundException;
import brut.androlib.err.OutDirExistsException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public final class ApkToolUtils{
	/**
	 * Set only by the static block; it stays null on an unrecognised OS, and ProcessBuilder.start
	 * then fails with a NullPointerException.
	 */
	private static String aaptPath;
	private static final String defaultValue = NameFormatter.decodeString("");
	/**
	 * Built by concatenating a system property with a suffix rather than via File(parent, child),
	 * so the suffix has to carry its own separator; copyToCache writes into this directory.
	 */
	private static final File cacheDir = new File(System.getProperty(StringLookup.decodeString("")) + NameFormatter.decodeString(""));
	private static String zipalignPath;
	/**
	 * Shared by every buildApk call; the class lock on buildApk keeps it to one build at a time.
	 */
	private static final Androlib apkBuilder = new Androlib();
	private static final HashMap<String,Boolean> featureFlags = new HashMap<>();

	/**
	 * Charset.forName throws if the decoded name is unknown or unsupported, before any process is
	 * started.
	 */
	private static String runCommand(String[] commands) throws Exception{
		Charset commandCharset = Charset.forName(StringLookup.decodeString(""));
		return runCommandWithCharset(commands, commandCharset);
	}

	/**
	 * Reads one XML document out of the archive and cuts three values out with substringBetween,
	 * each null when its delimiters are absent; the returned map cannot be modified, and
	 * copyToCache reads two of its keys.
	 */
	@Deprecated
	private static Map<String,String> readMetadataFile(File file) throws Exception{
		if(file == null || !file.exists() || file.isDirectory())
			throw new RuntimeException(file.getAbsolutePath() + NameFormatter.decodeString(""));
		String fileContent = ManifestEditor.readXmlFromZip(file, StringLookup.decodeString(""));
		// A blank read means the entry was missing or empty, so the file is rejected instead of
		// yielding a map of nulls.
		if(StringUtils.isBlank(fileContent))
			throw new RuntimeException(file.getAbsolutePath() + NameFormatter.decodeString(""));
		String name = StringUtils.substringBetween(fileContent, StringLookup.decodeString(""), NameFormatter.decodeString(""));
		String versionName = StringUtils.substringBetween(fileContent, StringLookup.decodeString(""), NameFormatter.decodeString(""));
		String packageName = StringUtils.substringBetween(fileContent, StringLookup.decodeString(""), NameFormatter.decodeString(""));
		Map<String,String> map = new HashMap<>();
		map.put(StringLookup.decodeString(""), name);
		map.put(NameFormatter.decodeString(""), versionName);
		map.put(StringLookup.decodeString(""), packageName);
		return Collections.unmodifiableMap(map);
	}

	/**
	 * Accepts only non-directory files whose name ends with the suffix, ignoring case. Every block
	 * between the outer delimiters is mapped from its first inner value to its second; a later
	 * block with the same key overwrites an earlier one, and a block lacking a delimiter pair
	 * contributes a null key or value.
	 */
	public static Map<String,String> parseKeyValueFile(File file) throws Exception{
		if(file.isDirectory() || !StringUtils.endsWithIgnoreCase(file.getName(), NameFormatter.decodeString("")))
			throw new RuntimeException(StringLookup.decodeString(""));
		String fileContent = ManifestEditor.readXmlFromZip(file, NameFormatter.decodeString(""));
		if(StringUtils.isBlank(fileContent))
			throw new RuntimeException(StringLookup.decodeString(""));
		String[] valueArray = StringUtils.substringsBetween(fileContent, NameFormatter.decodeString(""),StringLookup.decodeString(""));
		// substringsBetween returns null when nothing matches, so null and empty both give an
		// immutable empty map.
		if(valueArray == null || valueArray.length == 0)
			return Collections.emptyMap();
		Map<String,String> resultMap = new HashMap<>(valueArray.length);
		for(String value:valueArray){
			String packageName = StringUtils.substringBetween(value,NameFormatter.decodeString(""),StringLookup.decodeString(""));
			String packageValue = StringUtils.substringBetween(value,NameFormatter.decodeString(""), StringLookup.decodeString(""));
			resultMap.put(packageName, packageValue);
		}
		return resultMap;
	}

	/**
	 * Stderr is discarded, so only stdout reaches the caller; stdout is read to its end before
	 * waitFor, which keeps the child from blocking on a full pipe. A separator is appended after
	 * every line, including the last. The exit code is not checked, so a failing tool shows only
	 * as blank or partial output, which listApkEntries and readApkInfo test with isBlank.
	 */
	private static String runCommandWithCharset(String[] commands,Charset charset) throws Exception{
		Process process = new ProcessBuilder(commands).redirectError(ProcessBuilder.Redirect.DISCARD).start();
		StringBuilder stringBuilder = new StringBuilder();
		try(InputStream stdout = process.getInputStream(); InputStreamReader curStd = new InputStreamReader(stdout,charset); BufferedReader info = new BufferedReader(curStd)){
			String line;
			while((line = info.readLine()) != null){
				stringBuilder.append(line);
				stringBuilder.append(NameFormatter.decodeString(""));
			}

			process.waitFor();
			process.destroy();
		}
		catch(Exception exception){
			throw exception;
		}
		return stringBuilder.toString();
	}

	/**
	 * Null or missing source and null destination are rejected before anything is written; the
	 * copy is made first so applyNameMapping is handed only the destination.
	 */
	public static void copyWithMetadata(File sourceFile, File destFile, Map<String,String> metadata) throws Exception{
		if(sourceFile == null || !sourceFile.exists())
			throw new RuntimeException(StringLookup.decodeString(""));
		if(destFile == null){
			throw new RuntimeException(NameFormatter.decodeString(""));
		}
		FileUtils.copyFile(sourceFile, destFile);
		ManifestEditor.applyNameMapping(destFile,metadata);
	}

	/**
	 * Signs into a sibling temp file named from the original path plus a suffix, then runs
	 * zipalign with the temp file as input and the original path as output, so the original ends
	 * up signed and aligned. zipalign's output is discarded and the temp file is deleted quietly
	 * afterwards.
	 */
	public static void signApk(File original,File key,String keyAlias,String storePassword,String keyPassword) throws Exception{
		File tmpFile = new File(original.getAbsolutePath() + StringLookup.decodeString(""));
		JarSigner.signJar(key.getAbsolutePath(),keyAlias,storePassword,keyPassword,original.getAbsolutePath(),tmpFile.getAbsolutePath());
		runCommand(ArrayUtils.toArray(zipalignPath,NameFormatter.decodeString(""),StringLookup.decodeString(""),tmpFile.getAbsolutePath(),original.getAbsolutePath()));
		FileUtils.deleteQuietly(tmpFile);
	}

	/**
	 * Synchronized on the class, so it never runs alongside buildApk or another decode.
	 */
	public synchronized static void decodeApk(File apkTarget, File outputDir, boolean decodeResources) throws Exception{
		try{
			// A directory under a system-property path is deleted recursively before each decode;
			// on the supported OS the path gets one extra segment.
			Path clearTarget = Paths.get(System.getProperty(NameFormatter.decodeString("")), StringLookup.decodeString(""));
			if(SystemInfo.isSupportedOs())
				clearTarget = Paths.get(System.getProperty(NameFormatter.decodeString("")),StringLookup.decodeString(""),NameFormatter.decodeString(""));
			// apktool reads this randomly named copy, not apkTarget; the UUID gives each call a
			// fresh name so a leftover from an earlier run is not reused.
			File tempResDir = new File(new File(System.getProperty(StringLookup.decodeString(""))), (NameFormatter.decodeString("") + UUID.randomUUID().toString() + StringLookup.decodeString("")));
			FileUtils.copyFile(apkTarget, tempResDir);
			try{
				FileUtils2.deletePathRecursively(clearTarget);
				ApkDecoder instance = new ApkDecoder();
				// Lets apktool replace an existing outputDir instead of refusing.
				instance.setForceDelete(true);
				instance.setOutDir(outputDir);
				instance.setApkFile(tempResDir);
				// Without resource decoding, resources stay in compiled form in the output.
				if(!decodeResources)
					instance.setDecodeResources(ApkDecoder.DECODE_RESOURCES_NONE);
				instance.decode();
			}
			finally{
				// Runs whether or not decode succeeded; forceDelete throws if it cannot delete,
				// and that exception would then replace one thrown by decode.
				FileUtils.forceDelete(tempResDir);
			}
		}
		catch(OutDirExistsException e){
			// Each known apktool error prints a message naming the path or package id involved and
			// is rethrown unchanged, so callers still see the specific type.
			System.out.println(NameFormatter.decodeString("") + outputDir.getAbsolutePath() + StringLookup.decodeString(""));
			throw e;
		}
		catch(InFileNotFoundException e){
			System.out.println(NameFormatter.decodeString("") + apkTarget.getAbsolutePath() + StringLookup.decodeString(""));
			throw e;
		}
		catch(CantFindFrameworkResException e){
			System.out.println(NameFormatter.decodeString("") + e.getPkgId() + StringLookup.decodeString(""));
			throw e;
		}
		catch(Exception e){
			// Any other failure is printed with its stack trace before being rethrown.
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Runs aapt on the file, reading its output as UTF-8. Each match between the outer delimiters
	 * is reduced to the text between two occurrences of one tag, and a match lacking the tag
	 * becomes a null element of the list.
	 */
	public static List<String> listApkEntries(File targetFile) throws Exception{
		if(targetFile == null || !targetFile.exists() || targetFile.isDirectory())
			throw new IOException(targetFile + NameFormatter.decodeString(""));
		String resultString = runCommandWithCharset(ArrayUtils.toArray(aaptPath, StringLookup.decodeString(""), NameFormatter.decodeString(""), targetFile.getAbsolutePath()), StandardCharsets.UTF_8);
		// A blank result triggers one retry on a copy under a random name, deleted afterwards; if
		// the retry is blank too, the parse below finds nothing and an empty list is returned.
		if(StringUtils.isBlank(resultString)){
			File tmpFile = new File(System.getProperty(StringLookup.decodeString("")) + NameFormatter.decodeString("") + UUID.randomUUID().toString());
			FileUtils.copyFile(targetFile, tmpFile);
			resultString = runCommandWithCharset(ArrayUtils.toArray(aaptPath, StringLookup.decodeString(""), NameFormatter.decodeString(""), tmpFile.getAbsolutePath()), StandardCharsets.UTF_8);
			FileUtils.deleteQuietly(tmpFile);
		}
		String[] valueArray = StringUtils.substringsBetween(resultString, StringLookup.decodeString(""), NameFormatter.decodeString(""));
		if(ArrayUtils.isEmpty(valueArray))
			return Collections.emptyList();
		return Arrays.asList(valueArray).stream().map(s -> StringUtils.substringBetween(s, NameFormatter.decodeString(""))).collect(Collectors.toList());
	}

	/**
	 * Classifies the archive by which entries it holds. The second entry is looked up only when
	 * the first exists, and both present gives the first result; failing that, the third entry
	 * alone gives the second. Any failure to open or read the zip is printed and returns its own
	 * value instead of throwing.
	 */
	public static String detectApkType(File origin){
		try(ZipFile zipFile = new ZipFile(origin)){
			ZipEntry firstEntry = zipFile.getEntry(StringLookup.decodeString(""));
			ZipEntry secondEntry = firstEntry != null ? zipFile.getEntry(NameFormatter.decodeString("")) : null;
			if(firstEntry != null && secondEntry != null)
				return StringLookup.decodeString("");
			ZipEntry thirdEntry = zipFile.getEntry(NameFormatter.decodeString(""));
			if(thirdEntry != null)
				return StringLookup.decodeString("");
		}
		catch(Exception e){
			e.printStackTrace();
			return NameFormatter.decodeString("");
		}
		// Reached when the archive holds neither combination of entries.
		return StringLookup.decodeString("");
	}

	/**
	 * Throws on a null, missing or directory input. As in listApkEntries, a blank aapt result is
	 * retried once on a randomly named copy; here, output still blank afterwards is an error.
	 */
	public static Map<String,String> readApkInfo(File targetFile) throws Exception{
		if(targetFile == null || !targetFile.exists() || targetFile.isDirectory())
			throw new IOException(targetFile + StringLookup.decodeString(""));
		String fileContent = runCommandWithCharset(ArrayUtils.toArray(aaptPath, NameFormatter.decodeString(""), StringLookup.decodeString(""), targetFile.getAbsolutePath()),StandardCharsets.UTF_8);
		if(StringUtils.isBlank(fileContent)){
			File tmpFile = new File(System.getProperty(NameFormatter.decodeString("")) + StringLookup.decodeString("") + UUID.randomUUID().toString());
			FileUtils.copyFile(targetFile, tmpFile);
			fileContent = runCommandWithCharset(ArrayUtils.toArray(aaptPath, NameFormatter.decodeString(""), StringLookup.decodeString(""), tmpFile.getAbsolutePath()), StandardCharsets.UTF_8);
			FileUtils.deleteQuietly(tmpFile);
		}
		if(StringUtils.isBlank(fileContent))
			throw new IOException(NameFormatter.decodeString(""));
		// When this section is absent packageInfo is null, and substringBetween on null returns
		// null, so all three values become null instead of failing.
		String packageInfo = StringUtils.substringBetween(fileContent, StringLookup.decodeString(""), NameFormatter.decodeString(""));
		String packageName = StringUtils.substringBetween(packageInfo, StringLookup.decodeString(""), NameFormatter.decodeString(""));
		String versionCode = StringUtils.substringBetween(packageInfo, StringLookup.decodeString(""), NameFormatter.decodeString(""));
		String versionName = StringUtils.substringBetween(packageInfo, StringLookup.decodeString(""), NameFormatter.decodeString(""));
		Map<String,String> resultMap = new HashMap<>();
		resultMap.put(StringLookup.decodeString(""), packageName);
		resultMap.put(NameFormatter.decodeString(""), versionCode);
		resultMap.put(StringLookup.decodeString(""), versionName);
		String[] launcherInfoArray = StringUtils.substringsBetween(fileContent, NameFormatter.decodeString(""), StringLookup.decodeString(""));
		if(launcherInfoArray != null && launcherInfoArray.length > 0){
			// Sorting gives a fixed lexicographic scan order, so the same output always yields the
			// same pick whatever order aapt printed the matches in.
			Arrays.sort(launcherInfoArray);
			String iconTarget = null;
			// a prefix match is only a fallback; the first matching entry of the second kind wins
			for(String launcherInfo:launcherInfoArray){
				// This prefix check is case-sensitive, while both tests below ignore case.
				if(StringUtils.startsWith(launcherInfo, NameFormatter.decodeString("")))
					iconTarget = StringUtils.substringBetween(launcherInfo,StringLookup.decodeString(""));
				if(StringUtils.containsIgnoreCase(launcherInfo, NameFormatter.decodeString("")) && !StringUtils.containsIgnoreCase(launcherInfo, StringLookup.decodeString(""))){
					iconTarget = StringUtils.substringBetween(launcherInfo, NameFormatter.decodeString(""));
					break;
				}
			}
			// Stores null when no entry matched in the loop, whereas a missing section stores an
			// empty string.
			resultMap.put(StringLookup.decodeString(""), iconTarget);
		}
		else{
			resultMap.put(NameFormatter.decodeString(""), "");
		}
		// Reuses the array for a second set of matches; after sorting, the lexicographically
		// greatest match is used, so of two matches the one that sorts later wins.
		launcherInfoArray = StringUtils.substringsBetween(fileContent, StringLookup.decodeString(""), NameFormatter.decodeString(""));
		if(launcherInfoArray != null && launcherInfoArray.length > 0){
			Arrays.sort(launcherInfoArray);
			String iconTarget = StringUtils.substringBetween(launcherInfoArray[launcherInfoArray.length - 1], StringLookup.decodeString(""));
			// The chosen entry is extracted into a fresh UUID-named directory, and the map records
			// the absolute path the entry should have inside it; nothing here removes that
			// directory.
			File iconCacheDir = new File(new File(System.getProperty(NameFormatter.decodeString(""))), StringLookup.decodeString("") + UUID.randomUUID().toString());
			ZipUtils.extractEntry(targetFile, iconCacheDir, iconTarget);
			resultMap.put(NameFormatter.decodeString(""), new File(iconCacheDir,iconTarget).getAbsolutePath());
		}
		else{
			resultMap.put(StringLookup.decodeString(""), "");
		}
		return Collections.unmodifiableMap(resultMap);
	}

	/**
	 * Builds the cache name from fixed pieces, two values from readMetadataFile (each used twice)
	 * and targetPackageName. trim applies only to the first use of the second value, so a value "
	 * 3" appears first as "3" and then as " 3". copyFile overwrites a file of the same name, and
	 * the copy's manifest attribute is then set to targetPackageName.
	 */
	public static File copyToCache(File original,String targetPackageName) throws Exception{
		Map<String,String> verMap = readMetadataFile(original);
		String curName = verMap.get(StringLookup.decodeString(""));
		String curVerCode = verMap.get(NameFormatter.decodeString(""));
		String newCacheName = StringLookup.decodeString("") + curName + NameFormatter.decodeString("") + curVerCode.trim() + StringLookup.decodeString("") + curName + NameFormatter.decodeString("") + curVerCode + StringLookup.decodeString("") + targetPackageName + NameFormatter.decodeString("");
		File newCache = new File(cacheDir,newCacheName);
		FileUtils.copyFile(original, newCache);
		ManifestEditor.setManifestAttribute(newCache, targetPackageName);
		return newCache;
	}

	/**
	 * Class lock keeps the shared Androlib instance to one build and away from running decodes.
	 */
	public synchronized static void buildApk(File decodedDir, File outputTarget) throws Exception{
		apkBuilder.build(decodedDir,outputTarget);
	}

	/**
	 * Both this method and decodeApk take the class lock; Java monitors are reentrant, so the
	 * nested call does not block.
	 */
	public synchronized static void decodeApkWithResources(File apkTarget,File outputDir) throws Exception{
		decodeApk(apkTarget,outputDir,true);
	}

	/**
	 * Private so the all-static class is never instantiated.
	 */
	private ApkToolUtils(){
	}

	static{
		// Runs once at class load: Windows is checked first, then the other supported OS; on
		// neither, both tool paths stay null.
		if(SystemInfo.isWindows()){
			aaptPath = StringLookup.decodeString("");
			zipalignPath = NameFormatter.decodeString("");
		}
		else if(SystemInfo.isSupportedOs()){
			aaptPath = StringLookup.decodeString("");
			zipalignPath = NameFormatter.decodeString("");
		}
		// Fixed entries set once here; no code in this class changes them later.
		featureFlags.put(StringLookup.decodeString(""), true);
		featureFlags.put(NameFormatter.decodeString(""), false);
		featureFlags.put(StringLookup.decodeString(""), false);
		featureFlags.put(NameFormatter.decodeString(""), false);
		featureFlags.put(StringLookup.decodeString(""), false);
		featureFlags.put(NameFormatter.decodeString(""), true);
	}
}
