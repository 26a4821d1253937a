/*
 * Bundles several small callbacks into one class: each constructor stores one payload and a kind
 * number, and each interface method switches on that kind to decide how to cast and use the
 * payload. invoke either posts a gzipped JSON request over HTTP and maps the reply to a response,
 * or folds database cursor rows into a map of sets. onJobComplete handles a finished crash-report
 * send or releases a latch, handleDeferred fills a component slot, and execute runs a database
 * step or reschedules destinations. The kind chosen at construction must match the method the
 * caller uses, because the payload is cast to the type that branch expects.
 */
package app.presentation;

import android.database.Cursor;
import android.util.Log;

import backend.CctUploader;

import cct.ReplyParser;
import cct.ServerReply;

import crashlytics.ReportSender;
import crashlytics.SentReport;

import eventstore.EventDatabase;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import kotlin.jvm.functions.Function1;

import logging.TransportLog;

public final class DispatchTask implements
            Function1,
        sync.CriticalGuard.Section,
            EventDatabase.CursorFunction,
            inject.Deferred.DeferredHandler,
            tasks.JobCallback {

    /**
     * Kind 1 treats the payload as an uploader and the argument as a request; any other kind
     * treats the payload as a map and the argument as a cursor. Checked exceptions from either
     * branch escape unchanged through sneakyThrow.
     */
    @Override
    public Object invoke(Object obj) {
        try {
            Cursor cursor;
            switch (this.kind) {
                case 1:
                    {
                        // Sends the gzipped JSON request and maps the HTTP status to a response.
                        CctUploader uploader = (CctUploader) this.payload;
                        CctUploader.Request request = (CctUploader.Request) obj;
                        Objects.requireNonNull(uploader);
                        TransportLog.debugFormat("CctTransportBackend", "Making request to: %s", request.url);
                        // Opening the connection object does not contact the server yet; the
                        // connection is made when getOutputStream is called below.
                        HttpURLConnection connection = (HttpURLConnection) request.url.openConnection();
                        connection.setConnectTimeout(30000);
                        connection.setReadTimeout(uploader.readTimeout);
                        connection.setDoOutput(true);
                        // Redirects are not followed here, so 301, 302 and 307 come back to the
                        // caller with their Location instead.
                        connection.setInstanceFollowRedirects(false);
                        connection.setRequestMethod("POST");
                        connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.0.0"));
                        connection.setRequestProperty("Content-Encoding", "gzip");
                        connection.setRequestProperty("Content-Type", "application/json");
                        connection.setRequestProperty("Accept-Encoding", "gzip");
                        String apiKey = request.apiKey;
                        if (apiKey != null) {
                            connection.setRequestProperty("X-Goog-Api-Key", apiKey);
                        }
                        // Closing the gzip stream at the end of this block writes its trailer, so
                        // the compressed body is complete before getResponseCode waits for the
                        // reply.
                        try (OutputStream outputStream = connection.getOutputStream();
                                OutputStream stream = new GZIPOutputStream(outputStream)) {
                            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream));
                            uploader.encoder.encode(request.body, writer);
                        } catch (ConnectException | UnknownHostException e) {
                            TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e);
                            return new CctUploader.Response(HttpURLConnection.HTTP_INTERNAL_ERROR, null, 0L);
                        } catch (encoders.EncodeFailure | IOException e) {
                            TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e);
                            return new CctUploader.Response(HttpURLConnection.HTTP_BAD_REQUEST, null, 0L);
                        }
                        int responseCode = connection.getResponseCode();
                        TransportLog.debug("CctTransportBackend", "Status Code: " + responseCode);
                        TransportLog.debug("CctTransportBackend",
                                "Content-Type: " + connection.getHeaderField("Content-Type"));
                        TransportLog.debug("CctTransportBackend",
                                "Content-Encoding: " + connection.getHeaderField("Content-Encoding"));
                        if (responseCode != HttpURLConnection.HTTP_MOVED_TEMP && responseCode != HttpURLConnection.HTTP_MOVED_PERM
                                && responseCode != 307) {
                            // Any other status is returned bare, so a 404 gives code 404, null URL
                            // and wait 0.
                            if (responseCode != HttpURLConnection.HTTP_OK) {
                                return new CctUploader.Response(responseCode, null, 0L);
                            }
                            // The body is decompressed only when the server marks it gzip;
                            // otherwise the raw stream is read.
                            try (InputStream inputStream = connection.getInputStream();
                                    InputStream stream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                                            ? new GZIPInputStream(inputStream)
                                            : inputStream) {
                                // On 200 the wait time is taken from the parsed reply body and
                                // passed back with the status.
                                long waitMillis = ((ServerReply) ReplyParser.parse(
                                        new BufferedReader(new InputStreamReader(stream)))).waitMillis;
                                return new CctUploader.Response(responseCode, null, waitMillis);
                            }
                        }
                        // For a redirect the Location header is turned into a URL so the caller
                        // can send the request again there.
                        String location = connection.getHeaderField("Location");
                        return new CctUploader.Response(responseCode, new URL(location), 0L);
                    }
                default:
                    {
                        Map map = (Map) this.payload;
                        cursor = (Cursor) obj;
                        // Column 0 is the row id and columns 1 and 2 feed the metadata; rows
                        // sharing an id land in one set, created on its first row. Rows (5,a,b)
                        // and (5,c,d) give map {5: two entries}.
                        while (cursor.moveToNext()) {
                            long rowId = cursor.getLong(0);
                            Set set = (Set) map.get(rowId);
                            if (set == null) {
                                set = new HashSet();
                                map.put(rowId, set);
                            }
                            set.add(new EventDatabase.Metadata(cursor.getString(1), cursor.getString(2), null));
                        }
                        // The result is the filled map supplied at construction, so nothing is
                        // returned.
                        return null;
                    }
            }
        } catch (Throwable thrown) {
            // Lets IOException and other checked exceptions leave invoke, which declares none.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Object onJobComplete(tasks.Job task) {
        // Kind 8 handles a finished report send; any other kind treats the payload as a latch.
        switch (this.kind) {
            case 8:
                ReportSender sender = (ReportSender) this.payload;
                Objects.requireNonNull(sender);
                boolean success = false;
                // Only after a successful enqueue are the local report files for that session
                // removed.
                if (task.succeeded()) {
                    final SentReport report = (SentReport) task.result();
                    final String message = "Crashlytics report successfully enqueued to DataTransport: " + report.sessionId();
                    if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                        Log.d("FirebaseCrashlytics", message, null);
                    }
                    final files.ReportStore fileStore = sender.fileStore;
                    final files.SessionFilter filter = new files.SessionFilter(report.sessionId());
                    // Gathers files matching the session id from the reports, priority and native
                    // folders into one sequence.
                    Iterator<File> it = files.ReportStore.combine(
                            files.ReportStore.matching(fileStore.reportsFolder, filter),
                            files.ReportStore.matching(fileStore.priorityFolder, filter),
                            files.ReportStore.matching(fileStore.nativeFolder, filter)).iterator();
                    while (it.hasNext()) {
                        // The delete result is not checked, so a file that cannot be removed stays
                        // on disk.
                        it.next().delete();
                    }
                    success = true;
                } else {
                    Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport",
                            task.failure());
                }
                // Returns true only when the task succeeded and the files were swept; a failed
                // task returns false.
                return Boolean.valueOf(success);
            default:
                // Counting down releases a thread waiting on this latch for the job to finish.
                CountDownLatch countDownLatch = (CountDownLatch) this.payload;
                countDownLatch.countDown();
                return null;
        }
    }

    @Override
    public void handleDeferred(inject.Provider provider) {
        // No kind switch here: the payload is taken to be a component slot.
        natives.NativeComponentSlot slot = (natives.NativeComponentSlot) this.payload;
        Objects.requireNonNull(slot);
        final String message = "Crashlytics native component now available.";
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", message, null);
        }
        // The provider is asked for the component only now, when it has become available, and the
        // result replaces the slot's value.
        slot.component.set((natives.NativeComponent) provider.get());
    }

    @Override
    public Object execute() {
        // Kind 2 runs the stored database step and returns its result; any other kind treats the
        // payload as a rescheduler.
        switch (this.kind) {
            case 2:
                return ((eventstore.DatabaseStep) this.payload).run();
            default:
                scheduling.ContextRescheduler rescheduler = (scheduling.ContextRescheduler) this.payload;
                // Schedules every destination the event store reports as active, passing 1 with
                // each.
                for (targets.Destination destination : rescheduler.eventStore.activeDestinations()) {
                    rescheduler.scheduler.schedule(destination, 1);
                }
                return null;
        }
    }

    /**
     * Each constructor fixes the kind that selects the branch in whichever callback method is
     * used.
     */
    public DispatchTask(scheduling.ContextRescheduler rescheduler) {
        this.kind = 3;
        this.payload = rescheduler;
    }

    public DispatchTask(eventstore.DatabaseStep step) {
        this.kind = 2;
        this.payload = step;
    }

    public DispatchTask(natives.NativeComponentSlot slot) {
        this.kind = 7;
        this.payload = slot;
    }

    public DispatchTask(Map map) {
        this.kind = 6;
        this.payload = map;
    }

    public DispatchTask(CountDownLatch countDownLatch) {
        this.kind = 9;
        this.payload = countDownLatch;
    }

    public DispatchTask(ReportSender sender) {
        this.kind = 8;
        this.payload = sender;
    }

    public DispatchTask(observers.Subject subject) {
        this.kind = 0;
        this.payload = subject;
    }

    public DispatchTask(CctUploader uploader) {
        this.kind = 1;
        this.payload = uploader;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked after erasure, so no ClassCastException occurs and the
        // original throwable is thrown as is; the RuntimeException return type only lets callers
        // write throw before the call.
        throw (T) thrown;
    }

    /**
     * Set once per instance; its real type depends on kind and is only known through the casts in
     * each branch.
     */
    public final Object payload;
    public final int kind;
}
