package io.galmevo.apps.dating.util.rpc;

import com.backend.api.rpc.stub.AuthorizedServiceGrpc;
import com.backend.api.rpc.stub.AuthorizedServiceStub;
import com.backend.api.rpc.stub.ServiceGrpc;
import com.backend.api.rpc.stub.ServiceStreamBlockingStub;
import com.backend.api.rpc.stub.ServiceStreamGrpc;
import com.backend.api.rpc.stub.ServiceStub;

import e.a.a_2;

import io.grpc.internal.ax;
import io.grpc.j;
import io.grpc.okhttp.e_2;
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

import rx.b.b_2;
import rx.b.g;
import rx.c_2;
import rx.k;
import rx.schedulers.Schedulers;

/**
 * Keeps one shared, reference-counted channel. Every getChannel call must be paired with one
 * release. When the count falls to zero, the channel is closed two minutes later unless it is
 * taken again first.
 */
public class ChannelManager {
    private static j interceptor;
    private static ax channel;

    /**
     * Counts getChannel calls that have not yet been released.
     */
    private static final AtomicInteger refCount = new AtomicInteger(0);

    private static k idleTimer;
    /**
     * Wall-clock time after which an idle channel counts as expired, even if the timer has not
     * fired yet. It is null while the channel is held.
     */
    private static Long releaseTime;

    /**
     * Must be called before getChannel or buildChannel, because both throw while no interceptor is
     * set.
     */
    public static void setClientInterceptor(j clientInterceptor){
        if(clientInterceptor == null)
            throw new IllegalArgumentException("A Non-null ClientInterceptor must be provided");

        interceptor = clientInterceptor;
    }

    // Return a channel. Build a new one if necessary
    public static synchronized ax getChannel() throws RuntimeException{
        if (interceptor == null)
            throw new IllegalArgumentException("A Non-null ClientInterceptor must be provided");


        // Rebuilds when there is no channel, when either state check is true, or when the idle
        // deadline has passed.
        if (channel == null || channel.e() || channel.f() ||
                (releaseTime != null && releaseTime <  System.currentTimeMillis())) {
            channel = buildChannel();

            // The count restarts for the new channel.
            refCount.set(0);

            a_2.a("Build a new channel channel=%s", channel.toString());
        }

        a_2.a("refCount=%d", refCount.incrementAndGet());

        // A new holder cancels any pending idle release.
        if (idleTimer != null) {
            idleTimer.c();
            idleTimer = null;

            a_2.a("Unsubscribe idleTimer");
        }

        // Clears the deadline so a held channel is not rebuilt on the next call.
        releaseTime = null;
        return channel;
    }

    public static synchronized ax buildChannel() throws RuntimeException{
        if (interceptor == null)
            throw new IllegalArgumentException("A Non-null ClientInterceptor must be provided");

        // A failure here is only printed, and building continues.
        try {
            com.google.android.gms.a.a_2.a(AppContextHolder.getAppContext());
        } catch(Exception ex){
            ex.printStackTrace();
        }

        e_2 okHttpChannelBuilder = e_2
                .a("api.service.example" , 8282 );

        // This factory is null when loading the certificate failed.
        okHttpChannelBuilder.a(createSslSocketFactory());

        return okHttpChannelBuilder
                .a(interceptor)
                .a();
    }

    public static synchronized void release(){
        // A release with a zero count closes a live channel at once instead of driving the count
        // negative.
        if(refCount.get() == 0 && channel != null){
            a_2.c("Reference count doesn't match. Release a current channel");

            releaseChannel();
        }
        else {
            int count = refCount.decrementAndGet();
            a_2.a("refCount=%d", count);

            if (count == 0) {
                if (idleTimer != null) {
                    idleTimer.c();
                }

                // Fires once after two minutes of zero references.
                idleTimer = c_2
                        .b(2, java.util.concurrent.TimeUnit.MINUTES)
                        .a(Schedulers.newThread())
                        .a(UnsubscribeAction.getInstance())
                        .a(IdleTimeoutAction.getInstance(), IdleErrorAction.getInstance());

                // 120000 ms is the same two minutes as the timer. This lets getChannel rebuild
                // even if the timer has not run yet.
                releaseTime = System.currentTimeMillis() + 120000;

                a_2.a("Schedule release in 2 minutes");
            }
        }
    }

    static void onUnsubscribe(){
        a_2.a("onUnsubscribe");
    }

    /**
     * Clears the timer and the deadline so the next getChannel builds a fresh channel.
     */
    static void onIdleTimeout(Long aLong) {
        releaseChannel();
        idleTimer = null;
        releaseTime = null;
    }

    /**
     * Closes the channel but leaves idleTimer and releaseTime as they were.
     */
    static void onIdleError(Throwable throwable) {
        a_2.a(throwable, "Failed to trigger idle timer.");

        releaseChannel();
    }

    /**
     * Trusts only the certificate from the raw resource. Returns null if any step throws.
     */
    static SSLSocketFactory createSslSocketFactory(){
        SSLSocketFactory socketFactory = null;

        try{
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
            // Loading with nulls creates an empty keystore, which then holds just this one entry.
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
            a_2.a(ex, "Failed to create SSLSocketFactory");
        }

        return socketFactory;
    }

    public static void releaseChannel(){
        try{
            if (channel != null) {
                a_2.a("Releasing channel=%s", channel.toString());

                // The field is cleared before closing so that getChannel never hands out the
                // closing channel. The close is given a 10-second limit.
                ax oldChannel = channel;
                channel = null;
                oldChannel.c().a(10,
                        TimeUnit.SECONDS);

                a_2.a("Channel released");
            }
        }catch(Exception ex){
            a_2.a(ex, "Failed to release channel");
            // The field ends up null even when closing throws.
            channel = null;
        }

    }
    /**
     * Takes a channel reference. The caller must call release afterwards.
     */
    private static ServiceStub getFutureStub(){
        return ServiceGrpc
                .newStub(getChannel())
                .a(15, TimeUnit.SECONDS);
    }

    private static AuthorizedServiceStub getBlockingStub(){
        return AuthorizedServiceGrpc
                .newStub(getChannel())
                .a(15, TimeUnit.SECONDS);
    }

    /**
     * Takes a channel reference that the caller must release. No wrapper here does it.
     */
    public static ServiceStreamBlockingStub getAsyncStub(){
        return ServiceStreamGrpc
                .newBlockingStub(getChannel());
    }

    /**
     * The finally block releases the reference taken by getBlockingStub, even when f throws.
     */
    public static <T> T withBlockingStub(g<AuthorizedServiceStub,T> f)
        throws Exception
    {
        try{
            return f.call(getBlockingStub());
        }finally {
            release();
        }
    }

    /**
     * Wraps the action as a function that returns null, so withBlockingStub handles the release.
     */
    public static void runWithBlockingStub(b_2<AuthorizedServiceStub> f)
        throws Exception
    {
        withBlockingStub(StubCallFunc.create(f));
    }

    static Void invokeAction(b_2<AuthorizedServiceStub> f, AuthorizedServiceStub stub){
        f.call(stub);
        return null;
    }

    public static <T> T withFutureStub(
            g<ServiceStub, T> f)
        throws Exception
    {
        try{
            return f.call(getFutureStub());
        }finally {
            release();
        }
    }
}
