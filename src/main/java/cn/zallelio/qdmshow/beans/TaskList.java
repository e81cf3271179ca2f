/*
 * Describes one credit task as it is listed to the user: id, name, a content code naming the kind
 * of task, icon, completion status, reward credit, and a callback address requested once the task
 * is done.
 */
package cn.zallelio.qdmshow.beans;

import java.io.Serializable;

/**
 * 积分任务列表的一项。
 */
public class TaskList implements Serializable {
	// 任务ID
	private Integer taskId;
	// 任务名称
	private String taskName;
	// 任务内容 SIGNIN CALL SUGGEST WECHAT BBS
	private String taskContent;
	// 任务图标
	private String taskIcon;
	// 任务状态 1已完成
	private Integer taskStatus;
	// 奖励积分
	private Integer credit;
	// 完成任务后请求的地址
	private String callback;

	public TaskList() {
	}

	public Integer getTaskId() {
		return taskId;
	}

	public void setTaskId(Integer taskId) {
		this.taskId = taskId;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getTaskContent() {
		return taskContent;
	}

	public void setTaskContent(String taskContent) {
		this.taskContent = taskContent;
	}

	public String getTaskIcon() {
		return taskIcon;
	}

	public void setTaskIcon(String taskIcon) {
		this.taskIcon = taskIcon;
	}

	/**
	 * Returns null when no status was set, so compare with Integer.valueOf(1).equals(...) rather
	 * than unboxing, which would throw on null.
	 */
	public Integer getTaskStatus() {
		return taskStatus;
	}

	public void setTaskStatus(Integer taskStatus) {
		this.taskStatus = taskStatus;
	}

	public Integer getCredit() {
		return credit;
	}

	public void setCredit(Integer credit) {
		this.credit = credit;
	}

	/**
	 * The callback is only stored here; requesting it after completion is left to the caller.
	 */
	public String getCallback() {
		return callback;
	}

	public void setCallback(String callback) {
		this.callback = callback;
	}
}
