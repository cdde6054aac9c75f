/*
 * Sends a JSON body to a server in two ways. doPostJson does an HTTP POST with the Apache client,
 * optionally gzip-compressing the body and routing through a proxy on certain mobile APNs, then
 * folds the outcome into one string: the response body or one of the marker strings declared at
 * the bottom of the class. Callers must compare against those markers to tell failure from data.
 * sendSocketRequest writes a small length-prefixed frame over a raw TCP socket and returns the
 * reply minus its first three bytes. Both return null when the body is empty, and each call builds
 * and closes its own client or socket.
 */
package io.selrerix.android.util;

import app.util.Logger;
import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * HTTP request
 */
public final class HttpHelper {
	
	/**
	 * Returns the 2xx body, NETWORKERROR when the request cannot be executed,
	 * SERVER_RESPONSE_FAILED for 400, SERVER_RESPONSE_UNEXPECTED for other non-2xx codes or a null
	 * body, and null for empty json or when building the request body fails.
	 */
	@SuppressWarnings("deprecation")
	public static String doPostJson(Context context, String url, String json, boolean supportGzip) {  
		if (CheckUtil.isEmpty(json)){
			return null;
		}

        // Set on every call that passes the empty check; nothing in this class sets it back to
        // false.
        inFlight = true;  
        //工作http参数  
        HttpParams httpParameters = new BasicHttpParams();  
        // 设置连接超时和 Socket 超时  
        HttpConnectionParams.setTcpNoDelay(httpParameters, true);  
        // Both the connect and the read timeout are 5*1000 = 5000 ms, so a silent server makes
        // execute fail and the call return NETWORKERROR after about five seconds.
        HttpConnectionParams.setConnectionTimeout(httpParameters, 5*1000);  
        HttpConnectionParams.setSoTimeout(httpParameters,5*1000);  
        
        HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);  
        HttpProtocolParams.setContentCharset(httpParameters, HTTP.UTF_8); 
        HttpProtocolParams.setUserAgent(httpParameters, "SELRERIX-SDK"); 
        DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);

        // The proxy check runs only when the app holds ACCESS_NETWORK_STATE; without it the client
        // connects directly.
        int permission = context.getPackageManager().checkPermission(
        		Manifest.permission.ACCESS_NETWORK_STATE, context.getPackageName());
        if (permission == PackageManager.PERMISSION_GRANTED){ 
            ConnectivityManager CM = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = CM.getActiveNetworkInfo();
    		// Only an active non-Wi-Fi network is examined; its extra info is compared
    		// case-sensitively with the three listed APN names, and a match sets a fixed HTTP
    		// proxy on port 80 as the client's default route.
    		if (info != null && info.getType() != ConnectivityManager.TYPE_WIFI){
            	// 2/3G
            	String apn = info.getExtraInfo();
            	if (apn != null){
            		if (apn.equals("cmwap") || apn.equals("3gwap") || apn.equals("uniwap")){
                        HttpHost proxy = new HttpHost("10.0.0.172", 80);
                        httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            		}
            	}
            }
        }
  
        // 请求响应实体  
        HttpResponse response = null;
        String result = null;
        // 实现HTTP POST请求协议  
        try  
        {  
			// 发起请求对象  
            HttpPost httppost = new HttpPost(url);  
            httppost.setHeader("Accept", "application/json");  
            httppost.setHeader("Content-type", "application/json");
            // With gzip, the UTF-8 bytes are compressed in memory and the entity is marked with
            // Content-Encoding gzip; gzip.close() must come before toByteArray so the gzip trailer
            // is flushed into baos.
            if (supportGzip){
	            byte[] buffer = null;
	            ByteArrayOutputStream baos = null;
	            GZIPOutputStream gzip = null;
				try {
					buffer = json.getBytes("UTF-8");
					baos = new ByteArrayOutputStream();
					gzip = new GZIPOutputStream(baos);
					gzip.write(buffer);
					gzip.close();
					buffer = baos.toByteArray();
					baos.close();
		            ByteArrayEntity entity = new ByteArrayEntity(buffer);
		            entity.setContentEncoding("gzip");
		            httppost.setEntity(entity);
				} catch (UnsupportedEncodingException e1) {
		            Logger.e(getTag(), "Excute HTTP Post request " + url + ", Have some error！", e1);
		            return null;
				} catch (IOException e1) {
		            Logger.e(getTag(), "Excute HTTP Post request " + url + ", Have some error！", e1);
		            return null;
				}
            }else{
                StringEntity entity;  
                try {  
                    // Without gzip the string is sent uncompressed, encoded as UTF-8.
                    entity = new StringEntity(json, "UTF-8");   
                    httppost.setEntity(entity);  
                } catch (UnsupportedEncodingException e) {  
    	            Logger.e(getTag(), "Excute HTTP Post request " + url + ", Have some error！", e);
    	            return null;
                }  
            }
            
            // 发起请求   执行请求  http请求客户端的传递
            try {
            	// Any failure of execute, such as a timeout or an unknown host, shuts down the
            	// connection manager and returns NETWORKERROR instead of throwing.
            	response = httpClient.execute(httppost);
			} catch (Throwable e) {
	            Logger.e(getTag(), "client.execute()", e);
	            httpClient.getConnectionManager().shutdown();
	            return NETWORKERROR;
			}
        } catch (Exception e) {
            Logger.e(getTag(), "Excute HTTP Post request " + url + ", Have some error！", e);
            return NETWORKERROR;
        }  
  
        // 获取响应状态码  
        int status = response.getStatusLine().getStatusCode();
        Logger.i(getTag(), "doPostJSON with the code = " + status);
        if (status >= 200 && status < 300){
	        // 判断响应实体  
	        HttpEntity resEntity = null;  
	        try
			{
	        	resEntity = response.getEntity();
	        	// The body is decoded as UTF-8 and the entity is consumed right after, and again
	        	// in finally, so the connection is released even when decoding throws.
	        	result = EntityUtils.toString(resEntity, "UTF-8");
	        	response.getEntity().consumeContent();
	        	if(result == null)
	        	{
	        		Logger.i(getTag(), "Unexpected: server responsed NULL", null);
	        		result = SERVER_RESPONSE_UNEXPECTED;
	        	}
	        } catch (Exception e) {
	        	
                // A read failure (IOException) is logged and reported as NETWORKERROR; a 2xx
                // reply without a body (e.g. 204) still leaves result null.
                Logger.w(getTag(), "Post report error", e);
                if (e instanceof IOException) result = NETWORKERROR;
	            
	        } finally
			{
	            if (response != null && resEntity != null)
				{
	                try
					{
	                    resEntity.consumeContent();
	                } catch (IOException e){
	                    Logger.v(getTag(), "consumeContent io error", e);
	                }
	            }
	        }  
        }else if (status >= 400 && status < 500){ // 处理异常的状态码
        	// Only 400 maps to SERVER_RESPONSE_FAILED. The listed 401/404/406/408/409 map to
        	// SERVER_RESPONSE_UNEXPECTED, as does any other 4xx.
        	if (HttpStatus.SC_BAD_REQUEST == status){ /** 等于400 */
        		Logger.i(getTag(), "Server response failure:400 - " + url);
        		result = SERVER_RESPONSE_FAILED;
        	}else if (HttpStatus.SC_UNAUTHORIZED == status){ /** 等于401 */
        		Logger.i(getTag(), "Request not authorized:401 - " + url);
        		result = SERVER_RESPONSE_UNEXPECTED;
        	}else if (HttpStatus.SC_NOT_FOUND == status){ /** 等于404 */
        		Logger.i(getTag(), "Request path does not exist: 404 - " + url);
        		result = SERVER_RESPONSE_UNEXPECTED;
        	}else if (HttpStatus.SC_NOT_ACCEPTABLE == status){ /** 等于406 */
        		Logger.i(getTag(), "not acceptable:406 - " + url);
        		result = SERVER_RESPONSE_UNEXPECTED;
        	}else if (HttpStatus.SC_REQUEST_TIMEOUT == status){ /** 等于408 */
        		Logger.i(getTag(), "request timeout:408 - " + url);
        		result = SERVER_RESPONSE_UNEXPECTED;
        	}else if (HttpStatus.SC_CONFLICT == status){ /** 等于409 */
        		Logger.i(getTag(), "conflict:409 - " + url);
        		result = SERVER_RESPONSE_UNEXPECTED;
        	}else{
        		Logger.i(getTag(), "Other client error - " + status + ", url:" + url);
        		result = SERVER_RESPONSE_UNEXPECTED;
        	}
        }else if (status >= 500 && status < 600){ // 服务器内部错误
    		Logger.i(getTag(), "Server error - " + status
				+ ", url:" + url);
        	result = SERVER_RESPONSE_UNEXPECTED;
        }else{
        	Logger.i(getTag(), "Other wrong response status - " + status
        		+ ", url:" + url);
        	result = SERVER_RESPONSE_UNEXPECTED;
        }
        // Closes this call's client; a new DefaultHttpClient is built on every call, so nothing is
        // reused between posts.
        httpClient.getConnectionManager().shutdown();
        return result;
    }
	
	private static String getTag(){
		return HttpHelper.class.getSimpleName();
	}

	/**
	 * Sends body over a new TCP socket and reads until the peer closes; returns null for an empty
	 * body, on any error, or when the reply has three bytes or fewer.
	 */
	public static String sendSocketRequest(String hostIp, int port, String body) {
		if (CheckUtil.isEmpty(body)){
			return null;
		}
		
		ByteArrayOutputStream responseBuffer = null;
		Socket socket = null;
		DataOutputStream out = null;
		DataInputStream in = null;
		ByteArrayOutputStream bufferStream = null;
		final int READ_TIMEOUT = 2000;
		String result = null;
		byte[] readBuff = null;
		int lenRead = 0;
		try{
			socket = new Socket(hostIp, port);
			// Each blocking read waits at most 2000 ms; a server that neither sends nor closes
			// makes read throw, the catch logs it, and null is returned.
			socket.setSoTimeout(READ_TIMEOUT);
			in = new DataInputStream(socket.getInputStream());
			bufferStream = new ByteArrayOutputStream();
			// The frame is built in memory as byte 1, a two-byte big-endian length and the body
			// bytes, e.g. "abc" gives 01 00 03 61 62 63; body.getBytes() uses the platform default
			// charset, and writeShort keeps only the low 16 bits of the length.
			DataOutputStream requestContent = new DataOutputStream(bufferStream);
			// write leading byte
			requestContent.writeByte(1);
			// save data length
			requestContent.writeShort(body.getBytes().length);
			// write body
			requestContent.write(body.getBytes());
			
			// send all
			out = new DataOutputStream(socket.getOutputStream());
			// The whole frame goes out in one write followed by a flush.
			out.write(bufferStream.toByteArray());
			out.flush();

			//已经发完
            responseBuffer = new ByteArrayOutputStream();
			readBuff = new byte[1024];
			// Chunks of up to 1024 bytes are appended until read returns -1 at end of stream.
			while (true){
				lenRead = socket.getInputStream().read(readBuff);
				if (lenRead < 0){
					break;
				}
				responseBuffer.write(readBuff, 0, lenRead);
			}
			// The first three bytes of the reply, the same size as the request header, are
			// dropped; e.g. a 7-byte reply yields a 4-byte string decoded with the default
			// charset.
			if (responseBuffer.toByteArray().length > 3){
				byte[] content = responseBuffer.toByteArray();
				byte[] newBuf = new byte[content.length - 3];
				System.arraycopy(content, 3, newBuf, 0, newBuf.length);
				result = new String(newBuf);
			}
		}catch (Throwable e){
			Logger.e(HttpHelper.class.getSimpleName(), "", e);
		}finally{
			// The socket is closed first, then the buffer and the streams; only a failure to close
			// the socket is logged.
			if (socket != null){
				try {
					socket.close();
				} catch (Exception e) {
					Logger.e(HttpHelper.class.getSimpleName(), "close socket failed " + e.getMessage());
				}
			}
			if (responseBuffer != null){
				try {
					responseBuffer.close();
				} catch (IOException e) {
				}
			}
			if (out != null){
				try {
					out.close();
				} catch (Exception e) {
				}
			}
			if (in != null){
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
		return result;
	}
	
	/*** 请求已发起*/
	public static boolean inFlight;
	
	/*** 无法连接*/
	private static final String NETWORKERROR = "<<networkerror>>";

	/*** 返回不合法*/
	private static final String SERVER_RESPONSE_UNEXPECTED = "<<error>>";

	/*** 返回异常*/
	private static final String SERVER_RESPONSE_FAILED = "<<failed>>";
}
