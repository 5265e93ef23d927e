/*
 * Copies the map into an immutable Data at construction. Every value must be a type that Data
 * accepts.
 */
package unnamed;

import androidx.work.Data;

import java.util.Map;

/** A worker's input, held as WorkManager Data. */
public class WorkData {
    public final Data data;

    public WorkData(Map<String, Object> values) {
        data = new Data.Builder().putAll(values).build();
    }
}
