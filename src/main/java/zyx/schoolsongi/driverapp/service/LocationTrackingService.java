/*
 * Runs a foreground service that keeps streaming the driver's location while the app is online.
 * onCreate reads the school and driver ids from the app's private preferences and opens a database
 * node named from them. It then queues a null write for that node through its repo, registers a
 * receiver for location-provider changes and creates the listener. onStartCommand posts the
 * ongoing notification and registers that listener for high-accuracy updates, and onDestroy undoes
 * these steps. The static isRunning flag is true between onCreate and onDestroy.
 */
package zyx.schoolsongi.driverapp.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import unnamed.ApiDescriptor;
import unnamed.ApiOptions;
import unnamed.ApiOptionsDefaults;
import unnamed.ApiSettings;
import unnamed.BlankNode;
import unnamed.Checks;
import unnamed.ContinuationHolder;
import unnamed.DatabaseProvider;
import unnamed.DbNode;
import unnamed.DbPath;
import unnamed.DbReference;
import unnamed.DbRepo;
import unnamed.DbValidation;
import unnamed.DisconnectOperation;
import unnamed.DriverLocationListener;
import unnamed.ExecutorHolder;
import unnamed.ListenerHandle;
import unnamed.ListenerToken;
import unnamed.LocationApiClient;
import unnamed.LocationListenerWrapper;
import unnamed.NotificationBuilder;
import unnamed.PathValidator;
import unnamed.RegisterCall;
import unnamed.RegistrationBuilder;
import unnamed.ScheduledAction;
import unnamed.SharedUtils;
import unnamed.StateReceiver;
import unnamed.TaskCompletionListener;
import unnamed.TaskListenerPair;

import zyx.driverapp.kinderlandenglishschool.R;

public class LocationTrackingService extends Service {
    /**
     * Set in onCreate and used by both onStartCommand and onDestroy, so onCreate must run first;
     * the same client both registers and unregisters the listener.
     */
    public LocationApiClient locationClient;
    /**
     * The one listener instance that onStartCommand registers and onDestroy removes; replacing it
     * between those calls would leave the registered one behind.
     */
    public DriverLocationListener locationListener;
    /**
     * Registered for provider changes in onCreate and unregistered in onDestroy.
     */
    public final StateReceiver providersChangedReceiver = new StateReceiver(this, 2);
    public DbReference connection;

    /**
     * Static, so every piece of code in the process sees the same value; it is true only from
     * onCreate until onDestroy.
     */
    public static boolean isRunning = false;

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        isRunning = true;
        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(),MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Missing ids fall back to empty strings, so a node name is always built; school "s1" and
        // driver "d7" give "s1_driver_d7".
        String schoolId = sharedPreferences.getString("school_id","");
        String driverId = sharedPreferences.getString("driver_id","");

        String dbName = schoolId+"_driver_"+driverId;

