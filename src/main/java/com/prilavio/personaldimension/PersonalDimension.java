/*
 * Holds shared constants: the mod id string, one logger, and two integer bounds, -64 and 320,
 * named as the minimum and maximum build heights.
 */
package com.prilavio.personaldimension;

import com.mojang.logging.LogUtils;

import org.slf4j.Logger;

public class PersonalDimension {
    public static final String MODID = "personaldimension";
    public static final Logger LOGGER = LogUtils.getLogger();

    public static final int MIN_BUILD_Y = -64;
    public static final int MAX_BUILD_Y = 320;
}
