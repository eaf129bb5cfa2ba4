package com.obveto.client;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * One section of an ini file: its properties, comments and blank lines.
 */
public class IniParser {
    public static final char SECTION_START = '[';
    public static final char SECTION_END = ']';

    private static final char[] KEY_VALUE_SEPARATORS = new char[]{'=', ':'};
    private static final char[] SECTION_DELIMITERS = new char[]{SECTION_START, SECTION_END};
    private static final char[] COMMENT_CHARS = new char[]{'#', ';'};
    // kept in ascending order, it is searched with Arrays.binarySearch
    private static final char[] WHITESPACE = new char[]{'\t', ' '};

    private static final String LOOKUP_TEXT = FileUtil.unscramble("");

    private static final int READ_AHEAD_LIMIT = 1024;

    private char[] keyValueSeparators;
    private char[] sortedKeyValueSeparators;

    private char[] commentChars;
    private char[] sortedCommentChars;

    private List<IniElement> entries;
    private String sectionName;
    private Map<String, IniProperty> propertiesByKey;

    private String describe() {
        return FileUtil.unscramble("") + sectionName + NamedTimestamp.unscramble("");
    }


    /**
     * Creates a new instance of IniParser with the specified name.
     * If comments is null it will use # or ; to start comments by default.
     *
     * @param name   name of the section
     * @param comments characters that start a comment line
     */
    public IniParser(String name, char[] comments) {
        if (IniParser.isValidName(name) ) {
            this.sectionName = name.trim();
            this.propertiesByKey = new HashMap<>();
            this.entries = new LinkedList<>();
            this.keyValueSeparators = IniParser.KEY_VALUE_SEPARATORS;
            this.commentChars = comments == null ? IniParser.COMMENT_CHARS : comments;
            this.sortedKeyValueSeparators = new char[keyValueSeparators.length];
            this.sortedCommentChars = new char[commentChars.length];
            System.arraycopy(keyValueSeparators, 0, sortedKeyValueSeparators, 0, keyValueSeparators.length);
            System.arraycopy(commentChars, 0, sortedCommentChars, 0, commentChars.length);
            Arrays.sort(sortedKeyValueSeparators);
            Arrays.sort(sortedCommentChars);
        } else {
            throw new IllegalArgumentException(FileUtil.unscramble("") + name);
        }
    }

    /**
     * Creates a new <code>IniParser</code> instance using the default delimiter value of = or :
     * and the default comment markers of # or ;. The name is trimmed.
     *
     * @param name - The value of the section title that is being parsed
     */
    public IniParser(String name) {
        this(name, null);
    }


    /**
     * Removes all entries and properties.
     *
     * @return always <b>true</b>
     */
    public boolean clearEntries() {
        this.propertiesByKey.clear();
        this.entries.clear();
        return true;

    }

    private IniProperty findProperty(String key) {
        return propertiesByKey.get(IniParser.normalizeKey(key));
    }

    /**
     * Sets the property passed to it to the IniParser. If a property with the same name already exists,
     * it replaces the value of specified property.
     *
     * @param key     name of the property
     * @param value   set value of the IniProperty
     * @param separator separator between key and value
     */
    public void setProperty(String key, String value, char separator) {

        if (containsKey(key)) {
            findProperty(key).setValue(value);
        } else {
            IniProperty curr = new IniProperty(key, value, separator);
            propertiesByKey.put(normalizeKey(key), curr);
            entries.add(curr);
        }
    }

    /**
     * Adds blank line to the IniParser.
     */
    public void addBlankLine() {
        entries.add(IniFactory.createBlankLine());
    }


    /**
     * Removes the property and its name/value pair from the file.
     *
     * @param key name of the property
     * @return <b>true</b> if the property existed
     */
    public boolean removeProperty(String key) {

        int index = 0;

        if (containsKey(key)) {
            propertiesByKey.remove(IniParser.normalizeKey(key));

            while (index < entries.size()) {
                if ((entries.get(index) instanceof IniProperty)
                        && IniParser.normalizeKey(((IniProperty) entries.get(index)).getKey()).equals(IniParser.normalizeKey(key))) {
                    entries.remove(index);
                    break;
                }

                index++;
            }

            return true;
        }

        return false;
    }


