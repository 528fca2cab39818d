/*
 * Shares one reference-counted gRPC channel among the stub helpers. The channel runs over OkHttp
 * with TLS that trusts a single certificate from a raw resource. getChannel builds or reuses the
 * channel and counts a reference. release returns a reference, and when the count reaches zero it
 * starts a two-minute RxJava timer whose tick shuts the channel down unless a reference was taken
 * again. setClientInterceptor must run before any channel is built.
 */
package io.galmevo.apps.dating.util.rpc;

import com.app.client.api.rpc.AuthorizedRancamGrpc;
import com.app.client.api.rpc.AuthorizedRancamStub;
import com.app.client.api.rpc.RancamGrpc;
import com.app.client.api.rpc.RancamStreamBlockingStub;
import com.app.client.api.rpc.RancamStreamGrpc;
import com.app.client.api.rpc.RancamStub;

import timber.log.Timber;

import io.grpc.ManagedChannel;
import io.grpc.ClientInterceptor;
import io.grpc.okhttp.OkHttpChannelBuilder;
import io.galmevo.apps.dating.BuildConfig;
import io.galmevo.apps.dating.R;
import io.galmevo.apps.dating.util.AppContextHolder;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class ChannelManager {
    private static ClientInterceptor interceptor;
    private static ManagedChannel channel;

    /**
     * Open references to the current channel; it is reset to zero whenever a new channel replaces
     * the old one.
     */
    private static final AtomicInteger refCount = new AtomicInteger(0);

    private static Subscription idleTimer;
    /**
     * Wall-clock millis when the idle timer is due. getChannel treats a past value as an expired
     * channel even if the timer has not yet run.
     */
    private static Long releaseTime;

    public static void setClientInterceptor(ClientInterceptor clientInterceptor){
        if(clientInterceptor == null)
            throw new IllegalArgumentException("A Non-null ClientInterceptor must be provided");

        interceptor = clientInterceptor;
    }

    // Return a channel. Build a new one if necessary
    public static synchronized ManagedChannel getChannel() throws RuntimeException{
        if (interceptor == null)
            throw new IllegalArgumentException("A Non-null ClientInterceptor must be provided");


        // Example: a release at t=1000 ms sets releaseTime to 121000. A getChannel at 125000,
        // before the timer thread has run, builds a new channel rather than reuse one that is
        // about to be shut down.
        if (channel == null || channel.isShutdown() || channel.isTerminated() ||
                (releaseTime != null && releaseTime <  System.currentTimeMillis())) {
            if (channel != null)
                channel.shutdown();
            channel = buildChannel();

            refCount.set(0);

            Timber.d("Build a new channel channel=%s", channel.toString());
        }

        Timber.d("refCount=%d", refCount.incrementAndGet());

        if (idleTimer != null) {
            idleTimer.unsubscribe();
            idleTimer = null;

            Timber.d("Unsubscribe idleTimer");
        }

        releaseTime = null;
        return channel;
    }

    public static synchronized ManagedChannel buildChannel() throws RuntimeException{
        if (interceptor == null)
            throw new IllegalArgumentException("A Non-null ClientInterceptor must be provided");

        // Asks Google Play services to update the security provider; any failure is only printed,
        // and the channel is still built.
        try {
            com.google.android.gms.security.ProviderInstaller.installIfNeeded(AppContextHolder.getAppContext());
        } catch(Exception ex){
            ex.printStackTrace();
        }

        // BuildConfig's backend, unless the backend.host / backend.port system properties name
        // another one (a stand-in started on a free port in the same JVM).
        OkHttpChannelBuilder okHttpChannelBuilder = OkHttpChannelBuilder
                .forAddress(System.getProperty("backend.host", BuildConfig.BACKEND_HOST), Integer.getInteger("backend.port", BuildConfig.BACKEND_PORT));

        // createSslSocketFactory returns null when the certificate cannot be loaded, and that null
        // is passed on here.
        okHttpChannelBuilder.sslSocketFactory(createSslSocketFactory());

        return okHttpChannelBuilder
                .intercept(interceptor)
                .build();
    }

    public static synchronized void release(){
        // A release with no counted reference while a channel exists shuts the channel down at
        // once instead of decrementing.
        if(refCount.get() == 0 && channel != null){
            Timber.w("Reference count doesn't match. Release a current channel");

            releaseChannel();
        }
        else {
            int count = refCount.decrementAndGet();
            Timber.d("refCount=%d", count);

            if (count == 0) {
                if (idleTimer != null) {
                    idleTimer.unsubscribe();
                }

                // The tick arrives on a new thread and goes to onIdleTimeout; an error goes to
                // onIdleError, which also releases the channel.
                idleTimer = Observable
                        .timer(2, java.util.concurrent.TimeUnit.MINUTES)
                        .observeOn(Schedulers.newThread())
                        .doOnUnsubscribe(UnsubscribeAction.getInstance())
                        .subscribe(IdleTimeoutAction.getInstance(), IdleErrorAction.getInstance());

                // 120000 ms equals the two-minute timer, so getChannel can tell from the clock
                // alone that this channel is due to close.
                releaseTime = System.currentTimeMillis() + 120000;

                Timber.d("Schedule release in 2 minutes");
            }
        }
    }

    static void onUnsubscribe(){
        Timber.d("onUnsubscribe");
    }

    static synchronized void onIdleTimeout(Long aLong) {
        // A channel taken again before this ran is still held and stays open.
        if (refCount.get() > 0)
            return;
        releaseChannel();
        // Both fields are cleared so the next getChannel starts with no timer to cancel and no
        // stale deadline.
        idleTimer = null;
        releaseTime = null;
    }

    static void onIdleError(Throwable throwable) {
        Timber.e(throwable, "Failed to trigger idle timer.");

        releaseChannel();
    }

    static SSLSocketFactory createSslSocketFactory(){
        SSLSocketFactory socketFactory = null;

        try{
            // Builds a TLS context whose trust manager accepts only chains that end at the single
            // X.509 certificate in a raw resource. Any exception is logged and null is returned.
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream caInput = AppContextHolder.getAppContext().getResources().openRawResource(R.raw.api_rancam_com);
            Certificate ca;
            try{
                ca = cf.generateCertificate(caInput);
            }
            finally {
                caInput.close();
            }


            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            // creating a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

            // creating an SSLSocketFactory that uses our TrustManager
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tmf.getTrustManagers(), null);

            socketFactory = sslContext.getSocketFactory();
        }
        catch (Exception ex){
            Timber.e(ex, "Failed to create SSLSocketFactory");
        }

        return socketFactory;
    }

    public static void releaseChannel(){
        try{
            if (channel != null) {
                Timber.d("Releasing channel=%s", channel.toString());

                // The field is cleared before the wait so it no longer points at the closing
                // channel; awaitTermination blocks this thread for up to 10 seconds.
                ManagedChannel oldChannel = channel;
                channel = null;
                oldChannel.shutdown().awaitTermination(10,
                        TimeUnit.SECONDS);

                Timber.d("Channel released");
            }
        }catch(Exception ex){
            Timber.e(ex, "Failed to release channel");
            channel = null;
        }

    }
    /**
     * Each call takes one channel reference that the caller must return with release. The
     * 15-second deadline counts from when the stub is created.
     */
    private static RancamStub getFutureStub(){
        return RancamGrpc
                .newStub(getChannel())
                .withDeadlineAfter(15, TimeUnit.SECONDS);
    }

    private static AuthorizedRancamStub getBlockingStub(){
        return AuthorizedRancamGrpc
                .newStub(getChannel())
                .withDeadlineAfter(15, TimeUnit.SECONDS);
    }

    /**
     * No deadline is set, and the reference taken here is not returned by this class, so the
     * caller must call release.
     */
    public static RancamStreamBlockingStub getAsyncStub(){
        return RancamStreamGrpc
                .newBlockingStub(getChannel());
    }

    public static <T> T withBlockingStub(Func1<AuthorizedRancamStub,T> f)
        throws Exception
    {
        // getChannel runs inside the try, and the finally returns the reference even if f throws.
        // Async work that f starts is not covered by that reference.
        try{
            return f.call(getBlockingStub());
        }finally {
            release();
        }
    }

    public static void runWithBlockingStub(Action1<AuthorizedRancamStub> f)
        throws Exception
    {
        withBlockingStub(StubCallFunc.create(f));
    }

    /**
     * The same as withBlockingStub, under the name most loaders call it by: they pass a function
     * and use its result.
     */
    public static <T> T runWithBlockingStub(Func1<AuthorizedRancamStub, T> f)
        throws Exception
    {
        return withBlockingStub(f);
    }

    static Void invokeAction(Action1<AuthorizedRancamStub> f, AuthorizedRancamStub stub){
        f.call(stub);
        return null;
    }

    public static <T> T withFutureStub(
            Func1<RancamStub, T> f)
        throws Exception
    {
        try{
            return f.call(getFutureStub());
        }finally {
            release();
        }
    }
}
