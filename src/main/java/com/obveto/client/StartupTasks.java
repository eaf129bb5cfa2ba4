/*
 * Runs the client's post-login startup as an ordered chain of LoginCallback stages: saving an
 * encrypted session, loading remote configuration and task files, updating or merging cached
 * files, attaching cached files to users and submissions, building the main layout, running
 * registered steps, and starting monitoring and record sync. login runs the stages in list order
 * and returns the first non-blank message a stage gives, skipping the rest; null means every stage
 * finished. The stages keep no fields and work through static stores such as TaskStore, FileStore
 * and ServiceLocator.
 */
package com.obveto.client;

import com.obveto.submit.core.exception.HttpException;
import com.obveto.submit.core.model.Market;
import com.obveto.submit.core.model.MarketUser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.log4j.Logger;

public class StartupTasks implements LoginCallback {
    private static Logger log = Logger.getLogger(StartupTasks.class);
    @Override
    public String login(ConfigEntry entry, boolean loggedIn) {
        ClientReporter.report(BinaryReader.xorDecode(""), TagSelector.decodeString(""));

        // The loop at the end walks this list in order, so a stage inserted here runs after every
        // stage before it.
        List<LoginCallback> callbacks = Arrays.asList(new LoginCallback() {

            @Override
            public String login(ConfigEntry entry, boolean loggedIn) {
                getLogger().info(Market.xorDecrypt(""));

                // The entry name's UTF-8 bytes are encrypted and stored MIME Base64-encoded; a
                // CryptoException is only logged and the stage still returns null, so a failed
                // save does not stop startup.
                try {
                    SessionStore.saveSession(entry, Base64.getMimeEncoder().encodeToString(CryptoHelper.encryptWithKeyA(entry.getName().getBytes(Charsets.UTF_8))));
                } catch (CryptoException e) {
                    getLogger().error(ItemRecord.xorDecode(""), e);
                }
                return null;
            }
        }, new LoginCallback() {

            @Override
            public String login(ConfigEntry entry, boolean loggedIn) {
                getLogger().info(StringUtils2.xorTransform(""));

                try {
                    DataMap config;
                    // Blocks on the remote fetch with 15000 as its limit argument; the JSON is
                    // parsed into a DataMap and each store below is filled from a LoginConfig
                    // source.
                    String configJson = RemoteApi.fetchConfig(15000);
                    config = JsonUtils.fromJson(configJson);
                    LoginConfig parser = new LoginConfig(config);
                    List<Record> tasks = parser.getTaskSource().listActive(false);
                    getLogger().info(KeyStrings.unscramble("") + tasks.size());
                    // TaskStore must hold the task list before downloadTasks runs, because
                    // downloadTasks reads tasks back from TaskStore rather than from this local
                    // list.
                    TaskStore.setAll(tasks);
                    downloadTasks(1);

                    ClientReporter.report(StringUtils2.xorTransform(""), KeyStrings.unscramble(""));
                    getLogger().info(StringUtils2.xorTransform(""));
                    NodeTree.setNodes(parser.getNodeSource().getNodes());

                    ClientReporter.report(KeyStrings.unscramble(""), StringUtils2.xorTransform(""));
                    getLogger().info(KeyStrings.unscramble(""));
                    ItemRegistry.setItems(parser.getItemSource().getItems());

                    ClientReporter.report(StringUtils2.xorTransform(""), KeyStrings.unscramble(""));
                    getLogger().info(StringUtils2.xorTransform(""));
                    ConfigLoader.setConfigs(parser.getConfigSource().list(true));

                    ClientReporter.report(KeyStrings.unscramble(""), StringUtils2.xorTransform(""));

                    // Runs only after all four stores are filled; a ConfigException from any step
                    // above returns a message that halts the chain, while unchecked exceptions
                    // leave login.
                    ensureReady();
                } catch (ConfigException e) {
                    getLogger().error(KeyStrings.unscramble(""), e);
                    ClientReporter.report(StringUtils2.xorTransform(""), KeyStrings.unscramble(""));
                    return StringUtils2.xorTransform("");
                }
                return null;
            }

            private static void ensureReady() {

                Path backupFolder = IoUtils2.resolvePath(KeyStrings.unscramble(""), StringUtils2.xorTransform(""), KeyStrings.unscramble(""));
                // A sync is started when the backup folder is absent or the current session
                // reports hidden; otherwise local records are left untouched.
                if (!Files.exists(backupFolder) || ServerClient.getSession().isHidden()) {
                    getLogger().debug(StringUtils2.xorTransform(""));
                    RecordSync.sync(StateListener.EMPTY);
                }
            }

            public static void downloadTasks(int retry) {
                for (var t : TaskStore.listActive(false)) {
                    Path path = FileStore.hashedCacheDir(t.getId());
                    // A task is skipped when its hashed cache file exists and holds at least one
                    // byte, so an empty leftover file is downloaded again; login passes a retry
                    // count of 1.
                    if (Files.exists(path) && FileUtil.fileSize(path) >= 1) {
                        continue;
                    }
                    HttpUtil.downloadFile(t.getUrl(), path, retry);
                }
                ClientReporter.report(KeyStrings.unscramble(""), StringUtils2.xorTransform(""));
            }

        }, new LoginCallback() {

            @Override
            public String login(ConfigEntry entry, boolean loggedIn) {
                AppInfo latestInfo = AppInfo.current();
                // When the fetched AppInfo passes isCompatible the updater runs and the
                // cached-file merge is skipped; any exception from the update returns a message
                // that stops the chain.
                if (AppInfo.isCompatible(latestInfo)) {
                    try {
                        getLogger().info(MarketUser.xorDecrypt("") + AppInfo.getInstance().getVersion() + ApiClient.unscramble("") + latestInfo.getVersion() + MarketUser.xorDecrypt(""));
                        Updater.apply();
                    } catch (Exception e) {
                        getLogger().error(ApiClient.unscramble(""), e);
                        return MarketUser.xorDecrypt("");
                    }
                    return null;
                } else {
                    mergeCacheFiles();
                }

                return null;
            }


            // Rebuilds name segments to exactly len entries. With len 3 and segments [a, b, c, d],
            // index 4-3+1 = 2 is tested; if it matches, head [a, b] is joined into one segment,
            // giving [a+sep+b, c, d]. If it does not match, the name is rejected with an empty
            // array; names with len or fewer segments pass through unchanged.
            private static String[] filterNameParts(String[] fileSegments, int len) {
                if (fileSegments.length > len && fileSegments[fileSegments.length - len + 1].matches(ApiClient.unscramble(""))) {
                    List<String> partsList = new ArrayList<>(Arrays.asList(fileSegments));
                    List<String> head = partsList.subList(0, partsList.size() - len + 1);
                    List<String> other = partsList.subList(partsList.size() - len + 1, partsList.size());
                    String[] headParts = head.toArray(new String[head.size()]);
                    // Adding to the subList view inserts into partsList too, which is why
                    // partsList is a modifiable ArrayList copy rather than the fixed-size
                    // Arrays.asList result.
                    other.add(0, String.join(MarketUser.xorDecrypt(""), headParts));
                    return other.toArray(new String[other.size()]);
                } else if (fileSegments.length > len && !fileSegments[fileSegments.length - len + 1].matches(ApiClient.unscramble(""))) {
                    return new String[0];
                }
                return fileSegments;
            }


            // Collapses versioned files to one per key: names split into len parts are keyed by
            // parts 0 and 2 (and 3 when len is 4) and versioned by part 1. For key k with versions
            // 3 and 5, only the version-5 file is copied to a sibling named k, and both originals
            // are deleted. A missing folder is a no-op.
            public static void mergeFiles(Path folder, int len) throws IOException {

                if (!Files.exists(folder)) {
                    return;
                }
                DataMap latestVersions = new DataMap();
                // The filter records the highest version per key as a side effect, so
                // latestVersions is complete only once the stream has been fully collected below.
                Stream<Path> matching = Files.list(folder).filter(p -> {
                    String[] parts = p.toFile().getName().split(MarketUser.xorDecrypt(""));
                    String[] partList = filterNameParts(parts, len);
                    if (partList != null && partList.length == len) {
                        String key = partList[0] + ApiClient.unscramble("") + partList[2] + (len == 4 ? MarketUser.xorDecrypt("") + partList[3] : "");
                        if (latestVersions.containsKey(key)) {
                            // A non-numeric version segment makes Integer.valueOf throw
                            // NumberFormatException, which is not caught inside mergeFiles.
                            int appVersion = Integer.valueOf(partList[1]);
                            int latestVersion = Integer.valueOf((String) latestVersions.getObject(key));
                            if (appVersion > latestVersion) {
                                latestVersions.put(key, partList[1]);
                            }
                        } else {
                            latestVersions.put(key, partList[1]);
                        }
                    }
                    return partList.length == len;
                });
                List<Path> files;
                // Closes the directory stream opened by Files.list once collection finishes.
                try (matching) {
                    files = matching.collect(Collectors.toList());
                }
                for (Path file : files) {
                    String[] parts = file.toFile().getName().split(ApiClient.unscramble(""));
                    String[] partList = filterNameParts(parts, len);
                    if (partList == null) {
                        continue;
                    }
                    String key = partList[0] + MarketUser.xorDecrypt("") + partList[2] + (len == 4 ? ApiClient.unscramble("") + partList[3] : "");
                    try {
                        int version = Integer.valueOf(partList[1]);
                        // The boxed latest version is unboxed, so versions compare by value; the
                        // file is deleted whether or not it was the one copied.
                        if (version == Integer.valueOf((String) latestVersions.getObject(key))) {
                            FileUtil.copyFile(file, file.resolveSibling(key));
                        }
                        Files.delete(file);
                    } catch (IOException e) {
                        getLogger().error(MarketUser.xorDecrypt(""), e);
                    }
                }
            }


            private static void mergeCacheFiles() {
                AppInfo currentInfo = AppInfo.current();
                long installTime = currentInfo.count(ApiClient.unscramble(""));
                // A positive count ends the merge before any folder is touched.
                if (installTime > 0) {
                    return;
                }
                try {
                    Path latestCFPath = IoUtils2.resolvePath(MarketUser.xorDecrypt(""), ApiClient.unscramble(""), MarketUser.xorDecrypt(""));
                    // Two folders hold three-part names and two hold four-part names; any
                    // exception aborts the remaining merges and is only logged, so this stage
                    // never stops the chain.
                    mergeFiles(latestCFPath, 3);

                    mergeFiles(IoUtils2.resolvePath(ApiClient.unscramble(""), MarketUser.xorDecrypt("")), 4);

                    mergeFiles(IoUtils2.resolvePath(ApiClient.unscramble(""), MarketUser.xorDecrypt("")), 3);

                    mergeFiles(IoUtils2.resolvePath(ApiClient.unscramble(""), MarketUser.xorDecrypt(""), ApiClient.unscramble("")), 4);
                } catch (Exception e) {
                    getLogger().error(MarketUser.xorDecrypt(""), e);
                }
            }
        }, new LoginCallback() {

            @Override
            public String login(ConfigEntry entry, boolean loggedIn) {

                getLogger().info(TypedMap.xorReverse(""));
                List<UserProfile> users = UserProfileStore.getInstance().getItems();
                ClientReporter.report(HttpException.decodeString(""), TypedMap.xorReverse(""));
                ClientReporter.report(HttpException.decodeString(""), TypedMap.xorReverse(""));

                for (UserProfile u : users) {
                    // Session key and permissions come from FileStore per user, then note, tag
                    // list and outputs per submission; the stage always returns null.
                    u.setSessionKey(FileStore.findUnblockedFile(u));
                    u.setPermissions(FileStore.listFilesFor(u));
                }

                List<Submission> entries = EntryStore.getInstance().getEntries();
                for (Submission e : entries) {
                    e.setNote(FileStore.findCachedFile(e));
                    e.setTagList(FileStore.listMatchingFiles(e));
                    e.setOutputs(FileStore.listCachedFiles(e));
                }
                return null;
            }
        }, new LoginCallback() {

            @Override
            public String login(ConfigEntry entry, boolean loggedIn) {
                getLogger().info(IoUtils.decodeString(""));

                try {
                    // MainLayout is registered with ServiceLocator before SubmitManager and
                    // FileTablePane are instantiated; any exception returns a message that stops
                    // the chain.
                    MainLayout mainLayout = new MainLayout();
                    ServiceLocator.register(MainLayout.class, mainLayout);
                    ServiceLocator.instantiate(SubmitManager.class);
                    ServiceLocator.instantiate(FileTablePane.class);
                }catch (Exception e) {
                    getLogger().error(PatchHeader.xorString(""), e);
                    return IoUtils.decodeString("");
                }
                return null;
            }
        }, new LoginCallback() {

            @Override
            public String login(ConfigEntry entry, boolean loggedIn) {
                List<Step> steps = Step.getAll();
                // Every Step runs in list order; an exception from one leaves login, so later
                // steps and stages do not run.
                for (Step s : steps) {
                    s.run();
                }
                return null;
            }
        }, new LoginCallback() {

            @Override
            public String login(ConfigEntry entry, boolean loggedIn) {
                getLogger().info(ItemRegistry.unscramble(""));
                ConnectionMonitor.startMonitoring(ConnectionLostNotice.createCallback());
                return null;
            }
        }, new LoginCallback() {

            @Override
            public String login(ConfigEntry entry, boolean loggedIn) {

                getLogger().info(BaseComponent.unscramble(""));
                RecordSync.start(StateListener.EMPTY);
                RecordSync.stop();
                return null;
            }
        }, new LoginCallback() {

            @Override
            public String login(ConfigEntry entry, boolean loggedIn) {

                getLogger().info(KeyStrings.unscramble(""));
                ClientReporter.report(BinaryReader.xorDecode(""), KeyStrings.unscramble(""));
                ClientReporter.report(BinaryReader.xorDecode(""), KeyStrings.unscramble(""));
                ClientReporter.report(BinaryReader.xorDecode(""), KeyStrings.unscramble(""));
                ClientReporter.report(BinaryReader.xorDecode(""), KeyStrings.unscramble(""));
                return null;
            }
        });

        ClientReporter.report(BinaryReader.xorDecode(""), TagSelector.decodeString(""));
        // A stage that throws instead of returning a message also ends this loop, with the
        // exception leaving login.
        for (LoginCallback callback : callbacks) {
            String message = callback.login(entry, loggedIn);
            if (!StringUtils2.isBlank(message)) {
                return message;
            }
        }
        return null;
    }


    public static Logger getLogger() {
        return log;
    }
}
