/*
 * Integration tests for admin actions run through ActionTestCase: adding and deleting permissions,
 * loading and updating sensors, listing users, roles and messages, paging alarm levels, listing
 * stations, and the dongle date. Each test inserts fixture rows directly, logs in, calls the
 * action, then checks either its JSON output as maps and lists or the tables afterwards.
 */
package com.cydedex;

import static org.junit.Assert.*;

import com.cydedex.bean.TabPermission;
import com.cydedex.bean.TabRole;
import com.cydedex.bean.TabUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.struts2.json.JSONUtil;
import org.junit.Test;

/** Configuration, users and roles, SMS messages, alarm levels, stations and the dongle. */
public class AdminTest extends ActionTestCase {

	/**
	 * Seeds user li with role 1 granting permissions 1 and 2. The base class truncates with
	 * restart identity before each test, so these rows get ids in insert order, and the link rows
	 * rely on that.
	 */
	private void roleWithPermissions() {
		insert("tab_user", "username", "li", "password", "pw");
		insert("tab_role", "rolename", "管理员");
		insert("tab_permission", "pername", "浸润线管理");
		insert("tab_permission", "pername", "预警管理");
		insert("tab_user_role", "user_id", 1, "role_id", 1);
		insert("tab_role_permission", "role_id", 1, "per_id", 1);
		insert("tab_role_permission", "role_id", 1, "per_id", 2);
	}

	/**
	 * Collects one key from each map of a JSON list and sorts the result in natural order (null
	 * comparator). This makes assertions independent of the order the action returns.
	 */
	private static List<Object> values(Object list, String key) {
		List<Object> out = new ArrayList<Object>();
		for (Object m : (Iterable<?>) list)
			out.add(((Map<?, ?>) m).get(key));
		java.util.Collections.sort(out, null);
		return out;
	}

	private List<String> permissionNames() {
		return db.queryForList("select pername from tab_permission order by pername", String.class);
	}

	/**
	 * The logged-in user li adds three names, one of which already exists. The table then holds
	 * the two new names plus the two old ones, so the existing name is not stored twice.
	 */
	@Test
	public void addStoresNewPermissionsAndGivesThemToTheUser() throws Exception {
		roleWithPermissions();
		call("login", "username", "li", "password", "pw");
		call("add", "guanli", "预警管理", "guanli", "库水位管理", "guanli", "水位管理");
		assertEquals(Arrays.asList("库水位管理", "水位管理", "浸润线管理", "预警管理"), permissionNames());
		// The session's loginEmp user is expected to carry the added permissions through its
		// roles, not just the table.
		TabUser user = (TabUser) request.getSession().getAttribute("loginEmp");
		java.util.Set<String> names = new HashSet<String>();
		for (TabRole role : user.getRoles())
			for (TabPermission p : role.getPers())
				names.add(p.getPername());
		assertEquals(new HashSet<String>(Arrays.asList("库水位管理", "水位管理", "浸润线管理", "预警管理")), names);
	}

	/**
	 * Deleting permission 2 must also remove its tab_role_permission row, leaving only the link to
	 * permission 1.
	 */
	@Test
	public void delRemovesThePermissionEvenFromItsRole() throws Exception {
		roleWithPermissions();
		login();
		call("del", "guanli", "预警管理");
		assertEquals(Arrays.asList("浸润线管理"), permissionNames());
		assertEquals(1, db.queryForInt("select count(*) from tab_role_permission"));
	}

	@Test
	public void sensorsLoadOneLoadsAndUpdateSaves() throws Exception {
		insert("tab_sensor", "mark", "渗流量", "name", "S1", "state", "0");
		insert("tab_sensor", "mark", "库水位", "name", "K1", "state", "0");
		login();
		// loadsensor lists sensors of every mark. uploadSensor loads by id, and id 2 is K1 because
		// ids follow insert order.
		assertEquals(Arrays.asList("K1", "S1"), values(json("sensorlist", "loadsensor"), "name"));
		assertEquals("K1", ((Map<?, ?>) json("sensor", "uploadSensor", "id", "2")).get("name"));
		// The bar-separated alarmvalue is saved exactly as sent.
		call("updateSensor", "sensor.id", "2", "sensor.name", "K2", "sensor.mark", "库水位", "sensor.alarmvalue", "1|2");
		assertEquals(Arrays.asList("K2", "1|2"),
				Arrays.asList(db.queryForObject("select name from tab_sensor where id=2", String.class),
						db.queryForObject("select alarmvalue from tab_sensor where id=2", String.class)));
	}

