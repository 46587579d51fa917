/*
 * Holds direct references to the views of the comment_header layout, plus an UploaderViewModel
 * field, for a subclass to bind. A caller gets an instance through inflate, which uses the default
 * binding component unless one is passed. The caller then calls setViewModel, which this class
 * leaves to the subclass. The constructor only passes the component, root view and local field
 * count on to ViewDataBinding and stores the supplied views. It reads nothing from those views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import comment.UploaderViewModel;
import databinding.BindingComponentHolder;
import de.hdodenhof.circleimageview.CircleImageView;

import free.tube.premium.mariodev.tuber.R;

public abstract class CommentHeaderBinding extends ViewDataBinding {

    public final ConstraintLayout constraintRoot;
    public final CircleImageView avatarView;
    public final ImageView iconView;
    public final AppCompatTextView contentText;
    public final TextView dislikeText;
    public final TextView timeText;
    public final TextView authorText;
    public final TextView likeCountText;
    /**
     * Binding of an included child layout, held as its own binding object rather than as a plain
     * view.
     */
    public final ChildBinding includedActions;
    public final ConstraintLayout footerLayout;

    /**
     * Not assigned anywhere in this class; only the abstract setViewModel deals with it.
     */
    public UploaderViewModel viewModel;
    public CommentHeaderBinding(Object _bindingComponent
        , View _root
        , int _localFieldCount
        , ConstraintLayout constraintRoot
        , CircleImageView avatarView
        , ImageView iconView
        , AppCompatTextView contentText
        , TextView dislikeText
        , TextView timeText
        , TextView authorText
        , TextView likeCountText
        , ChildBinding includedActions
        , ConstraintLayout footerLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.constraintRoot = constraintRoot;
        this.avatarView = avatarView;
        this.iconView = iconView;
        this.contentText = contentText;
        this.dislikeText = dislikeText;
        this.timeText = timeText;
        this.authorText = authorText;
        this.likeCountText = likeCountText;
        this.includedActions = includedActions;
        this.footerLayout = footerLayout;
    }
    public abstract void setViewModel(UploaderViewModel ViewModel);

    /**
     * Supplies BindingComponentHolder's default component, so a caller needs no component of its
     * own.
     */
    public static CommentHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, BindingComponentHolder.getDefaultComponent());
    }
    @Deprecated
    public static CommentHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // inflateInternal inflates R.layout.comment_header into root, attaching it only when
        // attachToRoot is true, and returns the layout's binding, which is cast here to this type.
        return (CommentHeaderBinding)ViewDataBinding.inflateInternal(inflater, R.layout.comment_header, root, attachToRoot, component);
    }
}
