package com.obveto.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The home tab: a page controller over the steps of working on a
 * market account, holding the state of that work.
 */
public class TaskManager extends SlidePane {

    private Account account;

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    // --- flow: the logged-in user, the records, the mode and the permissions ---

    /** The logged-in user as the server's account data gave it (LoadingView). */
    private DataMap user = new DataMap();

    /** The account's records as the server's account data gave them (LoadingView). */
    private List<DataMap> records = new ArrayList<>();

    private AppMode mode = AppMode.NORMAL;

    public DataMap getUser() {
        return user;
    }

    public void setUser(DataMap user) {
        this.user = user == null ? new DataMap() : user;
    }

    public List<DataMap> getRecords() {
        return records;
    }

    public void setRecords(List<DataMap> records) {
        this.records = records == null ? new ArrayList<>() : records;
    }

    public AppMode getMode() {
        return mode;
    }

    public void setMode(AppMode mode) {
        this.mode = mode;
    }

    /** The user's variables (name -> value) that ErrorKeys.hasPermission checks: the user's entries as text. */
    public Map<String, String> getVariables() {
        Map<String, String> variables = new LinkedHashMap<>();
        user.forEach((key, value) -> {
            if (value != null) {
                variables.put(key, String.valueOf(value));
            }
        });
        return variables;
    }
    // --- end flow ---

    // --- markets: the markets, the submissions of the profile to them and their sending. A submission is sent through SubmitScheduler, the market's plug-in doing the work. ---

    /** The market being worked on (ServerListPane.enterServer). */
    private AccountEntry entry;

    /** The submissions in the table, one per market. */
    private final List<MarketSubmission> items = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The submissions of the last submit, whose times onFinished counts. */
    private final List<MarketSubmission> lastRun = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The markets by their address, kept so that their state stays between lists. */
    private final Map<String, AccountEntry> markets = new LinkedHashMap<>();

    /** Each market's rules for the listing's fields, by its address. */
    private final Map<String, java.util.EnumMap<Keys, MarketFieldRule>> fields = new LinkedHashMap<>();

    private SubmitScheduler scheduler;

    {
        // the services the market pages find in the registry
        ServiceLocator.register(OrderService.class, new OrderService());
        ServiceLocator.register(SessionTracker.class, new SessionTracker());
        ServiceLocator.register(RecordPane.class, new RecordPane());
    }

    private java.util.function.Consumer<Progress> progressListener;

    /** The time the successful submissions took, and how many they were. */
    private long totalDuration;
    private long durationCount;

    public AccountEntry getEntry() {
        return entry;
    }

    public void setEntry(AccountEntry entry) {
        this.entry = entry;
    }

    public List<MarketSubmission> getItems() {
        return items;
    }

    public void addItem(MarketSubmission item) {
        if (!items.contains(item)) {
            items.add(item);
        }
    }

    public void removeItem(MarketSubmission item) {
        items.remove(item);
    }

    /**
     * The row's button: a failed or cancelled submission waits to be sent again; one waiting or being sent is
     * cancelled where it has not started yet.
     * @return whether the submission's state changed
     */
    public boolean updateItem(MarketSubmission item) {
        int status = item.getStatus();
        if (status == 17 || status == 18) {
            item.setText(null);
            item.setStatus(0);
            return true;
        }
        if (status == 20 || (status >= 11 && status <= 16)) {
            item.setStatus(10);
            if (scheduler().cancelByKey(item)) {
                return true;
            }
            item.setStatus(status);
        }
        return false;
    }

    public void clearItems() {
        if (canClear()) {
            items.clear();
        }
    }

    /** The table may be cleared when no submission is being sent. */
    public boolean canClear() {
        return items.stream().noneMatch(TaskManager::isRunning);
    }

    public boolean hasSubmittable() {
        return items.stream().anyMatch(MarketSubmission::isQueued);
    }

    private static boolean isRunning(MarketSubmission item) {
        int status = item.getStatus();
        return status == 20 || (status >= 10 && status <= 16);
    }

