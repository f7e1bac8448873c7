/*
 * Builds chart points from a native SQL query on tab_shuizhijiance, using a HibernateUtil session
 * rather than the injected template. The query keeps rows with ifview=1 and ifstart=0 whose jctime
 * is no earlier than midnight of the latest such reading's day minus seven days. For example, if
 * the latest reading is at 15:00, rows from midnight seven days before that day onward are
 * returned. Each row becomes a value2 object holding its time as epoch milliseconds and two
 * readings.
 */
package com.cydedex.dao;

import com.cydedex.bean.value2;
import com.cydedex.util.HibernateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.Transformers;
import org.springframework.orm.hibernate3.HibernateTemplate;

public class ShuizhijianceImpl {
	private HibernateTemplate ht;
	public HibernateTemplate getHt() {
		return ht;
	}

	public void setHt(HibernateTemplate ht) {
		this.ht = ht;
	}

	public List<Object> list() throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Session session=HibernateUtil.openSession();
		try {
		String sql="SELECT  to_char(jctime,'yyyy-mm-dd hh24:mi:ss') as jctime, value2, value3, ifstart, ifbj" +
				" FROM tab_shuizhijiance  WHERE " +
				" jctime >=((select date(to_char(max(jctime),'yyyy-mm-dd ')) from tab_shuizhijiance where ifstart=0 and ifview=1 )" +
				" - interval '7 day') and ifview=1 and ifstart=0";
		// ALIAS_TO_ENTITY_MAP turns each row into a map keyed by the column aliases, which the
		// loop below reads by name.
		Query query=session.createSQLQuery(sql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Object> lsit= query.list();
		List<Object> list=new ArrayList<>();
		for (int i=0;i<lsit.size();i++) {
		Map szjc=(Map)lsit.get(i);
		System.out.println("hah");
		value2 value2=new value2();
			String ifstart=szjc.get("ifstart").toString();
			String ph=szjc.get("value2").toString();
			String hzd=szjc.get("value3").toString();
			// A row whose ifstart is "1" keeps its time but has both readings set to null.
			if ("1".equals(ifstart)){
				ph=null;
				hzd=null;
			}
			// jctime was turned into text by to_char in the query and is parsed back with a
			// matching pattern. A ParseException propagates to the caller.
			Date jctime=sdf.parse(szjc.get("jctime").toString());
			// Stores the time as epoch milliseconds in decimal text.
			value2.setJctime(jctime.getTime()+"");
			// The value2 column is stored in value1, and value3 is stored in value2.
			value2.setValue1(ph);
			value2.setValue2(hzd);
			list.add(value2);
		}

		System.out.println(list.size());
		return list;
		} finally {
			// Closing the session here also runs when parsing or the query throws.
			HibernateUtil.close(session);
		}
	}

}
