/*
 * Downloads the text at a URL on a background thread, then hands it to a new RouteTask bound to
 * the same map. downloadUrl joins the response lines with no separator between them. Any exception
 * while connecting or reading is logged, and the result is an empty string. That empty string is
 * still passed on to RouteTask.
 */
package ro.priderix.coordinatesconverter.helpers;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import com.google.android.gms.maps.GoogleMap;

public class DownloadTask extends AsyncTask<String, Void, String> {
	private GoogleMap map;
	
	public DownloadTask(GoogleMap map) {
		  this.map = map;
	}
	
	private String downloadUrl(String strUrl) throws IOException{
		String data = "";
		InputStream iStream = null;
		HttpURLConnection urlConnection = null;
		try{
			URL url = new URL(strUrl);
			urlConnection = (HttpURLConnection)url.openConnection();
			urlConnection.connect();
			iStream = urlConnection.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
			StringBuffer sb  = new StringBuffer();
			String line = "";
			while( ( line = br.readLine()) != null){
				sb.append(line);
			}
			data = sb.toString();
			br.close();
		}catch(Exception e){
			Log.d("DownloadTask",e.toString());
		}finally{
			if (iStream != null) {
				iStream.close();
			}
			urlConnection.disconnect();
		}
		return data;
	}
   @Override
	protected String doInBackground(String... url) {
		String data = "";
		try{
			data = downloadUrl(url[0]);
		}catch(Exception e){
			Log.d("Background Task",e.toString());
		}
		return data;
	}
   
  
  	/**
  	 * Runs on the main thread after doInBackground returns. It starts a new RouteTask for every
  	 * result, including an empty one, so parsing gets no separate signal that the download failed.
  	 */
  	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
        RouteTask parserTask = new RouteTask(map);
		
		parserTask.execute(result);
	}
}
