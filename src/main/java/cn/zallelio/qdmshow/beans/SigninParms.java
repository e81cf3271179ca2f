/*
 * Serializable request parameters for a sign-in: a user number string and a date split into
 * separate year, month and day ints.
 */
package cn.zallelio.qdmshow.beans;

import java.io.Serializable;

/**
 * 请求签到参数实体类
 *
 */
public class SigninParms implements Serializable{
	/*
	设备UserNo
	*/
	private String userno;
	
	//日期
	private int oldyear;
	/**
	 * Primitive ints default to 0, so an unset date reads as 0/0/0 rather than null.
	 */
	private int oldmonth;
	private int oldday;
	
	public String getUserno() {
		return userno;
	}
	public void setUserno(String userno) {
		this.userno = userno;
	}
	public int getOldyear() {
		return oldyear;
	}
	public void setOldyear(int oldyear) {
		this.oldyear = oldyear;
	}
	public int getOldmonth() {
		return oldmonth;
	}
	public void setOldmonth(int oldmonth) {
		this.oldmonth = oldmonth;
	}
	public int getOldday() {
		return oldday;
	}
	public void setOldday(int oldday) {
		this.oldday = oldday;
	}
	
	
}
