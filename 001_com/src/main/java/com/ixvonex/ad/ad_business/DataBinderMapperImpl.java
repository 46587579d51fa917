/*
 * Resolves inflated views for four ad layouts to their generated binding classes and maps between
 * layout tags, layout resource ids and bindable-property names. getDataBinder turns a layout
 * resource id into a small index through the static table, checks the root view's tag against the
 * expected tag string, and only then builds the matching binding. getLayoutId does the reverse
 * lookup, from tag string to resource id, through LayoutIdMap. convertBrIdToString reads the
 * BrIdNames table, and collectDependencies supplies two further mappers.
 */
package com.ixvonex.ad.ad_business;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import free.tube.premium.mariodev.tuber.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import d5.DataBindingHelper;

import rd.AdItemHomeFeedBinding;
import rd.AdItemNativeBannerBinding;
import rd.AdItemVideoDetailBinding;
import rd.AppExitAdLayoutBinding;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Indices start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means the
   * layout is not one of these four.
   */
  public static final SparseIntArray layoutIdToIndex = new SparseIntArray(4);

  static {
    layoutIdToIndex.put(R.layout.aj, 1);
    layoutIdToIndex.put(R.layout.ak, 2);
    layoutIdToIndex.put(R.layout.al, 3);
    layoutIdToIndex.put(R.layout.ao, 4);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The 12 is only an initial capacity, since just two mappers are added.
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(12);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // the app's other modules are one module here, whose bindings the app's mapper holds
    result.add(new databinding.AppBindingMapper());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpBrId = null;
    // SparseArray.get returns null for any id outside 0 to 23, so an unknown id gives a null name.
    tmpBrId = BrIdNames.brIdToName.get(localId);
    return tmpBrId;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mapper, View view, int layoutId) {
    // A layout id that is not in the table yields 0, which skips the switch and reaches the null
    // return at the end.
    int localizedLayoutId = layoutIdToIndex.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout with an untagged root view is treated as an error rather than producing a
      // null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // The tag must match exactly, including the "_0" suffix, and a mismatched tag throws
          // instead of falling through to the null return.
          if("layout/ad_item_home_feed_0".equals(tag)) {
            return new AdItemHomeFeedBinding(mapper, view);
          }
          throw new IllegalArgumentException("The tag for ad_item_home_feed is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/ad_item_native_banner_0".equals(tag)) {
            return new AdItemNativeBannerBinding(mapper, view);
          }
          throw new IllegalArgumentException("The tag for ad_item_native_banner is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/ad_item_video_detail_0".equals(tag)) {
            return new AdItemVideoDetailBinding(mapper, view);
          }
          throw new IllegalArgumentException("The tag for ad_item_video_detail is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/app_exit_ad_layout_0".equals(tag)) {
            return new AppExitAdLayoutBinding(mapper, view);
          }
          throw new IllegalArgumentException("The tag for app_exit_ad_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mapper, View[] views, int layoutId) {
    // An empty or null array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdToIndex.get(layoutId);
    // No branch here builds a binding from several roots, so any call that does not throw returns
    // null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same result as an unknown tag, meaning no layout.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdMap.layoutNameToId.get(tag);
    // The null check avoids unboxing a missing entry, so an unmapped tag gives 0 instead of
    // throwing.
    return tmpVal == null ? 0 : tmpVal;
  }

  public static class LayoutIdMap {

    public static final HashMap<String, Integer> layoutNameToId = new HashMap<String, Integer>(4);

    static {
      // Maps each layout tag name to its layout resource id
      DataBindingHelper.putLayouts(R.layout.aj, layoutNameToId, "layout/ad_item_home_feed_0", R.layout.ak, "layout/ad_item_native_banner_0", R.layout.al, "layout/ad_item_video_detail_0", R.layout.ao, "layout/app_exit_ad_layout_0");
    }
  }

  public static class BrIdNames {
    /**
     * Keys run densely from 0 to 23, which exactly fills the initial capacity of 24.
     */
    public static final SparseArray<String> brIdToName = new SparseArray<String>(24);

    static {
      brIdToName.put(0, "_all");
      brIdToName.put(1, "colorButtonBackground");
      brIdToName.put(2, "emptyContextText");
      brIdToName.put(3, "emptyIconDrawable");
      brIdToName.put(4, "emptyText");
      brIdToName.put(5, "errorText");
      brIdToName.put(6, "headFragmentManger");
      brIdToName.put(7, "headFragmentPage");
      brIdToName.put(8, "item");
      brIdToName.put(9, "itemDecoration");
      brIdToName.put(10, "itemEvent");
      brIdToName.put(11, "itemLayouts");
      brIdToName.put(12, "layoutManager");
      brIdToName.put(13, "position");
      brIdToName.put(14, "resContent");
      brIdToName.put(15, "resDrawable");
      brIdToName.put(16, "resRetry");
      brIdToName.put(17, "resTitle");
      brIdToName.put(18, "retryClick");
      brIdToName.put(19, "retryText");
      brIdToName.put(20, "showEmpty");
      brIdToName.put(21, "showError");
      brIdToName.put(22, "showLoading");
      brIdToName.put(23, "vm");
    }
  }
}
