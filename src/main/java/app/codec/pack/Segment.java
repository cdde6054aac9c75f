/*
 * Holds a short start and end and a float weight, readable through public fields or getters;
 * TableReader.readTable receives an array of these.
 */
package app.codec.pack;

public class Segment {
    public Segment(short start, short end, float weight) {
        this.start = start;
        this.end = end;
        this.weight = weight;
    }

    public short getStart() {
        return start;
    }

    public short getEnd() {
        return end;
    }

    public float getWeight() {
        return weight;
    }

    public short start;
    public short end;
    public float weight;
}
