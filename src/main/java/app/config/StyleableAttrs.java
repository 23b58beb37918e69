/*
 * Holds fixed integer id arrays as public static fields, with no methods, state or required call
 * order. Each array is sorted ascending, and many arrays share some or all of their values.
 */
package app.config;

/**
 * Every element sits in one of a few narrow bands of values. An array's meaning comes only from
 * which ids it holds and in what order, so reordering or inserting an id shifts the index of every
 * later entry.
 */
public final class StyleableAttrs {
    /**
     * Keep new ids in ascending order, as every array here is.
     */
    public static final int[] animAttrs = {2130968823, 2130968825, 2130968827};
    public static final int[] appBarAttrs = {2130968817, 2130968818, 2130968819, 2130968824, 2130968832, 2130968833, 2130968834};
    public static final int[] avatarAttrs = {2130968828};
    public static final int[] badgeAttrs = {2130968826};
    /**
     * Holds the same two ids as frameAttrs, gridAttrs, imageAttrs and stackAttrs, but each is a
     * separate array, so editing one leaves the others unchanged.
     */
    public static final int[] buttonBarAttrs = {2130968818, 2130968832};
    public static final int[] cardAttrs = {2130968817, 2130968819, 2130968827, 2130968832, 2130968833};
    public static final int[] checkBoxAttrs = {2130968817, 2130968818};
    public static final int[] chipAttrs = {2130968817, 2130968818, 2130968819, 2130968830, 2130968832, 2130968837};
    public static final int[] colorAttrs = {2130969261, 2130969262, 2130969263};
    public static final int[] coordinatorAttrs = {2130968817, 2130968818, 2130968819, 2130968824, 2130968832, 2130968833, 2130968835, 2130968836};
    public static final int[] dialogAttrs = {2130968818, 2130968832, 2130968833, 2130968836};
    public static final int[] dividerAttrs = {2130968832};
    public static final int[] drawerAttrs = {2130968838, 2130968875, 2130968876, 2130968877, 2130968878, 2130968879, 2130968880, 2130969302};
    public static final int[] fontAttrs = {2130969147};
    public static final int[] frameAttrs = {2130968818, 2130968832};
    public static final int[] gridAttrs = {2130968818, 2130968832};
    public static final int[] iconAttrs = {2130968818};
    public static final int[] imageAttrs = {2130968818, 2130968832};
    /**
     * Holds exactly the same five ids as panelAttrs.
     */
    public static final int[] listAttrs = {2130968818, 2130968824, 2130968832, 2130968833, 2130968834};
    public static final int[] menuAttrs = {2130968819, 2130968837};
    /**
     * Holds the six consecutive ids that make up the middle of drawerAttrs. The first four of them
     * also open toolbarAttrs.
     */
    public static final int[] paletteAttrs = {2130968875, 2130968876, 2130968877, 2130968878, 2130968879, 2130968880};
    public static final int[] panelAttrs = {2130968818, 2130968824, 2130968832, 2130968833, 2130968834};
    public static final int[] progressAttrs = {2130968818, 2130968833};
    public static final int[] radioAttrs = {2130968822};
    public static final int[] scrollAttrs = {2130968818, 2130968820, 2130968821};
    public static final int[] searchAttrs = {2130968817, 2130968818, 2130968819, 2130968832};
    public static final int[] sliderAttrs = {2130968817, 2130968832, 2130968837};
    public static final int[] snackbarAttrs = {2130968817, 2130968818, 2130968819, 2130968832};
    public static final int[] spinnerAttrs = {2130968818, 2130968819, 2130968824, 2130968832, 2130968833};
    public static final int[] stackAttrs = {2130968818, 2130968832};
    public static final int[] switchAttrs = {2130968829};
    public static final int[] tabAttrs = {2130968817, 2130968818, 2130968819, 2130968832};
    public static final int[] textAttrs = {2130968817, 2130968818, 2130968832};
    public static final int[] themeAttrs = {2130969194};
    /**
     * Shares its first four ids with paletteAttrs, then continues with ids outside that run.
     */
    public static final int[] toolbarAttrs = {2130968875, 2130968876, 2130968877, 2130968878, 2130968881, 2130969230, 2130969254};
    public static final int[] tooltipAttrs = {2130968831};
    /**
     * Holds the same four ids as tabAttrs, searchAttrs and snackbarAttrs.
     */
    public static final int[] viewAttrs = {2130968817, 2130968818, 2130968819, 2130968832};
}
