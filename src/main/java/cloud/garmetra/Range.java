/*
 * Pair of begin and end positions in which UNSET (-1) marks an open side; isValid checks the pair.
 */
package cloud.garmetra;

public class Range {
    public static final long UNSET = -1;
    public long begin;
    public long end;

    public Range(long begin, long end){
        this.begin = begin;
        this.end = end;
    }

    public void setBegin(long begin){
        this.begin = begin;
    }

    public void setEnd(long end){
        this.end = end;
    }

    public long getEnd() {
        return end;
    }

    @Override
    public String toString() {
        return "Range{" +
                "begin=" + begin +
                ", end=" + end +
                '}';
    }

    /**
     * Both sides must be at least -1, and begin may exceed end only when one side is UNSET: (5, 3)
     * fails, while (5, -1) and (-1, 3) pass.
     */
    public boolean isValid() {
        return begin >= UNSET && end >= UNSET && !(begin >= 0 && end >= 0 && begin > end);
    }

    public long getBegin() {
        return begin;
    }
}
