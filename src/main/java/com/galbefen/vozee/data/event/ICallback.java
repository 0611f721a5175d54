package com.galbefen.vozee.data.event;

import com.galbefen.vozee.mvc.utils.LogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Retrofit callback whose subclasses add their handling to the logging done here.
 */
public class ICallback<T> implements Callback<T> {
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        LogUtils.i("ICallback", call.request().url() + " -> " + response.code());
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        LogUtils.e("ICallback", call.request().url() + " failed: " + t);
    }
}
