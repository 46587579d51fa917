package stateview

/** A view a ytb list shows in place of its items (loading, empty, error) instead of its own. */
interface IStateView
