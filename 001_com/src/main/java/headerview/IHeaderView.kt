package headerview

/** A view a ytb list shows above its items. */
interface IHeaderView
