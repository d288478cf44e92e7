/*
 * Defines a binder interface for document sync calls and both ends of its transport. Stub runs in
 * the service process: onTransact checks the interface token, unpacks the arguments and dispatches
 * to the abstract methods by transaction code. Proxy is what a client gets from Stub.asInterface
 * for a remote binder: each method writes the token and its arguments into a Parcel and sends it
 * one way to the remote object. Each transaction code pairs one Proxy method with one onTransact
 * case, so the codes and the order of written values must match on both sides. If transact returns
 * false, the call goes to a process-wide default implementation when one has been registered.
 */
package com.vallezo.android.sdk.reader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IReaderSyncService
  extends android.os.IInterface
{
  public abstract void downloadDocumentList(java.util.List<java.lang.String> paramList)
    throws android.os.RemoteException;
  
  public abstract void printReaderUserData(String paramString)
    throws android.os.RemoteException;
  
  public abstract void syncDocument(ReaderSyncIntentArgs paramReaderSyncIntentArgs, ReaderSyncIntentCallback paramReaderSyncIntentCallback)
    throws android.os.RemoteException;
  
  public abstract void uploadDocumentList(java.util.List<java.lang.String> paramList)
    throws android.os.RemoteException;
  
  /**
   * Service code extends Stub and implements the four methods. The constructor registers this
   * object under the descriptor, so asInterface can return it directly when client and service run
   * in the same process.
   */
  public static abstract class Stub
    extends Binder
    implements IReaderSyncService
  {
    /**
     * Interface token that every Proxy call writes and every onTransact case checks with
     * enforceInterface; the literal is repeated in each place, so changing it means changing all
     * of them together.
     */
    private static final String DESCRIPTOR = "com.vallezo.android.sdk.reader.IReaderSyncService";
    /**
     * Each transaction code must equal the number its Proxy method passes to transact; for
     * example, downloadDocumentList sends 3, and case 3 reads a string list back.
     */
    static final int TRANSACTION_downloadDocumentList = 3;
    static final int TRANSACTION_printReaderUserData = 4;
    static final int TRANSACTION_syncDocument = 1;
    static final int TRANSACTION_uploadDocumentList = 2;
    
    public Stub()
    {
      attachInterface(this, "com.vallezo.android.sdk.reader.IReaderSyncService");
    }
    
    /**
     * A null binder gives null. A local object found under the descriptor is returned as is, so
     * its calls bypass parceling. Any other binder is wrapped in a new Proxy.
     */
    public static IReaderSyncService asInterface(IBinder paramIBinder)
    {
      if (paramIBinder == null) {
        return null;
      }
      IInterface localIInterface = paramIBinder.queryLocalInterface("com.vallezo.android.sdk.reader.IReaderSyncService");
      if ((localIInterface != null) && ((localIInterface instanceof IReaderSyncService))) {
        return (IReaderSyncService)localIInterface;
      }
      return new Proxy(paramIBinder);
    }
    
    /**
     * Returns the shared fallback stored on Proxy; it is null until setDefaultImpl succeeds.
     */
    public static IReaderSyncService getDefaultImpl()
    {
      return com.vallezo.android.sdk.reader.IReaderSyncService.Stub.Proxy.sDefaultImpl;
    }
    
    /**
     * The fallback can be set only once: a null argument returns false and leaves it unset, and
     * any call after a successful one throws, whatever its argument.
     */
    public static boolean setDefaultImpl(IReaderSyncService paramIReaderSyncService)
    {
      if (com.vallezo.android.sdk.reader.IReaderSyncService.Stub.Proxy.sDefaultImpl == null)
      {
        if (paramIReaderSyncService != null)
        {
          com.vallezo.android.sdk.reader.IReaderSyncService.Stub.Proxy.sDefaultImpl = paramIReaderSyncService;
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
    
    /**
     * None of the four calls writes to the reply parcel, because Proxy sends them one way with no
     * reply parcel. Only the interface query answers through it.
     */
    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
      throws RemoteException
    {
      // 1598968902 is the interface transaction code
      if (paramInt1 != 1598968902)
      {
        switch (paramInt1)
        {
        default: 
          return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
        case 4: 
          paramParcel1.enforceInterface("com.vallezo.android.sdk.reader.IReaderSyncService");
          printReaderUserData(paramParcel1.readString());
          return true;
        case 3: 
          paramParcel1.enforceInterface("com.vallezo.android.sdk.reader.IReaderSyncService");
          downloadDocumentList(paramParcel1.createStringArrayList());
          return true;
        case 2: 
          paramParcel1.enforceInterface("com.vallezo.android.sdk.reader.IReaderSyncService");
          uploadDocumentList(paramParcel1.createStringArrayList());
          return true;
        case 1: 
          paramParcel1.enforceInterface("com.vallezo.android.sdk.reader.IReaderSyncService");
          ReaderSyncIntentArgs localArgs;
          // A leading int tells whether args follow: 0 means the sender passed null, matching the
          // marker Proxy.syncDocument writes.
          if (paramParcel1.readInt() != 0) {
            localArgs = ReaderSyncIntentArgs.CREATOR.createFromParcel(paramParcel1);
          } else {
            localArgs = null;
          }
          syncDocument(localArgs, ReaderSyncIntentCallback.Stub.asInterface(paramParcel1.readStrongBinder()));
          return true;
        }
      }
      // Answers the interface query by writing the descriptor into the reply, so the caller can
      // check which interface this binder implements.
      paramParcel2.writeString("com.vallezo.android.sdk.reader.IReaderSyncService");
      return true;
    }
    
    private static class Proxy
      implements IReaderSyncService
    {
      /**
       * Static, so one fallback is shared by every Proxy in the process; it is assigned only
       * through Stub.setDefaultImpl.
       */
      public static IReaderSyncService sDefaultImpl;
      /**
       * Remote binder that every call is sent through; asBinder returns it, so the proxy and the
       * remote object share one identity.
       */
      private IBinder mRemote;
      
      Proxy(IBinder paramIBinder)
      {
        mRemote = paramIBinder;
      }
      
      public IBinder asBinder()
      {
        return mRemote;
      }
      
      public void downloadDocumentList(java.util.List<String> paramList)
        throws android.os.RemoteException
      {
        android.os.Parcel localParcel = android.os.Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("com.vallezo.android.sdk.reader.IReaderSyncService");
          localParcel.writeStringList(paramList);
          // Flag 1 makes the call one way, so transact returns without waiting for the service and
          // no reply is read. Only a false result hands the same arguments to the default
          // implementation.
          if ((!mRemote.transact(3, localParcel, null, 1)) && (IReaderSyncService.Stub.getDefaultImpl() != null))
          {
            IReaderSyncService.Stub.getDefaultImpl().downloadDocumentList(paramList);
            return;
          }
          return;
        }
        finally
        {
          // Recycling in finally returns the parcel to the pool even when transact throws.
          localParcel.recycle();
        }
      }
      
      public String getInterfaceDescriptor()
      {
        return "com.vallezo.android.sdk.reader.IReaderSyncService";
      }
      
      public void printReaderUserData(String paramString)
        throws android.os.RemoteException
      {
        android.os.Parcel localParcel = android.os.Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("com.vallezo.android.sdk.reader.IReaderSyncService");
          localParcel.writeString(paramString);
          if ((!mRemote.transact(4, localParcel, null, 1)) && (IReaderSyncService.Stub.getDefaultImpl() != null))
          {
            IReaderSyncService.Stub.getDefaultImpl().printReaderUserData(paramString);
            return;
          }
          return;
        }
        finally
        {
          localParcel.recycle();
        }
      }
      
      public void syncDocument(ReaderSyncIntentArgs paramReaderSyncIntentArgs, ReaderSyncIntentCallback paramReaderSyncIntentCallback)
        throws android.os.RemoteException
      {
        android.os.Parcel localParcel = android.os.Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("com.vallezo.android.sdk.reader.IReaderSyncService");
          // Writes 1 and then the args, or 0 alone for null; onTransact reads this flag to choose
          // between CREATOR and null.
          if (paramReaderSyncIntentArgs != null)
          {
            localParcel.writeInt(1);
            paramReaderSyncIntentArgs.writeToParcel(localParcel, 0);
          }
          else
          {
            localParcel.writeInt(0);
          }
          IBinder localBinder;
          // The callback travels as a binder, so the service can call back into this process; a
          // null callback is written as a null binder.
          if (paramReaderSyncIntentCallback != null) {
            localBinder = paramReaderSyncIntentCallback.asBinder();
          } else {
            localBinder = null;
          }
          localParcel.writeStrongBinder(localBinder);
          if ((!mRemote.transact(1, localParcel, null, 1)) && (IReaderSyncService.Stub.getDefaultImpl() != null))
          {
            IReaderSyncService.Stub.getDefaultImpl().syncDocument(paramReaderSyncIntentArgs, paramReaderSyncIntentCallback);
            return;
          }
          return;
        }
        finally
        {
          localParcel.recycle();
        }
      }
      
      public void uploadDocumentList(java.util.List<String> paramList)
        throws android.os.RemoteException
      {
        android.os.Parcel localParcel = android.os.Parcel.obtain();
        try
        {
          localParcel.writeInterfaceToken("com.vallezo.android.sdk.reader.IReaderSyncService");
          localParcel.writeStringList(paramList);
          if ((!mRemote.transact(2, localParcel, null, 1)) && (IReaderSyncService.Stub.getDefaultImpl() != null))
          {
            IReaderSyncService.Stub.getDefaultImpl().uploadDocumentList(paramList);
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
   * Ignores every call and has no binder.
   */
  public class Default
    implements IReaderSyncService
  {
    public IBinder asBinder()
    {
      return null;
    }
    
    public void downloadDocumentList(java.util.List<String> paramList)
      throws RemoteException
    {}
    
    public void printReaderUserData(String paramString)
      throws RemoteException
    {}
    
    public void syncDocument(ReaderSyncIntentArgs paramReaderSyncIntentArgs, ReaderSyncIntentCallback paramReaderSyncIntentCallback)
      throws RemoteException
    {}
    
    public void uploadDocumentList(java.util.List<String> paramList)
      throws RemoteException
    {}
  }
}
