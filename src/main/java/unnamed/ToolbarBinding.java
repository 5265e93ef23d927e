/*
 * Looks up the toolbar's three required children by id and fails when any is missing, naming the
 * missing resource. The views are stored twice: as first, second and third through the
 * constructor, and again as backButton and menuButton. root is set to the toolbar itself.
 */
package unnamed;

import android.view.View;

import zyx.driverapp.kinderlandenglishschool.R;

/** The included toolbar's views: first, second, third in the order given; bind() fills all. */
public class ToolbarBinding {
    public View root, backButton, menuButton, first, second, third;

    public ToolbarBinding(View first, View second, View third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /** first is the title, second the back button, third the menu button. */
    public static ToolbarBinding bind(View toolbar) {
        int[] ids = {R.id.toolbarTitle, R.id.backButton, R.id.menuButton};
        View[] views = new View[3];
        for (int i = 0; i < 3; i++) {
            views[i] = CompatUtils.findChildViewById(toolbar, ids[i]);
            if (views[i] == null) {
                // getResourceName turns the numeric id into a readable resource name for the
                // message.
                Errors.fail("Missing required view with ID: ".concat(toolbar.getResources().getResourceName(ids[i])));
            }
        }
        ToolbarBinding binding = new ToolbarBinding(views[0], views[1], views[2], 0);
        binding.root = toolbar;
        binding.backButton = views[1];
        binding.menuButton = views[2];
        return binding;
    }
}
