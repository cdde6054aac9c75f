/*
 * Push message categories, each carrying its numeric code in num, plus a lookup that turns a
 * received code back into a constant. Codes are sparse and out of declaration order, so ordinal()
 * does not equal num: ALL is declared thirty-fourth, at ordinal 33, yet holds 0. The lookup never
 * returns null, and codes it does not recognise become OTHER.
 */
package com.velravik.sdk.platform.constant.v3.message;

public enum PushMsgType {
    /**
     * Each num must stay unique, because getMsgType returns the first branch whose code matches.
     */
    MOTION(1),
    SOUND(2),
    INFRARED(3),
    OTHER(4),
    HUMAM_INDUCTION(10),
    SMOKE_DETECTOR(11),
    DOOR_MAGNETIC_OPEN(12),
    GLASS_BROKEN(13),
    VISITOR(15),
    DEMOLITION(16),
    LOW_BATTERY(17),
    PASSWD_INCORRECT(18),
    SOS(19),
    WATERLOGGING(20),
    DEV_OFFLINE(21),
    DEV_ONLINE(22),
    BATTERY_POWERED(23),
    SENSOR_DETECT(31),
    VLOST(32),
    VMASK(33),
    DISKFULL(34),
    DISKERR(35),
    DISK_NO_FORMAT(36),
    GARAGE_DOOR_TOGGLE(41),
    GARAGE_DOOR_CLOSE(42),
    GARAGE_DOOR_OPEN(43),
    DOOR_BELL_PUSH(51),
    SENSOR_BELL_PUSH(52),
    FACE_DETECT(75),
    SYSTEM(99),
    DOOR_MAGNETIC_CLOSE(100),
    LOCK_STATE_CHANGE(101),
    LOCK_ADD_USER(102),
    /**
     * ALL uses 0 despite its late position, so code that stores or sends a type must use num or
     * getNum(), not ordinal().
     */
    ALL(0),
    VOICE_LAUGH(60),
    VOICE_HUMAN(61),
    VOICEDET_BABYCRY(62),
    HUMAN_DETECTG(71),
    CALL(72),
    AUDIO_MSG(73),
    VIDEO_AUDIO_MSG(74),
    HILINK_PUSH_MSG(70),
    TRIP_WIRE(77),
    INTRUSION(78);
    public int num;

    PushMsgType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
    
    /**
     * Walks an explicit if-else chain with one branch per constant, testing value against
     * getNum(). OTHER has no branch of its own and is reached only through the final else, so 4
     * and unlisted codes such as 5, 14 or 76 all give OTHER. A new constant needs its own branch
     * here, or its code will also decode as OTHER.
     */
    public static PushMsgType getMsgType(int value) {
        if(value == MOTION.getNum()) {
            return MOTION;
        } else if (value == SOUND.getNum()) {
            return SOUND;
        } else if (value == INFRARED.getNum()) {
            // Branch order differs from declaration order; this only matters if two constants ever
            // share a code.
            return INFRARED;
        } else if (value == SYSTEM.getNum()) {
            return SYSTEM;
        } else if (value == VISITOR.getNum()) {
            return VISITOR;
        } else if (value == LOW_BATTERY.getNum()) {
            return LOW_BATTERY;
        } else if (value == PASSWD_INCORRECT.getNum()) {
            return PASSWD_INCORRECT;
        } else if (value == SOS.getNum()) {
            return SOS;
        } else if (value == WATERLOGGING.getNum()) {
            return WATERLOGGING;
        } else if (value == DEV_OFFLINE.getNum()) {
            return DEV_OFFLINE;
        } else if (value == DEV_ONLINE.getNum()) {
            return DEV_ONLINE;
        } else if (value == BATTERY_POWERED.getNum()) {
            return BATTERY_POWERED;
        } else if (value == SENSOR_DETECT.getNum()) {
            return SENSOR_DETECT;
        } else if (value == VLOST.getNum()) {
            return VLOST;
        } else if (value == VMASK.getNum()) {
            return VMASK;
        } else if (value == DISKFULL.getNum()) {
            return DISKFULL;
        } else if (value == DISKERR.getNum()) {
            return DISKERR;
        } else if (value == DISK_NO_FORMAT.getNum()) {
            return DISK_NO_FORMAT;
        } else if (value == GARAGE_DOOR_TOGGLE.getNum()) {
            return GARAGE_DOOR_TOGGLE;
        } else if (value == GARAGE_DOOR_OPEN.getNum()) {
            return GARAGE_DOOR_OPEN;
        } else if (value == GARAGE_DOOR_CLOSE.getNum()) {
            return GARAGE_DOOR_CLOSE;
        } else if (value == DOOR_BELL_PUSH.getNum()) {
            return DOOR_BELL_PUSH;
        } else if (value == HUMAM_INDUCTION.getNum()) {
            return HUMAM_INDUCTION;
        } else if (value == ALL.getNum()) {
            return ALL;
        } else if (value == DOOR_MAGNETIC_CLOSE.getNum()) {
            return DOOR_MAGNETIC_CLOSE;
        } else if (value == DOOR_MAGNETIC_OPEN.getNum()) {
            return DOOR_MAGNETIC_OPEN;
        } else if (value == SMOKE_DETECTOR.getNum()) {
            return SMOKE_DETECTOR;
        } else if (value == SENSOR_BELL_PUSH.getNum()) {
            return SENSOR_BELL_PUSH;
        } else if (value == FACE_DETECT.getNum()) {
            return FACE_DETECT;
        } else if (value == LOCK_STATE_CHANGE.getNum()) {
            return LOCK_STATE_CHANGE;
        } else if (value == LOCK_ADD_USER.getNum()) {
            return LOCK_ADD_USER;
        } else if (value == VOICE_HUMAN.getNum()) {
            return VOICE_HUMAN;
        } else if (value == VOICEDET_BABYCRY.getNum()) {
            return VOICEDET_BABYCRY;
        } else if (value == VOICE_LAUGH.getNum()) {
            return VOICE_LAUGH;
        } else if (value == CALL.getNum()) {
            return CALL;
        } else if (value == AUDIO_MSG.getNum()) {
            return AUDIO_MSG;
        } else if (value == VIDEO_AUDIO_MSG.getNum()) {
            return VIDEO_AUDIO_MSG;
        } else if (value == HUMAN_DETECTG.getNum()) {
            return HUMAN_DETECTG;
        } else if (value == TRIP_WIRE.getNum()) {
            return TRIP_WIRE;
        } else if (value == INTRUSION.getNum()) {
            return INTRUSION;
        } else if (value == DEMOLITION.getNum()) {
            return DEMOLITION;
        } else if (value == GLASS_BROKEN.getNum()) {
            return GLASS_BROKEN;
        } else if (value == HILINK_PUSH_MSG.getNum()) {
            return HILINK_PUSH_MSG;
        } else {
            // Reached for 4 as well as for unknown codes, so a caller cannot tell an explicit
            // OTHER from an unrecognised one.
            return OTHER;
        }
        
    }
}
