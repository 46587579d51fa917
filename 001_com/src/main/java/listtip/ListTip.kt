package listtip

/** A tip a list shows above its items. */
interface ListTip
