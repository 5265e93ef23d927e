// Stand-in: Firebase/WorkManager utils
package unnamed;

import androidx.work.Data;

public class SharedUtils {
    public static DbNode nodeFromValue(Object value, DbNode fallback) {
        return value == null ? fallback : new DbNode(value);
    }

    public static byte[] toByteArray(WorkData workData) {
        return Data.toByteArrayInternal(workData.data);
    }
}
