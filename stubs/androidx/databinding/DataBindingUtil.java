// Stand-in for androidx.databinding.DataBindingUtil (databinding-runtime, not served here): sets an
// activity's content and binds it through the app's merged mapper.
package androidx.databinding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
    private static DataBinderMapper sMapper;

    private static synchronized DataBinderMapper mapper() {
        if (sMapper == null) {
            sMapper = new DataBinderMapperImpl();
        }
        return sMapper;
    }

    /** Sets the layout as the activity's content and returns the binding of its root. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return (T) bind(null, content.getChildAt(0), layoutId);
    }

    /** The binding of {@code root} for the layout {@code layoutId}: the existing one, or a new one. */
    static ViewDataBinding bind(DataBindingComponent component, View root, int layoutId) {
        ViewDataBinding existing = ViewDataBinding.getBinding(root);
        if (existing != null) {
            return existing;
        }
        return mapper().getDataBinder(component, root, layoutId);
    }
}
