/*
 * Serves sensor data for pages and lets users clear sensor alarms, using the sensor table
 * (TabSensor), the reading table (TabShuipingweiyi and its native table tab_shuipingweiyi), sensor
 * error rows and alarm records. The read methods group sensors by zkbh or by name, pull each
 * sensor's recent or chosen-range readings, and pack them into value and value2 objects with
 * millisecond timestamps. Every method opens its own session through HibernateUtil and closes it
 * in finally, so no session is shared between calls. logstopalarm also needs the injected
 * HibernateTemplate, which setHt must supply first, and it fills the ip and portto fields from
 * properties on every call.
 */
package com.cydedex.dao;

import com.cydedex.bean.TabAlarmlog;
import com.cydedex.bean.TabSensor;
import com.cydedex.bean.TabShuipingweiyi;
import com.cydedex.bean.value;
import com.cydedex.bean.value2;
import com.cydedex.daoIf.shuipingweiyiDao;
import com.cydedex.util.HibernateUtil;

import java.io.DataOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.transform.Transformers;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * Each public method catches its own exceptions, prints them and returns whatever it had built so
 * far: a partial list, or 0 from logstopalarm.
 */
public class shuipingweiyiImpl implements shuipingweiyiDao {

    /**
     * Used only by logstopalarm to save the alarm-log row, so it must be set before that method
     * runs.
     */
    private HibernateTemplate ht;
    /**
     * Overwritten on every logstopalarm call with the "portto" property, so it only holds the port
     * of the most recent send.
     */
    private int portto;
    /**
     * Overwritten on every logstopalarm call with the "ip" property.
     */
    private String ip;

    public HibernateTemplate getHt() {
        return ht;
    }


    public void setHt(HibernateTemplate ht) {
        this.ht = ht;
    }



