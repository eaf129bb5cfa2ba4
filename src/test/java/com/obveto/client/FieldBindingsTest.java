package com.obveto.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The three binding families move a listing field between a row and the records; the keyed settings come back.
 * The settings rows themselves stop on the settings file's place: the data folder's key is a hidden "". */
class FieldBindingsTest {

    @BeforeAll
    static void fx() {
        ServerTest.startFx();
    }

    @Test
    void handlersOnTheListingRecords() {
        TaskRecord app = new TaskRecord();
        app.setDescription("an app");
        TextPreference text = new TextPreference();
        text.write(app);
        SubmitRecord record = new SubmitRecord();
        text.writeRecord(record);
        assertEquals("an app", record.getLocation());

        DefaultStringField keyed = new DefaultStringField();
        keyed.field.setValue("kept");
        keyed.writeRecord(record);
        keyed.field.setValue("other");
        keyed.readRecord(record);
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

    @Test
    void editedTitleIsSavedWhereItIsLoadedFrom() {
        Submission submission = new Submission();
        submission.setResultText("old title");
        StringValueAdapter title = new StringValueAdapter();
        title.input.bind(new SegmentFormatter(false, new IntRange(1, 50), new IntRange(1, 50), new IntRange(1, 50)));
        title.load(submission);
        title.input.setValue2("new title");
        title.save(submission);
        assertEquals("new title", submission.getResultText());
    }

    /** The host list row keeps its value; the settings rows load the settings file, in the data folder (hidden key). */
    @Test
    void settingsRowsStopAtTheHiddenDataFolderKey() {
        HostListSetting hosts = new HostListSetting();
        hosts.field.setValue(Arrays.asList("h1.example", "h2.example"));
        assertEquals(Arrays.asList("h1.example", "h2.example"), hosts.field.getValue2());
        LocalDataTest.assertStopsAtHiddenKey(SettingsRows::new);
    }
}
