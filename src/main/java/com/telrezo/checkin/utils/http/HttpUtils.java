/*
 * Builds and holds the shared Retrofit service for the check-in API and offers a connectivity
 * check. One of the initialize methods must run before getHttpService or getHttpServiceinapp,
 * which otherwise throw HttpServiceNotInitlialized. Every request goes through an OkHttpClient
 * that runs a logging interceptor and then RequestInterceptor, which attaches credentials while a
 * session exists.
 */
package com.telrezo.checkin.utils.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpUtils {
    /**
     * Read each time an initialize method builds a Retrofit instance, so a change only affects
     * later initializations; Retrofit resolves the interface's relative paths against it, which
     * requires the trailing slash.
     */
    public static String BASE_URL = "https://api.checkin.example/api/v3/";

    /**
     * Seconds, applied in getDefaultHttpClient.
     */
    public static final int CONNECTION_TIME_OUT = 12;
    public static final int READ_TIME_OUT = 50;

    public static final  int READ_TIME_OUT_FOR_UPLOAD = 5;
    public static final  int WRITE_TIME_OUT_FOR_UPLOAD = 5;

    static Retrofit retrofit;
    static iWebServices service;

    public static void initializeHttpService(Context context) {
        Gson gson = new GsonBuilder().create();
        OkHttpClient okHttpClient = getDefaultHttpClient();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        HttpUtils.retrofit = retrofit;
        // The service is created only on the first call; later calls replace the stored Retrofit
        // instance, but the service stays bound to the earlier client.
        if(service == null) {
            service = retrofit.create(iWebServices.class);
        }
    }

    public static void initializeHttpServiceCheckinapp(Context context) {
        Gson gson = new GsonBuilder().create();
        OkHttpClient okHttpClient = getDefaultHttpClient();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        HttpUtils.retrofit = retrofit;
        if(service == null) {
            service = retrofit.create(iWebServices.class);
        }
    }

    public static OkHttpClient getDefaultHttpClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.readTimeout(READ_TIME_OUT, TimeUnit.SECONDS);
        builder.connectTimeout(CONNECTION_TIME_OUT, TimeUnit.SECONDS);

        // Application interceptors run in the order they are added, so logging sees each request
        // before RequestInterceptor adds the Authorization header.
        builder.interceptors().add(logging);

        builder.interceptors().add(new RequestInterceptor());


        return builder.build();
    }

    public static iWebServices getHttpService() {

        if(service == null) {
            throw new HttpServiceNotInitlialized();
        }

        return service;
    }

    public static iWebServices getHttpServiceinapp() {

        if(service == null) {
            throw new HttpServiceNotInitlialized();
        }

        return service;
    }

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // When there is no active network the info is null, so the result is false.
        boolean isInternetConnected = activeNetwork != null && activeNetwork.isConnected();

        return isInternetConnected;

    }

    public static void checkInternetConnectivity(Context context){
        isInternetConnected(context);
    }

}
