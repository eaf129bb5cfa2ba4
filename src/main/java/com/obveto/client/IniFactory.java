package com.obveto.client;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An ini file: its sections in order, each an {@link IniParser}.
 */
public class IniFactory {

    private final Map<String, IniParser> sections = new LinkedHashMap<>();

    /** A blank line of a section. */
    public static IniElement createBlankLine() {
        return new IniElement() {
            @Override
            public String toString() {
                return "";
            }
        };
    }

    public void load(File file) throws IOException {
        try (BufferedReader reader = Files.newBufferedReader(file.toPath(), Charsets.UTF_8)) {
            while (reader.ready()) {
                String line = reader.readLine().trim();
                if (line.length() > 1 && line.charAt(0) == IniParser.SECTION_START
                        && line.charAt(line.length() - 1) == IniParser.SECTION_END) {
                    String name = line.substring(1, line.length() - 1);
                    IniParser section = new IniParser(name);
                    section.load(reader);
                    sections.put(name, section);
                }
            }
        }
    }

    public void save(File file) throws IOException {
        try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(file.toPath(), Charsets.UTF_8))) {
            for (Map.Entry<String, IniParser> section : sections.entrySet()) {
                out.println(IniParser.SECTION_START + section.getKey() + IniParser.SECTION_END);
                section.getValue().store(out);
            }
        }
    }

    public boolean hasSection(String name) {
        return sections.containsKey(name);
    }

    public void createSection(String name) {
        sections.put(name, new IniParser(name));
    }

    /** Ends a new section with a blank line, apart from the next one. */
    public void closeSection(String name) {
        sections.get(name).addBlankLine();
    }

    public List<String> keys(String section) {
        return hasSection(section) ? sections.get(section).getKeys() : new ArrayList<>();
    }

    public String get(String section, String key) {
        return hasSection(section) ? sections.get(section).getValue(key) : null;
    }

    /** Same as {@link #get(String, String)}. */
    public String getValue(String section, String key) {
        return get(section, key);
    }

    public void put(String section, String key, String value) {
        sections.get(section).setProperty(key, value);
    }
}
