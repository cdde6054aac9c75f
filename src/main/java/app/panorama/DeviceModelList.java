/*
 * Holds a public static array of twelve device model name strings.
 */
package app.panorama;

public class DeviceModelList {
    public static final String[] MODELS = new String[]{"GT-N7100", "GT-I9300", "HUAWEI P7-L09", "HUAWEI P7-L07", "HUAWEI G750-T01", "Lenovo A708t", "ALE-TL00", "HTC T528t", "HUAWEI G750-T00", "Chel-CL20", "Chel-CL10", "CHE-TL00"};
}