    /**
     * 函数名称：getWeiZhi()
     */
    @Override
    public List getWeiZhi(String mark, String state) {
        // Returns one inner list per zkbh, each holding live TabSensor entities whose fields are
        // rewritten in memory: address2 keeps the part before "|", notalarmvalue gets the part
        // after it, and kind gets the shown height. The queries run without a transaction.
        Session session = HibernateUtil.openSession();
        List listAll = new ArrayList();
        List list = null;
        List list1 = null;
        // Grouping yields each zkbh once, in order, for sensors that match both mark and state.
        String sql = "SELECT zkbh FROM TabSensor WHERE mark = :mark and state = :state group by zkbh order by zkbh";
        try {
            list = session.createQuery(sql).setString("mark", mark).setString("state", state).list();
            for (int i = 0; i < list.size(); i++) {
                String zkbh = list.get(i).toString();
                // This query filters by mark and zkbh but not by state, so a group can also hold
                // sensors of that zkbh with any other state.
                List listname = session.createQuery(
                        "FROM TabSensor WHERE mark = :mark and zkbh = :zkbh order by name")
                        .setString("mark", mark).setParameter("zkbh", list.get(i)).list();
                String x = null;
                String y = null;
                for (int j = 0; j < listname.size(); j++) {
                    // x is reset for each sensor so one without a "|" in address2 cannot reuse the
                    // previous sensor's x. y needs no reset because it is read only right after it
                    // is assigned.
                    x = null;
                    TabSensor tabSensor = (TabSensor) listname.get(j);
                    String sensorname = tabSensor.getName();
                    String address2 = tabSensor.getAddress2(); //传感器的x和安装高度
                    if (sensorname != null && address2 != null) {
                        // For example, "12.5|3" gives address2 "12.5" and notalarmvalue "3". Parts
                        // after the second are ignored. A value with nothing after the "|" splits
                        // to one element, so index 1 throws and the outer catch ends the whole
                        // method.
                        if (address2.contains("|")) {
                            x = address2.split("\\|")[0];
                            y = address2.split("\\|")[1];
                            tabSensor.setAddress2(x);
                            tabSensor.setNotalarmvalue(y);
                        }
                    }
                    // The subquery finds the newest jctime among visible (ifview = 1),
                    // non-suspended (ifstart = 0) rows. The outer query then takes every row at
                    // that time without those filters, so if several rows share it, the first one
                    // returned is used.
                    list1 = session.createQuery("FROM TabShuipingweiyi where sensorname = :sensorname and jctime = (SELECT max(jctime) FROM TabShuipingweiyi where ifview =1 and ifstart = 0 and sensorname = :sensorname )").setString("sensorname", sensorname).list();
                    if (list1.size() > 0 && x != null) {
                        TabShuipingweiyi latest = (TabShuipingweiyi) list1.get(0);
                        double value = latest.getValue2();//获取f值
                        // The shown height is x plus value2. For example, x "12.5" and value2 0.3
                        // give kind "12.8". x is the sensor's own, so a sensor whose address2 has
                        // no "|" keeps kind null.
                        double h = Double.parseDouble(x) + value; //高度=x+f值

                        tabSensor.setKind(h + ""); //存储高度值
                    } else {
                        // With no reading, kind shows the bare x, for example "12.5".
                        tabSensor.setKind(x); //缺省显示x值
                    }
                }
                // A group is added even when its sensor list is empty.
                listAll.add(listname);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            HibernateUtil.close(session);
        }
        return listAll;
    }


    /**
     * Search_Page_new_ls（按主控编号分组加载传感器数据）
     */
    @Override
    public List<Object> Search_Page_new_ls(String mark, String state) throws ParseException {
        // This pattern matches the SQL to_char format 'yyyy-MM-dd HH24:mi:ss', so the parse below
        // reads the same text back.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Session session = HibernateUtil.openSession();
        // The transaction only wraps reads. It is committed at the end or rolled back in the
        // catch.
        Transaction tx = session.beginTransaction();
        String sq = "";
        List listAll = new ArrayList();    //全部数据
        try {
            //组装图
            String zkbhSql = "SELECT zkbh FROM TabSensor WHERE mark = :mark and state = :state group by zkbh order by zkbh";
            // This builds the same zkbh grouping as getWeiZhi, and the result has the same shape:
            // a list of per-zkbh lists, here holding value objects instead of entities.
            List zkbh = session.createQuery(zkbhSql).setString("mark", mark).setString("state", state).list();
            for (int i = 0; i < zkbh.size(); i++) {
                String sensorSql = "FROM TabSensor WHERE zkbh = :zkbh and mark = :mark order by name";
                // As in getWeiZhi, the sensors within a group are not filtered by state.
                List sensorname = session.createQuery(sensorSql).setParameter("zkbh", zkbh.get(i)).setString("mark", mark).list();  //分组传感器
                List listzk = new ArrayList();
                for (int j = 0; j < sensorname.size(); j++) {
                    value sensorValue = new value();//单个Sensor
                    TabSensor tabSensor = (TabSensor) sensorname.get(j);
                    /**
                     * 该sql功能：1.取每一天id最大的数据
                     * 2.取出最大的jctime所在日期，再向以前取7天内的数据
                     * 3.字段说明：jctime-检测时间  value2-读数 value3-校正   ifstart-是否停用预警
                     *          ifbj-是否报警
                     */
                    sq = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss') as jctime, value2, value3, ifstart, ifbj FROM tab_shuipingweiyi " +
                            "WHERE  id in (SELECT max(id) FROM  tab_shuipingweiyi WHERE  sensorname = :sensorname group by to_char(jctime,'yyyy-MM-dd') ORDER BY to_char(jctime,'yyyy-MM-dd') DESC) " +
                            "and jctime >=((select date(to_char(max(jctime),'yyyy-MM-dd ')) from tab_shuipingweiyi where sensorname=:sensorname and ifview=1 ) - interval '7 day') " +
                            "and ifview = 1 ORDER BY jctime ;";
                    //定义传感器故障的sql
                    String guzhangSql = "FROM TabSensorerror " +
                            "WHERE id=(SELECT max(id) FROM TabSensorerror WHERE sensorname=:sensorname) and ifzhengchang=2 and sensorname=:sensorname";
                    // The alias map makes each row a Map keyed by the SQL aliases jctime, value2,
                    // value3, ifstart and ifbj. The query keeps the highest-id row of each
                    // calendar day. The window starts at midnight seven days before the day of the
                    // newest visible reading, so a newest reading on day D at 15:00 keeps rows
                    // from D−7 00:00 onward.
                    Query query = session.createSQLQuery(sq).setString("sensorname", tabSensor.getName()).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
                    List list1 = query.list();// 传感器数据list
                    // A sensor counts as faulty only when its newest error row (highest id) has
                    // ifzhengchang = 2. An older fault followed by a newer row with another value
                    // does not count.
                    List list2 = session.createQuery(guzhangSql).setString("sensorname", tabSensor.getName()).list();// 传感器故障list

                    String ifguzhang = "0";//1:故障,0:not 故障
                    if (list2.size() > 0) {
                        ifguzhang = "1";
                    }
                    List listValue = new ArrayList();//单个传感器数据
                    int alarmFlag = 0;//是否接收到报警
                    // One reading with ifbj "1" anywhere in the window is enough to mark the whole
                    // sensor as alarmed.
                    for (int k = 0; k < list1.size(); k++) {
                        value2 value2 = new value2();//传感单个数据值
                        //传感器数据处理
                        Map map = (Map) list1.get(k);
                        // A null in any of these columns makes toString throw. The catch then
                        // rolls back and returns only the groups finished so far.
                        Date jctime = sdf.parse(map.get("jctime").toString());//时间
                        String ylvalue = map.get("value3").toString();//校正值
                        String ifbj = map.get("ifbj").toString();//是否报警
                        String ifstart = map.get("ifstart").toString();//是否停用预警
                        if ("1".equals(ifbj)) {
                            alarmFlag = 1;
                        }
                        if ("1".equals(ifstart)) {
                            // Readings with alarms suspended keep their timestamp but carry a null
                            // value.
                            ylvalue = null;
                        }
                        // Stored as epoch milliseconds in text, for example "1700000000000". Times
                        // are parsed in the JVM's default time zone.
                        value2.setJctime(jctime.getTime() + "");
                        value2.setValue(ylvalue);
                        //将传感单个数据值添加到集合中
                        listValue.add(value2);
                    }
                    sensorValue.setData(listValue);
                    // The flag becomes "0" or "1".
                    sensorValue.setIfbj(alarmFlag + "");
                    sensorValue.setIfguzhang(ifguzhang);
                    sensorValue.setName(tabSensor.getName());
                    //组装报警值
                    String alarm = tabSensor.getAlarmvalue();

                    // For example, "5|10|15" gives alarm1 "5", alarm2 "10" and alarm3 "15", while
                    // "5|10" leaves alarm3 unset. A value with no "|", or null, goes whole into
                    // alarm1. "5|" splits to one element, so alarms[1] throws.
                    if (alarm != null && alarm.contains("|")) {
                        String[] alarms = alarm.split("\\|");
                        sensorValue.setAlarm1(alarms[0]);
                        sensorValue.setAlarm2(alarms[1]);
                        if (alarms.length > 2) {
                            sensorValue.setAlarm3(alarms[2]);
                        }
                    } else {
                        sensorValue.setAlarm1(alarm);
                    }
                    listzk.add(sensorValue);
                }
                listAll.add(listzk);
            }
            tx.commit();
        } catch (Exception e) {
            e.printStackTrace();
            if (null != tx) {
                tx.rollback();
            }
            // Returning from the catch still runs the finally, so the session is closed on both
            // paths.
            return listAll;
        } finally {
            HibernateUtil.close(session);
        }
        return listAll;
    }


    /**
     * 函数名称：logstopalarm()
     */
    @Override
    public int logstopalarm(String sensorname, String username, String reason) {
        // Returns 1 once the database changes are committed, even if the network notice later
        // fails. It returns 0 if anything before or during the commit throws.
        Session session = HibernateUtil.openSession();
        Transaction tx = session.beginTransaction();
        int result = 0;
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formatting and then parsing back with Timestamp.valueOf drops the milliseconds, so the
        // log row and the update share a whole-second time.
        String dateStr = sdf.format(calendar.getTime());
        Timestamp ts = Timestamp.valueOf(dateStr);
        try {
            //记录解除报警日志
            TabAlarmlog alarmlog = new TabAlarmlog();
            alarmlog.setSensorname(sensorname);
            alarmlog.setUsername(username);
            alarmlog.setReason(reason);
            alarmlog.setJiechutime(ts);
            alarmlog.setKind("坝体内部水平位移");
            // The log row is saved through ht, not through the session opened above.
            ht.save(alarmlog);
            // "A*B" clears alarms for sensors A and B in turn. A name without "*" is treated as
            // one sensor.
            if (sensorname.contains("*")) {
                String[] name = sensorname.split("\\*");
                for (int i = 0; i < name.length; i++) {
                    // Only rows still flagged ifbj = '1' change: they are set to '0' and stamped
                    // with the clear time in jcbjtime.
                    Query query = session.createQuery("update  TabShuipingweiyi user2" + " set user2.ifbj ='" + "0"
                                    + "' ,user2.jcbjtime = '" + ts + "'"
                                    + " where sensorname = :sensorname and ifbj ='" + 1 + "' "
                    ).setString("sensorname", name[i]);
                    query.executeUpdate();
                }
            } else {
                Query query = session.createQuery("update  TabShuipingweiyi user2" + " set user2.ifbj ='" + "0"
                                + "' ,user2.jcbjtime = '" + ts + "'"
                                + " where sensorname = :sensorname and ifbj ='" + 1 + "' "
                ).setString("sensorname", sensorname);
                query.executeUpdate();
            }
            // This runs in the same session after the updates, so it sees them. The alarm-type
            // entry is deleted only when no reading of any sensor in the table is still flagged.
            Query query = session.createQuery("FROM TabShuipingweiyi WHERE ifbj ='" + 1 + "'");
            if (query.list() == null || query.list().size() <= 0) {
                query = session.createQuery("delete  from TabAlarmtype where alarmtype = '坝体内部水平位移'");
                query.executeUpdate();
            }
            // The commit comes before the socket send, so a network failure cannot undo the
            // cleared alarms. Socket errors are caught below, and result still becomes 1.
            tx.commit();

            //成功解除设备报警后，立即向配置的ip和端口发送命令
            try {
                daohanglanImpl dhl = new daohanglanImpl();
                ip = dhl.getProperties("ip");
                // The address is reread from properties on every call. A missing or non-numeric
                // port throws into the inner catch, so result still becomes 1.
                portto = Integer.parseInt(dhl.getProperties("portto"));
                Socket socket = new Socket(ip, portto);
                OutputStream outputStream = socket.getOutputStream();
                // The raw input name is sent after "alarm", separators included, for example
                // "alarmA*B", encoded as UTF-8.
                String message = "alarm" + sensorname;
                DataOutputStream outStream = new DataOutputStream(outputStream);
                byte bs[] = message.getBytes("UTF-8");
                outStream.write(bs, 0, bs.length);
                // The one-second pause runs before flush and close, so each successful send holds
                // the caller for at least a second.
                Thread.sleep(1000);
                outStream.flush();
                outStream.close();
                socket.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            result = 1;

        } catch (Exception e) {
            e.printStackTrace();
            if (null != tx) {
                tx.rollback();
            }
            return result;
        } finally {
            HibernateUtil.close(session);
        }

        return result;
    }

    /**
     * 函数名称：Search_XX_new()
     * 用于页面加载后查看线形图数据
     */
    @Override
    public List<Object> Search_XX_new(String sensorname, String firstTime, String lastTime) {
        // Both time arguments equal to "1" select the seven-day window. Anything else is used as a
        // range. Each mode takes one name or a "*"-separated list, giving four branches that build
        // the same output: one value per name, with only name and data set.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Session session = HibernateUtil.openSession();
        Transaction tx = session.beginTransaction();
        List listAll = new ArrayList();    //全部数据
        try {

            // Only when both are "1" does the window mode apply. If just one is "1", the range
            // branch runs with that literal as a bound.
            if (firstTime.equals("1") && lastTime.equals("1")) { //未进行时间选择的处理
                if (sensorname.contains("*")) {    //传递多个sensorname进行查询，选中多个数据进行下载之类
                    String[] name = sensorname.split("\\*");
                    // split drops trailing empty parts, so "A*B*" queries A and B. "A**B" gives an
                    // empty name, which is still queried and added with its data list.
                    for (int i = 0; i < name.length; i++) {
                        /**
                         * 该sql功能：1.取出最大的jctime所在日期，再向以前取7天内的数据
                         *                 2.字段说明：jctime-检测时间  value3-校正   ifstart-是否停用预警
                         */
                        String jrxSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value3,ifstart FROM tab_shuipingweiyi jrx where jrx.sensorname=:sensorname and jctime >=((select date(to_char(max(jctime),'yyyy-MM-dd ')) from tab_shuipingweiyi where sensorname=:sensorname and ifview=1 ) - interval '7 day') and ifview=1   order by jctime";
                        Query query = session.createSQLQuery(jrxSql).setString("sensorname", name[i]).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
                        List list = query.list();

                        List listValue = new ArrayList();//单个传感器数据
                        value sensorValue = new value();//单个Sensor
                        for (int k = 0; k < list.size(); k++) {
                            value2 value2 = new value2();//传感单个数据值
                            //传感器数据处理
                            Map map = (Map) list.get(k);
                            Date jctime = sdf.parse(map.get("jctime").toString());//时间
                            String ylvalue = map.get("value3").toString();//校正值
                            String ifstart = map.get("ifstart").toString();//是否停用预警
                            value2.setJctime(jctime.getTime() + "");
                            // Suspended readings (ifstart "1") keep their time but get a null
                            // value.
                            if ("1".equals(ifstart)) {
                                value2.setValue(null);
                            } else {
                                value2.setValue(ylvalue);
                            }
                            //将传感单个数据值添加到集合中
                            listValue.add(value2);
                        }
                        sensorValue.setData(listValue);
                        sensorValue.setName(name[i]);
                        // Names are added in input order, including those with no readings, which
                        // get an empty data list.
                        listAll.add(sensorValue);
                    }
                } else {//只选中一条数据
                    /**
                     * 该sql功能：1.取出最大的jctime所在日期，再向以前取7天内的数据
                     *                 2.字段说明：jctime-检测时间  value3-校正   ifstart-是否停用预警
                     */
                    String jrxSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value3,ifstart FROM tab_shuipingweiyi jrx where jrx.sensorname=:sensorname and jctime >=((select date(to_char(max(jctime),'yyyy-MM-dd ')) from tab_shuipingweiyi where sensorname=:sensorname and ifview=1 ) - interval '7 day') and ifview=1   order by jctime";
                    Query query = session.createSQLQuery(jrxSql).setString("sensorname", sensorname).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
                    List list = query.list();

                    List listValue = new ArrayList();//单个传感器数据
                    value sensorValue = new value();//单个Sensor
                    for (int k = 0; k < list.size(); k++) {
                        value2 value2 = new value2();//传感单个数据值
                        //传感器数据处理
                        Map map = (Map) list.get(k);
                        Date jctime = sdf.parse(map.get("jctime").toString());//时间
                        String ylvalue = map.get("value3").toString();//校正值
                        String ifstart = map.get("ifstart").toString();//是否停用预警
                        value2.setJctime(jctime.getTime() + "");
                        if ("1".equals(ifstart)) {
                            value2.setValue(null);
                        } else {
                            value2.setValue(ylvalue);
                        }
                        //将传感单个数据值添加到集合中
                        listValue.add(value2);
                    }
                    sensorValue.setData(listValue);
                    sensorValue.setName(sensorname);
                    listAll.add(sensorValue);
                }
            } else {//选择时间的处理
                if (sensorname.contains("*")) {
                    String[] name = sensorname.split("\\*");
                    for (int i = 0; i < name.length; i++) {
                        /**
                         * 该sql功能：按选择的时间段查询数据
                         *                 字段说明：jctime-检测时间  value3-校正   ifstart-是否停用预警
                         */
                        String jrxSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value3,ifstart FROM tab_shuipingweiyi where sensorname=:sensorname and jctime between cast(:firstTime as timestamp) and cast(:lastTime as timestamp)  and ifview =1  order by jctime";
                        // The bounds are bound as text and cast by the database, so they must be
                        // in a form it accepts as a timestamp, such as "yyyy-MM-dd HH:mm:ss".
                        Query query = session.createSQLQuery(jrxSql).setString("sensorname", name[i]).setString("firstTime", firstTime).setString("lastTime", lastTime).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
                        List list = query.list();

                        List listValue = new ArrayList();//单个传感器数据
                        value sensorValue = new value();//单个Sensor
                        for (int k = 0; k < list.size(); k++) {
                            value2 value2 = new value2();//传感单个数据值
                            //传感器数据处理
                            Map map = (Map) list.get(k);
                            Date jctime = sdf.parse(map.get("jctime").toString());//时间
                            String ylvalue = map.get("value3").toString();//校正值
                            String ifstart = map.get("ifstart").toString();//是否停用预警
                            value2.setJctime(jctime.getTime() + "");
                            if ("1".equals(ifstart)) {
                                value2.setValue(null);
                            } else {
                                value2.setValue(ylvalue);
                            }
                            //将传感单个数据值添加到集合中
                            listValue.add(value2);
                        }
                        sensorValue.setData(listValue);
                        sensorValue.setName(name[i]);
                        listAll.add(sensorValue);
                    }
                } else {
                    /**
                     * 该sql功能：按选择的时间段查询数据
                     *                 字段说明：jctime-检测时间  value3-校正   ifstart-是否停用预警
                     */
                    String jrxSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value3,ifstart FROM tab_shuipingweiyi where sensorname=:sensorname and jctime between cast(:firstTime as timestamp) and cast(:lastTime as timestamp)  and ifview =1  order by jctime";
                    // This is the same range query as the multi-name branch, run once for the
                    // single name.
                    Query query = session.createSQLQuery(jrxSql).setString("sensorname", sensorname).setString("firstTime", firstTime).setString("lastTime", lastTime).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
                    List list = query.list();

                    List listValue = new ArrayList();//单个传感器数据
                    value sensorValue = new value();//单个Sensor
                    for (int k = 0; k < list.size(); k++) {
                        value2 value2 = new value2();//传感单个数据值
                        //传感器数据处理
                        Map map = (Map) list.get(k);
                        Date jctime = sdf.parse(map.get("jctime").toString());//时间
                        String ylvalue = map.get("value3").toString();//校正值
                        String ifstart = map.get("ifstart").toString();//是否停用预警
                        value2.setJctime(jctime.getTime() + "");
                        if ("1".equals(ifstart)) {
                            value2.setValue(null);
                        } else {
                            value2.setValue(ylvalue);
                        }
                        //将传感单个数据值添加到集合中
                        listValue.add(value2);
                    }
                    sensorValue.setData(listValue);
                    sensorValue.setName(sensorname);
                    // The single name is added even when its list is empty.
                    listAll.add(sensorValue);
                }
            }
            // The transaction only wraps reads, as in the other search methods.
            tx.commit();

        } catch (Exception e) {
            e.printStackTrace();
            if (null != tx) {
                tx.rollback();
            }
            return listAll;
        } finally {
            HibernateUtil.close(session);
        }
        return listAll;
    }

    /**
     * 函数名称：Search_CGQ_new()
     * 用于页面加载后查看传感器是否故障，以及传感器是否在7天内报警
     */
    @Override
    public List<Object> Search_CGQ_new(String mark) {
        // Builds one value per sensor under mark, with no state filter, ordered by name. Each
        // carries only name, ifguzhang and ifbj.
        Session session = HibernateUtil.openSession();
        Transaction tr = session.beginTransaction();
        List list = new ArrayList();
        try {
            String nameSql = "SELECT name FROM TabSensor  WHERE mark=:mark order by name";
            List sensor = session.createQuery(nameSql).setString("mark", mark).list();

            for (int i = 0; i < sensor.size(); i++) {
                value value1 = new value();
                // The fault test is the same as in Search_Page_new_ls: the newest error row must
                // have ifzhengchang = 2.
                String guzhangSql = "FROM TabSensorerror "
                        + "WHERE id=(SELECT max(id) FROM TabSensorerror WHERE sensorname=:sensorname) and ifzhengchang=2 and sensorname=:sensorname";
                // The alarm test uses the same seven-day window as the other searches but keeps
                // only rows with ifbj '1'. Here ifview and ifbj are compared as text literals.
                String bjSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,ifbj FROM tab_shuipingweiyi spwy where spwy.sensorname=:sensorname and jctime >=((select date(to_char(max(jctime),'yyyy-MM-dd ')) from tab_shuipingweiyi where sensorname=:sensorname and ifview='1') - interval '7 day') and ifview='1' and ifbj='1' order by jctime";

                String ifguzhang = "0";//1:故障,0:not 故障
                String ifbj = "0"; //报警 1：报警  0：未报警
                List guzhanglist = session.createQuery(guzhangSql).setString("sensorname", sensor.get(i).toString()).list();
                // Without a result transformer the rows come back as raw arrays, and only the
                // count is used.
                List bjlist = session.createSQLQuery(bjSql).setString("sensorname", sensor.get(i).toString()).list();
                if (guzhanglist.size() > 0) {
                    ifguzhang = "1";
                }
                if (bjlist.size() > 0) {//如果七天内此传感器中ifbj中没有1，就是false为0，不报警，如果ifbj中有一个1，就是true为1，代表报警
                    ifbj = "1";
                }

                value1.setIfbj(ifbj);
                value1.setIfguzhang(ifguzhang);
                // The sensor name is taken from the group-free name query, so duplicate names in
                // TabSensor give duplicate entries.
                value1.setName(sensor.get(i).toString());
                list.add(value1);
            }

            // Any failure rolls back and returns the sensors already processed.
            tr.commit();
        } catch (Exception e) {
            e.printStackTrace();
            if (null != tr) {
                tr.rollback();
            }
            return list;
        } finally {
            HibernateUtil.close(session);
        }
        return list;
    }

}
