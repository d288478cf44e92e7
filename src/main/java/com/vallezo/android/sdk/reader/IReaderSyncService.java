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

import java.util.List;

public interface IReaderSyncService
  extends IInterface
{
  void downloadDocumentList(List<String> documentList)
    throws RemoteException;
  
  void printReaderUserData(String userData)
    throws RemoteException;
  
  void syncDocument(ReaderSyncIntentArgs args, ReaderSyncIntentCallback callback)
    throws RemoteException;
  
  void uploadDocumentList(List<String> documentList)
    throws RemoteException;
  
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
     * enforceInterface.
     */
    private static final String DESCRIPTOR = "com.vallezo.android.sdk.reader.IReaderSyncService";
    /**
     * Each Proxy method passes its transaction code to transact, and onTransact dispatches on it;
     * for example, downloadDocumentList sends TRANSACTION_downloadDocumentList, and that case
     * reads a string list back.
     */
    static final int TRANSACTION_downloadDocumentList = 3;
    static final int TRANSACTION_printReaderUserData = 4;
    static final int TRANSACTION_syncDocument = 1;
    static final int TRANSACTION_uploadDocumentList = 2;
    
    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }
    
    /**
     * A null binder gives null. A local object found under the descriptor is returned as is, so
     * its calls bypass parceling. Any other binder is wrapped in a new Proxy.
     */
    public static IReaderSyncService asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface local = binder.queryLocalInterface(DESCRIPTOR);
      if ((local != null) && ((local instanceof IReaderSyncService))) {
        return (IReaderSyncService)local;
      }
      return new Proxy(binder);
    }
    
    /**
     * Returns the shared fallback stored on Proxy; it is null until setDefaultImpl succeeds.
     */
    public static IReaderSyncService getDefaultImpl()
    {
      return Proxy.sDefaultImpl;
    }
    
    /**
     * The fallback can be set only once: a null argument returns false and leaves it unset, and
     * any call after a successful one throws, whatever its argument.
     */
    public static boolean setDefaultImpl(IReaderSyncService impl)
    {
      if (Proxy.sDefaultImpl == null)
      {
        if (impl != null)
        {
          Proxy.sDefaultImpl = impl;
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
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      if (code != INTERFACE_TRANSACTION)
      {
        switch (code)
        {
        default: 
          return super.onTransact(code, data, reply, flags);
        case TRANSACTION_printReaderUserData:
          data.enforceInterface(DESCRIPTOR);
          printReaderUserData(data.readString());
          return true;
        case TRANSACTION_downloadDocumentList:
          data.enforceInterface(DESCRIPTOR);
          downloadDocumentList(data.createStringArrayList());
          return true;
        case TRANSACTION_uploadDocumentList:
          data.enforceInterface(DESCRIPTOR);
          uploadDocumentList(data.createStringArrayList());
          return true;
        case TRANSACTION_syncDocument:
          data.enforceInterface(DESCRIPTOR);
          ReaderSyncIntentArgs args;
          // A leading int tells whether args follow: 0 means the sender passed null, matching the
          // marker Proxy.syncDocument writes.
          if (data.readInt() != 0) {
            args = ReaderSyncIntentArgs.CREATOR.createFromParcel(data);
          } else {
            args = null;
          }
          syncDocument(args, ReaderSyncIntentCallback.Stub.asInterface(data.readStrongBinder()));
          return true;
        }
      }
      // Answers the interface query by writing the descriptor into the reply, so the caller can
      // check which interface this binder implements.
      reply.writeString(DESCRIPTOR);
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
      
      Proxy(IBinder remote)
      {
        mRemote = remote;
      }
      
      public IBinder asBinder()
      {
        return mRemote;
      }
      
      public void downloadDocumentList(List<String> documentList)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeStringList(documentList);
          // FLAG_ONEWAY makes the call one way, so transact returns without waiting for the service and
          // no reply is read. Only a false result hands the same arguments to the default
          // implementation.
          if ((!mRemote.transact(Stub.TRANSACTION_downloadDocumentList, data, null, FLAG_ONEWAY)) && (IReaderSyncService.Stub.getDefaultImpl() != null))
          {
            IReaderSyncService.Stub.getDefaultImpl().downloadDocumentList(documentList);
            return;
          }
          return;
        }
        finally
        {
          // Recycling in finally returns the parcel to the pool even when transact throws.
          data.recycle();
        }
      }
      
      public String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      
      public void printReaderUserData(String userData)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(userData);
          if ((!mRemote.transact(Stub.TRANSACTION_printReaderUserData, data, null, FLAG_ONEWAY)) && (IReaderSyncService.Stub.getDefaultImpl() != null))
          {
            IReaderSyncService.Stub.getDefaultImpl().printReaderUserData(userData);
            return;
          }
          return;
        }
        finally
        {
          data.recycle();
        }
      }
      
      public void syncDocument(ReaderSyncIntentArgs args, ReaderSyncIntentCallback callback)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          // Writes 1 and then the args, or 0 alone for null; onTransact reads this flag to choose
          // between CREATOR and null.
          if (args != null)
          {
            data.writeInt(1);
            args.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          IBinder binder;
          // The callback travels as a binder, so the service can call back into this process; a
          // null callback is written as a null binder.
          if (callback != null) {
            binder = callback.asBinder();
          } else {
            binder = null;
          }
          data.writeStrongBinder(binder);
          if ((!mRemote.transact(Stub.TRANSACTION_syncDocument, data, null, FLAG_ONEWAY)) && (IReaderSyncService.Stub.getDefaultImpl() != null))
          {
            IReaderSyncService.Stub.getDefaultImpl().syncDocument(args, callback);
            return;
          }
          return;
        }
        finally
        {
          data.recycle();
        }
      }
      
      public void uploadDocumentList(List<String> documentList)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeStringList(documentList);
          if ((!mRemote.transact(Stub.TRANSACTION_uploadDocumentList, data, null, FLAG_ONEWAY)) && (IReaderSyncService.Stub.getDefaultImpl() != null))
          {
            IReaderSyncService.Stub.getDefaultImpl().uploadDocumentList(documentList);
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
   * Ignores every call and has no binder.
   */
  public class Default
    implements IReaderSyncService
  {
    public IBinder asBinder()
    {
      return null;
    }
    
    public void downloadDocumentList(List<String> documentList)
      throws RemoteException
    {}
    
    public void printReaderUserData(String userData)
      throws RemoteException
    {}
    
    public void syncDocument(ReaderSyncIntentArgs args, ReaderSyncIntentCallback callback)
      throws RemoteException
    {}
    
    public void uploadDocumentList(List<String> documentList)
      throws RemoteException
    {}
  }
}
