package decoration

import androidx.recyclerview.widget.RecyclerView

/** The spacing and dividers a list draws between its rows. */
abstract class ListDecoration : RecyclerView.ItemDecoration()
