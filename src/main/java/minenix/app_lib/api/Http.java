/*
 * Sends HTTP POST and GET requests and passes each response body to an IAsyncByteArray callback as
 * a byte array. Both request methods hand their work to MainActivity.run, so the result arrives
 * through the callback rather than as a return value, and both read the body through getBytes. A
 * response code other than 200 reaches the callback as an empty array, so callers cannot tell an
 * error from an empty body. postEncode builds the form body for post.
 */
package minenix.app_lib.api;

import android.net.TrafficStats;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import minenix.app_lib.iAsync.IAsyncByteArray;
import minenix.fitmentmanager.MainActivity;

public class Http {

    /**
     * Once tryCatch returns, the callback receives either the body or, if none was assigned, the
     * initial empty array.
     */
    public static void post(final String url, final Map<String, String> fields, IAsyncByteArray iAsyncByteArray)
    {
        // Create a new Thread Stats Tag for the current thread
        TrafficStats.setThreadStatsTag(123);

        MainActivity.run(() -> {
            // The one-element array lets the inner lambda store a result that the outer lambda
            // reads afterwards, because captured locals must be effectively final.
            byte[][] resultBytes={new byte[0]};

            MainActivity.tryCatch(()->{
                URL connectToUrl = new URL(url);
                // Create a new Thread Stats Tag for the current thread
                TrafficStats.setThreadStatsTag(123);
                HttpURLConnection conn = (HttpURLConnection) connectToUrl.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setDoOutput(true);
                conn.setDoInput(true);
                String encodedFields=Http.postEncode(fields);
                // URL-encoded text is plain ASCII, so the default charset used here gives the same
                // bytes as UTF-8.
                byte[] outputInBytes = encodedFields.getBytes();
                try (OutputStream os = conn.getOutputStream())
                {
                    os.write(outputInBytes);
                    os.flush();
                }
                // The response is read only after the output stream is closed, so the body has
                // been sent before the response code is requested.
                resultBytes[0]=Http.getBytes(conn);
           });

            iAsyncByteArray.result(resultBytes[0]);

        });

    }

    /**
     * Any exception is printed, and the callback still receives an empty array.
     */
    public static void doHttpGet(final String thisUrl, IAsyncByteArray iAsyncByteArray)
    {
        // Create a new Thread Stats Tag for the current thread
        TrafficStats.setThreadStatsTag(121);

        MainActivity.run(() -> {
            byte[] byteArray = new byte[0];
            try {
                URL url = new URL(thisUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.setRequestMethod("GET");
                byteArray = Http.getBytes(conn);
            } catch (Exception e) {
                e.printStackTrace();
            }
            iAsyncByteArray.result(byteArray);
        });

    }

    /**
     * Only HTTP 200 counts as success. Any other code, including other 2xx codes, releases the
     * connection and returns an empty array, and the result is never null.
     */
    private static byte[] getBytes(HttpURLConnection conn) throws Exception
    {
        byte[] byteArray=null;

        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
        {
            try (InputStream is = conn.getInputStream();
                 ByteArrayOutputStream baos = new ByteArrayOutputStream())
            {
                byte[] byteChunk = new byte[1024]; // Or whatever size you want to read in at a time.
                int n;

                while ( (n = is.read(byteChunk)) > -1 )
                    baos.write(byteChunk, 0, n);

                byteArray = baos.toByteArray();
            }
        }
        else
        {
            InputStream es = conn.getErrorStream();
            if (es != null) es.close();
            conn.disconnect();
        }

        if (byteArray==null) byteArray=new byte[0];

        return byteArray;

    }

    /**
     * Joins URL-encoded name=value pairs with & in the map's iteration order. Null values become
     * empty and an empty map gives "", so {a:"x y", b:null} encodes as a=x+y&b=.
     */
    public static String postEncode(Map<String, String> postFields) throws Exception
    {
        StringBuilder postData = null;
        for (Map.Entry<String, String> entry:postFields.entrySet())
        {
            String paramName  = entry.getKey();
            String paramValue = entry.getValue();
            if (paramValue==null) paramValue="";

            if (postData==null)
            {
                postData=new StringBuilder();
            }
            else
            {
                postData.append("&");
            }

            // The Charset overload exists only from API 33. Older devices use the charset-name
            // overload, which gives the same output but declares a checked exception, hence the
            // throws clause.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU)
            {
                postData.append(java.net.URLEncoder.encode(paramName, StandardCharsets.UTF_8));
            }
            else
            {
                postData.append(java.net.URLEncoder.encode(paramName, "UTF-8"));
            }
            postData.append("=");
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU)
            {
                postData.append(URLEncoder.encode(String.valueOf(paramValue), StandardCharsets.UTF_8));
            }
            else
            {
                postData.append(java.net.URLEncoder.encode(String.valueOf(paramValue), "UTF-8"));
            }
        }
        if (postData==null) postData=new StringBuilder();

        return postData.toString();
    }

}
