package dialogs

/** What a prompt dialog asks of the user. */
enum class DialogType { Permission }
