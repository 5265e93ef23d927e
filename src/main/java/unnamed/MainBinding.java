/*
 * Holds typed, final references to the home layout's views, set once by the constructor. Other
 * classes reach them through MainActivity.binding: MainClickListener enlarges imgDriver's drawable
 * and flips onlineOfflineToggle when the online card is tapped.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.materialswitch.MaterialSwitch;

/** The home screen's views (layout activity_main). */
public class MainBinding {
    public final RelativeLayout root;
    public final ConstraintLayout actionBar;
    public final ImageButton btnEditDriverInfo, menuButton;
    public final MaterialCardView btnEditProfilePic, onlineOfflineCard;
    public final MaterialButton btnFilter;
    public final EditText etSearchStudent;
    /**
     * MainClickListener kind 1 copies whatever drawable it holds at that moment into the enlarge
     * dialog.
     */
    public final ShapeableImageView imgDriver;
    /**
     * toggle() goes through setChecked, so any checked-change listener on it runs for card taps
     * too.
     */
    public final MaterialSwitch onlineOfflineToggle;
    public final ProgressBar progressBar;
    public final RecyclerView rvStudents;
    public final View statusDot;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final TextView txtDescription, txtDriverName, txtPhone, txtStatus, txtStudentCount, txtVehicle;

    /**
     * After root, the parameters follow the alphabetical order of the field names, not the
     * declaration order, so positional calls must match this list exactly; swapping two TextViews
     * still compiles but puts text in the wrong place.
     */
    public MainBinding(RelativeLayout root, ConstraintLayout actionBar, ImageButton btnEditDriverInfo,
                       MaterialCardView btnEditProfilePic, MaterialButton btnFilter, EditText etSearchStudent,
                       ShapeableImageView imgDriver, ImageButton menuButton, MaterialCardView onlineOfflineCard,
                       MaterialSwitch onlineOfflineToggle, ProgressBar progressBar, RecyclerView rvStudents,
                       View statusDot, SwipeRefreshLayout swipeRefreshLayout, TextView txtDescription,
                       TextView txtDriverName, TextView txtPhone, TextView txtStatus, TextView txtStudentCount,
                       TextView txtVehicle) {
        this.root = root;
        this.actionBar = actionBar;
        this.btnEditDriverInfo = btnEditDriverInfo;
        this.btnEditProfilePic = btnEditProfilePic;
        this.btnFilter = btnFilter;
        this.etSearchStudent = etSearchStudent;
        this.imgDriver = imgDriver;
        this.menuButton = menuButton;
        this.onlineOfflineCard = onlineOfflineCard;
        this.onlineOfflineToggle = onlineOfflineToggle;
        this.progressBar = progressBar;
        this.rvStudents = rvStudents;
        this.statusDot = statusDot;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.txtDescription = txtDescription;
        this.txtDriverName = txtDriverName;
        this.txtPhone = txtPhone;
        this.txtStatus = txtStatus;
        this.txtStudentCount = txtStudentCount;
        this.txtVehicle = txtVehicle;
    }
}
