/*
 * Binder interface through which the reader service hands the outcome of a sync request back to
 * the client. The client passes it to IReaderSyncService.syncDocument; it crosses as a binder, and
 * the service turns it back into this interface with Stub.asInterface. Its one call is sent one way
 * and carries a ReaderSyncIntentArgs, written after a 1 marker, or a 0 marker alone for null.
 */
package com.vallezo.android.sdk.reader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface ReaderSyncIntentCallback
  extends android.os.IInterface
{
  public abstract void onResult(ReaderSyncIntentArgs paramReaderSyncIntentArgs)
    throws android.os.RemoteException;
  
  /**
   * Client code extends Stub and implements onResult; the constructor registers this object under
   * the descriptor, so asInterface returns it directly inside one process.
   */
  public static abstract class Stub
    extends Binder
    implements ReaderSyncIntentCallback
  {
    private static final String DESCRIPTOR = "com.vallezo.android.sdk.reader.ReaderSyncIntentCallback";
    static final int TRANSACTION_onResult = 1;
    
    public Stub()
    {
      attachInterface(this, "com.vallezo.android.sdk.reader.ReaderSyncIntentCallback");
    }
    
    /**
     * A null binder gives null, a local object is returned as is, and any other binder is wrapped
     * in a new Proxy.
     */
    public static ReaderSyncIntentCallback asInterface(IBinder paramIBinder)
    {
      if (paramIBinder == null) {
        return null;
      }
      IInterface localIInterface = paramIBinder.queryLocalInterface("com.vallezo.android.sdk.reader.ReaderSyncIntentCallback");
      if ((localIInterface != null) && ((localIInterface instanceof ReaderSyncIntentCallback))) {
        return (ReaderSyncIntentCallback)localIInterface;
      }
      return new Proxy(paramIBinder);
    }
    
    public static ReaderSyncIntentCallback getDefaultImpl()
    {
      return com.vallezo.android.sdk.reader.ReaderSyncIntentCallback.Stub.Proxy.sDefaultImpl;
    }
    
    /**
     * Same rule as IReaderSyncService: null returns false, and a second call after a successful
     * one throws.
     */
    public static boolean setDefaultImpl(ReaderSyncIntentCallback paramReaderSyncIntentCallback)
    {
      if (com.vallezo.android.sdk.reader.ReaderSyncIntentCallback.Stub.Proxy.sDefaultImpl == null)
      {
        if (paramReaderSyncIntentCallback != null)
        {
          com.vallezo.android.sdk.reader.ReaderSyncIntentCallback.Stub.Proxy.sDefaultImpl = paramReaderSyncIntentCallback;
          return true;
        }
        return false;
      }
      throw new IllegalStateException("setDefaultImpl() called twice");
    }
    
    public IBinder asBinder()
    {
      return this;
    }
    
    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
      throws RemoteException
    {
      // 1598968902 is the interface transaction code
      if (paramInt1 != 1598968902)
      {
        if (paramInt1 != 1) {
          return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
        }
        paramParcel1.enforceInterface("com.vallezo.android.sdk.reader.ReaderSyncIntentCallback");
        ReaderSyncIntentArgs localArgs;
        if (paramParcel1.readInt() != 0) {
          localArgs = ReaderSyncIntentArgs.CREATOR.createFromParcel(paramParcel1);
        } else {
          localArgs = null;
        }
        onResult(localArgs);
        return true;
      }
      paramParcel2.writeString("com.vallezo.android.sdk.reader.ReaderSyncIntentCallback");
      return true;
    }
    
    private static class Proxy
      implements ReaderSyncIntentCallback
    {
      public static ReaderSyncIntentCallback sDefaultImpl;
      private IBinder mRemote;
      
      Proxy(IBinder paramIBinder)
      {
        mRemote = paramIBinder;
      }
      
      public IBinder asBinder()
      {
        return mRemote;
      }
      
      public String getInterfaceDescriptor()
      {
        return "com.vallezo.android.sdk.reader.ReaderSyncIntentCallback";
      }
      
      public void onResult(ReaderSyncIntentArgs paramReaderSyncIntentArgs)
        throws android.os.RemoteException
      {
        android.os.Parcel localParcel = android.os.Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("com.vallezo.android.sdk.reader.ReaderSyncIntentCallback");
          if (paramReaderSyncIntentArgs != null)
          {
            localParcel.writeInt(1);
            paramReaderSyncIntentArgs.writeToParcel(localParcel, 0);
          }
          else
          {
            localParcel.writeInt(0);
          }
          // One way: the service does not wait for the client to handle the result.
          if ((!mRemote.transact(1, localParcel, null, 1)) && (ReaderSyncIntentCallback.Stub.getDefaultImpl() != null))
          {
            ReaderSyncIntentCallback.Stub.getDefaultImpl().onResult(paramReaderSyncIntentArgs);
            return;
          }
          return;
        }
        finally
        {
          localParcel.recycle();
        }
      }
    }
  }
  
  /**
   * Ignores the call and has no binder.
   */
  public class Default
    implements ReaderSyncIntentCallback
  {
    public IBinder asBinder()
    {
      return null;
    }
    
    public void onResult(ReaderSyncIntentArgs paramReaderSyncIntentArgs)
      throws RemoteException
    {}
  }
}
