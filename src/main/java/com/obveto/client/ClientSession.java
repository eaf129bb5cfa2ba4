/*
 * Static factory methods each return a Validator lambda that checks one input and reports problems
 * in a fresh DataMap, which stays empty when every check passes. Every validator except the
 * registration one returns at most one entry, because each returns as soon as one check fails. The
 * registration validator runs all of its checks and can report several entries at once. Keys,
 * messages and regular expressions all come from Strings.get and Messages.get lookups, and the
 * class keeps no mutable state.
 */
package com.obveto.client;

public class ClientSession {
    /**
     * 得到登录信息验证器
     */
    public static Validator<ConfigEntry> usernameValidator() {
        // The ConfigEntry's path is the value checked. One of two regex patterns is chosen from
        // what SessionStore.detectType reports for it, and this happens before the blank check, so
        // detectType receives the path even when it is blank.
        return settings -> {
            DataMap s = new DataMap();
            String token = settings.getPath();
            String pattern = Messages.get("").equals(SessionStore.detectType(token)) ? Strings.get("") : Messages.get("");
            if (StringUtils2.isBlank(token)) {
                s.put(Strings.get(""), Messages.get(""));
                return s;
            }
            // A path that fails the chosen pattern stops here, so the name check below only runs
            // for a non-blank path that matches.
            if (!token.matches(pattern)) {
                s.put(Strings.get(""), Messages.get(""));
                return s;
            }
            // There is no early return here, so the map holds either this single entry or nothing.
            if (StringUtils2.isBlank(settings.getName())) {
                s.put(Strings.get(""), Messages.get(""));
            }
            return s;
        };
    }

    /**
     * 修改密码 验证
     */
    public static Validator<DataMap> passwordMatchValidator() {
        Validator<DataMap> af = value -> {
            DataMap s = new DataMap();
            // Blankness is tested on the raw get result cast to String, while the length test uses
            // getString. Because of the || short-circuit, length is only read when the blank test
            // passes. A 5-character value fails and a 6-character one passes.
            if (StringUtils2.isBlank((String) value.get(Strings.get(""))) || value.getString(Messages.get("")).length() < 6) {
                s.put(Strings.get(""), Messages.get(""));
                return s;
            }
            if (StringUtils2.isBlank((String) value.get(Strings.get(""))) || value.getString(Messages.get("")).length() < 6) {
                s.put(Strings.get(""), Messages.get(""));
                return s;
            }
            // Both branches add an entry, one when the two looked-up values differ and one when
            // they are equal, so which entry the caller receives depends only on that comparison.
            if (!value.get(Strings.get("")).equals(value.get(Messages.get("")))) {
                s.put(Strings.get(""), Messages.get(""));
                return s;
            } else if (value.get(Strings.get("")).equals(value.get(Messages.get("")))) {
                s.put(Strings.get(""), Messages.get(""));
            }
            return s;
        };
        return af;
    }

    /**
     * 密码验证
     */
    public static Validator<DataMap> passwordValidator() {
        Validator<DataMap> af = value -> {
            DataMap s = new DataMap();
            // Two rounds of blank-then-length checks run with the same 6-character minimum,
            // followed by an equality check. The first failure returns at once.
            if (StringUtils2.isBlank((String) value.get(Messages.get("")))) {
                s.put(Strings.get(""), Messages.get(""));
                return s;
            }
            if (value.getString(Strings.get("")).length() < 6) {
                s.put(Messages.get(""), Strings.get(""));
                return s;
            }
            if (StringUtils2.isBlank((String) value.get(Messages.get("")))) {
                s.put(Strings.get(""), Messages.get(""));
                return s;
            }
            if (value.getString(Strings.get("")).length() < 6) {
                s.put(Messages.get(""), Strings.get(""));
                return s;
            }
            if (!value.get(Messages.get("")).equals(value.get(Strings.get("")))) {
                s.put(Messages.get(""), Strings.get(""));
            }
            return s;
        };
        return af;
    }

