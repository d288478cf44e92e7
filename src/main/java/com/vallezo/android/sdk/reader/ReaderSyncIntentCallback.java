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

public interface ReaderSyncIntentCallback
  extends IInterface
{
  void onResult(ReaderSyncIntentArgs args)
    throws RemoteException;
  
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
      attachInterface(this, DESCRIPTOR);
    }
    
    /**
     * A null binder gives null, a local object is returned as is, and any other binder is wrapped
     * in a new Proxy.
     */
    public static ReaderSyncIntentCallback asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface local = binder.queryLocalInterface(DESCRIPTOR);
      if ((local != null) && ((local instanceof ReaderSyncIntentCallback))) {
        return (ReaderSyncIntentCallback)local;
      }
      return new Proxy(binder);
    }
    
    public static ReaderSyncIntentCallback getDefaultImpl()
    {
      return Proxy.sDefaultImpl;
    }
    
    /**
     * Same rule as IReaderSyncService: null returns false, and a second call after a successful
     * one throws.
     */
    public static boolean setDefaultImpl(ReaderSyncIntentCallback callback)
    {
      if (Proxy.sDefaultImpl == null)
      {
        if (callback != null)
        {
          Proxy.sDefaultImpl = callback;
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
    
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      if (code != INTERFACE_TRANSACTION)
      {
        if (code != TRANSACTION_onResult) {
          return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        ReaderSyncIntentArgs args;
        if (data.readInt() != 0) {
          args = ReaderSyncIntentArgs.CREATOR.createFromParcel(data);
        } else {
          args = null;
        }
        onResult(args);
        return true;
      }
      reply.writeString(DESCRIPTOR);
      return true;
    }
    
    private static class Proxy
      implements ReaderSyncIntentCallback
    {
      public static ReaderSyncIntentCallback sDefaultImpl;
      private IBinder mRemote;
      
      Proxy(IBinder remote)
      {
        mRemote = remote;
      }
      
      public IBinder asBinder()
      {
        return mRemote;
      }
      
      public String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      
      public void onResult(ReaderSyncIntentArgs args)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          if (args != null)
          {
            data.writeInt(1);
            args.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          // One way: the service does not wait for the client to handle the result.
          if ((!mRemote.transact(Stub.TRANSACTION_onResult, data, null, FLAG_ONEWAY)) && (ReaderSyncIntentCallback.Stub.getDefaultImpl() != null))
          {
            ReaderSyncIntentCallback.Stub.getDefaultImpl().onResult(args);
            return;
          }
          return;
        }
        finally
        {
          data.recycle();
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
    
    public void onResult(ReaderSyncIntentArgs args)
      throws RemoteException
    {}
  }
}
