/*
 * STAND-IN for the data-acquisition server, which commands the sensors and is not part of this
 * program. It only listens on 127.0.0.1 at the port named by portto in pro.properties, accepts
 * connection after connection, and prints each message it receives ("real..." asks for a
 * sensor's reading, "alarm..." tells that an alarm was released). It commands no sensor.
 *
 * Run: java stubs/AcquisitionServer.java [path to pro.properties]
 */
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class AcquisitionServer {

	public static void main(String[] args) throws Exception {
		String path = args.length > 0 ? args[0] : "src/main/resources/com/cydedex/dao/pro.properties";
		Properties prop = new Properties();
		try (InputStream in = new FileInputStream(path)) {
			prop.load(in);
		}
		int port = Integer.parseInt(prop.getProperty("portto").trim());
		try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"))) {
			System.out.println("acquisition stand-in listening on 127.0.0.1:" + port);
			while (true) {
				Socket socket = server.accept();
				new Thread(() -> print(socket)).start();
			}
		}
	}

	// The program writes one message without a terminator and then closes the connection.
	private static void print(Socket socket) {
		try (Socket s = socket; InputStream in = s.getInputStream()) {
			ByteArrayOutputStream message = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) != -1;)
				message.write(buffer, 0, n);
			System.out.println(message.toString(StandardCharsets.UTF_8.name()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