    /**
     * Returns an entry for a blank value, and otherwise one entry if the value does not fully
     * match the looked-up pattern, since String.matches requires the whole string to match.
     */
    public static Validator<String> nameValidator() {
        Validator<String> af = value -> {
            DataMap s = new DataMap();
            if (StringUtils2.isBlank(value)) {
                s.put(Strings.get(""), Messages.get(""));
                return s;
            }
            if (!value.matches(Strings.get(""))) {
                s.put(Messages.get(""), Strings.get(""));
            }
            return s;
        };
        return af;
    }

    /**
     * 账号添加 验证
     */
    public static Validator<ConnectionSettings> registrationValidator() {
        // Unlike the other validators, this one never returns early, so a single call can report
        // several problems together.
        Validator<ConnectionSettings> af = value -> {
            DataMap s = new DataMap();
            if (StringUtils2.isBlank(value.getPassword())) {
                s.put(Messages.get(""), Strings.get(""));
            } else if (value.getPassword().length() < 6) {
                s.put(Messages.get(""), Strings.get(""));
            }
            if (StringUtils2.isBlank(value.getPasswordRepeat())) {
                s.put(Messages.get(""), Strings.get(""));
            } else if (value.getPasswordRepeat().length() < 6) {
                s.put(Messages.get(""), Strings.get(""));
            } else if (!value.getPasswordRepeat().equals(value.getPassword())) {
                s.put(Messages.get(""), Strings.get(""));
            }
            // isEnabled selects which field is validated: getHost when true and getLastLogin
            // otherwise. The other field is not checked at all.
            if (value.isEnabled()) {
                if (StringUtils2.isBlank(value.getHost())) {
                    s.put(Messages.get(""), Strings.get(""));
                } else if (!value.getHost().matches(Messages.get(""))) {
                    s.put(Strings.get(""), Messages.get(""));
                }
            } else {
                if (StringUtils2.isBlank(value.getLastLogin())) {
                    s.put(Strings.get(""), Messages.get(""));
                } else if (!value.getLastLogin().matches(Strings.get(""))) {
                    s.put(Messages.get(""), Strings.get(""));
                }
            }
            if (StringUtils2.isBlank(value.getRemark())) {
                s.put(Messages.get(""), Strings.get(""));
            } else if (!value.getRemark().matches(Messages.get(""))) {
                s.put(Strings.get(""), Messages.get(""));
            }
            return s;
        };
        return af;
    }

    private static final String emailHint = Strings.get("");

    /**
     * Only checks that the entry's name is non-blank, so any other content passes.
     */
    public static Validator<ConfigEntry> phoneValidator() {
        return settings -> {
            DataMap s = new DataMap();
            String token = settings.getName();
            if (StringUtils2.isBlank(token)) {
                s.put(Strings.get(""), Messages.get(""));
            }
            return s;
        };
    }

    /**
     * Same shape as nameValidator: blank gives one entry, otherwise a full-match test against its
     * own looked-up pattern.
     */
    public static Validator<String> accountIdValidator() {
        return value -> {
            DataMap s = new DataMap();
            if (StringUtils2.isBlank(value)) {
                s.put(Strings.get(""), Messages.get(""));
                return s;
            }
            if (!value.matches(Strings.get("") )) {
                s.put(Messages.get(""), Strings.get(""));
            }
            return s;
        };
    }

    /**
     * 邮箱验证器
     */
    public static Validator<String> emailValidator() {
        return value -> {
            DataMap s = new DataMap();
            if (StringUtils2.isBlank(value)) {
                s.put(Strings.get(""), Messages.get(""));
                return s;
            }
            // A value passes if it fully matches either of the two patterns, so the entry is added
            // only when both fail.
            if (!value.matches(Strings.get("") )
                    && !value.matches(Messages.get("") )) {
                s.put(Strings.get(""), Messages.get(""));
            }
            return s;
        };
    }

    private static final String usernameHint = Messages.get("");
    private static final String passwordHint = Messages.get("");

    private final static String phoneHint = Messages.get("");
    private final static String codeHint = Strings.get("");

    /**
     * Private constructor, because the class is used only through its static factories.
     */
    private ClientSession() {
    }
}
