package com.obveto.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The listing fields: PropertyUtil moves them by Keys between Account and MarketSubmission; the keyed rows keep theirs. */
class ListingKeysTest {

    @BeforeAll
    static void fx() {
        ServerTest.startFx();
    }

    @Test
    void eachFieldIsWrittenAndReadBack() {
        MarketSubmission item = new MarketSubmission();
        for (Keys k : Keys.values()) {
            if (k == Keys.h || k == Keys.V) {
                continue; // read-only in PropertyUtil
            }
            Object v = k == Keys.b ? Arrays.asList("x", "y") : "v-" + k.name();
            PropertyUtil.applyValue(item, k, v);
            assertEquals(v, PropertyUtil.readValue(item, k), k.name());
        }
        assertEquals("v-y", item.getResultText());
        MarketSubmission copy = PropertyUtil.copyAll(item, new MarketSubmission());
        assertEquals(true, PropertyUtil.matches(item, copy, EnumSet.allOf(Keys.class)));
        assertEquals(new HashSet<>(Arrays.asList(Keys.L, Keys.t, Keys.a, Keys.h, Keys.x, Keys.V)),
                new HashSet<>(PropertyUtil.keysByType(true)));
    }

    @Test
    void missingValueIsTakenFromTheApp() {
        Account app = new Account();
        app.setPhoneNumber("12345");
        MarketSubmission item = new MarketSubmission();
        TextLengthRule rule = new TextLengthRule(new IntRange(1, 40));
        rule.setDirty(true);
        EnumMap<Keys, MarketFieldRule<?>> rules = new EnumMap<>(Keys.class);
        rules.put(Keys.o, rule);
        PropertyUtil.mergeMissing(app, item, rules);
        assertEquals("12345", item.getSummary());
    }

    @Test
    void mergeTakesTheSourcesSecondaryFieldsInTheAlternateMode() {
        TaskManager state = new TaskManager();
        state.setMode(AppMode.g);  // y is then read from the source's MarketSubmission
        ServiceLocator.register(TaskManager.class, state);
        MarketSubmission source = new MarketSubmission();
        source.setResultText("from the source");
        MarketSubmission target = new MarketSubmission();
        EnumMap<Keys, MarketFieldRule<?>> rules = new EnumMap<>(Keys.class);
        rules.put(Keys.y, new TextLengthRule(new IntRange(1, 40)));
        PropertyUtil.mergeInto(new Account(), new Account(), source, target, new AccountEntry(), rules, new java.util.ArrayList<>());
        assertEquals("from the source", target.getResultText());
    }

    @Test
    void keyedRowsKeepTheirValues() {
        DefaultSelection choice = new DefaultSelection();
        MarketSubmission item = new MarketSubmission();
        choice.control.setValue2("one");
        choice.onStop(item);
        choice.control.setValue2(null);
        choice.onStart(item);
        assertEquals("one", choice.control.getValue2());

        TextListSetting list = new TextListSetting();
        Account app = new Account();
        list.control.setValue2(Arrays.asList("a", "b"));
        list.saveState(app);
        list.control.setValue2(null);
        assertNull(list.control.getValue2());
        list.loadState(app);
        assertEquals(Arrays.asList("a", "b"), list.control.getValue2());

        // a row's new title is its title label's, and outlasts a refresh (buildLayout stops at a hidden colour)
        TextFieldItem row = new TextFieldItem("old title", false);
        row.setBinding(new TextLengthRule(new IntRange(1, 40)));
        row.setTitle("new title");
        row.refresh();
        assertEquals("new title", row.titleLabel.getText());
    }
}
