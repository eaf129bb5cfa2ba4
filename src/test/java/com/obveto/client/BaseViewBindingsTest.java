package com.obveto.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The BaseView rows move their field between the app (Account) and a submission (MarketSubmission); the image row too. */
class BaseViewBindingsTest {

    @BeforeAll
    static void fx() {
        ServerTest.startFx();
    }

    @Test
    void rowsCarryTheFieldFromAppToSubmissionAndBack() {
        Account app = new Account();
        app.setAvatarUrl("http://icon");
        app.setFieldValue("long text");
        MarketSubmission item = new MarketSubmission();
        item.setOutputs(Arrays.asList("/tmp/a.apk"));

        StringValueBinding icon = new StringValueBinding();
        icon.loadState(app);
        icon.onStop(item);
        assertEquals("http://icon", item.getNote());

        StringControl text = new StringControl();
        text.loadState(app);
        text.onStop(item);
        CategoryItemPane files = new CategoryItemPane();
        files.onStart(item);
        MarketSubmission copy = new MarketSubmission();
        files.onStop(copy);
        assertEquals(Arrays.asList("/tmp/a.apk"), copy.getOutputs());

        // the submission as its store keeps it (fastjson), read back after a restart
        MarketSubmission back = new JSONObject((JSONObject) JSON.toJSON(item)).toJavaObject(MarketSubmission.class);
        assertEquals("long text", back.getFieldValue());
        assertEquals("http://icon", back.getValue());
        text.onStart(back);
        Account app2 = new Account();
        text.saveState(app2);
        assertEquals("long text", app2.getFieldValue());
    }

    @Test
    void dataBindingImageRowOnSubmission() {
        Submission submission = new Submission();
        submission.setNote("/tmp/icon.png");
        StringValueBinder binder = new StringValueBinder();
        binder.load(submission);
        Submission copy = new Submission();
        binder.save(copy);
        assertEquals("/tmp/icon.png", copy.getNote());
    }

    /** The icon row (ImagePathSetting on FilePathField) is the one the listing editor makes for ListingField.IMAGE
     * (ParameterPane.getOrCreateComponent; the pane itself stops on a hidden "" colour here). */
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void listingEditorMakesTheIconRow() {
        AbstractHandler<String> row = (AbstractHandler<String>) RuleLoader.createInstance(ListingField.IMAGE);
        assertEquals(ImagePathSetting.class, row.getClass());
        row.getEditor().bind((ValidatedField) RuleLoader.defaultRules().get(ListingField.IMAGE));
        SubmitRecord record = new SubmitRecord();
        record.setValues(new DataMap());
        record.getValues().put(((ImagePathSetting) row).columnKey(), "/tmp/icon.png");
        row.readRecord(record);
        SubmitRecord out = new SubmitRecord();
        row.writeRecord(out);
        assertEquals("/tmp/icon.png", out.getValues().get(((ImagePathSetting) row).columnKey()));
    }
}
