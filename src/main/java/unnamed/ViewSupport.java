package unnamed;

import android.view.View;

import java.util.WeakHashMap;

public final class ViewSupport {
    public static final WeakHashMap<View, Object> cache = new WeakHashMap<>();
}
