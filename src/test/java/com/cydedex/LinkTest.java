/*
 * Tests the messages the web actions send to the acquisition server, and the standalone socket
 * server and client. listen() plays that server: it accepts one connection on the port read from
 * the portto property, collects everything until the sender closes, then closes the listener so
 * the port is free again. Background work runs on a cached pool that is shut down after each test.
 */
package com.cydedex;

import static org.junit.Assert.*;

import com.cydedex.dao.daohanglanImpl;
import com.cydedex.test.SSClient;
import com.cydedex.test.SSServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/** The link to the data-acquisition server, played here by a listener on portto. */
public class LinkTest extends ActionTestCase {

	private final ExecutorService pool = Executors.newCachedThreadPool();

	@After
	public void stopPool() {
		// Asks the pool's threads to stop after each test so a listener left waiting does not
		// carry over.
		pool.shutdownNow();
	}

	/** Accepts one connection on server, returns all it receives and closes server. */
	private Future<String> listen(final ServerSocket server) {
		return pool.submit(new Callable<String>() {
			public String call() throws Exception {
				try (Socket s = server.accept(); InputStream in = s.getInputStream()) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] b = new byte[256];
					// Reads until end of stream, so the result is complete only after the sender
					// closes its socket.
					for (int n; (n = in.read(b)) != -1;)
						out.write(b, 0, n);
					return out.toString("UTF-8");
				} finally {
					server.close();
				}
			}
		});
	}

	private ServerSocket acquisitionServer() throws Exception {
		int port = Integer.parseInt(new daohanglanImpl().getProperties("portto"));
		// Binds to the loopback address with a backlog of five, on the same configured port the
		// actions connect to.
		return new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"));
	}

	@Test
	public void refreshAnswersOneWhenTheServerTakesTheMessage() throws Exception {
		login();
		Future<String> got = listen(acquisitionServer());
		// The action answers [1] when its message was taken; the listener receives "real" followed
		// by the sensor name.
		assertEquals(Arrays.asList(1L), json("list", "shuaxin", "sensorname", "渗流量1"));
		assertEquals("real渗流量1", got.get(5, TimeUnit.SECONDS));
	}

	@Test
	public void refreshAnswersZeroWhenNothingListens() throws Exception {
		login();
		// No listener is opened here, so the connection fails and the answer is [0].
		assertEquals(Arrays.asList(0L), json("list", "shuaxin", "sensorname", "渗流量1"));
	}

	@Test
	public void alarmReleaseSendsItsNotice() throws Exception {
		login();
		Future<String> got = listen(acquisitionServer());
		assertEquals(Boolean.TRUE, json("flag", "JCshenliuliang", "sensorname", "a*b", "reason", "检修"));
		// The release notice is "alarm" followed by the sensor name exactly as given, star
		// included.
		assertEquals("alarma*b", got.get(5, TimeUnit.SECONDS));
	}

	@Test
	public void ssServerHandsTheConnectionToServerThread() throws Exception {
		// SSServer.begin runs on the pool so the test thread can connect to it on port 5433.
		pool.submit(new Callable<Void>() {
			public Void call() throws Exception {
				SSServer.begin();
				return null;
			}
		});
		Socket s = null;
		// Tries up to 50 times, 100 ms apart (about five seconds), while the server starts. If
		// every attempt fails, s stays null and the test fails on its first use.
		for (int i = 0; s == null && i < 50; i++) {
			try {
				s = new Socket("127.0.0.1", 5433);
			} catch (java.net.ConnectException e) {
				Thread.sleep(100);
			}
		}
		try (Socket c = s) {
			PrintWriter pw = new PrintWriter(c.getOutputStream(), true);
			BufferedReader br = new BufferedReader(new InputStreamReader(c.getInputStream(), "UTF-8"));
			pw.println("one");
			// Each line is answered with a line ending in the sent text; the second exchange shows
			// the connection keeps being served.
			assertTrue(br.readLine().endsWith("one"));
			pw.println("two");
			assertTrue(br.readLine().endsWith("two"));
		}
	}

	@Test
	public void ssClientSendsOneLineAndPrintsTheAnswer() throws Exception {
		final ServerSocket server = new ServerSocket(5434, 5, InetAddress.getByName("127.0.0.1"));
		Future<String> got = pool.submit(new Callable<String>() {
			public String call() throws Exception {
				try (Socket s = server.accept()) {
					String line = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
					new PrintWriter(s.getOutputStream(), true).println("ok");
					return line;
				} finally {
					server.close();
				}
			}
		});
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Standard output is captured to check what SSClient prints. It is restored in finally so
		// later tests print normally even if send throws.
		System.setOut(new PrintStream(printed, true));
		try {
			SSClient.send("渗压计1");
		} finally {
			System.setOut(out);
		}
		assertEquals("传感器渗压计1解除报警", got.get(5, TimeUnit.SECONDS));
		assertTrue(printed.toString().endsWith("ok" + System.lineSeparator()));
	}
}
