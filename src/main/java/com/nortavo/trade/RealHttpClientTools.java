/*
 * Sends GET or POST requests with Apache HttpClient, appending fixed channel, version and packtype
 * query parameters, and on an HTTP 200 reply parses a binary response frame into the caller's
 * RealDataPackage. The header layout of that frame is chosen by dataPackage.headerSize():
 * readDataToCache reads the header ints into a TempDataCache, getData reads the body, and
 * setDataToPackage copies state and body into the package. Each request builds its own client and
 * shuts its connection manager down in finally, where the tempDataCache field is also cleared.
 * Socket timeouts surface as RealApplicationTimeOutException and every other failure as
 * RealApplicationException.
 */
package com.nortavo.trade;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import com.talrevel.stock.network.ServerHost;

/**
 * 
 * @ClassName: RealHttpClientTools
 * 
 * @Description: 处理http的post请求和get请求
 * 
 */
public class RealHttpClientTools {

	public static final int appExcepState = 2;
	public static final int timeOutExcepState = 1;
	/**
	 * getData rejects any length at or above this value, so the largest body accepted is 1048575
	 * bytes.
	 */
	public static final int MAX_DATA_LENGTH = 1048576; //1024*1024
	
	/**
	 * Used for both the connect and the read timeout of httpGet; httpPost sets its own 30000 ms
	 * instead.
	 */
	public static final int CONNECTION_TIMEOUT = 15000;
	
	private static final String INVALID_DATA_LENGTH_ERRO = "无效数据长度";
	
	/**
	 * Holds the header fields and body of the response being read; a new one is made per 200
	 * response and it is set back to null in finally.
	 */
	private TempDataCache tempDataCache = null;

