/*
 * Declares every view of the player's more-options sheet for a concrete binding to supply. Each of
 * browser, caption, cast, repeat, screen, sound and timer has a row layout and an icon, and there
 * are labels and a caption title. The fragment manager, fragment and view model are protected
 * fields left for subclasses.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import free.tube.premium.mariodev.tuber.ptoapp.player.more.MoreOptionsMainViewModel;

/**
 * The player's more-options sheet (layout fragment_more_options_main): each row (ll*) with its
 * icon (iv*) and title, in field order as the binding passes them.
 */
public abstract class MoreOptionsMainBinding extends ViewDataBinding {
    public final TextView captionTitle;
    /**
     * Each iv* icon pairs with the ll* row of the same suffix; the caption and browser rows are
     * labelled by captionTitle and openInBrowser rather than by a tv* field.
     */
    public final ImageView ivBrowser, ivCaption, ivCast, ivRepeat, ivScreen, ivSound, ivTimer;
    public final LinearLayout llBrowser, llCaption, llCast, llRepeat, llScreen, llSound, llTimer;
    /**
     * playWithKodi has no row or icon field of its own.
     */
    public final TextView openInBrowser, playWithKodi, tvRepeat, tvScreen, tvSound, tvTimer;
    protected FragmentManager fragmentManager;
    protected Fragment fragment;
    protected MoreOptionsMainViewModel viewModel;

    /**
     * Twenty-one views follow the three base arguments; since most share a type, a misordered call
     * still compiles and puts the wrong view in a field.
     */
    protected MoreOptionsMainBinding(Object component, View root, int localFieldCount, TextView captionTitle, ImageView ivBrowser,
            ImageView ivCaption, ImageView ivCast, ImageView ivRepeat, ImageView ivScreen, ImageView ivSound, ImageView ivTimer,
            LinearLayout llBrowser, LinearLayout llCaption, LinearLayout llCast, LinearLayout llRepeat, LinearLayout llScreen,
            LinearLayout llSound, LinearLayout llTimer, TextView openInBrowser, TextView playWithKodi, TextView tvRepeat,
            TextView tvScreen, TextView tvSound, TextView tvTimer) {
        super(component, root, localFieldCount);
        this.captionTitle = captionTitle;
        this.ivBrowser = ivBrowser;
        this.ivCaption = ivCaption;
        this.ivCast = ivCast;
        this.ivRepeat = ivRepeat;
        this.ivScreen = ivScreen;
        this.ivSound = ivSound;
        this.ivTimer = ivTimer;
        this.llBrowser = llBrowser;
        this.llCaption = llCaption;
        this.llCast = llCast;
        this.llRepeat = llRepeat;
        this.llScreen = llScreen;
        this.llSound = llSound;
        this.llTimer = llTimer;
        this.openInBrowser = openInBrowser;
        this.playWithKodi = playWithKodi;
        this.tvRepeat = tvRepeat;
        this.tvScreen = tvScreen;
        this.tvSound = tvSound;
        this.tvTimer = tvTimer;
    }
}