    /**
     * Sends every submission not sent yet to its market (through the market's plug-in, SubmitScheduler), with the
     * profile's listing; the listener hears of each one's end, then of the end of all with their total time.
     */
    public void submit() {
        lastRun.clear();
        for (MarketSubmission item : items) {
            if (!item.isQueued()) {
                continue;
            }
            RecordItem market = RecordRegistry.findOrNull(item.getGroupId());
            if (market == null || !RecordRepository.getInstance().findByName(item.getAlias()).isPresent()) {
                // no market or no market account for it: refused as the scheduler refuses a failed login
                item.setText(ItemRegistry.unscramble(""));
                item.setStatus(17);
                continue;
            }
            item.setStatus(20);
            lastRun.add(item);
            scheduler().enqueue(new SubmitProgressListener(getAccount(), market, item));
        }
        scheduler().setListener(task -> fireProgress(false, null));
        scheduler().submitAll().thenAccept(total -> fireProgress(true, total));
        fireProgress(false, null);
    }

    private SubmitScheduler scheduler() {
        if (scheduler == null) {
            scheduler = new SubmitScheduler();
        }
        return scheduler;
    }

    public void setProgressListener(java.util.function.Consumer<Progress> listener) {
        this.progressListener = listener;
    }

    private void fireProgress(boolean finished, Object data) {
        if (progressListener != null) {
            progressListener.accept(new Progress(finished, data));
        }
    }

    /** All sent: counts the successful ones' time and keeps the submissions in their store. */
    public void onFinished(Object data) {
        long sent = lastRun.stream().filter(item -> item.getStatus() == 1).count();
        if (sent > 0 && data instanceof Number) {
            totalDuration += ((Number) data).longValue();
            durationCount += sent;
        }
        MarketSubmissionStore store = MarketSubmissionStore.getInstance();
        lastRun.forEach(store::update);
        store.save();
    }

    /** The mean time of one successful submission so far, in milliseconds (0 before the first). */
    public java.util.concurrent.CompletableFuture<Long> fetchAverageDuration() {
        return java.util.concurrent.CompletableFuture.supplyAsync(
                () -> durationCount == 0 ? 0L : totalDuration / durationCount);
    }

    /** The submissions as the progress panel follows them (a view, showing what start adds). */
    public List<MarketSubmission> getSnapshot() {
        return java.util.Collections.unmodifiableList(items);
    }

    /** Starts the work on the profile: a submission for each market the user has an account on. */
    public void start() {
        for (AccountEntry market : getAccounts()) {
            if (market.isVisible()) {
                addItem(accountFor(market));
            }
        }
    }

    /** The markets, each shown when the user has an account on it. */
    public List<AccountEntry> getAccounts() {
        List<AccountEntry> list = new ArrayList<>();
        List<RecordItem> entries;
        try {
            entries = RecordRegistry.listItems(false);
        } catch (NullPointerException noMarketsYet) {
            entries = new ArrayList<>();
        }
        for (RecordItem market : entries) {
            AccountEntry e = markets.computeIfAbsent(market.getLabel(), label -> new AccountEntry());
            e.setTitle(market.getLabel());
            e.setName(market.getName());
            e.setRecommended(market.isFlag());
            e.setVisible(marketAccount(market.getLabel()).isPresent());
            list.add(e);
        }
        return list;
    }

    /** The user's accounts on the shown markets, by their names. */
    public List<String> getAccountNames() {
        List<String> names = new ArrayList<>();
        for (AccountEntry market : getAccounts()) {
            if (market.isVisible()) {
                marketAccount(market.getTitle()).ifPresent(account -> names.add(account.getName()));
            }
        }
        return names;
    }

    /** The user's market account on the market (removed ones left out). */
    private static java.util.Optional<Option> marketAccount(String market) {
        return RecordRepository.getInstance().findByCategory(market).stream()
                .filter(account -> account.getPriority() != 2).findFirst();
    }

