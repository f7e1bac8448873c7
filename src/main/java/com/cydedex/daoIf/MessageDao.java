/*
 * Declares update, add and delete operations over records built from shifoufasong, haoma,
 * shezhiren and neirong, plus a boolean check on haoma.
 */
package com.cydedex.daoIf;

public interface MessageDao {
	public int updateMessage(int id, int shifoufasong, String haoma, String shezhiren, String neirong);
	public int AddMessage(int shifoufasong, String haoma, String shezhiren, String neirong);
	public boolean regex(String haoma);
	public boolean delMessage(int id);
}
