package com.fensanix.net;

import com.fensanix.entity.AppStatusEntity;
import com.fensanix.entity.DeviceEntity;
import com.fensanix.entity.PageActionEntity;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Upload calls of the analytics server. Each posts a JSON array of rows; only the HTTP code of
 * the answer is read.
 */
public interface NetApi {
    /**
     * The analytics server all uploads go to.
     */
    String BASE_URL = "http://collect.fensanix.example/";

    @POST("upload/device")
    Call<ResponseBody> postDeviceInfo(@Body List<DeviceEntity> deviceEntities);

    @POST("upload/appstatus")
    Call<ResponseBody> postAppStatusInfo(@Body List<AppStatusEntity> appStatusEntities);

    @POST("upload/pageaction")
    Call<ResponseBody> postPageActionInfo(@Body List<PageActionEntity> pageActionEntities);

    static NetApi getInstance() {
        return Holder.NET_API;
    }

    /**
     * Built on first use: one Retrofit for BASE_URL with Gson bodies.
     */
    class Holder {
        static final NetApi NET_API = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(NetApi.class);
    }
}
