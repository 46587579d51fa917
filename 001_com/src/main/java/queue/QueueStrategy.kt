package queue

/** Where a prompt goes among those waiting: after them. */
enum class QueueStrategy { Append }
