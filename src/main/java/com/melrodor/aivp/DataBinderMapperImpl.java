/*
 * Maps six data-binding layouts to their generated binding classes for the androidx data binding
 * runtime. A layout resource id is turned into a local constant through INTERNAL_LAYOUT_ID_LOOKUP.
 * The root view's tag is then checked against the expected "layout/<name>_0" string, and the
 * matching BindingImpl is built. getLayoutId goes the other way, from tag to resource id, through
 * InnerLayoutIdLookup. convertBrIdToString turns binding variable ids into names through
 * InnerBrLookup, and collectDependencies returns one more mapper, from the base adapters library.
 */
package com.melrodor.aivp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melrodor.aivp.databinding.ActivityAboutUsBindingImpl;
import com.melrodor.aivp.databinding.ActivityChangeVdownLoadBindingImpl;
import com.melrodor.aivp.databinding.ActivityDownLoadBindingImpl;
import com.melrodor.aivp.databinding.ActivityLoginBindingImpl;
import com.melrodor.aivp.databinding.ActivityMoreSettingBindingImpl;
import com.melrodor.aivp.databinding.IncludeBindToolbarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 can mean
   * "not one of these layouts".
   */
  private static final int LAYOUT_ACTIVITYABOUTUS = 1;

  private static final int LAYOUT_ACTIVITYCHANGEVDOWNLOAD = 2;

  private static final int LAYOUT_ACTIVITYDOWNLOAD = 3;

  private static final int LAYOUT_ACTIVITYLOGIN = 4;

  private static final int LAYOUT_ACTIVITYMORESETTING = 5;

  private static final int LAYOUT_INCLUDEBINDTOOLBAR = 6;

  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrodor.aivp.R.layout.activity_about_us, LAYOUT_ACTIVITYABOUTUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrodor.aivp.R.layout.activity_change_vdown_load, LAYOUT_ACTIVITYCHANGEVDOWNLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrodor.aivp.R.layout.activity_down_load, LAYOUT_ACTIVITYDOWNLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrodor.aivp.R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrodor.aivp.R.layout.activity_more_setting, LAYOUT_ACTIVITYMORESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrodor.aivp.R.layout.include_bind_toolbar, LAYOUT_INCLUDEBINDTOOLBAR);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // R.layout.activity_login gives 4. A layout id not in the table gives 0, and the method then
    // returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // If a layout is recognized but its root view has no tag, that is an error, not a null
      // result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYABOUTUS: {
          // Only the tag ending in "_0" is accepted. Any other tag for this layout throws
          // IllegalArgumentException naming the tag received.
          if ("layout/activity_about_us_0".equals(tag)) {
            return new ActivityAboutUsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_about_us is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHANGEVDOWNLOAD: {
          if ("layout/activity_change_vdown_load_0".equals(tag)) {
            return new ActivityChangeVdownLoadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_change_vdown_load is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDOWNLOAD: {
          if ("layout/activity_down_load_0".equals(tag)) {
            return new ActivityDownLoadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_down_load is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMORESETTING: {
          if ("layout/activity_more_setting_0".equals(tag)) {
            return new ActivityMoreSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_more_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEBINDTOOLBAR: {
          if ("layout/include_bind_toolbar_0".equals(tag)) {
            return new IncludeBindToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_bind_toolbar is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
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
    // A null tag, or a tag missing from the table, gives 0.
    if (tag == null) {
      return 0;
    }
    // "layout/activity_login_0" gives R.layout.activity_login. The keys are the same strings that
    // getDataBinder requires as view tags, so the two tables must stay in step.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id that is not listed, for example 8; id 5 gives
    // "title".
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  public static class InnerBrLookup {
    /**
     * Names for binding variable ids 0 to 7, where 0 is "_all".
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(8);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "activityClickBack");
      sKeys.put(2, "cacheText");
      sKeys.put(3, "innerRecodeBean");
      sKeys.put(4, "taskId");
      sKeys.put(5, "title");
      sKeys.put(6, "videoBean");
      sKeys.put(7, "xmlActivity");
    }
  }

  public static class InnerLayoutIdLookup {
    /**
     * Six entries, one per layout in INTERNAL_LAYOUT_ID_LOOKUP, each keyed by that layout's
     * accepted tag.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/activity_about_us_0", com.melrodor.aivp.R.layout.activity_about_us);
      sKeys.put("layout/activity_change_vdown_load_0", com.melrodor.aivp.R.layout.activity_change_vdown_load);
      sKeys.put("layout/activity_down_load_0", com.melrodor.aivp.R.layout.activity_down_load);
      sKeys.put("layout/activity_login_0", com.melrodor.aivp.R.layout.activity_login);
      sKeys.put("layout/activity_more_setting_0", com.melrodor.aivp.R.layout.activity_more_setting);
      sKeys.put("layout/include_bind_toolbar_0", com.melrodor.aivp.R.layout.include_bind_toolbar);
    }
  }
}
