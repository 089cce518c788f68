package com.prilavio.personaldimension.config;

import com.prilavio.personaldimension.friend.Permission;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * {@code ConfigManager} 是配置的读取门面，
 * 通过 Supplier 注入方式获取数据源，避免模块间直接引用。
 *
 * <p><b>白名单/黑名单模式规则：</b></p>
 * <ul>
 *   <li>{@link BlockListMode#WHITELIST}：方块列表是<em>允许清单</em>，只有列表中的方块被允许。</li>
 *   <li>{@link BlockListMode#BLACKLIST}：方块列表是<em>禁止清单</em>，列表中的方块不被允许。</li>
 * </ul>
 * 方块列表会按列表引用与模式缓存为集合快照；权限配置每次实时读取。
 */
public final class ConfigManager {

    private ConfigManager() {
    }

    // -------------------------------------------------------------------------
    // 方块白/黑名单模式
    // -------------------------------------------------------------------------

    /**
     * 方块白/黑名单模式。
     * <ul>
     *   <li>{@link #WHITELIST}：列表为允许清单，列表外的方块<em>不允许</em>。</li>
     *   <li>{@link #BLACKLIST}：列表为禁止清单，列表内的方块<em>不允许</em>。</li>
     * </ul>
     */
    public enum BlockListMode {

        /**
         * 白名单模式：列表即允许清单，仅列表中的方块被允许。
         */
        WHITELIST("personaldimension.configuration.blockListMode.whitelist"),

        /**
         * 黑名单模式：列表即禁止清单，列表中的方块不被允许。
         */
        BLACKLIST("personaldimension.configuration.blockListMode.blacklist");

        private final String translationKey;

        BlockListMode(String translationKey) {
            this.translationKey = translationKey;
        }

        /**
         * 返回此模式的本地化显示名称。
         *
         * @return 翻译后的 {@link class_2561} 显示名称
         */
        public class_2561 getTranslatedName() {
            return class_2561.method_43471(this.translationKey);
        }
    }

    private static final class CacheEntry {
        private final Set<String> set;
        private final BlockListMode mode;
        private final List<? extends String> sourceRef;

        CacheEntry(Set<String> set, BlockListMode mode, List<? extends String> sourceRef) {
            this.set = set;
            this.mode = mode;
            this.sourceRef = sourceRef;
        }
    }

    /**
     * EMPTY holds an empty set in BLACKLIST mode, which allows every block. That matches what an
     * empty list would produce anyway.
     */
    private static final CacheEntry EMPTY = new CacheEntry(Set.of(), BlockListMode.BLACKLIST, List.of());

    // 缓存整体替换，init 时重置为空条目，使下一次查询重新构建快照。
    private static final AtomicReference<CacheEntry> CACHE = new AtomicReference<>(EMPTY);

    private static volatile Supplier<List<? extends String>> blockListSupplier;
    private static volatile Supplier<BlockListMode> modeSupplier;

    // -------------------------------------------------------------------------
    // 注入
    // -------------------------------------------------------------------------

    /**
     * 初始化配置管理器，注入方块列表与模式的数据源。
     *
     * <p>此后所有读取均委托给这两个 Supplier。
     *
     * @param modeSupplier      提供当前 {@link BlockListMode} 的 Supplier，不得为 {@code null}
     * @param blockListSupplier 提供当前方块名黑/白名单的 Supplier，不得为 {@code null}
     */
    public static void init(
            Supplier<BlockListMode> modeSupplier,
            Supplier<List<? extends String>> blockListSupplier
    ) {
        ConfigManager.modeSupplier = modeSupplier;
        ConfigManager.blockListSupplier = blockListSupplier;
        // Resetting the cache forces a rebuild on the next lookup, even when the new supplier
        // returns the same list instance.
        CACHE.set(EMPTY);
    }

    /**
     * 初始化权限配置数据源。
     *
     * @param supplier 提供权限配置映射的 Supplier
     */
    public static void initPermissionConfig(Supplier<Map<Permission, PermissionConfig>> supplier) {
        permissionConfigSupplier = supplier;
    }

    // -------------------------------------------------------------------------
    // 方块许可判定
    // -------------------------------------------------------------------------

    private static CacheEntry currentEntry() {
        CacheEntry entry = CACHE.get();
        // init must have run first. Both suppliers are read without a null check.
        List<? extends String> currentList = blockListSupplier.get();
        BlockListMode currentMode = modeSupplier.get();
        // The cache hit test compares the list by reference, not by content. A supplier that
        // changes the same list in place keeps the old snapshot until init runs again or the mode
        // changes.
        if (entry.sourceRef == currentList && entry.mode == currentMode) {
            return entry;
        }
        // Null elements are skipped and duplicates collapse. An empty list allows no block in
        // WHITELIST mode and every block in BLACKLIST mode.
        Set<String> snapshot = new HashSet<>(currentList.size());
        for (String s : currentList) {
            if (s != null) {
                snapshot.add(s);
            }
        }
        CacheEntry fresh = new CacheEntry(Collections.unmodifiableSet(snapshot), currentMode, currentList);
        // If another thread replaced the entry first, this snapshot is dropped and that thread's
        // entry is returned instead. That entry was built from the list that thread read.
        if (CACHE.compareAndSet(entry, fresh)) {
            return fresh;
        }
        return CACHE.get();
    }

    /**
     * 判断给定方块是否被允许。
     *
     * <p>结果由以下来源综合决定：
     * <ol>
     *   <li>通过 {@link class_7923#field_41175} 注册表将 {@code block} 转换为
     *       {@code namespace:path} 格式的资源位置字符串。</li>
     *   <li>读取当前方块名列表与模式的快照
     *       （带内存缓存，列表引用或模式变化时重新构建）。</li>
     *   <li>若模式为 {@link BlockListMode#WHITELIST}（白名单）：仅当方块在列表中时返回 {@code true}。</li>
     *   <li>若模式为 {@link BlockListMode#BLACKLIST}（黑名单）：仅当方块不在列表中时返回 {@code true}。</li>
     * </ol>
     *
     * @param block 待检查的方块实例，不得为 {@code null}
     * @return 若方块被允许则返回 {@code true}，否则返回 {@code false}
     */
    public static boolean isBlockAllowed(class_2248 block) {
        // List entries must match this "namespace:path" text exactly. Any other spelling is simply
        // not found.
        String id = class_7923.field_41175.method_10221(block).toString();
        CacheEntry entry = currentEntry();
        boolean inList = entry.set.contains(id);
        // For example, with "minecraft:stone" in the list, stone is allowed in WHITELIST mode and
        // refused in BLACKLIST mode.
        return entry.mode == BlockListMode.WHITELIST ? inList : !inList;
    }

    /**
     * 校验给定的方块名字符串是否指向一个已注册的方块。
     *
     * <p>判定流程：
     * <ol>
     *   <li>进行 {@code instanceof} 检查，确保对象是 {@link String} 类型。</li>
     *   <li>通过 {@link class_2960#method_12829(String)} 解析为资源位置；
     *       解析失败（返回 {@code null}）则表示格式非法，直接返回 {@code false}。</li>
     *   <li>最终通过 {@link class_7923#field_41175} 注册表确认该方块已注册。</li>
     * </ol>
     *
     * @param value 待验证的对象，通常为用户输入的方块名字符串
     * @return 若对象是合法的已注册方块名字符串则返回 {@code true}
     */
    public static boolean validateBlockName(Object value) {
        if (!(value instanceof String s)) return false;
        class_2960 id = class_2960.method_12829(s);
        // A null id means the string could not be parsed. It is rejected before the registry
        // lookup.
        return id != null && class_7923.field_41175.method_10250(id);
    }

    // =========================================================================
    // 权限配置
    // =========================================================================

    /**
     * 单个权限的 mod 层配置。
     */
    public static final class PermissionConfig {
        private final boolean enabled;
        private final boolean defaultOn;

        /**
         * @param enabled   若为 {@code false}，该权限在 mod 层被禁用
         * @param defaultOn 权限启用时的默认勾选状态；仅在 {@code enabled=true} 时有效
         */
        public PermissionConfig(boolean enabled, boolean defaultOn) {
            this.enabled = enabled;
            this.defaultOn = defaultOn;
        }

        /** 判断权限是否在 mod 层被启用。 */
        public boolean enabled() {
            return enabled;
        }

        /** 判断权限启用时是否默认勾选。 */
        public boolean defaultOn() {
            return defaultOn;
        }
    }

    /**
     * This stays null until initPermissionConfig is called. Both readers handle that case.
     */
    private static volatile Supplier<Map<Permission, PermissionConfig>> permissionConfigSupplier;

    /**
     * 判断某权限在 mod 层是否启用。
     *
     * <p>若尚无权限配置或该权限未配置，默认视为启用。</p>
     *
     * @param p 权限枚举
     * @return 若该权限在 mod 层被启用则返回 {@code true}
     */
    public static boolean isPermissionEnabled(Permission p) {
        Supplier<Map<Permission, PermissionConfig>> s = permissionConfigSupplier;
        // If the supplier is missing, the map is null or the permission has no entry, the
        // permission counts as enabled.
        if (s == null) return true;
        Map<Permission, PermissionConfig> m = s.get();
        if (m == null) return true;
        PermissionConfig cfg = m.get(p);
        return cfg == null || cfg.enabled();
    }

    /**
     * 判断某权限启用时是否默认勾选。
     *
     * <p>仅当 {@code isPermissionEnabled(p)} 为 {@code true} 时有意义。</p>
     *
     * @param p 权限枚举
     * @return 若该权限默认被勾选则返回 {@code true}
     */
    public static boolean isPermissionDefaultOn(Permission p) {
        Supplier<Map<Permission, PermissionConfig>> s = permissionConfigSupplier;
        // The defaults here are the opposite of isPermissionEnabled: missing config means the
        // permission is not on by default.
        if (s == null) return false;
        Map<Permission, PermissionConfig> m = s.get();
        if (m == null) return false;
        PermissionConfig cfg = m.get(p);
        return cfg != null && cfg.defaultOn();
    }

    /**
     * 获取所有在 mod 层启用的权限（仅反映 mod 开关）。
     *
     * @return 启用的权限列表，顺序由 {@link Permission} 枚举定义
     */
    public static List<Permission> availablePermissions() {
        List<Permission> result = new ArrayList<>();
        for (Permission p : Permission.values()) {
            // The order follows Permission.values().
            if (isPermissionEnabled(p)) result.add(p);
        }
        return result;
    }

    /**
     * 获取已启用且默认勾选的权限集合。
     *
     * @return 新建的 {@link EnumSet}
     */
    public static EnumSet<Permission> defaultEnabledPermissions() {
        EnumSet<Permission> set = EnumSet.noneOf(Permission.class);
        for (Permission p : Permission.values()) {
            // defaultOn is ignored when the permission is disabled, so both checks are needed.
            if (isPermissionEnabled(p) && isPermissionDefaultOn(p)) {
                set.add(p);
            }
        }
        return set;
    }
}
