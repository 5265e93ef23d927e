/*
 * Feeds the home screen's RecyclerView from the activity's students. update() rebuilds a filtered
 * copy from activity.students, using the activity's filterIndex and the search box text, then
 * refreshes the rows and the count label. Binding and item count read only that copy. Nothing here
 * watches the source list or the filter, so update() must be called after either changes.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import zyx.driverapp.kinderlandenglishschool.R;
import zyx.schoolsongi.driverapp.activity.MainActivity;

/** The home screen's students that pass its class filter and name search. */
public class StudentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final MainActivity activity;
    /**
     * Rebuilt by update(). RecyclerView positions index into this list, not into
     * activity.students.
     */
    public final List<JSONObject> visible = new ArrayList<>();

    public StudentAdapter(MainActivity activity) {
        this.activity = activity;
    }

    /** The classes present, in the order they first appear; filterIndex i > 0 is the i-th. */
    public static List<String> classes(List<JSONObject> students) {
        List<String> classes = new ArrayList<>();
        for (JSONObject student : students) {
            if (!classes.contains(student.optString("class"))) classes.add(student.optString("class"));
        }
        return classes;
    }

    public void update() {
        // An empty search matches every name, because contains("") is always true.
        String search = activity.binding.etSearchStudent.getText().toString().trim().toLowerCase();
        List<String> classes = classes(activity.students);
        int filter = activity.filterIndex;
        // A filterIndex of 0, or any index past the end, means all classes. For example, with
        // classes [Class 3, Class 5], filterIndex 2 selects Class 5.
        String chosen = filter > 0 && filter <= classes.size() ? classes.get(filter - 1) : null;
        visible.clear();
        for (JSONObject student : activity.students) {
            // A student is kept only if both the class and the name match.
            if ((chosen == null || chosen.equals(student.optString("class")))
                    && student.optString("name").toLowerCase().contains(search)) visible.add(student);
        }
        // A full refresh is used because filtering can change rows anywhere in the list.
        notifyDataSetChanged();
        // The label shows the filtered count, not the total.
        activity.binding.txtStudentCount.setText(String.valueOf(visible.size()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student, parent, false);
        // RecyclerView.ViewHolder is abstract, hence the empty subclass. Each bind looks up the
        // row's views by id.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        JSONObject student = visible.get(position);
        ((TextView) holder.itemView.findViewById(R.id.txtName)).setText(student.optString("name"));
        ((TextView) holder.itemView.findViewById(R.id.txtClass))
                .setText(student.optString("class") + "-" + student.optString("section"));
        ((TextView) holder.itemView.findViewById(R.id.txtAddress)).setText(student.optString("address"));
    }

    @Override
    public int getItemCount() {
        return visible.size();
    }
}
