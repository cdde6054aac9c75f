/*
 * Represents days of the week, Monday 1 to Sunday 7 plus None at 0, with helpers for repeat
 * schedules. The preset builders return fresh lists, and bitsCalc folds a list into a seven-bit
 * mask. The is-checks classify a list by testing that mask, so order or repetition of days never
 * changes their answer.
 */
package com.velravik.sdk.device.constant;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 星期
 *
 */
public enum Weekday {
    None(0),
    Monday(1),
    Tuesday(2),
    Wednesday(3),
    Thursday(4),
    Friday(5),
    Saturday(6),
    Sunday(7);

    public final int dayValue;

    Weekday(int dayValue) {
        this.dayValue = dayValue;
    }

    public static Weekday getWeekday(int day) {
        final int min = 1;
        final int max = 7;
        // Only 1 to 7 are searched, so 0 returns null rather than None.
        if (day <= max && day >= min) {

            for (Field f : Weekday.class.getFields()) {
                if (f.getDeclaringClass() == Weekday.class && f.isEnumConstant()) {

                    Weekday day_e;
                    try {
                        day_e = (Weekday) f.get(null);
                        if (day_e.getDayValue() == day) {
                            return day_e;
                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            }

        }


        return null;
    }

    public int getDayValue() {
        return dayValue;
    }

    /**
     * 数据转换
     *
     * @param list
     * @return int
     */
    public static int bitsCalc(List<Weekday> list) {
        int key = 0;

        if (list == null || list.isEmpty()) {
            return key;
        }

        // Monday sets bit 0 through Sunday at bit 6. None and null entries add nothing, and
        // repeats change nothing. For example, Monday and Friday give 1 | 16 = 17.
        for (Weekday weekday : list) {
            if (weekday == Monday) {
                key |= 1;
            } else if (weekday == Tuesday) {
                key |= (1 << 1);
            } else if (weekday == Wednesday) {
                key |= (1 << 2);
            } else if (weekday == Thursday) {
                key |= (1 << 3);
            } else if (weekday == Friday) {
                key |= (1 << 4);
            } else if (weekday == Saturday) {
                key |= (1 << 5);
            } else if (weekday == Sunday) {
                key |= (1 << 6);
            }
        }

        return key;
    }

    /**
     * once and custom both return a new empty list, so isOnce is true for either until days are
     * added.
     */
    public static List<Weekday> once() {
        return new ArrayList<Weekday>();
    }

    public static List<Weekday> everyday() {
        List<Weekday> weekdays = new ArrayList<Weekday>();
        weekdays.add(Monday);
        weekdays.add(Tuesday);
        weekdays.add(Wednesday);
        weekdays.add(Thursday);
        weekdays.add(Friday);
        weekdays.add(Saturday);
        weekdays.add(Sunday);
        return weekdays;
    }

    public static List<Weekday> workday() {
        List<Weekday> weekdays = new ArrayList<Weekday>();
        weekdays.add(Monday);
        weekdays.add(Tuesday);
        weekdays.add(Wednesday);
        weekdays.add(Thursday);
        weekdays.add(Friday);
        return weekdays;
    }

    public static List<Weekday> weekend() {
        List<Weekday> weekdays = new ArrayList<Weekday>();
        weekdays.add(Saturday);
        weekdays.add(Sunday);
        return weekdays;
    }

    public static List<Weekday> custom() {
        return new ArrayList<Weekday>();
    }


    /**
     * 是否单次
     * @param weekdays
     * @return
     */
    public static boolean isOnce(List<Weekday> weekdays) {
        // A null list also counts as once.
        return weekdays == null || weekdays.isEmpty();
    }


    public static boolean isEveryday(List<Weekday> weekdays) {

        int key = bitsCalc(weekdays);

        // 0x7F requires all seven day bits.
        if ((key & 0x7F) == 0x7F) {
            return true;
        } else {
            return false;
        }
    }


    public static boolean isWorkday(List<Weekday> weekdays) {

        int key = bitsCalc(weekdays);

        // 0x1F checks Monday to Friday only, so a full week or Monday to Saturday also passes.
        if ((key & 0x1F) == 0x1F) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isWeekend(List<Weekday> weekdays) {

        int key = bitsCalc(weekdays);

        // 0x60 covers the Saturday and Sunday bits; weekday bits alongside them do not matter.
        if ((key & 0x60) == 0x60) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否为自定义
     * @param weekdays
     * @return
     */
    public static boolean isCustom(List<Weekday> weekdays) {

        // A list is custom only when no preset check matches. Monday to Saturday, mask 0x3F,
        // counts as workday, while Monday and Saturday, mask 0x21, is custom.
        if (!isOnce(weekdays) && !isEveryday(weekdays) && !isWeekend(weekdays) && !isWorkday(weekdays)) {
            return true;
        } else {
            return false;
        }
    }
}
