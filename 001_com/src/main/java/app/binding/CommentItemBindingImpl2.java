/*
 * Concrete binding for the comment item row, with no bound variables and no observed fields; it
 * only resolves views by index and keeps a dirty flag. K0 reports success for any variable id
 * without storing anything, and z0 reports no change. T only clears the flags, so p0 is true from
 * construction or a v0 call until the next T.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import de.hdodenhof.circleimageview.CircleImageView;

import free.tube.premium.mariodev.tuber.R;

@SuppressWarnings("unchecked")
public class CommentItemBindingImpl2 extends CommentItemBinding2 {

	public static final ViewDataBinding.j_2 includes = null;
	public static final SparseIntArray viewsWithIds;
	public long dirtyFlags = -1;
	public final LinearLayout rootLayout;

	static {
		// Each id maps to its slot in the eight-entry array that y0 builds; slot 0 is the root
		// LinearLayout, which has no entry here.
		viewsWithIds = new SparseIntArray();
		viewsWithIds.put(R.id.cl_comment_content, 1);
		viewsWithIds.put(R.id.tvComment, 2);
		viewsWithIds.put(R.id.tvCount, 3);
		viewsWithIds.put(R.id.ivMore, 4);
		viewsWithIds.put(R.id.ivAvatar, 5);
		viewsWithIds.put(R.id.tvContent, 6);
		viewsWithIds.put(R.id.tv_comment_empty, 7);
	}

	public CommentItemBindingImpl2(z0.b_2 bindingComponent, View view) {
		this(bindingComponent, view, ViewDataBinding.y0(bindingComponent, view, 8, includes, viewsWithIds));
	}

	public CommentItemBindingImpl2(z0.b_2 bindingComponent, View view, Object[] bindings) {
		// Slots are passed in the base constructor's parameter order, not index order: 1
		// container, 5 avatar, 4 more, 2 comment, 7 empty, 6 content, 3 count.
		super(bindingComponent, view, 0, (ConstraintLayout) bindings[1], (CircleImageView) bindings[5], (ImageView) bindings[4], (TextView) bindings[2], (TextView) bindings[7], (AppCompatTextView) bindings[6], (TextView) bindings[3]);
		rootLayout = (LinearLayout) bindings[0];
		rootLayout.setTag(null);
		J0(view);

		v0();
	}

	@Override
	public boolean K0(int variableId, Object variable) {
		return true;
	}

	@Override
	public boolean z0(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	public void T() {
		synchronized (this) {
			this.dirtyFlags = 0;
		}
	}

	@Override
	public boolean p0() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void v0() {
		synchronized (this) {
			dirtyFlags = 0x1L;
		}
		D0();
	}

}
