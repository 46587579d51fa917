/*
 * Abstract binding that exposes the ten views of the player_overlay layout as final fields. The
 * constructor stores each argument in the field for its position, and concrete subclasses decide
 * which found view goes in each position. bind attaches to an already inflated view tree instead
 * of inflating a new one.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import free.tube.premium.mariodev.tuber.R;

import databinding.BindingComponentHolder;

public abstract class OverlayPlayerBinding extends ViewDataBinding {

    @NonNull
    public final View overlayBackground;
    @NonNull
    public final LinearLayout buttonsLayout;
    @NonNull
    public final TextView channelTextView;
    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final RelativeLayout overlayLayout;
    @NonNull
    public final LinearLayout metadataLayout;
    @NonNull
    public final ImageButton playPauseButton;
    @NonNull
    public final ImageButton queueButton;
    @NonNull
    public final View thumbnailSpace;
    @NonNull
    public final TextView titleTextView;

    /**
     * Argument order is fixed: background, buttons layout, channel text, close button, overlay
     * layout, metadata layout, play/pause, queue, thumbnail space, title. Several parameters share
     * a type, so swapping two views of the same type would not be caught by the compiler.
     */
    public OverlayPlayerBinding(Object obj, View view, int fixedSetterCount, View view0, LinearLayout linearLayout, TextView textView, ImageButton imageButton, RelativeLayout relativeLayout, LinearLayout linearLayout1, ImageButton imageButton1, ImageButton imageButton2, View view1, TextView textView1) {
        super(obj, view, fixedSetterCount);
        this.overlayBackground = view0;
        this.buttonsLayout = linearLayout;
        this.channelTextView = textView;
        this.closeButton = imageButton;
        this.overlayLayout = relativeLayout;
        this.metadataLayout = linearLayout1;
        this.playPauseButton = imageButton1;
        this.queueButton = imageButton2;
        this.thumbnailSpace = view1;
        this.titleTextView = textView1;
    }

    @NonNull
    public static OverlayPlayerBinding bind(@NonNull View root) {
        return bindWithComponent(root, BindingComponentHolder.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static OverlayPlayerBinding bindWithComponent(@NonNull View root, Object component) {
        // The cast succeeds only if the binding registered for R.layout.player_overlay extends
        // this class.
        return (OverlayPlayerBinding) ViewDataBinding.bind(component, root, R.layout.player_overlay);
    }
}
