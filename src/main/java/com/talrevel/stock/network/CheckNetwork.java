/*
 * Runs two connectivity probes at once, a direct HTTP GET and a GET sent to a fixed IP address
 * with the real host in a header, and records in CheckNetworkManager.systemConnection which one
 * answered HTTP 200. The synchronized over flag is shared by both probe threads and the waiting
 * caller. A probe sets it on a 200 reply or on any exception; a non-200 reply leaves it unset.
 * checkNetwork blocks until the flag is set or 45 seconds pass. startCheckNetwork runs that whole
 * check in the background, and only while systemConnection is still -1.
 */
package com.talrevel.stock.network;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 网络检测类
 */
public class CheckNetwork {
    /**
     * Only this URL goes through ServerHost.resolve before use; the proxy URL below is used as
     * written.
     */
    private String httpUrl = "http://www.stockapp.example/user/getappinfo.ashx?appid=1&packtype=1";
    /**
     * Targets a fixed IP address; the real host name is supplied by the X-Online-Host header in
     * checkWapConn.
     */
    private String wapUrl = "http://10.0.0.172/user/getappinfo.ashx?appid=1&packtype=1";
    public CheckNetwork() {  
    }  
    
    /**
     * Written by the probe threads and polled by checkNetwork's loop, so it is read and written
     * only through the synchronized accessors.
     */
    private boolean over = false;
    
    public synchronized void setOver(boolean bool){
    	this.over = bool;
    }
    
    public synchronized boolean isOver(){
    	return this.over;
    }
    
    /**
     * 检查是否可以http连接
     */
    public void checkHttpConn(){  
    	HttpURLConnection urlConn = null;
        try {  
        	URL url = new URL(ServerHost.resolve(httpUrl));
        	urlConn = (HttpURLConnection) url.openConnection();
        	urlConn.setDoInput(true);  
        	urlConn.setUseCaches(false);  
        	urlConn.setInstanceFollowRedirects(true);  
        	urlConn.setRequestProperty("Accept", "*/*");
        	urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");  
        	urlConn.setRequestMethod("GET");

        	// Blocks until a reply or an I/O failure; no connect or read timeout is set here.
        	int code = urlConn.getResponseCode();
        	// If the other probe or the timeout already set the flag, return without touching
        	// systemConnection, so the first recorded result stays.
        	if(isOver()) return;
        	if (HttpURLConnection.HTTP_OK == code){  
        		setOver(true);
        		CheckNetworkManager.systemConnection = CheckNetworkManager.OPTION_NET_HTTP;
        	}
        } catch (MalformedURLException e){  
        	// A failure also counts as finished, which ends checkNetwork's wait even while the
        	// other probe is still running.
        	setOver(true);
        } catch (IOException e){  
        	setOver(true);
        } finally {
        	// Runs on every path, including the early return above, so the connection is always
        	// released.
        	if(urlConn != null){
        		urlConn.disconnect();
        		urlConn = null;
        	}
        }
    }
    
    /**
     * 检查是否可以wap连接
     */
    public void checkWapConn(){
    	HttpURLConnection urlConn = null;
        try {  
        	URL url = new URL(wapUrl);
        	urlConn = (HttpURLConnection) url.openConnection();
        	urlConn.setDoInput(true);  
        	urlConn.setUseCaches(false);  
        	urlConn.setInstanceFollowRedirects(true);  
        	// Because the URL addresses an IP, this header tells the proxy which host the request
        	// is meant for.
        	urlConn.setRequestProperty("X-Online-Host", "www.stockapp.example");
        	urlConn.setRequestProperty("Accept", "*/*");
        	urlConn.setRequestProperty("Content-type","application/x-www-form-urlencoded");  
        	urlConn.setRequestMethod("GET");
        	
        	int code = urlConn.getResponseCode();
        	if(isOver()) return;
        	if (HttpURLConnection.HTTP_OK == code) {
        		setOver(true);
        		CheckNetworkManager.systemConnection = CheckNetworkManager.OPTION_NET_CMWAP_PROXY;
        	}
        } catch (MalformedURLException e){
        	setOver(true);
        } catch (IOException e){
        	setOver(true);
        } finally {
        	if(urlConn != null){
        		urlConn.disconnect();
        		urlConn = null;
        	}
        }
    }
    
    public void startCheckNetwork(){  
        new Thread(new Runnable(){
            public void run() {
            	// -1 means no mode has been chosen yet, either initially or as left by
            	// CheckNetworkManager.checkNetwork.
            	if(CheckNetworkManager.systemConnection == -1){
            		checkNetwork();
            		if(isOver()){
            			switch(CheckNetworkManager.systemConnection){
            				case CheckNetworkManager.OPTION_NET_HTTP:
            					break;
            				case CheckNetworkManager.OPTION_NET_CMWAP_PROXY:
            					break;
            			}
            		}
            	}
            }  
        }).start();
    }  
    
    /**
     * Blocks the calling thread: it starts both probes and then busy-waits on the shared flag.
     */
    public void checkNetwork(){  
    	//1. 首先检测是否可以直接连接外网，即http连接，网络如果是wifi类型肯定可以http连接
        new Thread(new Runnable(){
            public void run() {
            	checkHttpConn();
            }
        }).start();
        //2.开一个线程检测是否可以wap连接
        new Thread(new Runnable(){
            public void run() {
            	checkWapConn();
            }  
        }).start();
        // The loop spins without sleeping. After 45*1000 = 45000 ms it sets the flag itself, so a
        // probe finishing later sees isOver() and discards its result.
        long st = System.currentTimeMillis();
        while(!isOver()){
        	if(System.currentTimeMillis() - st > 45*1000){
        		setOver(true);
        		break;
        	}
        }
    }
}