    //对ini配置文件进行读取操作
    public void load(BufferedReader reader) throws IOException {
        String line;
        int splitterPos;
        int spacePos;
        int endText;
        int index = -1;

        while (reader.ready()) {
            reader.mark(READ_AHEAD_LIMIT);

            line = reader.readLine().trim();

            //If entering a new section, break out
            if (line.length() > 0 && line.charAt(0) == IniParser.SECTION_START) {
                reader.reset();
                break;
            }

            splitterPos = -1;
            spacePos = -1;
            endText = line.length();

            //If the line is a blank line add a blank line to the IniParser
            if (line.isEmpty()) {
                addBlankLine();
            } else if ((index = Arrays.binarySearch(sortedCommentChars, line.charAt(0))) >= 0) {

                addComments(line.substring(1), sortedCommentChars[index]);
            } else {
                for (int currPos = 0; currPos < endText; currPos++) {
                    if (Arrays.binarySearch(sortedKeyValueSeparators, line.charAt(currPos)) >= 0) {
                        splitterPos = currPos;
                        break; // the first separator ends the key: the value may hold more of them
                    } else if (Arrays.binarySearch(WHITESPACE, line.charAt(currPos)) >= 0) {
                        spacePos = currPos;
                    } else if (spacePos >= 0) {
                        break;
                    }
                }

                if (splitterPos == 0) continue;

                if (splitterPos >= 0) {
                    this.setProperty(line.substring(0, splitterPos),
                            line.substring(splitterPos + 1),
                            line.charAt(splitterPos));

                } else if (spacePos < 0) {
                    this.setProperty(line, "");
                } else {
                    this.setProperty(line.substring(0, spacePos),
                            line.substring(spacePos + 1));
                }
            }
        }
    }

    //添加注释
    /**
     * Adds comments to the IniParser.
     *
     * @param commentChar        character that starts each added comment
     * @param commentStrings comments to add
     */
    public void addComments(String commentStrings, char commentChar) {
        StringTokenizer st;

        if (commentStrings == null) commentStrings = "";

        st = new StringTokenizer(commentStrings.trim(), NamedTimestamp.unscramble(""));

        while (st.hasMoreTokens()) {
            entries.add(new CommentLine(st.nextToken(), commentChar));
        }
    }

    public void store(PrintWriter out) throws IOException {
        for (IniElement curr : entries) out.println(curr.toString());

        if (out.checkError())
            throw new IOException();
    }

    /**
     * Adds comments to the IniParser, started with the first comment character.
     *
     * @param commentStrings comments to add
     */
    public void addComment(String commentStrings) {
        addComments(commentStrings, this.commentChars[0]);
    }

    /**
     * Returns the keys of the parsed IniProperty elements.
     *
     * @return the property keys in the order they were added
     */
    public List<String> getKeys() {
        LinkedList<String> keyList = new LinkedList<String>();
        IniElement element;

        for (Iterator iter = entries.iterator(); iter.hasNext(); ) {
            if ((element = (IniElement) iter.next()) instanceof IniProperty) keyList.add(((IniProperty) element).getKey());
        }

        return keyList;

    }

    /**
     * Returns whether a property with the provided key is stored inside the IniParser.
     * Keys are compared trimmed and case-insensitively.
     *
     * @param key name of the property
     */
    public boolean containsKey(String key) {

        if (key == null) return false;

        return propertiesByKey.containsKey(IniParser.normalizeKey(key));
    }

    /**
     * Retrieves the value of the property with the specified name.
     *
     * @param key name of the property
     * @return the property's value
     */
    public String getValue(String key) {

        if (containsKey(key))
            return findProperty(key).getValue();
        else
            return null;

    }


    public static String toStringOf(IniParser parser) {
        return parser.describe();
    }

    /**
     * Sets the property passed to it to the IniParser. If a property with the same name already exists,
     * it replaces the value of specified key.
     *
     * @param key   name of the property
     * @param value set value of the IniProperty
     */
    public void setProperty(String key, String value) {
        this.setProperty(key, value, this.keyValueSeparators[0]);
    }

    private static String normalizeKey(String key) {

        if (key == null) return "";

        return key.trim().toLowerCase();
    }

    private static boolean isValidName(String name) {

        if (name == null || name.trim().isEmpty())
            return false;

        for (char curr : SECTION_DELIMITERS) {
            if (name.indexOf(curr) >= 0) return false;
        }

        return true;
    }
}
