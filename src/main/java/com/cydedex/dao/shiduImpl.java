/*
 * Reads sensor, station, reading and error tables through Hibernate and turns the rows into view
 * beans: copied TabSensor objects, or value objects that carry a value2 time series plus alarm and
 * fault flags. One method also clears wind alarms, logs who cleared them, and sends a text notice
 * over a socket. Each method opens its own session from HibernateUtil and closes it in finally.
 * All but Search_CGQ_new run inside a transaction that is rolled back on any exception. After an
 * exception, the methods still return whatever they had collected. Threshold strings are split on
 * '|' into up to three alarm levels in three places, using the same rule each time.
 */
package com.cydedex.dao;

import com.cydedex.bean.TabAlarmlog;
import com.cydedex.bean.TabSensor;
import com.cydedex.bean.TabShidu;
import com.cydedex.bean.TabStation;
import com.cydedex.bean.value;
import com.cydedex.bean.value2;
import com.cydedex.daoIf.kushuiweiDao;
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

public class shiduImpl implements kushuiweiDao {
    /**
     * Set through setHt. Only logstopalarm uses it, to save the alarm log; every other access goes
     * through HibernateUtil sessions.
     */
    private HibernateTemplate ht;
    /**
     * ip and portto start empty and are reloaded from daohanglanImpl properties on every
     * logstopalarm call. Because they are instance fields, concurrent calls on one instance share
     * them.
     */
    private int portto; //端口号
    private String ip;

    public HibernateTemplate getHt() {
        return ht;
    }

    public void setHt(HibernateTemplate ht) {
        this.ht = ht;
    }


    /**
     * Builds one TabSensor copy for each pairing of a station and a sensor whose notalarmvalue
     * equals the station name, limited to sensors with state '湿度'. It then fills bzuobiao and
     * czuobiao from that station's latest TabShidu row. Stations come from TabStation filtered by
     * zduan and id below 10. mark plays no part in the queries.
     */
    @Override
    public List getWeiZhi(String mark, String zduan) {

        Session session = HibernateUtil.openSession();
        Transaction tx = session.beginTransaction();
        List list = new ArrayList();
        List liststation = new ArrayList();
        TabSensor sensor;

        List<TabSensor> sensorList = new ArrayList<TabSensor>();
        try {
            // An empty zduan falls back to "2". A null zduan throws here, inside the try, so the
            // method returns an empty list.
            if (zduan.length() == 0) {
                zduan = "2";
            }

            String sql = "FROM TabSensor WHERE  state='湿度' order by name";
            list = session.createQuery(sql).list();
            String sql1 = "FROM TabStation WHERE zduan = :zduan and id < 10 order by station";
            liststation = session.createQuery(sql1).setParameter("zduan", zduan).list();

            // The nested loops compare every station with every sensor, and each match issues one
            // more query. A station with no matching sensor adds nothing to the result.
            for (int i = 0; i < liststation.size(); i++) {
                String sensorname = ((TabStation) liststation.get(i)).getStation();
                for (int j = 0; j < list.size(); j++) {
                    TabSensor sensor1 = new TabSensor();
                    sensor = (TabSensor) list.get(j);
                    // Calling equals on the station name lets a sensor's null notalarmvalue simply
                    // fail to match. A station whose own name is null throws instead.
                    if (sensorname.equals(sensor.getNotalarmvalue())) {
                        sensor1.setName(sensor.getName());
                        sensor1.setId(sensor.getId());
                        sensor1.setKind(sensor.getKind());
                        sensor1.setMark(sensor.getMark());
                        sensor1.setState(sensor.getState());
                        sensor1.setZkbh(sensor.getZkbh());
                        String alarmvalue = sensor.getAlarmvalue();
                        // Split example: "30|80|95" sets alarmvalue1 to "30", alarmvalue2 to "80"
                        // and alarmvalue3 to "95". "30|80" leaves alarmvalue3 unset, and "30"
                        // fills only alarmvalue1. "30|" splits into a single element because
                        // trailing empties are dropped, so sq[1] throws and the method ends in the
                        // catch. A null alarmvalue also throws.
                        if (alarmvalue.contains("|")) {
                            String[] sq = alarmvalue.split("\\|");
                            sensor1.setAlarmvalue1(sq[0]);
                            sensor1.setAlarmvalue2(sq[1]);
                            if (sq.length > 2) {
                                sensor1.setAlarmvalue3(sq[2]);
                            }
                        } else {
                            sensor1.setAlarmvalue1(alarmvalue);
                        }
                        // The copy is added to the list before its readings are attached. The
                        // setters below still change this same object inside the list.
                        sensorList.add(sensor1);
                        // The subquery takes the highest id among this name's rows with ifview=0
                        // and ifstart=0. The outer query then fetches that row by id. Because the
                        // subquery filters to one name, the group by yields at most one max.
                        String sqlStr = "FROM TabShidu WHERE sensorname = '" + sensorname + "' and id=" +
                                "(SELECT max(id) FROM TabShidu WHERE sensorname = '" + sensorname + "' and ifview=0 and ifstart=0 group by sensorname)";

                        Query query = session.createQuery(sqlStr);
                        // uniqueResult gives null when no row matches, and throws if more than one
                        // does.
                        TabShidu shidu = (TabShidu) query.uniqueResult();
                        Double yvalue = null;
                        Double yvalue1 = null;
                        String name = null;
                        if (shidu != null) {
                            yvalue = shidu.getValue2();
                            yvalue1 = shidu.getValue3();
                            name = shidu.getSensorname();

                        }
                        // This overwrites the name copied earlier. It becomes the reading's
                        // sensorname, or null when no reading exists.
                        sensor1.setName(name);
                        // String concatenation turns a missing value into the literal text "null"
                        // rather than an empty string.
                        sensor1.setBzuobiao(yvalue + "");
                        sensor1.setCzuobiao(yvalue1 + "");
                    }
                }
            }
            tx.commit();
        } catch (Exception e) {
            e.printStackTrace();
            if (null != tx) {
                tx.rollback();
            }
        } finally {
            HibernateUtil.close(session);
        }
        // Because the list is filled inside the try, an exception partway through returns the
        // sensors collected before the failure.
        return sensorList;
    }

