/*
 * Retrofit service for DNS lookups that posts a DnsParseRequest to a caller-supplied URL,
 * returning either a Retrofit Call or an RxJava Observable.
 */
package com.velravik.sdk.dns;

import com.velravik.sdk.http.annotation.ApiVersion;

import rx.Observable;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

@ApiVersion(value = ApiVersion.Version.CMS_V3)
public interface DnsParseInterface {


    @POST
    Call<DnsParseResponse> parseDns(@Url String url, @Body DnsParseRequest request);

    @POST
    Observable<DnsParseResponse> rxParseDns(@Url String url, @Body DnsParseRequest parseRequest);
}
