/*
 * Builds a Retrofit REST adapter whose base URL is read from a properties file through the app
 * context, then hands the adapter to subclasses so they can create their service interfaces. A
 * concrete Builder subclass supplies build() and collects the file name, key and Gson instance
 * that the protected constructor reads. The constructor looks up the URL and creates an OkHttp
 * client that uses the platform's default X.509 trust manager over a TLS context. It then wires in
 * RxJava call adapters and Gson conversion, and finally calls createServices.
 */
package com.fentavik.carbon.network;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.fentavik.carbon.utils.Preconditions;
import com.fentavik.carbon.utils.PropertyUtils;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class CarbonNetworkManager {

    /**
     * Class builder that configures the provided {@link com.fentavik.carbon.network.CarbonNetworkManager}
     */
    public static abstract class Builder<T extends CarbonNetworkManager> {

        /**
         * Defaults used when from() or key() is not called: the base URL is read from key base_url
         * in url.properties.
         */
        private static final String DEFAULT_PROPERTIES_FILE_NAME = "url.properties";
        private static final String DEFAULT_PROPERTIES_KEY = "base_url";

        private String fileName = DEFAULT_PROPERTIES_FILE_NAME;
        private String key = DEFAULT_PROPERTIES_KEY;
        /**
         * A plain Gson instance converts responses unless gson() replaces it.
         */
        private Gson gson = new Gson();
        private Context context;

        public Builder(@NonNull Context context) {
            Preconditions.checkNotNull(context);
            this.context = context;
        }

        public Builder from(String fileName) {
            this.fileName = fileName;
            Preconditions.checkNotNull(fileName);
            return this;
        }

        public Builder key(String key) {
            this.key = key;
            Preconditions.checkNotNull(key);
            return this;
        }

        public Builder gson(@NonNull Gson gson) {
            this.gson = gson;
            Preconditions.checkNotNull(gson);
            return this;
        }

        public abstract T build();
    }

    protected CarbonNetworkManager(@NonNull Builder builder) {
        String baseUrl = PropertyUtils.getValueForKey(builder.context, builder.fileName, builder.key);
        // The base URL must be present, and the message names both the key and the file, e.g.
        // base_url and url.properties with the defaults.
        Preconditions.checkNotNull(baseUrl, "No value found for key %s in file %s", builder.key, builder.fileName);

        OkHttpClient client = createOkHttpClient();

        Retrofit restAdapter = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(builder.gson))
                .client(client)
                .build();

        // Runs inside this base constructor, so a subclass override executes before the subclass
        // constructor body and its field initializers have run.
        createServices(restAdapter);
    }

    /**
     * The default does nothing. Subclasses override it to build their services from the configured
     * adapter, which this class does not keep.
     */
    protected void createServices(@NonNull Retrofit restAdapter) {
        /**
         * Needs to be overridden in subclasses
         */
    }

    /**
     * Protected so subclasses can supply a differently configured client; the result becomes
     * Retrofit's HTTP client.
     */
    protected OkHttpClient createOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        X509TrustManager trustManager = getTrustManager();
        SSLSocketFactory sslSocketFactory = getSslSocketFactory(trustManager);

        // getTrustManager returns null when the factory cannot be created or initialised, and in
        // that case OkHttp's default TLS setup is left in place.
        if (sslSocketFactory != null && trustManager != null) {
            builder.sslSocketFactory(sslSocketFactory, trustManager);
        }

        return builder.build();
    }

    private SSLSocketFactory getSslSocketFactory(X509TrustManager trustManager) {
        SSLSocketFactory sslSocketFactory;
        try {
            SSLContext sslContext;
            sslContext = SSLContext.getInstance("TLS");
            // Null key managers and a null random source select the provider defaults, so only the
            // given trust manager checks server certificates.
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
            // Falls back to the platform default factory, so the caller still receives a factory
            // when TLS setup fails.
            sslSocketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
        }
        return sslSocketFactory;
    }

    private X509TrustManager getTrustManager() {
        X509TrustManager trustManager = null;
        TrustManagerFactory trustManagerFactory;
        try {
            trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // The first manager is cast to X509TrustManager; a manager of another type would throw
            // here, outside the caught exceptions.
            trustManager = (X509TrustManager) trustManagers[0];

        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            e.printStackTrace();
        }
        return trustManager;
    }
}
