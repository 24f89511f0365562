/*
 * Retrofit interface for two form-encoded POST endpoints, each returning the response body as a
 * String in an RxJava Single. Innovate sends subject, message and sender fields; getVersion sends
 * one authenticated field.
 */
package education.mostafa.projects.trackerfamily.data.remote;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiServices {

    @FormUrlEncoded
    @POST("sendEmail.php")
    Single<String> Innovate(@Field("m_subject") String m_subject, @Field("m_message") String m_message, @Field("m_from") String m_from);

    @FormUrlEncoded
    @POST("getVersion.php")
    Single<String> getVersion(@Field("authenticated") String authenticated
    );
}
