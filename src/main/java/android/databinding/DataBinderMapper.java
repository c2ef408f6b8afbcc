/*
 * Turns layout tags and layout ids into view bindings, and binding-field ids into their names.
 * getLayoutId reads a root view's tag such as "layout/content_tube_0" and returns the matching
 * layout id. getDataBinder takes that id and hands the view to the binding class for that layout.
 * convertBrIdToString looks ids up by position in InnerBrLookup.sKeys. There is no shared mutable
 * state, so the methods can be called in any order.
 */
package android.databinding;

import android.view.View;

import com.dranonor.tube.databinding.ActivityToolsBinding;
import com.dranonor.tube.databinding.ActivityTubePlayBinding;
import com.dranonor.tube.databinding.ContentTagBinding;
import com.dranonor.tube.databinding.ContentToolsBinding;
import com.dranonor.tube.databinding.ContentTubeBinding;
import com.dranonor.tube.databinding.ContentTubePlayBinding;
import com.dranonor.tube.databinding.ContentTypeBinding;
import com.dranonor.tube.databinding.FragmentPopularBinding;
import com.dranonor.tube.databinding.FragmentTubeBinding;
import com.dranonor.tube.databinding.TubeToolsBinding;

class DataBinderMapper {
  final static int TARGET_MIN_SDK = 17;

  public DataBinderMapper() {
  }

  /**
   * Handles a layout with a single root view. Each case passes the view and component to that
   * layout's binding class; the fragment_tube_tools layout goes to TubeToolsBinding. An id outside
   * these ten cases falls through to null, so callers must check the result.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,int layoutId) {
    switch(layoutId) {
            case com.dranonor.tube.R.layout.activity_tools:
                return ActivityToolsBinding.bind(view, bindingComponent);
            case com.dranonor.tube.R.layout.activity_tube_play:
                return ActivityTubePlayBinding.bind(view, bindingComponent);
            case com.dranonor.tube.R.layout.content_tag:
                return ContentTagBinding.bind(view, bindingComponent);
            case com.dranonor.tube.R.layout.content_tools:
                return ContentToolsBinding.bind(view, bindingComponent);
            case com.dranonor.tube.R.layout.content_tube:
                return ContentTubeBinding.bind(view, bindingComponent);
            case com.dranonor.tube.R.layout.content_tube_play:
                return ContentTubePlayBinding.bind(view, bindingComponent);
            case com.dranonor.tube.R.layout.content_type:
                return ContentTypeBinding.bind(view, bindingComponent);
            case com.dranonor.tube.R.layout.fragment_popular:
                return FragmentPopularBinding.bind(view, bindingComponent);
            case com.dranonor.tube.R.layout.fragment_tube:
                return FragmentTubeBinding.bind(view, bindingComponent);
            case com.dranonor.tube.R.layout.fragment_tube_tools:
                return TubeToolsBinding.bind(view, bindingComponent);
        }
    return null;
  }

  /**
   * The variant for layouts with several root views returns null for every id, since none of these
   * layouts is bound that way here.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,int layoutId) {
    return null;
  }

  /**
   * A tag is "layout/" plus the layout name plus "_0"; for example "layout/fragment_tube_0" gives
   * R.layout.fragment_tube. A null or unknown tag gives 0, which is never a valid resource id and
   * so signals no match.
   */
  int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    switch(tag) {
            case "layout/fragment_popular_0":
                return com.dranonor.tube.R.layout.fragment_popular;
            case "layout/activity_tools_0":
                return com.dranonor.tube.R.layout.activity_tools;
            case "layout/content_tag_0":
                return com.dranonor.tube.R.layout.content_tag;
            case "layout/fragment_tube_tools_0":
                return com.dranonor.tube.R.layout.fragment_tube_tools;
            case "layout/content_tools_0":
                return com.dranonor.tube.R.layout.content_tools;
            case "layout/fragment_tube_0":
                return com.dranonor.tube.R.layout.fragment_tube;
            case "layout/content_tube_play_0":
                return com.dranonor.tube.R.layout.content_tube_play;
            case "layout/content_tube_0":
                return com.dranonor.tube.R.layout.content_tube;
            case "layout/content_type_0":
                return com.dranonor.tube.R.layout.content_type;
            case "layout/activity_tube_play_0":
                return com.dranonor.tube.R.layout.activity_tube_play;
        }
        return 0;
  }

  String convertBrIdToString(int id) {
    // The id is used directly as an array index, and this guard keeps it in range. With 32 names,
    // id 0 gives "_all", 31 gives "watched", and 32 or any negative id gives null.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }
}
