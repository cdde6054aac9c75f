/*
 * Mutable holder for a name, an int type code and start and end times, using public fields and
 * plain accessors; nothing keeps endTime at or after startTime.
 */
package cloud.dalnobex;

public class RecordEntry {

    public String name;

    public String getName() {

        return name;
    }


    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getEndTime() {

        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long startTime;
    public long endTime;

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {

        return type;
    }

    public int type;


}
