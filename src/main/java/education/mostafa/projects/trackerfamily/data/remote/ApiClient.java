package education.mostafa.projects.trackerfamily.data.remote;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit client of the web API. Every request is signed by SupportInterceptor, and
 * bodies are read as plain strings.
 */
public class ApiClient {
    /**
     * The address used when the system property "api.url" is not set.
     */
    public static final String BASE_URL = "http://localhost:8080/";

    public static Retrofit getClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new SupportInterceptor())
                .build();
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("api.url", BASE_URL))
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
