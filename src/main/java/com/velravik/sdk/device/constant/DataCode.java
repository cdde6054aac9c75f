/*
 * Numbers media codecs: video formats take 1 to 6, audio formats 101 to 112, JPG 200 and
 * PCM_NOT_CONVERT_G711A 201. getDataCode maps a code back by scanning the public fields
 * reflectively.
 */
package com.velravik.sdk.device.constant;

import java.lang.reflect.Field;

public enum DataCode {
    H264(1),
    MPEG(2),
    MJPEG(3),
    H265(4),
    H265_HISILICON(5),
    MJPEG_DIFT(6),

    G711A(101),
    ULAW(102),
    G711U(103),
    PCM(104),
    ADPCM(105),
    G721(106),
    G723(107),
    G726_16(108),
    G726_24(109),
    G726_32(110),
    G726_40(111),
    AAC(112),

    JPG(200),

    /**
     * 不转换为G711A编码
     */
    PCM_NOT_CONVERT_G711A(201),

    ;

    public final int intVal;

    DataCode(int intVal) {
        this.intVal = intVal;
    }

    public static DataCode getDataCode(int intVal) {
        for (Field f : DataCode.class.getFields()) {
            // Restricts the scan to enum constants, skipping the intVal field.
            if (f.getDeclaringClass() == DataCode.class && f.isEnumConstant()) {

                DataCode enum_t = null;
                try {
                    enum_t = (DataCode) f.get(null);
                    if (enum_t.intVal() == intVal) {
                        return enum_t;
                    }
                } catch (IllegalAccessException e) {
                    // A failed field read ends the search with null instead of trying later
                    // constants.
                    e.printStackTrace();
                    return null;
                }
            }
        }

        // Gaps such as 7 or 100 also give null.
        return null;
    }

    public int intVal() {
        return intVal;
    }

}
