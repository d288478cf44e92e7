/*
 * Tests drive the reader service and callback through binders that are not the local objects, so
 * each call is written by a Proxy into a Parcel and read back by the Stub's onTransact. They check
 * that the four service calls arrive in order with their arguments rebuilt as new objects, and
 * that the callback's answer comes back. They check that null arguments cross as 0 markers, and
 * that a default implementation is set at most once and takes calls the binder refuses. The last
 * test round-trips ReaderSyncIntentArgs through a Parcel and checks the names given to its codes.
 */
package com.vallezo.android.sdk.reader;

import android.os.Binder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** A client reaches a service Stub through a binder that is not the local object, as across processes. */
@RunWith(RobolectricTestRunner.class)
public class ReaderSyncTest {
    /** Records what each call unpacked, and answers syncDocument through the callback. */
    static class RecordingService extends IReaderSyncService.Stub {
        /**
         * One entry per call in arrival order, so a single list comparison checks both which calls
         * came and their order.
         */
        final List<String> calls = new ArrayList<String>();
        ReaderSyncIntentArgs args;
        ReaderSyncIntentCallback callback;

        @Override public void syncDocument(ReaderSyncIntentArgs args, ReaderSyncIntentCallback callback)
                throws android.os.RemoteException {
            calls.add("sync");
            // Kept so the test can compare what onTransact unparcelled with what the client sent.
            this.args = args;
            this.callback = callback;
            // Answers before returning: the forwarding binder calls straight through on the same
            // thread, so the result is recorded before syncDocument returns and can be counted at
            // once. The null check also keeps a null args from being dereferenced when the
            // callback is null too.
            if (callback != null) callback.onResult(new ReaderSyncIntentArgs()
                    .setResult(ReaderSyncIntentArgs.RESULT_SUCCESS).setMessage("done " + args.getDocId()));
        }
        @Override public void uploadDocumentList(List<String> list) { calls.add("upload " + list); }
        @Override public void downloadDocumentList(List<String> list) { calls.add("download " + list); }
        @Override public void printReaderUserData(String data) { calls.add("print " + data); }
    }

    static class RecordingCallback extends ReaderSyncIntentCallback.Stub {
        final List<ReaderSyncIntentArgs> results = new ArrayList<ReaderSyncIntentArgs>();
        @Override public void onResult(ReaderSyncIntentArgs result) { results.add(result); }
    }

    @Test public void eachCallCrossesToTheServiceAndTheResultComesBack() throws Exception {
        RecordingService service = new RecordingService();
        // The Stub constructor attached the object under its descriptor, so asInterface finds it
        // locally and no Parcel is used.
        assertSame(service, IReaderSyncService.Stub.asInterface(service));
        // The forwarding binder has no local interface attached, so asInterface returns a Proxy
        // and every call below is parcelled.
        IReaderSyncService client = IReaderSyncService.Stub.asInterface(ReaderSyncExample.remote(service));
        RecordingCallback callback = new RecordingCallback();
        ReaderSyncIntentArgs request = new ReaderSyncIntentArgs().setDocId("doc-1").setPath("/a.pdf");
        client.syncDocument(request, ReaderSyncIntentCallback.Stub.asInterface(ReaderSyncExample.remote(callback)));
        client.uploadDocumentList(Arrays.asList("a", "b"));
        client.downloadDocumentList(Arrays.asList("c"));
        client.printReaderUserData("user-1");
        assertEquals(Arrays.asList("sync", "upload [a, b]", "download [c]", "print user-1"), service.calls);
        // A different object with the same debug text shows the request was written to a Parcel
        // and rebuilt on the service side.
        assertNotSame(request, service.args);
        assertEquals(request.getDebugInfo(), service.args.getDebugInfo());
        assertEquals(1, callback.results.size());
        assertEquals("done doc-1", callback.results.get(0).getMessage());
        assertEquals(ReaderSyncIntentArgs.RESULT_SUCCESS, callback.results.get(0).getResult());
    }

