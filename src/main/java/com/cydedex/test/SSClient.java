/*
 * Sends one alarm-clear line for a named sensor to a TCP service at localhost port 5434 and prints
 * the reply. Connection and I/O failures are only printed as stack traces.
 */
package com.cydedex.test;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

public class SSClient {

	/**
	 * @param data 传感器名称，发送该传感器解除报警的消息并打印回复
	 */
	public static void send(String data){
		String host = "localhost";
		BufferedReader br = null;
		PrintWriter pw = null;
		Socket sk = null;
		try {
			sk = new Socket(host,5434);
			InputStreamReader isr = new InputStreamReader(sk.getInputStream());
			br = new BufferedReader(isr);
			// Autoflush makes println send the message at once. Without it, readLine below could
			// wait forever for a reply to a request still sitting in the buffer.
			pw = new PrintWriter(sk.getOutputStream(), true);
			System.out.println(data);
			pw.println("传感器" + data +"解除报警");
			// readLine blocks until the peer sends a whole line. If the peer closes first, it
			// returns null and "null" is printed.
			System.out.println(br.readLine());
			
		} catch (UnknownHostException e) {
			
			e.printStackTrace();
		} catch (IOException e) {
			
			e.printStackTrace();
		}
	}
}
