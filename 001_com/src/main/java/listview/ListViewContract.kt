package listview

/** A page that shows a list. */
interface ListViewContract
