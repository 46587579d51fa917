package dialogs

/** How a prompt dialog stands to the prompts already showing: Cover shows it over them. */
enum class DialogRelation { Cover }