    /**
     * For each sensor with the given mark, gathers tab_kushuiwei readings into one value object
     * with alarm thresholds and flags. The window starts at midnight of the date of the newest
     * ifview=1 reading, minus seven days. Example: if the newest visible reading is at 15:20 on
     * day D, rows from 00:00 on day D−7 onward are returned.
     */
    @Override
    public List<Object> Search_Page_new_ls(String mark) throws ParseException {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Session session = HibernateUtil.openSession();
        Transaction tx = session.beginTransaction();
        String sql = "";
        List<Object> list = null;
        List listAll = new ArrayList();

        try {
            String sql_sensor = "FROM TabSensor WHERE mark = :mark order by name";
            list = session.createQuery(sql_sensor).setParameter("mark", mark).list();
            for (int i = 0; i < list.size(); i++) {
                value sensor_value = new value();
                TabSensor tabsensor = (TabSensor) list.get(i);
                sql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value2,ifbj,ifstart " +
                        "FROM tab_kushuiwei spwy where spwy.sensorname='" + tabsensor.getName() + "' and jctime" +
                        " >=((select date(to_char(max(jctime),'yyyy-mm-dd ')) from tab_kushuiwei where sensorname='" + tabsensor.getName() + "' and ifview=1 ) - interval '7 day') and ifview=1  order by jctime";
                // Counts as a fault only when the sensor's single newest TabSensorerror row, by
                // max id, has ifzhengchang=2. Older error rows are ignored.
                String guzhangSql = "FROM TabSensorerror WHERE id=(SELECT max(id) FROM TabSensorerror " +
                        "WHERE sensorname='" + tabsensor.getName() + "') and ifzhengchang=2 and sensorname='" + tabsensor.getName() + "'";

                // ALIAS_TO_ENTITY_MAP keys each row by column alias. jctime arrives as the to_char
                // text, which matches the sdf pattern parsed below.
                Query query = session.createSQLQuery(sql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
                List list1 = query.list();
                List list2 = session.createQuery(guzhangSql).list();
                String ifguzhang = "0";
                if (list2.size() > 0) {
                    ifguzhang = "1";
                }
                List listValue = new ArrayList();
                Date jctime;
                String yvalue;
                String ifbj;
                String ifstart;
                int alarmFlag = 0;
                for (int j = 0; j < list1.size(); j++) {
                    value2 value2 = new value2();
                    Map map = (Map) list1.get(j);
                    // A null jctime, value2, ifbj or ifstart column makes toString throw. The
                    // catch then rolls back and returns the sensors finished so far.
                    jctime = sdf.parse(map.get("jctime").toString());
                    yvalue = map.get("value2").toString();
                    ifbj = map.get("ifbj").toString();
                    ifstart = map.get("ifstart").toString();
                    // alarmFlag is sticky: a single ifbj of "1" anywhere in the window marks the
                    // whole sensor as alarmed.
                    if ("1".equals(ifbj)) {
                        alarmFlag = 1;
                    }
                    // A row with ifstart of "1" is kept in the series with its timestamp but with
                    // a null value.
                    if ("1".equals(ifstart)) {
                        yvalue = null;
                    }
                    // The timestamp is sent as epoch milliseconds in text form.
                    value2.setJctime(jctime.getTime() + "");
                    value2.setValue1(yvalue);
                    listValue.add(value2);
                }
                // Same '|' split rule as getWeiZhi, but written to alarm1 through alarm3 of the
                // value bean.
                String alarms = tabsensor.getAlarmvalue();
                if (alarms.contains("|")) {
                    String[] sq = alarms.split("\\|");
                    sensor_value.setAlarm1(sq[0]);
                    sensor_value.setAlarm2(sq[1]);
                    if (sq.length > 2) {
                        sensor_value.setAlarm3(sq[2]);
                    }
                } else {
                    sensor_value.setAlarm1(alarms);
                }
                sensor_value.setData(listValue);
                sensor_value.setIfbj(alarmFlag + "");
                sensor_value.setIfguzhang(ifguzhang);
                sensor_value.setName(tabsensor.getName());
                listAll.add(sensor_value);
            }

            tx.commit();
        } catch (Exception e) {
            e.printStackTrace();
            if (null != tx) {
                tx.rollback();
            }
        } finally {
            HibernateUtil.close(session);
        }
        return listAll;
    }

    /**
     * Records who cleared wind alarms and why, resets the matching TabWind alarm rows, and removes
     * the '风监测' alarm type once no wind alarm is left. After committing, it sends a socket notice.
     * It returns 1 when the database steps succeed, whether or not the notice is sent, and 0
     * otherwise.
     */
    @Override
    public int logstopalarm(String sensorname, String username, String reason) {
        Session session = HibernateUtil.openSession();
        Transaction tx = session.beginTransaction();

        int result = 0;
        // Formatting the current time to whole seconds and reading it back with Timestamp.valueOf
        // drops the milliseconds. The same ts goes into the log and into every jcbjtime.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateStr = sdf.format(calendar.getTime());
        Timestamp ts = Timestamp.valueOf(dateStr);
        try {
            TabAlarmlog alarmLog = new TabAlarmlog();
            alarmLog.setSensorname(sensorname);
            alarmLog.setUsername(username);
            alarmLog.setReason(reason);
            alarmLog.setJiechutime(ts);
            alarmLog.setKind("风监测");
            // The log row is saved through ht rather than through the local session used for the
            // updates below.
            ht.save(alarmLog);

            // A name list joined by '*' is cleared one name at a time. For example, "A*B" runs the
            // update for A and then for B. Only rows whose ifbj is still '1' are changed.
            if (sensorname.contains("*")) {
                String[] name = sensorname.split("\\*");
                for (int i = 0; i < name.length; i++) {
                    Query query1 = session.createQuery("update  TabWind user2 set user2.ifbj ='0' ,user2.jcbjtime = '" + ts + "' where sensorname = :sensorname and ifbj ='1' ");
                    query1.setParameter("sensorname", name[i]);
                    query1.executeUpdate();
                }
            } else {
                Query query1 = session.createQuery("update  TabWind  user2 set user2.ifbj ='0' ,user2.jcbjtime = '" + ts + "' where sensorname = :sensorname and ifbj ='1' ");
                query1.setParameter("sensorname", sensorname);
                query1.executeUpdate();
            }
            // This runs after the updates in the same session, so it sees the rows just cleared.
            // The alarm type is deleted only when no TabWind row anywhere still has ifbj '1'.
            Query query = session.createQuery("FROM TabWind  WHERE ifbj ='1'");
            if (query.list() == null || query.list().size() <= 0) {
                query = session.createQuery("delete  from TabAlarmtype where alarmtype = '风监测'");
                query.executeUpdate();
            }
            // The commit comes before the socket code, so a failed notice cannot undo the database
            // changes.
            tx.commit();
            // 发送消息代码从这里开始+++++++++++++++++++++
            try {
                daohanglanImpl dhl = new daohanglanImpl();
                ip = dhl.getProperties("ip");
                // A missing or non-numeric portto throws here. The inner catch then skips the
                // notice.
                portto = Integer.parseInt(dhl.getProperties("portto"));
                //发送代码
                Socket socket = new Socket(ip, portto);
                OutputStream outputStream = socket.getOutputStream();
                // The payload is "alarm" followed by the raw name list, for example "alarmA*B",
                // written as UTF-8 bytes with no length prefix or terminator.
                String message = "alarm" + sensorname;
                DataOutputStream outStream = new DataOutputStream(outputStream);
                byte[] bs = message.getBytes("UTF-8");
                outStream.write(bs, 0, bs.length);
                // The calling thread waits one second after writing and before flushing and
                // closing the connection.
                Thread.sleep(1000);
                outStream.flush();
                outStream.close();
                socket.close();
            } catch (Exception ex) {
                // Send failures are only printed; result still becomes 1.
                ex.printStackTrace();
            }
            // 发送消息代码从这里结束---------------------------------------
            result = 1;
        } catch (Exception e) {
            // Any failure before the commit lands here, so result stays 0.
            e.printStackTrace();
            if (null != tx) {
                tx.rollback();
            }
        } finally {
            HibernateUtil.close(session);
        }
        return result;
    }

    /**
     * Returns one value object per sensor name: a single name, or each part of a '*'-joined list.
     * Each carries tab_wind readings as value2 entries filled through setValue. When firstTime and
     * lastTime are both "1", the seven-day window used in Search_Page_new_ls applies. Otherwise
     * rows between the two given times are returned. Unlike the other series methods, no alarm
     * thresholds or flags are set.
     */
    @Override
    public List<Object> Search_XX_new(String sensorname, String firstTime, String lastTime) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Session session = HibernateUtil.openSession();
        Transaction tx = session.beginTransaction();

        List listAll = new ArrayList();
        try {
            // "1" in both arguments selects the default window. A null argument throws here and
            // yields an empty list.
            if (firstTime.equals("1") && lastTime.equals("1")) {
                if (sensorname.contains("*")) {
                    String[] name = sensorname.split("\\*");
                    for (int i = 0; i < name.length; i++) {
                        // The :sensorname parameter appears twice in the query, and the single
                        // setParameter call binds both places.
                        String jrx_sql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value2,ifstart FROM tab_wind jrx where jrx.sensorname=:sensorname and jctime >=((select date(to_char(max(jctime),'yyyy-mm-dd ')) from tab_wind where sensorname=:sensorname and ifview=1 ) - interval '7 day') and ifview=1   order by jctime";
                        Query query = session.createSQLQuery(jrx_sql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
                        query.setParameter("sensorname", name[i]);
                        List list = query.list();
                        List listValue = new ArrayList();
                        Date jctime;
                        String ylvalue;
                        String ifstart;
                        value sensor_value = new value();
                        for (int j = 0; j < list.size(); j++) {
                            value2 value2 = new value2();
                            Map map = (Map) list.get(j);
                            jctime = sdf.parse(map.get("jctime").toString());
                            ylvalue = map.get("value2").toString();
                            ifstart = map.get("ifstart").toString();
                            value2.setJctime(jctime.getTime() + "");
                            // A row with ifstart of "1" stays in the series with a null value, so
                            // its timestamp is kept.
                            if ("1".equals(ifstart)) {
                                value2.setValue(null);
                            } else {
                                value2.setValue(ylvalue);
                            }
                            listValue.add(value2);
                        }
                        sensor_value.setData(listValue);
                        sensor_value.setName(name[i]);
                        listAll.add(sensor_value);
                    }
                } else {
                    String jrx_sql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value2,ifstart FROM tab_wind jrx where jrx.sensorname=:sensorname and jctime >=((select date(to_char(max(jctime),'yyyy-mm-dd ')) from tab_wind where sensorname=:sensorname and ifview=1 ) - interval '7 day') and ifview=1   order by jctime";
                    Query query = session.createSQLQuery(jrx_sql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
                    query.setParameter("sensorname", sensorname);
                    List list = query.list();
                    List listValue = new ArrayList();
                    Date jctime;
                    String ylvalue;
                    String ifstart;
                    value sensor_value = new value();
                    for (int j = 0; j < list.size(); j++) {
                        value2 value2 = new value2();
                        Map map = (Map) list.get(j);
                        jctime = sdf.parse(map.get("jctime").toString());
                        ylvalue = map.get("value2").toString();
                        ifstart = map.get("ifstart").toString();
                        value2.setJctime(jctime.getTime() + "");
                        if ("1".equals(ifstart)) {
                            value2.setValue(null);
                        } else {
                            value2.setValue(ylvalue);
                        }
                        listValue.add(value2);
                    }
                    sensor_value.setData(listValue);
                    sensor_value.setName(sensorname);
                    listAll.add(sensor_value);
                }
            } else {
                if (sensorname.contains("*")) {
                    String[] name = sensorname.split("\\*");
                    for (int i = 0; i < name.length; i++) {
                        // BETWEEN includes both ends. firstTime and lastTime are passed as text
                        // and cast by the database, so text it cannot read as a timestamp fails
                        // the query and ends in the catch.
                        String jrx_sql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value2,ifstart " +
                                " FROM tab_wind where sensorname=:sensorname and jctime between " +
                                "cast(:firstTime as timestamp) and cast(:lastTime as timestamp)  and ifview =1  order by jctime";

                        Query query = session.createSQLQuery(jrx_sql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
                        query.setParameter("sensorname", name[i]);
                        query.setParameter("firstTime", firstTime);
                        query.setParameter("lastTime", lastTime);
                        List list = query.list();
                        List listValue = new ArrayList();
                        Date jctime;
                        String ylvalue;
                        String ifstart;
                        value sensor_value = new value();
                        for (int j = 0; j < list.size(); j++) {
                            value2 value2 = new value2();
                            Map map = (Map) list.get(j);
                            jctime = sdf.parse(map.get("jctime").toString());
                            ylvalue = map.get("value2").toString();
                            ifstart = map.get("ifstart").toString();
                            value2.setJctime(jctime.getTime() + "");
                            if ("1".equals(ifstart)) {
                                value2.setValue(null);
                            } else {
                                value2.setValue(ylvalue);
                            }
                            listValue.add(value2);
                        }
                        sensor_value.setData(listValue);
                        sensor_value.setName(name[i]);
                        listAll.add(sensor_value);
                    }
                } else {
                    String jrx_sql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value2,ifstart " +
                            " FROM tab_wind where sensorname=:sensorname and jctime between " +
                            "cast(:firstTime as timestamp) and cast(:lastTime as timestamp)  and ifview =1  order by jctime";
                    Query query = session.createSQLQuery(jrx_sql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
                    query.setParameter("sensorname", sensorname);
                    query.setParameter("firstTime", firstTime);
                    query.setParameter("lastTime", lastTime);
                    List list = query.list();
                    // Prints the row count to standard output.
                    System.out.println(list.size());
                    List listValue = new ArrayList();
                    Date jctime;
                    String ylvalue;
                    String ifstart;
                    value sensor_value = new value();

                    for (int j = 0; j < list.size(); j++) {
                        value2 value2 = new value2();
                        Map map = (Map) list.get(j);
                        jctime = sdf.parse(map.get("jctime").toString());
                        ylvalue = map.get("value2").toString();
                        ifstart = map.get("ifstart").toString();
                        value2.setJctime(jctime.getTime() + "");
                        if ("1".equals(ifstart)) {
                            value2.setValue(null);
                        } else {
                            value2.setValue(ylvalue);
                        }
                        listValue.add(value2);
                    }
                    sensor_value.setData(listValue);
                    sensor_value.setName(sensorname);
                    listAll.add(sensor_value);
                }
            }
            // In the '*' branches, an exception on one name keeps the names already added. The
            // method returns them after the rollback.
            tx.commit();
        } catch (Exception e) {
            e.printStackTrace();
            if (null != tx) {
                tx.rollback();
            }
        } finally {
            HibernateUtil.close(session);
        }

        return listAll;
    }

    //风压传感器的故障和报警状态
    @Override
    public List<Object> Search_CGQ_new(String mark) {
        // Reports only fault and alarm flags, with no data series, for each sensor with the given
        // mark and state '风压'. It uses no transaction, so the catch only prints, and the list
        // returned holds the sensors handled before any failure.
        Session session = HibernateUtil.openSession();
        List list = new ArrayList();
        try {
            // Selecting only name makes each list element the name value itself, which is why it
            // is read with toString below.
            String sql = "SELECT name FROM TabSensor  WHERE mark=:mark and state='风压' order by name";
            List sensor = session.createQuery(sql).setParameter("mark", mark).list();
            for (int i = 0; i < sensor.size(); i++) {
                value sensor_value = new value();
                // Same fault rule as Search_Page_new_ls: the newest error row for the name must
                // have ifzhengchang=2.
                String guzhangSql = "FROM TabSensorerror WHERE id=(SELECT" +
                        " max(id) FROM TabSensorerror WHERE sensorname='" +
                        sensor.get(i).toString() + "') and ifzhengchang=2 and sensorname='" + sensor.get(i).toString() + "'";
                String ifguzhang = "0";
                List guzhanglist = session.createQuery(guzhangSql).list();
                if (guzhanglist.size() > 0) {
                    ifguzhang = "1";
                }
                // Any TabWind row for the name with ifbj '1' marks the sensor as alarmed, whatever
                // its time.
                String sqlw = "FROM TabWind where sensorname='" + sensor.get(i).toString() + "' and ifbj='1' ";
                Query query = session.createQuery(sqlw);
                List bjlist = query.list();
                String ifbj = "0";
                if (bjlist.size() > 0) {
                    ifbj = "1";
                }
                sensor_value.setIfguzhang(ifguzhang);
                sensor_value.setIfbj(ifbj);
                sensor_value.setName(sensor.get(i).toString());
                list.add(sensor_value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            HibernateUtil.close(session);
        }
        return list;
    }

    /**
     * For each station with the given zduan and id below 10, builds a value holding today's
     * readings from tab_shidu, keeping only the latest reading in each hour. It also sets alarm
     * thresholds taken from the '湿度' sensors linked to that station, plus fault and alarm flags.
     */
    public List<Object> Search_Page_new_lsPT(String mark, String zduan) throws ParseException {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Session session = HibernateUtil.openSession();
        Transaction tx = session.beginTransaction();
        String sql = "";
        List<Object> list = null;
        List listAll = new ArrayList();
        List liststation = new ArrayList();
        // This check runs before the try. A null zduan throws from here straight to the caller,
        // instead of returning an empty list.
        if (zduan.length() == 0) {//如果为空
            zduan = "2";
        }

        try {
            String sql_sensor = "FROM TabSensor WHERE state='湿度' order by name";
            list = session.createQuery(sql_sensor).list();

            String sql_station = "FROM TabStation WHERE zduan = :zduan and id < 10 order by station";
            liststation = session.createQuery(sql_station).setParameter("zduan", zduan).list();

            for (int i = 0; i < liststation.size(); i++) {
                value sensor_value = new value();
                TabStation station = (TabStation) liststation.get(i);
                // Example for the query built next: today's ifview=0 rows at 09:05, 09:40 and
                // 10:15 leave 09:40 and 10:15. rank() gives the same rank to rows with equal
                // second-level timestamps, so ties within an hour all survive.
                System.out.println("=================list ------"+station.getStation());
                // 当天每小时取最新一条记录
                sql = "select a.jctime,a.value2,a.value3,a.ifbj,a.ifstart from (SELECT to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value2,value3,ifbj,ifstart,"
                        + " rank() over (partition by to_char(jctime, 'yyyy-mm-dd HH24') order by to_char(jctime, 'yyyy-mm-dd HH24:mi:ss') desc) "
                        + "FROM tab_shidu gas where jctime >=(current_date) and ifview=0 and sensorname = '"
                        + station.getStation() + "' order by jctime) as a where a.rank = 1";

                // The station name serves as the sensor name both here and in the readings query.
                String guzhangSql = "FROM TabSensorerror WHERE id=(SELECT max(id) FROM TabSensorerror " +
                        "WHERE sensorname='" + station.getStation() + "') and ifzhengchang=2 and sensorname='"
                        + station.getStation() + "'";

                Query query = session.createSQLQuery(sql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
                List list1 = query.list();
                List list2 = session.createQuery(guzhangSql).list();
                String ifguzhang = "0";
                if (list2.size() > 0) {
                    ifguzhang = "1";
                }
                List listValue = new ArrayList();
                Date jctime;
                String yvalue;
                String ifbj;
                String ifstart;
                int alarmFlag = 0;
                // Same rules as Search_Page_new_ls: any ifbj of "1" in today's kept rows sets the
                // alarm flag, and ifstart "1" rows keep their timestamp with a null value.
                for (int j = 0; j < list1.size(); j++) {
                    value2 value2 = new value2();
                    Map map = (Map) list1.get(j);
                    jctime = sdf.parse(map.get("jctime").toString());
                    yvalue = map.get("value2").toString();
                    ifbj = map.get("ifbj").toString();
                    ifstart = map.get("ifstart").toString();
                    if ("1".equals(ifbj)) {
                        alarmFlag = 1;
                    }
                    if ("1".equals(ifstart)) {
                        yvalue = null;
                    }
                    value2.setJctime(jctime.getTime() + "");
                    value2.setValue1(yvalue);
                    listValue.add(value2);
                }
                // Thresholds come from each '湿度' sensor whose notalarmvalue equals the station
                // name. If several match, later ones overwrite alarm1 and alarm2, while an alarm3
                // set by an earlier sensor stays when a later one has only two parts. With no
                // match, all thresholds stay unset.
                for (int j = 0; j < list.size(); j++) {
                    TabSensor tabsensor = (TabSensor) list.get(j);
                    if (!station.getStation().equals(tabsensor.getNotalarmvalue())) continue;
                    String alarms = tabsensor.getAlarmvalue();
                    if (alarms.contains("|")) {
                        String[] sq = alarms.split("\\|");
                        sensor_value.setAlarm1(sq[0]);
                        sensor_value.setAlarm2(sq[1]);
                        if (sq.length > 2) {
                            sensor_value.setAlarm3(sq[2]);
                        }
                    } else {
                        sensor_value.setAlarm1(alarms);
                    }
                }

                // The bean is named after the station, not after any sensor, and is added even
                // when today has no readings.
                sensor_value.setData(listValue);
                sensor_value.setIfbj(alarmFlag + "");
                sensor_value.setIfguzhang(ifguzhang);
                sensor_value.setName(station.getStation());
                listAll.add(sensor_value);
            }
            tx.commit();
        } catch (Exception e) {
            e.printStackTrace();
            if (null != tx) {
                tx.rollback();
            }
        } finally {
            HibernateUtil.close(session);
        }
        // After an exception, the stations completed before it are still returned.
        return listAll;
    }
}