	@Test
	public void usersAreListedAndLoadedWithTheirRoles() throws Exception {
		roleWithPermissions();
		insert("tab_user", "username", "wang", "password", "pw");
		login();
		assertEquals(Arrays.asList("li", "wang"), values(json("users", "SelectUser"), "username"));
		Map<?, ?> user = (Map<?, ?>) json("user", "uploadUser", "id", "1");
		assertEquals(Arrays.asList("管理员"), values(user.get("roles"), "rolename"));
	}

	@Test
	public void rolesAreListedAndOneIsLoadedWithItsPermissions() throws Exception {
		roleWithPermissions();
		login();
		assertEquals(Arrays.asList("管理员"), values(json("roles", "SelectRole"), "rolename"));
		// Here the whole JSON response is read. The unset rolecontent comes back as the text
		// "null", and the permissions sit under rolebean.pers.
		Map<?, ?> role = (Map<?, ?>) JSONUtil.deserialize(call("uploadRole", "id", "1"));
		assertEquals("管理员", role.get("rolename"));
		assertEquals("null", role.get("rolecontent"));
		assertEquals(Arrays.asList("浸润线管理", "预警管理"), values(((Map<?, ?>) role.get("rolebean")).get("pers"), "pername"));
	}

	@Test
	public void messagesAreListedAndOneIsLoaded() throws Exception {
		insert("tab_message", "haoma", "13800000000", "neirong", "水位超限");
		insert("tab_message", "haoma", "13900000000", "neirong", "浸润线超限");
		login();
		assertEquals(Arrays.asList("13800000000", "13900000000"), values(json("mess", "SelectMessage"), "haoma"));
		assertEquals("浸润线超限", ((Map<?, ?>) json("message", "uploadMessage", "id", "2")).get("neirong"));
	}

	@Test
	public void alarmLevelsArePagedByKind() throws Exception {
		insert("tab_sensor", "mark", "渗流量", "name", "S1", "zkbh", 1, "alarmvalue", "5|8");
		insert("tab_sensor", "mark", "库水位", "name", "K1", "zkbh", 1, "alarmvalue", "3");
		login();
		// list1 has the page's rows at index 0, the numbers 1 and 2 at indexes 1 and 2, and the
		// distinct sensor kinds at index 3. The two thresholds in "5|8" give the level label
		// ending in 2.
		List<?> list = (List<?>) json("list1", "SelectYujingjibie", "leixing", "渗流量", "currentPage", "1", "pageSize", "10");
		Map<?, ?> row = (Map<?, ?>) ((List<?>) list.get(0)).get(0);
		assertEquals(Arrays.asList("S1", "预警级别2", "5|8"), Arrays.asList(row.get("chuanganqiming"), row.get("jibie"), row.get("baojing")));
		assertEquals(Arrays.asList(1L, 2L), list.subList(1, 3));
		assertEquals(new HashSet<Object>(Arrays.asList("渗流量", "库水位")), new HashSet<Object>((List<?>) list.get(3)));
	}

	/**
	 * The level label ends with the number of bar-separated thresholds: 5 gives 1, 5|8 gives 2 and
	 * 5|8|9 gives 3.
	 */
	@Test
	public void levelComesFromTheNumberOfThresholds() throws Exception {
		insert("tab_sensor", "mark", "渗流量", "name", "S1", "alarmvalue", "5");
		insert("tab_sensor", "mark", "渗流量", "name", "S2", "alarmvalue", "5|8");
		insert("tab_sensor", "mark", "渗流量", "name", "S3", "alarmvalue", "5|8|9");
		login();
		List<Object> levels = new ArrayList<Object>();
		for (int id = 1; id <= 3; id++)
			levels.add(((Map<?, ?>) json("yj", "uploadate", "id", "" + id)).get("jibie"));
		assertEquals(Arrays.asList("预警级别1", "预警级别2", "预警级别3"), levels);
		// Id 9 matches no sensor, so yj stays null.
		assertNull(json("yj", "uploadate", "id", "9"));
	}

	@Test
	public void stationsAreListed() throws Exception {
		insert("tab_station", "station", "1号站", "zduan", "A");
		insert("tab_station", "station", "2号站", "zduan", "B");
		login();
		assertEquals(Arrays.asList("1号站", "2号站"), values(json("list", "StationConfig"), "station"));
	}

	@Test
	public void dongleWithoutRowGivesNoDate() throws Exception {
		login();
		assertNull(json("daoqiri", "Jiamigou"));
	}
}