	/**
	 * 
	 * @Title: httpGet
	 * 
	 * @Description: get方式请求后台数据
	 * 
	 * @param url 目标服务器的路径，请求的地址。如http://192.168.1.1:8080/aaa.htm
	 * 
	 * @param dataPackage 存放需要发送的数据，比如参数，如果带有需要验证的的用户名和密码的登录操作，就需要传入 用户名和密码
	 */
	public void httpGet(String url, RealDataPackage dataPackage)
			throws RealApplicationException,
			RealApplicationTimeOutException {

		InputStream is = null;
		DataInputStream dis = null;
		// If RealCommonUtils.isNull reports the url, the method returns without sending anything
		// or touching dataPackage.
		if(!RealCommonUtils.isNull(url)){

			// Request data goes before the fixed parameters and is appended unencoded, e.g.
			// "code=1" gives url?code=1&s=CHANNEL&version=VERSIONNAME&packtype=1.
			String senDate = dataPackage.getRequestData();
			if(!RealCommonUtils.isNull(senDate))
				url = url+"?"+senDate+"&s="+RealCommonDataManager.CHANNEL+"&version="+RealCommonDataManager.VERSIONNAME+"&packtype=1";
			else
				url = url+"?s="+RealCommonDataManager.CHANNEL+"&version="+RealCommonDataManager.VERSIONNAME+"&packtype=1";
			
			HttpGet httpGet;
			HttpClient httpClient = null;
			HttpResponse httpResponse;
			int statusCode;
			HttpEntity httpEntity;

			try {

				httpClient = new DefaultHttpClient();
				httpClient.getParams().setParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECTION_TIMEOUT);
				httpClient.getParams().setParameter(
						CoreConnectionPNames.SO_TIMEOUT, CONNECTION_TIMEOUT);
				httpGet = new HttpGet(ServerHost.resolve(url));
				httpGet.setHeader("Accept","*/*");
				httpGet.setHeader("Content-Type","application/x-www-form-urlencoded");
				httpResponse = httpClient.execute(httpGet);
				statusCode = httpResponse.getStatusLine().getStatusCode();
				// Any other status leaves dataPackage unchanged and throws nothing, so callers
				// cannot tell it from an empty reply by exception alone.
				if (statusCode == HttpStatus.SC_OK) {
					
					httpEntity = httpResponse.getEntity();

					is = httpEntity.getContent();
					
					dis = new DataInputStream(is);
					
					tempDataCache = new TempDataCache();
					
					// The cache must be filled before setDataToPackage runs, since it copies
					// whatever state and body the cache holds.
					readDataToCache(tempDataCache, dis, dataPackage.headerSize());
					tempDataCache.setDataToPackage(dataPackage);
				}
			} catch (SocketTimeoutException e) {
				throw new RealApplicationTimeOutException(e.getMessage());
			} catch (UnknownHostException e) {
				throw new RealApplicationException(e.getMessage());
			} catch (Exception e) {
				throw new RealApplicationException(e.getMessage());
			} finally {

				// Close errors are swallowed so they cannot replace an exception already being
				// thrown from the try block.
				try {
					
					if(dis!=null)
						dis.close();
					
					if (is != null) {
						is.close();
					}

				} catch (Exception e) {

				}
				
				tempDataCache = null;
				// Each request owns its client, so shutting down its connection manager releases
				// that request's connections.
				if (httpClient != null)
					httpClient.getConnectionManager().shutdown();
			}
		}
	}
	
	/**
	 * 
	 * @Title: httpPost
	 * 
	 * @Description: post方式请求后台数据
	 * 
	 * @param url 目标服务器的路径，请求的地址，参数需要组装为  http://192.168.1.1:8080/aaa.htm
	 * 
	 * @param dataPackage 存放请求时传入的参数 比如登陆时需要传入的用户名和密码(name="123"&password="456")
	 * 					输入参数格式为一长串，"name=***&password=***..."，以表单形式提交
	 */
	public void httpPost(String url, RealDataPackage dataPackage) throws RealApplicationException,
	RealApplicationTimeOutException {

		InputStream is = null;
		DataInputStream dis = null;

		if (!RealCommonUtils.isNull(url)) {

			HttpClient httpClient = null;
			try {
				httpClient = new DefaultHttpClient();
				httpClient.getParams().setParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
				httpClient.getParams().setParameter(
						CoreConnectionPNames.SO_TIMEOUT, 30000);
				
				// Unlike httpGet, the query carries only the fixed parameters; the request data
				// travels in the form body.
				url = url+"?s="+RealCommonDataManager.CHANNEL+"&version="+RealCommonDataManager.VERSIONNAME+"&packtype=1";
				
				HttpPost httppost = new HttpPost(ServerHost.resolve(url));
				httppost.setHeader("Accept","*/*");
				httppost.setHeader("Content-Type","application/x-www-form-urlencoded");
				
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				
				String senDate = dataPackage.getRequestData();
				
				if(!RealCommonUtils.isNull(senDate)){
					
					// For example "name=123&password=456" yields the pairs (name,123) and
					// (password,456).
					String[] strArr = senDate.split("&");
					
					for(int i=0;i<strArr.length;i++){
						
						String[] strRowArr = strArr[i].split("=");
						
						// A piece with no "=" or an empty value such as "a=" splits to one element
						// and is dropped; "a=b=c" keeps only "b" as the value.
						if(strRowArr.length>=2)
							nvps.add(new BasicNameValuePair(strRowArr[0], strRowArr[1]));
					}
				}
				
				// UrlEncodedFormEntity encodes names and values as UTF-8, so request data is
				// expected in unencoded form.
				httppost.setEntity(new UrlEncodedFormEntity(nvps, "utf-8"));
				HttpResponse response = httpClient.execute(httppost);
				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode == HttpStatus.SC_OK) {

					HttpEntity entity = response.getEntity();
					is = entity.getContent();
					
					dis = new DataInputStream(is);

					tempDataCache = new TempDataCache();

					readDataToCache(tempDataCache, dis, dataPackage.headerSize());
					tempDataCache.setDataToPackage(dataPackage);
				}
			} catch (SocketTimeoutException e) {
				throw new RealApplicationTimeOutException(e.getMessage());
			} catch (UnknownHostException e) {
				throw new RealApplicationException(e.getMessage());
			} catch (Exception e) {
				throw new RealApplicationException(e.getMessage());
			} finally {

				try {
					
					if(dis!=null)
						dis.close();
					
					if (is != null) {
						is.close();
					}

				} catch (Exception e) {

				}
				
				tempDataCache = null;
				if (httpClient != null)
					httpClient.getConnectionManager().shutdown();
			}
		}
	}
	
	/**
	 * @Title: readDataToCache
	 * 
	 * @Description: 读取数据到缓存对象中.
	 * 
	 * @param tempDataCache 缓存对象.
	 * 
	 * @param dis 读取数据的流.
	 * 
	 * @param headSize 数据包头描述的字节长度.
	 * 
	 * @throws Exception 应用程序异常.
	 */
	private void readDataToCache(TempDataCache tempDataCache, DataInputStream dis, int headSize)
			throws Exception {

		// Header ints are read big-endian by DataInputStream. Case 1 is length then body with
		// state 0; case 2 is length, state, body; case 3 is length, totalNum, state, body; case 0
		// has no header and reads to end of stream. Any other headSize leaves state at -1 and
		// responseData null.
		switch (headSize) {
		case 1:
			tempDataCache.dataLength = dis.readInt();
			tempDataCache.state = 0;
			// A zero length yields a null body rather than an empty array.
			if (tempDataCache.dataLength == 0) {
				tempDataCache.responseData = null;
			}else {
				tempDataCache.responseData = getData(dis,
						tempDataCache.dataLength);
			}
			break;
		case 2:
			tempDataCache.dataLength = dis.readInt();
			// With zero length the state int is not read, so state is forced to 0.
			if (tempDataCache.dataLength == 0) {

				tempDataCache.state = 0;
				tempDataCache.responseData = null;
			} else {
				tempDataCache.state = dis.readInt();
				tempDataCache.responseData = getData(dis,
						tempDataCache.dataLength);
			}
			break;
		case 3:
			tempDataCache.dataLength = dis.readInt();
			// As in case 2, a zero length skips the totalNum and state ints.
			if (tempDataCache.dataLength == 0) {
				tempDataCache.state = 0;
				tempDataCache.responseData = null;
			} else {
				tempDataCache.totalNum = dis.readInt();
				tempDataCache.state = dis.readInt();
				tempDataCache.responseData = getData(dis,
						tempDataCache.dataLength);
			}
			break;
		case 0:
			tempDataCache.state = 0;
			tempDataCache.responseData = getData(dis);
			break;
		default:
			break;
		}
	}
	
	/**
	 * @Title: getData
	 * 
	 * @Description: 读取指定长度的数据
	 * 
	 * @param input 数据流.
	 * 
	 * @param dataLength 需要读取数据的长度.
	 * 
	 * @return 响应消息的数据.
	 * 
	 * @throws Exception 应用程序异常.
	 */
	private byte[] getData(DataInputStream input, int dataLength)
			throws Exception {

		// A negative length from a corrupt header is rejected before any array is allocated.
		if(dataLength<0 || dataLength>=MAX_DATA_LENGTH)
			throw new Exception(INVALID_DATA_LENGTH_ERRO);
		
		byte[] dataByte = new byte[dataLength];

		int dataLen = 0;
		int numBytes = 0;

		// A read may return fewer bytes than asked, so the offset advances: for dataLength 10, a
		// first read of 6 is followed by a read of 4 into offset 6.
		while (numBytes != -1 && dataLen < dataLength) {

			// 读取数据到dataByte的dataLen位置，读取长度为dataLength-dataLen
			// 之所以会设置偏移量和读取长度，是因为防止读取不完数据包
			numBytes = input.read(dataByte, dataLen, dataLength - dataLen);
			dataLen += numBytes;
		}
		
		// The stream ended before dataLength bytes arrived, so the body is rejected as short.
		if(dataLen<dataLength)
			throw new Exception(INVALID_DATA_LENGTH_ERRO);

		return dataByte;
	}
	
	/**
	 * @Title: getData
	 * 
	 * @Description: 读取数据直到流结束
	 * 
	 * @param input 数据流.
	 * 
	 * @return 响应消息的数据.
	 * 
	 * @throws Exception 应用程序异常.
	 */
	private byte[] getData(DataInputStream input) throws Exception {
		
		// Counts bytes so far; e.g. 256 full 4096-byte reads reach 1048576 and throw.
		int dataLength=0;
		byte[] b = new byte[4096];
		
		ByteArrayOutputStream out = new ByteArrayOutputStream(
				b.length);
		
		while (true) {
			
			int l = input.read(b);
			
			if(l==-1)
				break;
			
			out.write(b, 0, l);
			
			dataLength+=l;
			if(dataLength>=MAX_DATA_LENGTH)
				throw new Exception(INVALID_DATA_LENGTH_ERRO);
		}
		
		return out.toByteArray();
	}
	
	/**
	 * Only readDataToCache fills these fields, and setDataToPackage copies only state and
	 * responseData; totalNum and dataLength stay in the cache.
	 */
	private class TempDataCache{
		
		int state = -1; //数据状态.
		int totalNum = -1;//总消息的数量.
		int dataLength = -1;//响应数据的长度.
		byte[] responseData = null;//响应的数据.
		
		void setDataToPackage(RealDataPackage dataPackage){
			
			dataPackage.setState(state);
			dataPackage.setTempData(responseData);
		}
	}
}
