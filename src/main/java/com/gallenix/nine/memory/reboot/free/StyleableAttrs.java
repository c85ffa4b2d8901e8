/*
 * Holds attribute arrays for two custom views, together with index constants into them. The seven
 * ProgressWheel indices take each value from 0 to 6 exactly once, and the two GraphView indices
 * cover 0 and 1, matching the array lengths.
 */
package com.gallenix.nine.memory.reboot.free;

public final class StyleableAttrs {
    public static final int GraphView_updateInterval = 0;
    public static final int GraphView_updateVariation = 1;
    public static final int ProgressWheel_barColor = 0;
    public static final int ProgressWheel_barLength = 6;
    public static final int ProgressWheel_barWidth = 5;
    public static final int ProgressWheel_circleColor = 3;
    public static final int ProgressWheel_radius = 4;
    public static final int ProgressWheel_rimColor = 1;
    public static final int ProgressWheel_rimWidth = 2;
    public static final int[] GraphView = new int[] {0x7f010007, 0x7f010008};
    public static final int[] ProgressWheel = new int[] {0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006};
}
