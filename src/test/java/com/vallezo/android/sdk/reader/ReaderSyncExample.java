package com.vallezo.android.sdk.reader;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * A client of the reader service, with a Stub standing for the service, which this machine lacks.
 * Both the service and the callback are reached through binders that are not the local objects,
 * so every call goes through a Proxy, a Parcel and onTransact. Run with:
 * mvn -B test -Dtest=ReaderSyncExample
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderSyncExample {
    /** Answers syncDocument through the callback and prints what each call received. */
    static class ReaderService extends IReaderSyncService.Stub {
        @Override public void syncDocument(ReaderSyncIntentArgs args, ReaderSyncIntentCallback callback)
                throws RemoteException {
            System.out.println("service syncDocument: " + args.getDebugInfo());
            callback.onResult(new ReaderSyncIntentArgs()
                    .setPath(args.getPath()).setDocId(args.getDocId())
                    .setDataType(ReaderSyncIntentArgs.DATA_TYPE_RESULT_SYNC_DOCUMENT)
                    .setResult(ReaderSyncIntentArgs.RESULT_SUCCESS)
                    .setMessage("synced " + args.getPath()));
        }
        @Override public void uploadDocumentList(List<String> list) { System.out.println("service uploadDocumentList: " + list); }
        @Override public void downloadDocumentList(List<String> list) { System.out.println("service downloadDocumentList: " + list); }
        @Override public void printReaderUserData(String data) { System.out.println("service printReaderUserData: " + data); }
    }

    /** A binder in front of another, as the kernel's driver would be: it hands every transaction on. */
    static IBinder remote(final Binder target) {
        return new Binder() {
            @Override protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                    throws RemoteException {
                return target.transact(code, data, reply, flags);
            }
        };
    }

    @Test public void run() throws RemoteException {
        IReaderSyncService service = IReaderSyncService.Stub.asInterface(remote(new ReaderService()));
        ReaderSyncIntentCallback callback = ReaderSyncIntentCallback.Stub.asInterface(remote(
                new ReaderSyncIntentCallback.Stub() {
                    @Override public void onResult(ReaderSyncIntentArgs result) {
                        System.out.println("client callback: " + result.getDebugInfo());
                    }
                }));
        service.syncDocument(new ReaderSyncIntentArgs().setPath("/books/a.pdf").setDocId("doc-1")
                .setDataType(ReaderSyncIntentArgs.DATA_TYPE_REQUEST_SYNC_DOCUMENT).setNeedPush(false), callback);
        service.uploadDocumentList(Arrays.asList("doc-1", "doc-2"));
        service.downloadDocumentList(Arrays.asList("doc-3"));
        service.printReaderUserData("user-1");
    }
}
