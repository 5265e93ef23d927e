// Stand-in: Firebase/WorkManager utils
package unnamed;
public class SharedUtils{
public static DbNode nodeFromValue(Object v,DbNode f){return v==null?f:new DbNode(v);}
public static byte[] toByteArray(WorkData d){return androidx.work.Data.toByteArrayInternal(d.data);}
}
