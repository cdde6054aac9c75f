/*
 * Membership tests over arrays: the two-argument in overloads scan linearly and stop at the first
 * match, while bSearch runs a binary search that needs the array sorted ascending. The
 * three-argument in overloads choose between the two by a flag.
 */
package com.velravik.sdk.utils;

public class MathUtil {
    public static int bSearch(double x, double[] arr) {
        // An empty array gives R = -1, so the first check fails and the method returns -1 at once.
        int L = 0, R = arr.length - 1;
        do {
            if (L <= R) {
                // The midpoint rounds up; e.g. searching 4 in {1,3,5,7}: M=2 (5 > 4) sets R=1,
                // then M=(0+1+1)/2=1 (3 < 4) sets L=2, and L > R ends the loop with -1.
                int M = (L + R + 1) / 2;
                if (arr[M] == x) {
                    return M;
                }
                if (arr[M] < x) {
                    L = M + 1;
                } else {
                    R = M - 1;
                }
            } else {
                break;
            }
        } while (true);
        return -1;

    }

    public static boolean in(double x, double[] arr) {
        for(int i = 0; i < arr.length; i++) {
            if (x==arr[i]){
                return true;
            }
        }
        return false;
    }

    public static boolean in(int x, int[] arr) {
        for(int i = 0; i < arr.length; i++) {
            if (x==arr[i]){
                return true;
            }
        }
        return false;
    }

    public static int bSearch(int x, int[] arr) {
        int L = 0, R = arr.length - 1;
        do {
            if (L <= R) {
                int M = (L + R + 1) / 2;
                if (arr[M] == x) {
                    return M;
                }
                if (arr[M] < x) {
                    L = M + 1;
                } else if (arr[M] > x) {
                    R = M - 1;
                }
            } else {
                break;
            }
        } while (true);
        return -1;

    }

    public static boolean in(Comparable x, Comparable[] arr) {
        for(int i = 0; i < arr.length; i++) {
            // A match here means compareTo returns 0, which can differ from equals; x must not be
            // null, since compareTo is called on it.
            if (x.compareTo(arr[i])==0){
                return true;
            }
        }
        return false;
    }

    public static boolean in(double x, double[] arr, boolean useBinarySeach) {
        if(!useBinarySeach){
            return in(x, arr);
        }
        // The binary path gives correct answers only for an array sorted ascending; on unsorted
        // input it can miss a value that is present.
        return bSearch(x, arr)!=-1;

    }

    public static boolean in(int x, int[] arr, boolean useBinarySeach) {
        if(!useBinarySeach){
            return in(x, arr);
        }
        return bSearch(x, arr)!=-1;
    }

    /**
     * Half-open range: min is included and max is excluded, so inRange(5, 0, 5) is false.
     */
    public static boolean inRange(double x, double min, double max) {
        return x >= min && x < max;
    }
}
