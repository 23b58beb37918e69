/*
 * Gives each PickerSource a case number, from SELECT_GROUP at 1 through STREAM_REQUEST at 7, and a
 * switch looks the number up by ordinal.
 */
package app.post.inject;

import app.postmedia.picker.PickerSource;

/**
 * Ordinal lookup table for switches over {@link PickerSource}.
 */
public final class PickerSourceSwitchMap {
    /**
     * The array is sized by values().length, so every ordinal is a valid index. Constants that are
     * not assigned below read 0.
     */
    public static final int[] PICKER_SOURCE = new int[PickerSource.values().length];

    static {
        PICKER_SOURCE[PickerSource.SELECT_GROUP.ordinal()] = 1;
        PICKER_SOURCE[PickerSource.PICK_GIPHY.ordinal()] = 2;
        PICKER_SOURCE[PickerSource.PICK_MEDIA.ordinal()] = 3;
        PICKER_SOURCE[PickerSource.PICK_VIDEO.ordinal()] = 4;
        PICKER_SOURCE[PickerSource.PICK_MEDIA_VIDEO.ordinal()] = 5;
        PICKER_SOURCE[PickerSource.PICK_CAMERA.ordinal()] = 6;
        PICKER_SOURCE[PickerSource.STREAM_REQUEST.ordinal()] = 7;
    }
}