    /** The market's rules for the listing's fields, read from the market's configuration (none without one). */
    public java.util.EnumMap<Keys, MarketFieldRule> fieldsFor(AccountEntry market) {
        return fields.computeIfAbsent(market.getTitle(), label -> {
            java.util.EnumMap<Keys, MarketFieldRule> rules = new java.util.EnumMap<>(Keys.class);
            DataMap config = RuleLoader.configFor(label);
            if (config == null) {
                return rules;
            }
            for (Keys key : Keys.values()) {
                if (config.get(key.getKey()) instanceof DataMap) {
                    MarketFieldRule rule = ruleFor(key, (DataMap) config.get(key.getKey()));
                    if (rule != null) {
                        rules.put(key, rule);
                    }
                }
            }
            return rules;
        });
    }

    /** A field's rule as the market's configuration gives it. */
    @SuppressWarnings("unchecked")
    private static MarketFieldRule ruleFor(Keys key, DataMap input) {
        boolean required = input.getBoolean(TextDecoder.decode(""), true);
        if (key.getRuleClass() == TextLengthRule.class) {
            return new TextLengthRule(IntRange.fromList((List<Integer>) input.get(CollectionUtils2.decode(""))),
                    input.getInt(TextDecoder.decode(""), 1), required);
        }
        if (key.getRuleClass() == StringFilter.class) {
            List<UploadValidator> validators = new ArrayList<>();
            validators.add(new FileValidator((List<String>) input.get(CollectionUtils2.decode("")),
                    input.getLongValue(TextDecoder.decode("")) << 10));
            return new StringFilter(required, validators, input.getString(CollectionUtils2.decode("")));
        }
        return null;
    }

    /** The profile's submission to the market: the one in the table, else the newest kept, else a new one. */
    public MarketSubmission accountFor(AccountEntry market) {
        for (MarketSubmission item : items) {
            if (market.getTitle() != null && market.getTitle().equals(item.getGroupId())) {
                return item;
            }
        }
        String user = getAccount() == null ? null : getAccount().getUsername();
        java.util.Optional<MarketSubmission> kept = MarketSubmissionStore.getInstance().findNewest(user, market);
        if (kept.isPresent()) {
            return kept.get();
        }
        MarketSubmission item = new MarketSubmission();
        item.setUserName(user);
        item.setProblemId(market.getTitle());
        marketAccount(market.getTitle()).ifPresent(account -> item.setAlias(account.key()));
        item.setCreatedAt(new java.util.Date());
        return item;
    }

    /** The marker of the page's step among the tab's steps (the pages put it in their top right corner). */
    @Override
    public javafx.scene.Node createNode(int step, int count) {
        javafx.scene.layout.HBox marker = new javafx.scene.layout.HBox(6);
        marker.setMaxSize(javafx.scene.layout.Region.USE_PREF_SIZE, javafx.scene.layout.Region.USE_PREF_SIZE);
        for (int i = 0; i < count; i++) {
            marker.getChildren().add(new javafx.scene.shape.Circle(4,
                    i == step ? javafx.scene.paint.Color.DODGERBLUE : javafx.scene.paint.Color.LIGHTGRAY));
        }
        return marker;
    }

    /** What MarketView's listener hears: a submission ended, or all did (with their total time as data). */
    public static class Progress {

        private final boolean finished;
        private final Object data;

        public Progress(boolean finished, Object data) {
            this.finished = finished;
            this.data = data;
        }

        public boolean isFinished() {
            return finished;
        }

        public Object getData() {
            return data;
        }
    }
    // --- end markets ---
    // --- forms ---
    /** Shows a form control's message (an ItemListPane's image refused) as the window's toast. */
    public void showFormMessage(String message) {
        showToast(message);
    }

    /** Shows a message of the import's pages (FileListTable) as the window's toast. */
    public void post(String message) {
        showToast(message);
    }

    /** The app being imported (the current import's book). */
    public TaskRecord getProfile() {
        return ServiceLocator.get(RecordStore.class).getBook();
    }

    /** The markets' items of the current import, which FileListTable gives their files and accounts. */
    public List<RecordItem> getEntries() {
        return ServiceLocator.get(RecordStore.class).getItems();
    }
    // --- end forms ---
}
