package com.obveto.client;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.VBox;

/**
 * The keyed settings' rows of the settings screen: each {@link KeyedSetting} shows and keeps its value under its key
 * in the settings file's user group ({@link SettingsStore}); a value left empty there falls back to the default group.
 */
public class SettingsRows {

    private final List<KeyedSetting<?>> settings = new ArrayList<>(Arrays.asList(
            new StringPreference(), new NamedDefault(), new HostListSetting()));

    private final VBox view = new VBox(10);

    public SettingsRows() {
        for (KeyedSetting<?> setting : settings) {
            view.getChildren().add(setting.getEditor().createView());
        }
        Button saveButton = new Button(ConfigText.unscramble(""));
        saveButton.setOnAction(e -> save());
        view.getChildren().add(saveButton);
        load();
    }

    public Node getView() {
        return view;
    }

    public List<KeyedSetting<?>> getSettings() {
        return settings;
    }

    /** The saved values (the defaults where the user's are empty), shown in the rows. */
    public UserProfile load() {
        DataMap values = SettingsStore.getDefaults();
        for (Map.Entry<String, Object> e : SettingsStore.getUserConfig().entrySet()) {
            if (e.getValue() != null && StringUtils2.isNotBlank(e.getValue().toString())) {
                values.put(e.getKey(), e.getValue());
            }
        }
        UserProfile profile = new UserProfile();
        for (KeyedSetting<?> setting : settings) {
            Object v = values.get(setting.getKey());
            if (setting.field instanceof CardGrid && v instanceof String) {
                v = JSON.parseArray((String) v, String.class);
            }
            profile.getAttributes().put(setting.getKey(), v);
            setting.handleResponse(profile);
        }
        return profile;
    }

    /** Keeps the rows' values in the settings file's user group and writes the file. */
    public boolean save() {
        UserProfile profile = new UserProfile();
        DataMap values = new DataMap();
        for (KeyedSetting<?> setting : settings) {
            setting.handleError(profile);
            Object v = profile.getAttributes().get(setting.getKey());
            values.put(setting.getKey(), v instanceof List ? JSON.toJSONString(v) : v == null ? "" : v);
        }
        SettingsStore.saveGroup(SettingsStore.GROUP_USER, values);
        return SettingsStore.save();
    }
}
