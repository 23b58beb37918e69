package app.post.inject;

import app.postmedia.picker.PickerSource;

/**
 * Ordinal lookup table for switches over {@link PickerSource}.
 */
public final class PickerSourceSwitchMap {
    /**
     * The numbers 1 to 7 follow the order listed here, not the enum's ordinals. Any source not
     * listed reads 0, which takes the default branch.
     */
    public static final int[] $SwitchMap$app$postmedia$picker$PickerSource = new int[PickerSource.values().length];

    static {
        $SwitchMap$app$postmedia$picker$PickerSource[PickerSource.SELECT_GROUP.ordinal()] = 1;
        $SwitchMap$app$postmedia$picker$PickerSource[PickerSource.PICK_GIPHY.ordinal()] = 2;
        $SwitchMap$app$postmedia$picker$PickerSource[PickerSource.PICK_MEDIA.ordinal()] = 3;
        $SwitchMap$app$postmedia$picker$PickerSource[PickerSource.PICK_VIDEO.ordinal()] = 4;
        $SwitchMap$app$postmedia$picker$PickerSource[PickerSource.PICK_MEDIA_VIDEO.ordinal()] = 5;
        $SwitchMap$app$postmedia$picker$PickerSource[PickerSource.PICK_CAMERA.ordinal()] = 6;
        $SwitchMap$app$postmedia$picker$PickerSource[PickerSource.STREAM_REQUEST.ordinal()] = 7;
    }
}
