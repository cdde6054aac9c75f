package media.player.core;

import java.util.ArrayList;
import java.util.List;

import media.player.core.source.MultiChannelItem;

/**
 * Helpers for the player's sources.
 */
public class SourceUtils {

    /** The class of the list's items (from the first item); Object for an empty list. */
    public static Class<?> getDataType(List list) {
        if (list == null || list.isEmpty() || list.get(0) == null) {
            return Object.class;
        }
        return list.get(0).getClass();
    }

    /**
     * Splits a width x height window into the matrix's grid, row by row: each channel gets an
     * equal cell, e.g. a 2x2 matrix in 800 x 600 gives cells of 400 x 300.
     */
    public static List<MultiChannelItem> layoutChannels(int[][] matrix, float width, float height) {
        List<MultiChannelItem> items = new ArrayList<>();
        if (matrix == null || matrix.length == 0) {
            return items;
        }
        float cellHeight = height / matrix.length;
        for (int row = 0; row < matrix.length; row++) {
            int cols = matrix[row].length;
            if (cols == 0) {
                continue;
            }
            float cellWidth = width / cols;
            for (int col = 0; col < cols; col++) {
                items.add(new MultiChannelItem(matrix[row][col], col * cellWidth, row * cellHeight,
                        cellWidth, cellHeight));
            }
        }
        return items;
    }
}