    @Test public void nullArgsAndNullCallbackCrossAsMarkers() throws Exception {
        RecordingService service = new RecordingService();
        // Both arguments cross as 0 markers and arrive as null, and the callback check keeps the
        // service from replying.
        IReaderSyncService.Stub.asInterface(ReaderSyncExample.remote(service)).syncDocument(null, null);
        assertEquals(Arrays.asList("sync"), service.calls);
        assertNull(service.args);
        assertNull(service.callback);
        RecordingCallback callback = new RecordingCallback();
        ReaderSyncIntentCallback.Stub.asInterface(ReaderSyncExample.remote(callback)).onResult(null);
        assertEquals(1, callback.results.size());
        assertNull(callback.results.get(0));
    }

    @Test public void defaultImplementationTakesWhatTheBinderRefusesAndIsSetOnce() throws Exception {
        RecordingService fallback = new RecordingService();
        // Null is refused without storing anything, so the next call can still set a default.
        assertFalse(IReaderSyncService.Stub.setDefaultImpl(null));
        assertTrue(IReaderSyncService.Stub.setDefaultImpl(fallback));
        try {
            IReaderSyncService.Stub.setDefaultImpl(new RecordingService());
            fail("set twice");
        } catch (IllegalStateException expected) { }
        // A plain Binder has no local interface for this descriptor, so asInterface wraps it in a
        // Proxy; Binder's default onTransact returns false for these codes, so each transact
        // reports failure and the Proxy hands the call to the default.
        IReaderSyncService client = IReaderSyncService.Stub.asInterface(new Binder());
        ReaderSyncIntentArgs request = new ReaderSyncIntentArgs().setDocId("doc-2");
        client.syncDocument(request, null);
        client.uploadDocumentList(Arrays.asList("a"));
        client.downloadDocumentList(Arrays.asList("b"));
        client.printReaderUserData("user-2");
        assertEquals(Arrays.asList("sync", "upload [a]", "download [b]", "print user-2"), fallback.calls);
        // The default receives the caller's own object, since the call never passes through a
        // Parcel.
        assertSame(request, fallback.args);
    }

    @Test public void argsSurviveAParcelFieldForFieldAndNameTheirCodes() {
        ReaderSyncIntentArgs args = new ReaderSyncIntentArgs().setPath("/a.pdf").setDocId("d").setNeedPull(false)
                .setDataType(ReaderSyncIntentArgs.DATA_TYPE_RESULT_SYNC_DOCUMENT)
                .setResult(ReaderSyncIntentArgs.RESULT_ERROR).setMessage("m").setNewAnnotDataPulled(true).setToDocId("t");
        Parcel parcel = Parcel.obtain();
        args.writeToParcel(parcel, 0);
        // A sentinel after the args: reading it back proves createFromParcel consumed exactly what
        // writeToParcel wrote.
        parcel.writeInt(7);
        // Rewinds so reading starts where writing began.
        parcel.setDataPosition(0);
        ReaderSyncIntentArgs copy = ReaderSyncIntentArgs.CREATOR.createFromParcel(parcel);
        assertEquals("all read, and no more", 7, parcel.readInt());
        parcel.recycle();
        // needPush shows 'true' although it was never set, so the test expects true as its value
        // in a fresh args.
        assertEquals("ReaderSyncIntentArgs{path='/a.pdf', docId='d', needPull='false', needPush='true', "
                + "dataType=DATA_TYPE_RESULT_SYNC_DOCUMENT, result=RESULT_ERROR, message='m', "
                + "newAnnotDataPulled='true', toDocId='t'}", copy.getDebugInfo());
        // The parcelled args carry no file descriptor here, and one must come back as null.
        assertNull(copy.getPfd());
        assertEquals("DATA_TYPE_NONE", ReaderSyncIntentArgs.getDataTypeString(0));
        assertEquals("DATA_TYPE_REQUEST_SYNC_DOCUMENT", ReaderSyncIntentArgs.getDataTypeString(10001));
        // A code with no name is shown as its decimal number; the result codes below follow the
        // same rule.
        assertEquals("10000", ReaderSyncIntentArgs.getDataTypeString(10000));
        assertEquals("RESULT_NONE", ReaderSyncIntentArgs.getResultString(0));
        assertEquals("RESULT_SUCCESS", ReaderSyncIntentArgs.getResultString(1));
        assertEquals("RESULT_FINALLY", ReaderSyncIntentArgs.getResultString(3));
        assertEquals("5", ReaderSyncIntentArgs.getResultString(5));
    }
}
