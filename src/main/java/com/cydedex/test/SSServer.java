/*
 * Opens a listening socket on port 5433 and blocks until one client connects. It then hands that
 * socket to a new ServerThread, starts it and returns, so each call serves a single connection.
 */
package com.cydedex.test;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class SSServer {
	
	/**
	 * 启动服务方法：开启一个端口用来监听客户端的连接
	 * @throws IOException
	 */
	public static void begin() throws IOException{
			System.out.println("服务开始，等待连接");
			ServerSocket ss = new ServerSocket(5433);
			Socket s = ss.accept();
			
			System.out.println("连接建立");
			
			new ServerThread(s).start();
	}
}
