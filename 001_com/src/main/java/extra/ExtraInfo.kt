package extra

/** A list page's extra block, shown beside its items. */
interface ExtraInfo
