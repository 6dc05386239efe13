/*
 * Fetches the body of a URL as a string with one blocking HTTP GET, and answers "is there a
 * network" in two ways through Android's ConnectivityManager. The static methods keep no state and
 * don't read the context stored by the constructor.
 */
package com.belralia.tamilsms.Provider;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class JsonUtils {
	private Context _context;

	public JsonUtils(Context context) {
		_context = context;
	}

	/**
	 * Returns null when the response isn't 200 or when anything throws; the exception is only
	 * printed. Otherwise it returns the whole body, read one byte at a time and decoded with the
	 * platform default charset.
	 */
	public static String getJSONString(String url) {
		String result = null;
		HttpURLConnection urlConnection = null;

		try
		{
			URL mURL = new URL(url);

			urlConnection = (HttpURLConnection) mURL.openConnection();


			// getResponseCode sends the request; a 404, for example, skips the read and leaves
			// result null.
			if(urlConnection.getResponseCode()==HttpURLConnection.HTTP_OK)
			{
				InputStream iStream = urlConnection.getInputStream();

				ByteArrayOutputStream bo = new ByteArrayOutputStream();

				int i = iStream.read();
				while(i != -1)
				{
					bo.write(i);

					i = iStream.read();
				}

				byte[] arr = bo.toByteArray();
				result = new String(arr);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			// Runs on success and on failure alike, so the connection is released either way.
			if(urlConnection != null)
			{
				urlConnection.disconnect();
			}
		}

		return result;
	}



	/**
	 * Returns true as soon as any network reports CONNECTED. It returns false when the service is
	 * missing or the array is null or empty.
	 */
	public static boolean isNetworkAvailable(Activity activity)
    {
        ConnectivityManager conManager =
            (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conManager == null)
        {
                return false;
        }
                
        NetworkInfo[] networkInfo = conManager.getAllNetworkInfo();
        if (networkInfo != null)
        {
            for (int i=0; i<networkInfo.length; i++)
            {
                if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED)
                {
                    return true;
                }
            }
        }
        return false;
    }
	
    /**
     * Looks only at the active default network, so a connected but non-default network doesn't
     * count here.
     */
    public static boolean isNetworkConnected(Context context) {
        /* Getting the connection manager*/
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        /*Getting the generic network details*/
        NetworkInfo ni = cm.getActiveNetworkInfo();

        /* If there is no network */
        if (ni == null) {
            return false;
        }
        return ni.isConnected();
    }
	

	
}
