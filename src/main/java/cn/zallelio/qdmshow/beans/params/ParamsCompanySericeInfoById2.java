/*
 * Serializable parameter bean carrying one branch id, with a getter and setter for it.
 */
package cn.zallelio.qdmshow.beans.params;

import java.io.Serializable;

public class ParamsCompanySericeInfoById2 implements Serializable{
	private Integer branchId;

	public Integer getBranchId() {
		return branchId;
	}

	public void setBranchId(Integer branchId) {
		this.branchId = branchId;
	}
}
