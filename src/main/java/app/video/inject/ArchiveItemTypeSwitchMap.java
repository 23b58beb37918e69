package app.video.inject;

import uk.co.valroro.disciple.core.repository.archive.model.ArchiveItemType;

/**
 * Ordinal lookup tables for switches over {@link ArchiveItemType}.
 */
public final class ArchiveItemTypeSwitchMap {
    /**
     * Indexed by ordinal: VIDEO gives 1, and every other constant stays 0, so a switch on it takes
     * the default branch.
     */
    public static final int[] $SwitchMap$uk$co$valroro$disciple$core$repository$archive$model$ArchiveItemType = new int[ArchiveItemType.values().length];
    public static final int[] $SwitchMap$uk$co$valroro$disciple$core$repository$archive$model$ArchiveItemType$;

    static {
        ArchiveItemType type = ArchiveItemType.VIDEO;
        $SwitchMap$uk$co$valroro$disciple$core$repository$archive$model$ArchiveItemType[type.ordinal()] = 1;
        // This final field has no initializer, so it must be assigned here before the writes
        // below. IMAGE, VIDEO and AUDIO give 1, 2 and 3.
        $SwitchMap$uk$co$valroro$disciple$core$repository$archive$model$ArchiveItemType$ = new int[ArchiveItemType.values().length];
        $SwitchMap$uk$co$valroro$disciple$core$repository$archive$model$ArchiveItemType$[ArchiveItemType.IMAGE.ordinal()] = 1;
        $SwitchMap$uk$co$valroro$disciple$core$repository$archive$model$ArchiveItemType$[type.ordinal()] = 2;
        $SwitchMap$uk$co$valroro$disciple$core$repository$archive$model$ArchiveItemType$[ArchiveItemType.AUDIO.ordinal()] = 3;
    }
}
