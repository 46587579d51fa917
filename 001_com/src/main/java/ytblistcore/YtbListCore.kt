package ytblistcore

import listing.ListItem

/** A row of a ytb list. */
interface IYtbItem : ListItem

/** What a ytb list tells the page it is on; nothing yet. */
interface IYtbListListener
