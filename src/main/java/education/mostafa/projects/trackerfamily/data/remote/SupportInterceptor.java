/*
 * OkHttp interceptor that adds a timestamp header and a signature header to each request passing
 * through it. The signature is the lowercase hex MD5 of a fixed prefix, the current Unix time in
 * seconds and a fixed suffix, so both headers come from the same timestamp value.
 */
package education.mostafa.projects.trackerfamily.data.remote;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class SupportInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Milliseconds are cut to whole seconds, for example 12345678 ms becomes 12345.
        long currentTimestamp = System.currentTimeMillis() / 1000L;
        // The signature is the MD5 of the timestamp wrapped in a shared secret
        String signedText = "YOUR_SIGNATURE_PREFIX" + currentTimestamp + "YOUR_SIGNATURE_SUFFIX";
        // newBuilder copies the original request, so only the two headers are added and the rest
        // is passed on unchanged.
        Request newRequest = chain.request()
                .newBuilder()
                .addHeader("timestamp", String.valueOf(currentTimestamp))
                .addHeader("signature", hashFunction(signedText))
                .build();
        return chain.proceed(newRequest);
    }

    /**
     * Each digest byte becomes two hex digits, high nibble first; for byte 0xA3, x is 163, 163>>>4
     * is 10 giving 'A' and 163&15 is 3 giving '3', and the result is lowercased to "a3".
     */
    private String hashFunction(String s) {
        final char[] hexArray = "0123456789ABCDEF".toCharArray();
        // If MD5 is unavailable the array stays empty and the method returns an empty string.
        byte[] bytes = new byte[0];
        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            bytes = md.digest(s.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        char[] hexChars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xff turns negative bytes into 0 to 255, so the shift indexes the
            // sixteen-entry table.
            int x = bytes[i] & 0xff;
            hexChars[i * 2] = hexArray[x >>> 4];
            hexChars[i * 2 + 1] = hexArray[x & 0x0F];
        }
        return new String(hexChars).toLowerCase();
    }
}
