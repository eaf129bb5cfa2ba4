package com.obveto.client;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 按 {@link Keys} 在 {@link Account} 与 {@link MarketSubmission} 之间读写、比较和合并字段的静态工具。
 */
public class PropertyUtil {
    private static final Logger LOG = LoggerFactory.getLogger(PropertyUtil.class);

    /**
     * 按键集合逐字段比对两个 value 的属性值；任一不等返回 false。
     */
    public static boolean matches(MarketSubmission a, MarketSubmission b, Set<Keys> keys) {
        for (Keys k : keys) {
            Object va = readValue(a, k);
            Object vb = readValue(b, k);
            if (!Objects.equals(AppUtil.defaultIfEmpty(va, null), AppUtil.defaultIfEmpty(vb, null))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 从 {@link Account} 读字段值；TaskManager 处于 {@code AppMode.g} 时 y/D/g/C/z/b 改从 byAcc2 读取。
     * 没有对应字段时返回 null。
     */
    public static <T> T resolveValue(Account acc, MarketSubmission byAcc2, Keys field) {
        switch (field) {
            case m:
                return (T) acc.getAttribute(field) ;
            case f:
                return (T) acc.getAddress();
            case y:
                return (T) (ServiceLocator.get(TaskManager.class).getMode() == AppMode.g ? byAcc2.getResultText() : acc.getUsername());
            case M:
                return (T) acc.getAttribute(field);
            case F:
                return (T) acc.getAttribute(field);
            case D:
                return (T) (ServiceLocator.get(TaskManager.class).getMode() == AppMode.g ? byAcc2.getFileName() : acc.getDescription());
            case g:
                return (T) (ServiceLocator.get(TaskManager.class).getMode() == AppMode.g ? byAcc2.getVersion() : acc.getAttribute(field));
            case C:
                return (T) (ServiceLocator.get(TaskManager.class).getMode() == AppMode.g ? byAcc2.getMessage() : acc.getEmail());
            case z:
                return (T) (ServiceLocator.get(TaskManager.class).getMode() == AppMode.g ? byAcc2.getContact() : acc.getAuthor());
            case b:
                return (T) (ServiceLocator.get(TaskManager.class).getMode() == AppMode.g ? byAcc2.getOutputs() : acc.getAttribute(field));
            case o:
                return (T) acc.getPhoneNumber();
            case P:
                return (T) acc.getAttribute(field);
            case j:
                return (T) acc.getAttribute(field);
            case R:
                return (T) acc.getSessionKey();
            case c:
                return (T) acc.getAttribute(field);
            case E:
                return (T) acc.getAttribute(field);
            case n:
                return (T) acc.getAttribute(field);
            case e:
                return (T) acc.getAttribute(field);
            case r:
                return (T) acc.getAttribute(field);
            case l:
            case A:
            case G:
            case K:
            case B:
            case S:
            case k:
            case J:
            case i:
            case p:
            case H:
            case d:
                return (T) acc.getAttribute(field);
            default:
                return null;
        }
    }

    /**
     * 把 v 写入 {@link MarketSubmission} 的字段 k；没有对应 setter 的字段不做处理。
     */
    public static void applyValue(MarketSubmission item, Keys k, Object v) {
        switch (k) {
            case m:
                item.setErrorMsg((String) v);
                break;
            case f:
                item.setJudgeResult((String) v);
                break;
            case y:
                item.setResultText((String) v);
                break;
            case M:
                item.setOwner((String) v);
                break;
            case F:
                item.setKeywords((String) v);
                break;
            case D:
                item.setFileName((String) v);
                break;
            case g:
                item.setVersion((String) v);
                break;
            case C:
                item.setMessage((String) v);
                break;
            case z:
                item.setContact((String) v);
                break;
            case b:
                item.setOutputs((List) v);
                break;
            case L:
                item.setAttribute(k, v);
                break;
            case t:
                item.setAttribute(k, v);
                break;
            case a:
                item.setAttribute(k, v);
                break;
            case x:
                item.setAttribute(k, v);
                break;
            case o:
                item.setSummary((String) v);
                break;
            case P:
                item.setDetail((String) v);
                break;
            case j:
                item.setMemory((String) v);
                break;
            case R:
                item.setNote((String) v);
                break;
            case c:
                item.setPath((String) v);
                break;
            case E:
                item.setLanguage((String) v);
                break;
            case n:
                item.setDisplayText((String) v);
                break;
            case e:
                item.setAttribute(k, v);
                break;
            case r:
                item.setAttribute(k, v);
                break;
            case l:
            case A:
            case G:
            case K:
            case B:
            case S:
            case k:
            case J:
            case i:
            case p:
            case H:
            case d:
                item.setAttribute(k, v);
                break;
            default:
                break;
        }
    }

    /**
     * 从 {@link MarketSubmission} 读字段 k 的值；没有对应字段时返回 null。
     */
    public static <T> T readValue(MarketSubmission item, Keys k) {
        switch (k) {
            case m:
                return (T) item.getErrorMsg();
            case f:
                return (T) item.getJudgeResult();
            case y:
                return (T) item.getResultText();
            case M:
                return (T) item.getOwner();
            case F:
                return (T) item.getKeywords();
            case D:
                return (T) item.getFileName();
            case g:
                return (T) item.getVersion();
            case C:
                return (T) item.getMessage();
            case z:
                return (T) item.getContact();
            case b:
                return (T) item.getOutputs();
            case L:
                return (T) item.getAttribute(k);
            case t:
                return (T) item.getAttribute(k);
            case a:
                return (T) item.getAttribute(k);
            case h:
                return (T) item.getAttribute(k);
            case x:
                return (T) item.getAttribute(k);
            case o:
                return (T) item.getSummary();
            case P:
                return (T) item.getDetail();
            case j:
                return (T) item.getMemory();
            case R:
                return (T) item.getNote();
            case c:
                return (T) item.getPath();
            case E:
                return (T) item.getLanguage();
            case n:
                return (T) item.getDisplayText();
            case e:
                return (T) item.getAttribute(k);
            case r:
                return (T) item.getAttribute(k);
            case l:
            case A:
            case G:
            case K:
            case B:
            case S:
            case k:
            case J:
            case i:
            case p:
            case H:
            case d:
                return (T) item.getAttribute(k);
            default:
                return null;
        }
    }

    /**
     * 向 extraKeys 追加 L/t/a/h/x 后把它们作为排除字段，对 byOtherAcc2 的其余字段：
     * item.isSelected() 为真时保留原值，否则把从 acc 解析出的值经 rules 转换后写入。
     */
    public static void mergeInto(Account acc, Account otherAccount, MarketSubmission byAcc2, MarketSubmission byOtherAcc2, AccountEntry item, EnumMap<Keys, MarketFieldRule<?>> rules, List<Keys> extraKeys) {
        extraKeys.add(Keys.L);
        extraKeys.add(Keys.t);
        extraKeys.add(Keys.a);
        extraKeys.add(Keys.h);
        extraKeys.add(Keys.x);
        Keys[] excluded = new Keys[extraKeys.size()];
        extraKeys.toArray(excluded);
        applyFiltered(byOtherAcc2, rules, (target, e) -> {
            Keys k = e.getKey();
            Object fresh = readValue(target, k);
            if (item.isSelected()) {
                return fresh;
            }
            MarketFieldRule v = e.getValue();
            Object resolved = resolveValue(acc, byAcc2, k);
            if (!v.validateValue(fresh)) {
                return v.acceptIfValid(resolved);
            }
            return v.acceptIfValid(resolved);
        }, excluded);
    }

    /**
     * 按字段类型是否为 {@link MessageBody} 挑出 {@link Keys} 的子集，返回新 List。
     *
     * @param messageBodies {@code true} 取类型为 MessageBody 的字段，{@code false} 取其余字段。
     */
    public static List<Keys> keysByType(boolean messageBodies) {
        List<Keys> result = new ArrayList<>();
        for (Keys k : Keys.values()) {
            Class<?> ruleClass = k.getRuleClass();
            if (messageBodies && MessageBody.class.isAssignableFrom(ruleClass)) {
                result.add(k);
            } else if (!messageBodies && !MessageBody.class.isAssignableFrom(ruleClass)) {
                result.add(k);
            }
        }
        return result;
    }

    private PropertyUtil() {
    }

    /**
     * 字段 k 的默认字符串值。
     */
    public static String defaultFor(Keys k) {
        switch (k) {
            case y:
                return DateWindow.unscramble("");
            case F:
                return Triple.xorDecode("");
            case b:
                return Triple.xorDecode("");
            case L:
                return Triple.xorDecode("");
            case t:
                return DateWindow.unscramble("");
            case a:
                return Triple.xorDecode("");
            case x:
                return DateWindow.unscramble("");
            case G:
                return DateWindow.unscramble("");
            case K:
                return Triple.xorDecode("");
            case B:
                return DateWindow.unscramble("");
            case S:
                return Triple.xorDecode("");
            case k:
                return DateWindow.unscramble("");
            case p:
                return DateWindow.unscramble("");
            default:
                return Triple.xorDecode("");
        }
    }

    /**
     * 遍历 rules：跳过 excluded、m/f/V 与无效项，用 fn 算出新值（集合与 Map 先复制）后写入 item。
     * {@link #mergeInto}、{@link #mergeMissing} 与 {@link #copyAll} 共享这套流程。
     */
    public static void applyFiltered(MarketSubmission item, EnumMap<Keys, MarketFieldRule<?>> rules, BiFunction<MarketSubmission, Map.Entry<Keys, MarketFieldRule<?>>, ?> fn, Keys... excluded) {
        Set<Keys> ignored = Stream.of(excluded).collect(Collectors.toSet());
        ignored.add(Keys.m);
        ignored.add(Keys.f);
        ignored.add(Keys.V);
        for (Iterator<Map.Entry<Keys, MarketFieldRule<?>>> entries = rules.entrySet().iterator(); entries.hasNext(); ) {
            Map.Entry<Keys, MarketFieldRule<?>> next = entries.next();
            Keys k = next.getKey();
            MarketFieldRule v = next.getValue();
            if (ignored.contains(k)) {
                continue;
            }

            if (Validatable.isNotReady(v)) {
                continue;
            }
            Object fresh;
            fresh = fn.apply(item, next);
            if (fresh instanceof Collection<?>) {
                fresh = CollectionUtils2.copyCollection((Collection) fresh);
            } else if (fresh instanceof Map<?, ?>) {
                fresh = CollectionUtils2.copyMap((Map<Object, Object>) fresh);
            }

            applyValue(item, k, fresh);
        }
    }

    /**
     * 对 item 的字段：当前值经 rules 校验非空、而从 acc 解析出的值校验为空时改用解析值，否则保留当前值。
     *
     * @param item   当前账户
     */
    public static void mergeMissing(Account acc, MarketSubmission item, EnumMap<Keys, MarketFieldRule<?>> rules) {
        applyFiltered(item, rules, (target, e) -> {
            Keys k = e.getKey();
            MarketFieldRule v = e.getValue();
            Object resolved = resolveValue(acc, item, k);
            Object current = readValue(target, k);
            if (v.getValidationError(current) == null || v.getValidationError(resolved) != null) {
                return current;
            }
            return resolved;
        });
    }

    /**
     * 把 {@code source} 的字段整体拷贝到 {@code target}（就地改写 target 并返回它）。
     */
    public static MarketSubmission copyAll(MarketSubmission source, MarketSubmission target) {
        EnumMap<Keys, MarketFieldRule<?>> rules = new EnumMap<>(Keys.class);
        for (Keys k : Keys.values()) {
            rules.put(k, null);
        }
        applyFiltered(target, rules, new BiFunction<MarketSubmission, Map.Entry<Keys, MarketFieldRule<?>>,
                Object>() {
            @Override
            public Object apply(MarketSubmission owner, Map.Entry<Keys, MarketFieldRule<?>> entry) {
                return readValue(source, entry.getKey());
            }
        });
        target.setUserName(source.getUserName());
        target.setErrorMsg(source.getErrorMsg());
        target.setJudgeResult(source.getJudgeResult());
        target.setProblemId(source.getProblemId());
        target.setTime(source.getTime());
        target.setStatus(source.getStatus());
        target.setText(source.getText());
        target.setScore(source.getScore());
        target.setTagList(source.getTagList());
        target.setRank(source.getRank());
        target.setCreatedAt(source.getCreatedAt());
        target.setUpdatedAt(source.getUpdatedAt());
        return target;
    }
}
