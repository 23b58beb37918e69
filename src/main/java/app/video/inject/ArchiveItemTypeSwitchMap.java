/*
 * Builds two tables over ArchiveItemType that are read by ordinal. ARCHIVE_ITEM_TYPE marks only
 * VIDEO, as 1. ARCHIVE_MEDIA_TYPE numbers IMAGE 1, VIDEO 2 and AUDIO 3. So for AUDIO the first
 * table reads 0 and the second reads 3.
 */
package app.video.inject;

import uk.co.valroro.disciple.core.repository.archive.model.ArchiveItemType;

/**
 * Ordinal lookup tables for switches over {@link ArchiveItemType}.
 */
public final class ArchiveItemTypeSwitchMap {
    public static final int[] ARCHIVE_ITEM_TYPE = new int[ArchiveItemType.values().length];
    /**
     * This is a blank final, so the static block must assign it exactly once.
     */
    public static final int[] ARCHIVE_MEDIA_TYPE;

    static {
        ArchiveItemType type = ArchiveItemType.VIDEO;
        ARCHIVE_ITEM_TYPE[type.ordinal()] = 1;
        ARCHIVE_MEDIA_TYPE = new int[ArchiveItemType.values().length];
        ARCHIVE_MEDIA_TYPE[ArchiveItemType.IMAGE.ordinal()] = 1;
        ARCHIVE_MEDIA_TYPE[type.ordinal()] = 2;
        ARCHIVE_MEDIA_TYPE[ArchiveItemType.AUDIO.ordinal()] = 3;
    }
}
