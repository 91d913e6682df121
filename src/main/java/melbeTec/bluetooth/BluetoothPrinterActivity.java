package melbeTec.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.Method;

/**
 * The activity to select a bluetooth device
 * Because the it uses intent filters to do its work
 * a holder class with the broadcast receivers is created
 */
public class BluetoothPrinterActivity extends AppCompatActivity
{
    /**
     * Intent filter to know when a device is selected
     * otherwise the receiver won't be invoked
     */
    private static final String INTENT_FILTER_DEVICE_PICKER = "android.bluetooth.devicepicker.action.DEVICE_SELECTED";

    /**
     * Intent filter to know when the Bluetooth Device Picker
     * has been cancelled (the BACK button has been pressed)
     */
    private static final String INTENT_FILTER_ACTIVITY_RESULT = "action.cancel";

    private static final int REQUEST_DEVICE_PICKER = 0;

    /*
     * Marked to prevent the compiler warning but there is
     * no way to obey because the reflection is used to pair automatically
     * the bluetooth device
     */
    @SuppressWarnings("all")
    private static void pairDevice( BluetoothDevice device )
    {
        try
        {
            final Method method = device.getClass().getMethod( "createBond" , (Class[]) null );
            method.invoke( device , (Object[]) null );
        }
        catch ( Exception ignored )
        { // nothing to do because there is no way to handle

        }
    }

    /**
     * Executes the activity to select a bluetooth device but before starts register the broadcast listeners
     *
     * @param pActivity the activity that starts the Activity @BluetoothPrinterActivity
     * @param pListener the Listener to broadcast the name of selected device (see {@link Listener#onSelectNome(String)})
     */
    public static void execute( final Activity pActivity , final Listener pListener )
    {
        final BroadcastHolder broadcastHolder = new BroadcastHolder();
        broadcastHolder.mBroadcastDeviceSelected = new BroadcastReceiver()
        {
            @Override
            public void onReceive( final Context context , final Intent intent )
            {
                // unregister both receivers because the selection has been done
                pActivity.unregisterReceiver( broadcastHolder.mBroadcastDeviceSelected );
                pActivity.unregisterReceiver( broadcastHolder.mBroadcastDeviceCancelled );

                broadcastHolder.mBroadcastDeviceSelected = null;
                broadcastHolder.mBroadcastDeviceCancelled = null;

                String nome = null;

                if ( intent.hasExtra( BluetoothDevice.EXTRA_DEVICE ) )
                {
                    nome = ( (BluetoothDevice) intent.getParcelableExtra( BluetoothDevice.EXTRA_DEVICE ) ).getName();
                }

                BluetoothPrinterActivity.pairDevice( (BluetoothDevice) intent.getParcelableExtra( BluetoothDevice.EXTRA_DEVICE ) );

                pListener.onSelectNome( nome );
            }
        };

        broadcastHolder.mBroadcastDeviceCancelled = new BroadcastReceiver()
        {
            @Override
            public void onReceive( final Context context , final Intent intent )
            {
                // in the case of the result is cancelled then the device seclected is not called therefore
                // the receivers are still active
                if ( broadcastHolder.mBroadcastDeviceSelected == null )
                {
                    return;
                }

                pActivity.unregisterReceiver( broadcastHolder.mBroadcastDeviceSelected );
                pActivity.unregisterReceiver( broadcastHolder.mBroadcastDeviceCancelled );

                pListener.onSelectNome( null );
            }
        };

        if ( Build.VERSION.SDK_INT >= 33 )
        {
            pActivity.registerReceiver( broadcastHolder.mBroadcastDeviceSelected , new IntentFilter( INTENT_FILTER_DEVICE_PICKER ) ,
                    Context.RECEIVER_EXPORTED );
            pActivity.registerReceiver( broadcastHolder.mBroadcastDeviceCancelled , new IntentFilter( INTENT_FILTER_ACTIVITY_RESULT ) ,
                    Context.RECEIVER_EXPORTED );
        }
        else
        {
            pActivity.registerReceiver( broadcastHolder.mBroadcastDeviceSelected , new IntentFilter( INTENT_FILTER_DEVICE_PICKER ) );
            pActivity.registerReceiver( broadcastHolder.mBroadcastDeviceCancelled , new IntentFilter( INTENT_FILTER_ACTIVITY_RESULT ) );
        }

        pActivity.startActivity( new Intent( pActivity , BluetoothPrinterActivity.class ) );
    }

    @Override
    protected void onCreate( final Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        if ( savedInstanceState != null )
        {
            return;
        }

        final Intent it = new Intent( "android.bluetooth.devicepicker.action.LAUNCH" );
        it.putExtra( "android.bluetooth.devicepicker.extra.NEED_AUTH" , false );
        it.putExtra( "android.bluetooth.devicepicker.extra.FILTER_TYPE" , 0 );
        it.setFlags( Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS );
        startActivityForResult( it , REQUEST_DEVICE_PICKER );
    }

    @Override
    protected void onActivityResult( final int requestCode , final int resultCode , final Intent data )
    {
        switch ( requestCode )
        {
            case REQUEST_DEVICE_PICKER:
                sendBroadcast( new Intent( INTENT_FILTER_ACTIVITY_RESULT ) );
                finish();

                break;
        }
    }

    /**
     * A listener with the final result after the selection of the device
     */
    public interface Listener
    {
        /**
         * Callback method when a device is selected
         *
         * @param nome the name of device selected
         */
        void onSelectNome( String nome );
    }

    /**
     * Holder class to the broadcast receiver
     * because there is two receivers then a class
     * is necessary to management them
     */
    private static class BroadcastHolder
    {
        private BroadcastReceiver mBroadcastDeviceSelected;
        private BroadcastReceiver mBroadcastDeviceCancelled;
    }
}
