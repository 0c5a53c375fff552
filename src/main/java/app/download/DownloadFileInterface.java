/*
 * Declares one streaming GET whose full URL is given per call and whose body is returned unparsed.
 */
package app.download;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadFileInterface {
    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String url);
}
