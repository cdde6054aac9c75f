/*
 * Picks one port from a host's candidate list by one of three policies: first in the list, random,
 * or ordered by PortCache's record of past successes and failures.
 */
package app.net.portcache;

import java.util.List;
import java.util.Random;

public enum PortPolicy {

    Sequence(0), Random(1), Optimized(2); //按顺序 ; 随机选择; 成功优先, 失败靠后

    public final int mNumPolicy;
    /**
     * Created lazily per enum constant, and only the Random constant ever reaches selectRandom,
     * which allocates it.
     */
    public Random mRandom;

    PortPolicy(int numPolicy) {
        mNumPolicy = numPolicy;
    }

    /**
     * Returns -1 for a null or empty list and the only element for a single-element list.
     * Otherwise the original default port wins whenever it is a candidate, and only then does the
     * policy number decide.
     */
    public int select(String host, List<Integer> candidates, int originDefaultPort) {
        if (isEmpty(candidates)) {
            return -1;
        }
        if (candidates.size() == 1) {
            return candidates.get(0);
        }
        if (candidates.indexOf(originDefaultPort) != -1) {
            return originDefaultPort;
        }
        switch (mNumPolicy) {
            case 0:
                return selectFirst(host, candidates);
            case 1:
                return selectRandom(host, candidates);
            case 2:
                return selectOptimized(host, candidates);
            default:
                return selectFirst(host, candidates);
        }
    }

    private int selectFirst(String host, List<Integer> candidates) {
        if (candidates == null || candidates.isEmpty()) {
            return -1;
        }
        return candidates.get(0);
    }

    private int selectRandom(String host, List<Integer> candidates) {
        if (mRandom == null) {
            mRandom = new Random();
        }
        return candidates.get(mRandom.nextInt(candidates.size()));
    }

    private int selectOptimized(String host, List<Integer> candidates) {
        PortCache cache = PortCache.getInstance();
        List<Integer> available = cache.getAvailablePorts(host);
        List<Integer> failed = cache.getFailedPorts(host);
        List<Integer> sorted = sortByPreference(candidates, available, failed);
        return selectFirst(host, sorted);
    }

    private boolean isEmpty(List policies) {
        return PortUtils.isListEmpty(policies);
    }

    /**
     * Reorders candidates in place, so the caller's list must be modifiable and is changed. Failed
     * ports move to the end, then each available port is inserted at the front, so the last
     * available port ends up first and availability overrides failure. Example: [80, 443, 8080,
     * 8443] with failed [80] and available [8080, 8443] becomes [8443, 8080, 443, 80].
     */
    private List<Integer> sortByPreference(List<Integer> candidates,
                                           List<Integer> available, List<Integer> failed) {
        if (isEmpty(candidates)) {
            return candidates;
        }
        if (!isEmpty(failed)) {
            for (int port : failed) {
                int idx = candidates.indexOf(port);
                if (idx != -1) {
                    candidates.remove(idx);
                    candidates.add(port);
                }
            }
        }
        if (!isEmpty(available)) {
            for (int port : available) {
                int idx = candidates.indexOf(port);
                if (idx != -1) {
                    candidates.remove(idx);
                    candidates.add(0, port);
                }
            }
        }
        return candidates;
    }
}
