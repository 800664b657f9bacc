// Stand-in for androidx.databinding.DataBinderMapperImpl, which the data-binding compiler writes
// into the program: the one mapper that DataBindingUtil asks. It joins the mappers of the
// program's modules and of the modules each of them uses (collectDependencies), each class once.
// The program's own mapper comes first; a module whose mapper is not in the build yet is skipped.
package androidx.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final String[] MODULE_MAPPERS = {
      "com.didichuxing.rainbow.AppDataBinderMapper",
      "com.didichuxing.rainbow.dim.adapter.RainbowDataBinderMapper",
      "com.didi.comlab.horcrux.chat.DataBinderMapperImpl",
      "com.didi.comlab.horcrux.search.DataBinderMapperImpl",
      "com.didi.comlab.voip.DataBinderMapperImpl",
      "com.didi.comlab.horcrux.openability.DataBinderMapperImpl",
      "com.didi.comlab.dim.component.task.DataBinderMapperImpl",
      "com.didi.comlab.dim.common.contact.DataBinderMapperImpl",
      "com.didi.comlab.dim.common.imagepicker.DataBinderMapperImpl",
      "com.didi.comlab.dim.common.widget.DataBinderMapperImpl",
      "com.didi.comlab.horcrux.framework.DataBinderMapperImpl",
      "com.cynolio.droid.DataBinderMapperImpl",
  };

  private final List<DataBinderMapper> mappers = new ArrayList<>();
  private final Set<Class<?>> added = new HashSet<>();

  public DataBinderMapperImpl() {
    for (String name : MODULE_MAPPERS) {
      try {
        addMapper((DataBinderMapper) Class.forName(name).getDeclaredConstructor().newInstance());
      } catch (ReflectiveOperationException | LinkageError notInTheBuild) {
        // that module is not compiled yet
      }
    }
  }

  private void addMapper(DataBinderMapper mapper) {
    if (added.add(mapper.getClass())) {
      mappers.add(mapper);
      for (DataBinderMapper dependency : mapper.collectDependencies()) {
        addMapper(dependency);
      }
    }
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    for (DataBinderMapper mapper : mappers) {
      ViewDataBinding binding = mapper.getDataBinder(bindingComponent, view, layoutId);
      if (binding != null) {
        return binding;
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    for (DataBinderMapper mapper : mappers) {
      ViewDataBinding binding = mapper.getDataBinder(bindingComponent, views, layoutId);
      if (binding != null) {
        return binding;
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    for (DataBinderMapper mapper : mappers) {
      int layoutId = mapper.getLayoutId(tag);
      if (layoutId != 0) {
        return layoutId;
      }
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    for (DataBinderMapper mapper : mappers) {
      String name = mapper.convertBrIdToString(id);
      if (name != null) {
        return name;
      }
    }
    return null;
  }
}
