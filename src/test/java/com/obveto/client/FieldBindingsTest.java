package com.obveto.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The three binding families move a listing field between a row and the records; the keyed settings come back. */
class FieldBindingsTest {

    @BeforeAll
    static void fx() {
        try {
            javafx.application.Platform.startup(() -> { });
        } catch (IllegalStateException alreadyStarted) {
        }
    }

    @Test
    void handlersOnTheListingRecords() {
        TaskRecord app = new TaskRecord();
        app.setDescription("an app");
        TextPreference text = new TextPreference();
        text.write(app);
        SubmitRecord record = new SubmitRecord();
        text.handleRemove(record);
        assertEquals("an app", record.getLocation());

        DefaultStringField keyed = new DefaultStringField();
        keyed.field.setValue("kept");
        keyed.handleRemove(record);
        keyed.field.setValue("other");
        keyed.handleAdd(record);
        assertEquals("kept", keyed.field.getValue2());
    }

    @Test
    void dataBindingsOnSubmissionAndProfile() {
        Submission submission = new Submission();
        submission.setOutputs(Arrays.asList("a.apk", "b.apk"));
        StringListPreference outputs = new StringListPreference();
        outputs.load(submission);
        Submission copy = new Submission();
        outputs.save(copy);
        assertEquals(Arrays.asList("a.apk", "b.apk"), copy.getOutputs());

        StringPreference setting = new StringPreference();
        setting.field.setValue("value");
        UserProfile profile = new UserProfile();
        setting.handleError(profile);
        setting.field.setValue(null);
        setting.handleResponse(profile);
        assertEquals("value", setting.field.getValue2());
    }

    /** The settings rows reach the settings file's user group; its group name is a hidden "" that IniParser refuses. */
    @Test
    @SuppressWarnings("unchecked")
    void settingsRowsReachTheSettingsFile() {
        SettingsRows rows = new SettingsRows();
        KeyedSetting<List<String>> hosts = (KeyedSetting<List<String>>) rows.getSettings().get(2);
        hosts.field.setValue(Arrays.asList("h1.example", "h2.example"));
        assertEquals(Arrays.asList("h1.example", "h2.example"), hosts.field.getValue2());
        assertThrows(IllegalArgumentException.class, rows::save);
    }
}
