/*
 * Downloads an image over HTTP on a background thread and shows it in an ImageView. doInBackground
 * calls downloadBitmap, which opens the connection and reads the body through readAllBytes.
 * decodeStream then turns those bytes into a Bitmap. IO and decoding errors along this chain are
 * logged and produce null. onPostExecute sets the bitmap on the view if the view still exists, or
 * shows an empty SimpleToast when no bitmap was obtained.
 */
package app.home.sms;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.cmcc.util.LogUtil;
import com.cmcc.util.SimpleToast;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class ImageLoadTask extends AsyncTask<Object, Object, Object> {

	// 得到一个ImageView的弱引用  
    private final WeakReference<ImageView> imageView;  
    // 要加载的Image的 url  
    private final String url;  
    private Context context;  
   
  
    public ImageLoadTask(Context context,  final ImageView dialAccountImageView, String url) {
        // A weak reference lets the ImageView be garbage-collected if its screen goes away while
        // the download runs.
        this.imageView = new WeakReference<>(dialAccountImageView);  
        this.url = url;  
        // The application context is kept instead of the one passed in, so the task does not hold
        // an activity context for its lifetime.
        this.context = context.getApplicationContext();
    }  
  
  
    /** 
     * 根据Url下载Bitmap
     */ 
	private static Bitmap downloadBitmap(String url) {  
        LogUtil.error("Image Code Url = ",url);
        Bitmap  bitmap = null;
        InputStream in = null;  
        HttpURLConnection  urlConnection = null;
        try {
			// 通过发送http连接请求获取Image的输入字节流  
			URL mURL = new URL(url);
			urlConnection = (HttpURLConnection) mURL.openConnection();
			// A 5 s connect timeout and an 8 s read timeout bound how long the background thread
			// can block.
			urlConnection.setConnectTimeout(5000);
			urlConnection.setReadTimeout(8000);
			// Only HTTP 200 is decoded; any other status leaves bitmap null.
			if(urlConnection.getResponseCode()==200)
			{
				// 得到输入字节流  
				in = new BufferedInputStream(urlConnection.getInputStream());  
				bitmap = decodeStream(in);
			}
        }catch (MalformedURLException e) {
			LogUtil.error(e.getLocalizedMessage(), e);
		}catch (IOException e) {
			LogUtil.error(e.getLocalizedMessage(), e);
		}finally{
			if(null!=in){
				try {
					in.close();
				} catch (IOException e) {
					LogUtil.error(e.getLocalizedMessage(), e);
				}
			}
			if(null!=urlConnection){
				// Disconnecting in finally releases the connection after success, a non-200 status
				// or an exception.
				urlConnection.disconnect();
			}
		}
        return bitmap;
    }  


	private static Bitmap decodeStream(InputStream in) {
    	Bitmap bitmap=null;
        BitmapFactory.Options options=new BitmapFactory.Options();
        try {
        	
			byte[] bytes = readAllBytes(in);
			// With inJustDecodeBounds false, decodeByteArray returns pixels instead of just
			// dimensions; for bytes that are not an image it returns null.
			options.inJustDecodeBounds=false;
			bitmap=BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);			
        }catch (Exception e) {
        	LogUtil.error(e.getLocalizedMessage(), e);
		}
        return bitmap;

	}


	private static byte[] readAllBytes(InputStream reader)
			throws IOException {
		ByteArrayOutputStream byte_array = new ByteArrayOutputStream();

		// Reads 1024-byte chunks until read returns -1, so the whole body is buffered in memory
		// before decoding.
		byte[] buffer = new byte[1024];

		int size = 0;

		while ((size = reader.read(buffer)) != -1) {

			byte_array.write(buffer, 0, size);
		}
		byte_array.close();
		reader.close();
		return byte_array.toByteArray();
	}
  
  
    /** 
     * 此方法运行在子线程 
     */  
    @Override  
    protected Object doInBackground(final Object... Params) {  
        Bitmap bitmap = downloadBitmap(url);
        if (bitmap == null) {  
            LogUtil.error("getBitmapFromServer Failed",url);
        }  
        return bitmap;  
    }  
  
  
    /** 
     * 此方法运行在UI主线程 
     */  
    @Override  
    protected void onPostExecute(final Object result) {  
        if (result != null) {
        	
            ImageView imageView = this.imageView.get();
            if (imageView != null) {  
                // The cast holds because doInBackground returns either a Bitmap or null, and null
                // is handled in the else branch.
                imageView.setImageBitmap((Bitmap) result);
            }  
        } else {
            // On failure the view's image is left unchanged and a toast with empty text is shown.
            SimpleToast oST = new SimpleToast(context,"");
            oST.show();
        }  
    }  
    
}
