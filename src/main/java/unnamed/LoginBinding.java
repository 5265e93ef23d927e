/*
 * Holds typed references to the login layout's views, filled once through the constructor.
 * BindingInsetsListener pads the scroll view, LoginButtonListener reads phoneNumber, and
 * LoginClickListener serves the close button and the toolbar. The fields are final, so a binding
 * always describes the views it was built with, and a recreated screen needs a new binding.
 */
package unnamed;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;

/** The login screen's views (layout activity_login). */
public class LoginBinding {
    public final CoordinatorLayout root;
    public final MaterialButton close, loginButton;
    public final ShapeableImageView logo;
    public final NestedScrollView mainScrollView;
    public final TextInputEditText phoneNumber;
    public final ToolbarBinding toolbar;

    public LoginBinding(CoordinatorLayout root, MaterialButton close, MaterialButton loginButton, ShapeableImageView logo,
                        NestedScrollView mainScrollView, TextInputEditText phoneNumber, ToolbarBinding toolbar) {
        this.root = root;
        this.close = close;
        this.loginButton = loginButton;
        this.logo = logo;
        this.mainScrollView = mainScrollView;
        this.phoneNumber = phoneNumber;
        this.toolbar = toolbar;
    }
}
