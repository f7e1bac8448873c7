package com.cydedex;

import javax.sql.DataSource;

import org.apache.struts2.StrutsSpringJUnit4TestCase;
import org.apache.struts2.json.JSONUtil;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * Runs actions through struts.xml and applicationContext.xml on the test database, which is
 * emptied before each test.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = "classpath:applicationContext.xml")
public abstract class ActionTestCase extends StrutsSpringJUnit4TestCase<Object> {

	protected JdbcTemplate db;

	@Autowired
	public void setDataSource(DataSource dataSource) {
		db = new JdbcTemplate(dataSource);
	}

	@Before
	public void emptyTables() {
		String tables = "";
		for (String t : db.queryForList("select tablename from pg_tables where schemaname='public'", String.class))
			tables += (tables.isEmpty() ? "" : ",") + t;
		db.execute("truncate " + tables + " restart identity cascade");
	}

	/** Inserts one row: insert("tab_x", "col1", v1, "col2", v2, ...). */
	protected void insert(String table, Object... colValues) {
		String cols = "", marks = "";
		Object[] values = new Object[colValues.length / 2];
		for (int i = 0; i < colValues.length; i += 2) {
			cols += (i == 0 ? "" : ",") + colValues[i];
			marks += (i == 0 ? "?" : ",?");
			values[i / 2] = colValues[i + 1];
		}
		db.update("insert into " + table + "(" + cols + ") values(" + marks + ")", values);
	}

	/** Runs one action with name/value pairs as request parameters and returns its output. */
	protected String call(String action, String... params) throws Exception {
		for (int i = 0; i < params.length; i += 2)
			request.addParameter(params[i], params[i + 1]);
		String out = executeAction("/" + action + ".action");
		forwarded = response.getForwardedUrl();
		lastRequest = request;
		finishExecution();
		return out;
	}

	protected String forwarded;
	protected org.springframework.mock.web.MockHttpServletRequest lastRequest;

	/** Runs a JSON action and returns the value of one of its properties. */
	protected Object json(String property, String action, String... params) throws Exception {
		return ((java.util.Map<?, ?>) JSONUtil.deserialize(call(action, params))).get(property);
	}

	protected void login() throws Exception {
		call("login", "username", "dss", "password", "dss");
	}
}
