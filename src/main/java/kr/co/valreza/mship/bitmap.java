/*
 * Downloads an image over HTTP and decodes it into a Bitmap in one blocking call. Any exception is
 * printed and yields null, and so does data BitmapFactory cannot decode. The finally block closes
 * the stream and disconnects whenever they were opened.
 */
package kr.co.valreza.mship;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class bitmap
{
	public static Bitmap from_url(String strUrl)
	{
		Bitmap btm = null;
		BufferedInputStream buffer = null;
		HttpURLConnection conn = null;
		 
		try	
		{
			URL url = new URL(strUrl);
			conn = (HttpURLConnection)url.openConnection();
			conn.connect();
			buffer = new BufferedInputStream(conn.getInputStream());
			btm = BitmapFactory.decodeStream(buffer);
		}
		catch (Exception e){e.printStackTrace();}
		finally
		{
				if (buffer != null){try {buffer.close();}catch (IOException e){}}
		 		if (conn != null) {conn.disconnect();}
		}
		return btm;
	}
}
