package com.obveto.client;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 按 {@link Keys} 在 {@link Account} 与 {@link Account2} 之间读写、比较和合并字段的静态工具。
 */
public class PropertyUtil {
    private static final Logger LOG = LoggerFactory.getLogger(PropertyUtil.class);

    /**
     * 按键集合逐字段比对两个 value 的属性值；任一不等返回 false。
     */
    public static boolean matches(Account2 a, Account2 b, Set<Keys> keys) {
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
     * 从 {@link Account} 读字段值；CenterPane 处于 {@code Mode.g} 时 y/D/g/C/z/b 改从 byAcc2 读取。
     * 没有对应字段时返回 null。
     */
    public static <T> T resolveValue(Account acc, Account2 byAcc2, Keys field) {
        switch (field) {
            case m:
                return (T) acc.J() ;
            case f:
                return (T) acc.E();
            case y:
                return (T) (ServiceLocator.I_4(CenterPane.class).getMode() == Mode.g ? byAcc2.a() : acc.B());
            case M:
                return (T) acc.h();
            case F:
                return (T) acc.k();
            case D:
                return (T) (ServiceLocator.I_4(CenterPane.class).getMode() == Mode.g ? byAcc2.I_10() : acc.f());
            case g:
                return (T) (ServiceLocator.I_4(CenterPane.class).getMode() == Mode.g ? byAcc2.k() : acc.c());
            case C:
                return (T) (ServiceLocator.I_4(CenterPane.class).getMode() == Mode.g ? byAcc2.E() : acc.S());
            case z:
                return (T) (ServiceLocator.I_4(CenterPane.class).getMode() == Mode.g ? byAcc2.B() : acc.C());
            case b:
                return (T) (ServiceLocator.I_4(CenterPane.class).getMode() == Mode.g ? byAcc2.I_2() : acc.G_4());
            case o:
                return (T) acc.i();
            case P:
                return (T) acc.a();
            case j:
                return (T) acc.I_8();
            case R:
                return (T) acc.K();
            case c:
                return (T) acc.d_2();
            case E:
                return (T) acc.D();
            case n:
                return (T) acc.M();
            case e:
                return (T) acc.H();
            case r:
                return (T) acc.A();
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
     * 把 v 写入 {@link Account2} 的字段 k；没有对应 setter 的字段不做处理。
     */
    public static void applyValue(Account2 item, Keys k, Object v) {
        switch (k) {
            case m:
                item.A((String) v);
                break;
            case f:
                item.I((String) v);
                break;
            case y:
                item.F((String) v);
                break;
            case M:
                item.m((String) v);
                break;
            case F:
                item.c((String) v);
                break;
            case D:
                item.h((String) v);
                break;
            case g:
                item.l((String) v);
                break;
            case C:
                item.M((String) v);
                break;
            case z:
                item.B((String) v);
                break;
            case b:
                item.d((List)v);
                break;
            case L:
                item.H((RecordWrapper) v);
                break;
            case t:
                item.G((RecordWrapper) v);
                break;
            case a:
                item.d((RecordWrapper) v);
                break;
            case x:
                item.K((RecordWrapper) v);
                break;
            case o:
                item.k((String) v);
                break;
            case P:
                item.d((String) v);
                break;
            case j:
                item.D((String) v);
                break;
            case R:
                item.b((String) v);
                break;
            case c:
                item.L((String) v);
                break;
            case E:
                item.i((String) v);
                break;
            case n:
                item.H((String) v);
                break;
            case e:
                item.K((String) v);
                break;
            case r:
                item.J((String) v);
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
     * 从 {@link Account2} 读字段 k 的值；没有对应字段时返回 null。
     */
    public static <T> T readValue(Account2 item, Keys k) {
        switch (k) {
            case m:
                return (T) item.l();
            case f:
                return (T) item.K_3();
            case y:
                return (T) item.a();
            case M:
                return (T) item.d_4();
            case F:
                return (T) item.F();
            case D:
                return (T) item.I_10();
            case g:
                return (T) item.k();
            case C:
                return (T) item.E();
            case z:
                return (T) item.B();
            case b:
                return (T) item.I_2();
            case L:
                return (T) item.G_6();
            case t:
                return (T) item.D();
            case a:
                return (T) item.K();
            case h:
                return (T) item.H_2();
            case x:
                return (T) item.I_7();
            case o:
                return (T) item.J();
            case P:
                return (T) item.D_2();
            case j:
                return (T) item.e();
            case R:
                return (T) item.j();
            case c:
                return (T) item.c();
            case E:
                return (T) item.f();
            case n:
                return (T) item.m();
            case e:
                return (T) item.A();
            case r:
                return (T) item.S();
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
     * item.J() 为真时保留原值，否则把从 acc 解析出的值经 value 转换后写入。
     */
    public static void mergeInto(Account acc, Account otherAccount, Account2 byAcc2, Account2 byOtherAcc2, AccountEntry item, EnumMap<Keys, PropertyValue<?>> value, List<Keys> extraKeys) {
        extraKeys.add(Keys.L);
        extraKeys.add(Keys.t);
        extraKeys.add(Keys.a);
        extraKeys.add(Keys.h);
        extraKeys.add(Keys.x);
        Keys[] s = new Keys[extraKeys.size()];
        extraKeys.toArray(s);
        applyFiltered(byOtherAcc2, value, (label, e) -> {
            Keys k = e.getKey();
            Object fresh = readValue(label, k);
            if (item.J()) {
                return fresh;
            }
            PropertyValue v = e.getValue();
            Object fs = resolveValue(acc, byOtherAcc2, k);
            if (!v.I_7(fresh)) {
                return v.I(fs);
            }
            return v.I(fs);
        }, s);
    }

    /**
     * 按字段类型是否为 {@link MessageBody} 挑出 {@link Keys} 的子集，返回新 List。
     *
     * @param isAccount {@code true} 取类型为 MessageBody 的字段，{@code false} 取其余字段。
     */
    public static List<Keys> keysByType(boolean isAccount) {
        List<Keys> result = new ArrayList<>();
        for (Keys k : Keys.values()) {
            Class<?> value = k.I_2();
            if (isAccount && MessageBody.class.isAssignableFrom(value)) {
                result.add(k);
            } else if (!isAccount && !MessageBody.class.isAssignableFrom(value)) {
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
     * 遍历 value：跳过 excluded、m/f/V 与无效项，用 fn 算出新值（集合与 Map 先复制）后写入 item。
     * {@link #mergeInto}、{@link #mergeMissing} 与 {@link #copyAll} 共享这套流程。
     */
    public static void applyFiltered(Account2 item, EnumMap<Keys, PropertyValue<?>> value, BinaryFunction<Account2, Map.Entry<Keys, PropertyValue<?>>, ?> fn, Keys... excluded) {
        Set<Keys> ignored = Stream.of(excluded).collect(Collectors.toSet());
        ignored.add(Keys.m);
        ignored.add(Keys.f);
        ignored.add(Keys.V);
        for (Iterator<Map.Entry<Keys, PropertyValue<?>>> result = value.entrySet().iterator(); result.hasNext(); ) {
            Map.Entry<Keys, PropertyValue<?>> next = result.next();
            Keys k = next.getKey();
            PropertyValue v = next.getValue();
            if (ignored.contains(k)) {
                continue;
            }

            if (Validatable.isInvalid(v)) {
                continue;
            }
            Object fresh;
            fresh = fn.I(item, next);
            if (fresh instanceof Collection<?>) {
                fresh = CollectionUtils2.copyCollection((Collection) fresh);
            } else if (fresh instanceof Map<?, ?>) {
                fresh = CollectionUtils2.copyMap((Map<Object, Object>) fresh);
            }

            applyValue(item, k, fresh);
        }
    }

    /**
     * 对 item 的字段：当前值经 value 校验非空、而从 acc 解析出的值校验为空时改用解析值，否则保留当前值。
     *
     * @param item   当前账户
     */
    public static void mergeMissing(Account acc, Account2 item, EnumMap<Keys, PropertyValue<?>> value) {
        applyFiltered(item, value, (label, e) -> {
            Keys k = e.getKey();
            PropertyValue v = e.getValue();
            Object fr = resolveValue(acc, item, k);
            Object cur = readValue(label, k);
            if (v.I_5(cur) == null || v.I_5(fr) != null) {
                return cur;
            }
            return fr;
        });
    }

    /**
     * 把 {@code source} 的字段整体拷贝到 {@code target}（就地改写 target 并返回它）。
     */
    public static Account2 copyAll(Account2 source, Account2 target) {
        EnumMap<Keys, PropertyValue<?>> value = new EnumMap<>(Keys.class);
        for (Keys k : Keys.values()) {
            value.put(k, null);
        }
        applyFiltered(target, value, new BinaryFunction<Account2, Map.Entry<Keys, PropertyValue<?>>,
                Object>() {
            @Override
            public Object I(Account2 owner, Map.Entry<Keys, PropertyValue<?>> entry) {
                return readValue(source, entry.getKey());
            }
        });
        target.S(source.i());
        target.A(source.l());
        target.I(source.K_3());
        target.G(source.G_3());
        target.e(source.C());
        target.E(source.H_3());
        target.a(source.b());
        target.I(source.I_8());
        target.f(source.L());
        target.G(source.d_3());
        target.d(source.G());
        target.I(source.I());
        return target;
    }
}
