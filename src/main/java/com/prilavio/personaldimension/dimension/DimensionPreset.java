package com.prilavio.personaldimension.dimension;

/**
 * 个人维度的预设类型。
 *
 * <p>每个枚举常量通过 {@link #id()} 方法提供一个稳定的整数编码，
 * 可用 {@link #byId(int)} 反查。</p>
 */
public enum DimensionPreset {

    /**
     * 虚空预设（id = 0）。
     */
    VOID(0),

    /**
     * 天空岛预设（id = 1）。
     */
    SKY_ISLAND(1),

    /**
     * 自定义模板预设（id = 2），需要选择结构模板。
     */
    CUSTOM(2);

    /** 预设的稳定整数编码。 */
    private final int id;

    /**
     * 构造函数，绑定稳定的整数编码。
     *
     * @param id 预设的稳定整数编码
     */
    DimensionPreset(int id) {
        // These ids are stored values. Renumbering them changes which preset existing data maps
        // to.
        this.id = id;
    }

    /**
     * 返回此预设的稳定整数编码。
     *
     * @return 预设的稳定整数 ID
     */
    public int id() {
        return id;
    }

    /**
     * 此预设是否需要用户先选择结构模板。
     *
     * <p>仅 {@link #CUSTOM} 返回 {@code true}。</p>
     *
     * @return 需要用户指定模板时为 {@code true}
     */
    public boolean requiresTemplate() {
        return this == CUSTOM;
    }

    /**
     * 通过整数 ID 查找对应的预设枚举常量。
     *
     * <p>若传入的 ID 无法匹配任何已知预设，回退到 {@link #VOID}。</p>
     *
     * @param id 预设的稳定整数编码
     * @return 对应的枚举常量，若无匹配则返回 {@link #VOID}
     */
    public static DimensionPreset byId(int id) {
        for (DimensionPreset p : values()) {
            // Unknown ids, such as 7 or -1, fall back to VOID instead of throwing.
            if (p.id == id) return p;
        }
        // ID 非法时优雅降级为虚空预设
        return VOID;
    }
}
