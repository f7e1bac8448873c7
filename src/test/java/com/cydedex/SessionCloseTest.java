package com.cydedex;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;
import org.springframework.test.annotation.DirtiesContext;

/**
 * Jobs that a page polls must give their connection back to the pool of eight. A leak blocks the
 * next request for ever, so the timeout fails the test and a fresh context serves the next class.
 */
@DirtiesContext
public class SessionCloseTest extends ActionTestCase {

	@Rule
	public Timeout timeout = Timeout.seconds(30);

	@Test
	public void polledJobsKeepThePoolFree() throws Exception {
		insert("tab_station", "station", "1号站", "zduan", "A");
		login();
		for (int i = 0; i < 10; i++) {
			call("AnpoweiyiTB");
			call("AnpoweiyiTBFB");
			assertEquals(Arrays.asList("24.09479781590663", "2.0999999999999943"),
					json("list", "Gantanx", "gaodu", "215", "shuiwei", "212.9"));
			call("SelectYujingjibie", "leixing", "渗流量", "currentPage", "1", "pageSize", "10");
		}
		List<?> stations = (List<?>) json("list", "StationConfig");
		assertEquals("1号站", ((Map<?, ?>) stations.get(0)).get("station"));
	}
}