        ApiDescriptor api = LocationApiClient.API;
        ApiSettings settings = ApiSettings.DEFAULT;
        ApiOptions options = ApiOptionsDefaults.NONE;
        locationClient = new LocationApiClient(this, null, api, options, settings);
        // Each driver gets its own child under the database root, keyed by dbName.
        DbReference databaseConnection = DatabaseProvider.getInstance().getRootReference().child(dbName);
        connection = databaseConnection;
        DbPath db = databaseConnection.path;
        DbValidation.validateWritablePath(db);
        DbRepo repo = connection.repo;
        // The operation takes the same repo and path as connection, so the null node built below
        // is aimed at this driver's node only.
        DisconnectOperation onDisconnect = new DisconnectOperation(21,false);
        onDisconnect.repo = repo;
        onDisconnect.path = db;
        BlankNode emptyValue = BlankNode.INSTANCE;
        DbValidation.validateWritablePath(db);
        new PathValidator(db).validate(null);
        DbValidation.validateWritableObject(null);
        // Null value node, written through the repo's scheduled action
        DbNode nullNode = SharedUtils.nodeFromValue(null, emptyValue);
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource<>();
        TaskCompletionListener onCompleteListener = new TaskCompletionListener(taskCompletionSource);
        Task<String> task = taskCompletionSource.getTask();
        TaskListenerPair taskPair = new TaskListenerPair(task, onCompleteListener);
        // The write is queued on the repo with a task pair whose task is completed through
        // onCompleteListener; nothing here waits on that task.
        repo.scheduleNow(new ScheduledAction(onDisconnect,nullNode,taskPair,1));
        IntentFilter filter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
        // Registering here in onCreate means the matching unregister in onDestroy always has a
        // receiver to remove.
        registerReceiver(providersChangedReceiver, filter);
        locationListener = new DriverLocationListener(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        isRunning = false;
        unregisterReceiver(providersChangedReceiver);
        // The guard skips removal if either field is unset; the token uses the same listener and
        // class simple name that onStartCommand gives to the ListenerHandle.
        if(locationClient!=null && locationListener!=null){
            String simpleName = DriverLocationListener.class.getSimpleName();
            Checks.checkNotEmpty(simpleName, "Listener type must not be empty");
            // The result goes to a continuation on the default executor, so onDestroy does not
            // wait for the removal to finish.
            locationClient.unregisterListener(new ListenerToken(locationListener, simpleName), 2418)
                    .continueWith(ExecutorHolder.DEFAULT, ContinuationHolder.UNREGISTER_CONTINUATION);
        }
        if(connection!=null){
            // Writes null to the driver's node on a normal stop; the write queued in onCreate
            // targets the same path.
            connection.setValue(null);
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        String channelId = "DriverLocationChannel";
        String channelName = "Driver Location Service";

        // Low importance keeps the ongoing notification quiet; creating a channel whose id already
        // exists does not change its importance, so this can run on every start command.
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
        NotificationManager manager = getSystemService(NotificationManager.class);
        if (manager != null) {
            manager.createNotificationChannel(channel);
        }

        NotificationBuilder notificationBuilder = new NotificationBuilder(this, channelId);
        notificationBuilder.contentTitle = NotificationBuilder.limitCharSequenceLength(getString(R.string.app_name));
        notificationBuilder.contentText = NotificationBuilder.limitCharSequenceLength(getString(R.string.you_are_online));
        notificationBuilder.notification.icon = R.drawable.notifications_24;
        notificationBuilder.priority = Notification.PRIORITY_LOW;
        Notification notification = notificationBuilder.build();
        // A started foreground service must call startForeground promptly or the system stops it;
        // reusing id 1 means later start commands replace the same notification.
        startForeground(1, notification);

        // High-accuracy updates every 5 seconds
        LocationRequest request = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 5000).setMinUpdateIntervalMillis(4000).setWaitForAccurateLocation(true).build();
        // Besides the 5000 ms interval, updates may arrive as often as every 4000 ms, and the
        // first fix may be held back until an accurate one is available.
        LocationApiClient locationClient2 = locationClient;
        DriverLocationListener locationCallback = locationListener;
        Looper looper = Looper.getMainLooper();
        Looper looper1;
        // The main looper is normally present, so callbacks run on the main thread; the fallback
        // uses the calling thread's looper and fails at once if that thread has none.
        if(looper!=null){
            looper1 = looper;
        }else{
            looper1 = Looper.myLooper();
            Checks.checkNotNull(looper1,"invalid null looper");
        }
        String simpleName = DriverLocationListener.class.getSimpleName();
        Checks.checkNotNull(locationCallback,"Listener must not be null");
        // The handle binds the listener to that looper under the class's simple name, which
        // onDestroy reuses to build its removal token.
        ListenerHandle listenerHandle = new ListenerHandle(looper1, locationCallback, simpleName);
        LocationListenerWrapper listenerWrapper = new LocationListenerWrapper(locationClient2,listenerHandle);
        RegisterCall registerCall;
        registerCall = new RegisterCall(1,listenerWrapper,request);
        RegistrationBuilder registration = new RegistrationBuilder();
        registration.autoResolve = true;
        registration.registerCall = registerCall;
        // The wrapper serves as both the register and the unregister call, so removal goes through
        // the same object that added the request.
        registration.unregisterCall = listenerWrapper;
        registration.listenerHandle = listenerHandle;
        registration.methodKey = 2436;
        locationClient2.registerListener(registration.build());
        // START_STICKY asks the system to recreate the service after it is killed; onStartCommand
        // then runs again, possibly with a null intent, which this method never reads.
        return Service.START_STICKY;
    }
}
