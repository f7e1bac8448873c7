/*
 * Thread that serves one accepted socket. It prints each text line the client sends to standard
 * output and answers with that line behind a fixed prefix, until readLine returns null when the
 * client ends its stream.
 */
package com.cydedex.test;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

/**
 * 处理SSServer交来的一个连接：打印客户端发来的每一行，并回复一行
 */
public class ServerThread extends Thread {

	private Socket socket;

	public ServerThread(Socket socket) {
		this.socket = socket;
	}

	@Override
	public void run() {
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			PrintWriter pw = new PrintWriter(socket.getOutputStream(), true);
			String line;
			while ((line = br.readLine()) != null) {
				System.out.println(line);
				pw.println("收到：" + line);
			}
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
