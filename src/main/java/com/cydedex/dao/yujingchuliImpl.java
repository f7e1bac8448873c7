/*
 * Serves warning-record history: paged and counted HQL queries over TabYujing filtered by a
 * caller-built where fragment, a per-mark sensor listing, and an export of matching records to an
 * Excel sheet through jxl. Search_excel loads the rows and passes them to createExcel, which first
 * ensures the output directory with mkdir and then returns the timestamp used as the file name.
 * Each query method opens and closes its own session.
 */
package com.cydedex.dao;

import com.cydedex.bean.TabSensor;
import com.cydedex.bean.TabYujing;
import com.cydedex.util.HibernateUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import jxl.Workbook;
import jxl.write.Colour;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

/*
 * 预警处理
 */
public class yujingchuliImpl {
	/**
	 * 历史预警查询权限 - 分页
	 */
	public List fenye(int fromRecord, int onePageSize, String bh) {

		List result = null;
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		try {
			Query query = null;
			// bh is an HQL condition inserted verbatim after where; empty or null skips the
			// filter, and the newest warnings come first.
			if( "".equals(bh) || null == bh )
				query = session.createQuery(" from  TabYujing object2 order by yujingshijian desc");
			else
				 query = session.createQuery(" from  TabYujing object2 where " + bh + " order by yujingshijian desc");
			// fromRecord is a zero-based offset; for example, page 3 at 10 per page needs
			// fromRecord 20 and onePageSize 10.
			query.setFirstResult(fromRecord);
			query.setMaxResults(onePageSize);
			result = query.list();
			return result;
		} catch (Exception ex) {
			ex.printStackTrace();
			if (null != tx) {
				tx.rollback();
			}
			return null;
		} finally {
			HibernateUtil.close(session);
		}
	}
	/**
	 * 数据的总条数
	 * 
	 * @param sql
	 * @return
	 */
	public int page(String sql) {

		Session session = HibernateUtil.openSession();
		try {
		Query query = null;
		// This follows the same fragment convention as fenye, so the total agrees with fenye's
		// pages only when both receive the same fragment.
		if (!"".equals(sql) && null != sql)
			query = session.createQuery("select count(yujingId) from TabYujing n where " + sql + "");
		else
			query = session.createQuery("select count(yujingId) from TabYujing n");
		if (query.uniqueResult() == null) {
			return 0;
		} else {
			// The count is read by a second uniqueResult call and parsed from its string form.
			return Integer.parseInt(query.uniqueResult() + "");
		}
		} finally {
			HibernateUtil.close(session);
		}
	}
	//获取对应地点的传感器名称
	public List<TabSensor> getSensorname(String mark){
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		List<TabSensor> list = null;
		try {
			// Returns the TabSensor rows for one mark in id order, or null if the query fails.
			Query query = session
					.createQuery("from TabSensor where mark=:mark order by id");
			query.setString("mark", mark);
			list = query.list();
			return list;
		} catch (Exception ex) {
			ex.printStackTrace();
			if (null != tx) {
				tx.rollback();
			}
			return null;
		} finally {
			HibernateUtil.close(session);
		}
	}
	//为execl设置表头
	static String[] title = { "预警ID", "预警时间", "处理时间", "预警内容", "预警级别", "处理状态" };

	/**
	 * An empty where1 exports every record; any other value is inserted after where, with rows
	 * sorted by yujingId.
	 */
	public String Search_excel(String where1) {

		// This keeps its initial value if the query throws; otherwise it holds createExcel's
		// result, either a timestamp or "except".
		String s_result = "test";
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		List<TabYujing> list = null;

		try {
			Query query = null;
			if("".equals(where1))
				query = session
				.createQuery(" from  TabYujing object2 order by yujingId");
			else
				query = session
					.createQuery(" from  TabYujing object2  "
								+ " where "
								+ where1
								+ " order by yujingId");
			list = query.list();

			s_result = createExcel(list);
			tx.commit();
		} catch (Exception ex) {
			if (null != tx) {
				tx.rollback();
			}
		} finally {
			HibernateUtil.close(session);
		}
		return s_result;
	}

	private static String createExcel(List<TabYujing> list) {
		// sdf yields a 17-digit millisecond timestamp for the file name, and sdft formats cell
		// times with a colon before the milliseconds.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
	    SimpleDateFormat sdft   =   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
		String currentPath = "C:\\Program Files\\Apache Software Foundation\\Tomcat 7.0\\webapps\\MineTRS\\xls";

		// Directory creation errors are swallowed inside mkdir, so a missing directory surfaces as
		// a failure to create the workbook below.
		mkdir(currentPath);
		String fileName_date = sdf.format(new Date());
		String fileName = currentPath + "\\" + fileName_date + ".xls";
		
		WritableWorkbook book = null;

		try {
			book = Workbook.createWorkbook(new File(fileName));
			WritableSheet sheet = book.createSheet("预警数据", 0);// 创建Sheet
			WritableCellFormat wcfFC = new WritableCellFormat();
			// Header cells get a light gray background, while data cells use the default format.
			wcfFC.setBackground(Colour.GRAY_25);
			for (int i = 0; i < title.length; i++) // 开始添加所有列表头
			{
				// Row 0 holds the title headers, so list entry n lands on row n+1, with columns in
				// title order.
				sheet.addCell(new Label(i, 0, title[i], wcfFC));
			}
			String occurTime = "";
			String handleTime = "";
			for (int row = 0; row < list.size(); row++) {// 添加所有数据行

				TabYujing record = list.get(row);

				
				sheet.addCell(new Label(0, row + 1, String.valueOf(record
						.getYujingId())));
				// A null yujingshijian throws here, and the whole export then returns "except".
				occurTime = sdft.format(record.getYujingshijian().getTime());
				sheet.addCell(new Label(1, row + 1, occurTime));
				// A null chulishijian yields an empty cell instead of a formatted time.
				if(record.getChulishijian() == null)
				{
					sheet.addCell(new Label(2, row + 1,""));
				}
				else
				{
					handleTime = sdft.format(record.getChulishijian().getTime());
					sheet.addCell(new Label(2, row + 1, handleTime));
				}				
				sheet.addCell(new Label(3, row + 1, record.getYujingneirong()));
				sheet.addCell(new Label(4, row + 1, record.getYujingjibie()));
				sheet.addCell(new Label(5, row + 1, record.getChulizhuangtai()));
			}

			// write() must come before close(); the finally block closes the book even after a
			// failure and ignores close errors.
			book.write();// 写入文件

		}

		catch (Exception e) {
			// Any failure while building or writing the workbook returns the marker "except"
			// instead of the timestamp.
			fileName_date = "except";
		} finally {
			if (book != null) {
				try {
					book.close();

				}

				catch (Exception e) {
				}
			}
		}

		return fileName_date;

	}

	/**
	 * Creates the directory along with any missing parents, and does nothing if it already exists;
	 * every error is silently ignored.
	 */
	public static void mkdir(String path) {
		File fd = null;
		try {
			fd = new File(path);
			if (!fd.exists()) {
				fd.mkdirs();
			}
		} catch (Exception e) {

		} finally {
			fd = null;
		}
	}
}
